/*
 * Renders a team's study plan as list rows and turns a tap on a row into navigation, a toast or an
 * exam sign-up. Rows with learnModel 4 get their own layout and holder, and every other model
 * shares a second layout. getItemViewType picks the layout and getView binds it, checking the
 * overdue and status helpers against the item's systemTime, startTime and endTime. The backing
 * list is shared mutable state: addData appends to it, and the sign-up callback rewrites an item
 * in place before notifyDataSetChanged makes ListView call getView again.
 */
package com.evnotra.train.team.adapter

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppGroupStudyPlanRespDTO
import com.evnotra.interact.vo.train.SelectExamVO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.exam.ExamInstructionForOperateActivity
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.exam.ExamRecordsActivity
import com.evnotra.train.study.TrainCourseInfoBoardActivity
import com.evnotra.train.utils.OptExamAction
import com.evnotra.train.utils.TrainDateUtil

/**
 * Wraps the caller's list as-is, so any later change to data from outside shows up only after one
 * of the notify calls.
 */
class TeamTrainPlanAdapter(var activity: BaseActivity, var data: ArrayList<AppGroupStudyPlanRespDTO>) : BaseAdapter() {
    override fun getItem(position: Int): AppGroupStudyPlanRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Uses pointId as the row id, the same value the click handlers pass on as releaseId or
        // releasePaperId.
        return data[position].pointId
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Must match the number of distinct values getItemViewType returns (0 and 1), because ListView
     * only hands back a convertView recycled from the same type, and getView casts its tag to that
     * type's holder.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Only learnModel 4 maps to type 1 and the operate-exam layout; models 1 to 3 and any unknown
     * value map to type 0.
     */
    override fun getItemViewType(position: Int): Int {
        //learnModel == 4 模型为操作考试, 特殊处理
        return if (data[position].learnModel == 4) {
            1
        } else {
            0
        }
    }

