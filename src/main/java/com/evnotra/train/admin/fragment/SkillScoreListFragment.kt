/*
 * A support fragment listing the students of one exam room page by page in an XListView. After the
 * view is built it first asks the server whether the current user is on the exam's teacher list,
 * then loads page 1 with a query role that depends on the answer. A tap opens a grading or detail
 * screen chosen by the student's scoreFlag; a teacher's long press on an unscored student offers a
 * popup to mark absence, which posts to the server and sets the flag locally. isStart, computed
 * once from the room's planned start, gates these actions.
 */
package com.evnotra.train.admin.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CheckTeacherRespDTO
import com.evnotra.interact.vo.train.OptExamRoomVO
import com.evnotra.interact.vo.train.OptExamStudentForAdminRespDTO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.GradeNurseSkillExamActivity
import com.evnotra.train.admin.NurseSkillScoreDetailActivity
import com.evnotra.train.admin.SkillScoreListForAdminActivity
import com.evnotra.train.admin.SkillScoreListSearchActivity
import com.evnotra.train.admin.adapter.SkillScoreListAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainBroadcastActions
import com.lidroid.xutils.exception.HttpException
import java.util.Date

/**
 * 技能考核评分：一个考场的考生列表。考核老师（在该考试的考核老师名单中）可评分、设缺考；
 * 其他人只查看成绩详情。考场开始前不可操作。
 */
class SkillScoreListFragment : Fragment() {

