/*
 * Adapter that renders one list row per teaching-schedule entry and wires the click actions for
 * its exam. getView reuses a ViewHolder stored in the row's tag, then branches twice. The first
 * branch is on whether the entry has content attached. For entries with content, the second branch
 * is on operation versus theory exam. Each branch sets every view's visibility, text and listener
 * explicitly, because recycled rows keep whatever the previous position left. Registering for an
 * operation exam goes through OptExamAction; its callback writes the chosen room and times into
 * data[position] and calls notifyDataSetChanged so the list rebinds.
 */
package com.evnotra.train.exam.adapter

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppTeachingScheduleRespDTO
import com.evnotra.interact.vo.train.SelectExamVO
import com.evnotra.nurse.utils.AliyunLogUtil
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.exam.DoExaminationActivity
import com.evnotra.train.exam.ExamInstructionForOperateActivity
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.utils.OptExamAction
import com.evnotra.train.utils.TrainDateUtil

import java.util.Date

/**
 * 培训考核
 */
class TrainExamPlaningAdapter(var activity: BaseActivity, var data: ArrayList<AppTeachingScheduleRespDTO>) : BaseAdapter() {
    override fun getItem(position: Int): AppTeachingScheduleRespDTO = data[position]
    /**
     * The schedule's own id serves as the stable row id, so two entries sharing a scheduleId would
     * report the same id.
     */
    override fun getItemId(position: Int): Long = data[position].scheduleId
    /**
     * Binding works in two stages: first obtain a view and holder, either freshly inflated or
     * recycled, then overwrite every field the row shows according to the entry's contentId,
     * examType, status and sign-in flags.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val palnDTO = getItem(position)
        val view: View
        if (null == convertView) {
            viewHolder = ViewHolder()
            // The layout is inflated without a parent, so it attaches no layout params from the
            // list here.
            view = LayoutInflater.from(activity).inflate(R.layout.train_item_train_exam_planing, null)
            viewHolder.flLayoutNot = view.findViewById(R.id.fl_layout_not) as FrameLayout//整个布局
            viewHolder.llPlanStatus = view.findViewById(R.id.ll_plan_status) as LinearLayout//计划状态
            viewHolder.tvScheduleName = view.findViewById(R.id.tv_scheduleName) as TextView//计划名称
            viewHolder.tvExamName = view.findViewById(R.id.tv_examName) as TextView//考试名称
            viewHolder.tvPlanType = view.findViewById(R.id.tv_plan_type) as TextView//计划类型
            viewHolder.tvExamState = view.findViewById(R.id.tv_exam_state) as TextView//考试状态
            viewHolder.tvStartDate = view.findViewById(R.id.tv_start_date) as TextView//考试时间
            viewHolder.tvPlanTime = view.findViewById(R.id.tv_plan_time) as TextView//计划时间
            viewHolder.tvPlanPlace = view.findViewById(R.id.tv_plan_place) as TextView//计划地点
            viewHolder.tvPlanLecturer = view.findViewById(R.id.tv_plan_lecturer) as TextView//计划讲课老师
            viewHolder.btnExecute = view.findViewById(R.id.btn_execute) as Button//执行动作【按钮】
            viewHolder.vMask = view.findViewById(R.id.v_mask) as View//过期遮罩
            // The holder rides on the view's tag so the findViewById lookups run only once per
            // inflated row.
            view.tag = viewHolder
        } else {
            view = convertView
            // A recycled row still carries the previous position's texts, colours and listeners,
            // which is why every later branch resets them.
            viewHolder = convertView.tag as ViewHolder
        }
        viewHolder.tvScheduleName?.text = palnDTO.scheduleName
        // A positive contentId means a paper is attached; zero or a negative value falls to the
        // placeholder branch at the end.
        if (palnDTO.contentId > 0) {
            //********1、填充数据************
            viewHolder.tvExamName?.setTextColor(ContextCompat.getColor(activity, R.color.gray3))
            viewHolder.tvExamName?.text = palnDTO.contentName
            //计划时间
            viewHolder.tvPlanTime?.text = "考试时间:" + TrainDateUtil.optExamDateStr(Date(palnDTO.planStartTime), Date(palnDTO.planEndTime))
            //****************计划状态*******************************************
            viewHolder.llPlanStatus?.visibility = View.VISIBLE
            // These three may have been hidden by the placeholder branch on a recycled row, so
            // they are re-shown here.
            viewHolder.tvPlanType?.visibility = View.VISIBLE
            viewHolder.tvStartDate?.visibility = View.VISIBLE
            //考试地点
            if (!StringUtils.isEmpty(palnDTO.examRespDTO.examPlace)) {
                viewHolder.tvPlanPlace?.visibility = View.VISIBLE
                viewHolder.tvPlanPlace?.text = "考试地点：" + palnDTO.examRespDTO.examPlace
            } else {
                viewHolder.tvPlanPlace?.visibility = View.GONE
            }
            //遮罩
            viewHolder.vMask?.visibility = View.GONE
            // Status picks the date colour: 2 also shows the overlay mask, 1 uses blue, and any
            // other value, 0 included, uses red. The mask was hidden just above, so only status 2
            // rows end up masked.
            when {
                palnDTO.status == 2 -> {
                    viewHolder.vMask?.visibility = View.VISIBLE
                    viewHolder.tvStartDate?.setTextColor(ContextCompat.getColor(activity, R.color.c3_color))
                }
                palnDTO.status == 1 -> viewHolder.tvStartDate?.setTextColor(ContextCompat.getColor(activity, R.color.main_blue))
                else -> viewHolder.tvStartDate?.setTextColor(ContextCompat.getColor(activity, R.color.exam_list_red))
            }
            viewHolder.tvStartDate?.text = TrainDateUtil.planDateStr(palnDTO.planStartTime, palnDTO.planEndTime)//开始时间
            // examType 1 is the operation exam; every other value is rendered as a theory exam.
            if (palnDTO.examRespDTO.examType == 1) {
                //操作考试
                viewHolder.tvPlanType?.text = "操作考试"//考试类型
                viewHolder.tvPlanType?.setBackgroundResource(R.drawable.bg_train_tag_purple)
                // The button starts hidden and only becomes visible again in the status 0,
                // not-yet-registered case below.
                viewHolder.btnExecute?.visibility = View.GONE//执行动作【按钮】
                //计划老师
                if (!StringUtils.isEmpty(palnDTO.checkTeacher)) {
                    viewHolder.tvPlanLecturer?.visibility = View.VISIBLE
                    viewHolder.tvPlanLecturer?.text = "考核老师：" + palnDTO.checkTeacher
                } else {
                    viewHolder.tvPlanLecturer?.visibility = View.GONE
                }
                //报名状态
                if (palnDTO.examRespDTO.roomId > 0) {
                    //已报名
                    viewHolder.tvExamState?.visibility = View.VISIBLE
                    // A positive roomId means a room has already been chosen, so the row is
                    // labelled registered whatever the status.
                    viewHolder.tvExamState?.setTextColor(ContextCompat.getColor(activity, R.color.green_font))
                    viewHolder.tvExamState?.setBackgroundResource(R.drawable.train_exam_bg_state_green)
                    viewHolder.tvExamState?.text = "已报名"
                } else if (palnDTO.status == 0 || palnDTO.status == 1) {
                    //需报名
                    viewHolder.tvExamState?.visibility = View.VISIBLE
                    viewHolder.tvExamState?.setTextColor(ContextCompat.getColor(activity, R.color.orange_font))
                    viewHolder.tvExamState?.setBackgroundResource(R.drawable.train_exam_bg_state_orange)
                    viewHolder.tvExamState?.text = "需报名"
                    // Only status 0 gets the register button; status 1 still shows the
                    // needs-registration label but offers no button.
                    if (palnDTO.status == 0) {
                        viewHolder.btnExecute?.visibility = View.VISIBLE
                        viewHolder.btnExecute?.text = "报名"
                        // Same registration flow as tapping the whole row with roomId <= 0 at
                        // status 0.
                        viewHolder.btnExecute?.setOnClickListener {
                            //选择考场
                            OptExamAction.getExamRoomList(activity, palnDTO.examRespDTO.releasePaperId, palnDTO.examRespDTO.id, object : OptExamAction.ActionCallBack {
                                // The selected room replaces the entry's planned start and end
                                // times, room id and place in the backing list, so the next bind
                                // shows it as registered.
                                override fun onListUpdate(vo: SelectExamVO) {
                                    data[position].planStartTime = vo.planStartTime.time
                                    data[position].planEndTime = vo.planEndTime.time
                                    data[position].examRespDTO.roomId = vo.id
                                    data[position].examRespDTO.examPlace = vo.examPlace
                                    // Rebinding is what refreshes the row. The palnDTO captured by
                                    // this listener is the same element as data[position], so the
                                    // row reads the updated values.
                                    notifyDataSetChanged()
                                }
                            })
                        }
                    }
                } else {
                    viewHolder.tvExamState?.visibility = View.GONE
                }
                // Runs after the registration checks and overrides them. For example, status 2
                // with roomId 5 first gets the green registered label, then this replaces its text
                // and colour with the absent label.
                if (palnDTO.status == 2) {
                    //超过结束时间
                    viewHolder.tvExamState?.visibility = View.VISIBLE
                    viewHolder.tvExamState?.setTextColor(ContextCompat.getColor(activity, R.color.font_price_red))
                    viewHolder.tvExamState?.setBackgroundResource(R.drawable.train_exam_bg_state_green)
                    viewHolder.tvExamState?.text = "缺考"
                }
                //整个布局
                viewHolder.flLayoutNot?.setOnClickListener({
                    // Branch order matters. Status 2 is rejected first. Then status 1 without a
                    // room is rejected. Any remaining entry without a room, in practice status 0,
                    // goes to room selection. Only entries with a room open the operation-exam
                    // instructions.
                    when {
                        palnDTO.status == 2 -> activity.showToast("亲，考试已过期！")
                        //考试正在开始提示
                        palnDTO.status == 1 && palnDTO.examRespDTO.roomId <=0-> activity.showToast("亲，考试已开始，不能报名了～")
                        palnDTO.examRespDTO.roomId <=0 ->//没有参加考试的跳转报名
                            OptExamAction.getExamRoomList(activity, palnDTO.examRespDTO.releasePaperId, palnDTO.examRespDTO.id, object : OptExamAction.ActionCallBack {
                                override fun onListUpdate(vo: SelectExamVO) {
                                    data[position].planStartTime = vo.planStartTime.time
                                    data[position].planEndTime = vo.planEndTime.time
                                    data[position].examRespDTO.roomId = vo.id
                                    data[position].examRespDTO.examPlace = vo.examPlace
                                    notifyDataSetChanged()
                                }
                            })
                        else -> {
                            // The instructions screen receives the exam record's id under the key
                            // "id".
                            val bundle = Bundle()
                            bundle.putLong("id", palnDTO.examRespDTO.id)
                            TransitionUtil.startActivity(activity, ExamInstructionForOperateActivity::class.java, bundle)
                        }
                    }
                })
            } else {
                //理论考试
                viewHolder.tvPlanType?.text = "理论考试"//考试类型
                viewHolder.tvPlanType?.setBackgroundResource(R.drawable.bg_train_tag_orange)
                // Theory rows first hide the state label, button and lecturer, then re-show only
                // what the sign-in flags call for.
                viewHolder.tvExamState?.visibility = View.GONE
                viewHolder.btnExecute?.visibility = View.GONE//执行动作【按钮】
                viewHolder.tvPlanLecturer?.visibility = View.GONE
                //考试状态【签到、不需要签到】
                if (palnDTO.examRespDTO.signIn == 0 && palnDTO.examRespDTO.scanSignIn == 1) {
                    // A sign-in is required but not done: signIn 0 with scanSignIn 1.
                    viewHolder.tvExamState?.visibility = View.VISIBLE
                    viewHolder.tvExamState?.text = "需签到"
                } else if (palnDTO.examRespDTO.signIn == 1 || palnDTO.examRespDTO.scanSignIn == 0) {
                    // The label appears only when signIn is 1. With signIn 0 and scanSignIn 0 no
                    // label shows, but the continue button below can still appear.
                    if (palnDTO.examRespDTO.signIn == 1) {//已经签到
                        viewHolder.tvExamState?.visibility = View.VISIBLE
                        viewHolder.tvExamState?.text = "已签到"
                    }
                    // isGoOn alone decides whether the continue button appears once the sign-in
                    // condition above passes.
                    if (palnDTO.examRespDTO.isGoOn) {//允许继续考试
                        viewHolder.btnExecute?.visibility = View.VISIBLE
                        viewHolder.btnExecute?.text = "继续考试"
                        viewHolder.btnExecute?.setOnClickListener {
                            // Status is checked at click time against the captured entry, so an
                            // expired exam shows a toast instead of reopening the paper.
                            if (palnDTO.status == 2) {
                                //超过结束时间
                                activity.showToast("亲，考试已过期！")
                            } else {
                                // The exam screen receives the released paper id and the
                                // release-student id under the keys "paperId" and
                                // "releaseStudentId".
                                val bundle = Bundle()
                                bundle.putLong("paperId", palnDTO.examRespDTO.releasePaperId)
                                bundle.putLong("releaseStudentId", palnDTO.examRespDTO.id)
                                TransitionUtil.startActivity(activity, DoExaminationActivity::class.java, bundle)
                            }
                        }
                    }
                }
                //整个布局
                viewHolder.flLayoutNot?.setOnClickListener({
                    // Status 2 blocks entry. Every other status opens the theory instructions,
                    // whatever the sign-in state.
                    if (palnDTO.status == 2) {
                        //超过结束时间
                        activity.showToast("亲，考试已过期！")
                    } else {
                        // A browse event is logged before navigation, and only on the non-expired
                        // path.
                        AliyunLogUtil.sendBrowseActionInAdapter("4020101")
                        // The instructions screen receives the release-student id, the released
                        // paper id and the paper's title.
                        val bundle = Bundle()
                        bundle.putLong("releaseStudentId", palnDTO.examRespDTO.id)
                        bundle.putLong("releasePaperId", palnDTO.examRespDTO.releasePaperId)
                        bundle.putString("examTitle", palnDTO.examRespDTO.releasePaperName)
                        TransitionUtil.startActivity(activity, ExamInstructionsActivity::class.java, bundle)
                    }
                })
            }
        } else {
            //********1、填充数据************
            viewHolder.tvExamName?.setTextColor(ContextCompat.getColor(activity, R.color.graya5))
            // Placeholder text in a lighter grey replaces the exam name when no paper is attached.
            viewHolder.tvExamName?.text = "暂未添加考试试卷！"
            // Without a paper there are no plan start and end times to format, so the entry's
            // month or quarter string is shown instead.
            viewHolder.tvPlanTime?.text = "考试时间:" + palnDTO.monthQuarterStr
            //****************计划状态*******************************************
            viewHolder.llPlanStatus?.visibility = View.GONE
            viewHolder.tvPlanType?.visibility = View.GONE//考试类型
            viewHolder.tvPlanPlace?.visibility = View.GONE
            viewHolder.tvPlanLecturer?.visibility = View.GONE
            viewHolder.tvExamState?.visibility = View.GONE
            viewHolder.tvStartDate?.visibility = View.GONE
            viewHolder.btnExecute?.visibility = View.GONE//执行动作【按钮】
            viewHolder.vMask?.visibility = View.GONE
            //整个布局
            viewHolder.flLayoutNot?.setOnClickListener({
                activity.showToast("该考核计划暂未添加试卷！")
            })
        }
        return view
    }

    /**
     * The row count follows the list passed in or extended by addData, so changes to it must be
     * followed by notifyDataSetChanged.
     */
    override fun getCount(): Int = data.size

    /**
     * Inner class only holds view references; fields are nullable so binding uses safe calls
     * throughout.
     */
    inner class ViewHolder {
        //整个布局
        var flLayoutNot: FrameLayout? = null
        var llPlanStatus: LinearLayout? = null
        var tvScheduleName: TextView? = null//计划名称
        var tvExamName: TextView? = null//考试名称
        var tvPlanType: TextView? = null//考试类型
        var tvExamState: TextView? = null//报名或者考试状态
        var tvStartDate: TextView? = null//日期
        var tvPlanTime: TextView? = null//计划时间
        var tvPlanPlace: TextView? = null//计划地点
        var tvPlanLecturer: TextView? = null//计划老师
        var btnExecute: Button? = null//执行动作【按钮】
        var vMask: View? = null//遮罩
    }

    /**
     * Appends a further page of entries and rebinds. An empty list, as judged by BaseUtil.isEmpty,
     * changes nothing and triggers no refresh.
     */
    fun addData(extras: List<AppTeachingScheduleRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            this.data.addAll(extras)
            notifyDataSetChanged()
        }
    }
}
