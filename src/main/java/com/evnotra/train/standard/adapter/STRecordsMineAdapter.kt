/*
 * Shows a nurse's standard-training records in a two-layout list: self-summary rows and the rest,
 * which covers trainings, exams and notices. The adapter reads only decoratedData, which sortData
 * rebuilds from data and tags with a layoutType, so rows appear only after sortData or addData has
 * run. getView binds each row from its record. The clock values on the record (systemTime,
 * startTime, endTime) drive the overdue mask, the grey tags, the status label and whether a tap
 * opens anything. A tap leads to the summary, course, exam or operation-exam screens, with ids
 * passed in a Bundle.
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
import com.evnotra.train.study.TrainCourseStudyActivity
import com.evnotra.train.utils.OptExamAction

/**
 * data is the backing list that addData appends to. activity is used to inflate rows, load colours
 * and drawables, show toasts and start screens. trainBusiness is passed only to
 * AfterDepartmentSummaryActivity.
 */
class STRecordsMineAdapter(var activity: BaseActivity, var data: ArrayList<StandardTrainForNurseVO>, var trainBusiness: String) : BaseAdapter() {
    /**
     * getCount and getItem read this list, not data, so changes to data stay hidden until sortData
     * rebuilds it.
     */
    private var decoratedData= arrayListOf<StandardTrainForNurseVO>()//进行装饰性操作data的数据

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // The item comes from decoratedData, so its layoutType has already been set by sortData.
        val vo = getItem(position)

