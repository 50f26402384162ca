/*
 * Shows teaching schedule entries as rows in an Android list, one row per element of the data list
 * it was given. getView inflates a row only once and keeps its text views in a ViewHolder stored
 * as the view's tag. When a row is recycled, it reuses that holder and only rebinds the values.
 * Each row shows the schedule and content names, a finish time when one is present, a type label
 * chosen from the training mode, and the lecturer, credit and hours. Tapping a row opens the
 * course board screen with the entry's release id, and addData appends more entries and redraws
 * the list.
 */
package com.evnotra.train.plan.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppTeachingScheduleRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.study.TrainCourseInfoBoardActivity

class TrainPlanedAdapter(var activity: BaseActivity, var data: ArrayList<AppTeachingScheduleRespDTO>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val plan = getItem(position)
        val holder: ViewHolder
        val v: View
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused, which works
        // because every row was first built by this branch.
        if (convertView == null) {
            holder = ViewHolder()
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_train_planed, null)

            holder.tvScheduleName = v.findViewById(R.id.tv_scheduleName) as TextView
            holder.tvContentName = v.findViewById(R.id.tv_contentName) as TextView
            holder.tvPlanType = v.findViewById(R.id.tv_plan_type) as TextView
            holder.tvPlanTime = v.findViewById(R.id.tv_plan_time) as TextView
            holder.tvPlanAddress = v.findViewById(R.id.tv_plan_address) as TextView
            holder.tvPlanLecturer = v.findViewById(R.id.tv_plan_lecturer) as TextView
            holder.tvPlanCredit = v.findViewById(R.id.tv_plan_credit) as TextView
            holder.tvPlanQualityHours = v.findViewById(R.id.tv_plan_qualityHours) as TextView
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        holder.tvScheduleName?.text = plan.scheduleName
        holder.tvContentName?.text = plan.contentName
        // Both branches set visibility because a recycled row may still carry the state of the
        // item it showed before.
        if (!StringUtils.isEmpty(plan.lastLearnTime)) {
            holder.tvPlanTime?.visibility = View.VISIBLE
            holder.tvPlanTime?.text = "完成时间：${plan.lastLearnTime}"
        } else
            holder.tvPlanTime?.visibility = View.GONE
        // Reset to visible because the else branch below hides the label, and that row may later
        // be reused for an entry with a known mode.
        holder.tvPlanType?.visibility = View.VISIBLE
        when (plan.trainModel) {//培训方式：1-在线培训，2-现场培训，3-理论考试, 4-操作考试
            1 -> {
                holder.tvPlanType?.text = "在线培训"
                holder.tvPlanType?.setBackgroundResource(R.drawable.bg_train_tag_pink)
                holder.tvPlanAddress?.visibility = View.GONE
            }
            2 -> {
                holder.tvPlanType?.text = "现场培训"
                holder.tvPlanType?.setBackgroundResource(R.drawable.bg_train_tag_green)
                holder.tvPlanAddress?.visibility = View.VISIBLE
                holder.tvPlanAddress?.text = "培训地点：${plan.trainPlace}"
            }
            3 -> {
                holder.tvPlanType?.text = "理论考试"
                holder.tvPlanAddress?.visibility = View.GONE
            }
            4 -> {
                holder.tvPlanType?.text = "操作考试"
                holder.tvPlanAddress?.visibility = View.GONE
            }
            else -> {
                holder.tvPlanType?.visibility = View.GONE
                holder.tvPlanAddress?.visibility = View.GONE
            }
        }
        holder.tvPlanLecturer?.text = "讲师:${plan.lecturer}"
        holder.tvPlanCredit?.text = "学分:${plan.credit}"
        holder.tvPlanQualityHours?.text = "学时:${plan.qualityHours}"

        // The listener is replaced on each bind, so a recycled row opens the entry it currently
        // shows rather than its earlier one.
        v.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("releaseId", plan.releaseId)
            TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity::class.java, bundle)
        }
        return v
    }

    override fun getItem(position: Int): AppTeachingScheduleRespDTO {
        return data[position]
    }

    /**
     * Row ids come from scheduleId rather than the position.
     */
    override fun getItemId(position: Int): Long {
        return data[position].scheduleId
    }

    override fun getCount(): Int {
        return data.size
    }

    inner class ViewHolder {
        var tvScheduleName: TextView? = null
        var tvContentName: TextView? = null
        var tvPlanType: TextView? = null
        var tvPlanTime: TextView? = null
        var tvPlanAddress: TextView? = null
        var tvPlanLecturer: TextView? = null
        var tvPlanCredit: TextView? = null
        var tvPlanQualityHours: TextView? = null
    }

    /**
     * Appends to the same list the adapter reads from; when BaseUtil.isEmpty reports the input
     * empty, nothing is added and no redraw is triggered.
     */
    fun addData(extras: List<AppTeachingScheduleRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            notifyDataSetChanged()
        }
    }
}
