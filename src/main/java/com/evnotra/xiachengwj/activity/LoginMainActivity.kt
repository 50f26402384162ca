/*
 * Runs the password login screen. setUpUI reads the launch extras and an optional cached
 * background image. onClick switches between job-number mode (type 1) and mobile mode (type 2),
 * checks the input and calls getData, which posts the credentials. On success the account is
 * cached, login state is set, push info and a login log are sent, and unless sign is "1" the form
 * fades out before the next screen opens and this activity finishes. On failure login state is
 * cleared, the password is emptied, and either a toast or a blocking dialog is shown.
 */
package com.evnotra.xiachengwj.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.view.AlertDialogOnlyOneBtn
import com.evnotra.nurse.utils.AliyunLogUtil
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.utils.MD5Util
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.WebAccountVO
import com.evnotra.nurse.vo.enums.TransitionType
import com.evnotra.xiachengwj.BuildConfig
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.nurseconference.activity.MainActivityNurseconference
import com.evnotra.xiachengwj.personal_center.activity.LoginActivity
import com.evnotra.xiachengwj.receiver.jpush.MyReceiver
import com.evnotra.xiachengwj.utils.CacheUtil
import com.evnotra.xiachengwj.utils.Constants
import com.evnotra.xiachengwj.vo.LoginFlagInfo
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import java.util.Date

class LoginMainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read once in setUpUI with a default of false, and only used again when it is passed on to
     * MainActivity in the success bundle.
     */
    var isFromReg = false
    internal lateinit var rootView: View
    /**
     * The request URL is built from Constants.HTTP_REQUEST_PREFIX when the activity is created, so
     * every login attempt posts to this one endpoint.
     */
    private val LOGIN_PASSWORD_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/login/byPassword"
    /**
     * Assigned only in onNewIntent, so openId stays an empty string in the request unless the
     * activity gets a new intent.
     */
    private var openId = ""
    private var accessToken = ""
    internal val SA = "3175"
    /**
     * Keeps "0" when the launch intent has no extras. If extras exist but hold no "sign" key, it
     * becomes an empty string. Only the value "1" stops the post-login navigation.
     */
    internal var sign = "0"
    /**
     * Shared mode flag. It is written by the two tab clicks and read by the button validation in
     * onClick and by getData when it picks the request fields.
     */
    private var type = 2// 1 工号、2 手机号

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_login_main, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        // The default false applies when the bundle has no "isFromReg" entry.
        isFromReg = getBundle().getBoolean("isFromReg", false)
        val intent = intent
        val b = intent.extras
        if (b != null) {
            // The two-argument getString returns "" rather than null when the key is missing, so
            // sign is never null here.
            sign = b.getString("sign", "")
        }
        findViewById<TextView>(R.id.tv_guide0).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guide1).setOnClickListener(this)
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<Button>(R.id.btn_forgotPassword).setOnClickListener(this)

        val resourceVO = CacheUtil.getAppRenderResource()
        // With no configured background, the drawable from the layout stays in place.
        if (!StringUtils.isEmptyTrim(resourceVO.appLoginBackground)) {
            val backgroundUrl = resourceVO.appLoginBackground
            // Only values starting with "http" are loaded, which also covers "https". Any other
            // non-empty value is ignored and the layout default is kept.
            if (backgroundUrl.startsWith("http")) {
                // The same login_main_bg drawable shows while the image loads and if loading
                // fails, so the screen never goes blank.
                val options = DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.login_main_bg)
                        .showImageOnLoading(R.drawable.login_main_bg).build()
                ImageLoader.getInstance().displayImage(resourceVO.appLoginBackground, findViewById<View>(R.id.iv_bg) as ImageView, options)
            }

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getBundle() is read again here so that a new intent can supply openId and accessToken
        // for the next getData call.
        openId = getBundle().getString("openId", "")
        accessToken = getBundle().getString("accessToken", "")
    }

    override fun onClick(arg0: View) {
        when (arg0.id) {
            // tv_guide0 selects job-number mode (type 1) and shows cursor1. The two tabs swap
            // colours and cursors as mirror images of each other.
            R.id.tv_guide0 -> {
                findViewById<TextView>(R.id.tv_guide0).setTextColor(resources.getColor(R.color.black_font3))
                findViewById<TextView>(R.id.tv_guide1).setTextColor(resources.getColor(R.color.home_patient_selectcolor))
                findViewById<ImageView>(R.id.cursor0).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cursor1).visibility = View.VISIBLE
                findViewById<EditText>(R.id.edt_mobile).hint = "请输入工号"
                type = 1
                // Both fields are cleared on every switch, so a value typed under one mode is
                // never sent under the other.
                findViewById<EditText>(R.id.edt_mobile).text.clear()
                findViewById<EditText>(R.id.edt_password).text.clear()
                // Job numbers may contain letters, so plain text input is allowed here, while
                // mobile mode limits the keyboard to digits.
                findViewById<EditText>(R.id.edt_mobile).inputType = InputType.TYPE_CLASS_TEXT
                LogUtils.e(type)
            }
            R.id.tv_guide1 -> {
                findViewById<TextView>(R.id.tv_guide0).setTextColor(resources.getColor(R.color.home_patient_selectcolor))
                findViewById<TextView>(R.id.tv_guide1).setTextColor(resources.getColor(R.color.black_font3))
                findViewById<ImageView>(R.id.cursor0).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cursor1).visibility = View.INVISIBLE
                type = 2
                findViewById<EditText>(R.id.edt_mobile).hint = "请输入手机号"
                findViewById<EditText>(R.id.edt_mobile).text.clear()
                findViewById<EditText>(R.id.edt_password).text.clear()
                findViewById<EditText>(R.id.edt_mobile).inputType = InputType.TYPE_CLASS_NUMBER
                LogUtils.e(type)
            }
            R.id.btn_login -> {
                if (type == 1) {
                    if (BaseUtil.isEmptyTrim(findViewById<EditText>(R.id.edt_mobile).text.toString())) {
                        showToast("请输入工号")
                        return
                    }
                    if (BaseUtil.isEmptyTrim(findViewById<EditText>(R.id.edt_password).text.toString())) {
                        showToast("请输入密码")
                        return
                    }
                } else {
                    // In mobile mode, a blank field or any length other than 11 is rejected with
                    // one toast. For example, a 10-digit entry fails here before the password is
                    // checked.
                    if (BaseUtil.isEmptyTrim(findViewById<EditText>(R.id.edt_mobile).text.toString()) || findViewById<EditText>(R.id.edt_mobile).length() != 11) {
                        showToast("您输入11位手机号")
                        return
                    }
                    if (BaseUtil.isEmptyTrim(findViewById<EditText>(R.id.edt_password).text.toString())) {
                        showToast("请输入密码")
                        return
                    }
                }
                // getData is reached only after the checks for the current mode pass. Every failed
                // check returns early with a toast.
                getData()
            }
            R.id.btn_forgotPassword -> {
                val bundleR = Bundle()
                bundleR.putString("flag", "Flag")
                TransitionUtil.startActivity(this, LoginActivity::class.java, bundleR)
            }
            else -> {
            }
        }
    }

    private fun getData() {
        showLoading2("正在登录中")
        val params = HashMap<String, String>()
        // Only job-number mode sends loginType. Mobile mode is told apart by sending "mobile"
        // instead of "jobNumber".
        if (type == 1) {
            params["loginType"] = type.toString()
            params["jobNumber"] = findViewById<EditText>(R.id.edt_mobile).text.toString()
        } else
            params["mobile"] = findViewById<EditText>(R.id.edt_mobile).text.toString()

        // The string goes through toInt() and back, so a value like "0123" is sent as "123". A
        // non-numeric value throws NumberFormatException before any request is made.
        params["hosId"] = BuildConfig.PRIVILEGE_QUERY_HSPT_ID.toInt().toString()
        // The password text goes through MD5Util.getMD5Str before it is put in the parameters.
        params["password"] = MD5Util.getMD5Str(findViewById<EditText>(R.id.edt_password).text.toString())
        params["openId"] = openId
        params["token"] = accessToken
        params["version"] = "3.0.0"
        HttpUtil.sendPostRequest(this, LOGIN_PASSWORD_REQUEST, params, false, object : HttpStringCallback<String>() {
            // Transport failures close the loading dialog opened by showLoading2 and show the
            // message. Login state is not changed in this case.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // These cache writes and sends all run before the transition, so the next
                    // screen starts with the user info and the logged-in flag already stored.
                    CacheUtil.saveFirstLoginInNewVersion()
                    val vo = result.toObject(WebAccountVO::class.java)
                    CommonCacheUtil.saveUserInfo(result.toObject(WebAccountVO::class.java))
                    CommonCacheUtil.saveLoginState(true)
                    CacheUtil.ClearWardsNewUse()
                    MyReceiver.sendJPushInfo(this@LoginMainActivity)
                    // 发送日志
                    sendLogLogin()
                    // When sign is "1", the login still succeeds and is cached, but this activity
                    // neither navigates nor finishes.
                    if ("1" != sign) {
                        // The next screen is started inside the fade's completion callback, after
                        // the 600 ms fade of rl_wrapper, and finish() follows so that back does
                        // not return to the login form.
                        TransitionUtil.setVisibility(rootView as ViewGroup, findViewById<View>(R.id.rl_wrapper) as RelativeLayout, View.GONE,
                                TransitionType.FADE, 600, object : TransitionUtil.TransitionDoneTrigger {
                            override fun exec() {
                                val bundle = Bundle()
                                if (SA == findViewById<EditText>(R.id.edt_password).text.toString()) {
                                    CacheUtil.saveSimplePassword(false)
                                    bundle.putString("passwordFlag", SA)
                                    bundle.putString("password", SA)
                                    CacheUtil.saveConference(true)
                                    TransitionUtil.startActivity(this@LoginMainActivity, MainActivityNurseconference::class.java, bundle)
                                } else {
                                    bundle.putString("passwordFlag", vo.passwordFlag)
                                    bundle.putString("password", findViewById<EditText>(R.id.edt_password).text.toString())
                                    bundle.putBoolean("isFromReg", isFromReg)
                                    CacheUtil.saveConference(false)
                                    TransitionUtil.startActivity(this@LoginMainActivity, MainActivity::class.java, bundle)
                                }
                                finish()
                            }
                        })
                    }
                } else {
                    // Any unsuccessful business result explicitly stores a logged-out state, even
                    // if an earlier login was cached.
                    CommonCacheUtil.saveLoginState(false)
                    val loginFlagInfo = result.toObject(LoginFlagInfo::class.java)
                    // LoginFlagInfo is parsed from the same failed result. Its loginErrorFlag
                    // alone decides between the dialog and a plain toast.
                    if (loginFlagInfo.loginErrorFlag) {//显示验证码
                        findViewById<EditText>(R.id.edt_password).setText("")
                        val alertDialog = AlertDialogOnlyOneBtn(this@LoginMainActivity).setDisplayMsg("温馨提示：", "您的密码连续输入错误5次，为了您的账号安全，请输入验证码", false)
                        // The dialog can be closed neither by back nor by tapping outside. Its
                        // only exit is the button, which opens LoginActivity with the same "Flag"
                        // bundle as the forgot-password button.
                        alertDialog.setCancelable(false)
                        alertDialog.setPositive("确定", View.OnClickListener {
                            alertDialog.dismiss()
                            val bundleR = Bundle()
                            bundleR.putString("flag", "Flag")
                            TransitionUtil.startActivity(this@LoginMainActivity, LoginActivity::class.java, bundleR)
                        })
                        alertDialog.setCanceledOnTouchOutside(false)
                        alertDialog.show()
                    } else {
                        findViewById<EditText>(R.id.edt_password).setText("")
                        showToast(result.errMsg)
                    }
                }
            }
        })
    }

    /**
     * 发送登陆日志
     */
    internal fun sendLogLogin() {
        val mp = HashMap<String, String>()
        // The log entry records the current time, formatted with DateUtil.TIMESTAMP_PATTERN, under
        // the key "login_time". It is called only from the success branch of getData.
        mp["login_time"] = DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, Date())
        AliyunLogUtil.sendSystemConfigLog(this, "317hu_android_app_version", "bz_317hu_prod_app_version", mp)
    }
}
