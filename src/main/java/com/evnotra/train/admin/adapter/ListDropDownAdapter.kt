/*
 * Shows each KeyValueVO's value as one text row in a list and highlights the row whose index
 * equals checkItem. Row views are recycled: a ViewHolder is kept in each row view's tag, so only
 * freshly inflated rows do the findViewById lookup. Assigning checkItem redraws the list, so the
 * highlight follows the new index.
 */
package com.evnotra.train.admin.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evnotra.nurse.vo.KeyValueVO
import com.evnotra.train.R

/**
 * 类功能概述：下拉
 */
class ListDropDownAdapter : BaseAdapter {

    /**
     * Index of the highlighted row; a value outside 0 until list.size highlights no row, and the
     * setter refreshes the list at once.
     */
    var checkItem: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var list: List<KeyValueVO>
    var activity: Activity

    constructor(activity: Activity, list: List<KeyValueVO>) : super() {
        this.list = list
        this.activity = activity
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var v = convertView
        var holder: ListDropDownAdapter.ViewHolder? = null
        val vo = list[position]

        if (v == null) {

            v = activity.layoutInflater.inflate(R.layout.train_item_ddm, null)
            holder = ViewHolder(v)
            v!!.tag = holder
        } else {

            // Recycled rows rely on the tag set when they were first inflated.
            holder = v.tag as ViewHolder
        }

        holder.tvTitle.text = vo.value

        // Both branches set text color and background, because a recycled row may still carry the
        // styling of the row it showed before.
        if (checkItem == position) {
            holder.tvTitle.setTextColor(activity.resources.getColor(R.color.main_blue))
            holder.tvTitle.setBackgroundResource(R.color.check_bg)
        } else {
            holder.tvTitle.setTextColor(activity.resources.getColor(R.color.c4_color))
            holder.tvTitle.setBackgroundResource(R.drawable.bg_rect_ripple_white)
        }

        return v!!
    }

    override fun getItem(position: Int): Any {

        return list.get(position)
    }

    override fun getItemId(position: Int): Long {

        // The id is just the position, so it follows the row's place in the list and not a
        // particular item.
        return position.toLong()
    }

    override fun getCount(): Int {

        return list.size

    }

    class ViewHolder {
        var tvTitle: TextView

        constructor(v: View) {

            tvTitle = v.findViewById(R.id.tv_title) as TextView
        }
    }
}
