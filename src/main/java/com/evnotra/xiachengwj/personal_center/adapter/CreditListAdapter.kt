/*
 * Backs a list of credit records with one TextView per record: the name on the first line, then
 * credit, study hours and creation time on the second. The list is held as passed in, and a row's
 * position doubles as its id.
 */
package com.evnotra.xiachengwj.personal_center.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evnotra.xiachengwj.vo.CreditDetailForAppRespDTO

/**
 * My credit records of the chosen year: name, credit, study hours and date per row.
 */
class CreditListAdapter(private val context: Context, val data: MutableList<CreditDetailForAppRespDTO>) : BaseAdapter() {

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only when it is a TextView; otherwise a new one is built and
        // padded once, so padding is set only on new rows.
        val tv = convertView as? TextView ?: TextView(context).apply { setPadding(30, 24, 30, 24) }
        val item = data[position]
        tv.text = "${item.name}\n学分：${item.credit}  学时：${item.period}  ${item.createTime}"
        return tv
    }
}
