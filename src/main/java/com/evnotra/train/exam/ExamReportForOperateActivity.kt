/*
 * Shows the result report of an operating-skill exam with the title bar hidden. setUpUI takes the
 * student-exam id from the "id" extra, and getData requests the report with it and the cached
 * nurse and hospital ids. A successful result fills the exam name and earned credit, then passes
 * the total score, score and a grade label to the RingProgressView. Otherwise the error message is
 * toasted, and a failed request only closes the loading dialog.
 */
package com.evnotra.train.exam

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.OptExamReportRespDTO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.ui.RingProgressView
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class ExamReportForOperateActivity : BaseActivity() {
    /**
     * Defaults to 0 when the extra is absent and is sent as relOptStudentId.
     */
    private var id: Long = 0

    override fun setUpUI(arg0: Bundle?) {
        setContentView(R.layout.train_activity_exam_report_operate)
        setTitleVisibility(View.GONE)
        id = bundle.getLong("id", 0)
        getData()
    }

    private fun getData() {
        showLoading2("")

        val params: MutableMap<String, String> = HashMap()
        params["relOptStudentId"] = id.toString()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()

        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_OPT_EXAM_REPORT, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    var vo = result.toObject(OptExamReportRespDTO::class.java)
                    var tvTitleName = findViewById<TextView>(R.id.tv_title_name)
                    tvTitleName.text = vo.name

                    var tvScore = findViewById<TextView>(R.id.tv_score)
                    // Credit is shown with one decimal, e.g. 2 becomes "学分: 2.0".
                    tvScore.text = String.format("学分: %.1f", vo.gainCredit)


                    // Stays empty for any result code other than the three below, so the ring then
                    // gets an empty label.
                    var gradeStr = ""
                    when (vo.result) {
                        //总评分结果 1合格 2不合格 -1缺考
                        1 -> {
                            gradeStr = "合格"
                        }

                        2 -> {
                            gradeStr = "不合格"
                        }

                        -1 -> {
                            gradeStr = "缺考"
                        }
                    }

                    var rpv = findViewById<RingProgressView>(R.id.rpv);
                    // Both scores are converted to Float for the view, e.g. totalScore 100 and
                    // score 86 pass as 100.0f and 86.0f along with the grade text.
                    rpv.setScore(vo.totalScore.toFloat(), vo.score.toFloat(), gradeStr)

                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }
}
