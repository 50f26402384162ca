/*
 * Binds teaching schedule records to list rows, reusing inflated rows through a ViewHolder kept in
 * each row's tag. For each row, getView works out a status from the planned start, the planned end
 * extended by signOutEndNum minutes, and the current time. It writes that status back onto the
 * record and then sets labels, colours, the action button and a mask from it and from the training
 * model. The row's click handler reads the same record's status when tapped, so whether the course
 * board opens depends on the status computed at the last bind. addData appends to the held list
 * and refreshes the view.
 */
package com.evnotra.train.plan.adapter

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppTeachingScheduleRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import com.evnotra.train.study.TrainCourseInfoBoardActivity
import com.evnotra.train.utils.TrainDateUtil
import java.util.Date

class TrainPlaningAdapter(
    var activity: BaseActivity,
    var data: ArrayList<AppTeachingScheduleRespDTO>
) : BaseAdapter() {
    /**
     * Holds the row's child views so a recycled row skips the lookups. Every field is filled once
     * when the row is inflated and read on each later bind.
     */
    inner class ViewHolder {
        var llFlRoot: FrameLayout? = null
        var llPlanStatus: LinearLayout? = null
        var tvScheduleName: TextView? = null
        var tvContentName: TextView? = null
        var tvPlanType: TextView? = null
        var tvPlanStatus: TextView? = null
        var tvPlanTime: TextView? = null
        var tvPlanAddress: TextView? = null
        var tvPlanLecturer: TextView? = null
        var tvPlanCredit: TextView? = null
        var tvPlanQualityHours: TextView? = null
        var btnExecute: TextView? = null
        var vMask: View? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Shadows the parameter so a freshly inflated row can be assigned and returned.
        var convertView: View? = convertView
        var holder: ViewHolder? = null
        val item = getItem(position)
        // A null convertView means no row is available for reuse, so one is inflated and its views
        // are looked up. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(activity).inflate(
                R.layout.train_item_train_planing,
                null
            )
            holder.llFlRoot = convertView.findViewById(R.id.ll_fl_root) as FrameLayout
            holder.llPlanStatus = convertView.findViewById(R.id.ll_plan_status) as LinearLayout
            holder.tvScheduleName = convertView.findViewById(R.id.tv_scheduleName) as TextView
            holder.tvContentName = convertView.findViewById(R.id.tv_contentName) as TextView
            holder.tvPlanType = convertView.findViewById(R.id.tv_plan_type) as TextView
            holder.tvPlanStatus = convertView.findViewById(R.id.tv_plan_status) as TextView
            holder.tvPlanTime = convertView.findViewById(R.id.tv_plan_time) as TextView
            holder.tvPlanAddress = convertView.findViewById(R.id.tv_plan_address) as TextView
            holder.tvPlanLecturer = convertView.findViewById(R.id.tv_plan_lecturer) as TextView
            holder.tvPlanCredit = convertView.findViewById(R.id.tv_plan_credit) as TextView
            holder.tvPlanQualityHours = convertView.findViewById(R.id.tv_plan_qualityHours) as TextView
            holder.btnExecute = convertView.findViewById(R.id.btn_execute) as TextView
            holder.vMask = convertView.findViewById(R.id.v_mask) as View
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.tvScheduleName?.text = item.scheduleName
        // Records with a positive contentId have a course attached and get full time and status
        // handling. Zero or negative values fall through to the placeholder branch, which hides
        // the status widgets.
        if (item.contentId > 0) {
            val planStartTime = item.planStartTime
            val planEndTime = item.planEndTime
            val startTime: Long = planStartTime
            // Extends the end bound by signOutEndNum minutes in milliseconds; with signOutEndNum
            // 15 it adds 15 * 60 * 1000 = 900000 ms to planEndTime.
            val endTime: Long = planEndTime + item.signOutEndNum * 60 * 1000
            val curTime: Long = Date().time
            val status = DateUtil.convertTimeToFormat(startTime, endTime, curTime)
            // Folds the DateUtil.convertTimeToFormat result into item.status: -1 becomes 1, -2
            // becomes 2, and any other value becomes 0. The value is stored on the shared record,
            // so the click handler and later binds see it.
            when (status) {
                -1 -> item.status = 1
                -2 -> item.status = 2
                else -> item.status = 0
            }
            holder.tvContentName?.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.gray3
                )
            )
            holder.tvContentName?.text = item.contentName
            holder.tvPlanTime?.text =
                "培训时间:" + TrainDateUtil.optExamDateStr(Date(item.planStartTime), Date(item.planEndTime))
            // Rows are recycled, so widgets hidden on an earlier row by the placeholder branch or
            // by an unmatched train model are made visible again here.
            holder.tvPlanType?.visibility = View.VISIBLE
            holder.tvPlanStatus?.visibility = View.VISIBLE
            holder.llPlanStatus?.visibility = View.VISIBLE
            // Chooses the type tag from trainModel, and only model 2 shows the address line with
            // trainPlace. Models 3 and 4 set only the tag text, and any other value hides the tag
            // entirely.
            when (item.trainModel) {
                1 -> {
                    holder.tvPlanType?.text = "在线培训"
                    holder.tvPlanType?.setBackgroundResource(R.drawable.bg_train_tag_pink)
                    holder.tvPlanAddress?.visibility = View.GONE
                }
                2 -> {
                    holder.tvPlanType?.text = "现场培训"
                    holder.tvPlanType?.setBackgroundResource(R.drawable.bg_train_tag_green)
                    holder.tvPlanAddress?.visibility = View.VISIBLE
                    holder.tvPlanAddress?.text = "培训地点：" + item.trainPlace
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
            holder.tvPlanStatus?.text = TrainDateUtil.planDateStr(
                item.planStartTime,
                item.planEndTime
            )
            // Status 0 leaves the row unmasked with red status text and shows the button only when
            // sign-up is required but signUpFlag is not 1. Status 1 always shows the button,
            // labelled by sign-up state and then progress. Status 2 masks the row, greys the text
            // and hides the button.
            when (item.status) {
                0 -> {
                    holder.vMask?.visibility = View.GONE
                    holder.tvPlanStatus?.setTextColor(ContextCompat.getColor(activity, R.color.exam_list_red))
                    if (item.needSignUp == 1 && item.signUpFlag != 1) {
                        holder.btnExecute?.visibility = View.VISIBLE
                        holder.btnExecute?.text = "需报名"
                    } else {
                        holder.btnExecute?.visibility = View.GONE
                    }
                }
                1 -> {
                    holder.btnExecute?.visibility = View.VISIBLE
                    holder.vMask?.visibility = View.GONE
                    holder.tvPlanStatus?.setTextColor(ContextCompat.getColor(activity, R.color.main_blue))
                    if (item.needSignUp == 1 && item.signUpFlag != 1) {
                        holder.btnExecute?.text = "需报名"
                    } else if (item.process > 0) {
                        // Multiplies process by 100 for the label, so a process of 0.25 reads as
                        // 25 percent; this overwrites the date text set above.
                        holder.tvPlanStatus?.text = "已学" + item.process * 100 + "%"
                        holder.btnExecute?.text = "继续学习"
                    } else {
                        holder.btnExecute?.text = "进入学习"
                    }
                }
                2 -> {
                    holder.btnExecute?.visibility = View.GONE
                    holder.vMask?.visibility = View.VISIBLE
                    holder.tvPlanStatus?.setTextColor(ContextCompat.getColor(activity, R.color.grayc))
                    if (item.process > 0) {
                        holder.tvPlanStatus?.text = "已学" + item.process * 100 + "%"
                    }
                }
            }
        } else {
            // With no course attached, the row shows the schedule name, a fixed notice, the month
            // or quarter text, and the shared lecturer, credit and hours lines. item.status is
            // left untouched in this branch.
            holder.btnExecute?.visibility = View.GONE
            holder.vMask?.visibility = View.GONE
            holder.tvPlanType?.visibility = View.GONE
            holder.tvPlanStatus?.visibility = View.GONE
            holder.llPlanStatus?.visibility = View.GONE
            holder.tvContentName?.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.graya5
                )
            )
            holder.tvContentName?.text = "暂未添加培训课程！"
            holder.tvPlanTime?.text = "培训时间:" + item.monthQuarterStr
        }
        // These three lines are filled for every row, whatever its contentId.
        val itemLecturer = item.lecturer
        holder.tvPlanLecturer?.text = "讲师:$itemLecturer"
        holder.tvPlanCredit?.text = "学分:" + item.credit
        holder.tvPlanQualityHours?.text = "学时:" + item.qualityHours
        // The listener is replaced on every bind and captures this position's record, so a
        // recycled row acts on its current record. A course row whose status is not 2 opens
        // TrainCourseInfoBoardActivity with releaseId in the bundle. Status 2 only shows an expiry
        // toast, and rows without a course show a different toast.
        holder.llFlRoot?.setOnClickListener {
            if (item.contentId > 0) {
                if (item.status != 2) {
                    val bundle = Bundle()
                    bundle.putLong("releaseId", item.releaseId)
                    TransitionUtil.startActivity(
                        activity,
                        TrainCourseInfoBoardActivity::class.java,
                        bundle
                    )
                } else {
                    activity.showToast("该培训计划已过期！")
                }
            } else {
                activity.showToast("该培训计划暂未添加课程！")
            }
        }
        return convertView
    }

    override fun getItem(position: Int): AppTeachingScheduleRespDTO {
        return data[position]
    }

    /**
     * Uses scheduleId rather than the position as the row id.
     */
    override fun getItemId(position: Int): Long {
        return data[position].scheduleId
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Appends to the list instance currently held in data, so whoever shares that list sees the
     * new records. notifyDataSetChanged runs only when BaseUtil.isEmpty reports something to add.
     */
    fun addData(extras: List<AppTeachingScheduleRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            notifyDataSetChanged()
        }
    }
}
