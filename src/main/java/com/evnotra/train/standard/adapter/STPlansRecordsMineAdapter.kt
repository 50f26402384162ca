/*
 * Turns a list of StandardTrainForNurseVO items into list rows with three layouts, and sends taps
 * on each row to the matching summary, training or exam screen. sortData reads each item's
 * homePageExtendVO fields, writes a layoutType of 0, 1 or 2 onto the item, and copies the items
 * into decoratedData. decoratedData is the only list the adapter methods read. getView uses
 * layoutType both as the view type and to pick the holder, then fills the views and installs click
 * handlers. Those handlers choose their target from optionType, doStatus, score and the item's
 * systemTime compared with its start and end times. decoratedData starts empty, so nothing is
 * shown until sortData runs, either directly or through addData.
 */
package com.evnotra.train.standard.adapter

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.Html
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
import com.evnotra.interact.vo.train.StandardTrainForNurseVO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import com.evnotra.train.activity.TrainCourseLearnActivity
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.exam.ExamRecordsActivity
import com.evnotra.train.standard.AfterDepartmentSummaryActivity
import com.evnotra.train.standard.STHandsOnExamOrSceneTrainForNurseActivity
import com.evnotra.train.standard.SelfSummaryActivity
import com.evnotra.train.study.TrainCourseInfoBoardActivity
import com.evnotra.train.utils.OptExamAction

/**
 * Function: 标准培训 -- 我的 列表适配器
 *         包含 个人总结/出科反思、各类培训、操作考试
 */
class STPlansRecordsMineAdapter(var activity: BaseActivity, var data: ArrayList<StandardTrainForNurseVO>) : BaseAdapter() {

    /**
     * Rows actually displayed. Holds the same item objects as data, in the same order, and is
     * rebuilt by sortData. It is empty until sortData is first called, so a newly built adapter
     * reports zero rows.
     */
    private var decoratedData: ArrayList<StandardTrainForNurseVO> = arrayListOf()

