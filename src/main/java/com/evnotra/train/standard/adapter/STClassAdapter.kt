/*
 * Adapter that renders hospital cards from a list of STClassHsptVO and reuses item views through a
 * ViewHolder stored in each view's tag. The last position is drawn differently: it shows a fixed
 * icon and course count, and it opens STHsptClassActivity with "isOther" and the item's coverPage
 * as "otherKey". Every other row loads headPortrait through Universal Image Loader and opens the
 * same activity with the row's id. The adapter reads data directly, so a caller that changes the
 * list has to call notifyDataSetChanged.
 */
package com.evnotra.train.standard.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.STClassHsptVO
import com.evnotra.nurse.ui.R
import com.evnotra.train.standard.STHsptClassActivity
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

class STClassAdapter(var activity: BaseActivity, var data: ArrayList<STClassHsptVO>) : BaseAdapter() {

    /**
     * A single options object is shared by every row: it shows the same placeholder while loading,
     * for an empty URI and on failure, and it caches images on disk but not in memory.
     */
    private val options: DisplayImageOptions

    init {
        options = DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_video_img).showImageForEmptyUri(R.drawable.default_video_img)
                .showImageOnFail(R.drawable.default_video_img).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]
        val v: View
        val tag: ViewHolder
        // A holder is created once per inflated view, and a recycled convertView is expected to
        // carry the ViewHolder set here.
        if (convertView == null) {
            v = activity.layoutInflater.inflate(com.evnotra.train.R.layout.train_item_st_class, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }
        // Views are recycled, so both branches set the logo, both texts and the click listener; a
        // row that was once the last item is fully overwritten when it is reused. With a single
        // item, position 0 is also the last, so only the special card appears.
        if (position == count - 1) {
            tag.ivHsptLogo.setImageResource(com.evnotra.train.R.drawable.ic_hspt_share)
            tag.tvHsptName.text = vo.name
            tag.tvCourseNumber.text = "100+"
            tag.rlItem.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("isOther", true)
                bundle.putString("hsptName", vo.name)
                bundle.putString("otherKey", vo.coverPage)
                TransitionUtil.startActivity(activity, STHsptClassActivity::class.java, bundle)
            }
        } else {
            val instance = ImageLoader.getInstance()
            instance.displayImage(vo.headPortrait, tag.ivHsptLogo, options)

            tag.tvCourseNumber.text = vo.courseCnt.toLong().toString()
            tag.tvHsptName.text = vo.name

            tag.rlItem.setOnClickListener {
                val bundle = Bundle()
                bundle.putLong("id", vo.id)
                bundle.putString("hsptName", vo.name)
                TransitionUtil.startActivity(activity, STHsptClassActivity::class.java, bundle)
            }
        }
        return v
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Views are looked up once per inflated row, so getView can skip repeated findViewById calls.
     */
    inner class ViewHolder(view: View) {
        var rlItem = view.findViewById<RelativeLayout>(com.evnotra.train.R.id.rl_item)
        var ivHsptLogo = view.findViewById<ImageView>(com.evnotra.train.R.id.iv_hspt_logo)
        var tvHsptName = view.findViewById<TextView>(com.evnotra.train.R.id.tv_hspt_name)
        var llCourseNumber = view.findViewById<LinearLayout>(com.evnotra.train.R.id.ll_course_number)
        var tvCourseNumber = view.findViewById<TextView>(com.evnotra.train.R.id.tv_course_number)

    }
}
