/*
 * Backs the file list of a course purchase screen: each row shows a resource's kind, its name
 * without extension and a free-watch remark, and clicking a row marks it selected and opens it.
 * Rows and clicks both read purchase flags copied from the course, which resetData refreshes from
 * a new course object. A video opens in TrainCourseBuyActivity's player, with a watch-time limit
 * put in the activity's intent and a resume position read from the progress cache. A document
 * opens in a PDF viewer or a web view. Video progress is saved under a user:course:resource key
 * when the selection moves away or when saveVideoProgressForActivity is called.
 */
package com.evnotra.train.adapter

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.activity.webview.WebViewActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.ServiceFactory
import com.evnotra.interact.vo.train.CourseInfoRespDTO
import com.evnotra.interact.vo.train.DiscoverResourceRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.vo.KeyValueVO
import com.evnotra.train.R
import com.evnotra.train.activity.TrainCourseBuyActivity
import com.evnotra.train.activity.TrainPdfViewerActivity
import com.evnotra.train.fragment.DeviceValidateFragment
import com.evnotra.train.utils.TrainCacheUtil

/**
 * 购买课程
 * 文件列表
 */
class TrainCourseFileAdapter(var activity: TrainCourseBuyActivity, var course: CourseInfoRespDTO) : BaseAdapter() {

    /**
     * Selection is stored on the items themselves through isSelected, and onItemClick leaves
     * exactly one item marked.
     */
    var data: List<DiscoverResourceRespDTO> = course.resource
    private var privateBuy = course.isPrivateBuy
    private var freeCourse = course.isFreeCourse//是否为免费堂课程
    /**
     * VIP membership unlocks content only when this is 0. Any other value makes VIP count for
     * nothing in onItemClick.
     */
    private var ignoreVip = course.ignoreVip//是否要无视vip

    fun resetData(courseVO: CourseInfoRespDTO) {
        data = courseVO.resource
        privateBuy = courseVO.isPrivateBuy
        freeCourse = courseVO.isFreeCourse
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): DiscoverResourceRespDTO = data[position]

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vo = getItem(position)

        val v: View
        val tag: ViewHolder
        // Recycles rows: a new inflate stores its ViewHolder in the view's tag, and later binds
        // reuse it instead of calling findViewById again.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_train_course_file, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }

