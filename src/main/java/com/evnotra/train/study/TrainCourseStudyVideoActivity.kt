/*
 * Plays one course video inside a player activity, choosing between a downloaded file, a streamed
 * URL on WiFi, or a data-usage warning with a play-anyway button. The player's time callback adds
 * each position and wall-clock time to two paired queues. onSeekCompletes uses these queues to
 * pull a forward seek back to the oldest recorded position. The same callback counts ticks while
 * playing and drives the countdown and dialog for inserted quiz questions. On back, the tick count
 * is uploaded or cached, a study status is derived and posted, the resume position is stored, and
 * fileVO and index are returned to the caller.
 */
package com.evnotra.train.study

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.ijkplayer.activities.IjkPlayerBaseActivity
import com.evnotra.interact.vo.train.CouserDetailRespVO
import com.evnotra.interact.vo.train.VideoInsertPaperRespVO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.KeyValueVO
import com.evnotra.train.R
import com.evnotra.train.fragment.videoexam.DoDialogFragment
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainCacheUtil
import com.google.common.collect.ImmutableMap

import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Extends the ijk player base activity, which supplies mVideoView and duration and calls the hooks
 * overridden below; it also handles clicks on the back button and the play-anyway text.
 */
class TrainCourseStudyVideoActivity : IjkPlayerBaseActivity(), View.OnClickListener {

    /**
     * 课程资源
     */
    var fileVO: CouserDetailRespVO? = null
        /**
         * Only this class assigns fileVO, but its status, lastLearnTime and videoInsertPaperRespVO
         * are changed in place, and the object is sent back in the result intent.
         */
        private set

    /**
     * 序号
     */
    private var index: Int = 0

    /**
     * 观看视频时间
     */
    private var playTimeCount: Long = 0

    /**
     * 消息id
     */
    private var releaseId: Long = 0

    private var rootView: View? = null

    /** 初始化进度条  */
    private var initSeek = true

    /**
     * Any missing fileVO, negative index or releaseId of zero or less closes the screen.
     * queryVideoExam runs before the player starts, so a cached paper is already attached when
     * time callbacks begin.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootView = layoutInflater.inflate(
                R.layout.train_activity_trian_course_study_video, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        index = bundle.getInt("index", 0)
        val serializable = bundle.getSerializable("fileVO")
        // An extra of any other type becomes null and fails the check below.
        fileVO = if (serializable is CouserDetailRespVO) serializable else null
        releaseId = bundle.getLong("releaseId", 0)
        if (fileVO == null || index < 0 || releaseId <= 0) {
            showToast("数据错误")
            finish()
            return
        }
        // 查询视频试题
        queryVideoExam()
        // 点击监听
        initClicks()
        // The key is userId:releaseId:resourceId, the same format saveVideoProgressWhenExit
        // writes. The value is a millisecond position stored as a string, and value!! requires the
        // cache to return one.
        val keyValueVO = TrainCacheUtil.getUserTrainVideoProgress(CommonCacheUtil.getUserId()
                + ":" + releaseId
                + ":" + fileVO!!.resourceId)
        // 读取本地文件成功
        if (fileVO?.downloadStatus == 3
                && File(fileVO?.fileNameLocal).exists()) {
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
            // The resume position is logged in whole seconds, e.g. 95000 ms logs 95.
            LogUtils.e("视频播放 " + fileVO!!.fileName + "秒数" + keyValueVO.value!!.toLong() / 1000)
            setUpVideoPlayer(fileVO!!.fileNameLocal, keyValueVO.value!!.toInt())
            // wifi
        } else if ("wifi".equals(CommonUtil.getNetworkType(this), ignoreCase = true)) {
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
            LogUtils.e("视频播放 " + fileVO!!.fileName + "秒数" + keyValueVO.value!!.toLong() / 1000)
            setUpVideoPlayer(fileVO!!.returnUrl, keyValueVO.value!!.toInt())
        } else {// 非wifi
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.VISIBLE
            var wifiAlert = "当前正在使用非WiFi网络，播放将产生流量费用。"
            // videoTime is in milliseconds and rounds up to minutes, e.g. "150000" gives 2.5,
            // shown as 3 minutes.
            if (StringUtils.isNumber(fileVO!!.videoTime) && fileVO!!.videoTime!!.toDouble() > 0) {
                wifiAlert += "视频时长约为"
                wifiAlert += Math.ceil((fileVO?.videoTime!!.toDouble() / 60000).toDouble()).toInt()
                wifiAlert += "分钟。"
            }
            if (fileVO!!.size > 0) {
                wifiAlert += "流量约为"
                // size is divided by 1024 before the MB label, e.g. 20480 shows as 20.
                wifiAlert += StringUtils.formatMoneyNumber(fileVO!!.size.toDouble() / 1024)
                wifiAlert += "MB"
            }
            (findViewById<TextView>(R.id.tv_wifi_alert)).text = wifiAlert
        }
    }

    /**
     * 视频播放
     */
    override fun assignVideoViewId(): Int {
        // The base class finds its video, buffering-prompt and HUD views by these three ids.
        return R.id.video_view
    }

