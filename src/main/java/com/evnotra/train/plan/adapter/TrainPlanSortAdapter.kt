/*
 * Shows each AttentionVO's name in a single-TextView list row. getView inflates a row only when no
 * recycled view is given and stores a ViewHolder in its tag. Later binds reuse that holder's
 * TextView.
 */
package com.evnotra.train.plan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.care.AttentionVO
import com.evnotra.train.R

class TrainPlanSortAdapter(var activity: BaseActivity, var data: ArrayList<AttentionVO>) : BaseAdapter() {
    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val holder: ViewHolder
        val v: View
        if (convertView == null) {
            holder = ViewHolder()
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_plan_sort, null)
            holder.tvName = v.findViewById<View>(R.id.tv_name) as TextView
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        // The safe call skips the assignment if tvName is null; it is always set when a row is
        // inflated above.
        holder.tvName?.text = vo.name

        return v
    }

    override fun getItem(position: Int): AttentionVO {
        return data[position]
    }

    /**
     * Every row reports the same id, 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Holds the row's name view, found once at inflation.
     */
    inner class ViewHolder{
        var tvName: TextView? = null
    }
}