    /**
     * Set in onAttach by casting the context, so the host must be a SkillScoreListForAdminActivity
     * or attaching throws; inside this class it hides the Fragment's own activity accessor.
     */
    private lateinit var activity: SkillScoreListForAdminActivity
    private lateinit var room: OptExamRoomVO
    /**
     * Read from the arguments in onViewCreated; 0 only until then.
     */
    private var examId = 0L
    /**
     * Stays false until checkTeacher succeeds, so a load after a failed check uses the non-teacher
     * role.
     */
    private var isTeacher = false
    /**
     * Fixed when the view is created; a screen left open across the start time stays locked until
     * its view is rebuilt.
     */
    private var isStart = false
    /**
     * 1-based page number; onLoadMore raises it before requesting, and a failed load lowers it
     * again so the next attempt asks for the same page.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private val listData = ArrayList<OptExamStudentForAdminRespDTO>()
    private lateinit var adapter: SkillScoreListAdapter
    private lateinit var xlv: XListView
    private lateinit var popupWindow: PopupWindow

    // 切换考场时收起“缺考”弹窗
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any SWITCH_MARK_FRAGMENT broadcast closes the popup; registration happens only after
            // popupWindow is assigned, so the lateinit is always set here.
            popupWindow.dismiss()
        }
    }

    companion object {
        /**
         * Both values go into the arguments, which needs room to be Serializable and lets them
         * survive fragment recreation.
         */
        fun newInstance(examId: Long, room: OptExamRoomVO): SkillScoreListFragment {
            val fragment = SkillScoreListFragment()
            fragment.arguments = Bundle().apply {
                putLong("examId", examId)
                putSerializable("room", room)
            }
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as SkillScoreListForAdminActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.train_fragment_skill_score_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // arguments!! requires the fragment to come from newInstance; one built otherwise fails
        // here.
        examId = arguments!!.getLong("examId")
        room = arguments!!.getSerializable("room") as OptExamRoomVO
        // A room with no planned start counts as started; otherwise it has started once now is at
        // or after planStartTime.
        isStart = room.planStartTime == null || !Date().before(room.planStartTime)
        view.findViewById<TextView>(R.id.tv_room_info).text = "考场地点：" + (room.examPlace ?: "") + "  " +
                DateUtil.formatDate(DateUtil.TIMES_YMDHM, room.planStartTime) + "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, room.planEndTime)
        view.findViewById<View>(R.id.tv_search).setOnClickListener {
            // The search screen gets isTeacher and isStart as they are at tap time, so a tap
            // before checkTeacher answers passes false for isTeacher.
            val bundle = Bundle().apply {
                putLong("roomId", room.id)
                putLong("examId", examId)
                putBoolean("isTeacher", isTeacher)
                putBoolean("isStart", isStart)
            }
            TransitionUtil.startActivity(activity, SkillScoreListSearchActivity::class.java, bundle)
        }
        // 发布者本人可公布成绩
        if (activity.bundle.getLong("releaseBy", -1) == CommonCacheUtil.getUserId().toLong()) {
            activity.updatePublishState(false)
        }

        // Inflated once per view and reused for every long press; only the click listener on
        // tv_miss_exam is replaced each time.
        popupWindow = PopupWindow(layoutInflater.inflate(R.layout.train_popup_mark_miss_exam, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A background is set together with outside-touchable so a touch outside closes the popup;
        // older platform versions ignore outside touches without one.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Registered after the popup exists, since the receiver dismisses it; removed again in
        // onDestroyView.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter(TrainBroadcastActions.SWITCH_MARK_FRAGMENT))

        xlv = view.findViewById(R.id.xlv_mark)
        // Load-more stays off until getData sees a full page.
        xlv.setPullRefreshEnable(true)
        xlv.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Pull-to-refresh restarts at page 1, which getData treats as a full replacement
                // of the list.
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                pageNum += 1
                getData()
            }
        })
        adapter = SkillScoreListAdapter(activity, listData, object : SkillScoreListAdapter.ItemClick {
            // Every tap goes through openStudent, which applies the start and role checks.
            override fun onClick(position: Int, view: View) = openStudent(listData[position])

            override fun onLongClick(position: Int, view: View): Boolean {
                // Only teachers get the popup, and only for scoreFlag 0; returning false leaves
                // the long press unhandled.
                if (!isTeacher || listData[position].scoreFlag != 0) return false
                if (!isStart) {
                    activity.showToast("考试还没开始呢～")
                    return false
                }
                // Rebinding the click here ties it to this position; the popup closes before the
                // confirm dialog opens.
                popupWindow.contentView.findViewById<TextView>(R.id.tv_miss_exam).setOnClickListener {
                    popupWindow.dismiss()
                    markAbsence(listData[position])
                }
                // Anchored at the row's bottom-left and shifted half its width right and one and a
                // half heights up: a 1080 by 120 row moves it 540 right and 180 up, so its top
                // lands 60 above the row's top.
                popupWindow.showAsDropDown(view, view.width / 2, -view.height * 3 / 2)
                return true
            }
        })
        xlv.adapter = adapter
        // The first page is loaded only from checkTeacher's callback, once isTeacher is known.
        checkTeacher()
    }

    override fun onResume() {
        super.onResume()
        // 评分后返回时刷新成绩
        if (::adapter.isInitialized && listData.isNotEmpty()) {
            // Reloads page 1 only, so rows from later pages are cleared and must be loaded again
            // by scrolling.
            pageNum = 1
            getData()
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated; the popup is closed so it does not outlive
        // the view.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
        popupWindow.dismiss()
        super.onDestroyView()
    }

    // 当前用户是否是该考试的考核老师，之后加载考生
    private fun checkTeacher() {
        // type 1 and the exam id as relationId select the teacher list for this exam.
        val params = hashMapOf(
                "relationId" to examId.toString(),
                "type" to "1",
                "nurseId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId())
        HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_OPT_EXAM_TEACHER_LIST, params, false, object : HttpStringCallback<String>() {
            // A failed check still loads students, under the non-teacher role.
            override fun onFailed(exception: HttpException?, msg: String?) {
                getData()
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    val me = CommonCacheUtil.getUserId()
                    // Account ids are compared to the cached user id as strings; any{} is false
                    // for an empty list, so an empty or non-matching list leaves the user a
                    // non-teacher.
                    isTeacher = result.toArray(CheckTeacherRespDTO::class.java).any { it.accountId.toString() == me }
                    adapter.isTeacher(isTeacher)
                }
                // Called whether or not the check succeeded, so the list always loads once.
                getData()
            }
        })
    }

    private fun getData() {
        // Every load shows the activity's progress dialog, and both callbacks dismiss it and stop
        // the pull and load-more animations.
        activity.showLoading2("")
        val params = hashMapOf(
                "nurseId" to CommonCacheUtil.getUserId(),
                "hospitalId" to CommonCacheUtil.getHospitalId(),
                "pageNum" to pageNum.toString(),
                "pageSize" to pageSize.toString(),
                "roomId" to room.id.toString(),
                "optExamId" to examId.toString(),
                "queryRole" to if (isTeacher) "2" else "1",
                "queryType" to "0")
        HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_ADMIN_OPT_EXAM_STUDENT_PAGE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity.dismissProgressDialog()
                xlv.stopRefresh()
                xlv.stopLoadMore()
                // Undoes onLoadMore's increment so the next load asks for the same page; page 1 is
                // left as is.
                if (pageNum > 1) pageNum -= 1
            }

            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                xlv.stopRefresh()
                xlv.stopLoadMore()
                if (result.isSuccess) {
                    // The students are read from the result field of the response.
                    val list = result.toArray(OptExamStudentForAdminRespDTO::class.java, "result")
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNum == 1) listData.clear()
                    // 不足一页即为最后一页
                    xlv.setPullLoadEnable(list.size >= pageSize)
                    listData.addAll(list)
                    adapter.notifyDataSetChanged()
                } else {
                    if (pageNum > 1) pageNum -= 1
                    activity.showToast(result.errMsg)
                }
            }
        })
    }

    private fun openStudent(vo: OptExamStudentForAdminRespDTO) {
        // Before the planned start no one, teacher or not, can open a student.
        if (!isStart) {
            activity.showToast("考试还没开始呢～")
            return
        }
        val bundle = Bundle()
        bundle.putLong("relOptStudentId", vo.id)
        bundle.putString("studentName", vo.accountName)
        // Non-teachers always get the read-only detail with queryRole 1, whatever the scoreFlag.
        if (!isTeacher) {
            bundle.putInt("queryRole", 1)
            TransitionUtil.startActivity(activity, NurseSkillScoreDetailActivity::class.java, bundle)
            return
        }
        // For teachers, 0 and 1 open grading, -1 as set by markAbsence only warns, and 2 opens the
        // detail with queryRole 2; any other value does nothing.
        when (vo.scoreFlag) {
            0, 1 -> TransitionUtil.startActivity(activity, GradeNurseSkillExamActivity::class.java, bundle)
            -1 -> activity.showToast("已设置缺考，不能再评分~")
            2 -> {
                bundle.putInt("queryRole", 2)
                TransitionUtil.startActivity(activity, NurseSkillScoreDetailActivity::class.java, bundle)
            }
        }
    }

    private fun markAbsence(vo: OptExamStudentForAdminRespDTO) {
        val alert = AlertDialog(activity)
        alert.setDisplayMsg("你确定将该学生标记为缺考？", "缺考将不记录分数", false)
        alert.setNegative("取消") { alert.dismiss() }
        alert.setPositive("确定") {
            alert.dismiss()
            activity.showLoading2("")
            // data is a small JSON object built by string template; vo.id is a Long, so it is
            // written as a bare number.
            val params = hashMapOf(
                    "nurseId" to CommonCacheUtil.getUserId(),
                    "hospitalId" to CommonCacheUtil.getHospitalId(),
                    "data" to "{\"relOptStudentId\": ${vo.id}}")
            HttpUtil.sendPostRequest(activity, TrainApiUrls.POST_ADMIN_MISS_OPT_EXAM, params, false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    // A network failure only closes the progress dialog, with no message, and the
                    // student keeps its flag.
                    activity.dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    if (result.isSuccess) {
                        // Set locally instead of reloading, so the row shows the absence at once
                        // and later taps reach the -1 branch of openStudent.
                        vo.scoreFlag = -1
                        adapter.notifyDataSetChanged()
                    } else {
                        activity.showToast(result.errMsg)
                    }
                }
            })
        }
        alert.show()
    }
}
