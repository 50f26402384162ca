/*
 * Binds a list of nurse training and exam plan items to two row layouts: a summary row with one
 * action link, and a detailed plan row with type tag, level badge, time status, score and a click
 * handler that opens the matching screen. Rows come from decoratedData, not from data. sortData
 * copies data into decoratedData and stamps each item's layoutType, so it must run before the
 * adapter is shown and again after data changes. getItemViewType maps layoutType 0 to the summary
 * row and every other value to the plan row. Overdue and time-window checks compare each item's
 * own systemTime with its startTime and endTime.
 */
package com.evnotra.train.standard.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.StandardTrainForNurseVO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.exam.ExamRecordsActivity
import com.evnotra.train.standard.AfterDepartmentSummaryActivity
import com.evnotra.train.standard.SelfSummaryActivity
import com.evnotra.train.study.TrainCourseInfoBoardActivity
import com.evnotra.train.utils.OfflineTrainAction
import com.evnotra.train.utils.OptExamAction
import com.evnotra.train.utils.TrainDateUtil

import java.util.ArrayList
import java.util.Date

/**
 * <ul>
 * <li>标准化培训</li>
 * <li>我的培训（考/学）计划</li>
 * </ul>
 */
class STPlansMineAdapter(var activity: BaseActivity, var data: ArrayList<StandardTrainForNurseVO>, var trainBusiness: String) : BaseAdapter() {

    /**
     * Values of the state passed to OfflineTrainAction. They are derived from hasState's 0/1/2
     * result but do not equal it: 1 maps to START, 0 to NOT_START, and anything else to END.
     */
    val START: Int = 1;
    val NOT_START: Int = 2;
    val END: Int = 3;

    /**
     * Backing list for getCount, getItem and getView. It stays empty until sortData runs, even if
     * data was given to the constructor.
     */
    private var decoratedData: ArrayList<StandardTrainForNurseVO> = ArrayList();

    override fun getCount(): Int {
        return decoratedData.size;
    }

    override fun getItem(position: Int): StandardTrainForNurseVO {
        return decoratedData[position];
    }

    override fun getItemId(position: Int): Long {
        return 0;
    }

    /**
     * There are two row layouts, so ListView keeps separate recycling pools and a recycled
     * convertView always carries the holder type that matches its position.
     */
    override fun getViewTypeCount(): Int {
        return 2;
    }

