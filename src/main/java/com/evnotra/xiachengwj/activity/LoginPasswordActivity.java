/*
 * Password login screen for nurse accounts, with a WeChat sign-in path that reuses the same login
 * request. setUpUI builds the layout, reads the "sign" extra and creates the WeChat API handle,
 * and initViews wires the inputs and buttons. The login button, onNewIntent (when returning from
 * registration) and bindOtherPart (for an already-bound WeChat account) all call loginByPassword.
 * On success that method caches the account and, depending on sign, opens the credit page or fades
 * out the form and opens the conference or normal main screen. onBackPressed, onResume and
 * onDestroy share isOnBackPressed to decide whether the cached main activity is finished when this
 * screen goes away.
 */
package com.evnotra.xiachengwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.AlertDialogOnlyOneBtn;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.MD5Util;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.nurseconference.activity.MainActivityNurseconference;
import com.evnotra.xiachengwj.personal_center.activity.CreditActivity;
import com.evnotra.xiachengwj.personal_center.activity.LoginActivity;
import com.evnotra.xiachengwj.personal_center.activity.SealDealActivity;
import com.evnotra.xiachengwj.receiver.jpush.MyReceiver;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.AppRenderResourceVO;
import com.evnotra.xiachengwj.vo.Duiba;
import com.evnotra.xiachengwj.vo.LoginFlagInfo;
import com.evnotra.xiachengwj.vo.UserBindRespVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText edtMobile;
    private EditText edtPassword;
    private Button btnRegister, btnForgotPassword, btnLogin, btnAppAcount;
    private ImageButton btnDelMobile, btnDelPassword,btnSeePassword;
    private ImageView imgIogo,ivBg;
    private RelativeLayout rlWrapper;

    /**
     * Inflated root that setContentView shows; the success path passes it to TransitionUtil as the
     * scene root for fading out rlWrapper.
     */
    private ViewGroup rootView;//最底层布局文件

    /**
     * mobieNo, pwd and isFromReg are filled only in onNewIntent; isFromReg is later put into the
     * bundle handed to MainActivity.
     */
    private String mobieNo;
    private String pwd;
    private boolean isFromReg;
    private String LOGIN_PASSWORD_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/login/byPassword";
    private String GET_DUIBA_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/duiba/buildUrlWithSign";
    /**
     * A mobile field equal to this value skips the 11-digit and password checks and, after a
     * successful login, opens MainActivityNurseconference in conference mode instead of
     * MainActivity.
     */
    private static final String SPECIAL_MOBILE = "3175";
    private TextView tvZhucexieyi;
    private ImageView ivQQLogin,ivWechatLogin;

    /**
     * Created in setUpUI and used only to check whether WeChat is installed before starting the
     * UMShareAPI authorization.
     */
    private IWXAPI api;

    /**
     * The "sign" extra replaces the "0" default only when the intent has extras, and then becomes
     * "" if the key is absent; only the value "1" routes a successful login to the credit page.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_login_password, null);
        setContentView(rootView);
        // 禁用滑动返回
        disableSlideBack();
        setTitleVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sign = bundle.getString("sign", "");
        }
        api = WXAPIFactory.createWXAPI(this, null);
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtMobile.setOnFocusChangeListener(this);
        // The delete button is visible only while the field holds at least one character. The
        // watcher refers to btnDelMobile, which is assigned further down; that works because
        // afterTextChanged runs only on later edits, after initViews has finished.
        edtMobile.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (edtMobile.getText().toString().length() < 1) {
                    btnDelMobile.setVisibility(View.GONE);
                } else {
                    btnDelMobile.setVisibility(View.VISIBLE);
                }
            }
        });
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.setOnFocusChangeListener(this);
        // Same rule for the password field and btnDelPassword.
        edtPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (edtPassword.getText().toString().length() < 1) {
                    btnDelPassword.setVisibility(View.GONE);
                } else {
                    btnDelPassword.setVisibility(View.VISIBLE);
                }
            }
        });
        btnDelMobile = (ImageButton) findViewById(R.id.btn_del_mobile);
        btnDelMobile.setOnClickListener(this);

        btnDelPassword = (ImageButton) findViewById(R.id.btn_del_password);
        btnDelPassword.setOnClickListener(this);

        btnSeePassword = (ImageButton) findViewById(R.id.btn_see_password);
        btnSeePassword.setOnClickListener(this);

        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);

        btnForgotPassword = (Button) findViewById(R.id.btn_forgot_password);
        btnForgotPassword.setOnClickListener(this);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        btnAppAcount = (Button) findViewById(R.id.btn_appAcount);
        btnAppAcount.setOnClickListener(this);

        imgIogo = (ImageView) findViewById(R.id.img_logo);
        imgIogo.setOnClickListener(this);

        rlWrapper = (RelativeLayout) findViewById(R.id.rl_wrapper);
        ivBg = (ImageView) findViewById(R.id.iv_bg);

        // The login background is replaced only when the cached URL is non-blank and starts with
        // "http"; otherwise the image from the layout stays.
        AppRenderResourceVO resourceVO = CacheUtil.getAppRenderResource();
        if (!StringUtils.isEmptyTrim(resourceVO.getAppLoginBackground()) && resourceVO.getAppLoginBackground().startsWith("http")) {
            ImageLoader.getInstance().displayImage(resourceVO.getAppLoginBackground(), ivBg);
        }

        tvZhucexieyi = (TextView) findViewById(R.id.tv_zhucexieyi);
        tvZhucexieyi.setText("《用户注册协议》");
        tvZhucexieyi.setOnClickListener(this);

        ivQQLogin = (ImageView) findViewById(R.id.iv_qq_login);
        ivWechatLogin = (ImageView) findViewById(R.id.iv_wechat_login);
        ivQQLogin.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Input is validated before any request is sent, and break leaves the switch without
            // logging in. For example, "1380000000" (10 digits) shows the 11-digit toast, while an
            // 11-digit number with a blank password shows the password toast.
            case R.id.btn_login:
                String mobileNo = edtMobile.getText().toString();
                String password = edtPassword.getText().toString();
                if (!SPECIAL_MOBILE.equals(mobileNo)) {
                    if (BaseUtil.isEmptyTrim(mobileNo) || mobileNo.length() != 11) {
                        showToast("您输入11位手机号");
                        break;
                    }
                    if (BaseUtil.isEmptyTrim(password)) {
                        showToast("请输入密码");
                        break;
                    }
                }
                // openId and accessToken are the fields, which are set only by onNewIntent; after
                // a plain launch they are still null and are put into the request map as they are.
                loginByPassword(mobileNo, password, openId, accessToken);
                break;
            case R.id.btn_del_mobile:
                edtMobile.setText("");
                break;
            case R.id.btn_del_password:
                edtPassword.setText("");
                break;
            // The forgot-password button opens LoginActivity with flag "Flag"; the dialog after
            // too many wrong passwords opens the same screen with the same extra.
            case R.id.btn_forgot_password:
                Bundle forgotBundle = new Bundle();
                forgotBundle.putString("flag", "Flag");
                TransitionUtil.startActivity(this, LoginActivity.class, forgotBundle);
                break;
            case R.id.btn_see_password:
                setPasswordIsSee();
                break;
            case R.id.btn_register:
                TransitionUtil.startActivity(this, RegisterActivity.class);
                break;
            case R.id.tv_zhucexieyi:
                TransitionUtil.startActivity(this, SealDealActivity.class);
                break;
            case R.id.iv_wechat_login:
                // WeChat authorization starts only when the app is installed. The config asks
                // UMShareAPI to authorize when fetching user info, and the result arrives in
                // authListener.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();

                } else {
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(config);
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.btn_appAcount:
                // Builds the service-center page URL from the cached user id, app version name,
                // device id, OS release and launch time, then opens it in WebViewActivity under
                // the title "服务中心".
                String url = "http://service.example/service/page/index.html?userType=NURSE&userId=" + CommonCacheUtil.getUserId() + "&version=" + StaticHolder.getSupport().getVersionName() + "&deviceId=" + CommonUtil.getDeviceId(this) + "&systemVersion=" + Build.VERSION.RELEASE + "&out_app_type=null&logExtractOthers=null&exitTime=null&launchTime=" + AliyunLogUtil.APP_LAUNCH_TIME;
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务中心");
                bundle.putString("webUrl", url);
                TransitionUtil.startActivity(this, WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * Starts false to match the masked password field; each tap of btnSeePassword flips it.
     */
    private boolean isSeePassword = false;
    private void setPasswordIsSee() {
        // Showing uses HideReturnsTransformationMethod, so characters are plain; hiding restores
        // PasswordTransformationMethod. The button icon is swapped to match the new state.
        isSeePassword = !isSeePassword;
        if (isSeePassword) {
            // showPWD
            edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btnSeePassword.setImageResource(R.drawable.plain_text);
        } else {
            // hidePWD
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btnSeePassword.setImageResource(R.drawable.cipher_text);
        }

        // 使光标在输入框最后
        Editable etable = edtPassword.getText();
        // Puts the cursor after the last character so the user can keep typing at the end after
        // the toggle.
        Selection.setSelection(etable, etable.length());
    }

    /**
     * Third-party login values that loginByPassword reads from the login button; onNewIntent
     * overwrites them from the new intent's extras.
     */
    private String openId;
    private String accessToken;

    /**
     * 用户名密码登录
     *
     * @param mobileNo
     * @param password
     * @param openId
     * @param accessToken
     */
    private void loginByPassword(final String mobileNo, final String password, final String openId, final String accessToken) {
        // The password is sent as MD5Util's hash, never as entered, and "version" is fixed at
        // "3.0.0". showLoading2 stays up until one of the callbacks calls dismissProgressDialog.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobileNo);
        params.put("password", MD5Util.getMD5Str(password));
        params.put("openId", openId);
        params.put("token", accessToken);
        params.put("version", "3.0.0");
        showLoading2("正在登录中");
        HttpUtil.sendPostRequest(this, LOGIN_PASSWORD_REQUEST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                if (BaseUtil.isEmpty(msg)) {
                    showToast("抱歉！服务器开小差了，请稍等");
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                // The progress dialog is closed first in both callbacks, so it goes away whatever
                // the result. A failure with an empty msg shows a generic toast instead of an
                // empty one.
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // On success the account is cached and the login state set before any screen
                    // change, so the next screen can read the user id. getDuibaUrl, for instance,
                    // reads CommonCacheUtil.getUserId() right away.
                    CacheUtil.saveFirstLoginInNewVersion();
                    WebAccountVO vo = result.toObject(WebAccountVO.class);
                    Boolean isRegisterAgreementFlag = vo.isRegisterAgreementFlag();
                    CommonCacheUtil.saveUserInfo(result.toObject(WebAccountVO.class));
                    CommonCacheUtil.saveLoginState(true);
                    CacheUtil.ClearWardsNewUse();
                    MyReceiver.sendJPushInfo(LoginPasswordActivity.this);
                    sendLogLogin();
                    // When sign is "1" the method returns here, so the fade and main-screen launch
                    // are skipped; getDuibaUrl then opens the credit page and finishes this
                    // activity only if its own request succeeds.
                    if ("1".equals(sign)) {
                        getDuibaUrl();
                        return;
                    }
                    final WebAccountVO finalVO = vo;
                    // The form wrapper fades out over 600 ms, and only then does exec open the
                    // next screen and finish this one, so the fade finishes before the activity
                    // goes away.
                    TransitionUtil.setVisibility(rootView, rlWrapper, View.GONE, TransitionType.FADE, 600, new TransitionUtil.TransitionDoneTrigger() {
                        @Override
                        public void exec() {
                            Bundle bundle = new Bundle();
                            // mobileNo is the value captured when loginByPassword was called. For
                            // the special number, "3175" is passed as both passwordFlag and
                            // password and conference mode is saved as true.
                            if (SPECIAL_MOBILE.equals(mobileNo)) {
                                CacheUtil.saveSimplePassword(false);
                                bundle.putString("passwordFlag", "3175");
                                bundle.putString("password", "3175");
                                CacheUtil.saveConference(true);//会议模式
                                TransitionUtil.startActivity(LoginPasswordActivity.this, MainActivityNurseconference.class, bundle);
                            } else {
                                bundle.putString("passwordFlag", finalVO.getPasswordFlag());
                                // The password passed on is read again from the field and trimmed
                                // at the moment the transition ends, not taken from the method
                                // parameter.
                                bundle.putString("password", edtPassword.getText().toString().trim());
                                bundle.putBoolean("isFromReg", isFromReg);
                                CacheUtil.saveConference(false);//非会议模式
                                TransitionUtil.startActivity(LoginPasswordActivity.this, MainActivity.class, bundle);
                            }
                            finish();
                        }
                    });
                } else {
                    // On a rejected login the cached login state is set to false and the password
                    // field is cleared. loginErrorFlag picks the case: the lockout dialog or a
                    // toast with the server's error message.
                    CommonCacheUtil.saveLoginState(false);
                    LoginFlagInfo flag = result.toObject(LoginFlagInfo.class);
                    if (flag.getLoginErrorFlag()) {
                        edtPassword.setText("");
                        alertDialog(LoginPasswordActivity.this);
                    } else {
                        edtPassword.setText("");
                        showToast(result.getErrMsg());

                    }
                }
            }
        });
    }

    /**
     * 兑吧接口入口
     */
    private void getDuibaUrl() {
        // Sends the cached account id and a fixed redirect target; the server returns the final
        // URL in Duiba.getDuibaUrl().
        Map<String, String> params = ImmutableMap.of("accountId", CommonCacheUtil.getUserId(), "redirect", "https://home.m.duiba.com.cn/#/chome/index");
        HttpUtil.sendGetRequest(this, GET_DUIBA_URL, params, false, new HttpStringCallback<String>() {
            // Failure is ignored, so with sign "1" and a failed request the user stays on this
            // screen, already logged in.
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    Duiba duiba = result.toObject(Duiba.class);
                    Bundle bundle = new Bundle();
                    // Navigation and title colors for CreditActivity, given as hex strings.
                    bundle.putString("navColor", "#FEFEFE");
                    bundle.putString("titleColor", "#424242");
                    bundle.putString("url", duiba.getDuibaUrl());
                    TransitionUtil.startActivity(LoginPasswordActivity.this, CreditActivity.class, bundle);
                    finish();
                } else {
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }
        });
    }

    /**
     * 发送log数据
     */
    private void sendLogLogin(){
        // Records the login time, formatted with DateUtil.TIMESTAMP_PATTERN, as a system-config
        // log entry; this runs on every successful login before any navigation.
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_time", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, new Date()));
        AliyunLogUtil.sendSystemConfigLog(this, "317hu_android_app_version", "bz_317hu_prod_app_version", params);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only EditText views register this listener, so the cast holds. Focus swaps the
        // background between the focused and unfocused drawables.
        EditText edt = (EditText) v;
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.bg_input_focus);

        } else {
            v.setBackgroundResource(R.drawable.bg_input_unfocus);
        }
    }

    /**
     * 提示密码超过5次，请输入验证码
     *
     * @param activity
     */
    private static void alertDialog(final Activity activity) {
        // The dialog cannot be cancelled by back or an outside touch, so "确定" is the only way out,
        // and it leads to LoginActivity with flag "Flag".
        final AlertDialogOnlyOneBtn alertDialog = new AlertDialogOnlyOneBtn(activity)
                .setDisplayMsg("温馨提示：", "您的密码连续输入错误5次，为了您的账号安全，请输入验证码", false);
        alertDialog.setCancelable(false);
        alertDialog.setPositive("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("flag", "Flag");
                TransitionUtil.startActivity(activity, LoginActivity.class, bundle);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Set to true only in onBackPressed and reset to false in onResume; onDestroy reads it.
     */
    private boolean isOnBackPressed = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getBundle() reads the new intent's extras and not the old
        // ones.
        setIntent(intent);
        mobieNo = getBundle().getString("mobieNo", "");
        pwd = getBundle().getString("pwd", "");
        openId = getBundle().getString("openId", "");
        accessToken = getBundle().getString("accessToken", "");
        isFromReg = getBundle().getBoolean("isFromReg", false);
        // Coming from registration, the fields are filled with the passed number and password and
        // a login request starts right away, without the length checks the login button applies.
        if (isFromReg) {
            edtMobile.setText(mobieNo);
            edtPassword.setText(pwd);
            loginByPassword(mobieNo, pwd, openId, accessToken);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnBackPressed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When this screen is destroyed without a back press, for example through the finish()
        // after a login, the main activity stored in MainMockActivity is finished too. After a
        // back press it is left running. Any exception from that finish is swallowed.
        if (!isOnBackPressed && MainMockActivity.Companion.getMAIN_ACTIVITY() != null) {
            try {
                MainMockActivity.Companion.getMAIN_ACTIVITY().finish();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        isOnBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to UMShareAPI, which is how the WeChat authorization
        // started in onClick reaches authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The openid and accessToken from the authorization result are checked with type "1";
            // the same type is passed on to RegisterActivity if no account is bound.
            bindOtherPart(data.get("openid"), data.get("accessToken"), "1");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginPasswordActivity.this, "登录失败", Toast.LENGTH_LONG).show();
        }


        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginPasswordActivity.this, "取消登录", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Binding-check endpoint on the user-center host, separate from the HTTP_REQUEST_PREFIX used
     * for login.
     */
    private String CHECK_BIND_URL = Constants.USER_CENTER_HOST + "/userCentral-web/user/openRegister/isBindOtherPart";
    /**
     * Default "0" never routes to the credit page; setUpUI can replace it from the launch extras.
     */
    private String sign = "0";


    public void bindOtherPart(final String openId, final String accessToken, final String type) {
        // Only openId and type are sent; accessToken is kept in the callback for the next step.
        Map<String, String> params = new HashMap<String, String>();
        params.put("openId", openId);
        params.put("type", type);
        showLoading2("验证中");
        HttpUtil.sendGetRequest(this, CHECK_BIND_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The result is chosen by errCode. With "0" the account is not yet bound, so
                    // RegisterActivity opens with the third-party data and isFromBind. With "5" it
                    // is already bound and a login follows. Any other code is shown as a toast.
                    if (result.getErrCode().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("accessToken", accessToken);
                        bundle.putString("openId", openId);
                        bundle.putString("type", type);
                        bundle.putBoolean("isFromBind", true);
                        TransitionUtil.startActivity(LoginPasswordActivity.this, RegisterActivity.class, bundle);
                    } else if (result.getErrCode().equals("5")) {
                        UserBindRespVO vo = result.toObject(UserBindRespVO.class);
                        // Logs in with the mobile the server returned, an empty password, and the
                        // openId and accessToken; the empty string is still passed through MD5Util
                        // in loginByPassword.
                        loginByPassword(String.valueOf(vo.getMobile()), "", openId, accessToken);
                    } else {
                        showToast(result.getErrCode());
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }
}