    /**
     * Binds one row for the type chosen by getItemViewType, reusing convertView and its cached
     * holder when ListView supplies one, and sets the click listeners again on every bind so a
     * recycled view never keeps a previous row's handler.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v = convertView
        val tag: Any?
        val vo = getItem(position)
        when (getItemViewType(position)) {
            0 -> {
                if (v == null) {
                    // Inflates with no parent, so the item's root layout params are not taken from
                    // the list; the holder is stored as the tag so later binds skip the
                    // findViewById lookups.
                    v = activity.layoutInflater.inflate(R.layout.train_item_team_train_plan, null)
                    tag = ViewHolder(v)
                    v.tag = tag
                } else {
                    tag = v.tag
                }
                val holder = tag as ViewHolder
                // The scores view is never used in this list, so it is hidden on every bind.
                holder.tvRealScores.visibility = View.GONE
                // Visibility is set in both branches because a recycled view keeps whatever state
                // its previous row left.
                if (isOverdue(position)) {
                    holder.vMask.visibility = View.VISIBLE
                } else {
                    holder.vMask.visibility = View.GONE
                }
                // Sets the tag label and colour per model: gray whenever the item is overdue,
                // otherwise purple for the two training models, orange for the two exams and pink
                // for unknown models. The address row is shown only for models 2 and 4.
                when (vo.learnModel) {
                    1 -> {
                        // 在线培训 learnModel == 1
                        holder.tvTrainTag.text = "在线培训"
                        if (isOverdue(position)) {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                        holder.llAddress.visibility = View.GONE
                    }
                    2 -> {
                        // 现场培训 learnModel == 2
                        holder.tvTrainTag.text = "现场培训"
                        if (isOverdue(position)) {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                        holder.llAddress.visibility = View.VISIBLE
                        holder.tvAddress.text = vo.place

                    }
                    3 -> {
                        // 理论考试 learnModel == 3
                        holder.tvTrainTag.text = "理论考试"
                        if (isOverdue(position)) {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                        }
                        holder.llAddress.visibility = View.GONE
                    }
                    4 -> {
                        // 操作考试 learnModel == 4
                        holder.tvTrainTag.text = "操作考试"
                        if (isOverdue(position)) {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                        }
                        holder.llAddress.visibility = View.VISIBLE
                        holder.tvAddress.text = vo.place
                    }
                    else -> {
                        holder.tvTrainTag.text = ""
                        if (isOverdue(position)) {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink)
                        }
                        holder.llAddress.visibility = View.GONE
                    }
                }
                holder.tvTrainName.text = vo.title
                // A timeControll of 0 means there is no time window, so the start/end range is
                // replaced with the fixed label.
                if (vo.timeControll == 0) {
                    // 无使用期限显示为长期有效
                    holder.tvTime.text = "长期有效"
                } else {
                    holder.tvTime.text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.startTime) + " ~ " +
                            DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime)
                }


                // The status text comes from getItemStatus, which works only from times and
                // status, so it can read as expired even when isOverdue keeps the row unmasked
                // because status is 2.
                holder.tvTrainStatus.text = getItemStatus(position)
                // needSignUp is checked before needSign, so an item that needs both shows only the
                // sign-up action.
                if (vo.needSignUp == 1) {
                    // 需要报名
                    holder.llToDo.visibility = View.VISIBLE
                    holder.ivToDo.setImageResource(R.drawable.apply_icon)
                    holder.tvToDo.text = "报名"
                } else if (vo.needSign == 1) {
                    // 需要签到
                    holder.llToDo.visibility = View.VISIBLE
                    holder.ivToDo.setImageResource(R.drawable.sign_icon)
                    holder.tvToDo.text = "签到"
                } else {
                    holder.llToDo.visibility = View.GONE
                }

                // The checks run in order: an online course that has not started is refused first,
                // then any overdue item, and only then does the tap navigate by model.
                v.setOnClickListener {
                    // The not-started refusal applies only to model 1; on-site training and theory
                    // exams still open before their start time.
                    if (vo.systemTime.before(vo.startTime) && vo.learnModel == 1) {
                        activity.showToast("该课程尚未开始，您无法学习")
                    } else if (isOverdue(position)) {
                        activity.showToast("当前事项已过期")
                    } else {
                        when (vo.learnModel) {
                            1 -> {
                                // 在线培训 learnModel == 1
                                val bundle = Bundle()
                                bundle.putLong("releaseId", vo.pointId)
                                TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity().javaClass, bundle)
                            }
                            2 -> {
                                // 现场培训 learnModel == 2
                                val bundle = Bundle()
                                bundle.putLong("releaseId", vo.pointId)
                                TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity().javaClass, bundle)

                            }
                            3 -> {
                                // 理论考试 learnModel == 3
                                if (vo.status == 2) {
                                    //考试完成
                                    val bundle = Bundle()
                                    bundle.putLong("releasePaperId", vo.pointId)
                                    TransitionUtil.startActivity(activity, ExamRecordsActivity().javaClass, bundle)
                                } else {
                                    //未考
                                    val bundle = Bundle()
                                    bundle.putLong("releasePaperId", vo.pointId)
                                    bundle.putLong("releaseStudentId", vo.releaseStudentId)
                                    TransitionUtil.startActivity(activity, ExamInstructionsActivity().javaClass, bundle)
                                }
                            }
                            4 -> {
                                // 操作考试 learnModel == 4
                            }
                        }
                    }
                }
            }
            else -> {
                // Operate-exam rows, learnModel 4, use their own layout and holder, bound with the
                // same recycle-or-inflate steps as type 0.
                val tagOperate: ViewHolderOperate
                if (v == null) {
                    v = activity.layoutInflater.inflate(R.layout.train_item_nurse_not_exam_operate, null)
                    tagOperate = ViewHolderOperate(v)
                    v.tag = tagOperate
                } else {
                    tagOperate = v.tag as ViewHolderOperate
                }

                // The rest of this branch reads dayNumber as -2 for an expired exam, -1 for one
                // that has started, and 0 or more for one that has not started yet.
                val dayNumber = DateUtil.convertTimeToFormat(vo.startTime.time, vo.endTime.time, vo.systemTime.time)

                tagOperate.tvExamTitle.text = vo.title
                // This layout always hides the level and shows a fixed type label, because every
                // row in this branch is an operate exam.
                tagOperate.tvExamLevel.visibility = View.GONE
                tagOperate.tvExamType.text = "操作"
                if (!StringUtils.isEmpty(vo.place)) {
                    tagOperate.tvExamAddress.visibility = View.VISIBLE
                    tagOperate.tvExamAddress.text = vo.place
                } else {
                    tagOperate.tvExamAddress.visibility = View.GONE
                }

                // The time line is built as start time, a separator, then end time, with both
                // formatted by timeMillis2TimeStr2.
                val s = DateUtil.timeMillis2TimeStr2(vo.startTime.time)
                tagOperate.tvExamTime.text = "$s" + "至" + DateUtil.timeMillis2TimeStr2(vo.endTime.time)

                // The action button is hidden first on every bind and shown again only in the one
                // case below.
                tagOperate.btnExamAction.visibility = View.GONE
                // A signed-up item shows the green state whatever dayNumber is. Otherwise the
                // orange state appears for dayNumber -1 or more, and the state is hidden when the
                // exam is expired (-2).
                if (vo.signUpFlag == 1) {
                    tagOperate.tvExamState.visibility = View.VISIBLE
                    tagOperate.tvExamState.setTextColor(ContextCompat.getColor(activity, R.color.green_font))
                    tagOperate.tvExamState.setBackgroundResource(R.drawable.train_exam_bg_state_green)
                    tagOperate.tvExamState.text = "已报名"
                } else {
                    if (dayNumber >= -1) {
                        tagOperate.tvExamState.visibility = View.VISIBLE
                        tagOperate.tvExamState.setTextColor(ContextCompat.getColor(activity, R.color.orange_font))
                        tagOperate.tvExamState.setBackgroundResource(R.drawable.train_exam_bg_state_orange)
                        tagOperate.tvExamState.text = "需报名"
                        // The sign-up button appears only before the exam starts (dayNumber 0 or
                        // more), so a started exam shows the orange state with no button.
                        if (dayNumber >= 0) { // 考试未开始
                            tagOperate.btnExamAction.visibility = View.VISIBLE
                            tagOperate.btnExamAction.text = "报名"

                            // Forwards to the row container's click, so the button and a tap on
                            // the row share the sign-up logic set below.
                            tagOperate.btnExamAction.setOnClickListener{
                                tagOperate.flLayoutNot.performClick()
                            }
                        }
                    } else {
                        tagOperate.tvExamState.visibility = View.GONE
                    }
                }
                // The mask is reset before the check, so a recycled view from an expired row does
                // not keep its mask.
                tagOperate.vMask.visibility = View.GONE
                if (dayNumber == -2) {
                    tagOperate.vMask.visibility = View.VISIBLE
                    tagOperate.tvExamDate.setTextColor(ContextCompat.getColor(activity, R.color.c3_color))
                } else {
                    tagOperate.tvExamDate.setTextColor(ContextCompat.getColor(activity, R.color.exam_list_red))
                }
                // The date label comes from TrainDateUtil.examPlanDateStr, using the start and end
                // times that the sign-up callback may later overwrite.
                tagOperate.tvExamDate.text = TrainDateUtil.examPlanDateStr(vo.startTime.time, vo.endTime.time)
                // dayNumber and vo are captured at bind time, so the handler acts on the state
                // this row was last drawn with until it is bound again.
                tagOperate.flLayoutNot.setOnClickListener {
                    if (dayNumber == -2) {
                        activity.showToast("亲，考试已过期！")
                    } else if (dayNumber == -1) { // 已开考
                        // 已开考，但未报名, 提示
                        if (vo.signUpFlag <= 0) {
                            activity.showToast("亲，考试已开始，不能报名了～")
                        } else {//已报名,直接进入
                            val bundle = Bundle()
                            // Entering the exam passes releaseStudentId under the key id, unlike
                            // the theory-exam path, which keys on releasePaperId.
                            bundle.putLong("id", vo.releaseStudentId)
                            TransitionUtil.startActivity(activity, ExamInstructionForOperateActivity::class.java, bundle)
                        }
                    } else {
                        if (vo.signUpFlag <= 0) {
                            // 报名
                            val pointId = data[position].pointId
                            // Lets OptExamAction pick an exam room for this pointId and
                            // releaseStudentId; the callback records the choice on the list item
                            // itself, not on the captured vo.
                            OptExamAction.getExamRoomList(activity, pointId, data[position].releaseStudentId, object : OptExamAction.ActionCallBack {
                                // The parameter vo here is the chosen room and shadows the row's
                                // vo. Its place and planned times replace the item's own, so the
                                // row is redrawn with the booked session.
                                override fun onListUpdate(vo: SelectExamVO?) {
                                    // Setting signUpFlag to 1 switches the next bind to the green
                                    // signed-up state, and a later tap then goes straight into the
                                    // exam.
                                    data[position].signUpFlag = 1
                                    data[position].place = vo?.examPlace
                                    data[position].startTime = vo?.planStartTime
                                    data[position].endTime = vo?.planEndTime
                                    // Triggers a rebind of every visible row, which rebuilds
                                    // dayNumber from the new start and end times.
                                    notifyDataSetChanged()
                                }
                            })
                        } else {
                            //已报名,直接进入
                            val bundle = Bundle()
                            bundle.putLong("id", vo.releaseStudentId)
                            TransitionUtil.startActivity(activity, ExamInstructionForOperateActivity::class.java, bundle)
                        }
                    }
                }
            }
        }
        // v is always set by this point, because each branch either keeps convertView or inflates
        // a new view.
        return v!!
    }

    /**
     * Appends a page of items and refreshes the list; when BaseUtil.isEmpty reports the batch
     * empty, nothing changes and no refresh is sent.
     */
    fun addData(extras: List<AppGroupStudyPlanRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            notifyDataSetChanged()
        }
    }

    /**
     * 判断事项是否过期
     * @param position
     * @return true 过期, false 未过期
     */
    private fun isOverdue(position: Int): Boolean {
        // An item is overdue only when systemTime is not before endTime and status is not 2. For
        // example, a theory exam past its end with status 2 stays unmasked and clickable, while
        // the same exam with status 1 is masked and refused.
        val vo = getItem(position)
        return when {
            vo.systemTime.before(vo.endTime) -> {
                false
            }
            vo.status == 2 -> {
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Works out the label from systemTime alone when the time is outside the window; inside it,
     * the label depends on learnModel and status.
     */
    private fun getItemStatus(position: Int): String {
        var statusStr = ""
        val vo = getItem(position)
        // The window is strict, so a systemTime exactly equal to startTime or endTime falls
        // through to the expired branch.
        if (vo.systemTime.before(vo.startTime)) {
            statusStr = "未开始" // 未开始
        } else if (vo.systemTime.after(vo.startTime) && vo.systemTime.before(vo.endTime)) {
            // The two training models map status 0, 1 and 2 to not studied, studying and studied.
            // The two exam models merge 0 and 1 into not taken and map 2 to taken. Any other
            // status or model leaves the empty string.
            when (vo.learnModel) {
                // 在线培训 learnModel == 1
                1 -> {
                    if (vo.status == 0) {
                        statusStr = "未学" // 未学
                    } else if (vo.status == 1) {
                        statusStr = "学习中" // 学习中
                    } else if (vo.status == 2) {
                        statusStr = "已学" // 已学
                    }
                }

                // 现场培训 learnModel == 2
                2 -> {
                    if (vo.status == 0) {
                        statusStr = "未学" // 未学
                    } else if (vo.status == 1) {
                        statusStr = "学习中" // 学习中
                    } else if (vo.status == 2) {
                        statusStr = "已学" // 已学
                    }
                }
                // 理论考试 learnModel == 3
                3 -> {
                    if (vo.status == 0 || vo.status == 1) {
                        statusStr = "未考"
                    } else if (vo.status == 2) {
                        statusStr = "已考"
                    }
                }
                // 操作考试 learnModel == 4
                4 -> {
                    if (vo.status == 0 || vo.status == 1) {
                        statusStr = "未考"
                    } else if (vo.status == 2) {
                        statusStr = "已考"
                    }
                }
            }
        } else {
            statusStr = "已过期"
        }
        return statusStr
    }

     /**
      * Holds the operate-exam layout's views. flLayoutNot is both the row's click target and the
      * target of the action button's forwarded click.
      */
     class ViewHolderOperate(v: View) {

        val flLayoutNot = v.findViewById<FrameLayout>(R.id.fl_layout_not)
        val tvExamTitle = v.findViewById<TextView>(R.id.tv_exam_title)
        val tvExamDate = v.findViewById<TextView>(R.id.tv_start_date)
        val tvExamTime = v.findViewById<TextView>(R.id.tv_exam_time)
        val tvExamLevel = v.findViewById<TextView>(R.id.tv_exam_level)
        val tvExamState = v.findViewById<TextView>(R.id.tv_exam_state)

        val tvExamType = v.findViewById<TextView>(R.id.tv_exam_type)
        val tvExamAddress = v.findViewById<TextView>(R.id.tv_exam_address)
        val btnExamAction = v.findViewById<Button>(R.id.btn_exam_action)
        val vMask = v.findViewById<View>(R.id.v_opt_mask)
    }

    /**
     * Holds the views of the shared training and theory-exam layout, looked up once when the row
     * is inflated and then reused through the view's tag.
     */
    private class ViewHolder(view: View) {
        var vMask = view.findViewById<View>(R.id.v_mask)
        var tvTrainTag = view.findViewById<TextView>(R.id.tv_train_tag)
        var tvTrainStatus = view.findViewById<TextView>(R.id.tv_train_status)
        var llToDo = view.findViewById<LinearLayout>(R.id.ll_to_do)
        var ivToDo = view.findViewById<ImageView>(R.id.iv_to_do)
        var tvToDo = view.findViewById<TextView>(R.id.tv_to_do)
        var tvTrainName = view.findViewById<TextView>(R.id.tv_train_name)
        var llTime = view.findViewById<LinearLayout>(R.id.ll_time)
        var tvTime = view.findViewById<TextView>(R.id.tv_time)
        var llAddress = view.findViewById<LinearLayout>(R.id.ll_address)
        var tvAddress = view.findViewById<TextView>(R.id.tv_address)
        var tvRealScores = view.findViewById<TextView>(R.id.tv_real_scores)
    }
}
