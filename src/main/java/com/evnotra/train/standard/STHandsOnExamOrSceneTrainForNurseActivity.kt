/*
 * Shows one student's own record for a standard hands-on exam or scene training, loaded from the
 * server. setUpUI reads the record id and queryType from the bundle, then getPersonalData sends
 * them with the cached user id as studentId. A successful reply is parsed into mineDetailVO, and
 * initPersonalData fills the labels from it. initPersonalData also shows or hides layout rows
 * depending on the record's childType and trainModel.
 */
package com.evnotra.train.standard

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.TrainPlanDetailAppRespDTO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import java.util.HashMap

class STHandsOnExamOrSceneTrainForNurseActivity : BaseActivity() {

    // rootView为当前布局的内容视图
    private lateinit var rootView: View

    /**
     * Stays null until a successful reply is parsed, and initPersonalData does nothing while it is
     * null.
     */
    private var mineDetailVO: TrainPlanDetailAppRespDTO? = null
    /**
     * Falls back to 0 when the bundle has no "id", and 0 is then sent to the server as-is.
     */
    private var id: Long = 0
    private var queryType = 1

    override fun setUpUI(savedInstanceState: Bundle?) {
        // 利用Layout充气，转换成view
        rootView = layoutInflater.inflate(R.layout.train_activity_st_hands_on_for_nurse, null)

        // 设置当前activity的内容为新的转换后的view
        setContentView(rootView)

        // Both values must be read before getPersonalData runs, because they go into its query
        // parameters.
        id = bundle.getLong("id", 0L)
        queryType = bundle.getInt("queryType", 1)

        getPersonalData()
    }

    private fun getPersonalData() {
        // A loading dialog the user cannot cancel; both callbacks dismiss it, so the screen is
        // never left blocked.
        showLoading2Uncanceled("")

        val params = HashMap<String, String>()
        params["id"] = id.toString()
        params["studentId"] = CommonCacheUtil.getUserId()
        params["queryType"] = queryType.toString()

        // On failure the callback only dismisses the dialog, with no toast, so the screen keeps
        // the layout's default texts.
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_PERSONAL_STANDARD_TRAIN_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(e: HttpException?, errMsg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // A successful reply both stores the parsed detail and renders it; a
                    // non-success reply shows the server's errMsg and leaves mineDetailVO
                    // unchanged.
                    mineDetailVO = result.toObject(TrainPlanDetailAppRespDTO()::class.java)
                    initPersonalData()
                } else {
                    showToast(result.errMsg)
                }
            }
        })

    }

    private fun initPersonalData() {
        if (mineDetailVO == null) return
        (findViewById<View>(R.id.tv_name_mine) as TextView).text = mineDetailVO!!.name
        (findViewById<View>(R.id.tv_time_mine) as TextView).text = "" + mineDetailVO!!.startTime + " ~ " + mineDetailVO!!.endTime
        // The address row appears only when place is non-empty; the teaching-method row below
        // follows the same rule for teachingName.
        if (!StringUtils.isEmpty(mineDetailVO!!.place)) {
            (findViewById<View>(R.id.ll_address_mine) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_address_mine) as TextView).text = mineDetailVO!!.place
        } else (findViewById<View>(R.id.ll_address_mine) as LinearLayout).visibility = View.GONE
        if (!StringUtils.isEmpty(mineDetailVO!!.teachingName)) {
            (findViewById<View>(R.id.ll_teaching_method_mine) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_teaching_method_mine) as TextView).text = mineDetailVO!!.teachingName
        } else (findViewById<View>(R.id.ll_teaching_method_mine) as LinearLayout).visibility = View.GONE
        // An empty score shows "--"; otherwise the unit is appended, so a score of 85 shows as
        // "85分".
        if (StringUtils.isEmpty(mineDetailVO!!.score)) {
            (findViewById<View>(R.id.tv_scores_mine) as TextView).text = "--"
        } else (findViewById<View>(R.id.tv_scores_mine) as TextView).text = "" + mineDetailVO!!.score + "分"
        // Any childType not listed in either branch leaves the teacher and method rows as the
        // layout defines them.
        when (mineDetailVO!!.childType) {
            // Types 1 and 51 use the teaching and evaluating teacher rows and hide the training
            // and clinical teacher rows.
            1, 51 -> {
                (findViewById<View>(R.id.tv_teaching_teacher_mine) as TextView).text = mineDetailVO!!.trainTeacherName
                (findViewById<View>(R.id.tv_evaluate_teacher_mine) as TextView).text = mineDetailVO!!.checkTeacherName
                (findViewById<View>(R.id.ll_train_teacher_mine) as LinearLayout).visibility = View.GONE
                (findViewById<View>(R.id.ll_clinical_teacher_mine) as LinearLayout).visibility = View.GONE
                // The rows shown also depend on trainModel. "3" shows the evaluation method, taken
                // from trainTypeName, and hides the teaching rows and both teacher rows. "4" hides
                // all three method rows, and any other value changes nothing further. For "1" and
                // "2" the teaching method text is set again, but a row already hidden at the
                // teachingName check stays hidden.
                when (mineDetailVO!!.trainModel) {
                    "1", "2" -> {
                        (findViewById<View>(R.id.tv_teaching_method_mine) as TextView).text = mineDetailVO!!.teachingName
                        (findViewById<View>(R.id.ll_evaluate_method_mine) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_train_type_mine) as LinearLayout).visibility = View.GONE
                    }
                    "3" -> {
                        (findViewById<View>(R.id.tv_evaluate_method_mine) as TextView).text = mineDetailVO!!.trainTypeName
                        (findViewById<View>(R.id.ll_teaching_method_mine) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_train_type_mine) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_teaching_teacher_mine) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_evaluate_teacher_mine) as LinearLayout).visibility = View.GONE
                    }
                    "4" -> {
                        (findViewById<View>(R.id.ll_evaluate_method_mine) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_teaching_method_mine) as LinearLayout).visibility = View.GONE
                        (findViewById<View>(R.id.ll_train_type_mine) as LinearLayout).visibility = View.GONE
                    }
                }
            }
            // Types 2, 3, 52 and 53 reuse the same two teacher names under the training and
            // clinical labels. They also show trainTypeName as the training type and hide both
            // method rows, whatever trainModel is.
            2, 3, 52, 53 -> {
                (findViewById<View>(R.id.tv_train_teacher_mine) as TextView).text = mineDetailVO!!.trainTeacherName
                (findViewById<View>(R.id.tv_clinical_teacher_mine) as TextView).text = mineDetailVO!!.checkTeacherName
                (findViewById<View>(R.id.ll_teaching_teacher_mine) as LinearLayout).visibility = View.GONE
                (findViewById<View>(R.id.ll_evaluate_teacher_mine) as LinearLayout).visibility = View.GONE
                (findViewById<View>(R.id.tv_train_type_mine) as TextView).text = mineDetailVO!!.trainTypeName
                (findViewById<View>(R.id.ll_teaching_method_mine) as LinearLayout).visibility = View.GONE
                (findViewById<View>(R.id.ll_evaluate_method_mine) as LinearLayout).visibility = View.GONE
            }
        }
    }

}
