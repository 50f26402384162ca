/*
 * Supplies the rows of an Android list of training and exam items shown to an administrator,
 * backed by the mutable data list that addData appends to. getItemViewType picks one of two row
 * layouts: type 4 items with optionType 505 and a positive rpId get the operate row, and every
 * other item gets the general row. getView recycles each row through a holder stored in the view's
 * tag, fills its labels and state badges, and binds click listeners that start other activities
 * through TransitionUtil with Bundle extras. The general row works out a not-started, started or
 * ended state with the companion helpers, while the operate row uses DateUtil.convertTimeToFormat.
 */
package com.evnotra.train.admin.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.HomePageRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import com.evnotra.train.admin.ExamDetailForAdminActivity
import com.evnotra.train.admin.SkillExaminationTeacherActivity
import com.evnotra.train.admin.SkillScoreListForAdminActivity
import com.evnotra.train.admin.TrainCourseForAdminActivity
import com.evnotra.train.exam.ExamQrcodeActivity
import com.evnotra.train.standard.TrainGradeAssessmentActivity
import com.evnotra.train.utils.TrainDateUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * activity supplies the layout inflater, resources, toasts and the context for every screen
 * launched from a row; data is read by position in getItem, getView and getItemViewType, so it
 * must hold an entry for every position below getCount.
 */