    /**
     * layoutType 0 selects the summary row. Both 1 and 2, as set by sortData, share the plan row
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).layoutType == 0) 0 else 1;
    }

    /**
     * Reuses convertView and its tagged holder when one is given, otherwise inflates the layout
     * for the row's view type. It then rebinds every field, because a recycled row still shows the
     * previous item's values.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v: View? = null;
        var vo = getItem(position);
        when (getItemViewType(position)) {
            0 -> {
                var tag: ViewHolder? = null;
                if (convertView == null) {
                    // Inflating with a null parent means the root layout params of the XML are not
                    // applied.
                    v = activity.layoutInflater.inflate(R.layout.train_item_st_plans_mine0, null);
                    tag = ViewHolder(v!!, vo.layoutType);
                    v.tag = tag;
                } else {
                    v = convertView;
                    tag = v.tag as ViewHolder;
                }
                tag.tvSelfSummary.text = vo.content;
                // Every item bound here must have a non-null homePageExtendVO, or the !! throws.
                if (6 == vo.homePageExtendVO!!.optionType) {
                    // With optionType 6, doStatus 0 opens SelfSummaryActivity without
                    // trainBusiness. Any other doStatus opens AfterDepartmentSummaryActivity with
                    // trainBusiness added.
                    when (vo.doStatus) {
                        0 -> {
                            tag.tvInput.text = "待填写";
                            tag.tvInput.setOnClickListener {
                                var bundle: Bundle = Bundle();
                                // releationId and deptName are read inside the click lambda, so
                                // the values of the item bound last to this row are used.
                                bundle.putLong("id", vo.releationId);
                                bundle.putString("departName", vo.homePageExtendVO!!.deptName);
                                TransitionUtil.startActivity(activity, SelfSummaryActivity().javaClass, bundle);
                            };
                        }
                        else -> {
                            tag.tvInput.text = "查看";
                            tag.tvInput.setOnClickListener {
                                var bundle: Bundle = Bundle();
                                bundle.putLong("id", vo.releationId);
                                bundle.putString("departName", vo.homePageExtendVO!!.deptName);
                                bundle.putString("trainBusiness", trainBusiness);
                                TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle);
                            };
                        }
                    }
                } else if (1 == vo.homePageExtendVO!!.optionType) {
                    tag.tvInput.text = "查看";
                    tag.tvInput.setOnClickListener {
                        var bundle: Bundle = Bundle();
                        bundle.putLong("id", vo.releationId);
                        bundle.putString("departName", vo.homePageExtendVO!!.deptName);
                        bundle.putString("trainBusiness", trainBusiness);
                        TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle);
                    };
                }
            }
            else -> {
                var tagOperate: ViewHolderOperate? = null;
                if (convertView == null) {
                    v = activity.layoutInflater.inflate(R.layout.train_item_st_plan, null);
                    tagOperate = ViewHolderOperate(v!!);
                    v.tag = tagOperate;
                } else {
                    v = convertView;
                    tagOperate = v.tag as ViewHolderOperate;
                }
                // lastPlanFlag 1 shows lastDeptName above the plan. Any other value hides that
                // line.
                if (vo.lastPlanFlag == 1) {
                    tagOperate.tvOptDeptName!!.visibility = View.VISIBLE;
                    tagOperate.tvOptDeptName!!.text = vo.lastDeptName;
                } else {
                    tagOperate.tvOptDeptName!!.visibility = View.GONE;
                }
                // The mask is drawn over expired rows. The same isOverdue result also greys the
                // type tag below and blocks clicks.
                if (isOverdue(position)) {
                    tagOperate.vMask!!.visibility = View.VISIBLE;
                } else{
                    tagOperate.vMask!!.visibility = View.GONE;
                }

                // subType picks the tag text and colour. Each branch falls back to the grey
                // background when the item is overdue. Unknown subTypes get empty text with the
                // pink background.
                when (vo.subType) {
                    1 -> {
                        tagOperate.tvExamType!!.text = "在线培训";
                        if (isOverdue(position)) {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray);
                        } else {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink);
                        }
                    }
                    2 -> {
                        tagOperate.tvExamType!!.text = "现场培训";
                        if (isOverdue(position)) {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray);
                        } else {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_green);
                        }
                    }
                    3 -> {
                        tagOperate.tvExamType!!.text = "理论考试";
                        if (isOverdue(position)) {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray);
                        } else {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange);
                        }
                    }
                    4 -> {
                        tagOperate.tvExamType!!.text = "操作考试";
                        if (isOverdue(position)) {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray);
                        } else {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple);
                        }
                    }
                    else -> {
                        tagOperate.tvExamType!!.text = "";
                        if (isOverdue(position)) {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray);
                        } else {
                            tagOperate.tvExamType!!.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink);
                        }
                    }
                }
                if (vo.address.isNullOrEmpty()) {
                    tagOperate.tvExamAddress!!.visibility = View.GONE;
                } else {
                    tagOperate.tvExamAddress!!.visibility = View.VISIBLE;
                    tagOperate.tvExamAddress!!.text = vo.address;
                }
                // Joins lecturer names, each followed by ". ". For example, names A and B give "A.
                // B. ".
                if (!BaseUtil.isEmpty(vo.lecturerList)) {
                    tagOperate.tvLectures?.visibility = View.VISIBLE;
                    var lectures = "";
                    vo.lecturerList?.let {
                        it.forEach {
                            lectures += it.name + ". ";
                        };
                    }
                    tagOperate.tvLectures?.text = lectures;
                } else {
                    tagOperate.tvLectures?.visibility = View.GONE;
                }
                // mutate() gives this view its own copy of the drawable state, so setColor does
                // not recolour other rows that share the same background resource.
                var drawable: GradientDrawable = tagOperate.tvExamLevel!!.background.mutate() as GradientDrawable;
                // level 1, 2 and 3 have their own label and colour. Every other level, including
                // 0, gets the last label.
                when (vo.level) {
                    1 -> {
                        tagOperate.tvExamLevel!!.text = "科级";
                        drawable.setColor(Color.parseColor("#A094D3"));
                    }
                    2 -> {
                        tagOperate.tvExamLevel!!.text = "院级";
                        drawable.setColor(Color.parseColor("#69A6D5"));
                    }
                    3 -> {
                        tagOperate.tvExamLevel!!.text = "病区";
                        drawable.setColor(Color.parseColor("#56BBA2"));
                    }
                    else -> {
                        tagOperate.tvExamLevel!!.text = "院区";
                        drawable.setColor(Color.parseColor("#70C1D6"));
                    }
                }
                tagOperate.tvExamLevel!!.background = drawable;
                if (vo.checkFlag == 1) {
                    tagOperate.tvExamLevelType!!.text = "出科考核";
                    tagOperate.tvExamLevelType!!.visibility = View.VISIBLE;
                } else {
                    tagOperate.tvExamLevelType!!.visibility = View.GONE;
                }
                // needSignUp takes precedence over scanSignIn. In the scanSignIn case the text is
                // set but the view stays hidden.
                if (1 == vo.homePageExtendVO!!.needSignUp) {
                    tagOperate.tvExamState!!.visibility = View.VISIBLE;
                    tagOperate.tvExamState!!.text = "报名";
                } else if (1 == vo.homePageExtendVO!!.scanSignIn) {
                    tagOperate.tvExamState!!.visibility = View.GONE;
                    tagOperate.tvExamState!!.text = "签到";
                } else{
                    tagOperate.tvExamState!!.visibility = View.GONE;
                }
                tagOperate.tvExamTitle!!.text = vo.content;
                // Shows start and end formatted with DateUtil.TIMES_YMDHM, joined by " 至 ".
                tagOperate.tvExamTime!!.text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.startTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime);
                // Resets all score views to hidden first, so a recycled row never keeps a previous
                // item's score.
                tagOperate.tvExamScore!!.visibility = View.GONE;
                tagOperate.tvExamFen!!.visibility = View.GONE;
                tagOperate.tvExamPass!!.visibility = View.GONE;
                tagOperate.tvWaitScore!!.visibility = View.GONE;
                // Training items (subType 1 or 2) never show a score. For other subTypes, a score
                // of 0 or more counts as having a result.
                if (1 == vo.subType || 2 == vo.subType) {
                    tagOperate.tvExamScore!!.visibility = View.GONE;
                    tagOperate.tvExamFen!!.visibility = View.GONE;
                    tagOperate.tvExamPass!!.visibility = View.GONE;
                    tagOperate.tvWaitScore!!.visibility = View.GONE;
                }else if (vo.score >= 0) {
                    // viewResult 0 hides the number and shows a notice in c4_color instead.
                    if (0 == vo.homePageExtendVO!!.viewResult) {
                        tagOperate.tvExamPass!!.visibility = View.VISIBLE;
                        tagOperate.tvExamScore!!.visibility = View.GONE;
                        tagOperate.tvExamFen!!.visibility = View.GONE;
                        tagOperate.tvExamPass!!.setTextColor(ActivityCompat.getColor(activity, R.color.c4_color));
                        tagOperate.tvExamPass!!.text = "不能查看成绩";
                    } else{
                        tagOperate.tvExamPass!!.visibility = View.VISIBLE;
                        tagOperate.tvExamScore!!.visibility = View.VISIBLE;
                        tagOperate.tvExamFen!!.visibility = View.VISIBLE;
                        // Formatted with one decimal in the default locale. For example, 85 shows
                        // as 85.0.
                        tagOperate.tvExamScore!!.text = String.format("%.1f", vo.score);
                        // Passing needs a non-null passScore and score >= passScore. For example,
                        // 60.0 with passScore 60 passes, while a null passScore always shows the
                        // failed text.
                        if(vo.homePageExtendVO!!.passScore != null && vo.score >= vo.homePageExtendVO!!.passScore!!){
                            tagOperate.tvExamPass!!.text = "已通过";
                            tagOperate.tvExamPass!!.setTextColor(ActivityCompat.getColor(activity, R.color.green_font));
                        } else{
                            tagOperate.tvExamPass!!.text = "未通过";
                            tagOperate.tvExamPass!!.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red));
                        }
                    }
                } else {
                    // A negative score with missTrainFlag 1 shows the absent text in red.
                    // Otherwise all score views stay hidden.
                    if (1 == vo.missTrainFlag) {
                        tagOperate.tvExamPass!!.visibility = View.VISIBLE;
                        tagOperate.tvExamScore!!.visibility = View.GONE;
                        tagOperate.tvExamFen!!.visibility = View.GONE;
                        tagOperate.tvExamPass!!.text = "缺考";
                        tagOperate.tvExamPass!!.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red));
                    }
                }
                setItemStatus(position, tagOperate.tvExamDate!!)
                // The action button is never shown in this row.
                tagOperate.btnExamAction!!.visibility = View.GONE;
                var state: Int = 0;
                // Computed once at bind time and captured by the click lambda below. If
                // systemTime, startTime or endTime is null, state stays 0, which matches none of
                // START, NOT_START and END. A systemTime exactly equal to startTime is neither
                // before nor after it, so hasState returns 2 and state becomes END.
                vo.let { if (it.systemTime != null && it.startTime != null && it.endTime != null) state = if (hasState(it.systemTime, it.startTime, it.endTime) == 1) START else if (hasState(it.systemTime, it.startTime, it.endTime) == 0) NOT_START else END }
                v.setOnClickListener {
                    // Only optionType 2 items are blocked before their start. Other items that
                    // have not started fall through to the overdue check and the subType dispatch.
                    if(vo.systemTime.before(vo.startTime)) {
                        if (vo.homePageExtendVO!!.optionType == 2) {
                            activity.showToast("该课程尚未开始，您无法学习");
                            return@setOnClickListener;
                        }
                    }
                    // Overdue rows show a toast and stop, so no screen opens for them.
                    if (isOverdue(position)) {
                        activity.showToast("当前事项已过期");
                        return@setOnClickListener;
                    }
                    when (vo.subType) {
                        1 -> {
                            var bundle: Bundle = Bundle();
                            bundle.putLong("releaseId", vo.homePageExtendVO!!.rcId);
                            TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity::class.java, bundle);
                        }
                        2 -> {
                            // Passes the bind-time state, not a fresh one, together with
                            // releationId.
                            OfflineTrainAction.toOffineTrain(activity, state, vo.releationId);
                        }
                        3 -> {
                            // doStatus 0 opens the exam instructions with rpId and rsId. An item
                            // that is no longer 0 opens the records when a score of 0 or more
                            // exists, and otherwise only shows a toast.
                            if (vo.doStatus == 0) {
                                var bundle: Bundle = Bundle();
                                bundle.putLong("releasePaperId", vo.homePageExtendVO!!.rpId);
                                bundle.putLong("releaseStudentId", vo.homePageExtendVO!!.rsId);
                                TransitionUtil.startActivity(activity, ExamInstructionsActivity().javaClass, bundle);
                            } else if (vo.score >= 0) {
                                var bundle: Bundle = Bundle();
                                bundle.putLong("releasePaperId", vo.homePageExtendVO!!.rpId);
                                TransitionUtil.startActivity(activity, ExamRecordsActivity().javaClass, bundle);
                            } else{
                                activity.showToast("成绩尚未公布～");
                            }
                        }
                        4 -> {
                            // The sign of the result from convertTimeToFormat chooses the first
                            // argument of toOptExam: negative passes 1, zero or positive passes 0.
                            var dayNumStart = DateUtil.convertTimeToFormat(vo.startTime.time, vo.endTime.time, vo.systemTime.time);
                            if (dayNumStart < 0) {
                                OptExamAction.toOptExam(activity, 1, vo.homePageExtendVO!!.rpId);
                            } else{
                                OptExamAction.toOptExam(activity, 0, vo.homePageExtendVO!!.rpId);
                            }
                        }
                    }
                }
            }
        }
        // v is assigned in both branches of the view-type when, so the !! holds for view types 0
        // and 1.
        return v!!;
    }


    /**
     * 判断当前时间是否过期
     */
    private fun isOverdue(position: Int): Boolean {
        // An item is overdue when systemTime is at or after its deadline, unless doStatus is 9,
        // which is never overdue.
        var vo: StandardTrainForNurseVO = getItem(position);
        if (2 == vo.subType) {
            // For subType 2 the deadline is extended by signOutEndNum minutes. For example,
            // endTime 10:00 with signOutEndNum 30 is overdue only from 10:30.
            return !(vo.systemTime!!.before(Date(vo.endTime!!.time + vo.homePageExtendVO!!.signOutEndNum * 60 * 1000)) || 9 == vo.doStatus);
        } else{
            return !(vo.systemTime!!.before(vo.endTime) || 9 == vo.doStatus);
        }
    }

