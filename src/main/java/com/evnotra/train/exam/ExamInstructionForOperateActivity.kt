/*
 * Shows the notes for an operating-skill exam. setUpUI reads the student-exam id from the "id"
 * extra, then getData requests the notes with that id and the cached nurse and hospital ids. A
 * successful result fills the title, date range, place, scores, duration and credit into the
 * layout. The mark button is shown only when viewAnswer is 1, and it opens
 * NurseSkillExamRulesActivity. A failed request only closes the loading dialog, and a non-success
 * result toasts its error message.
 */
package com.evnotra.train.exam

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.OptExamNotesRespDTO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainDateUtil
import com.lidroid.xutils.exception.HttpException

class ExamInstructionForOperateActivity : BaseActivity() {
    /**
     * Relation id of the student's exam, read from the "id" extra; it stays 0 when the extra is
     * missing and is sent as relOptStudentId.
     */
    private var id: Long = 0

    override fun setUpUI(arg0: Bundle?) {
        setContentView(R.layout.train_activity_operate_exam_instruction)
        // The id must be read before getData runs, because getData puts it into the request
        // parameters.
        id = bundle.getLong("id", 0)
        getData()
    }

    private fun getData() {
        // The dialog opened here is closed first thing in both the failure and the success
        // callback.
        showLoading2("")

        val params: MutableMap<String, String> = HashMap()
        params["relOptStudentId"] = id.toString()
        params.put("nurseId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())

        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_OPT_EXAM_NOTES, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // The callback fills views of the layout set in setUpUI, so it relies on
                    // setContentView having run before the request.
                    var vo = result.toObject(OptExamNotesRespDTO::class.java)
                    setTitle(vo.name)
                    var tvDate = findViewById<TextView>(R.id.tv_date)
                    tvDate.text = TrainDateUtil.optExamDateStr(vo.planStartTime, vo.planEndTime)

                    var tvAddress = findViewById<TextView>(R.id.tv_address)
                    tvAddress.text = vo.examPlace

                    var tvTotalScore = findViewById<TextView>(R.id.tv_total_score)
                    // Scores are shown with one decimal, e.g. a totalScore of 80 becomes "80.0分".
                    tvTotalScore.text = String.format("%.1f分", vo.totalScore)

                    var tvPassScore = findViewById<TextView>(R.id.tv_pass_score)
                    tvPassScore.text = String.format("%.1f分", vo.passScore)

                    var tvTime = findViewById<TextView>(R.id.tv_time)
                    // Duration is shown as a whole number with the minutes unit, e.g. 90 becomes
                    // "90分钟".
                    tvTime.text = vo.duration.toString() + "分钟"

                    var tvCredit = findViewById<TextView>(R.id.tv_credit)
                    tvCredit.text = String.format("%.1f分", vo.gainCredit)

                    // Visibility is set on both branches, so any value other than 1 hides the
                    // button instead of leaving the layout default.
                    if (vo.viewAnswer == 1) {
                        var btnMark = findViewById<Button>(R.id.btn_mark)
                        btnMark.visibility = View.VISIBLE
                        findViewById<Button>(R.id.btn_mark).setOnClickListener {
                            var bundle = Bundle()
                            // Passes optScoreId, not the relOptStudentId this screen was opened
                            // with, under the same "id" key.
                            bundle.putLong("id", vo.optScoreId)
                            TransitionUtil.startActivity(this@ExamInstructionForOperateActivity, NurseSkillExamRulesActivity::class.java, bundle)
                        }
                    } else {
                        var btnMark = findViewById<Button>(R.id.btn_mark)
                        btnMark.visibility = View.GONE
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }
}