class AdminForTrainAdapter(
    var activity: BaseActivity,
    var data: ArrayList<HomePageRespDTO>
) : BaseAdapter() {

    companion object {

        /**
         * View-type codes returned by getItemViewType; BaseAdapter needs them to lie from 0 up to,
         * but not including, getViewTypeCount (2).
         */
        private val TYPE_0 = 0
        private val TYPE_1 = 1

        /**
         * Builds the date range text for the general row and returns an empty string when either
         * date is null. When isFutureMatter is false and both dates fall today, the start shows
         * month/day and time and the end only time, e.g. 09:00 and 11:30 on 03/05 give "03/05
         * 09:00  —  11:30". In every other case both ends are month/day only, e.g. "03/05  —
         * 03/07". getView always passes false, and the patterns use the default locale and time
         * zone.
         */
        private fun dateTimeToStr(isFutureMatter: Boolean, startDate: Date?, endDate: Date?): String {
            if (startDate != null) {
                if (endDate != null) {
                    return if (isFutureMatter) {
                        val simpleDateFormat = SimpleDateFormat("MM/dd")
                        simpleDateFormat.format(startDate) + "  —  " + simpleDateFormat.format(endDate)
                    } else if (DateUtil.isToday(startDate) && DateUtil.isToday(endDate)) {
                        val simpleDateFormat1 = SimpleDateFormat("MM/dd  HH:mm")
                        val simpleDateFormat2 = SimpleDateFormat("HH:mm")
                        simpleDateFormat1.format(startDate) + "  —  " + simpleDateFormat2.format(endDate)
                    } else {
                        val simpleDateFormat = SimpleDateFormat("MM/dd")
                        simpleDateFormat.format(startDate) + "  —  " + simpleDateFormat.format(endDate)
                    }
                }
            }
            return ""
        }

        /**
         * 0：未开始
         * 1：开始
         * 2：结束
         */
        private fun hasState(systemDate: Date, startDate: Date, endDate: Date): Int {
            // Before start gives 0, strictly between start and end gives 1, and anything else
            // gives 2, including a system time equal to start or to end. For a 10:00–11:00 window,
            // 09:59 gives 0, 10:30 gives 1 and 11:00 gives 2.
            return if (systemDate.before(startDate)) {
                0
            } else if (systemDate.after(startDate) && systemDate.before(endDate)) {
                1
            } else {
                2
            }
        }
    }

    /**
     * If BaseUtil.isEmpty reports extras as empty, nothing is appended and no refresh is
     * triggered; otherwise the items go on the end of data and the list redraws.
     */
    fun addData(extras: List<HomePageRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the HomePageRespDTO at position; position must be below getCount or the list lookup
     * throws.
     */
    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Every row reports id 0, so rows can't be told apart by id.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Builds or recycles the row for position. The list passes back a convertView of the same view
     * type, so the tag holds the matching holder class and the cast on the tag depends on that
     * pairing. Several branches return v early once their click listener is bound, and the others
     * fall through to the final return.
     */
    @SuppressLint("SetTextI18n")
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val v: View
        val vo = data[position]

        when (getItemViewType(position)) {

            TYPE_0 -> {
                val holder: ViewHolder
                if (convertView == null) {
                    // Inflated without a parent; the holder goes into the tag so that later reuse
                    // of this view skips the findViewById lookups.
                    v = activity.layoutInflater.inflate(R.layout.train_item_admin_items_train, null)
                    holder = ViewHolder(v)
                    v.tag = holder
                } else {
                    v = convertView
                    holder = v.tag as ViewHolder
                }

                // Both bodies are reset on every bind because a recycled row may still show
                // rlItem1, which the optionType 501 branch switched on.
                holder.llItem.visibility = View.VISIBLE
                holder.rlItem1.visibility = View.GONE

                // Type 1 to 4 pick the tag's colour and text; type 4 items have their text
                // replaced further down according to optionType.
                if (vo.type == 1) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange)
                    holder.tvItemType.text = "考试"
                } else if (vo.type == 2) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink)
                    holder.tvItemType.text = "在线培训"
                } else if (vo.type == 3) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green)
                    holder.tvItemType.text = "现场培训"
                } else if (vo.type == 4) {
                    holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_purple)
                    holder.tvItemType.text = "规培"
                }

                // The publisher label shows the name of the currently cached user, not a field of
                // vo.
                val userInfo = CommonCacheUtil.getUserInfo()
                holder.tvRole.text = "发布者：" + userInfo.name

                holder.tvTitle.text = vo.content
                holder.tvDate.text = dateTimeToStr(false, vo.startTime, vo.endTime)
                // The place line is hidden when the address is empty, so a recycled row doesn't
                // keep the previous item's address.
                if (BaseUtil.isEmpty(vo.address)) {
                    holder.tvPlace.visibility = View.GONE
                } else {
                    holder.tvPlace.visibility = View.VISIBLE
                    holder.tvPlace.text = vo.address
                }

                //底部签到按钮
                holder.llBottomBtn.visibility = View.GONE
                // The sign-in button starts hidden and is shown only when signCode is non-empty.
                if (!BaseUtil.isEmpty(vo.homePageExtendVO.signCode)) {
                    holder.llBottomBtn.visibility = View.VISIBLE
                    holder.llBottomBtn.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("name", vo.content)
                        val ext = vo.homePageExtendVO
                        // In Kotlin && binds tighter than ||, so this means type 1 with any
                        // optionType, or type 4 with optionType 504 or 505. Exams put rpId under
                        // releasePaperId with type 1, and everything else puts releationId under
                        // the same key with type 2.
                        if (vo.type == 1 || vo.type == 4 && (ext.optionType == 504 || ext.optionType == 505)) {
                            //考试、理论考试、现场考试
                            bundle.putString("releasePaperId", ext.rpId.toString())
                            bundle.putInt("type", 1)
                            TransitionUtil.startActivity(activity, ExamQrcodeActivity::class.java, bundle)
                        } else {
                            //培训：optionType=502（在线课程）、503(现场课程)
                            bundle.putString("releasePaperId", vo.releationId.toString())
                            bundle.putInt("type", 2)
                            TransitionUtil.startActivity(activity, ExamQrcodeActivity::class.java, bundle)
                        }
                    }
                }
                //主信息
                val START = 1//开始
                val NOT_START = 2//未开始
                val END = 3//结束

                // If any of the three times is null, state stays 0. That matches none of the
                // constants, so each label chain below falls to its last branch and shows the
                // ended text, while the END-only badges are skipped.
                var state = 0
                if (vo.systemTime != null && vo.startTime != null && vo.endTime != null) {
                    if (hasState(vo.systemTime, vo.startTime, vo.endTime) == 1) {
                        state = START
                    } else if (hasState(vo.systemTime, vo.startTime, vo.endTime) == 0) {
                        state = NOT_START
                    } else {
                        state = END
                    }
                }

                //待填写，状态显示默认隐藏
                holder.llItemState.visibility = View.GONE

                // Training branch: type 2, type 3, or type 4 with optionType 502 or 503, again
                // grouped as && before ||.
                val ext = vo.homePageExtendVO
                if (vo.type == 2 || vo.type == 3 || vo.type == 4 && (ext.optionType == 502 || ext.optionType == 503)) {
                    var str = ""
                    if (state == NOT_START) {
                        str = "未开始"
                    } else if (state == START) {
                        str = "学习中"
                    } else {
                        str = "已结束"
                    }
                    holder.tvDateState.text = str
                    // The waiting-for-publication badge appears only on ended items whose doStatus
                    // is 3, and it uses the gray text colour and the wait icon.
                    if (state == END) {
                        //待公布
                        if (vo.doStatus == 3) {
                            holder.llItemState.visibility = View.VISIBLE
                            holder.ivStateIcon.visibility = View.VISIBLE
                            holder.ivStateIcon.setImageResource(R.drawable.wait_icon)
                            holder.tvItemState.setTextColor(activity.resources.getColor(R.color.gray7))
                            holder.tvItemState.text = "待公布"
                        }
                    }
                    // For type 4 only the tag text changes to the training kind; the purple
                    // background set above stays.
                    if (vo.type == 4 && ext.optionType == 502) {
                        holder.tvItemType.setText("在线培训")
                    }
                    // Type 4 on-site training opens TrainGradeAssessmentActivity instead of the
                    // course screen. inputScoreFunc is true only when doStatus is 4, which also
                    // shows the blue score-entry badge without an icon. Both returns skip the
                    // course listener below.
                    if (vo.type == 4 && ext.optionType == 503) {
                        holder.tvItemType.setText("现场培训")

                        //待录入成绩
                        if (vo.doStatus == 4) {
                            holder.llItemState.visibility = View.VISIBLE
                            holder.ivStateIcon.visibility = View.GONE
                            holder.tvItemState.setTextColor(activity.resources.getColor(R.color.main_blue))
                            holder.tvItemState.text = "待录入成绩"

                            holder.llItem.setOnClickListener {
                                val bundle = Bundle()
                                bundle.putLong("id", vo.releationId)
                                bundle.putLong("rcId", vo.homePageExtendVO.rcId)
                                bundle.putBoolean("inputScoreFunc", true) //录入成绩功能
                                TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity::class.java, bundle)
                            }
                            return v
                        } else {
                            holder.llItem.setOnClickListener {
                                val bundle = Bundle()
                                bundle.putLong("id", vo.releationId)
                                bundle.putLong("rcId", vo.homePageExtendVO.rcId)
                                bundle.putBoolean("inputScoreFunc", false) //评分功能
                                TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity::class.java, bundle)
                            }
                            return v
                        }
                    }

                    // The remaining training rows open the course screen with rcId under id and
                    // the relation id under releationId. Type 2 and type 4 (which here always has
                    // optionType 502, because 503 returned above) open as online, and type 3 opens
                    // as offline.
                    holder.llItem.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putLong("id", vo.homePageExtendVO.rcId)
                        bundle.putLong("releationId", vo.releationId)
                        if (vo.type == 2) {
                            bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_ONLINE)//在线培训
                        } else if (vo.type == 4) {
                            if (vo.homePageExtendVO.optionType == 502) {
                                bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_ONLINE)//在线培训
                            } else {
                                bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_OFFLINE)//现场培训
                            }
                        } else {
                            bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_OFFLINE)//现场培训
                        }
                        TransitionUtil.startActivity(activity, TrainCourseForAdminActivity::class.java, bundle)
                    }
                    return v
                } else {
                    // Exam branch: type 1, or type 4 with optionType 504 or 505. Any other item,
                    // apart from optionType 501 handled below, keeps only the tag, title, date and
                    // place set above.
                    if (vo.type == 1 || vo.type == 4 && (ext.optionType == 504 || ext.optionType == 505)) {
                        var str = ""
                        if (state == NOT_START) {
                            str = "未开始"
                        } else if (state == START) {
                            str = "考试中"
                        } else {
                            str = "已结束"
                        }
                        holder.tvDateState.text = str
                        //点击item
                        holder.llItem.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putString("releasePaperId", vo.homePageExtendVO.rpId.toString())
                            if (!BaseUtil.isEmpty(vo.homePageExtendVO.signCode)) {
                                bundle.putInt("scanSignIn", 1)
                            } else {
                                bundle.putInt("scanSignIn", 0)
                            }
                            TransitionUtil.startActivity(activity, ExamDetailForAdminActivity::class.java, bundle)
                        }

                        if (state == END) {
                            //待公布
                            if (vo.doStatus == 3) {
                                holder.llItemState.visibility = View.VISIBLE
                                holder.ivStateIcon.visibility = View.VISIBLE
                                holder.ivStateIcon.setImageResource(R.drawable.wait_icon)
                                holder.tvItemState.setTextColor(activity.resources.getColor(R.color.gray7))
                                holder.tvItemState.text = "待公布"
                            }
                        }

                        // On-site exams (optionType 505) reach the general row only when rpId is
                        // not positive, as getItemViewType decides. Before the start time the
                        // row's listener is replaced by one that only shows a toast. After it, the
                        // row opens grade assessment like on-site training, in score-entry mode
                        // when doStatus is 4.
                        if (vo.type == 4 && ext.optionType == 505) {
                            if (state == NOT_START) {
                                holder.llItem.setOnClickListener {
                                    activity.showToast("考试还没开始哦～")
                                }
                                return v
                            } else {
                                holder.tvItemType.setText("现场考试")
                                //待录入成绩
                                if (vo.doStatus == 4) {
                                    holder.llItemState.visibility = View.VISIBLE
                                    holder.ivStateIcon.visibility = View.GONE
                                    holder.tvItemState.setTextColor(activity.resources.getColor(R.color.main_blue))
                                    holder.tvItemState.text = "待录入成绩"

                                    holder.llItem.setOnClickListener {
                                        val bundle = Bundle()
                                        bundle.putLong("id", vo.releationId)
                                        bundle.putLong("rcId", vo.homePageExtendVO.rcId)
                                        bundle.putBoolean("inputScoreFunc", true) //录入成绩功能
                                        TransitionUtil.startActivity(
                                            activity,
                                            TrainGradeAssessmentActivity::class.java,
                                            bundle
                                        )
                                    }
                                    return v
                                } else {
                                    holder.llItem.setOnClickListener {
                                        val bundle = Bundle()
                                        bundle.putLong("id", vo.releationId)
                                        bundle.putLong("rcId", vo.homePageExtendVO.rcId)
                                        bundle.putBoolean("inputScoreFunc", false) //评分功能
                                        TransitionUtil.startActivity(
                                            activity,
                                            TrainGradeAssessmentActivity::class.java,
                                            bundle
                                        )
                                    }
                                    return v
                                }
                            }

                        } else {
                            // Theory exams (type 4, optionType 504) swap the purple tag for the
                            // orange exam style and keep the exam detail listener bound above.
                            if (vo.type == 4 && ext.optionType == 504) {
                                holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange)
                                holder.tvItemType.setText("理论考试")
                            }
                        }
                    } else if (vo.type == 4 && ext.optionType == 501) {
                        //待填写
                        holder.llItem.visibility = View.GONE
                        // Pending-fill items (type 4, optionType 501) switch to the compact
                        // rlItem1 body. Its empty listener makes the row take taps without going
                        // anywhere, and the tag, state and title are written to that body's own
                        // views.
                        holder.rlItem1.visibility = View.VISIBLE
                        holder.rlItem1.setOnClickListener { }
                        holder.tvItemType1.setBackgroundResource(R.drawable.bg_train_tag_purple)
                        holder.tvItemType1.text = "规培"
                        holder.tvItemState1.text = "待填写"
                        holder.tvTitle1.text = vo.content
                    }
                }
            }

            else -> {
                // Operate rows always use ViewHolderOperate; getItemViewType sends only type 4,
                // optionType 505 items with a positive rpId here.
                val holder: ViewHolderOperate
                if (convertView == null) {
                    v = activity.layoutInflater.inflate(R.layout.train_item_admin_items_exam_operate, null)
                    holder = ViewHolderOperate(v)
                    v.tag = holder
                } else {
                    v = convertView
                    holder = v.tag as ViewHolderOperate
                }

                var time = 0;
                // The result is read as a phase code: -2 shows as ended, -1 as in progress, and
                // any other value as not started. startTime, endTime and systemTime are
                // dereferenced without null checks, so every operate-row item must carry all
                // three.
                time = DateUtil.convertTimeToFormat(
                    vo.startTime.time,
                    vo.endTime.time,
                    vo.systemTime.time
                )
                if (time == -2) {
                    holder.tvExamDate.setText("已结束")
                } else if (time == -1) {
                    holder.tvExamDate.setText("进行中")
                } else {
                    holder.tvExamDate.setText("未开始")
                }
                holder.tvExamTitle.setText(vo.content)
                holder.tvExamLevel.visibility = View.GONE
                holder.tvExamType.setText("操作")
                holder.tvExamTime.setText(TrainDateUtil.adminTimeToStr(vo.startTime, vo.endTime))
                holder.tvExamAddress.visibility = View.GONE
                // Joins the checker names with "、". For names A and B the loop yields "A、B、" and
                // the substring drops the last character, giving "A、B"; an empty list leaves the
                // label empty.
                var stringBuilder = ""
                for (checkTeacher in vo.checkTeacherList) {
                    stringBuilder = stringBuilder + checkTeacher.accountName + "、"
                }
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder = stringBuilder.substring(0, stringBuilder.length - 1)
                }
                holder.tvExamPublish.setText(stringBuilder)

                // Only when the item's accountId equals the cached user id, and only while time is
                // non-negative (shown as not started), does the label get the trailing sign icon
                // and a link to SkillExaminationTeacherActivity with rpId. Otherwise the icon is
                // cleared and the listener replaced with an empty one, so a recycled row doesn't
                // keep the previous item's link.
                if (vo.accountId == CommonCacheUtil.getUserId().toLong() && time >= 0) {
                    holder.tvExamPublish.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_train_publisher,
                        0,
                        R.drawable.sign_icon,
                        0
                    )
                    holder.tvExamPublish.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putSerializable("id", vo.homePageExtendVO.rpId)
                        TransitionUtil.startActivity(activity, SkillExaminationTeacherActivity::class.java, bundle)
                    }
                } else {
                    holder.tvExamPublish.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_train_publisher,
                        0,
                        0,
                        0
                    )
                    holder.tvExamPublish.setOnClickListener { }
                }

                // The action button is visible only while in progress, and its text depends on
                // isCheckTeacher being 1. A tap forwards through performClick to flItem's
                // listener. That listener is bound further down, but it exists by the time anyone
                // taps, so both lead to the score list.
                if (time == -1) {
                    holder.btnExamAction.visibility = View.VISIBLE
                    if (vo.isCheckTeacher == 1) {
                        holder.btnExamAction.setText("去评分")
                    } else {
                        holder.btnExamAction.setText("评分中")
                    }
                    holder.btnExamAction.setOnClickListener {
                        holder.flItem.performClick()
                    }
                } else {
                    holder.btnExamAction.visibility = View.GONE
                }

                holder.flItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("id", vo.homePageExtendVO.rpId)
                    bundle.putString("title", vo.content)
                    TransitionUtil.startActivity(activity, SkillScoreListForAdminActivity::class.java, bundle)
                }
            }
        }
        return v
    }

    /**
     * Must equal the number of distinct codes getItemViewType can return, TYPE_0 and TYPE_1.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Example: type 4, optionType 505 and rpId 12 give TYPE_1, the operate row. The same item with
     * rpId 0 gives TYPE_0, and getView then treats it in the general row's exam branch.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].type == 4 && data[position].homePageExtendVO.optionType == 505 && data[position].homePageExtendVO.rpId > 0) {
            TYPE_1
        } else {
            TYPE_0
        }
    }

    /**
     * Every general-row view is looked up once when the row is inflated. Each cast throws if the
     * layout's view with that id has another class or is missing, so this holder must stay in step
     * with train_item_admin_items_train.
     */
    class ViewHolder(v: View) {
        var llItemState = v.findViewById<View>(R.id.ll_item_state) as LinearLayout
        var ivStateIcon = v.findViewById<View>(R.id.iv_state_icon) as ImageView
        var tvItemState = v.findViewById<View>(R.id.tv_item_state) as TextView
        var tvItemType = v.findViewById<View>(R.id.tv_item_type) as TextView
        var tvDateState = v.findViewById<View>(R.id.tv_date_state) as TextView
        var llItem = v.findViewById<View>(R.id.ll_item0) as LinearLayout
        var tvTitle = v.findViewById<View>(R.id.tv_title) as TextView
        var tvDate = v.findViewById<View>(R.id.tv_date) as TextView
        var tvPlace = v.findViewById<View>(R.id.tv_place) as TextView
        var llBottomBtn = v.findViewById<View>(R.id.ll_bottom_btn) as LinearLayout
        var rlItem1 = v.findViewById<View>(R.id.rl_item1) as RelativeLayout
        var tvItemType1 = v.findViewById<View>(R.id.tv_item_type1) as TextView
        var tvTitle1 = v.findViewById<View>(R.id.tv_title1) as TextView
        var tvItemState1 = v.findViewById<View>(R.id.tv_item_state1) as TextView
        var tvRole = v.findViewById<View>(R.id.tv_role) as TextView//发布者
    }

    /**
     * Operate-row views are looked up once in init when train_item_admin_items_exam_operate is
     * inflated, and the holder is then kept in the view's tag for reuse.
     */
    class ViewHolderOperate(v: View) {
        var flItem: FrameLayout
        var tvExamTitle: TextView
        var tvExamDate: TextView
        var tvExamTime: TextView
        var tvExamLevel: TextView
        var tvExamState: TextView
        var tvExamType: TextView
        var tvExamAddress: TextView
        var tvExamPublish: TextView;//监考老师
        var btnExamAction: Button
        var vMask: View
        init {
            flItem = v.findViewById(R.id.fl_item)
            tvExamTitle = v.findViewById(R.id.tv_exam_title)
            tvExamDate = v.findViewById(R.id.tv_exam_date)
            tvExamTime = v.findViewById(R.id.tv_exam_time)
            tvExamLevel = v.findViewById(R.id.tv_exam_level)
            tvExamState = v.findViewById(R.id.tv_exam_state)
            tvExamType = v.findViewById(R.id.tv_exam_type)
            tvExamAddress = v.findViewById(R.id.tv_exam_address)
            tvExamPublish = v.findViewById(R.id.tv_exam_publish)
            btnExamAction = v.findViewById(R.id.btn_exam_action)
            vMask = v.findViewById(R.id.v_mask)
        }
    }
}