    override fun assignBufferingPromptId(): Int {
        return R.id.buffering_prompt
    }

    override fun assignHudViewId(): Int {
        return R.id.hud_view
    }

    /**
     * Both views are routed to onClick.
     */
    private fun initClicks() {
        (findViewById<ImageButton>(R.id.back_btn)).setOnClickListener(this)
        (findViewById<TextView>(R.id.tv_play_not_wifi)).setOnClickListener(this)
    }

    /**
     * 拖动进度完成后，禁止跳到未观看的位置
     */
    override fun onSeekCompletes() {
        super.onSeekCompletes()
        // 如果数据错误
        if (fileVO == null || index < 0 || fileVO!!.status == 2) {
            return
        }
        if (mVideoView == null) {
            return
        }
        // 进度条第一次缓冲不限制，因为拉取进度之后才可能初始化播放
        if (initSeek) {
            initSeek = false
            return
        }
        if (playTimeQueue.size >= 0) {
            // 时间队列的头部，即要播放的时长
            val playTimeHead = playTimeQueue.peek()
            // 系统时间
            val systemTimeHead = systemTimeQueue.peek()
            // Example: the head is 60000 ms. A seek to 90000 is pulled back to 60000. A seek back
            // to 30000 is kept, so users can rewind but not skip ahead.
            if ((playTimeHead != null && mVideoView.currentPosition > playTimeHead)
                    || playTimeHead != null && systemTimeHead != null && mVideoView.currentPosition - playTimeHead > System.currentTimeMillis() - systemTimeHead + 1000) {
                mVideoView.seekTo(playTimeHead!!)
            }
        } else {
            mVideoView.seekTo(0)
        }
    }

    /** 播放时间队列  */
    private val playTimeQueue = ConcurrentLinkedQueue<Int>()
    /** 系统时间队列  */
    private val systemTimeQueue = ConcurrentLinkedQueue<Long>()

    /**
     * 播放时间的回调   时间单位为毫秒
     */
    override fun videoTimeCallback(currentMilliseconds: Int) {
        // Each queue holds at most 30 entries. When they are full, the oldest entry is removed
        // from both, so the pairs stay aligned.
        if (playTimeQueue.size >= 30) {
            playTimeQueue.poll()
            systemTimeQueue.poll()
            playTimeQueue.add(currentMilliseconds)
            systemTimeQueue.add(System.currentTimeMillis())
        } else {
            playTimeQueue.add(currentMilliseconds)
            systemTimeQueue.add(System.currentTimeMillis())
        }
        if (mVideoView != null) {
            if (mVideoView.isPlaying) {
                // The count rises by one per callback while playing, so it counts callbacks, not
                // milliseconds.
                playTimeCount += 1.toLong()
                // 视频播放时间超过120秒
                if (playTimeCount > 120) {
                    if (CommonUtil.isNetworkOpened()) {
                        if (!uploadingWatchTime) uploadVideoWatchTime()
                        // 无网络时每120次本地保存一次观看时长
                    } else if (playTimeCount % 120 == 0.toLong()) {
                        TrainCacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
                    }
                }
            }
        }
        // Runs on every callback, paused or not, so the countdown hint can be hidden.
        showVideoExamHeartBeat(currentMilliseconds)
    }

