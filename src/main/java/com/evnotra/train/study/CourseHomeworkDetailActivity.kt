/*
 * Shows one homework release, chosen by the releaseId read from the launch bundle. A header holds
 * the deadline, the content and the score state, and the list below it holds the personal upload
 * entries. setUpUI reads the id, initView adds the header and the adapter, and then getData
 * fetches the detail. Pull-to-refresh runs getData again. On success, the header views are reset
 * to defaults, then set for the graded, not-uploaded or uploaded case, and finally fileList is
 * replaced.
 */
package com.evnotra.train.study

import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.HomeWorkDetailRespDTO
import com.evnotra.interact.vo.train.PersonalHomeWorkRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.study.adapter.CourseHomeworkFileAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import kotlinx.android.synthetic.main.train_activity_course_homework_detail.*
import kotlinx.android.synthetic.main.train_head_course_work_detail.*

import java.util.Date

class CourseHomeworkDetailActivity : BaseActivity() {

    private var headerView: View? = null
    /**
     * Stays 0 when the bundle has no "releaseId", and is sent as-is in the request.
     */
    private var releaseId = 0L
    private var fileList = ArrayList<PersonalHomeWorkRespDTO>()
    /**
     * Holds the same fileList instance, which is refilled in place on each success.
     */
    private var fileAdapter = CourseHomeworkFileAdapter(this, fileList)

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_course_homework_detail)
        setTitle("课后作业")

        releaseId = bundle.getLong("releaseId", 0L)

        initView()
        getData()
    }

    private fun initView() {
        headerView =
            layoutInflater.inflate(R.layout.train_head_course_work_detail, null)
        // The header is added before the adapter is set at the end of initView. The null data and
        // false arguments keep the header from acting as a selectable list row.
        xlv_work_file.addHeaderView(headerView, null, false)
        xlv_work_file.setPullLoadEnable(false)
        xlv_work_file.setPullRefreshEnable(true)
        xlv_work_file.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                getData()
            }

            // Left empty because load-more was switched off just above.
            override fun onLoadMore() {}
        })
        xlv_work_file.adapter = fileAdapter
    }

    private fun getData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        // Sent as a decimal string, so 42L becomes "42".
        params["releaseId"] = releaseId.toString()
        HttpUtil.sendGetRequest(
            this,
            TrainApiUrls.GET_HOMEWORK_DETAIL,
            params,
            false,
            object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                    xlv_work_file.stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    xlv_work_file.stopRefresh()
                    if (result.isSuccess) {
                        val data = result.toObject(HomeWorkDetailRespDTO::class.java)
                        tv_deadline.text =
                            "作业上传截止时间：" + DateUtil.formatDate(
                                "yyyy-MM-dd HH:mm:ss",
                                data.endTime
                            )
                        tv_content.text = data.content
                        // Each of these views is reset to a default before the branches below, so
                        // a refresh that lands in a different case does not keep views left over
                        // from the previous response.
                        tv_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                        tv_comment.visibility = View.GONE
                        tv_no_upload.visibility = View.GONE
                        ll_file.visibility = View.VISIBLE
                        tv_score_ing.visibility = View.GONE
                        // scoreStatus 9: the homework has been graded
                        if (data.scoreStatus == 9) {
                            // A graded result gets the large 50sp score text, while every other
                            // case keeps the 20sp default.
                            tv_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f)
                            // A non-empty grade is shown as it is. Otherwise the numeric score is
                            // shown with one decimal, so 92.46 becomes "92.5".
                            if (data.grade.isNullOrEmpty()) tv_score.text = String.format(
                                "%.1f",
                                data.score
                            )
                            else tv_score.text = data.grade
                            tv_comment.visibility = View.VISIBLE
                            tv_comment.text = data.comment
                            tv_score_ing.visibility = View.VISIBLE
                            tv_score_ing.text = "已评分"
                        } else when (data.status) {
                            // With status 0, the file area is hidden and the hint text depends on
                            // whether the deadline has passed.
                            0 -> {
                                tv_no_upload.visibility = View.VISIBLE
                                ll_file.visibility = View.GONE
                                // The deadline is compared with the device clock at the moment the
                                // response arrives.
                                if (data.endTime.before(Date(System.currentTimeMillis()))) {
                                    tv_no_upload.text = "抱歉，已超过作业上传截止时间了哦"
                                } else {
                                    tv_no_upload.text =
                                        "请电脑登录网页版后台，登录之后点击护士培训，上传课后作业"
                                }
                            }
                            1 -> {
                                // With status 1, the "being scored" label appears only after the
                                // deadline. Before it, the defaults stay.
                                if (data.endTime.before(Date(System.currentTimeMillis()))) {
                                    tv_score_ing.visibility = View.VISIBLE
                                    tv_score_ing.text = "作业评分中"
                                }
                            }
                        }

                        // The file list is replaced on every successful response, whichever branch
                        // ran above.
                        fileList.clear()
                        fileList.addAll(data.personalHomeWorkRespDTOList)
                        fileAdapter.notifyDataSetChanged()
                    } else {
                        showToast(result.errMsg)
                    }
                }
            })
    }

    // Adds one numbered line per "/"-separated subject to ll_content
    private fun handleContent(content: String) {
        // Splitting "a/b" gives two subjects, and a string with no "/" gives a single one.
        val subjectList = content.split("/")
        for (index in subjectList.indices) {
            val tvSubject = TextView(this)
            tvSubject.setTextColor(resources.getColor(R.color.c2_color))
            tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tvSubject.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.train_ic_dot_work), null, null, null
            )
            tvSubject.compoundDrawablePadding = BaseUtil.dip2px(this, 7f)
            // Numbering starts at 1, so index 0 is shown as question 1, with the prefix in bold.
            tvSubject.text = Html.fromHtml("<b>第${index + 1}题、</b>${subjectList[index]}")
            // Inserting at index keeps the subjects in order and places them ahead of any children
            // ll_content already has.
            ll_content.addView(tvSubject, index)
        }
    }
}
