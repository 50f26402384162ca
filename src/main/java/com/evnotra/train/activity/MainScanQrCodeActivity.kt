/*
 * Scans a QR code with a zxing CaptureFragment and acts on the JSON it holds, parsed into
 * QrcodeVO. Types -1, 1 and 2 go to doTrain, which posts a sign-in/sign-out request. On success it
 * broadcasts a home-list reload, then closes the screen or opens the course board or exam
 * instructions. Type 5 goes to doLogin, which passes a sessionId to the web-login confirm screen.
 * The type field carries the scanned type from doTrain into the request callback. Both analysis
 * outcomes also set an activity result whose "result_type" is 1 for decoded and 2 for undecodable.
 */
package com.evnotra.train.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.QrcodeAnalysisVO
import com.evnotra.interact.vo.train.QrcodeVO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.exam.ExamInstructionsActivity
import com.evnotra.train.study.TrainCourseInfoBoardActivity
import com.lidroid.xutils.exception.HttpException
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

class MainScanQrCodeActivity : BaseActivity() {

    var SCAN_QR_CODE_ACTIVITY: MainScanQrCodeActivity? = null

    private var manager: LocalBroadcastManager? = null

    private lateinit var rootView: View
    /**
     * Written in doTrain before the request is sent, and read in onSucceed to pick the next
     * screen.
     */
    private var type: Int = 0

    private var GET_SCAN_QR_CODE_BY_TRAIN: String
    init {
        // Built once per instance from the support object's request prefix plus a fixed path.
        GET_SCAN_QR_CODE_BY_TRAIN = with(StaticHolder.getSupport()){ "${nurseTrainRequestPrefix}/nursetrain/app/exam/v2.6.2/scanCodeSignIn" }
    }

    var analyzeCallback: CodeUtils.AnalyzeCallback

    init {
        // Handed to the CaptureFragment in setUpUI. The fragment calls it with each analysis
        // outcome.
        analyzeCallback = object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                // 如果为1，表示扫描成功, 2表示失败
                val resultIntent = Intent()
                val bundle = Bundle()
                bundle.putInt("result_type", 1)
                bundle.putString("result_string", result)
                resultIntent.putExtras(bundle)
                // The result is set before the server query, so a caller waiting for a result gets
                // the decoded text however the query ends.
                setResult(Activity.RESULT_OK, resultIntent)

                queryByQrCode(result)
            }

