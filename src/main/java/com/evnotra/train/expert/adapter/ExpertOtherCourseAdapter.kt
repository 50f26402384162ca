/*
 * Shows a list of DiscoverCourseRespDTO courses with the same course card layout as
 * ExpertDetailAdapter's type 1 rows. Tapping a row opens TrainCourseBuyActivity for that course.
 * Views are found again on every bind rather than kept in a holder. The click listener is replaced
 * on each bind, so a recycled row always acts on its current course.
 */
package com.evnotra.train.expert.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.DiscoverCourseRespDTO
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.activity.TrainCourseBuyActivity
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * The expert team's courses (教材) on the Zwini page; a row opens the course's purchase page.
 */
class ExpertOtherCourseAdapter(var activity: BaseActivity, var data: List<DiscoverCourseRespDTO>) : BaseAdapter() {

    override fun getItem(position: Int): DiscoverCourseRespDTO = data[position]

    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = data.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        // Reuses the recycled view when one is given. No view types are declared, so every row
        // shares this layout.
        val v = convertView ?: LayoutInflater.from(activity).inflate(R.layout.train_item_expert_detail_course, null)
        // The cover is only loaded for http URLs; other values leave the image view as a recycled
        // row had it.
        if (!StringUtils.isEmpty(vo.coverUrl) && vo.coverUrl.startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.coverUrl, v.findViewById<ImageView>(R.id.iv_subject_thumb))
        }
        v.findViewById<TextView>(R.id.tv_title).text = vo.name
        v.findViewById<TextView>(R.id.tv_content).text = vo.expertName
        v.findViewById<TextView>(R.id.tv_hospital_sum).text = "${vo.readNum}人已学"
        v.findViewById<TextView>(R.id.tv_class_hour).text = "共${vo.classHour}课时"
        // The stored price is divided by 100 before formatting.
        v.findViewById<TextView>(R.id.tv_price).text = "￥${StringUtils.formatMoneyNumber(vo.price / 100)}"
        v.findViewById<View>(R.id.tv_original_price).visibility = View.GONE
        v.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("courseId", vo.id)
            bundle.putBoolean("addReadNumber", true)
            // courseType 1 sends classType 4, courseType 2 sends 5, and any other value sends
            // none. courseId and addReadNumber are always set.
            when (vo.courseType) {
                1 -> bundle.putInt("classType", 4)
                2 -> bundle.putInt("classType", 5)
            }
            TransitionUtil.startActivity(activity, TrainCourseBuyActivity::class.java, bundle)
        }
        return v
    }
}
