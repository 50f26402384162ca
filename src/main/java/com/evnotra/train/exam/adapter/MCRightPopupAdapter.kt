/*
 * Binds MCRightPopupVO entries to single-text rows, showing each entry's text in blue when it is
 * selected and in gray otherwise. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.evnotra.train.exam.adapter

import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.MCRightPopupVO
import com.evnotra.train.R

class MCRightPopupAdapter(var context: BaseActivity, var data: List<MCRightPopupVO>) : BaseAdapter() {
    class ViewHolder(var v: View) {
        var tvName = v.findViewById<TextView>(R.id.tv_name)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v: View
        val tag: ViewHolder
        if (convertView == null) {
            v = context.layoutInflater.inflate(R.layout.train_item_mc_right, null)
            tag = ViewHolder(v)
            v.setTag(tag)
        } else {
            v = convertView
            // A reused row carries the ViewHolder set when it was inflated, so this cast holds
            // only while every row comes from this adapter.
            tag = v.tag as ViewHolder
        }
        tag.tvName.text = vo.text
        // Both branches set a color so that a reused row never keeps the previous item's
        // highlight.
        if (vo.isSelected) {
            tag.tvName.setTextColor(ActivityCompat.getColor(context, R.color.blue_text))
        } else {
            tag.tvName.setTextColor(ActivityCompat.getColor(context, R.color.gray3))
        }
        return v
    }

    override fun getItem(position: Int): MCRightPopupVO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }
}