        if (vo.type == 1) {
            tag.tvFileType.text = "视频"
        } else {
            tag.tvFileType.text = "文档"
        }
        val name = vo.name
        // The extension is cut only when the dot sits at index 1 to 50: "intro.mp4" has its dot at
        // 5 and shows "intro", while ".mp4" (dot at 0) keeps the full name.
        val i = name.lastIndexOf(".")
        if (1 <= i && 50 >= i) {
            tag.tvFileName.text = name.substring(0, i)
        } else {
            tag.tvFileName.text = vo.name
        }
        if (vo.isSelected) {
            tag.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
        } else {
            tag.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.gray5))
        }

        when (vo.freeWatchType) {
            1 -> tag.tvRemark.text = "免费"
            2 -> {
                // A trial remark appears only for a positive length, e.g. watchMinutes 3 gives a
                // three-minute trial label; 0 clears the remark.
                if (vo.watchMinutes > 0) {
                    tag.tvRemark.text = "试看${vo.watchMinutes}分钟"
                } else {
                    tag.tvRemark.text = ""
                }
            }
        }

        // The listener is set again on every bind, so a recycled row always clicks through with
        // its current position.
        v.setOnClickListener { onItemClick(position) }
        return v
    }

    /**
     * A row's click (also the list's item click): selects the item and opens it.
     */
    fun onItemClick(position: Int) {
        val vo = getItem(position)
        // The previously selected video's progress is saved before the selection moves, while the
        // player still holds that video's position.
        for (item in data) {
            if (item.isSelected) saveVideoProgress(item)
            item.isSelected = false
        }
        vo.isSelected = true
        notifyDataSetChanged()

        // Content opens only when deviceStatus is 0. Status 1 shows a verification dialog, 99
        // shows a refusal toast, and any other value does nothing.
        if (0 == course.deviceStatus) {

            val exploreService = (ServiceFactory.getInstance() as ServiceFactory).exploreService

            // The VIP check is made on each click, so a change in VIP state takes effect without
            // rebuilding the adapter.
            val vipUseFlag = exploreService.isVip && 0 == ignoreVip

            if (vo.type == 1) {
                when (vo.status) {
                    -1 -> activity.showToast("视频转码失败")
                    0 -> activity.showToast("视频转码中，请稍后再试")
                    1 -> {
                        if (!BaseUtil.isEmpty(vo.url) && vo.url.lowercase().startsWith("http")) {
                            // Any unlock flag gives an unlimited limit. Otherwise minutes become
                            // milliseconds, e.g. 5 minutes gives 300000, and 0 minutes gives 0,
                            // which the check below rejects.
                            if (privateBuy || freeCourse || vo.freeWatchType == 1 || vipUseFlag) {
                                activity.intent.putExtra("limitTime", Long.MAX_VALUE)
                            } else {
                                activity.intent.putExtra("limitTime", 60000L * vo.watchMinutes)
                            }
                            // The limit is read back from the same intent extras it was just
                            // written to, so the activity sees the value this decision used.
                            if (activity.intent.extras.getLong("limitTime") <= 0) {
                                activity.showToast("您没有购买课程，不能查看哦~")
                            } else if (CommonUtil.isWifiConnected(activity)) {
                                // Must match the key built in saveVideoProgress, or the resume
                                // position is never found.
                                val key = CommonCacheUtil.getUserId().toString() + ":" + course.id + ":" + vo.id
                                val keyValueVO = TrainCacheUtil.getUserTrainCourseBuyVideoProgress(key)
                                activity.setUpVideoPlayer(vo.url, keyValueVO.value.toInt())
                            } else {
                                // Without Wi-Fi the video does not start: an alert is shown, the
                                // buy overlay is hidden and any current playback is paused.
                                activity.rlWifiAlert.visibility = View.VISIBLE
                                activity.rlBuyOnScreen.visibility = View.GONE
                                if (activity.mVideoView != null) {
                                    activity.mVideoView.pause()
                                }
                            }
                        } else {
                            activity.showToast("找不到视频啦~")
                        }
                    }
                }
            } else if (vo.type == 2) {
                // Unlike videos, documents have no trial length: without an unlock flag they are
                // refused outright.
                if (privateBuy || freeCourse || vo.freeWatchType == 1 || vipUseFlag) {
                    if (!BaseUtil.isEmpty(vo.url) && vo.url.lowercase().startsWith("http")) {
                        if (activity.mVideoView != null && activity.mVideoView.canPause()) {
                            activity.mVideoView.pause()
                        }
                        // The file type is matched case-insensitively, and types not listed here
                        // open nothing and show no message.
                        when (vo.fileType.lowercase()) {
                            "pdf" -> {
                                val bundle = Bundle()
                                bundle.putString("name", vo.name)
                                bundle.putString("url", vo.url)
                                TransitionUtil.startActivity(activity, TrainPdfViewerActivity::class.java, bundle)
                            }
                            "doc", "docx", "xls", "xlsx", "ppt", "pptx" -> {
                                val bundle = Bundle()
                                // Office files are shown in a web view through an online Office
                                // viewer page, with the file URL appended as is.
                                bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                                bundle.putString("title", vo.name)
                                bundle.putBoolean("goBackEnable", false)
                                TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                            }
                        }
                    } else {
                        activity.showToast("找不到文件啦~")
                    }
                } else {
                    activity.showToast("您没有购买课程，不能查看哦~")
                }
            }
        } else if (1 == course.deviceStatus) {
            // Shows the device verification dialog, built from the course's verification code,
            // over the activity.
            val fragment = DeviceValidateFragment.newInstance(course.verificationCode)
            fragment.show(activity.fragmentManager, "")
        } else if (99 == course.deviceStatus) {
            activity.showToast("您的手机更换过于频繁，请在原手机观看")
        }
    }

    inner class ViewHolder(v: View) {
        var tvFileType = v.findViewById(R.id.tv_file_type) as TextView
        var tvFileName = v.findViewById(R.id.tv_file_name) as TextView
        var tvRemark: TextView = v.findViewById(R.id.tv_remark) as TextView
    }

    //保存当前选中视频的播放进度
    fun saveVideoProgressForActivity() {
        for (item in data) {
            if (item.isSelected) saveVideoProgress(item)
        }
    }

    /**
     * Only videos are saved, and a position of 0 is skipped so that playback that never started
     * does not overwrite an earlier saved position.
     */
    private fun saveVideoProgress(vo: DiscoverResourceRespDTO?) {
        if (vo != null && vo.type == 1) {
            val currentPosition = if (activity.mVideoView == null) 0 else activity.mVideoView.currentPosition
            if (currentPosition > 0) {
                val keyValueVO = KeyValueVO()
                keyValueVO.key = CommonCacheUtil.getUserId().toString() + ":" + course.id + ":" + vo.id
                keyValueVO.value = currentPosition.toString()
                TrainCacheUtil.saveUserTrainCourseBuyVideoProgress(keyValueVO)
            }
        }
    }
}
