/*
 * A ListView adapter over the course's file list. Each row shows a numbered name, type, last-learn
 * time, a status badge and, for unfinished videos, a percentage from the locally saved playback
 * position. Tapping a video saves the outgoing video's position, then hands the new one to the
 * host activity's player; tapping a pdf or Office file starts a viewer activity. savedProgress and
 * saveVideoProgress share one cache key per user, release and resource, and studySubjectItem
 * reports a status and refreshes the row's time.
 */
package com.evnotra.train.adapter

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CouserDetailRespForAppVO
import com.evnotra.interact.vo.train.CouserDetailRespVO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.KeyValueVO
import com.evnotra.train.R
import com.evnotra.train.activity.TrainCourseLearnActivity
import com.evnotra.train.activity.TrainMsWebViewActivity
import com.evnotra.train.activity.TrainPdfViewerActivity
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainCacheUtil
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException
import java.util.Date

/**
 * 课程详情的课件目录：视频在详情页的播放器里播放，文档打开阅读页
 */
class CourseFileLearnAdapter(val activity: TrainCourseLearnActivity, val appVO: CouserDetailRespForAppVO) : BaseAdapter() {

    /**
     * Taken from appVO once at construction; if it is reassigned, notifyDataSetChanged must follow
     * for the list to redraw.
     */
    var data: List<CouserDetailRespVO> = appVO.couserDetailRespDTOList

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): CouserDetailRespVO = data[position]

    /**
     * Row ids are not used; every row reports 0.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView when given; inflating with a null parent means the row root's layout
        // params from XML are not applied.
        val v = convertView ?: activity.layoutInflater.inflate(R.layout.train_item_course_file_learn, null)
        val vo = getItem(position)
        val name = vo.fileName ?: ""
        val dot = name.lastIndexOf(".")
        // The extension is cut only when the dot is at index 1 to 50: intro.mp4 in row 0 shows as
        // 1.intro, while .mp4 or a name without a dot is shown whole.
        v.findViewById<TextView>(R.id.tv_file_name).text = (position + 1).toString() + "." + if (dot in 1..50) name.substring(0, dot) else name
        // The row at activity.currentBoardFile is drawn in blue; open() changes that index and
        // redraws to move the highlight.
        v.findViewById<TextView>(R.id.tv_file_name).setTextColor(ActivityCompat.getColor(activity,
                if (position == activity.currentBoardFile) R.color.blue_text else R.color.gray5))
        // type 1 means video throughout this adapter; any other value is treated as a document.
        v.findViewById<TextView>(R.id.tv_file_type).text = if (vo.type == 1) "视频" else "文档"
        v.findViewById<TextView>(R.id.tv_date).text = DateUtil.formatDate(null, vo.lastLearnTime)
        v.findViewById<TextView>(R.id.tv_cache_status).visibility = View.GONE
        val status = v.findViewById<TextView>(R.id.tv_status)
        // status 0 hides the badge, 2 shows the learned label and background, and any other
        // non-zero value shows the learning ones.
        v.findViewById<LinearLayout>(R.id.ll_learn_status).visibility = if (vo.status == 0) View.GONE else View.VISIBLE
        status.text = if (vo.status == 2) "已学" else "在学"
        status.background = ActivityCompat.getDrawable(activity, if (vo.status == 2) R.drawable.bg_course_file_learned else R.drawable.bg_course_file_learning)
        val progress = v.findViewById<TextView>(R.id.tv_progress)
        // The percentage is shown only for videos that have not reached status 2.
        progress.visibility = if (vo.type == 1 && vo.status != 2) View.VISIBLE else View.GONE
        // videoTime arrives as a string; this guard keeps toInt from failing on non-numeric text
        // and the division below from dividing by zero.
        if (vo.type == 1 && StringUtils.isNumber(vo.videoTime) && vo.videoTime.toInt() > 0) {
            // Saved position over video length, capped at 100%: 150000 of 300000 shows "已学50%".
            val watched = savedProgress(vo).toLong() * 100 / vo.videoTime.toLong()
            // Multiplying by 100 before dividing keeps whole-percent precision in integer math,
            // and the cap covers a saved position past videoTime.
            progress.text = "已学" + Math.min(100L, watched) + "%"
        } else {
            progress.text = "已学0%"
        }
        // A fresh listener per bind captures this row's position, so a recycled view always opens
        // the row it currently shows.
        v.setOnClickListener { open(position) }
        return v
    }

    /** Opens the file at position: a video plays here (on Wi-Fi, else the Wi-Fi alert), a document opens its reader. */
    private fun open(position: Int) {
        val vo = getItem(position)
        if (vo.type == 1) {
            // Until returnUrl is an http link the video is not played; only a toast is shown and
            // the current file stays as it was.
            if (StringUtils.isEmpty(vo.returnUrl) || !vo.returnUrl.startsWith("http")) {
                activity.showToast("视频正在转码中，请稍候…")
                return
            }
            // The video being left keeps its position before the player switches.
            saveVideoProgress(-1)
            // The new index is in place before the activity's switch hooks and the redraw run, so
            // the highlight and the player agree on the current file.
            activity.currentBoardFile = position
            activity.initSeekWhenSwitchVideo()
            notifyDataSetChanged()
            if (CommonUtil.isWifiConnected(activity)) {
                activity.showVideoView(1)
                // The start position is read under the same key saveVideoProgress writes, so the
                // video resumes where it was left, or at 0 when nothing was stored.
                activity.setUpVideoPlayer(vo.returnUrl, savedProgress(vo))
            } else {
                activity.showVideoView(0)
            }
            return
        }
        val bundle = Bundle()
        // Names of 10 or more characters keep their first 9 plus an ellipsis, so abcdefghijk.pdf
        // becomes abcdefghi…; a null name stays null.
        val title = if (vo.fileName != null && vo.fileName.length >= 10) vo.fileName.substring(0, 9) + "…" else vo.fileName
        bundle.putInt("status", vo.status)
        bundle.putLong("releaseId", appVO.releaseId)
        bundle.putLong("resourceId", vo.resourceId)
        bundle.putInt("needWatchTime", vo.needWatchTime)
        // fileType is matched case-insensitively; a null or unlisted type returns here, before the
        // current file or the highlight changes.
        when (vo.fileType?.lowercase()) {
            "pdf" -> {
                bundle.putString("name", title)
                bundle.putString("url", vo.url)
                TransitionUtil.startActivity(activity, TrainPdfViewerActivity::class.java, bundle)
            }
            "doc", "docx", "ppt", "pptx", "xls", "xlsx" -> {
                // Office files are shown through the public Office Online viewer, which loads the
                // file from vo.url by itself.
                bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                bundle.putString("title", title)
                bundle.putBoolean("goBackEnable", false)
                TransitionUtil.startActivity(activity, TrainMsWebViewActivity::class.java, bundle)
            }
            else -> return
        }
        // Reached only after a viewer was started, so an unsupported type never becomes the
        // current file.
        activity.currentBoardFile = position
        notifyDataSetChanged()
    }

    /**
     * userId:releaseId:resourceId, e.g. 7:12:345, so saved positions are kept apart per user, per
     * release and per file.
     */
    private fun progressKey(vo: CouserDetailRespVO) = CommonCacheUtil.getUserId() + ":" + appVO.releaseId + ":" + vo.resourceId

    /**
     * A missing value or one that does not parse as an Int gives 0, the start of the video.
     */
    private fun savedProgress(vo: CouserDetailRespVO): Int =
            TrainCacheUtil.getUserTrainVideoProgress(progressKey(vo)).value?.toIntOrNull() ?: 0

    /**
     * Keeps the player's position for the video at index (-1: the activity's current file), under the
     * key userId:releaseId:resourceId that the player start reads. Only a position past 0 is kept.
     */
    fun saveVideoProgress(index: Int) {
        // -1 is how open() asks for the file that is current just before it switches.
        val i = if (index < 0) activity.currentBoardFile else index
        // An index outside data, including a negative current index, and any non-video row store
        // nothing.
        if (i < 0 || i >= data.size || data[i].type != 1) return
        // Without a player the position reads as 0 and is therefore not stored.
        val position = activity.mVideoView?.currentPosition ?: 0
        if (position > 0) {
            val keyValueVO = KeyValueVO()
            keyValueVO.key = progressKey(data[i])
            keyValueVO.value = position.toString()
            TrainCacheUtil.saveUserTrainVideoProgress(keyValueVO)
        }
    }

    /**
     * 上报课程项学习状态 (vo.status as the caller set it); the row's time is refreshed on success.
     */
    fun studySubjectItem(vo: CouserDetailRespVO) {
        // All values are sent as strings, status being whatever the caller set on vo;
        // ImmutableMap.of rejects null values, so getUserId() must return one.
        val params = ImmutableMap.of("releaseId", appVO.releaseId.toString(),
                "resourceId", vo.resourceId.toString(),
                "status", vo.status.toString(),
                "accountId", CommonCacheUtil.getUserId())
        HttpUtil.sendPostRequest(activity, TrainApiUrls.STUDY_SUBJECT_ITEM, params, false, object : HttpStringCallback<String>() {
            // Failures are ignored: no toast, no retry, and the row keeps its old time.
            override fun onFailed(exception: HttpException, msg: String) {}

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // The time shown is the phone's clock at the moment of success, not a value
                    // from the server.
                    vo.lastLearnTime = Date()
                    notifyDataSetChanged()
                }
            }
        })
    }
}