    /**
     * Returns 0 strictly before start and 1 strictly between start and end. It returns 2
     * otherwise, which includes the exact start instant and any time at or after end.
     */
    private fun hasState(systemDate: Date, startDate: Date, endDate: Date): Int {
        if (systemDate.before(startDate)) {
            return 0;
        }
        if (systemDate.after(startDate) && systemDate.before(endDate)) {
            return 1;
        }
        return 2;
    }

    /**
     * 设置事项时间显示状态（帮助标签的样式显示）
     */
    private fun setItemStatus(position: Int, tv: TextView) {
        // Colours and labels the date tag in three windows. Before start it is red with the date
        // range. Strictly between start and end it is blue with either a progress label or the
        // range. Otherwise it is green for finished items and grey with the expired label for the
        // rest.
        var vo: StandardTrainForNurseVO = getItem(position);
        if (vo.systemTime!!.before(vo.startTime)) {// 现在没开始
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red));
            tv.text = TrainDateUtil.planDateStr(vo.startTime!!.time, vo.endTime!!.time);
        } else if (vo.systemTime!!.after(vo.startTime) && vo.systemTime!!.before(vo.endTime)) {// 处于开始时间和结束时间之间
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.main_blue));
            when (vo.subType) {
                1, 2 -> {
                    // For training subTypes in progress, doStatus 0 shows the range, 1 shows
                    // in-progress and 9 shows done. Any other value leaves the text as it was.
                    if (vo.doStatus == 0) {
                        tv.text = TrainDateUtil.planDateStr(vo.startTime!!.time, vo.endTime!!.time);
                    } else if (vo.doStatus == 1) {
                        tv.text = "学习中";
                    } else if (vo.doStatus == 9) {
                        tv.text = "已学";
                    }
                }
                3, 4 -> {
                    // Exam subTypes show the range while doStatus is 0 or 1. Any other doStatus
                    // counts as examined.
                    if (vo.doStatus == 0 || vo.doStatus == 1) {
                        tv.text = TrainDateUtil.planDateStr(vo.startTime!!.time, vo.endTime!!.time);
                    } else {
                        tv.text = "已考";
                    }
                }
            }
        } else{// 现在超过开始时间 超过结束时间
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.green_font));
            // After the window only doStatus 9 counts as completed. Every other status, and any
            // subType outside 1 to 4, shows the expired label in grey.
            if (arrayOf<Int>(1, 2).contains(vo.subType) && vo.doStatus == 9) {
                tv.text = "已学";
            } else if (arrayOf<Int>(3, 4).contains(vo.subType) && vo.doStatus == 9) {
                tv.text = "已考";
            } else{
                tv.setTextColor(ActivityCompat.getColor(activity, R.color.grayc));
                tv.text = "已过期";
            }
        }
    }

    /**
     * Appends to data, then rebuilds decoratedData and refreshes the list. An empty or null batch
     * does nothing and skips the notify.
     */
    fun addData(extras: List<StandardTrainForNurseVO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras);
            sortData();
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the order of data and does not reorder items. It assigns layoutType by rule
     * precedence: items with rpId and rsId both above 0, type 4 and optionType 5 get 2, optionType
     * 1 or 6 gets 0, and everything else gets 1. Each item must have a non-null homePageExtendVO,
     * or the !! throws.
     */
    fun sortData() {
        // Cleared first so repeated calls never duplicate rows.
        decoratedData.clear();
        if (!BaseUtil.isEmpty(data)) {
            data.forEach {
                if (it.homePageExtendVO!!.rpId > 0
                        && it.homePageExtendVO!!.rsId > 0
                        && it.type == 4
                        && it.homePageExtendVO!!.optionType == 5) {
                    it.layoutType = 2;
                }else if (arrayOf(1, 6).contains(it.homePageExtendVO!!.optionType)) {
                    it.layoutType = 0;
                } else{
                    it.layoutType = 1;
                }
                decoratedData.add(it);
            }
        }
    }

    /**
     * Only layoutType 0 initialises the two views. getView builds this holder only for view type
     * 0, whose items have layoutType 0, so the lateinit fields are set whenever they are read.
     */
    inner class ViewHolder(view: View, layoutType: Int) {
        lateinit var tvSelfSummary: TextView;
        lateinit var tvInput: TextView;

        init {
            when (layoutType) {
                0 -> {
                    tvSelfSummary = view.findViewById(R.id.tv_self_summary);
                    tvInput = view.findViewById(R.id.tv_input);
                }
            }
        }
    }

    /**
     * Looks up all plan row views once per inflated row. Each field is null if the layout lacks
     * that id, so accesses in getView use !! or ?.
     */
    private class ViewHolderOperate(v: View) {
        val tvExamScore: TextView? = v.findViewById(R.id.tv_exam_score);
        val tvExamFen: TextView? = v.findViewById(R.id.tv_exam_fen);
        val tvExamPass: TextView? = v.findViewById(R.id.tv_exam_pass);
        val tvWaitScore: TextView? = v.findViewById(R.id.tv_wait_score);
        val tvExamTitle: TextView? = v.findViewById(R.id.tv_exam_title);
        val tvExamDate: TextView? = v.findViewById(R.id.tv_exam_date);
        val tvExamTime: TextView? = v.findViewById(R.id.tv_exam_time);
        val tvExamLevel: TextView? = v.findViewById(R.id.tv_exam_level);
        val tvExamLevelType: TextView? = v.findViewById(R.id.tv_exam_level_type);
        val tvExamState: TextView? = v.findViewById(R.id.tv_exam_state);
        val tvOptDeptName: TextView? = v.findViewById(R.id.tv_exam_dept_name);
        val tvExamType: TextView? = v.findViewById(R.id.tv_exam_type);
        val tvExamAddress: TextView? = v.findViewById(R.id.tv_exam_address);
        val tvLectures: TextView? = v.findViewById(R.id.tv_lectures);
        val btnExamAction: Button? = v.findViewById(R.id.btn_exam_action);
        val vMask: View? = v.findViewById(R.id.v_opt_mask);
    }


}
