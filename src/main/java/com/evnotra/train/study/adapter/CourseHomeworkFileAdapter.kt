/*
 * Binds a list of homework attachment records to rows that show the file name, the size and a type
 * icon, and makes a tap on each row open a preview that depends on the record's type. Rows are
 * recycled by keeping a ViewHolder in each row view's tag. Type 1 opens the video player route
 * through ARouter when the status is 1. Type 2 opens the PDF viewer when a PDF URL is present. Any
 * other type only shows a toast.
 */
package com.evnotra.train.study.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.evnotra.core.activity.PdfViewerActivity
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.PersonalHomeWorkRespDTO
import com.evnotra.train.R

class CourseHomeworkFileAdapter(var activity: BaseActivity, var data: ArrayList<PersonalHomeWorkRespDTO>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var vo = data[position]
        var v: View
        var holder: ViewHolder
        // A null convertView means a new row is inflated and its holder is stored in the tag;
        // otherwise the holder is read back from the tag. Every row this adapter returns must
        // therefore carry a ViewHolder tag, or the cast fails.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_course_homework_file, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        holder.tvFileName.text = vo.fileName
        holder.tvFileSize.text = vo.size
        when (vo.type) {
            1 -> {
                holder.ivFileType.setImageDrawable(activity.resources.getDrawable(R.drawable.train_ic_work_video))
                // The click listener is set again on every bind, so a recycled row always acts on
                // the record now bound to it and never on the record it showed before.
                holder.rlItem.setOnClickListener {
                    // 跳转播放
                    if (vo.status == 1){
                        var bundle = Bundle()
                        // These extras set on-demand playback, hardware decoding and the stream
                        // URL for the player route.
                        bundle.putString("media_type", "videoondemand")
                        bundle.putString("decode_type", "hardware")
                        bundle.putString("videoPath", vo.returnUrl)
                        ARouter.getInstance().build("/nurse/activity/neplayer/NEVideoPlayerActivity").with(bundle).navigation(activity)
                    }else{
                        activity.showToast("视频转码中～过段时间再来试试")
                    }
                }
                return@getView v
            }
            2 -> {
                holder.ivFileType.setImageDrawable(activity.resources.getDrawable(R.drawable.train_ic_work_txt))
                holder.rlItem.setOnClickListener {
                    // A null or empty pdfUrl is treated as a conversion still in progress, so no
                    // viewer is opened.
                    if (vo.pdfUrl.isNullOrEmpty()){
                        activity.showToast("文档转换中～过段时间再来试试")
                    }else{
                        val bundle = Bundle()
                        bundle.putString("name", vo.fileName)
                        bundle.putString("url", vo.pdfUrl)
                        TransitionUtil.startActivity(activity, PdfViewerActivity::class.java, bundle)
                    }
                }
                //txt
                return@getView v
            }
            else -> {
                // Types other than 1 and 2 get no preview; tapping one of these rows only shows a
                // toast.
                holder.rlItem.setOnClickListener {
                    activity.showToast("无法预览该文件类型")
                }
                return@getView v
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    inner class ViewHolder(view: View) {
        var rlItem = view.findViewById<RelativeLayout>(R.id.rl_item)
        var ivFileType = view.findViewById<ImageView>(R.id.iv_file_type)
        var tvFileName = view.findViewById<TextView>(R.id.tv_file_name)
        var tvFileSize = view.findViewById<TextView>(R.id.tv_file_size)
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 1
    }

    override fun getCount(): Int {
        return data.size
    }
}