    /**
     * 视频测试，插题时间前30秒提醒测试，到达插题时间时暂停播放并弹出测试题。
     *
     * @param currentMilliseconds 当前播放进度（毫秒）
     */
    private fun showVideoExamHeartBeat(currentMilliseconds: Int) {
        // 如果数据错误
        if (fileVO == null || index < 0 || fileVO!!.status == 2) {
            // Finished videos and bad data never show quizzes.
            return
        }
        // 如果为非视频或没有插题信息
        if (!"mp4".equals(fileVO!!.fileType, ignoreCase = true)
                || fileVO!!.hadInsertTitle != 1
                || fileVO!!.videoInsertPaperRespVO == null) {
            // The paper may still be null while queryVideoExam's network request is running.
            return
        }
        // 插题信息
        val videoInsertPaperRespVO = fileVO!!.videoInsertPaperRespVO
        // 视频已经继续播放 不需要弹出提示dialog
        if (!mVideoView.isPlaying) {
            (findViewById<TextView>(R.id.tv_screen_right_alert)).visibility = View.GONE
            return
        }
        // Items are scanned in order. The first item not yet answered correctly whose insert time
        // is 0 to 30000 ms ahead sets the hint, then the loop stops.
        var showWarning = false
        for (titleRespVO in videoInsertPaperRespVO.items) {
            var beforeAlert = 30 * 1000
            // 该答案回答过 回答正确
            if (titleRespVO.isAnswerCorrect) {
                continue
            }
            // 视频已经继续播放 不需要弹出提示dialog
            if (!mVideoView.isPlaying) {
                continue
            }

            // 距离插题时间小于0s 或大于 beforeAlert  不需要弹出dialog
            if (titleRespVO.insertTime - currentMilliseconds < 0 || titleRespVO.insertTime - currentMilliseconds > beforeAlert) {
                continue
            }
            LogUtils.e("titleRespVO.getInsertTime() - currentMilliseconds "
                    + (titleRespVO.insertTime - currentMilliseconds))
            LogUtils.e("titleRespVO.getInsertTime() - currentMilliseconds beforeAlert "
                    + beforeAlert)
            // 右上角显示提示
            val countDownTime = ((titleRespVO.insertTime - currentMilliseconds).toInt() / 1000).toString()
            // Seconds are cut down, not rounded, e.g. 12500 ms left shows "12S后测验". The colour
            // span covers the digits plus the S.
            val ss = SpannableString(countDownTime + "S后测验")
            ss.setSpan(ForegroundColorSpan(resources
                    .getColor(R.color.alert_yellow)), 0, countDownTime.length + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            (findViewById<TextView>(R.id.tv_screen_right_alert)).text = ss
            showWarning = true
            // 在规定时间，没有回答正确的题目 展示答题框
            if (titleRespVO.insertTime - currentMilliseconds < 998) {
                // Within 998 ms of the insert time, the answer dialog opens with the paper's time
                // limit and playback pauses. Because of the pause, later callbacks hide the hint.
                val d = DoDialogFragment
                        .newInstance(videoInsertPaperRespVO.answerTimeLimit,
                                titleRespVO)
                val ft = fragmentManager.beginTransaction()
                ft.add(d, "DoDialogFragment")
                // Allowing state loss lets the dialog be added even after the activity's state has
                // been saved.
                ft.commitAllowingStateLoss()
                mVideoView.pause()
            }
            break
        }
        // The hint stays visible only if this call set a countdown.
        if (showWarning) {
            (findViewById<TextView>(R.id.tv_screen_right_alert)).visibility = View.VISIBLE
        } else {
            (findViewById<TextView>(R.id.tv_screen_right_alert)).visibility = View.GONE
        }
    }

    /**
     * 播放完成后回调
     */
    override fun onComplete() {
        // On completion the video is marked finished (status 2), a negative index is reset to 0,
        // and the status is posted.
        super.onComplete()
        // 如果数据错误
        if (fileVO == null) {
            return
        }
        if (index < 0) {
            index = 0
        }
        fileVO!!.status = 2
        studySubjectItem()
    }

    /**
     * status: 0--开始 1--展开 2--学习完毕（学习完毕的标准是：还剩余一秒的视频没有播放）
     */
    private fun studySubjectItem() {
        // 如果数据错误
        if (fileVO == null) {
            return
        }

        // Guava's ImmutableMap.of throws on null values, so the user id must not be null here.
        val params = ImmutableMap.of("releaseId", releaseId.toString(),
                "resourceId", fileVO!!.resourceId.toString(), "status", fileVO!!.status.toString(),
                "accountId", CommonCacheUtil.getUserId())
        // 更新时间
        fileVO!!.lastLearnTime = Date()

        // A finished status is not posted when the base class reports a duration under 1000 ms.
        if (fileVO!!.status == 2 && fileVO!!.status == 2 && duration < 1000) {
            return
        }

        // Failures are ignored. Success only refreshes lastLearnTime.
        HttpUtil.sendPostRequest(this, TrainApiUrls.STUDY_SUBJECT_ITEM, params, false,
                object : HttpStringCallback<String>() {

                    override fun onFailed(exception: com.lidroid.xutils.exception.HttpException, msg: String) {

                    }

                    override fun onSucceed(result: com.evnotra.nurse.vo.BaseResult) {
                        if (result.isSuccess()) {
                            // 更新时间
                            fileVO!!.lastLearnTime = Date()
                        }
                    }
                })
    }

    /**
     * 退出时保存观看进度 fileVO不能为空 index的数值不小于0 研修id大于0
     */
    fun saveVideoProgressWhenExit() {
        // 如果数据错误
        if (fileVO == null || index < 0 || releaseId <= 0) {
            return
        }
        // 更新时间
        fileVO!!.lastLearnTime = Date()
        // 退出时的观看进度
        val pauseTime = if (mVideoView == null) 0 else mVideoView
                .currentPosition
        // Example: videoTime 300000 and pause 299500 gives status 2. A pause at 120000 turns
        // status 0 or 1 into 1 and leaves 2 unchanged. A non-numeric videoTime gives 2 if
        // returnUrl is set, otherwise 0.
        if (StringUtils.isNumber(fileVO!!.videoTime)) {
            if (fileVO!!.videoTime.toInt() - pauseTime < 1 * 1000) {
                fileVO!!.status = 2
            } else if (fileVO!!.status == 0 || fileVO!!.status == 1) {
                fileVO!!.status = 1
            }
            // 不存在视频的时间   或者  非视频  media id
        } else if (!StringUtils.isEmpty(fileVO!!.returnUrl) && !StringUtils
                .isNumber(fileVO!!.videoTime)) {
            fileVO!!.status = 2
        } else {
            fileVO!!.status = 0
        }
        // 上传进度
        studySubjectItem()
        // 保存进度
        if (pauseTime > 0) {
            // The position is stored only when it is above 0, under the same key that setUpUI and
            // onClick read.
            val keyValueVO = KeyValueVO()
            keyValueVO.key = (CommonCacheUtil.getUserId() + ":"
                    + releaseId
                    + ":" + fileVO!!.resourceId)
            keyValueVO.value = pauseTime.toString()
            TrainCacheUtil.saveUserTrainVideoProgress(keyValueVO)
        }
    }

    override fun onPause() {
        // The count saved here is what onResume reads back into playTimeCount.
        super.onPause()
        // 如果数据错误
        if (fileVO == null) return
        // 本地保存观看时长
        TrainCacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
    }

    override fun onResume() {
        super.onResume()
        // The in-memory count is replaced by the cached one, so ticks survive pause and resume.
        playTimeCount = TrainCacheUtil.getVideoWatchTime(releaseId)
    }

    /**
     * 切换视频时,重置进度条
     */
    fun initSeekWhenSwitchVideo() {
        // Re-arms the free first seek and empties both queues, so positions from the previous
        // video cannot limit the new one.
        initSeek = true
        if (initSeek) {
            playTimeQueue.clear()
            systemTimeQueue.clear()
        }
    }

    /** 观看时长上报请求进行中 */
    private var uploadingWatchTime = false

    /**
     * 上报学员视频观看总时间
     */
    private fun uploadVideoWatchTime() {
        // 如果数据错误
        if (fileVO == null || playTimeCount <= 0) {
            // Nothing is sent without data or a positive count.
            return
        }
        val params = HashMap<String, String>()
        params.put("releaseId", releaseId.toString())
        params.put("accountId", CommonCacheUtil.getUserId())
        params.put("studyTime", playTimeCount.toString())
        params.put("resourceId", fileVO!!.resourceId.toString())
        // This snapshot lets success subtract only what was sent. Example: 150 is sent and the
        // count reaches 153 before the reply, leaving 3.
        val sentCount = playTimeCount
        // The flag stops videoTimeCallback from starting another upload, but onBackPressed calls
        // this method directly.
        uploadingWatchTime = true
        HttpUtil.sendPostRequest(this, TrainApiUrls.UPLOAD_TOTAL_STUDY_TIME, params, false,
                object : HttpStringCallback<String>() {

                    override fun onFailed(exception: com.lidroid.xutils.exception.HttpException, msg: String) {
                        uploadingWatchTime = false
                    }

                    override fun onSucceed(result: com.evnotra.nurse.vo.BaseResult) {
                        if (result.isSuccess()) {
                            // 扣除已上报的次数，清空本地存储的观看时长
                            playTimeCount = Math.max(0L, playTimeCount - sentCount)
                            // The cached count is cleared because the server now holds it.
                            TrainCacheUtil.clearVideoWatchTime(releaseId)
                        }
                        // The flag is reset on both success and failure. On failure the count is
                        // kept, so the next tick past 120 retries.
                        uploadingWatchTime = false
                    }
                })
    }

    /**
     * 查询视频试题
     */
    private fun queryVideoExam() {
        // 没有插题
        if (fileVO!!.status == 2 || fileVO!!.hadInsertTitle != 1) {
            // Finished videos and videos without inserted questions need no paper.
            return
        }
        val vipRespVO = TrainCacheUtil.getVideoExamPaper(this, releaseId,
                fileVO!!.resourceId)
        // 有缓存
        if (vipRespVO.resourceId > 0) {
            fileVO!!.videoInsertPaperRespVO = vipRespVO
            // 没缓存   从网络获取并缓存
        } else {
            val params = HashMap<String, String>()
            params.put("resourceId", fileVO!!.resourceId.toString())
            // On success the paper is cached and attached. Until then, and after a failure, the
            // quiz heartbeat returns early.
            HttpUtil.sendGetRequest(this, TrainApiUrls.GET_VIDEO_PAPER, params, false,
                    object : HttpStringCallback<String>() {

                        override fun onFailed(exception: com.lidroid.xutils.exception.HttpException, msg: String) {

                        }

                        override fun onSucceed(result: com.evnotra.nurse.vo.BaseResult) {
                            if (result.isSuccess()) {
                                val resultVO = result
                                        .toObject(VideoInsertPaperRespVO::class.java)
                                TrainCacheUtil.saveVideoExamPaper(
                                        this@TrainCourseStudyVideoActivity, resultVO, releaseId)
                                fileVO!!.videoInsertPaperRespVO = resultVO
                            }
                        }
                    })
        }
    }

    /**
     * 点击监听
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.back_btn -> onBackPressed()
            // Play anyway on mobile data: shows the player and streams returnUrl from the saved
            // position.
            R.id.tv_play_not_wifi -> {
                findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
                val keyValueVO = TrainCacheUtil.getUserTrainVideoProgress(CommonCacheUtil.getUserId()
                        + ":" + releaseId
                        + ":" + fileVO!!.resourceId)
                setUpVideoPlayer(fileVO!!.returnUrl, keyValueVO.value!!.toInt())
            }
        }
    }

    /**
     * 消息id
     */
    fun getReleaseId(): Long? {
        // Returns releaseId boxed, so the result is never null.
        return releaseId
    }

    /**
     * 结束页面 并保存学习状态
     */
    override fun onBackPressed() {
        // 上报学员视频观看总时间
        if (CommonUtil.isNetworkOpened()) {
            // When online the count is uploaded. When offline it is cached, but only if the extras
            // were valid.
            uploadVideoWatchTime()
        } else if (fileVO != null && index >= 0 && releaseId > 0) {
            // 本地保存观看时长
            TrainCacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
        }
        // The status must be set before the intent is built, so the caller receives the updated
        // fileVO.
        saveVideoProgressWhenExit()
        val intent = Intent()
        intent.putExtra("index", index)
        intent.putExtra("fileVO", fileVO)
        // TrainCourseStudyActivity receives the index and the updated fileVO under its
        // RESPONSE_CODE.
        setResult(TrainCourseStudyActivity.RESPONSE_CODE, intent)
        finish()
    }
}