            override fun onAnalyzeFailed() {
                val resultIntent = Intent()
                val bundle = Bundle()
                // Failure reports type 2 with an empty string, and the activity closes straight
                // away.
                bundle.putInt("result_type", 2)
                bundle.putString("result_string", "")
                resultIntent.putExtras(bundle)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
                (findViewById<View>(R.id.tv_title_info) as TextView).text = "解析二维码失败"
            }
        }
    }

    override fun setUpUI(savedInstanceState: Bundle?) {
        SCAN_QR_CODE_ACTIVITY = this
        rootView = layoutInflater.inflate(R.layout.train_activity_scan_qrcode, null)
        setContentView(rootView)
        title = "扫描二维码"
        val captureFragment = CaptureFragment()
        // setFragmentArgs supplies the camera layout and must run before the fragment is committed
        // into fl_my_container.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.train_layout_my_camera)
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, captureFragment).commit()

        // Only a warning: the scanner still starts without a network, and doTrain reports the
        // failed request later.
        if (!CommonUtil.isNetworkOpened()) {
            showToast("请打开网络")
        }
    }

    private fun queryByQrCode(qrCode: String) {
        // An empty decoded string skips parsing, and the code dispatches on a freshly built
        // QrcodeVO.
        var vo = QrcodeVO()
        if (!StringUtils.isEmpty(qrCode)) {
            try {
                // Text that is not valid JSON for QrcodeVO shows the not-on-the-list message and
                // closes the screen.
                vo = JSON.parseObject(qrCode, QrcodeVO::class.java)
            } catch (e: Exception) {
                LogUtils.e("解析错误")
                showToast("二维码错误或您不在本场考试/培训名单中，请联系管理员")
                finish()
                return
            }
        }

        // -1 签退，1 培训签到，2 考试，5 扫码登录
        when (vo.type) {
            -1, 1, 2 -> doTrain(vo)
            // Any type other than -1, 1, 2 or 5 does nothing, and the screen stays open.
            5 -> doLogin(vo)
        }
    }

    private fun doTrain(vo: QrcodeVO) {
        showLoading2("")
        val params: HashMap<String, String> = HashMap<String, String>()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["studentId"] = CommonCacheUtil.getUserId()
        params["relationId"] = vo.relationId.toString()
        params["type"] = vo.type.toString()
        params["deviceNumber"] = CommonUtil.getDeviceId(this)
        // status is always sent as "0". key is only added when the code carries a non-empty one.
        params["status"] = "0"
        type = vo.type
        if (!StringUtils.isEmpty(vo.key)) {
            params["key"] = vo.key
        }

        HttpUtil.sendPostRequest(this@MainScanQrCodeActivity, GET_SCAN_QR_CODE_BY_TRAIN, params, false, object : HttpStringCallback<String?>() {
            // On a transport failure the screen stays open and only the message is shown.
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    showToast("扫码成功")
                    val qrcodeVO = result.toObject(QrcodeAnalysisVO::class.java)

                    // The reload broadcast goes out for every successful scan of any type, before
                    // any screen change.
                    manager = LocalBroadcastManager.getInstance(this@MainScanQrCodeActivity)
                    val intent: Intent = Intent()
                    intent.setAction("RELOAD_HOME_TRAIN_ITEMS")
                    manager!!.sendBroadcast(intent)

                    // -1 closes with a sign-out toast. 1 opens the course board for releaseId. 2
                    // opens exam instructions with releaseStudentId and releasePaperId.
                    if (type == -1) {
                        finish()
                        showToast("签退成功")
                    } else if (type == 1) {
                        val bundle = Bundle()
                        bundle.putLong("releaseId", qrcodeVO.releaseId)
                        TransitionUtil.startActivity(this@MainScanQrCodeActivity, TrainCourseInfoBoardActivity::class.java, bundle)
                        finish()
                    } else if (type == 2) {
                        val bundle = Bundle()
                        bundle.putLong("releaseStudentId", qrcodeVO.releaseStudentId)
                        bundle.putLong("releasePaperId", qrcodeVO.releasePaperId)
                        TransitionUtil.startActivity(this@MainScanQrCodeActivity, ExamInstructionsActivity::class.java, bundle)
                        finish()
                    }
                } else {
                    // The fixed message is used only when the server gives no errMsg, and the
                    // screen closes in both cases.
                    if (StringUtils.isEmpty(result.errMsg)) {
                        showToast("二维码错误或您不在本场考试/培训名单中，请联系管理员")
                    } else {
                        showToast(result.errMsg)
                    }
                    finish()
                }
            }
        })
    }

    private fun doLogin(vo: QrcodeVO) {
        // content must be a JSON string with a non-empty sessionId. Otherwise a toast is shown and
        // the scanner stays open.
        if (StringUtils.isJsonStr(vo.content) && !StringUtils.isEmpty(JSON.parseObject(vo.content).getString("sessionId"))) {
            val bundle = Bundle()
            bundle.putString("sessionId", JSON.parseObject(vo.content).getString("sessionId"))
            // Opens the login-confirm page by its ARouter path, then closes the scanner.
            ARouter.getInstance().build("/nurse/activity/LoginWebConfirmActivity").with(bundle).navigation(this)
            finish()
        } else {
            showToast("二维码出错")
        }
    }

    fun initView() {
        // Uses the same camera check and texts as onResume.
        if (!ScanQrCodeActivity.booleanisCameraUseable()) {
            (findViewById<View>(R.id.tv_title_info) as TextView).text = "请打开摄像头权限，使用扫码签到功能"
            showToast("请打开摄像头权限，使用扫码签到功能")
        } else {
            (findViewById<View>(R.id.tv_title_info) as TextView).text = ""
            (findViewById<View>(R.id.tv_description) as TextView).text = "请将二维码放入框内，即可主动扫描"
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the title and hint follow the camera's current state each
        // time the screen returns.
        if (!ScanQrCodeActivity.booleanisCameraUseable()) {
            (findViewById<View>(R.id.tv_title_info) as TextView).text = "请打开摄像头权限，使用扫码签到功能"
            showToast("请打开摄像头权限，使用扫码签到功能")
        } else {
            (findViewById<View>(R.id.tv_title_info) as TextView).text = ""
            (findViewById<View>(R.id.tv_description) as TextView).text = "请将二维码放入框内，即可主动扫描"
        }
    }
}