        val view: View
        // The ListView recycles a convertView only within the same view type, so the tag cast in
        // each branch gets the holder class that branch created.
        when (getItemViewType(position)) {
            0 -> {
                var holder: ViewHolder
                if (convertView == null) {
                    view = activity.layoutInflater.inflate(R.layout.train_item_st_plans_mine0, null)!!
                    // The holder binds its views only when layoutType is 0, which getItemViewType
                    // guarantees for this branch.
                    holder = ViewHolder(view, vo.layoutType)
                    view.tag = holder
                } else {
                    view = convertView
                    holder = view.tag as ViewHolder
                }


                holder.tvSelfSummary.text = vo.content//标题

                // optionType 6 depends on doStatus: 0 opens the fill-in screen, and any other
                // value opens the read-only summary. optionType 1 always opens the read-only
                // summary. Each bind replaces the listener, so a recycled row never keeps the
                // previous item's target.
                if (vo.homePageExtendVO.optionType == 6) {
                    if (vo.doStatus == 0) {//待填写

                        holder.tvInput.text = "待填写"
                        holder.tvInput.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putString("departName", vo.homePageExtendVO.deptName)
                            TransitionUtil.startActivity(activity, SelfSummaryActivity().javaClass, bundle)
                        }
                    } else {//查看
                        holder.tvInput.text = "查看"
                        holder.tvInput.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putString("departName", vo.homePageExtendVO.deptName)
                            bundle.putString("trainBusiness", trainBusiness)
                            TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle)
                        }
                    }
                } else if(vo.homePageExtendVO.optionType == 1){
                    holder.tvInput.text = "查看"
                    holder.tvInput.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putLong("id", vo.releationId)
                        bundle.putString("departName", vo.homePageExtendVO.deptName)
                        bundle.putString("trainBusiness", trainBusiness)
                        TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle)
                    }
                }

            }
            else -> {//其它事项
                var tagOperate: ViewHolderOperate
                if (convertView == null) {
                    view = activity.layoutInflater.inflate(R.layout.train_item_st_records, null)!!
                    tagOperate = ViewHolderOperate(view)
                    view.tag = tagOperate
                } else {
                    view = convertView
                    tagOperate = view.tag as ViewHolderOperate
                }

                // Visibility is set in both branches so a recycled row does not keep the
                // department label of an earlier item.
                if (vo.lastPlanFlag == 1) {
                    tagOperate.tvOptDeptName.visibility = View.VISIBLE
                    tagOperate.tvOptDeptName.text = vo.lastDeptName
                } else {
                    tagOperate.tvOptDeptName.visibility = View.GONE
                }

                // Overdue rows get the mask, and the subType block below also switches their type
                // tag to the grey background.
                if (isOverdue(position)) {
                    tagOperate.vMask.visibility = View.VISIBLE
                } else {
                    tagOperate.vMask.visibility = View.GONE
                }

                //3.类型
                when (vo.subType) {
                    1 -> {//在线培训
                        tagOperate.tvExamType.text = "在线培训"
                        if (isOverdue(position)) {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink)
                        }
                    }
                    2 -> {//现场培训
                        tagOperate.tvExamType.text = "现场培训"
                        if (isOverdue(position)) {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                    }
                    3 -> {//理论考试
                        tagOperate.tvExamType.text = "理论考试"
                        if (isOverdue(position)) {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                        }
                    }
                    4 -> {//操作考试
                        tagOperate.tvExamType.text = "操作考试"
                        if (isOverdue(position)) {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                    }
                    else -> {//其他
                        tagOperate.tvExamType.text = ""
                        if (isOverdue(position)) {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            tagOperate.tvExamType.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink)
                        }
                    }
                }

                //4. 地点
                if (vo.address.isNullOrEmpty()) {
                    // Null and empty addresses both hide the label.
                    tagOperate.tvExamAddress.visibility = View.GONE
                } else {
                    tagOperate.tvExamAddress.visibility = View.VISIBLE
                    tagOperate.tvExamAddress.text = vo.address
                }

                //5.讲师
                if (!BaseUtil.isEmpty(vo.lecturerList)) {
                    // Each name gets ". " appended, so lecturers A and B give "A. B. ".
                    tagOperate.tvLectures.visibility = View.VISIBLE
                    var names = ""
                    vo.lecturerList.forEach { dto ->
                        names += (dto.name + ". ")
                    }
                    tagOperate.tvLectures.text = names
                } else {
                    tagOperate.tvLectures.visibility = View.GONE
                }

                // mutate() gives this row's level label its own copy of the shared background, so
                // setColor recolours only this row each time it is bound.
                val shape = tagOperate.tvExamLevel.background.mutate() as GradientDrawable
                // Levels 1, 2 and 3 have their own label and colour; any other value, including 0,
                // falls to the last label.
                when (vo.level) {
                    1 -> {
                        tagOperate.tvExamLevel.text = "科级"
                        shape.setColor(Color.parseColor("#A094D3"))
                    }
                    2 -> {
                        tagOperate.tvExamLevel.text = "院级"
                        shape.setColor(Color.parseColor("#69A6D5"))
                    }
                    3 -> {
                        tagOperate.tvExamLevel.text = "病区"
                        shape.setColor(Color.parseColor("#56BBA2"))
                    }
                    else -> {
                        tagOperate.tvExamLevel.text = "院区"
                        shape.setColor(Color.parseColor("#70C1D6"))
                    }
                }

                //6.考核级别 1：出科考核 0：否
                if(vo.checkFlag==1){
                    tagOperate.tvExamLevelType.text="出科考核"
                    tagOperate.tvExamLevelType.visibility = View.VISIBLE
                }else{
                    tagOperate.tvExamLevelType.visibility = View.GONE
                }

                //7.报名 是否需要报名 1-是 0-否
                if (vo.homePageExtendVO.needSignUp == 1) {
                    tagOperate.tvExamState.visibility = View.VISIBLE
                    tagOperate.tvExamState.text = "报名"
                } else if(vo.homePageExtendVO.scanSignIn ==1){
                    tagOperate.tvExamState.visibility = View.GONE
                    tagOperate.tvExamState.text = "签到"
                }else{
                    tagOperate.tvExamState.visibility = View.GONE
                }

                //8.带教科室
                if (vo.deptName.isNullOrEmpty()) {
                    tagOperate.tvDeptName.visibility = View.GONE
                } else {
                    tagOperate.tvDeptName.visibility = View.VISIBLE
                    tagOperate.tvDeptName.text = vo.deptName
                }

                //9.标题
                tagOperate.tvExamTitle.text = vo.content

                //10.时间
                if (vo.lastLearnTime.isNullOrEmpty()) {
                    tagOperate.tvExamTime.visibility = View.GONE
                } else {
                    tagOperate.tvExamTime.visibility = View.VISIBLE
                    tagOperate.tvExamTime.text = vo.lastLearnTime
                }

                // This check runs after the lastLearnTime one and overrides it. When examStartTime
                // is present it is the text shown. When examStartTime is empty the label is hidden
                // even if lastLearnTime was set.
                if (vo.examStartTime.isNullOrEmpty()) {
                    tagOperate.tvExamTime.visibility = View.GONE
                } else {
                    tagOperate.tvExamTime.visibility = View.VISIBLE
                    tagOperate.tvExamTime.text = vo.examStartTime
                }

                //11.成绩 subType=2现场培训，subType=1线上
                tagOperate.tvExamScore.visibility = View.GONE
                // All four result views are hidden before the checks below. A recycled row then
                // shows only what this item's branch turns on, and items whose results are skipped
                // show nothing.
                tagOperate.tvExamFen.visibility = View.GONE
                tagOperate.tvExamPass.visibility = View.GONE
                tagOperate.tvWaitScore.visibility = View.GONE

                //score>=0时：(viewResult：1=可看；0=不可看)，(passScore=null , 是否通过 =未通过；passScore!=null ,是否通过=score>=passScore),
                //score<0时：missTrainFlag=1 , 是否通过 =缺考

                if (vo.subType != 1 && vo.subType != 2) {
                    // Results are shown only for subTypes other than 1 and 2. A score of 0 or more
                    // counts as a recorded score, and a negative score counts as none.
                    if (vo.score.compareTo(0.00) >= 0) {
                        // With viewResult 0 the pass label shows a no-access message and the
                        // number stays hidden.
                        if (vo.homePageExtendVO.viewResult == 0) {
                            tagOperate.tvExamPass.visibility = View.VISIBLE
                            tagOperate.tvExamScore.visibility = View.GONE
                            tagOperate.tvExamFen.visibility = View.GONE
                            tagOperate.tvExamPass.setTextColor(ActivityCompat.getColor(activity, R.color.c4_color))
                            tagOperate.tvExamPass.text = "不能查看成绩"
                        } else {
                            tagOperate.tvExamPass.visibility = View.VISIBLE
                            tagOperate.tvExamScore.visibility = View.VISIBLE
                            tagOperate.tvExamFen.visibility = View.VISIBLE
                            // One decimal place is kept, so a score of 87.46 is shown as 87.5.
                            val num = String.format("%.1f", vo.score)
                            tagOperate.tvExamScore.text = num

                            // A null passScore always gives the fail text. With passScore 60, a
                            // score of 60.0 passes and 59.5 fails.
                            if (vo.homePageExtendVO.passScore != null && vo.score >= vo.homePageExtendVO.passScore) {
                                tagOperate.tvExamPass.text = "已通过"
                                tagOperate.tvExamPass.setTextColor(ActivityCompat.getColor(activity, R.color.green_font))
                            } else {
                                tagOperate.tvExamPass.text = "未通过"
                                tagOperate.tvExamPass.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red))
                            }
                        }
                    } else if (vo.missTrainFlag == 1) {
                        tagOperate.tvExamPass.visibility = View.VISIBLE
                        tagOperate.tvExamScore.visibility = View.GONE
                        tagOperate.tvExamFen.visibility = View.GONE
                        tagOperate.tvExamPass.text = "缺考"
                        tagOperate.tvExamPass.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red))
                    }
                }

                //12.状态
                setItemStatus(position, tagOperate.tvExamDate)

                //14.去按钮
                tagOperate.btnExamAction.visibility = View.GONE


                //15.设置点击事件
                view.setOnClickListener {
                    // The not-yet-started guard applies only to optionType 2; other items go on to
                    // the overdue check.
                    if(vo.systemTime.before(vo.startTime)&&vo.homePageExtendVO.optionType==2){//课程学习
                        activity.showToast("该课程尚未开始，您无法学习")
                        return@setOnClickListener
                    }

                    // An overdue item only shows a toast, so no screen opens for it whatever its
                    // subType.
                    if (isOverdue(position)) {
                        activity.showToast("当前事项已过期")

                    } else {
                        when (vo.subType) {
                            1 -> {
                                val bundle = Bundle()
                                // Both training subTypes pass rcId under the same key, but 1 opens
                                // the course board and 2 opens the study screen.
                                bundle.putLong("releaseId", vo.homePageExtendVO.rcId)
                                TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity::class.java, bundle)
                            }
                            2 -> {//现场培训
                                val bundle = Bundle()
                                bundle.putLong("releaseId", vo.homePageExtendVO.rcId)
                                TransitionUtil.startActivity(activity, TrainCourseStudyActivity().javaClass, bundle)
                            }
                            3 -> {//理论考试
                                // doStatus 0 opens the exam instructions with both paper and
                                // student ids. Any other status opens the records screen only when
                                // a score of 0 or more exists, and otherwise shows a
                                // not-yet-published toast.
                                if (vo.doStatus == 0) {
                                    val bundle = Bundle()
                                    bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                                    bundle.putLong("releaseStudentId", vo.homePageExtendVO.rsId)
                                    TransitionUtil.startActivity(activity, ExamInstructionsActivity().javaClass, bundle)
                                } else {
                                    // A negative score counts as no published score here, the same
                                    // rule the result labels use.
                                    if (vo.score.compareTo(0.00) >= 0) {
                                        val bundle = Bundle()
                                        bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                                        TransitionUtil.startActivity(activity, ExamRecordsActivity().javaClass, bundle)
                                    } else {
                                        activity.showToast("成绩尚未公布～")
                                    }
                                }
                            }
                            4 -> {//操作考试
                                // The start, end and current times go to DateUtil. A negative
                                // result passes 1 to OptExamAction and any other result passes 0,
                                // always with rpId.
                                val dis = DateUtil.convertTimeToFormat(vo.startTime.time, vo.endTime.time, vo.systemTime.time)
                                if (dis<0) {
                                    OptExamAction.toOptExam(activity,1, vo.homePageExtendVO.rpId)
                                } else {
                                    OptExamAction.toOptExam(activity,0, vo.homePageExtendVO.rpId)
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
        }

        return view
    }

    /**
     * Created once per inflated records row and stored in the view's tag, so rebinding skips the
     * findViewById lookups.
     */
    private class ViewHolderOperate(v: View) {
        val tvExamScore = v.findViewById<TextView>(R.id.tv_exam_score)
        val tvExamFen = v.findViewById<TextView>(R.id.tv_exam_fen)
        val tvExamPass = v.findViewById<TextView>(R.id.tv_exam_pass)
        val tvWaitScore = v.findViewById<TextView>(R.id.tv_wait_score)

        val tvExamTitle = v.findViewById<TextView>(R.id.tv_exam_title)
        val tvExamDate = v.findViewById<TextView>(R.id.tv_exam_date)
        val tvExamTime = v.findViewById<TextView>(R.id.tv_exam_time)
        val tvExamLevel = v.findViewById<TextView>(R.id.tv_exam_level)
        val tvExamLevelType = v.findViewById<TextView>(R.id.tv_exam_level_type)

        val tvExamState = v.findViewById<TextView>(R.id.tv_exam_state)
        val tvLectures = v.findViewById<TextView>(R.id.tv_lectures)

        val tvOptDeptName = v.findViewById<TextView>(R.id.tv_exam_dept_name)

        val tvExamType = v.findViewById<TextView>(R.id.tv_exam_type)

        val tvExamAddress = v.findViewById<TextView>(R.id.tv_exam_address)

        val btnExamAction = v.findViewById<Button>(R.id.btn_exam_action)

        //过期遮罩
        val vMask = v.findViewById<View>(R.id.v_opt_mask)

        //带教科室
        val tvDeptName = v.findViewById<TextView>(R.id.tv_dept_name)
    }

    /**
     * The fields are lateinit and assigned only for layoutType 0. Reading them from a holder built
     * with any other layoutType would throw.
     */
    inner class ViewHolder(view: View, layoutType: Int) {
        lateinit var tvSelfSummary: TextView
        lateinit var tvInput: TextView

        init {
            if (layoutType == 0) {
                tvSelfSummary = view.findViewById(R.id.tv_self_summary)
                tvInput = view.findViewById(R.id.tv_input)
            }
        }
    }

    /**
     * An item is overdue once systemTime is no longer before endTime, unless doStatus is 9. For
     * example, with endTime 18:00 and systemTime 18:00 the item is overdue at doStatus 0 but not
     * at doStatus 9. An item at doStatus 9 is never overdue.
     */
    private fun isOverdue(position: Int): Boolean {
        val vo = getItem(position)
        var flag = true
        if (vo.systemTime.before(vo.endTime) || vo.doStatus == 9) {
            flag = false
        }
        return flag
    }

    /**
     * The time phase sets the label colour: red before start, blue while running, green
     * afterwards. subType and doStatus then pick the text. Any combination not listed leaves the
     * label empty.
     */
    private fun setItemStatus(position: Int, tv: TextView) {
        var status = ""
        val vo = getItem(position)
        // A systemTime exactly equal to startTime is neither before it nor after it, so such an
        // item takes the last branch.
        if (vo.systemTime.before(vo.startTime)) {//开始前
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red))
            status = "未开始"
        } else if (vo.systemTime.after(vo.startTime) && vo.systemTime.before(vo.endTime)) {//进行中
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.main_blue))

            // While running, both training subTypes use the study labels and both exam subTypes
            // use the exam labels. Exams have no label for doStatus 1.
            when (vo.subType) {
                1, 2 -> {//在线培训：0-未学习；1-学习中；9-已学习
                    if (vo.doStatus == 0) {
                        status = "未学"
                    } else if (vo.doStatus == 1) {
                        status = "学习中"
                    } else if (vo.doStatus == 9) {
                        status = "已学"
                    }
                }
                3, 4 -> {
                    if (vo.doStatus == 0) {
                        status = "未考"
                    } else if (vo.doStatus == 9) {
                        status = "已考"
                    }
                }
            }

        } else {//过期后
            // After the end only finished items, doStatus 9, get a label; unfinished ones show
            // empty text.
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.green_font))
            when (vo.subType) {
                in arrayOf(1, 2) -> {//在线培训：0-未学习；1-学习中；9-已学习
                    if (vo.doStatus == 9) {
                        status = "已学"
                    }
                }
                in arrayOf(3, 4) -> {
                    if (vo.doStatus == 9) {
                        status = "已考"
                    }
                }
            }
        }
        tv.text = status
    }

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
     * layoutType 0 maps to type 0. Both 1 and 2 map to type 1, so notices use the records layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).layoutType == 0) 0 else 1
    }

    /**
     * This must cover every value getItemViewType can return, which is 0 and 1.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * When BaseUtil.isEmpty reports extras as empty, nothing changes and no refresh happens.
     * Otherwise the items are appended and decoratedData is rebuilt before the list is told to
     * redraw.
     */
    fun addData(extras: List<StandardTrainForNurseVO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            sortData()
            notifyDataSetChanged()
        }
    }

    /**
     * Despite its name this keeps the order of data. It clears decoratedData, sets each item's
     * layoutType and copies every item across. Call it after changing data and before
     * notifyDataSetChanged, because getItemViewType depends on the layoutType it sets.
     */
    fun sortData() {
        if(decoratedData==null){
            decoratedData= arrayListOf()
        }else{
            decoratedData.clear()
        }

        if (!BaseUtil.isEmpty(data)) {
            data.forEach {
                // A notice needs positive rpId and rsId, type 4 and optionType 5. For example,
                // rpId 5, rsId 7, type 4 and optionType 5 gives 2. Without a notice match,
                // optionType 6 gives 0 and optionType 3 gives 1.
                if(it.homePageExtendVO.rpId>0 && it.homePageExtendVO.rsId>0 && it.type ==4 &&  it.homePageExtendVO.optionType==5){//通知
                    it.layoutType= 2
                }else{
                    it.layoutType = if (it.homePageExtendVO.optionType in arrayOf(1, 6)) 0 else 1
                }

                decoratedData.add(it)
            }
        }
    }

}
