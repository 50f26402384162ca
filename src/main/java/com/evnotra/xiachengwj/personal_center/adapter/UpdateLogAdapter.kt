/*
 * Shows update log entries as rows with a version title and a formatted publish date, and opens a
 * web detail screen for the tapped entry. getView recycles rows through a ViewHolder kept in the
 * view tag. On each call it rebinds the texts and replaces the click listener, so a reused row
 * always acts on its current entry.
 */
package com.evnotra.xiachengwj.personal_center.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.personal_center.activity.UpdateLogWebActivity
import com.evnotra.xiachengwj.vo.UpdateLogItemVO

class UpdateLogAdapter(val activity: BaseActivity, val data: List<UpdateLogItemVO>) : BaseAdapter() {
    /**
     * Narrowing the return type to UpdateLogItemVO lets getView use the entry without a cast.
     */
    override fun getItem(position: Int): UpdateLogItemVO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        var view : View
        var holder : ViewHolder
        if (convertView == null){
            view = activity.layoutInflater.inflate(R.layout.item_update_log,null)
            holder = ViewHolder(view)
            view.tag = holder
        }else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        // The title is a fixed prefix, then the version, then a fixed suffix. For example,
        // upgradeVersion "2.1" yields "317护2.1  主要更新".
        holder.tvUpdateTitle.text = "317护"+vo.upgradeVersion+"  主要更新"
        // publishTime is rendered through DateUtil with a year-month-day pattern joined by dashes.
        holder.tvUpdateTime.text = DateUtil.formatDate("yyyy-MM-dd",vo.publishTime)
        // The whole row is the click target. Its listener is replaced on every bind so the tap
        // carries the current vo.
        holder.rlLogItem.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The entry's id travels to the web screen as a long under the key "id".
                val bundle = Bundle().apply { putLong("id",vo.id) }
                TransitionUtil.startActivity(activity,UpdateLogWebActivity::class.java,bundle)
            }
        })
        return view
    }

    /**
     * This is a nested class rather than an inner one, so it holds no reference to the adapter.
     */
    class ViewHolder(v: View){
        var tvUpdateTitle = v.findViewById<TextView>(R.id.tv_update_title)
        var rlLogItem = v.findViewById<RelativeLayout>(R.id.rl_log_item)
        var tvUpdateTime = v.findViewById<TextView>(R.id.tv_update_time)
    }
}
