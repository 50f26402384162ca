/*
 * Binds a list of homework records to rows of an Android list view and reuses inflated rows
 * through a ViewHolder kept in each row's tag. For each row, getView fills in the course, content
 * and deadline text. It then picks a training-type label from trainBusiness and shows either a
 * score block or an upload-status label. Tapping a row opens CourseHomeworkDetailActivity for that
 * record. The adapter reads data directly, so changes to the list appear only after the owner
 * notifies the adapter.
 */
package com.evnotra.train.study.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.HomeWorkDetailRespDTO
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.study.CourseHomeworkDetailActivity

import java.util.ArrayList
import java.util.Date

/**
 * activity serves as the inflater context, as the source of color resources and as the launch
 * context for the detail screen.
 */
class CourseHomeworkAdapter(
    var activity: BaseActivity,
    var data: ArrayList<HomeWorkDetailRespDTO>
) : BaseAdapter() {
    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = 1L

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val vo = data[position]
        var v = convertView
        val holder: ViewHolder
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is cached in the tag. Otherwise the cached holder saves repeating the
        // findViewById lookups.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(
                R.layout.train_item_course_homework,
                null
            )
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            holder = v.tag as ViewHolder
        }

        holder.tvCourseName.text = vo.courseName
        holder.tvWorkName.text = vo.content
        // The pattern renders endTime as year/month/day followed by 24-hour hours, minutes and
        // seconds, after a fixed label prefix.
        holder.tvDeadline.text =
            "上传截止时间：" + DateUtil.formatDate("yyyy/MM/dd HH:mm:ss", vo.endTime)
        // Codes 0, 1, 2, 10 and 11 each set a fixed label. Code 2 always appends sourceChild after
        // a dash, while code 10 appends it only when it is non-empty.
        when (vo.trainBusiness) {
            0 ->
                holder.tvTypeName.text = "普通培训"

            1 -> holder.tvTypeName.text = "规培"
            2 -> holder.tvTypeName.text = "分组培训——" + vo.sourceChild
            10 ->
                if (StringUtils.isEmpty(vo.sourceChild)) {
                    holder.tvTypeName.text = "培训计划"
                } else {
                    holder.tvTypeName.text =
                        "培训计划——" + vo.sourceChild
                }

            11 -> holder.tvTypeName.text = "考核计划"
        }
        // Scored homework shows its grade, or the numeric score when no grade is set
        if (vo.scoreStatus == 9) {
            holder.llScore.visibility = View.VISIBLE
            holder.tvUploadState.visibility = View.GONE
            if (vo.grade.isNullOrEmpty()) {
                // The score is formatted to one decimal with half-up rounding; for example, 87.25
                // becomes 87.3, followed by the points suffix.
                holder.tvScore.text = String.format("%.1f", vo.score) + "分"
            } else {
                holder.tvScore.text = vo.grade
            }
        } else {
            // Every branch sets both the score block and the label visibility, because a recycled
            // row may still show the state of a different record. Status 0 means not yet uploaded,
            // 1 means uploaded, and any other value hides both views.
            when (vo.status) {
                0 -> {
                    holder.llScore.visibility = View.GONE
                    holder.tvUploadState.visibility = View.VISIBLE
                    // The deadline is compared with the current time on every bind. Past the
                    // deadline the gray label is shown; otherwise the blue one is.
                    if (vo.endTime.before(Date(System.currentTimeMillis()))) {
                        holder.tvUploadState.text = "已过期"
                        holder.tvUploadState.setTextColor(
                            this@CourseHomeworkAdapter.activity.resources.getColor(
                                R.color.grayc
                            )
                        )
                    } else {
                        holder.tvUploadState.text = "未上传"
                        holder.tvUploadState.setTextColor(
                            this@CourseHomeworkAdapter.activity.resources.getColor(
                                R.color.main_blue
                            )
                        )
                    }
                }

                1 -> {
                    holder.llScore.visibility = View.GONE
                    holder.tvUploadState.visibility = View.VISIBLE
                    holder.tvUploadState.text = "已上传"
                    holder.tvUploadState.setTextColor(
                        this@CourseHomeworkAdapter.activity.resources.getColor(
                            R.color.green_text
                        )
                    )
                }

                else -> {
                    holder.llScore.visibility = View.GONE
                    holder.tvUploadState.visibility = View.GONE
                }
            }
        }

        // The listener is replaced on every bind so the click captures this position's vo rather
        // than the record a recycled row showed before.
        holder.llItem.setOnClickListener {
            val bundle = Bundle()
            // The detail screen receives only the record's releaseId, under the key releaseId.
            bundle.putLong("releaseId", vo.releaseId)
            TransitionUtil.startActivity(
                this@CourseHomeworkAdapter.activity,
                CourseHomeworkDetailActivity::class.java,
                bundle
            )
        }

        return v!!
    }


    /**
     * Caches a row's child views, which are looked up once when the row is inflated.
     */
    inner class ViewHolder(view: View) {
        var llItem = view.findViewById<LinearLayout>(R.id.ll_item)
        var tvCourseName = view.findViewById<TextView>(R.id.tv_course_name)
        var tvWorkName = view.findViewById<TextView>(R.id.tv_work_name)
        var tvDeadline = view.findViewById<TextView>(R.id.tv_deadline)
        var tvUploadState = view.findViewById<TextView>(R.id.tv_upload_state)
        var llScore = view.findViewById<LinearLayout>(R.id.ll_score)
        var tvScore = view.findViewById<TextView>(R.id.tv_score)
        var tvGrade = view.findViewById<TextView>(R.id.tv_grade)
        var tvTypeName = view.findViewById<TextView>(R.id.tv_type_name)
    }
}
