/*
 * Binds a list of group study records to two row layouts. Records whose learnModel is 4 (operation
 * exams) use the operate-exam layout, and every other record uses the general training-record
 * layout. getItemViewType picks the layout, and getView inflates or recycles a row and fills it
 * through the matching holder class. The private helpers isOverdue and getItemStatus set the tag
 * colour and status text by comparing each record's own systemTime with its startTime and endTime.
 * The adapter shares the data list passed to its constructor, and addData appends to that same
 * list before asking the list view to redraw.
 */
package com.evnotra.train.team.adapter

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
import com.evnotra.interact.vo.train.AppGroupStudyRecordRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.exam.ExamRecordsActivity
import com.evnotra.train.exam.ExamReportForOperateActivity
import com.evnotra.train.study.TrainCourseInfoBoardActivity

/**
 * activity supplies the inflater, drawables and toasts, and is the context for starting screens.
 * data is held by reference, so outside changes to the list appear after the next
 * notifyDataSetChanged.
 */
class TeamTrainRecordAdapter(var activity: BaseActivity,
                             var data: ArrayList<AppGroupStudyRecordRespDTO>) : BaseAdapter() {


    override fun getItem(position: Int): AppGroupStudyRecordRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids come from pointId, the same value passed as releaseId, releasePaperId or id when
        // a row is tapped.
        return data[position].pointId
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getViewTypeCount(): Int {
        // Must stay equal to the number of distinct values getItemViewType returns (0 and 1). The
        // list view keeps one recycle pool per type and needs every type to be below this count.
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // Only learnModel 4 maps to type 1. For example, learnModel 3 gives 0 and shares the
        // general layout with training sessions.
        var type = 0
        val vo = data[position]
        //1=在线培训，2=现场培训，3=理论考试，4=操作考试
        if (vo.learnModel == 4) {
            type = 1
        }
        return type
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val vo = getItem(position)
        // A recycled convertView always comes from a row of the same type, so the tag cast to the
        // holder class below matches the layout that was inflated.
        when (getItemViewType(position)) {
            0 -> {
                val vh: ViewHolder
                if (convertView == null) {
                    // Inflating with a null parent means the root's layout params from the XML are
                    // not applied.
                    convertView = activity.layoutInflater.inflate(R.layout.train_item_team_train_record, null)
                    vh = ViewHolder(convertView)
                    convertView.tag = vh
                } else {
                    vh = convertView.tag as ViewHolder
                }

                // Recycled rows keep the previous record's visibility settings, so the branches
                // below set each view's visibility explicitly instead of relying on the layout
                // defaults.
                vh.vMask.visibility = View.GONE
                when (vo.learnModel) {
                    1 -> {
                        vh.tvTrainTag.text = "在线培训"
                        //已结束的场次显示灰色
                        if (isOverdue(position)) {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                        vh.llAddress.visibility = View.GONE
                    }
                    2 -> {
                        vh.tvTrainTag.text = "现场培训"

                        //已结束的场次显示灰色
                        if (isOverdue(position)) {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                        vh.llAddress.visibility = View.VISIBLE
                        vh.tvAddress.text = vo.place
                    }
                    3 -> {
                        vh.tvTrainTag.text = "理论考试"

                        //已结束的场次显示灰色
                        if (isOverdue(position)) {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                        }
                        vh.llAddress.visibility = View.GONE
                    }
                    4 -> {
                        vh.tvTrainTag.text = "操作考试"

                        //已结束的场次显示灰色
                        if (isOverdue(position)) {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                        }
                        vh.llAddress.visibility = View.VISIBLE
                        vh.tvAddress.text = vo.place
                    }
                    else -> {
                        // A learnModel outside 1 to 4 gets an empty tag, coloured pink unless the
                        // record is overdue.
                        vh.tvTrainTag.text = ""
                        //已结束的场次显示灰色
                        if (isOverdue(position)) {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            vh.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink)
                        }
                        vh.llAddress.visibility = View.GONE
                    }
                }

                vh.tvTrainName.text = vo.title
                //培训时间
                if (vo.timeControll == 0) {
                    //表示长期有效
                    vh.tvTime.text = "长期有效"
                } else {
                    // Any timeControll other than 0 shows the bounded window, with start and end
                    // formatted in the same year-to-minute pattern.
                    vh.tvTime.text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.startTime)} ~ ${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime)}"
                }

                //状态显示
                vh.tvTrainStatus.text = getItemStatus(position)
                vh.tvTrainStatus.visibility = View.GONE

                // Both score views are hidden first, so only the theory-exam branch below can turn
                // one of them on.
                vh.tvNoSeeScore.visibility = View.GONE
                vh.tvRealScores.visibility = View.GONE

                //显示考试的得分情况或待办情况
                if (vo.learnModel == 3) {
                    //isDisclose 0=不公布，1=公布考试成绩 viewResult查看分数 0不显示。1显示
                    vh.llToDo.visibility = View.VISIBLE

                    // With results disclosed, a viewResult of 0 shows only the hidden-score notice
                    // and removes the to-do row. Any other viewResult shows the score and a pass
                    // mark. For example, score 60 with passScore 60 counts as passed, since the
                    // comparison is >=.
                    if (vo.isDisclose == 1) {
                        if (vo.viewResult == 0) {
                            vh.tvNoSeeScore.visibility = View.VISIBLE
                            vh.llToDo.visibility = View.GONE
                        } else {
                            vh.tvRealScores.visibility = View.VISIBLE
                            // The unit is wrapped in two small tags so it renders smaller than the
                            // number.
                            vh.tvRealScores.text = Html.fromHtml("${vo.score}<small><small>分</small></small>")

                            if (vo.score >= vo.passScore) {
                                vh.tvToDo.text = "已通过"
                                vh.ivToDo.setImageResource(R.drawable.pass_icon)
                            } else {
                                vh.tvToDo.text = "未通过"
                                vh.ivToDo.setImageResource(R.drawable.notpass_icon)
                            }
                        }
                    } else {
                        // Undisclosed results leave the to-do row visible with a pending label and
                        // icon, and no score is shown.
                        vh.tvToDo.text = "成绩待公布"
                        vh.ivToDo.setImageResource(R.drawable.wait_icon)
                    }

                } else {
                    vh.tvRealScores.visibility = View.GONE
                    vh.llToDo.visibility = View.GONE
                }

                // A new listener replaces the old one on every bind. It captures the vo of the
                // current position rather than that of the record the view last showed.
                convertView!!.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(it: View?) {
                        //1=在线培训，2=现场培训 跳转到培训详情，3=理论考试 跳转到考试 releaseId是场次ID
                        when (vo.learnModel) {
                            1, 2 -> {
                                val bundle = Bundle()
                                bundle.putLong("releaseId", vo.pointId)
                                TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity::class.java, bundle)
                            }
                            3 -> {
                                //跳转到考试
                                if (vo.status == 0) {
                                    val bundle = Bundle()
                                    bundle.putLong("releasePaperId", vo.pointId)
                                    bundle.putLong("releaseStudentId", vo.releaseStudentId)
                                    TransitionUtil.startActivity(activity, ExamInstructionsActivity::class.java, bundle)
                                } else {
                                    if (vo.isDisclose == 1) {
                                        val bundle = Bundle()
                                        bundle.putLong("releasePaperId", vo.pointId)
                                        TransitionUtil.startActivity(activity, ExamRecordsActivity::class.java, bundle)
                                    } else {
                                        activity.showToast("成绩尚未公布～")
                                    }
                                }

                            }
                        }
                    }
                })

            }

            1 -> {
                val vhOperate: ViewHolderOperate
                if (convertView == null) {
                    convertView = activity.layoutInflater.inflate(R.layout.train_item_nurse_finish_exam_operate, null)
                    vhOperate = ViewHolderOperate(convertView)
                    convertView.tag = vhOperate
                } else {
                    vhOperate = convertView.tag as ViewHolderOperate
                }
                //这个是操作

                //level
                vhOperate.tvExamLevel.visibility = View.GONE

                vhOperate.tvExamType.text = "操作"
                vhOperate.tvExamAddress.visibility = View.VISIBLE
                vhOperate.tvExamAddress.text = vo.place

                vhOperate.tvExamTitle.text = vo.title
                // Unlike the general layout, this row always shows a start-to-end range, even when
                // timeControll is 0, and reads both times as epoch milliseconds.
                vhOperate.tvExamTime.text = "${DateUtil.timeMillis2TimeStr2(vo.startTime.time)}至${DateUtil.timeMillis2TimeStr2(vo.endTime.time)}"

                //分数 9已公布
                if (vo.publishResultStatus == 9) {
                    //有分数
                    vhOperate.llScore.visibility = View.VISIBLE
                    // Only publishResultStatus 9 reveals the score. Any other value hides the
                    // score block and shows the pending label instead.
                    vhOperate.tvWaitScore.visibility = View.GONE
                    vhOperate.tvExamScore.text = "${vo.score}"
                    vhOperate.tvExamFen.text = "分"
                    vhOperate.tvExamPass.text = ""
                } else {
                    vhOperate.llScore.visibility = View.GONE
                    vhOperate.tvWaitScore.visibility = View.VISIBLE
                    vhOperate.tvWaitScore.text = "待公布"
                }

                // The action button is hidden on every bind, and the whole root frame is the tap
                // target.
                vhOperate.btnExamAction.visibility = View.GONE

                vhOperate.flLayoutRoot.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        //查看操作考试报告
                        val bundle = Bundle()
                        // The report screen receives the record's pointId under the key id.
                        bundle.putLong("id", vo.pointId)
                        TransitionUtil.startActivity(activity, ExamReportForOperateActivity::class.java, bundle)
                    }
                })


            }
        }


        // Both branches assign convertView, and getItemViewType only returns 0 or 1, so it is
        // non-null here.
        return convertView!!

    }

    /**
     * 添加数据
     */
    fun addData(extras: List<AppGroupStudyRecordRespDTO>) {
        // An empty list returns early, so no redraw is triggered.
        if (BaseUtil.isEmpty(extras)) return
        data.addAll(extras)
        // Must run on the main thread after the list changes, so that the list view re-reads
        // getCount and rebinds its rows.
        notifyDataSetChanged()
    }


    /**
     * 这次培训是否过期（已结束）
     */
    private fun isOverdue(position: Int): Boolean {
        val vo = getItem(position)

        //当前系统时间在结束时间之前，或状态为2，则未过期
        if (vo.systemTime.before(vo.endTime) || vo.status == 2)
            // A record counts as ended only when its systemTime is at or after endTime and its
            // status is not 2. For example, systemTime after endTime with status 2 still returns
            // false and keeps the coloured tag. A systemTime exactly equal to endTime with status
            // 1 returns true.
            return false

        return true
    }

    /**
     * 获取培训的活动状态
     */
    private fun getItemStatus(position: Int): String {
        // Comparisons use the record's own systemTime, not the device clock, and the empty string
        // is returned when no case below assigns a label.
        var statusStr = ""
        val vo = getItem(position)

        //如果系统时间在开始时间之前，即未开始
        if (vo.systemTime.before(vo.startTime)) {
            statusStr = "未开始"
        }
        //如果系统时间在开始时间之后，且在结束时间之前，即进行中
        else if (vo.systemTime.after(vo.startTime) && vo.systemTime.before(vo.endTime)) {
            // Within the running window, learnModel 1 and 2 map status 0, 1 and 2 to not studied,
            // studying and studied. Models 3 and 4 map 0 or 1 to not taken and 2 to taken. Any
            // other model or status leaves the string empty.
            when (vo.learnModel) {
                1, 2 -> {
                    if (vo.status == 0) {
                        statusStr = "未学"
                    } else if (vo.status == 1) {
                        statusStr = "学习中"
                    } else if (vo.status == 2) {
                        statusStr = "已学"
                    }
                }
                3, 4 -> {
                    if (vo.status == 0 || vo.status == 1) {
                        statusStr = "未考"
                    } else if (vo.status == 2) {
                        statusStr = "已考"
                    }
                }
                else -> {
                }
            }
        }
        //其余情况，即已过期
        else {
            // Both before and after are strict, so a systemTime exactly equal to startTime lands
            // here and is reported as expired, as does any time at or after endTime.
            statusStr = "已过期"
        }
        return statusStr
    }


    /**
     * Caches the general row's child views once per inflated row, so rebinding skips findViewById.
     * Each cast throws if the layout holds a different view type at that id.
     */
    class ViewHolder(view: View) {
        var vMask: View
        var tvTrainTag: TextView
        var tvTrainStatus: TextView
        var llToDo: LinearLayout
        var ivToDo: ImageView
        var tvToDo: TextView
        var tvTrainName: TextView
        var llTime: LinearLayout
        var tvTime: TextView
        var llAddress: LinearLayout
        var tvAddress: TextView
        var tvRealScores: TextView
        var tvNoSeeScore: TextView

        init {
            // vMask stays a plain View because only its visibility is ever changed.
            vMask = view.findViewById(R.id.v_mask)
            tvTrainTag = view.findViewById(R.id.tv_train_tag) as TextView
            tvTrainStatus = view.findViewById(R.id.tv_train_status) as TextView
            llToDo = view.findViewById(R.id.ll_to_do) as LinearLayout
            ivToDo = view.findViewById(R.id.iv_to_do) as ImageView
            tvToDo = view.findViewById(R.id.tv_to_do) as TextView
            tvTrainName = view.findViewById(R.id.tv_train_name) as TextView
            llTime = view.findViewById(R.id.ll_time) as LinearLayout
            tvTime = view.findViewById(R.id.tv_time) as TextView
            llAddress = view.findViewById(R.id.ll_address) as LinearLayout
            tvAddress = view.findViewById(R.id.tv_address) as TextView
            tvRealScores = view.findViewById(R.id.tv_real_scores) as TextView
            tvNoSeeScore = view.findViewById(R.id.tv_no_see_score) as TextView
        }
    }

    /**
     * Does the same caching for the operate-exam row. fl_layout_root must be a FrameLayout, since
     * it receives the row's click listener.
     */
    class ViewHolderOperate(convertView: View) {

        var flLayoutRoot: FrameLayout
        var tvExamTitle: TextView

        //分数
        var llScore: LinearLayout
        var tvExamScore: TextView
        var tvExamFen: TextView
        var tvExamPass: TextView
        var tvWaitScore: TextView

        var tvExamLevel: TextView
        var tvExamType: TextView
        var tvExamTime: TextView
        var tvExamAddress: TextView

        var btnExamAction: Button

        init {
            flLayoutRoot = convertView.findViewById(R.id.fl_layout_root) as FrameLayout
            tvExamTitle = convertView.findViewById(R.id.tv_exam_title) as TextView

            llScore = convertView.findViewById(R.id.ll_score) as LinearLayout
            tvExamScore = convertView.findViewById(R.id.tv_exam_score) as TextView
            tvExamFen = convertView.findViewById(R.id.tv_exam_fen) as TextView
            tvExamPass = convertView.findViewById(R.id.tv_exam_pass) as TextView
            tvWaitScore = convertView.findViewById(R.id.tv_wait_score) as TextView


            tvExamLevel = convertView.findViewById(R.id.tv_exam_level) as TextView
            tvExamType = convertView.findViewById(R.id.tv_exam_type) as TextView
            tvExamTime = convertView.findViewById(R.id.tv_exam_time) as TextView
            tvExamAddress = convertView.findViewById(R.id.tv_exam_address) as TextView

            btnExamAction = convertView.findViewById(R.id.btn_exam_action) as Button

        }
    }
}
