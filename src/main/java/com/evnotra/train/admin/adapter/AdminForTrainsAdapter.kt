/*
 * Binds a list of training records into admin list rows and routes taps to the matching training
 * screens. For each position, getView reuses or inflates a row and caches its views in a
 * ViewHolder. It then fills a date-status label from systemDate, planStartTime and planEndTime,
 * the type and level tags, place, headcount, publisher and the source line built by setFromInfo.
 * Click handlers open a QR code screen or a detail screen through TransitionUtil. addData appends
 * to the same list the adapter reads from and then refreshes the list.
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
import com.evnotra.interact.vo.train.AdminForTrainVO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.admin.TrainCourseForAdminActivity
import com.evnotra.train.exam.ExamQrcodeActivity
import com.evnotra.train.standard.TrainGradeAssessmentActivity
import com.evnotra.train.utils.TrainDateUtil
import java.util.ArrayList
import java.util.Date

/**
 * Holds the list it is given rather than a copy, so changes made through addData also show up in
 * any other holder of that list.
 */
class AdminForTrainsAdapter(
		var activity: BaseActivity,
		var data: ArrayList<AdminForTrainVO>
) : BaseAdapter() {

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
		val vo = data[position]
		val view: View
		val holder: ViewHolder
		// Recycled rows keep their ViewHolder in the view tag, so every field below is reset on
		// each bind to clear values left over from an earlier position.
		if (convertView == null) {
			view = activity.layoutInflater.inflate(R.layout.train_item_admin_items_trains, null)
			holder = ViewHolder(view)
			view.tag = holder
		} else {
			view = convertView
			holder = view.tag as ViewHolder
		}

		// 判断时间状态
		if (vo.systemDate != 0L) {
			if (vo.planStartTime != 0L) {
				if (vo.planEndTime != 0L) {
					when (hasExamState(
							Date(vo.systemDate), Date(vo.planStartTime), Date(vo.planEndTime))) {
						0 -> {
							holder.tvDateState.text = TrainDateUtil.timeDifference(
									Date(vo.systemDate), Date(vo.planStartTime)).toString() + "后开始"
							holder.tvDateState.setTextColor(
									ActivityCompat.getColor(activity, R.color.font_price_red))
						}
						1 -> {
							holder.tvDateState.text = "进行中"
							holder.tvDateState.setTextColor(
									ActivityCompat.getColor(activity, R.color.main_blue))
							// While in progress, the label starts as "in progress". When
							// DateUtil.is24hourAfter returns false, it is replaced by the
							// remaining time to planEndTime, and the blue colour set just above is
							// kept.
							if (!DateUtil.is24hourAfter(Date(vo.systemDate), Date(vo.planEndTime))) {
								holder.tvDateState.text = TrainDateUtil.timeDifference(
										Date(vo.systemDate), Date(vo.planEndTime)).toString() + "后结束"
							}
						}
						2 -> {
							holder.tvDateState.text = "已结束"
							holder.tvDateState.setTextColor(
									ActivityCompat.getColor(activity, R.color.grayc))
						}
					}
				} else {
					holder.tvDateState.text = "无法获取到时间"
				}
			} else {
				holder.tvDateState.text = "无法获取到时间"
			}
		} else {
			holder.tvDateState.text = "无法获取到时间"
		}

		//1.在线培训 2.现场培训
		when (vo.trainModel) {
			1 -> {
				holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink)
				holder.tvItemType.text = "在线培训"
			}
			2 -> {
				holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green)
				holder.tvItemType.text = "现场培训"
			}
			else -> holder.tvItemType.text = "培训类型"
		}

		// 1科级 2院级 3病区
		var colorDrawable = holder.tvItemLevel.background.mutate() as GradientDrawable
		when (vo.level) {
			1 -> {
				holder.tvItemLevel.text = "科级"
				colorDrawable.setColor(Color.parseColor("#69A6D5"))
			}
			2 -> {
				holder.tvItemLevel.text = "院级"
				colorDrawable.setColor(Color.parseColor("#A094D3"))
			}
			3 -> {
				holder.tvItemLevel.text = "病区"
				colorDrawable.setColor(Color.parseColor("#56BBA2"))
			}
			4 -> {
				holder.tvItemLevel.text = "院区"
				colorDrawable.setColor(Color.parseColor("#70C1D6"))
			}
			else -> {
				holder.tvItemLevel.text = "层级"
				colorDrawable.setColor(Color.parseColor("#70C1D6"))
			}
		}
		holder.tvItemLevel.background = colorDrawable

		holder.tvTitle.text = vo.courseName

		// This runs after the status block on purpose: it overwrites the status text and colour
		// for records with no time limit, whatever the timestamps said.
		if (vo.timeControll == 0) {
			holder.tvDate.text = "长期有效"
			holder.tvDateState.text = "长期有效"
			holder.tvDateState.setTextColor(ActivityCompat.getColor(activity, R.color.main_blue))
		} else {
			holder.tvDate.text =
					TrainDateUtil.adminTimeToStr(Date(vo.planStartTime), Date(vo.planEndTime))
		}

		if (!BaseUtil.isEmpty(vo.trainPlace)) {
			holder.tvPlace.visibility = View.VISIBLE
			holder.tvPlace.text = vo.trainPlace
		} else {
			holder.tvPlace.visibility = View.GONE
		}

		// learnNum takes priority. signUpNum is shown only when learnNum is empty, and the row
		// hides when both are empty.
		if (!BaseUtil.isEmpty(vo.learnNum)) {
			holder.tvPersonnel.visibility = View.VISIBLE
			holder.tvPersonnel.text = vo.learnNum + "人已学"
		} else {
			if (!BaseUtil.isEmpty(vo.signUpNum)) {
				holder.tvPersonnel.visibility = View.VISIBLE
				holder.tvPersonnel.text = vo.signUpNum + "人已报名"
			} else {
				holder.tvPersonnel.visibility = View.GONE
			}
		}

		holder.tvRole.text = "发布者：" + vo.releaseName

		setFromInfo(position, holder.tvFrom)
		if (!BaseUtil.isEmpty(vo.signCodeUrl)) {
			holder.btnTrainAction.visibility = View.VISIBLE
			holder.btnTrainAction.text = "查看二维码"
			// The listener is set again on every bind, so it always captures the current vo and
			// not the record this recycled row showed before.
			holder.btnTrainAction.setOnClickListener {
				val bundle = Bundle().apply {
					putString("releasePaperId", vo.releaseId.toString())
					putInt("type", 2)
					putString("name", vo.courseName)
				}
				TransitionUtil.startActivity(activity, ExamQrcodeActivity::class.java, bundle)
			}
		} else {
			holder.btnTrainAction.visibility = View.GONE
		}

		// Routing: trainModel 2 with trainBusiness 1 opens the grade assessment screen with only
		// the id. Other trainModel 2 records get type 1, and every other trainModel gets type 2,
		// on the course screen.
		holder.llItem.setOnClickListener {
			val bundle = Bundle().apply {
				putLong("id", vo.releaseId)
			}

			if (vo.trainModel == 2) {//现场培训
				if (vo.trainBusiness == 1) {
					TransitionUtil.startActivity(activity,
							TrainGradeAssessmentActivity::class.java, bundle)
				} else {
					bundle.putInt("type", 1)
					TransitionUtil.startActivity(activity,
							TrainCourseForAdminActivity::class.java, bundle)
				}
			} else {//在线培训
				bundle.putInt("type", 2)
				TransitionUtil.startActivity(activity,
						TrainCourseForAdminActivity::class.java, bundle)
			}
		}

		return view
	}

	// 按培训业务类型和分组拼出来源文字
	private fun setFromInfo(position: Int, tv: TextView) {

		// It reads the record again by position, so it must be called with the same position
		// getView is binding.
		val vo = data[position]
		var from = ""
		// Unlisted trainBusiness values leave from empty, so the result can start with "/". For
		// example, an unlisted code with groupName "A" gives "/A".
		when (vo.trainBusiness) {
			0 -> from = "培训管理"
			1 -> from = "规范培训"
			2 -> from = "分组培训"
			10 -> from = "培训计划"
			11 -> from = "考核计划"
			12 -> from = "实习培训"
			13 -> from = "进修培训"
			14 -> from = "基地培训"
		}
		// Group name suffix: trainBusiness 1 adds a fixed suffix for courseType 1 or the group
		// name for courseType 2, with no empty check there. Other businesses add the group name
		// only when it is non-empty. For example, trainBusiness 2 with groupName "A" gives
		// "分组培训/A".
		if (vo.trainBusiness == 1) {
			if (vo.courseType == 1) {
				from += "/岗前"
			} else if (vo.courseType == 2) {
				from += "/" + vo.groupName
			}
		} else {
			if (!StringUtils.isEmpty(vo.groupName)) {
				from += "/" + vo.groupName
			}
		}
		tv.text = from
	}

	inner class ViewHolder(view: View) {
		var llItem = view.findViewById<FrameLayout>(R.id.fl_item)
		var tvDateState = view.findViewById<TextView>(R.id.tv_train_date)    //时间状态
		var tvItemType = view.findViewById<TextView>(R.id.tv_trian_type)    //培训类型
		var tvItemLevel = view.findViewById<TextView>(R.id.tv_train_level)    //培训层级
		var tvTitle = view.findViewById<TextView>(R.id.tv_train_title)
		var tvDate = view.findViewById<TextView>(R.id.tv_train_time)
		var tvPlace = view.findViewById<TextView>(R.id.tv_train_address)
		var tvPersonnel = view.findViewById<TextView>(R.id.tv_train_student)
		var btnTrainAction = view.findViewById<Button>(R.id.btn_train_action)
		var tvRole = view.findViewById<TextView>(R.id.tv_train_publish)
		var tvFrom = view.findViewById<TextView>(R.id.tv_from)
	}

	override fun getItem(position: Int): Any {
		return data[position]
	}

	/**
	 * Every row reports the same id, 0.
	 */
	override fun getItemId(position: Int): Long {
		return 0
	}

	override fun getCount(): Int {
		return data.size
	}

	fun addData(extras: List<AdminForTrainVO>) {
		// Empty input does nothing and skips the refresh. Otherwise items are appended to the end,
		// after the rows already shown.
		if (!BaseUtil.isEmpty(extras)) {
			data.addAll(extras)
			notifyDataSetChanged()
		}
	}

	/**
	 * 判断当前系统时间是否在定义的时间内
	 *
	 * @return  2已结束 1进行中 0未开始
	 * @params systemdata  系统时间
	 *
	 * startDate   开始时间
	 *
	 * endDate     结束时间
	 */
	private fun hasExamState(systemdata: Date, startDate: Date, endDate: Date): Int {
		// For example, with start at 10:00 and end at 12:00: a system time of 09:00 gives 0, 11:00
		// gives 1, and 13:00 gives 2.
		if (systemdata.before(startDate)) {
			return 0//开始时间在系统时间之后
		} else if ((systemdata.after(startDate) && systemdata.before(endDate))) {
			return 1//系统时间在开始时间和结束时间之间
		} else {
			return 2//结束时间在系统时间之前
		}
	}
}
