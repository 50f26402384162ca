/*
 * Backs a list of course files (videos, PDFs and Office documents) for a course study screen,
 * binding each item's learning state, progress and offline-cache state to a recycled row and
 * routing taps to the matching viewer activity. When it starts, and again whenever the course DTO
 * is swapped in, it points its item list at the DTO's list, asks the server for each remote file's
 * size with a HEAD request, and derives each video's cache state from the files on disk. Download
 * callbacks, the cache toggle and study reports change fields on the shared item objects and then
 * call notifyDataSetChanged so that getView draws the new state. The cached video progress is
 * looked up by user id, release id and resource id joined with colons.
 */
package com.evnotra.train.study.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpFileCallback
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CourDetailRespForAppRefactorDTO
import com.evnotra.interact.vo.train.CouserDetailRespVO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.BeanUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.FileSizeUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.activity.TrainMsWebViewActivity
import com.evnotra.train.activity.TrainPdfViewerActivity
import com.evnotra.train.study.TrainCourseStudyActivity
import com.evnotra.train.study.TrainCourseStudyVideoActivity
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainCacheUtil
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException
import com.squareup.okhttp.Callback
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response

import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date

/**
 * Holds the course DTO in appVO; every report and intent extra takes its releaseId from there, so
 * it must be replaced through changeAppVO and not by direct assignment, or data would still point
 * at the old list.
 */
class CourseFileStudyAdapter(var activity: TrainCourseStudyActivity, var appVO: CourDetailRespForAppRefactorDTO) : BaseAdapter() {

    /**
     * This is the same list object as appVO.couserDetailRespDTOList, not a copy, so status and
     * progress written to items here also show through the DTO.
     */
    var data = ArrayList<CouserDetailRespVO>()

