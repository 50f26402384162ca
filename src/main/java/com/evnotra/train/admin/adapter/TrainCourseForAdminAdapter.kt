/*
 * Shows one list row per student study record: a row number, the student name, a sign-in time cell
 * and a status cell, each coloured from numeric flags on the record. getView inflates a row layout
 * only when no recycled view is passed in, and keeps its four TextViews in a ViewHolder stored in
 * the view's tag. addData appends to the same list the adapter was built with and then redraws.
 */
package com.evnotra.train.admin.adapter

import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.AppStudentStudyRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.train.R

class TrainCourseForAdminAdapter(
    var activity: BaseActivity,
    var data: ArrayList<AppStudentStudyRespDTO>
) : BaseAdapter() {
    /**
     * Indexes the list directly, so a position outside 0 until data.size throws.
     */
    override fun getItem(position: Int): AppStudentStudyRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Empty extras, as judged by BaseUtil.isEmpty, change nothing and trigger no redraw. Otherwise
     * the caller's original list grows too, since data is the same reference.
     */
    fun addData(extras: List<AppStudentStudyRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            notifyDataSetChanged()
        }
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val vo = getItem(position)
        val holder: ViewHolder
        // A fresh row is inflated and its holder stored in the tag. A recycled row reuses the
        // holder, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = activity.layoutInflater
                .inflate(R.layout.train_item_admin_train_student, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // One-based display number: position 0 shows "1".
        holder.tvId!!.text = (position + 1).toString()

        holder.tvName!!.text = vo.studentName
        // Only signUpFlag -1 dims the name to gray6; every other value uses gray3.
        if (vo.signUpFlag == -1) {
            holder.tvName!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.gray6)
                )
        } else {
            holder.tvName!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.gray3)
                )
        }

        // needSign 1 shows the sign time in gray3, or a fixed orange label when the time is null
        // or empty. Any other needSign shows a different fixed label in gray3.
        if (vo.needSign == 1) {
            if (vo.signTimeStr != null && vo.signTimeStr != "") {
                holder.tvTime!!.text = vo.signTimeStr
                holder.tvTime!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.gray3)
                )
            } else {
                holder.tvTime!!.text = "未签到"
                holder.tvTime!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.orange_text)
                )
            }
        } else {
            holder.tvTime!!.text = "无需签到"
            holder.tvTime!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.gray3)
                )
        }

        // Statuses 0 and 1 share the same orange label, and 2 gets a gray3 label. Any other value
        // sets neither text nor colour, so a recycled row keeps what its previous item showed.
        when (vo.status) {
            0 -> {
                holder.tvStatus!!.text = "未完成"
                holder.tvStatus!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.orange_text)
                )
            }
            1 -> {
                holder.tvStatus!!.text = "未完成"
                holder.tvStatus!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.orange_text)
                )
            }
            2 -> {
                holder.tvStatus!!.text = "已完成"
                holder.tvStatus!!.setTextColor(
                        ActivityCompat.getColor(activity, R.color.gray3)
                )
            }
            else -> {
            }
        }
        return convertView
    }

    /**
     * Holds the four TextViews found once in the row layout, so getView can rebind them without
     * searching again.
     */
    class ViewHolder(v: View) {
        var tvId: TextView? = null
        var tvName: TextView? = null
        var tvTime: TextView? = null
        var tvStatus: TextView? = null


        init {
            tvId = v.findViewById(R.id.tv_id)
            tvName = v.findViewById(R.id.tv_name)
            tvTime = v.findViewById(R.id.tv_time)
            tvStatus = v.findViewById(R.id.tv_status)
        }
    }
}
