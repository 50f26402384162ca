/*
 * Binds a list of released exams to reusable admin row views, sending each row to a scoring,
 * teacher, QR-code or detail screen depending on its exam model. getView inflates a row only once,
 * caches its child views in a ViewHolderOperate kept in the view tag, then repaints the row from
 * the item at that position. A status worked out from the planned start and end times against the
 * current clock sets the date color and, for model 4, decides whether the scoring button and
 * teacher link appear. setFromInfo builds the source label from the same list.
 */
package com.evnotra.train.admin.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AdminReleaseExamRespDTO
import com.evnotra.interact.vo.train.CheckTeacherRespDTO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.admin.ExamDetailForAdminActivity
import com.evnotra.train.admin.ExamPagerDetailForAdminActivity
import com.evnotra.train.admin.SkillExaminationTeacherActivity
import com.evnotra.train.admin.SkillScoreListForAdminActivity
import com.evnotra.train.exam.ExamQrcodeActivity
import com.evnotra.train.utils.TrainDateUtil
import java.util.Date

/**
 * The activity supplies inflation, colors and navigation; data is read by index in every method,
 * so its size is what getCount reports.
 */
class AdminForExamAdapter(
  var activity: BaseActivity,
  var data: ArrayList<AdminReleaseExamRespDTO>
) : BaseAdapter() {

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    val vo = data[position]
    val convertView = if (convertView == null) {
      val cv = activity.layoutInflater.inflate(R.layout.train_item_admin_items_exam_operate, null)
      val holder = ViewHolderOperate(cv)
      cv.tag = holder
      cv
    } else {
      convertView
    }
    val holder = convertView.tag as ViewHolderOperate
    // Only -2 and -1 get their own date colors; every other status falls to the red branch, and
    // the same value gates the buttons below.
    val status = DateUtil.convertTimeToFormat(vo.planStartTime, vo.planEndTime, Date().time)
    // 判断日期和时间
    when (status) {
      -2 -> {
        holder.tvExamDate.setTextColor(ActivityCompat.getColor(activity, R.color.grayc))
      }
      -1 -> {
        holder.tvExamDate.setTextColor(ActivityCompat.getColor(activity, R.color.main_blue))
      }
      else -> {
        holder.tvExamDate.setTextColor(ActivityCompat.getColor(activity, R.color.font_price_red))
      }
    }
    // The trimmed text is used only for the comparison: when it equals the expired label the ended
    // label is shown, otherwise planDateStr is called again and its untrimmed result is shown.
    val date: String = TrainDateUtil.planDateStr(vo.planStartTime, vo.planEndTime).trim()
    if (date == "已过期") {
      holder.tvExamDate.text = "已结束"
    } else {
      holder.tvExamDate.text = TrainDateUtil.planDateStr(vo.planStartTime, vo.planEndTime)
    }
    // 填充数据
    holder.tvExamTitle.text = vo.releasePaperName
    //level
    val bgLevel = holder.tvExamLevel.background.mutate() as GradientDrawable
    // Level codes 1 to 4 each have a fixed label and color; any other value, including 0, shows
    // the generic level label in the same color as code 4.
    when (vo.level) {
      1 -> {
        holder.tvExamLevel.text = "科级"
        bgLevel.setColor(Color.parseColor("#69A6D5"))
      }
      2 -> {
        holder.tvExamLevel.text = "院级"
        bgLevel.setColor(Color.parseColor("#A094D3"))
      }
      3 -> {
        holder.tvExamLevel.text = "病区"
        bgLevel.setColor(Color.parseColor("#56BBA2"))
      }
      4 -> {
        holder.tvExamLevel.text = "院区"
        bgLevel.setColor(Color.parseColor("#70C1D6"))
      }
      else -> {
        holder.tvExamLevel.text = "层级"
        bgLevel.setColor(Color.parseColor("#70C1D6"))
      }
    }
    holder.tvExamLevel.background = bgLevel

    // The plan times are treated as epoch milliseconds.
    val startDate = Date(vo.planStartTime)
    val endDate = Date(vo.planEndTime)
    holder.tvExamTime.text = TrainDateUtil.adminTimeToStr(startDate, endDate)

    // 考试地点
    if (!StringUtils.isEmpty(vo.address)) {
      // The address view is set in both branches because a recycled row may still hold another
      // item's visibility.
      holder.tvExamAddress.visibility = View.VISIBLE
      holder.tvExamAddress.text = vo.address
    } else {
      holder.tvExamAddress.visibility = View.GONE
    }

    // 来源
    setFromInfo(position, holder.tvFrom)
    // 组考核老师/学员/发布人/评分按钮
    if (vo.trainModel == 4) {
      // 操作考试
      holder.tvExamType.text = "操作考试"
      // Views are set explicitly here because a recycled row may come from a theory or paper exam
      // with different visibility.
      holder.tvExamType.setBackgroundResource(R.drawable.bg_train_tag_purple)
      holder.tvExamStudent.visibility = View.GONE
      holder.tvExamTeacher.visibility = View.VISIBLE
      holder.tvExamPublish.text = "发布者：" + vo.releaseName
      //遍历考核老师
      var teachersStr: String = ""
      for (admin: CheckTeacherRespDTO in vo.checkTeacherList) {
        teachersStr += admin.accountName + "、"
      }
      if (teachersStr.isNotEmpty()) {
        teachersStr = teachersStr.substring(0, teachersStr.length - 1)
      }
      holder.tvExamTeacher.text = "考核老师：$teachersStr"

      //发布者本人：显示右侧小签，点击查看考核老师
      if (vo.releaseBy == CommonCacheUtil.getUserId().toLong() && status >= 0) {
        // Only the publisher, and only while status is 0 or more, gets the right-side sign icon
        // and a click that opens the teacher screen. The cached user id is converted to Long so it
        // can be compared with releaseBy.
        holder.tvExamTeacher
          .setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_train_publisher, 0,
            R.drawable.sign_icon, 0
          )

        holder.tvExamTeacher.setOnClickListener {
          val bundle = Bundle()
          // The id is stored as a Serializable boxed Long, unlike the putLong calls below, so the
          // receiver must read it with getSerializable.
          bundle.putSerializable("id", vo.releasePaperId)
          TransitionUtil.startActivity(activity, SkillExaminationTeacherActivity::class.java, bundle)
        }
      } else { //否则不显示该签
        // Other users and statuses get only the left icon, and their click handler is replaced so
        // a recycled row drops the publisher's handler.
        holder.tvExamTeacher
          .setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_train_publisher,
            0, 0, 0
          )

        holder.tvExamTeacher.setOnClickListener { }
      }
      // 判断日期和时间
      if (status == -1) {
        // 显示按钮
        holder.btnExamAction.visibility = View.VISIBLE
        // The button shows only when status is -1. Its label depends on whether checkTeacherFlag
        // is 1, but both labels open the same score list.
        if (vo.checkTeacherFlag == 1) {
          holder.btnExamAction.text = "去评分"
        } else {
          holder.btnExamAction.text = "评分中"
        }
        holder.btnExamAction.setOnClickListener {
          val bundle = Bundle()
          bundle.putLong("id", vo.releasePaperId)
          bundle.putString("title", vo.releasePaperName)
          bundle.putLong("releaseBy", vo.releaseBy)
          TransitionUtil.startActivity(activity, SkillScoreListForAdminActivity::class.java, bundle)
        }
      } else {
        // 隐藏按钮
        holder.btnExamAction.visibility = View.GONE
      }

      // 点击进入考试详情
      holder.flItem.setOnClickListener {
        // Tapping the row opens the same score list, with the same extras as the button.
        val bundle = Bundle()
        bundle.putLong("id", vo.releasePaperId)
        bundle.putString("title", vo.releasePaperName)
        bundle.putLong("releaseBy", vo.releaseBy)
        TransitionUtil.startActivity(activity, SkillScoreListForAdminActivity::class.java, bundle)
      }
    } else if (vo.trainModel == 3) {
      // 理论考试
      holder.tvExamType.text = "理论考试"
      holder.tvExamType.setBackgroundResource(R.drawable.bg_train_tag_orange)
      holder.tvExamStudent.visibility = View.VISIBLE
      holder.tvExamTeacher.visibility = View.GONE
      // For example, 12 finished out of 30 students shows "12/30人".
      val examFinish: Int = vo.finishStudents
      val examStudents: Int = vo.totalStudents
      holder.tvExamStudent.text = String.format("%s", examFinish) + "/" + examStudents + "人"

      holder.tvExamPublish.text = "发布者：" + vo.releaseName
      holder.tvExamPublish
        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_publisher, 0, 0, 0)//清除右侧小签
      // The empty handler replaces whatever listener a recycled row had on this view.
      holder.tvExamPublish
        .setOnClickListener {

        }

      // 根据是否可以查看二维码判断
      if (vo.scanSignIn == 1) {
        // The QR button appears only when scanSignIn is 1. Here the paper id is passed as a
        // String, not a Long.
        holder.btnExamAction.visibility = View.VISIBLE
        holder.btnExamAction.text = "查看二维码"
        holder.btnExamAction.setOnClickListener {
          val bundle = Bundle()
          bundle.putString("releasePaperId", vo.releasePaperId.toString())
          bundle.putInt("type", 1)
          bundle.putString("name", vo.releasePaperName)
          TransitionUtil.startActivity(activity, ExamQrcodeActivity::class.java, bundle)
        }
      } else {
        holder.btnExamAction.visibility = View.GONE
      }

      // 点击进入考试详情
      holder.flItem.setOnClickListener {
        val bundle = Bundle()
        // The detail screen gets scanSignIn and the paper id as a String, so it must read the id
        // with getString.
        bundle.putInt("scanSignIn", vo.scanSignIn)
        bundle.putString("releasePaperId", vo.releasePaperId.toString())
        TransitionUtil.startActivity(activity, ExamDetailForAdminActivity::class.java, bundle)
      }
    } else if (vo.trainModel == 5) {
      // 纸质考试
      holder.tvExamType.text = "纸质考试"
      // Model 5 hides the student count, the teachers and the action button, so only the row tap
      // leads anywhere.
      holder.tvExamType.setBackgroundResource(R.drawable.bg_train_tag_red)
      holder.tvExamStudent.visibility = View.GONE
      holder.tvExamTeacher.visibility = View.GONE
      holder.tvExamPublish.text = "发布者：" + vo.releaseName
      holder.tvExamPublish
        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_publisher, 0, 0, 0)//清除右侧小签
      // 隐藏按钮
      holder.btnExamAction.visibility = View.GONE

      // 点击进入考试详情
      holder.flItem.setOnClickListener {
        val bundle = Bundle()
        bundle.putString("releasePaperId", vo.releasePaperId.toString())
        TransitionUtil.startActivity(activity, ExamPagerDetailForAdminActivity::class.java, bundle)
      }
    }
    return convertView
  }

  private fun setFromInfo(
    position: Int,
    tv: TextView
  ) {
    // The label is the business name plus a suffix. Code 1 with courseType 1 gives "规范培训/岗前", and
    // code 1 otherwise always appends "/groupName". Other codes append the group only when it is
    // not empty, so code 2 with group X gives "分组培训/X", and an unknown code with no group gives
    // "".
    val vo = data[position]
    var from = ""
    // 来源
    from = when (vo.trainBusiness) {
      0 -> "考试管理"
      1 -> "规范培训"
      2 -> "分组培训"
      10 -> "培训计划"
      11 -> "考核计划"
      12 -> "实习培训"
      13 -> "进修培训"
      14 -> "基地培训"
      else -> ""
    }

    // 补充后缀
    if (vo.trainBusiness == 1) {
      // 规范培训 是否是岗前
      from += if (vo.courseType == 1)
        "/岗前"
      else
        "/${vo.groupName}"
    } else {
      from += if (!StringUtils.isEmpty(vo.groupName)) "/${vo.groupName}" else ""
    }

    // 显示
    tv.text = from
  }

  override fun getItem(position: Int): Any {
    // Returns the raw item, which callers must cast to AdminReleaseExamRespDTO.
    return data[position]
  }

  override fun getItemId(position: Int): Long {
    // Ids are not taken from the items; every position reports 0.
    return 0
  }

  override fun getCount(): Int {
    return data.size
  }

  override fun getViewTypeCount(): Int {
    // A single layout type means any recycled view can be bound to any position.
    return 1
  }

  /**
   * Looks up each child view once per inflated row, so getView reads these fields instead of
   * calling findViewById on every bind.
   */
  inner class ViewHolderOperate(view: View) {
    var flItem: FrameLayout
    var tvExamTitle: TextView
    var tvExamDate: TextView
    var tvExamTime: TextView
    var tvExamLevel: TextView
    var tvExamState: TextView

    var tvExamType: TextView
    var tvExamStudent: TextView
    var tvExamAddress: TextView
    var tvExamTeacher: TextView
    var tvExamPublish: TextView
    var btnExamAction: Button

    var tvFrom: TextView
    var vMask: View

    init {
      flItem = view.findViewById(R.id.fl_item)
      tvExamTitle = view.findViewById(R.id.tv_exam_title)
      tvExamDate = view.findViewById(R.id.tv_exam_date)
      tvExamTime = view.findViewById(R.id.tv_exam_time)
      tvExamLevel = view.findViewById(R.id.tv_exam_level)
      tvExamState = view.findViewById(R.id.tv_exam_state)

      tvExamType = view.findViewById(R.id.tv_exam_type)
      tvExamStudent = view.findViewById(R.id.tv_exam_student)
      tvExamAddress = view.findViewById(R.id.tv_exam_address)
      tvExamTeacher = view.findViewById(R.id.tv_exam_teacher)
      tvExamPublish = view.findViewById(R.id.tv_exam_publish)
      btnExamAction = view.findViewById(R.id.btn_exam_action)

      tvFrom = view.findViewById(R.id.tv_from)
      vMask = view.findViewById(R.id.v_mask)
    }
  }
}
