/*
 * Shows a team's learning items to an admin in a ListView, using two row layouts. getItemViewType
 * sends items with learnModel 4 to an operation-exam card and all others to a general training or
 * exam card. getView inflates the layout, or reuses a recycled row and its holder from the view
 * tag. It then fills the texts from the item and sets click handlers that open the matching admin
 * screen through TransitionUtil, passing values in a Bundle. The data list given to the
 * constructor backs getCount and getItem, and addData appends to that same list.
 */
package com.evnotra.train.admin.adapter

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.GroupLearnItemRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.admin.ExamDetailForAdminActivity
import com.evnotra.train.admin.SkillExaminationTeacherActivity
import com.evnotra.train.admin.SkillScoreListForAdminActivity
import com.evnotra.train.admin.TrainCourseForAdminActivity
import com.evnotra.train.exam.ExamQrcodeActivity
import com.evnotra.train.utils.TrainDateUtil

/**
 * The activity supplies the layout inflater, colours and the start context for every screen opened
 * from a row. data is read by position, so it must hold an entry for each index the list asks for.
 */
class AdminForTeamAdapter(var activity: BaseActivity, var data: ArrayList<GroupLearnItemRespDTO>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        lateinit var v: View
        // getViewTypeCount returns 2, so the ListView only recycles a row into a position of the
        // same type, which keeps the holder cast in each arm matching its layout.
        when (getItemViewType(position)) {
            0 -> {
                lateinit var tag: ViewHolder
                if (convertView == null) {
                    v = activity.layoutInflater.inflate(R.layout.train_item_admin_items_team_learn, null)
                    tag = ViewHolder(v)
                    v.tag = tag
                } else {
                    v = convertView!!
                    tag = v.tag as ViewHolder
                }

                // Items with learnModel 4 take the other layout, so the 3,4 arm here only ever
                // meets learnModel 3.
                when(vo.learnModel){
                    1->{
                        tag.tvItemType.text = "在线培训"
                        tag.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink)
                    }
                    2->{
                        tag.tvItemType.text = "现场培训"
                        tag.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green)
                    }
                    3,4->{
                        tag.tvItemType.text = "考试"
                        tag.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange)
                    }
                }
                // status 0, 1 and 9 map to not started, in progress and ended; the same 9 also
                // gates the score-publish label below.
                when(vo.status){
                    0->{
                        tag.tvDateState.text = "未开始"
                    }
                    1->{
                        tag.tvDateState.text = "进行中"
                    }
                    9->{
                        tag.tvDateState.text = "已结束"
                    }
                }
                tag.tvTitle.text = vo.title
                // timeControll 0 marks an item with no time limit; any other value shows start and
                // end formatted with TIMES_YMDHM, joined by a dash.
                if (vo.timeControll == 0) {//长期有效
                    tag.tvDate.text = "长期有效"
                } else {//日期判断
                    tag.tvDate.text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.startTime) + "-" +
                            DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime)
                }

                // A blank or whitespace-only place hides the line, so a recycled row does not show
                // a stale place.
                if (StringUtils.isEmptyTrim(vo.place)) {
                    tag.tvPlace.visibility = View.GONE
                } else {
                    tag.tvPlace.text = vo.place
                    tag.tvPlace.visibility = View.VISIBLE
                }

                // Builds "creator | group" and colours everything from the first bar to the end.
                // For creator "A" and group "B", sourceStr is "A | B", index is 2 and the span
                // covers "| B". indexOf finds the first bar, so a bar inside the creator name
                // moves the start of the colour.
                val sourceStr: String = vo.createByName + " | " + vo.groupName
                val index: Int = sourceStr.indexOf("|")
                var sp: SpannableString = SpannableString(sourceStr)
                var colorSpan = ForegroundColorSpan(ActivityCompat.getColor(activity, R.color.green_text))
                sp.setSpan(colorSpan, index, sourceStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tag.tvPublisher.text = sp

                //成绩发布状态
                if (vo.status == 9 && vo.isDisclose == 2) {
                    // The pending-publish label shows only when the item has ended (status 9) and
                    // isDisclose is 2.
                    tag.llItemState.visibility = View.VISIBLE
                    tag.tvItemState.text = "待发布成绩"
                } else {
                    tag.llItemState.visibility = View.GONE
                }

                //签到二维码
                if (StringUtils.isEmptyTrim(vo.qrUrl)) {
                    tag.llBottomBtn.visibility = View.GONE
                } else {
                    // The listener is set again on every bind, so a recycled row captures the
                    // current vo and not the one it showed before.
                    tag.llBottomBtn.visibility = View.VISIBLE
                    tag.llBottomBtn.setOnClickListener {
                        val bundle = Bundle()
                        // Training models 1 and 2 put type 2 and exam models 3 and 4 put type 1.
                        // Any other model puts no type at all, and the QR screen still gets the
                        // name and the pointId as a string.
                        if (vo.learnModel in 1..2) {
                            bundle.putInt("type", 2)
                        } else if (vo.learnModel in 3..4) {
                            bundle.putInt("type", 1)
                        }
                        bundle.putString("name", vo.title)
                        bundle.putString("releasePaperId", vo.pointId.toString())
                        TransitionUtil.startActivity(activity, ExamQrcodeActivity::class.java, bundle)
                    }
                }

                tag.llItem.setOnClickListener {
                    when (vo.learnModel) {
                        1, 2 -> { //培训课程
                            val bundle = Bundle()
                            // The course type is the reverse of learnModel: model 1 (online) sends
                            // type 2 and model 2 (on-site) sends type 1.
                            if(vo.learnModel == 1){
                                bundle.putInt("type",2)
                            }else{
                                bundle.putInt("type",1)
                            }
                            bundle.putLong("id", vo.pointId)
                            TransitionUtil.startActivity(activity, TrainCourseForAdminActivity::class.java, bundle)
                        }
                        3,4 -> { //考试
                            val bundle = Bundle()
                            // Exams pass pointId as a string under releasePaperId, while courses
                            // pass it as a long under id.
                            bundle.putString("releasePaperId", vo.pointId.toString())
                            TransitionUtil.startActivity(activity, ExamDetailForAdminActivity::class.java, bundle)
                        }
                    }

                }
            }
            1 -> {
                lateinit var tagOperate: ViewHolderOperate
                if (convertView == null) {
                    v = activity.layoutInflater.inflate(R.layout.train_item_admin_items_exam_operate, null)
                    tagOperate = ViewHolderOperate(v)
                    v.tag = tagOperate
                } else {
                    v = convertView!!
                    tagOperate = v.tag as ViewHolderOperate
                }

                // This code reads the result as -2 for ended, -1 for in progress and any other
                // value for not started. Later checks reuse time: time >= 0 counts as not started.
                val time = DateUtil.convertTimeToFormat(vo.startTime.time, vo.endTime.time, 0)
                if (time == -2) {
                    tagOperate.tvExamDate.text = "已结束"
                } else if (time == -1) {
                    tagOperate.tvExamDate.text = "进行中"
                } else {
                    tagOperate.tvExamDate.text = "未开始"
                }

                tagOperate.tvExamTitle.text = vo.title

                tagOperate.tvExamLevel.visibility = View.GONE
                tagOperate.tvExamType.text = "操作"

                tagOperate.tvExamTime.text = TrainDateUtil.adminTimeToStr(vo.startTime, vo.endTime)

                tagOperate.tvExamAddress.visibility = View.GONE

                // Joins the examiner names with "、" and then drops the trailing separator. Names
                // ["A","B"] give "A、B、" and then "A、B". An empty list leaves "", which the
                // isNotEmpty check keeps from being cut.
                var str = ""
                for (teacher in vo.checkTeacherList){
                    str += teacher.accountName+"、"
                }
                if(str.isNotEmpty()){
                    str = str.substring(0,str.length-1)
                }
                tagOperate.tvExamPublish.text = str
                // Only the item's creator, and only before it starts, gets the sign icon and a
                // click that opens examiner assignment. The current user id is converted to a long
                // to compare with createBy.
                if(vo.createBy == CommonCacheUtil.getUserId().toLong() && time >= 0){//自己创建的可以去指派考官
                    tagOperate.tvExamPublish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_publisher, 0, R.drawable.sign_icon, 0)
                    tagOperate.tvExamPublish.setOnClickListener {
                        val bundle = Bundle()
                        // The id goes in through putSerializable, not putLong as in the other
                        // bundles, so the receiving screen must read it in a matching way.
                        bundle.putSerializable("id", vo.pointId)
                        TransitionUtil.startActivity(activity, SkillExaminationTeacherActivity::class.java, bundle)
                    }
                }else{
                    tagOperate.tvExamPublish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_publisher, 0, 0, 0)
                    // An empty listener replaces any assignment click left on a recycled row, so
                    // that row no longer opens the screen.
                    tagOperate.tvExamPublish.setOnClickListener {  }
                }

                //评分中状态，可以去评分
                if (time == -1) {
                    // The action button shows only while the exam is in progress. It reads "去评分"
                    // when isCheckTeacher is 1 and "评分中" otherwise, and both open the same score
                    // list.
                    tagOperate.btnExamAction.visibility = View.VISIBLE
                    if(vo.isCheckTeacher == 1){
                        tagOperate.btnExamAction.text = "去评分"
                    }else{
                        tagOperate.btnExamAction.text = "评分中"
                    }
                    tagOperate.btnExamAction.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putLong("id", vo.pointId)
                        bundle.putString("title", vo.title)
                        // releaseBy passes the creator's id to the score list; the whole-card
                        // click below opens the same screen without it.
                        bundle.putLong("releaseBy",vo.createBy)
                        TransitionUtil.startActivity(activity, SkillScoreListForAdminActivity::class.java, bundle)
                    }
                }else{
                    tagOperate.btnExamAction.visibility = View.GONE
                }

                tagOperate.flItem.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putLong("id", vo.pointId)
                        bundle.putString("title", vo.title)
                        TransitionUtil.startActivity(activity, SkillScoreListForAdminActivity::class.java, bundle)
                }
            }
        }

        return v
    }

    override fun getItem(position: Int): GroupLearnItemRespDTO {
        return data.get(position)
    }

    /**
     * Every row reports id 0, so the ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Must stay equal to the number of distinct values getItemViewType returns (0 and 1), or
     * recycling can hand back a row of the wrong layout.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // learnModel 4 selects the operation-exam layout (type 1); every other model uses the
        // general card (type 0).
        return if (data.get(position).learnModel == 4) 1 else 0
    }

    /**
     * The parameter shadows the field, so this.data is the list the adapter shows. When
     * BaseUtil.isEmpty reports the incoming list empty, nothing is added and no refresh is
     * triggered.
     */
    fun addData(data: ArrayList<GroupLearnItemRespDTO>) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * Caches the general card's child views once per inflated row; getView stores it in the row's
     * tag and reads it back when the row is recycled.
     */
    inner class ViewHolder(var view: View) {
        var llItem = view.findViewById<LinearLayout>(R.id.ll_item)
        var llItemState = view.findViewById<LinearLayout>(R.id.ll_item_state)
        var tvItemState = view.findViewById<TextView>(R.id.tv_item_state)
        var tvItemType = view.findViewById<TextView>(R.id.tv_item_type)
        var tvDateState = view.findViewById<TextView>(R.id.tv_date_state)
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvDate = view.findViewById<TextView>(R.id.tv_date)
        var tvPlace = view.findViewById<TextView>(R.id.tv_place)
        var tvPublisher = view.findViewById<TextView>(R.id.tv_publisher)
        var llBottomBtn = view.findViewById<LinearLayout>(R.id.ll_bottom_btn)
    }

    /**
     * Caches the operation-exam card's child views in the same way, kept in the view tag of rows
     * that use that layout.
     */
    inner class ViewHolderOperate(view: View) {
        var flItem = view.findViewById<FrameLayout>(R.id.fl_item)
        var tvExamTitle = view.findViewById<TextView>(R.id.tv_exam_title)
        var tvExamDate = view.findViewById<TextView>(R.id.tv_exam_date)
        var tvExamTime = view.findViewById<TextView>(R.id.tv_exam_time)
        var tvExamLevel = view.findViewById<TextView>(R.id.tv_exam_level)
        var tvExamState = view.findViewById<TextView>(R.id.tv_exam_state)
        var tvExamType = view.findViewById<TextView>(R.id.tv_exam_type)
        var tvExamAddress = view.findViewById<TextView>(R.id.tv_exam_address)
        var tvExamPublish = view.findViewById<TextView>(R.id.tv_exam_publish)
        var btnExamAction = view.findViewById<Button>(R.id.btn_exam_action)
        var vMask = view.findViewById<View>(R.id.v_mask)
    }

}