    init {
        init()
    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    inner class ViewHolder(view: View) {

        var tvFileType: TextView = view.findViewById(R.id.tv_file_type)

        var tvFileName: TextView = view.findViewById(R.id.tv_file_name)

        var llLearnStatus: LinearLayout = view.findViewById(R.id.ll_learn_status)

        var tvStatus: TextView = view.findViewById(R.id.tv_status)

        var tvProgress: TextView = view.findViewById(R.id.tv_progress)

        var tvDate: TextView = view.findViewById(R.id.tv_date)

        var tvCacheStatus: TextView = view.findViewById(R.id.tv_cache_status)
    }

    /**
     * Swaps in a new course DTO and rebuilds the item state, but it does not call
     * notifyDataSetChanged itself.
     */
    fun changeAppVO(appVO: CourDetailRespForAppRefactorDTO) {
        this.appVO = appVO
        init()
    }

    @Suppress("UNCHECKED_CAST")
    private fun init() {
        // The cast is unchecked, so the DTO's list must really be an ArrayList at runtime or a
        // ClassCastException is thrown here.
        this.data = this.appVO.couserDetailRespDTOList as ArrayList<CouserDetailRespVO>
        for (vo in data) {
            queryHeadInfo(vo)
            // The final local file is checked before the temp file, so a finished download shows
            // as 3 (done) even if a temp file is still there. A temp file alone means a partial
            // download and maps to 2 (paused). Otherwise the item gets 0 (not cached).
            val localFile = File(vo.fileNameLocal)
            val tmpFile = File(vo.tmpFileNameLocal)
            when {
                localFile.exists() -> vo.downloadStatus = 3
                tmpFile.exists() -> vo.downloadStatus = 2
                else -> vo.downloadStatus = 0
            }
        }
    }

    /**
     * Fills vo.size in kilobytes from the Content-Length header of a HEAD request. Items without
     * an http URL are skipped, and failures are ignored, which leaves size unchanged.
     */
    private fun queryHeadInfo(vo: CouserDetailRespVO) {

        if (BaseUtil.isEmpty(vo.returnUrl) || !vo.returnUrl.startsWith("http")) return

        HttpUtil.sendHeadRequest(vo.returnUrl, object : Callback {
            override fun onFailure(request: Request?, e: IOException?) {}

            override fun onResponse(response: Response?) {
                if (null == response) return
                val headers = response.headers()
                // Header names are compared without regard to case, and the loop returns at the
                // first Content-Length. A value that is not a number, or that is zero or less,
                // leaves size as it was.
                for (i in 0..headers.size() - 1) {
                    if (headers.name(i).equals("Content-Length", ignoreCase = true)) {
                        try {
                            if (headers.value(i).toLong() > 0) {
                                // Integer division gives whole kilobytes, so 5,242,880 bytes
                                // become 5120. The row is not redrawn here; the new size is only
                                // read later by downloadVideo.
                                vo.size = headers.value(i).toLong() / 1024
                            }
                        } catch (e: Exception) {
                        }

                        return
                    }
                }
            }
        })
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(index: Int): CouserDetailRespVO {
        return data[index]
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(index: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {

        val vo = getItem(position)

        val viewEmbedded: View
        val viewHolder: ViewHolder

        // With no view to recycle, a row is inflated and its holder is stored in the tag. A
        // recycled row reuses the holder, so each branch below has to reset visibility and
        // listeners it might have inherited from another item.
        if (view == null) {
            viewEmbedded = activity.layoutInflater.inflate(R.layout.train_item_course_file_learn, null)
            viewHolder = ViewHolder(viewEmbedded)
            viewEmbedded.tag = viewHolder
        } else {
            viewEmbedded = view
            viewHolder = view.tag as ViewHolder
        }

        when {
            // Status 0 means not studied, 1 learning and 2 learned. Only the learned state hides
            // the percentage, and only states 1 and 2 show the status badge.
            0 == vo.status -> {
                viewHolder.llLearnStatus.visibility = View.GONE
                viewHolder.tvProgress.visibility = View.VISIBLE
            }
            1 == vo.status -> {
                viewHolder.llLearnStatus.visibility = View.VISIBLE
                viewHolder.tvProgress.visibility = View.VISIBLE
                viewHolder.tvStatus.text = "在学"
                viewHolder.tvStatus.background = ActivityCompat.getDrawable(activity, R.drawable.bg_course_file_learning)
            }
            2 == vo.status -> {
                viewHolder.llLearnStatus.visibility = View.VISIBLE
                viewHolder.tvProgress.visibility = View.GONE
                viewHolder.tvStatus.text = "已学"
                viewHolder.tvStatus.background = ActivityCompat.getDrawable(activity, R.drawable.bg_course_file_learned)
            }
        }

        viewHolder.tvDate.text = DateUtil.formatDate(null, vo.lastLearnTime)

        // The extension is stripped only when the dot sits at index 1 to 50. For "a.mp4" the index
        // is 1, so the row reads "1.a". For ".mp4" the index is 0, so the full name is kept.
        val lastIndex = vo.fileName.lastIndexOf(".")

        if (1 <= lastIndex && 50 >= lastIndex) {
            viewHolder.tvFileName.text = (position + 1).toString() + "." + vo.fileName.substring(0, vo.fileName.lastIndexOf("."))
        } else {
            viewHolder.tvFileName.text = (position + 1).toString() + "." + vo.fileName
        }

        when {
            vo.type == 1 -> {

                viewHolder.tvFileType.text = "视频"
                viewHolder.tvFileType.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))

                // Progress is the cached watched amount divided by vo.videoTime, capped at 1. For
                // example, 300 against 600 gives 0.5 and the row reads "已学50%". A videoTime that
                // is not a number or is zero shows 0%.
                var percent = 0.0 //视频播放百分比,默认为0
                val auth = CommonCacheUtil.getUserId() + ":" + appVO.releaseId + ":" + vo.resourceId
                val keyValue = TrainCacheUtil.getUserTrainVideoProgress(auth)

                if (StringUtils.isNumber(vo.videoTime)) {
                    if (vo.videoTime.toInt() == 0) {
                        viewHolder.tvProgress.text = "已学" + 0 + "%"
                    } else {
                        percent = keyValue.value.toDouble() / vo.videoTime.toDouble()
                        //当百分比大于1时为1
                        if (percent > 1) percent = 1.0
                        //视频播放达到规定时间时，就可以认为已学完
                        if (percent >= 0.99 && 2 != vo.status) {
                            setCourseLearnedBackground(vo)
                        }
                        // The percent formatter multiplies by 100 and drops the decimals, so 0.996
                        // shows as 100% and 0.994 as 99%.
                        val numberFormat = NumberFormat.getPercentInstance()
                        numberFormat.maximumIntegerDigits = 3//小数点前保留几位
                        numberFormat.maximumFractionDigits = 0   // 小数点后保留几位
                        viewHolder.tvProgress.text = "已学" + numberFormat.format(percent)
                    }
                } else {
                    viewHolder.tvProgress.text = "已学" + 0 + "%"
                }

                // The cache control appears only for items with downloadFlag 1. Tapping it in
                // state 0 or 2 starts or resumes a download, tapping it in state 1 cancels, and
                // states -1 (cancelling) and 3 (done) clear the click listener.
                if (vo.downloadFlag == 1) {
                    viewHolder.tvCacheStatus.visibility = View.VISIBLE
                    when (vo.downloadStatus) {
                        -1 -> {
                            viewHolder.tvCacheStatus.text = "下载取消中"
                            viewHolder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
                            viewHolder.tvCacheStatus.setOnClickListener(null)
                        }
                        0 -> {
                            viewHolder.tvCacheStatus.text = "离线缓存"
                            viewHolder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
                            viewHolder.tvCacheStatus.setOnClickListener {
                                downloadVideo(it, vo)
                            }
                        }
                        1 -> {
                            // downloadProgress holds a 0–1 ratio written by onLoading in
                            // downloadVideo.
                            viewHolder.tvCacheStatus.text = "缓存中(" + StringUtils.formatPercentage(0, vo.downloadProgress) + ")"
                            viewHolder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, R.color.green_text))
                            viewHolder.tvCacheStatus.setOnClickListener {
                                pauseDownloadVideo(it, vo)
                            }
                        }
                        2 -> {
                            viewHolder.tvCacheStatus.text = "已暂停"
                            viewHolder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, R.color.green_text))
                            viewHolder.tvCacheStatus.setOnClickListener {
                                downloadVideo(it, vo)
                            }
                        }
                        3 -> {
                            viewHolder.tvCacheStatus.text = "缓存完毕"
                            viewHolder.tvCacheStatus.setTextColor(ActivityCompat.getColor(activity, R.color.gray6))
                            viewHolder.tvCacheStatus.setOnClickListener(null)
                        }
                        else -> {
                        }
                    }
                } else {
                    viewHolder.tvCacheStatus.visibility = View.GONE
                }

                viewEmbedded.setOnClickListener {
                    // A missing or non-http returnUrl is treated as a video that is still being
                    // transcoded, so playback is refused with a toast.
                    if (StringUtils.isEmpty(vo.returnUrl)
                            || !vo.returnUrl.startsWith("http")) {
                        activity.showToast("视频正在转码中，请稍候…")
                        return@setOnClickListener
                    }

                    if (CommonUtil.isNetworkOpened()) {

                        // 传递数据，不传递cancelable
                        val couserDetailRespVO = CouserDetailRespVO()
                        // The activity receives a separate copy without the cancelable handle, so
                        // changes made there do not reach this list item. The position is passed
                        // as the index, and the result comes back to the study activity under its
                        // REQUEST_CODE.
                        BeanUtil.copyPropertiesExclude(vo, couserDetailRespVO, arrayOf("cancelable"))

                        val bundle = Bundle()
                        bundle.putInt("index", position)
                        bundle.putSerializable("fileVO", couserDetailRespVO)
                        bundle.putLong("releaseId", appVO.releaseId)
                        TransitionUtil.startActivityForResult(activity,
                                TrainCourseStudyVideoActivity::class.java, bundle, TrainCourseStudyActivity.REQUEST_CODE)

                    } else {
                        activity.showToast(R.string.network_unreached)
                    }
                }
            }
            "pdf".equals(vo.fileType, true) -> {
                viewHolder.tvCacheStatus.visibility = View.GONE
                viewHolder.tvFileType.text = "文档"
                viewHolder.tvFileType.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
                viewHolder.tvProgress.visibility = View.GONE
                viewEmbedded.setOnClickListener {

                    val bundle = Bundle()
                    // Names of 10 or more characters are cut to the first 9 plus an ellipsis.
                    // "0123456789.pdf" becomes "012345678…". An empty name leaves the key out
                    // entirely.
                    if (!StringUtils.isEmpty(vo.fileName)) {
                        if (vo.fileName.length >= 10) {
                            bundle.putString("name", vo.fileName.substring(0, 9) + "…")
                        } else {
                            bundle.putString("name", vo.fileName)
                        }
                    }
                    bundle.putString("url", vo.url)
                    bundle.putInt("status", vo.status) //Status: 0:no_study 1:learning 2:learned
                    bundle.putLong("releaseId", appVO.releaseId)
                    bundle.putLong("resourceId", vo.resourceId)
                    bundle.putInt("trainModel", appVO.trainModel)
                    bundle.putInt("needWatchTime", vo.needWatchTime)
                    TransitionUtil.startActivity(activity, TrainPdfViewerActivity::class.java, bundle)
                }
            }
            "doc".equals(vo.fileType, true) || "docx".equals(vo.fileType, true) || "ppt".equals(vo.fileType, true) || "pptx".equals(vo.fileType, true) || "xls".equals(vo.fileType, true) || "xlsx".equals(vo.fileType, true) -> {
                viewHolder.tvCacheStatus.visibility = View.GONE
                viewHolder.tvFileType.text = "文档"
                viewHolder.tvFileType.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
                viewHolder.tvProgress.visibility = View.GONE
                viewEmbedded.setOnClickListener {

                    val bundle = Bundle()
                    // Office files are opened in a web view through an online viewer URL with
                    // vo.url appended unencoded as the src parameter.
                    bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.url)
                    if (!StringUtils.isEmpty(vo.fileName)) {
                        if (vo.fileName.length >= 10) {
                            bundle.putString("title", vo.fileName.substring(0, 9) + "…")
                        } else {
                            bundle.putString("title", vo.fileName)
                        }
                    }
                    bundle.putInt("status", vo.status) //Status: 0:no_study 1:learning 2:learned
                    bundle.putLong("releaseId", appVO.releaseId)
                    bundle.putLong("resourceId", vo.resourceId)
                    bundle.putInt("trainModel", appVO.trainModel)
                    bundle.putInt("needWatchTime", vo.needWatchTime)
                    bundle.putBoolean("goBackEnable", false)
                    TransitionUtil.startActivity(activity, TrainMsWebViewActivity::class.java, bundle)
                }
            }
            else -> {
                // Unknown file types get an empty label and no click action, which also clears any
                // listener left on a recycled row.
                viewHolder.tvCacheStatus.visibility = View.GONE
                viewHolder.tvFileType.text = ""
                viewHolder.tvProgress.visibility = View.GONE
                viewEmbedded.setOnClickListener(null)
            }
        }

        return viewEmbedded
    }

    /**
     * Starts or resumes caching a video to vo.fileNameLocal. It first checks free storage, then
     * the network, and on a non-wifi connection it asks for confirmation before running
     * downloadFunction.
     */
    private fun downloadVideo(v: View, vo: CouserDetailRespVO) {

        var downloadFunction: () -> Unit

        downloadFunction = {
            activity.showToast("准备缓存中，请耐心等待")
            vo.cancelable = HttpUtil.downloadFile(activity, vo.returnUrl, vo.fileNameLocal, false, object : HttpFileCallback<File>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity.showToast("下载失败")
                    // A failure falls back to paused (2) if a partial temp file exists and to not
                    // cached (0) otherwise, so the row offers a resume or a fresh start.
                    vo.downloadStatus = if (File(vo.tmpFileNameLocal).exists()) 2 else 0
                    notifyDataSetChanged()
                }

                // A cancellation always ends in paused (2). This follows state -1, which
                // pauseDownloadVideo sets when the cancel is requested.
                override fun onCancelled(e: org.xutils.common.Callback.CancelledException) {
                    vo.downloadStatus = 2
                    notifyDataSetChanged()
                }

                override fun onWaiting() {}

                override fun onSucceed(result: File) {
                    activity.showToast("${vo.fileName} 已缓存完成")
                    vo.downloadStatus = 3
                    notifyDataSetChanged()
                }

                override fun onLoading(total: Long, current: Long, isUploading: Boolean) {
                    // Each progress event stores the ratio and forces state 1. When the ratio
                    // reaches 1, state 3 is set before onSucceed arrives.
                    vo.downloadProgress = current.toDouble() / total
                    if (vo.downloadStatus != 1) {
                        vo.downloadStatus = 1
                    }
                    if (current.toDouble() / total >= 1) {
                        vo.downloadStatus = 3
                    }
                    notifyDataSetChanged()
                }
            })
        }

        val file = Environment.getExternalStorageDirectory()
        // vo.size is in kilobytes, so it is scaled back to bytes before comparison. If the HEAD
        // request never set a size, a size of 0 passes this check.
        if (file.usableSpace < vo.size * 1024) {
            activity.showToastLong("手机存储空间不足，请清理缓存")
        } else {
            if (CommonUtil.isNetworkOpened()) {
                if (CommonUtil.getNetworkType(activity).equals("wifi", true)) {
                    downloadFunction.invoke()
                } else {
                    var msg = "当前处于非wifi网络，缓存视频会消耗流量，确定继续下载吗？"
                    // The estimated download size is added to the warning only when the HEAD
                    // request produced a positive size.
                    if (vo.size > 0) {
                        msg = """当前处于非wifi网络，缓存视频会消耗
流量（${FileSizeUtil.formatFileSize(vo.size * 1024, 3)}MB），确定继续下载吗？"""
                    }
                    val alertDialog = AlertDialog(activity)
                    alertDialog.setDisplayMsg("温馨提示", msg, false)
                    alertDialog.setNegative("取消下载", View.OnClickListener {
                        alertDialog.dismiss()
                    })
                    alertDialog.setPositive("继续下载", View.OnClickListener {
                        downloadFunction.invoke()
                        alertDialog.dismiss()
                    })
                    alertDialog.show()
                }
            } else {
                activity.showToast(R.string.network_unreached)
            }
        }
    }

    /**
     * Does nothing unless a download handle exists. It requests cancellation and shows the
     * cancelling state (-1) unless the file has already finished (3). The final paused state comes
     * from the onCancelled callback.
     */
    private fun pauseDownloadVideo(v: View, vo: CouserDetailRespVO) {
        if (null != vo.cancelable) {
            vo.cancelable.cancel()
            activity.showToastLong("下载任务取消中")
            if (vo.downloadStatus != 3) {
                vo.downloadStatus = -1
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns true only if no item is in status 0 or 1, so an empty list also counts as fully
     * studied, and so does any status outside 0–2.
     */
    fun haveStudiedAll(): Boolean {
        var flag = true
        for (vo in data) {
            if (vo.status == 0 || vo.status == 1) {
                flag = false
                break
            }
        }
        return flag
    }

    /**
     * 主动调用【上报课程项学习状态】
     */
    fun studySubjectItem(vo: CouserDetailRespVO) {
        // Sends the item's current status for this release and user. The local lastLearnTime is
        // set before the request, so the row's date changes even if the request fails, since
        // failures are ignored.
        val params = ImmutableMap.of("releaseId", appVO.releaseId.toString(),
                "resourceId", vo.resourceId.toString(),
                "status", vo.status.toString(),
                "accountId", CommonCacheUtil.getUserId())
        vo.lastLearnTime = Date()
        HttpUtil.sendPostRequest(this.activity, TrainApiUrls.STUDY_SUBJECT_ITEM, params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException, msg: String) {

                    }

                    @SuppressLint("MissingSuperCall")
                    override fun onSucceed(result: BaseResult) {
                        // After a successful report the timestamp is refreshed again and the list
                        // is redrawn.
                        if (result.isSuccess) {
                            vo.lastLearnTime = Date()
                            notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * Reports the item as learned (status 2) with the same endpoint and parameters as
     * studySubjectItem. It updates lastLearnTime locally but leaves vo.status unchanged and does
     * not redraw, and it ignores both outcomes.
     */
    private fun setCourseLearnedBackground(vo: CouserDetailRespVO) {
        val params = ImmutableMap.of("releaseId", appVO.releaseId.toString(),
                "resourceId", vo.resourceId.toString(),
                "status", 2.toString(),
                "accountId", CommonCacheUtil.getUserId())
        vo.lastLearnTime = Date()
        HttpUtil.sendPostRequest(this.activity, TrainApiUrls.STUDY_SUBJECT_ITEM, params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException, msg: String) {

                    }

                    @SuppressLint("MissingSuperCall")
                    override fun onSucceed(result: BaseResult) {

                    }
                })
    }
}
