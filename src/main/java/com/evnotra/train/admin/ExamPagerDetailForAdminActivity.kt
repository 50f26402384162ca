/*
 * Shows one released exam to a training admin: a header with the exam's name, time window, scores
 * and duration above a pull-to-refresh list of students. The exam id comes from the launching
 * bundle and is sent with both requests. Loading is chained: getData fetches the exam detail and
 * rebuilds the header, then calls getDataList. getDataList fetches all students in one page and
 * fills or updates the single adapter. A pull-to-refresh repeats the whole chain from page 1.
 */
package com.evnotra.train.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AdminReleaseExamDetailRespDTO
import com.evnotra.interact.vo.train.ReleaseStudentRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.ExamPagerDetailAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainDateUtil
import com.lidroid.xutils.exception.HttpException

import java.util.Date

/**
 * 规培管理员查看的考试详情
 */
class ExamPagerDetailForAdminActivity : BaseActivity() {
    private var adapter: ExamPagerDetailAdapter? = null
    /**
     * Latest student list from the server; it is replaced whole on each load.
     */
    private var listData: List<ReleaseStudentRespDTO>? = null

    private var releasePaperId: String? = null // 考试Id
    /**
     * Header view for the list; a new one is inflated on every successful detail load after the
     * old one is removed.
     */
    private var viewExamDetail: LinearLayout? = null // 试卷详情
    private var tvExamName: TextView? = null
    private var tvEaxmTime: TextView? = null
    private var tvTotalScore: TextView? = null
    private var tvPassScore: TextView? = null
    private var tvUseTime: TextView? = null
    private var btnPicture: Button? = null

    /**
     * With load-more off, pageNum stays 1, and the maximal page size asks for every student at
     * once; for example, the request carries pageNum=1 and pageSize=2147483647.
     */
    private var pageNum = 1
    private val pageSize = Int.MAX_VALUE

    public override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_admin_exam_pager_detail)
        title = ("考试详情")
        // Null if the bundle lacks the key, and toString() then sends the text "null" in both
        // requests.
        releasePaperId = bundle.getString("releasePaperId")
        initView()
    }

    private fun initView() {
        findViewById<XListView>(R.id.lv_student_list).setPullRefreshEnable(true)
        // Load-more is off, matching the single full page that getDataList fetches.
        findViewById<XListView>(R.id.lv_student_list).setPullLoadEnable(false)
        findViewById<XListView>(R.id.lv_student_list).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Reset before reloading so the list request starts again from the first page.
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {}
        })
        getData() // 页面数据
    }

    private fun getData() {
        showLoading2("")
        val params: MutableMap<String, String> = HashMap()
        params["releasePaperId"] = releasePaperId.toString()
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_EXAM_DETAIL_INFO_FOR_ADMIN, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException, msg: String) {
                findViewById<XListView>(R.id.lv_student_list).stopRefresh()
                dismissProgressDialog()
                showToast(msg)
            }

            // On success, stopping the refresh is left to getDataList, so the refresh indicator
            // keeps running until the student list arrives.
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val examDetail = result.toObject(AdminReleaseExamDetailRespDTO::class.java)
                    // The previous header is dropped before a replacement is inflated, so repeated
                    // refreshes do not stack headers.
                    findViewById<XListView>(R.id.lv_student_list).removeHeaderView(viewExamDetail)
                    viewExamDetail = LayoutInflater.from(this@ExamPagerDetailForAdminActivity).inflate(R.layout.train_exam_pager_detail_header, null) as LinearLayout
                    // The field views are re-bound to the new header because setDetailView writes
                    // through them.
                    tvExamName = viewExamDetail?.findViewById<TextView>(R.id.tv_exam_name) as TextView
                    tvEaxmTime = viewExamDetail?.findViewById<TextView>(R.id.tv_eaxm_time) as TextView
                    tvTotalScore = viewExamDetail?.findViewById<TextView>(R.id.tv_total_score) as TextView
                    tvPassScore = viewExamDetail?.findViewById<TextView>(R.id.tv_pass_score) as TextView
                    tvUseTime = viewExamDetail?.findViewById<TextView>(R.id.tv_use_time) as TextView
                    btnPicture = viewExamDetail?.findViewById<Button>(R.id.btn_picture) as Button
                    // The !! throws if the reply cannot be parsed into a detail object.
                    setDetailView(examDetail!!)
                    findViewById<XListView>(R.id.lv_student_list).addHeaderView(viewExamDetail)
                    // The student list is requested only after the new header is in place.
                    getDataList()
                } else {
                    findViewById<XListView>(R.id.lv_student_list).stopRefresh()
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 学员列表
     */
    private fun getDataList() {
        showLoading2("")
        val params: MutableMap<String, String> = HashMap()
        params["releasePaperId"] = releasePaperId.toString()
        params["queryType"] = "0"
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_EXAM_STUDENT_LIST_FOR_ADMIN, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException, msg: String) {
                findViewById<XListView>(R.id.lv_student_list).stopRefresh()
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // The refresh ends here on both success and failure of the list request.
                findViewById<XListView>(R.id.lv_student_list).stopRefresh()
                if (result.isSuccess) {
                    listData = result.toArray(ReleaseStudentRespDTO::class.java, "result") as List<ReleaseStudentRespDTO>?
                    if (adapter == null) {
                        adapter = ExamPagerDetailAdapter(this@ExamPagerDetailForAdminActivity, listData)
                        findViewById<XListView>(R.id.lv_student_list).setAdapter(adapter)
                    } else {
                        adapter?.setData(listData)
                        adapter?.notifyDataSetChanged()
                    }
                    // Shows or hides the empty-state panel according to BaseUtil.isEmpty on the
                    // new list.
                    if (BaseUtil.isEmpty(listData)) {
                        findViewById<LinearLayout>(R.id.ll_empty_student).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_student).visibility = View.GONE
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun setDetailView(examDetail: AdminReleaseExamDetailRespDTO) {
        tvExamName?.text = examDetail.getName()
        // Start and end are wrapped in Date as millisecond timestamps and formatted together as
        // one range by TrainDateUtil.
        tvEaxmTime?.text = ("考试时间：" + TrainDateUtil.adminTimeToStr(Date(examDetail.getPlanStartTime()), Date(examDetail.getPlanEndTime())))
        tvTotalScore?.text = ("考试总分：" + examDetail.getTotalScore() + "分")
        tvPassScore?.text = ("及格总分：" + examDetail.getPassScore() + "分")
        tvUseTime?.text = ("考试时长：" + examDetail.getDuration() + "分钟")
        btnPicture?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putLong("roomId", 0)
                // Requires releasePaperId to be a non-null decimal number; otherwise this click
                // throws.
                bundle.putLong("examId", releasePaperId!!.toLong())
                bundle.putInt("type", 1)
            }
        })
    }
}