    /**
     * Reads decoratedData, not data, so items appended to data appear only after sortData rebuilds
     * the list. A position at or past the size throws.
     */
    override fun getItem(position: Int): StandardTrainForNurseVO {
        return decoratedData[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return decoratedData.size
    }

    /**
     * Returns the layoutType that sortData assigned. The list hands back a convertView only of the
     * same view type, which is why the holder casts in getView match the layout that was inflated.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutType

    }
    // layoutType
    // 0:个人总结/出科反思 1:各类培训 2:操作考试
    override fun getViewTypeCount(): Int {
        // Matches the three layoutType values sortData can assign (0, 1 and 2). Adding a new
        // layout value requires raising this count.
        return 3
    }

    /**
     * Builds or reuses a row for the position. Every view state that varies per item is set on
     * each call, because a recycled row still carries visibility, text and listeners from the item
     * it showed before.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v: View? = null
        val vo = getItem(position)
        when (getItemViewType(position)) {
            0, 1 -> {
                val tag: ViewHolder
                if (convertView == null) {
                    v = when (vo.layoutType) {
                        0 -> activity.layoutInflater.inflate(R.layout.train_item_st_plans_mine0, null)
                        1 -> activity.layoutInflater.inflate(R.layout.train_item_st_plans_mine1, null)
                        else -> null
                    }
                    // The holder looks up only the views of this layout. Fields belonging to the
                    // other layout stay uninitialized, and reading them would throw.
                    tag = ViewHolder(v!!, vo.layoutType)
                    v.tag = tag
                } else {
                    v = convertView
                    // Reuses the holder stored when this view was first inflated, so findViewById
                    // is not repeated on each bind.
                    tag = v.tag as ViewHolder
                }

                /*
                 * 数据处理
                 */
                when (vo.layoutType) {
                    0 -> { // 出科反思 optionType=6：待填写进入填写界面，已填写进入查看界面
                        tag.tvSelfSummary.text = vo.content
                        // For optionType 6, doStatus 0 opens SelfSummaryActivity and any other
                        // doStatus opens AfterDepartmentSummaryActivity. Both receive releationId
                        // under "id" and the department name under "departName".
                        if (vo.homePageExtendVO.optionType == 6) {
                            if (vo.doStatus == 0) {
                                tag.tvInput.text = "待填写"
                                // The listener is reassigned on every bind, so a recycled row
                                // never opens the previous item's record.
                                tag.tvInput.setOnClickListener {
                                    val bundle = Bundle()
                                    bundle.putLong("id", vo.releationId)
                                    bundle.putString("departName", vo.homePageExtendVO.deptName)
                                    TransitionUtil.startActivity(activity, SelfSummaryActivity().javaClass, bundle)
                                }
                            } else {
                                tag.tvInput.text = "查看"
                                tag.tvInput.setOnClickListener {
                                    val bundle = Bundle()
                                    bundle.putLong("id", vo.releationId)
                                    bundle.putString("departName", vo.homePageExtendVO.deptName)
                                    TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle)
                                }
                            }
                        } else if (vo.homePageExtendVO.optionType == 1) { // 自我总结，点击进入查看页面
                            tag.tvInput.text = "查看"
                            tag.tvInput.setOnClickListener {
                                val bundle = Bundle()
                                bundle.putLong("id", vo.releationId)
                                bundle.putString("departName", vo.homePageExtendVO.deptName)
                                TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle)
                            }
                        }
                    }
                    1 -> { // 各类培训
                        // lastPlanFlag 1 shows the previous department name. Any other value hides
                        // the label, so a recycled row does not keep an old name.
                        if (vo.lastPlanFlag == 1) {
                            tag.tvDeptName.visibility = View.VISIBLE
                            tag.tvDeptName.text = vo.lastDeptName
                        } else {
                            tag.tvDeptName.visibility = View.GONE
                        }

                        // Overdue rows get a visible mask. The same check also greys out the type
                        // tag below and stops the tap handler.
                        if (isOverdue(position)) {
                            tag.vMask.visibility = View.VISIBLE
                        } else {
                            tag.vMask.visibility = View.GONE
                        }

                        // Each optionType sets the tag text and colour. The tag is gray whenever
                        // the item is overdue; otherwise it is purple for 2 and 3, orange for 4
                        // and 5, and pink for anything else. Only 3 always shows the address row;
                        // 5 shows it only when an address is present.
                        when (vo.homePageExtendVO.optionType) {
                            2 -> {
                                tag.tvTrainTag.text = "在线培训"
                                if (isOverdue(position))
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                                else
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                                tag.llAddress.visibility = View.GONE
                            }
                            3 -> {
                                tag.tvTrainTag.text = "现场培训"
                                if (isOverdue(position)) {
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                                } else {
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                                }
                                tag.llAddress.visibility = View.VISIBLE
                                tag.tvAddress.text = vo.address
                            }
                            4 -> {
                                tag.tvTrainTag.text = "理论考试"
                                if (isOverdue(position))
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                                else
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                                tag.llAddress.visibility = View.GONE
                            }
                            5 -> {
                                tag.tvTrainTag.text = "操作考试"
                                if (isOverdue(position))
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                                else
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                                if (vo.address.isNullOrEmpty()) {
                                    tag.llAddress.visibility = View.GONE
                                } else {
                                    tag.llAddress.visibility = View.VISIBLE
                                    tag.tvAddress.text = vo.address
                                }
                            }
                            else -> {
                                tag.tvTrainTag.text = ""
                                if (isOverdue(position))
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                                else
                                    tag.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink)
                                tag.llAddress.visibility = View.GONE
                            }
                        }

