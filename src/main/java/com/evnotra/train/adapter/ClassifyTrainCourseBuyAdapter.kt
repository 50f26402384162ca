/*
 * Binds a list of course records into purchasable-course rows and opens the course screen when a
 * row is tapped. getView reuses a row view when the list passes one back, keeping its looked-up
 * child views in a ViewHolder stored in the view's tag, so each bind only overwrites fields.
 * Depending on the record's dates, a row shows either a limited-time discount (discounted price,
 * remaining time, struck-through original price) or the regular price with the author. Tapping a
 * row finishes the hosting activity before starting a new TrainCourseBuyActivity for the chosen
 * course.
 */
package com.evnotra.train.adapter

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.CourseInfoRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.activity.TrainCourseBuyActivity
import com.nostra13.universalimageloader.core.ImageLoader
import java.util.Date

class ClassifyTrainCourseBuyAdapter(var activity: TrainCourseBuyActivity, var data: List<CourseInfoRespDTO>) : BaseAdapter() {

    override fun getItem(position: Int): CourseInfoRespDTO = data[position]

    /**
     * Every row reports id 0, so rows cannot be told apart by id.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = data.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v: View
        val tag: ViewHolder
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder attached; otherwise the holder saved in the tag is read back, which requires
        // every reused view to have come from this branch.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_expert_detail_course, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }
        // Only URLs beginning with "http" go to the image loader; empty or other values leave the
        // thumbnail as it was.
        if (!BaseUtil.isEmpty(vo.imgUrl)) {
            if (vo.imgUrl.startsWith("http")) {
                ImageLoader.getInstance().displayImage(vo.imgUrl, tag.ivSubjectThumb)
            }
        }
        tag.tvHospitalSum.visibility = View.VISIBLE
        tag.tvHospitalSum.text = "${vo.readNum}人已学"
        tag.tvTitle.text = vo.name
        // Class hours show only when positive, and are hidden otherwise because a reused row may
        // have shown them before.
        if (vo.classHour > 0) {
            tag.tvClassHour.visibility = View.VISIBLE
            tag.tvClassHour.text = "共${vo.classHour}课时"
        } else {
            tag.tvClassHour.visibility = View.GONE
        }
        // The discount branch needs both dates present and the end time strictly after the system
        // date; a missing date, or an end time at or before it, falls to the regular-price branch.
        if (vo.systemDate != null && vo.remainTime != null && vo.remainTime.after(vo.systemDate)) {
            tag.tvPrice.text = "￥${StringUtils.formatMoneyNumber(vo.discount / 100)}"
            tag.tvPrice.setTextColor(activity!!.resources.getColor(R.color.order_status_color3))
            var systemDate: Date = vo.systemDate;
            // Remaining time is measured from the record's own system date, not the device clock.
            tag.tvContent.text = "剩余" + DateUtil.getDistanceTime(systemDate, vo.remainTime);
            tag.tvContent.setTextColor(activity.resources.getColor(R.color.order_status_color3))
            tag.tvOriginalPrice.text = "￥${StringUtils.formatMoneyNumber(vo.price / 100)}";
            tag.tvOriginalPrice.setTextColor(activity.resources.getColor(R.color.graya5));
            val paint = tag.tvOriginalPrice.paint
            // Assigning flags replaces the paint's whole flag set with strike-through alone.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG;
            tag.tvOriginalPrice.visibility = View.VISIBLE;
        } else {
            tag.tvContent.text = vo.author
            tag.tvContent.setTextColor(activity.resources.getColor(R.color.graya5))
            tag.tvPrice.text = "￥${StringUtils.formatMoneyNumber(vo.price / 100)}"
            tag.tvPrice.setTextColor(activity.resources.getColor(R.color.font_price_red))
            // Hiding the original price matters because a reused row may still show a
            // struck-through price from a discounted course.
            tag.tvOriginalPrice.visibility = View.GONE
        }
        v.setOnClickListener {
            // activity is declared as TrainCourseBuyActivity, so this check always passes and the
            // current screen is finished before the new one starts.
            if (activity is TrainCourseBuyActivity) {
                activity.finish();
            }
            val bundle = Bundle()
            bundle.putLong("courseId", vo.id)
            bundle.putBoolean("addReadNumber", true)
            // courseType 1 maps to classType 4 and also passes courseVersion; courseType 2 maps to
            // classType 5 with no version; any other type passes no classType.
            if (vo.courseType == 1) {
                bundle.putInt("classType", 4)
                bundle.putLong("courseVersion", vo.courseVersion)
            } else if (vo.courseType == 2) {
                bundle.putInt("classType", 5)
            }
            TransitionUtil.startActivity(activity, TrainCourseBuyActivity::class.java, bundle)
        }
        return v
    }


    class ViewHolder(v: View) {
        var ivSubjectThumb = v.findViewById(R.id.iv_subject_thumb) as ImageView
        var tvTitle = v.findViewById(R.id.tv_title) as TextView
        var tvContent = v.findViewById(R.id.tv_content) as TextView
        var tvPrice = v.findViewById(R.id.tv_price) as TextView
        var tvOriginalPrice = v.findViewById(R.id.tv_original_price) as TextView
        var tvHospitalSum = v.findViewById(R.id.tv_hospital_sum) as TextView
        var tvClassHour = v.findViewById(R.id.tv_class_hour) as TextView

    }
}
