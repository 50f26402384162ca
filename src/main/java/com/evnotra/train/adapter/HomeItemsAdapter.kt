/*
 * Renders the training home list and keeps its time labels live, choosing between two row layouts:
 * notice rows for some training announcements and standard rows for courses, exams and similar
 * items. On construction the adapter takes a server time from the first item that has one and
 * ticks it forward every second through a Handler, so countdowns start from a moving clock. Each
 * standard row derives a not-started, in-progress or ended state, starts a CountDownTimer on its
 * date label when needed, and stores it per TextView so a recycled row cancels its old timer. When
 * a countdown ends it sends a local broadcast asking for a reload, and the owner should call
 * cancelAllTimers and removeSystemTimer when the list goes away.
 */
package com.evnotra.train.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.HomePageRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.exam.ExamRecordsActivity
import com.evnotra.train.standard.AfterDepartmentSummaryActivity
import com.evnotra.train.standard.SelfSummaryActivity
import com.evnotra.train.study.TrainCourseInfoBoardActivity
import com.evnotra.train.utils.OptExamAction

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class HomeItemsAdapter(
        private val activity: BaseActivity,
        private val list: List<HomePageRespDTO>
): BaseAdapter(){

    /**
     * Row states passed to OptExamAction.toOptExam and compared within getView; they differ from
     * the 0/1/2 codes that hasState returns.
     */
    val START = 1
    val NOT_START = 2
    val END = 3

    /**
     * Adapter-wide clock, taken from an item's systemTime and advanced one second per tick by
     * runnable; countdown lengths are measured from it.
     */
    private var systemDate: Date? = null
    /**
     * One timer per date TextView, so when a row view is reused getView can find and cancel the
     * timer left from its previous item.
     */
    private val countDownTimeMap = HashMap<TextView, MyCountDownTimer>()

    private val handler = Handler()
    /**
     * Reposts itself every 1000 ms while systemDate is set, so there is a single repeating chain;
     * if systemDate is null the chain stops.
     */
    private val runnable = object: Runnable {
        override fun run() {
            if (systemDate != null) {
                systemDate!!.time = systemDate!!.time + 1000
                handler.postDelayed(this, 1000)
            }
        }
    }

    private var manager: LocalBroadcastManager? = null

    /**
     * The broadcast manager must exist before any timer can finish, and the clock is started at
     * once so the first getView already has a systemDate.
     */
    init {
         manager = LocalBroadcastManager.getInstance(activity)
        resetSystemTime()
    }

    /**
     * Cancels any pending tick first so that calling this again does not start a second chain that
     * would advance the clock twice per second. It uses the first item with a systemTime; if no
     * item has one, systemDate keeps its previous value but no tick is scheduled.
     */
    fun resetSystemTime() {
        removeSystemTimer()
        for (vo in list) {
            if (vo.systemTime != null) {
                systemDate = vo.systemTime
                handler.postDelayed(runnable, 1000)
                break
            }
        }
    }

    fun removeSystemTimer() {
        handler.removeCallbacks(runnable)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): HomePageRespDTO {
        return list[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**区分通知*/
    override fun getItemViewType(position: Int): Int {
        // Returns 0 (notice layout) only when type is 4, 12 or 13 and optionType is 1, 6 or 501;
        // all other items use layout 1. Any value returned here must stay below getViewTypeCount.
        val vo = list[position]
        /**规培、学习发布通知*/
        return if (vo.type == 4 || vo.type == 12 || vo.type == 13) {
            if (vo.homePageExtendVO.optionType == 1 || vo.homePageExtendVO.optionType == 6 || vo.homePageExtendVO.optionType == 501)
                0
            else
                1
        } else {
            1
        }
    }

    /**
     * Must match the two values getItemViewType can return, or the list would hand a row view to
     * the wrong holder cast.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)

        // Each branch reuses convertView only for its own view type, which the list guarantees
        // through getItemViewType, so the tag cast matches the holder.
        when(getItemViewType(position)) {

            0 -> {
                val view: View
                val tagNotice: ViewHolderNotice
                if (convertView == null) {
                    view = activity.layoutInflater.inflate(R.layout.train_item_home_items_notice, null)
                    tagNotice = ViewHolderNotice(view)
                    view.tag = tagNotice
                } else {
                    view = convertView
                    tagNotice = view.tag as ViewHolderNotice
                }

                // Only types 4, 12 and 13 can reach this layout, so these three cases cover every
                // notice row.
                when(vo.type) {
                    4 -> tagNotice.tvItemType1.text = "规培"
                    12 -> tagNotice.tvItemType1.text = "实习培训"
                    13 -> tagNotice.tvItemType1.text = "进修培训"
                }

                tagNotice.tvNoticeTitle.text = vo.content
                // Reset before the branches because the view may be recycled from a row whose
                // state label was shown.
                tagNotice.tvNoticeState.visibility = View.GONE
                // Every path below sets or clears the click listener, so a recycled view never
                // keeps the previous item's action. optionType 1 falls through to the final else
                // and opens the after-department summary.
                if (vo.homePageExtendVO.optionType == 6) {
                    if (vo.doStatus == 0) {
                        tagNotice.tvNoticeState.visibility = View.VISIBLE
                        tagNotice.tvNoticeState.text = "待填写"
                        tagNotice.tvNoticeState.setTextColor(activity.resources.getColor(R.color.main_blue))
                        val drawable1 = activity.resources.getDrawable(R.drawable.right_arrow_gray)
                        tagNotice.tvNoticeState.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null)
                        tagNotice.tvNoticeState.compoundDrawablePadding = BaseUtil.dip2px(activity, 8f)
                        view.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putString("departName", vo.homePageExtendVO.deptName)
                            TransitionUtil.startActivity(activity, SelfSummaryActivity::class.java, bundle)
                        }
                    } else {
                        view.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putString("departName", vo.homePageExtendVO.deptName)
                            bundle.putString("trainBusiness", vo.type.toString())
                            TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity::class.java, bundle)
                        }
                    }
                } else if (vo.homePageExtendVO.optionType == 501){
                    tagNotice.tvNoticeState.visibility = View.VISIBLE
                    tagNotice.tvNoticeState.text = "待填写"
                    tagNotice.tvNoticeState.setTextColor(activity.resources.getColor(R.color.c4_color))
                    // Clears any arrow drawable a recycled optionType 6 row may have left. The row
                    // is made not clickable.
                    tagNotice.tvNoticeState.setCompoundDrawables(null, null, null, null)
                    view.setOnClickListener(null)
                } else {
                    view.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putLong("id", vo.releationId)
                        bundle.putString("departName", vo.homePageExtendVO.deptName)
                        bundle.putString("trainBusiness", vo.type.toString())
                        TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity::class.java, bundle)
                    }
                }

                return view
            }

            else -> {
                val view: View
                val tag: ViewHolder
                if (convertView == null) {
                    view = activity.layoutInflater.inflate(R.layout.train_item_home_items, null)
                    tag = ViewHolder(view)
                    view.tag = tag
                } else {
                    view = convertView
                    tag = view.tag as ViewHolder
                }

                // Recycled views may still show the expired mask, so it is hidden before the state
                // is worked out again.
                tag.vMask.visibility = View.GONE
                tag.tvTitle.text = vo.content
                /**长期课程显示*/
                if (vo.type == 6) {
                    if (vo.homePageExtendVO.timeControll == 0) {
                        tag.tvTime.text = "长期"
                    } else {
                        tag.tvTime.text = dateTimeToStr(vo.startTime, vo.endTime)
                    }
                } else {
                    tag.tvTime.text = dateTimeToStr(vo.startTime, vo.endTime)
                }

                if (BaseUtil.isEmpty(vo.address)) {
                    tag.tvAddress.visibility = View.GONE
                } else {
                    tag.tvAddress.visibility = View.VISIBLE
                    tag.tvAddress.text = vo.address
                }

                // Background is chosen by subType 1 to 4. Other subTypes get no new background
                // here.
                tag.tvType.text = vo.trainModelName
                when (vo.subType) {
                    1 -> tag.tvType.setBackgroundResource(R.drawable.bg_train_tag_pink)
                    2 -> tag.tvType.setBackgroundResource(R.drawable.bg_train_tag_green)
                    3 -> tag.tvType.setBackgroundResource(R.drawable.bg_train_tag_orange)
                    4 -> tag.tvType.setBackgroundResource(R.drawable.bg_train_tag_purple)
                }

                tag.tvLevel.text = vo.tagName
                // This changes the background drawable in place. It is mutated first so its
                // state is not shared and the color stays on this row.
                val drawable = tag.tvLevel.background.mutate() as GradientDrawable
                when(vo.type) {
                    1, 8 -> drawable.setColor(Color.parseColor("#5BC1A7"))
                    2 -> drawable.setColor(Color.parseColor("#FC9B69"))
                    3 -> drawable.setColor(Color.parseColor("#E4869E"))
                    4 -> drawable.setColor(Color.parseColor("#8688EB"))
                    5, 6, 7, 9 -> drawable.setColor(Color.parseColor("#7B97E2"))
                    10 -> drawable.setColor(Color.parseColor("#D9BD75"))
                    11 -> drawable.setColor(Color.parseColor("#8278B5"))
                    else -> drawable.setColor(ActivityCompat.getColor(activity, R.color.main_blue))
                }
                // Sets the mutated drawable back on the view; the color applies to this row only.
                tag.tvLevel.background = drawable

                // Sign-up takes priority over scan sign-in when both flags are 1.
                tag.tvState.visibility = View.GONE
                if (vo.homePageExtendVO.needSignUp == 1) {
                    tag.tvState.visibility = View.VISIBLE
                    tag.tvState.text = "报名"
                } else if (vo.homePageExtendVO.scanSignIn == 1) {
                    tag.tvState.visibility = View.VISIBLE
                    tag.tvState.text = "签到"
                }

                // Cancel the timer left on this TextView by an earlier item and blank the text, so
                // an old tick cannot overwrite this row's label.
                val tc = countDownTimeMap[tag.tvDate]
                tag.tvDate.text = ""
                tc?.cancel()

                // Stays 0 when any of the three times is null. In that case no branch below runs
                // and the date label stays blank.
                var state = 0
                if (vo.systemTime != null && vo.startTime != null && vo.endTime != null) {
                    // State comes from the item's own systemTime, while countdown lengths below
                    // use the ticking systemDate.
                    if (hasState(vo.systemTime, vo.startTime, vo.endTime) == 1) {
                        state = START
                        tag.tvDate.setTextColor(ActivityCompat.getColor(activity, R.color.main_blue))
                        tag.tvDate.text = "进行中"
                        // Progress is treated as a fraction: 0.456 gives 45.6, formatted with no
                        // decimals as 46, so the label reads as 46 percent learned. When this
                        // label is shown no end countdown is started.
                        if (vo.progress > 0){//进行中翻牌课程 显示学习进度
                            tag.tvDate.text = "已学"+ String.format("%.0f", vo.progress*100)+"%"
                        } else if (!DateUtil.is24hourAfter(vo.systemTime, vo.endTime)) {
                            val time = DateUtil.getDistanceTimeLong(systemDate, vo.endTime)
                            val cdu = MyCountDownTimer(time, 1000, tag.tvDate, 1)
                            cdu.start()
                            // Replaces any entry for this TextView, so the map keeps only the
                            // timer now running on the row.
                            countDownTimeMap[tag.tvDate] = cdu
                        }
                    } else if (hasState(vo.systemTime, vo.startTime, vo.endTime) == 0) {
                        state = NOT_START
                        tag.tvDate.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red))
                        tag.tvDate.text = "未开始"
                        // Counts down to the start time from the adapter clock; type 0 makes the
                        // timer use start wording.
                        val time = DateUtil.getDistanceTimeLong(systemDate, vo.startTime)
                        val cdu = MyCountDownTimer(time, 1000, tag.tvDate, 0)
                        cdu.start()
                        countDownTimeMap[tag.tvDate] = cdu
                    } else {
                        state = END
                        // doStatus 9 marks the item as done. Otherwise the item is shown as
                        // expired and the mask covers the row.
                        if (vo.doStatus == 9) {    //已完成
                            tag.tvDate.setTextColor(ActivityCompat.getColor(activity, R.color.green_font))
                            tag.tvDate.text = "已完成"
                        } else {
                            tag.tvDate.setTextColor(ActivityCompat.getColor(activity, R.color.c4_color))
                            tag.tvDate.text = "已过期"
                            tag.vMask.visibility = View.VISIBLE
                        }
                    }
                }
                // Hide all score views first so a recycled row never shows the previous item's
                // result.
                tag.tvScore.visibility = View.GONE
                tag.tvFen.visibility = View.GONE
                tag.tvPass.visibility = View.GONE
                tag.tvWaitScore.visibility = View.GONE

                if (vo.subType == 1 || vo.subType == 2) {
                    tag.tvScore.visibility = View.GONE
                    tag.tvFen.visibility = View.GONE
                    tag.tvPass.visibility = View.GONE
                    tag.tvWaitScore.visibility = View.GONE
                } else {
                    // A score of zero or more means a result exists. passScore is compared
                    // inclusively: passScore 60 and score 60.0 gives a pass, and the score shows
                    // as 60.0.
                    if (vo.score >= 0) {
                        if (vo.homePageExtendVO.viewResult == 0) {
                            tag.tvPass.visibility = View.VISIBLE
                            tag.tvPass.text = "无法查看成绩"
                        } else {
                            tag.tvScore.visibility = View.VISIBLE
                            tag.tvFen.visibility = View.VISIBLE
                            tag.tvPass.visibility = View.VISIBLE
                            tag.tvScore.setTextColor(activity.resources.getColor(R.color.font_price_red))
                            tag.tvScore.text = String.format("%.1f", vo.score)
                            tag.tvPass.visibility = View.VISIBLE
                            if (vo.homePageExtendVO.passScore <= vo.score) {
                                tag.tvPass.text = "及格"
                            } else {
                                tag.tvPass.text = "不及格"
                            }
                        }
                    } else {
                        if (vo.missTrainFlag == 1){
                            tag.tvPass.visibility = View.VISIBLE
                            tag.tvPass.text = "缺考"
                        } else {
                            if (vo.doStatus == 9) {
                                tag.tvWaitScore.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // The action button is hidden for every item type.
                tag.btnAction.visibility = View.GONE

                // A later setOnClickListener replaces an earlier one. The order of these
                // assignments decides which action wins, and the expired check after this block
                // overrides all of them.
                when (vo.subType) {
                    1 -> {
                        view.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("releaseId", vo.homePageExtendVO.rcId)
                            TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity::class.java, bundle)
                        }
                        // A not-started course replaces the open-course action with a toast.
                        if (state == NOT_START) {
                            view.setOnClickListener { activity.showToast("该课程尚未开始，您无法学习～") }
                        }
                    }
                    2 -> {
                        view.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("releaseId", vo.homePageExtendVO.rcId)
                            TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity::class.java, bundle)
                        }
                    }
                    3 -> {
                        view.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                            bundle.putLong("releaseStudentId", vo.homePageExtendVO.rsId)
                            TransitionUtil.startActivity(activity, ExamInstructionsActivity::class.java, bundle)
                        }

                        // With a score the row opens the exam report instead of the instructions.
                        // A completed exam without a score and not marked missed only shows a
                        // toast.
                        if (vo.score >= 0) {
                            view.setOnClickListener {
                                val bundle = Bundle()
                                bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                                bundle.putString("examTitle", "考试报告")
                                TransitionUtil.startActivity(activity, ExamRecordsActivity::class.java, bundle)
                            }
                        }  else if (vo.missTrainFlag != 1) {
                            if (vo.doStatus == 9) {
                                view.setOnClickListener { activity.showToast("成绩尚未公布～") }
                            }
                        }
                    }
                    4 -> {
                        view.setOnClickListener {
                            // Type 4 items pass rpId, and all other items pass releationId,
                            // together with the derived row state.
                            if (vo.type == 4) {
                                OptExamAction.toOptExam(activity, state, vo.homePageExtendVO.rpId)
                            } else {
                                OptExamAction.toOptExam(activity, state, vo.releationId)
                            }
                        }
                    }
                    else -> {}
                }

                // Tests the label set just above, which reads expired only in the END branch when
                // doStatus is not 9. The label was blanked earlier, so old text from a recycled
                // row cannot match.
                if (tag.tvDate.text.toString().trim { it <= ' ' } == "已过期") {
                    // 规培且 optionType 为 3 的过期事项不加遮罩，仍可点击
                    if (vo.type == 4 && vo.homePageExtendVO.optionType == 3) {
                        tag.vMask.visibility = View.GONE
                    } else {
                        // Replaces whatever listener was set above, so an expired row only shows a
                        // toast.
                        view.setOnClickListener { activity.showToast("该事项已过期～") }
                    }
                }

                return view
            }
        }
    }

    /**
     * Returns 0 before the start, 1 when strictly between start and end, and 2 in every other
     * case.
     */
    private fun hasState(systemDate: Date, startDate: Date, endDate: Date): Int {
        if (systemDate.before(startDate)) {
            return 0
        } else if (systemDate.after(startDate) && systemDate.before(endDate)) {
            return 1
        } else {
            return 2
        }
    }

    /**
     * Returns an empty string if either date is null. Dates on the same calendar day, compared as
     * yyyyMMdd, show the end as time only, for example a start of 09:00 and an end of 11:30 give
     * the full start date and time, then a dash, then 11:30; otherwise both ends show the full
     * date and time.
     */
    private fun dateTimeToStr(startDate: Date?, endDate: Date?): String {
        var str = ""
        if (startDate != null && endDate != null) {
            val fmt = SimpleDateFormat("yyyyMMdd")
            val startDay = fmt.format(startDate)
            val endDay = fmt.format(endDate)
            if (startDay == endDay) {
                val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm")
                val end = SimpleDateFormat("HH:mm")
                val startText = formatter.format(startDate)
                val endText = end.format(endDate)
                str = "$startText — $endText"
            } else {
                val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm")
                val startText = formatter.format(startDate)
                val endText = formatter.format(endDate)
                str = "$startText — $endText"
            }
        }
        return str
    }

    /**
     * Cancels every stored timer, ignoring any exception from a single entry so the rest are still
     * cancelled, then clears the map. After this, rows start fresh timers when they are bound
     * again.
     */
    fun cancelAllTimers() {
        val it = countDownTimeMap.entries.iterator()
        while (it.hasNext()) {
            try {
                val pairs = it.next() as Map.Entry<*, *>
                val tc = pairs.value as MyCountDownTimer
                tc.cancel()
            } catch (e: Exception) {
            }

        }
        countDownTimeMap.clear()
    }

    /**
     * Looks up the row's child views once when the layout is inflated; getView then reuses them
     * through the view tag.
     */
    private class ViewHolder(view: View) {
        val tvScore: TextView = view.findViewById(R.id.tv_score)
        val tvFen: TextView = view.findViewById(R.id.tv_fen)
        val tvPass: TextView = view.findViewById(R.id.tv_pass)
        val tvWaitScore: TextView = view.findViewById(R.id.tv_wait_score)

        val tvTitle: TextView = view.findViewById(R.id.tv_title)     //标题
        val tvTime: TextView = view.findViewById(R.id.tv_time)       //日期
        val tvLevel: TextView = view.findViewById(R.id.tv_level)     //活动级别
        val tvState: TextView = view.findViewById(R.id.tv_state)     //左下角标签
        val tvDeptName: TextView = view.findViewById(R.id.tv_dept_name)     //科室
        val tvType: TextView = view.findViewById(R.id.tv_type)       //培训项目类型
        val tvDate: TextView = view.findViewById(R.id.tv_date)       //右下角倒计时
        val tvAddress: TextView = view.findViewById(R.id.tv_address) //地点
        val btnAction: Button = view.findViewById(R.id.btn_action)   //右下角按钮
        val vMask: View = view.findViewById(R.id.v_mask)             //颜色遮罩
    }

    private class ViewHolderNotice(view: View) {
        val tvNoticeState: TextView = view.findViewById(R.id.tv_notice_state)     //通知状态
        val tvNoticeTitle: TextView = view.findViewById(R.id.tv_notice_title)     //通知标题
        val tvItemType1: TextView = view.findViewById(R.id.tv_item_type1)         //最左上类型
    }

    /**
     * Inner so that onFinish can reach the adapter's broadcast manager. Type 0 counts to a start
     * time and type 1 to an end time.
     */
    private inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, tv: TextView, type: Int) : CountDownTimer(millisInFuture, countDownInterval) {
        internal var countDownInterval = countDownInterval
        internal var tv = tv
        internal var type = type

        /**
         * Splits the remaining time into whole units: 93,784,000 ms is 93784 s, giving 1 day, 2
         * hours and 3 minutes. Type 0 shows days only when there is at least one. Type 1 never
         * shows days, so only the hour within the day (0 to 23) appears.
         */
        override fun onTick(millisUntilFinished: Long) {
            val s = millisUntilFinished / 1000
            val day = s / 3600 / 24
            val hour = s / 3600 % 24
            val minute = s / 60 % 60
            val second = s % 60
            if (type == 0) {
                if (day == 0L) {
                    tv.text = String.format("%d小时%02d分后开始", hour, minute)
                } else {
                    tv.text = String.format("%d天%d小时%02d分后开始", day, hour, minute)
                }
            } else if (type == 1) {
                tv.text = String.format("%d小时%02d分后结束", hour, minute)
            }
        }

        /**
         * Shows a refresh prompt, then broadcasts RELOAD_HOME_TRAIN_ITEMS locally so that a
         * listening screen can reload the list and get fresh states.
         */
        override fun onFinish() {
            if (type == 0) {
                tv.text = "已开始，请刷新状态"
            } else if (type == 1) {
                tv.text = "已结束，请刷新状态"
            }

            val intent = Intent()
            intent.action = "RELOAD_HOME_TRAIN_ITEMS"
            if (manager != null)
                manager!!.sendBroadcast(intent)
        }
    }
}