                        tag.tvTrainName.text = vo.content
                        // Start and end times are formatted with the same DateUtil pattern and
                        // joined with a tilde.
                        tag.tvTime.text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.startTime)} ~ ${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime)}"

                        // 待办操作（报名、签到）
                        //判断是否需要报名
                        if (vo.homePageExtendVO.needSignUp == 1) {
                            // needSignUp is checked first, so when both flags are 1 only the
                            // sign-up action is shown.
                            tag.llToDo.visibility = View.VISIBLE
                            tag.ivToDo.setImageResource(R.drawable.apply_icon)
                            tag.tvToDo.text = "报名"
                            //判断是否需要签到
                        } else if (vo.homePageExtendVO.scanSignIn == 1) {
                            tag.llToDo.visibility = View.VISIBLE
                            tag.ivToDo.setImageResource(R.drawable.sign_icon)
                            tag.tvToDo.text = "签到"
                        } else {
                            tag.llToDo.visibility = View.GONE
                        }

                        // Both score labels are hidden first, so on a recycled row only the branch
                        // below decides which one, if any, is shown.
                        tag.tvRealScores.visibility = View.GONE
                        tag.tvNoSeeScore.visibility = View.GONE

                        //是否已有分数
                        if (vo.score >= 0) {
                            //判断是否允许查看成绩
                            if (vo.homePageExtendVO.viewResult == 0) {
                                // 不可查看
                                tag.tvNoSeeScore.visibility = View.VISIBLE
                                // This block runs after the to-do block, so a known score
                                // overrides the sign-up or sign-in action. When results may not be
                                // viewed, the action row is hidden entirely.
                                tag.llToDo.visibility = View.GONE
                            } else {
                                // 可查看分数
                                tag.tvRealScores.visibility = View.VISIBLE
                                // Example: a score of 85 renders as 85 followed by the unit
                                // character, shrunk twice by the nested small tags.
                                tag.tvRealScores.text = Html.fromHtml(vo.score.toString() + "<small><small>" + "分" + "</small></small>")
                                // The to-do row is reused here to show the pass or fail state
                                // instead of an action.
                                tag.llToDo.visibility = View.VISIBLE
                                //已经规定了通过分数
                                if (vo.homePageExtendVO.passScore != null) {
                                    // The comparison is inclusive: with passScore 60, a score of
                                    // 60 shows the pass state and 59 shows the fail state. When no
                                    // passScore is set, the fail state is always shown.
                                    if (vo.score >= vo.homePageExtendVO.passScore) {
                                        tag.tvToDo.text = "已通过"
                                        tag.ivToDo.setImageResource(R.drawable.pass_icon)
                                    } else {
                                        tag.tvToDo.text = "未通过"
                                        tag.ivToDo.setImageResource(R.drawable.notpass_icon)
                                    }
                                } else {
                                    // 目标分未设置
                                    tag.tvToDo.text = "未通过"
                                    tag.ivToDo.setImageResource(R.drawable.notpass_icon)
                                }
                            }
                        } else if (vo.missTrainFlag == 1) {
                            // 分数不存在，状态为>缺考 <
                            tag.tvRealScores.visibility = View.VISIBLE
                            // Reached only when score is negative. A negative score with
                            // missTrainFlag other than 1 leaves both score labels hidden.
                            tag.tvRealScores.text = "缺考"
                        }

                        // The status text is recomputed on every bind from systemTime, the item's
                        // time window and doStatus.
                        tag.tvTrainStatus.text = getItemStatus(position)

                        // The handler captures vo and position from this bind. On a tap it checks,
                        // in order: an online course that has not started, then overdue, then the
                        // route for the optionType.
                        v.setOnClickListener {

                            // 还未到培训时间 并且 当前类型为 2 在线培训 不进行操作
                            if (vo.systemTime.before(vo.startTime) && vo.homePageExtendVO.optionType == 2) {
                                // Only optionType 2 is blocked before its start time. Other types
                                // go on to the overdue check and open their screens even before
                                // they start.
                                activity.showToast("该课程尚未开始，您无法学习")
                            } else {
                                // Returning ends the handler. Each optionType branch below also
                                // returns, so at most one screen opens per tap.
                                if (isOverdue(position)) {
                                    activity.showToast("当前事项已过期")
                                    return@setOnClickListener
                                }

                                // 线上学习
                                if (vo.homePageExtendVO.optionType == 2) {
                                    val bundle = Bundle()
                                    bundle.putLong("releaseId", vo.homePageExtendVO.rcId)
                                    TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity::class.java, bundle)
                                    return@setOnClickListener
                                }

                                // 线下学习
                                if (vo.homePageExtendVO.optionType == 3) {
                                    // An rcId of 0 sends on-site training to
                                    // TrainCourseLearnActivity with the relation id and the scene
                                    // train type. A nonzero rcId opens the course board, the same
                                    // screen used for online training.
                                    if (vo.homePageExtendVO.rcId == 0L) {
                                        val bundle = Bundle()
                                        bundle.putLong("relationId", vo.releationId)
                                        bundle.putInt("trainType", TrainCourseLearnActivity.STAND_TRAIN_TYPE_SCENE)
                                        TransitionUtil.startActivity(activity, TrainCourseLearnActivity::class.java, bundle)
                                    } else {
                                        val bundle = Bundle()
                                        bundle.putLong("releaseId", vo.homePageExtendVO.rcId)
                                        TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity().javaClass, bundle)
                                    }
                                    return@setOnClickListener
                                }

                                // 理论考试
                                if (vo.homePageExtendVO.optionType == 4) {
                                    // doStatus 0 opens the instructions with the paper and student
                                    // ids. Otherwise a non-negative score opens the records, and a
                                    // negative score only shows a toast.
                                    if (vo.doStatus == 0) { // 未完成跳转说明
                                        val bundle = Bundle()
                                        bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                                        bundle.putLong("releaseStudentId", vo.homePageExtendVO.rsId)
                                        TransitionUtil.startActivity(activity, ExamInstructionsActivity().javaClass, bundle)
                                    } else if (vo.score >= 0) {
                                        val bundle = Bundle()
                                        bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                                        TransitionUtil.startActivity(activity, ExamRecordsActivity().javaClass, bundle)
                                    } else { // 已考试待公布
                                        activity.showToast("成绩尚未公布～")
                                    }
                                    return@setOnClickListener
                                }

                                // 操作考试
                                if (vo.homePageExtendVO.optionType == 5) {
                                    // optionType 5 items reach this branch only when sortData kept
                                    // them in layout 1, for example when rpId or rsId is not
                                    // positive or type is not 4. The item's type is passed on as
                                    // queryType.
                                    val bundle = Bundle()
                                    bundle.putLong("id", vo.releationId)
                                    bundle.putInt("queryType", vo.type)
                                    TransitionUtil.startActivity(activity, STHandsOnExamOrSceneTrainForNurseActivity::class.java, bundle)
                                }
                            }
                        }
                    }
                }
            }
            else -> { // 操作考试
                // Rows of this layout use their own holder. Recycled views here are of the same
                // view type, so the cast to ViewHolderOperate matches.
                val tagOperate: ViewHolderOperate
                if (convertView == null) {
                    v = activity.layoutInflater.inflate(R.layout.train_item_nurse_not_exam_operate, null)
                    tagOperate = ViewHolderOperate(v!!)
                    v.tag = tagOperate
                } else {
                    v = convertView
                    tagOperate = v.tag as ViewHolderOperate
                }

                // Computed once per bind from the start, end and system times in milliseconds.
                // Only its sign is used, by the tap handler below.
                val dayNumber = DateUtil.convertTimeToFormat(vo.startTime.time, vo.endTime.time, vo.systemTime.time)

                tagOperate.tvExamTitle.text = vo.content
                // Level, state, date and the action button are always hidden for this row type, so
                // recycled views never show them.
                tagOperate.tvExamLevel.visibility = View.GONE
                tagOperate.tvExamState.visibility = View.GONE
                tagOperate.tvExamDate.visibility = View.GONE

                if (vo.lastPlanFlag == 1) {
                    tagOperate.tvOptDeptName.visibility = View.VISIBLE
                    tagOperate.tvOptDeptName.text = vo.lastDeptName
                } else {
                    tagOperate.tvOptDeptName.visibility = View.GONE
                }
                tagOperate.tvExamType.text = "操作"

                if (!vo.address.isNullOrEmpty()) {
                    tagOperate.tvExamAddress.visibility = View.VISIBLE
                    tagOperate.tvExamAddress.text = vo.address
                } else {
                    tagOperate.tvExamAddress.visibility = View.GONE
                }
                val mStartTime = DateUtil.timeMillis2TimeStr2(vo.startTime.time)
                val mEndTime = DateUtil.timeMillis2TimeStr2(vo.endTime.time)

                tagOperate.tvExamTime.text = "$mStartTime" + "至" + "$mEndTime"
                tagOperate.btnExamAction.visibility = View.GONE
                // The mask is reset to hidden before the overdue check, so a recycled row does not
                // keep a previous item's mask.
                tagOperate.vMask.visibility = View.GONE
                // 已过期的事项加遮罩，点击仅提示
                if (isOverdue(position)) {
                    tagOperate.vMask.visibility = View.VISIBLE
                    // The listener sits on flLayoutNot rather than on the row view. For overdue
                    // rows it only shows a toast.
                    tagOperate.flLayoutNot.setOnClickListener {
                        activity.showToast("该事项已过期")
                    }
                } else {
                    tagOperate.flLayoutNot.setOnClickListener {
                        // A negative dayNumber passes 1 as the second argument to
                        // OptExamAction.toOptExam; any other value passes 0. rpId is passed in
                        // both cases.
                        if (dayNumber < 0) {
                            OptExamAction.toOptExam(activity, 1, vo.homePageExtendVO.rpId)
                        } else {
                            OptExamAction.toOptExam(activity, 0, vo.homePageExtendVO.rpId)
                        }
                    }
                }
            }
        }

        return v!!
    }

    /**
     * An item is overdue when systemTime is not strictly before endTime and doStatus is not 9.
     * Example: endTime 10:00 and systemTime 10:00 count as overdue unless doStatus is 9. An item
     * with doStatus 9 is never overdue, however long after its end.
     */
    private fun isOverdue(position: Int): Boolean {
        var flag = true
        val vo = getItem(position)
        if (vo.systemTime.before(vo.endTime) || vo.doStatus == 9) {
            flag = false
        }
        return flag
    }

    /**
     * Picks the status label from where systemTime falls relative to the item's window, and from
     * doStatus. Before startTime the result is always the not-started label. Strictly inside the
     * window it depends on optionType and doStatus. Any other time, including systemTime exactly
     * equal to startTime, falls into the last branch. Combinations not listed, such as doStatus 1
     * on an exam inside the window, leave an empty string.
     */
    private fun getItemStatus(position: Int): String {
        var statusStr = ""
        val vo = getItem(position)
        if (vo.systemTime.before(vo.startTime)) {
            statusStr = "未开始"
        } else if (vo.systemTime.after(vo.startTime) && vo.systemTime.before(vo.endTime)) {
            when (vo.homePageExtendVO.optionType) {
                //（在线 线下培训事项）
                2, 3 -> {
                    if (vo.doStatus == 0) {
                        statusStr = "未学"
                    } else if (vo.doStatus == 1) {
                        statusStr = "学习中"
                    } else if (vo.doStatus == 9) {
                        statusStr = "已学"
                    }
                }
                //-理论操作考试
                4, 5 -> {
                    if (vo.doStatus == 0) {
                        statusStr = "未考"
                    } else if (vo.doStatus == 9) {
                        statusStr = "已考"
                    }
                }
            }
        } else {
            // Outside the window, doStatus 9 gives the learned or examined label according to
            // optionType. Every other combination is reported as expired.
            if (vo.homePageExtendVO.optionType in arrayOf(2, 3) && vo.doStatus == 9) {
                statusStr = "已学"
            } else if (vo.homePageExtendVO.optionType in arrayOf(4, 5) && vo.doStatus == 9) {
                statusStr = "已考"
            } else {
                statusStr = "已过期"
            }
        }
        return statusStr
    }

    /**
     * layoutType
     * 0:个人总结/出科反思
     * 1:各类培训
     */
    inner class ViewHolder(view: View, layoutType: Int) {

        /**
         * These fields are lateinit because init looks up only one layout's views. Which fields
         * get set depends on the layoutType passed to the constructor.
         */
        lateinit var tvSelfSummary: TextView
        lateinit var tvInput: TextView
        lateinit var tvDeptName: TextView
        lateinit var tvTrainTag: TextView
        lateinit var tvTrainStatus: TextView
        lateinit var llToDo: LinearLayout
        lateinit var ivToDo: ImageView
        lateinit var tvToDo: TextView
        lateinit var tvTrainName: TextView
        lateinit var llTime: LinearLayout
        lateinit var tvTime: TextView
        lateinit var llAddress: LinearLayout
        lateinit var tvAddress: TextView
        lateinit var tvNoSeeScore: TextView
        lateinit var tvRealScores: TextView
        lateinit var vMask: View

        init {
            // layoutType 0 sets only the summary text and the input action. layoutType 1 sets the
            // training row views. Any other value leaves every field uninitialized.
            if (layoutType == 0) {  //个人总结
                tvSelfSummary = view.findViewById(R.id.tv_self_summary)
                tvInput = view.findViewById(R.id.tv_input)
            } else if (layoutType == 1) {//各类培训
                tvDeptName = view.findViewById(R.id.tv_dept_name)
                tvTrainTag = view.findViewById(R.id.tv_train_tag)
                tvTrainStatus = view.findViewById(R.id.tv_train_status)
                llToDo = view.findViewById(R.id.ll_to_do)
                ivToDo = view.findViewById(R.id.iv_to_do)
                tvToDo = view.findViewById(R.id.tv_to_do)
                tvTrainName = view.findViewById(R.id.tv_train_name)
                llTime = view.findViewById(R.id.ll_time)
                tvTime = view.findViewById(R.id.tv_time)
                llAddress = view.findViewById(R.id.ll_address)
                tvAddress = view.findViewById(R.id.tv_address)
                tvNoSeeScore = view.findViewById(R.id.tv_no_see_score)
                tvRealScores = view.findViewById(R.id.tv_real_scores)
                vMask = view.findViewById(R.id.v_mask)
            }
        }
    }

    /**
     * 操作考试事项
     */
    private class ViewHolderOperate(v: View) {
        /**
         * Views are looked up once, at construction. flLayoutNot is the view that receives click
         * handling for the whole operation row.
         */
        val flLayoutNot: FrameLayout = v.findViewById(R.id.fl_layout_not)
        val tvExamTitle: TextView = v.findViewById(R.id.tv_exam_title)
        val tvExamDate: TextView = v.findViewById(R.id.tv_start_date)
        val tvExamTime: TextView = v.findViewById(R.id.tv_exam_time)
        val tvExamLevel: TextView = v.findViewById(R.id.tv_exam_level)
        val tvExamState: TextView = v.findViewById(R.id.tv_exam_state)

        val tvOptDeptName: TextView = v.findViewById(R.id.tv_opt_dept_name)
        val tvExamType: TextView = v.findViewById(R.id.tv_exam_type)
        val tvExamAddress: TextView = v.findViewById(R.id.tv_exam_address)

        val btnExamAction: Button = v.findViewById<Button>(R.id.btn_exam_action)
        /**
         * getView shows this mask only for overdue items and hides it otherwise.
         */
        val vMask: View = v.findViewById(R.id.v_opt_mask)

    }


    /**
     * 追加数据
     * @ param extras    List<StandardTrainForNurseVO>
     */
    fun addData(extras: List<StandardTrainForNurseVO>) {
        // An empty extras list changes nothing and triggers no refresh. Otherwise the items are
        // appended to the same list object passed to the constructor, so the caller's list grows
        // too. decoratedData is rebuilt before the list is told to redraw.
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            sortData()
            notifyDataSetChanged()
        }
    }

    /**
     * 按事项类型设置 layoutType 并生成展示数据
     * optionType   1：个人总结     2：在线培训   3：现场培训   4：理论考试
     *              5：操作考试     6：出科反思
     */
    fun sortData() {

        // Cleared first, so repeated calls rebuild the rows rather than duplicate them. With empty
        // data the adapter then shows nothing.
        decoratedData.clear()
        if (BaseUtil.isEmpty(data)) {
            return
        }

        for (vo in data) {
            // rpId、rsId 均有效，type 为 4 且 optionType 为 5 时使用操作考试布局
            if (vo.homePageExtendVO.rpId > 0 && vo.homePageExtendVO.rsId > 0 && vo.type == 4 && vo.homePageExtendVO.optionType == 5) {
                // All four conditions must hold. An operation exam that fails any of them, for
                // example one with rsId 0, gets layoutType 1 and uses the training row instead.
                vo.layoutType = 2
            } else {
                // optionType 1 and 6 map to the summary layout 0. Every other value, including
                // unknown ones, maps to 1.
                vo.layoutType = if (vo.homePageExtendVO.optionType in arrayOf(1, 6)) {
                    // 个人总结、出科反思
                    0
                } else {
                    // 各类培训
                    1
                }
            }
            // The item object itself is added, so the layoutType written above is visible through
            // both data and decoratedData.
            decoratedData.add(vo)
        }
    }

}
