/*
 * Checks the rules of startup and the top-level screens: the site config overwriting static
 * addresses, the opening ad's routes and timer, the permission and guide screens, login, password
 * and SMS-code checks, the tab bars, and the hospital application. The fields capture Constants'
 * static values each time JUnit builds a test instance, which happens once per test, and restore
 * writes them back after each test because siteConfig changes them globally. The small helpers
 * (adScreen, logIn, dialog, guestGuide, fourTabs) open or prepare a screen in the state each test
 * starts from.
 */
package com.evnotra.xiachengwj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evnotra.care.CareTestBase;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.activity.webview.WebViewShareActivity;
import com.evnotra.core.utils.CoreConstants;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.PreferencesUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.train.obligate.ObligateActivity;
import com.evnotra.xiachengwj.activity.CheckVerificationPwActivity;
import com.evnotra.xiachengwj.activity.ForciblySetNewPasswordActivity;
import com.evnotra.xiachengwj.activity.GuideActivity;
import com.evnotra.xiachengwj.activity.LoginMainActivity;
import com.evnotra.xiachengwj.activity.MainActivity;
import com.evnotra.xiachengwj.activity.MainMockActivity;
import com.evnotra.xiachengwj.activity.OpenScreenAdvtiseActivity;
import com.evnotra.xiachengwj.activity.PermissionRequestActivity;
import com.evnotra.xiachengwj.activity.SplashActivity;
import com.evnotra.xiachengwj.activity.translucent.TranslucentUnbindHospitalActivity;
import com.evnotra.xiachengwj.nurseconference.activity.MainActivityNurseconference;
import com.evnotra.xiachengwj.personal_center.activity.ApplyForHospitalActivity;
import com.evnotra.xiachengwj.personal_center.activity.LoginActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.NetworkConfigUtil;
import com.evnotra.xiachengwj.vo.AppPrivilegeRespDTO;
import com.evnotra.xiachengwj.vo.ConfigImage;
import com.jauker.widget.BadgeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the start and the top rest on: the server's site config, the opening ad's ways out, the guide,
 * login refusals and checks, password and SMS-code rules, and the tab bars.
 */
public class TopRulesTest extends CareTestBase {
    /**
     * These are read when the instance is built, which is before the test body runs, so restore
     * puts back the values the statics held at the start of this test.
     */
    private final String http = Constants.HTTP_REQUEST_PREFIX, care = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX,
            socketIp = Constants.SOCKET_IP, image = Constants.GET_IMAGE_PREFIX, upload = Constants.UPLOAD_IMAGE_PREFIX;
    private final int socketPort = Constants.SOCKET_PORT;
    private final boolean log = Constants.ALIYUN_LOG_FLAG;

    @After
    public void restore() {
        Constants.HTTP_REQUEST_PREFIX = http;
        Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX = care;
        Constants.SOCKET_IP = socketIp;
        Constants.SOCKET_PORT = socketPort;
        Constants.GET_IMAGE_PREFIX = image;
        Constants.UPLOAD_IMAGE_PREFIX = upload;
        Constants.ALIYUN_LOG_FLAG = log;
        // StaticHolder keeps the first test's context, so caches outlive a test: leave the start's flags as on a fresh install
        CacheUtil.saveGuideFirst(false);
        CacheUtil.saveConference(false);
        CacheUtil.saveSimplePassword(false);
        // Saving null removes the module config, so later tabs come only from what a test saves
        // itself.
        CacheUtil.saveModuleConfig(null);
        PreferencesUtil.clearSpecifyPreference(CacheUtil.COMMON_SP_FILE, "NEW_VERSION_FIRST_LOGIN");
    }

    /**
     * Registers the siteType answer, then calls the address fetch directly. request confirms that
     * the call went out under the care-nurse path before the test waits for its effects.
     */
    private void siteConfig(String data) {
        answer("system/config/siteType", ok(data));
        NetworkConfigUtil.getApiServerAddress(RuntimeEnvironment.getApplication());
        request("/care-nurse/system/config/siteType");
    }

    @Test
    public void siteConfigMovesServerSocketAndImages() {
        // httpConfig ends with a slash while qiniuImageUrl does not. The asserts below show that
        // the request prefix loses the trailing slash and the image prefix gains one.
        siteConfig("{\"httpConfig\":\"http://ward-b.nursing-app.example/\",\"socketIP\":\"10.9.8.7\",\"socketPort\":9123,"
                + "\"qiniuImageUrl\":\"http://img-b.nursing-app.example\",\"aLiYunLog\":1}");
        // The config is applied when the answer arrives on another thread, so the test waits for
        // the new prefix instead of checking it at once.
        until(() -> Constants.HTTP_REQUEST_PREFIX.equals("http://ward-b.nursing-app.example"));
        // The care prefix is the new http prefix with "/care-nurse" appended, and StaticHolder's
        // support object is updated to the same value.
        assertEquals("http://ward-b.nursing-app.example/care-nurse", Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX);
        assertEquals("http://ward-b.nursing-app.example/care-nurse", StaticHolder.getSupport().getNurseCareRequestPrefix());
        // the socket client's address is the server's, not the fixed default
        assertEquals("10.9.8.7", StaticHolder.getSupport().getSocketIp());
        assertEquals(9123, StaticHolder.getSupport().getSocketPort());
        assertEquals("http://img-b.nursing-app.example/", Constants.GET_IMAGE_PREFIX);
        // An aLiYunLog value of 1 switches logging on. The next test shows that 2 switches it off.
        assertTrue(StaticHolder.getSupport().getLogOnOff());
    }

    @Test
    public void unusableSocketPortKeepsTheAddressAndLogCanBeSwitchedOff() {
        // The flag is forced on first, so the wait below can only pass if the answer switched it
        // off.
        Constants.ALIYUN_LOG_FLAG = true;
        // Port 70000 is above 65535, the highest TCP port. The asserts show that the IP is dropped
        // along with it and the old address is kept.
        siteConfig("{\"socketIP\":\"10.9.8.7\",\"socketPort\":70000,\"aLiYunLog\":2}");
        until(() -> !Constants.ALIYUN_LOG_FLAG);
        assertEquals(socketIp, Constants.SOCKET_IP);
        assertFalse("10.9.8.7".equals(StaticHolder.getSupport().getSocketIp()));
        // The answer has no httpConfig, so the request prefix stays as it was.
        assertEquals(http, Constants.HTTP_REQUEST_PREFIX);
    }

    private static void put(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Moves only the main looper's clock, running any timers that fall due within ms. It does not
     * sleep in real time.
     */
    private static void later(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The opening-ad screen once this ad has arrived and can be tapped. */
    private OpenScreenAdvtiseActivity adScreen(String ad) {
        // The single ad is wrapped in a one-element JSON array, the form the ad request answers
        // with.
        answer("APP_START_IMAGE", ok("[" + ad + "]"));
        OpenScreenAdvtiseActivity a = open(OpenScreenAdvtiseActivity.class, null);
        View image = a.findViewById(R.id.iv_openScreenAd);
        // The image gets its click listener only once the ad has arrived, so waiting for it means
        // the ad screen is ready to tap.
        until(image::hasOnClickListeners);
        return a;
    }

    /**
     * Fills both fields and taps login without waiting, so callers wait for the toast, dialog or
     * next screen themselves.
     */
    private LoginMainActivity logIn(String mobile, String password) {
        LoginMainActivity a = open(LoginMainActivity.class, null);
        put(a, R.id.edt_mobile, mobile);
        put(a, R.id.edt_password, password);
        tap(a.findViewById(R.id.btn_login));
        return a;
    }

    /** The app's own two-button dialog, once shown. */
    private static AlertDialog dialog() {
        // A one-element array lets the lambda store the match. If several app dialogs are showing,
        // the last one in the list is returned.
        AlertDialog[] found = new AlertDialog[1];
        until(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void newVersionSkipGoesToTheGuestHomeAndDropsTheOldSlides() {
        PreferencesUtil.clearSpecifyPreference(CacheUtil.COMMON_SP_FILE, "NEW_VERSION_FIRST_LOGIN"); // not yet on this version
        // A leftover slide folder is created so the test can check that taking the skip path
        // deletes it.
        File slides = new File(CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME, "2017");
        assertTrue(new File(slides, "k1").mkdirs());
        OpenScreenAdvtiseActivity a = adScreen("{\"id\":3,\"imageId\":\"ad1\",\"contentType\":1}");
        tap(a.findViewById(R.id.btn_Skip)); // logged in, but not yet on this version
        assertEquals(MainMockActivity.class.getName(), name(next(a)));
        assertFalse(slides.exists());
        // 4000 ms is more than the ad timer's three seconds, so a timer left running would have
        // started a second screen by now.
        later(4000);
        assertNull(next(a)); // the timer opens no second home
    }

    @Test
    public void noAdTakesAConferenceUserToTheConferenceHome() {
        // Marks this version as seen and the user as a conference user, so no ad leads to the
        // conference home.
        CacheUtil.saveFirstLoginInNewVersion();
        CacheUtil.saveConference(true);
        answer("APP_START_IMAGE", ok("[]"));
        OpenScreenAdvtiseActivity a = open(OpenScreenAdvtiseActivity.class, null);
        // An empty ad list shows the "无广告" toast, and the screen then moves straight on.
        until(() -> "无广告".equals(toast()));
        assertEquals(MainActivityNurseconference.class.getName(), name(next(a)));
    }

    @Test
    public void adWithASkipTagOpensHomeThenThatPage() {
        // An ad with contentType 3 carries its content as the skipTag extra, which the home then
        // turns into the course page reached below.
        OpenScreenAdvtiseActivity a = adScreen("{\"id\":4,\"imageId\":\"ad2\",\"contentType\":3,\"content\":\"1,1-2\"}");
        tap(a.findViewById(R.id.iv_openScreenAd));
        Intent home = next(a);
        assertEquals(MainActivity.class.getName(), name(home));
        assertEquals("1,1-2", home.getStringExtra("skipTag"));
        later(4000);
        assertNull(next(a));
        assertEquals(ObligateActivity.class.getName(), name(TopJobsTest.follow(TopJobsTest.start(home))));
    }

    @Test
    public void mallAdSendsAGuestToLoginFirst() {
        // As a guest, the mall ad must stop at login before any signed mall url is asked for.
        CommonCacheUtil.saveLoginState(false);
        OpenScreenAdvtiseActivity a = adScreen("{\"id\":5,\"imageId\":\"ad3\",\"url\":\"http://mall.nursing-app.example/?code=duiba\"}");
        tap(a.findViewById(R.id.iv_openScreenAd));
        assertEquals("请先登录", toast());
        Intent login = next(a);
        assertEquals(LoginMainActivity.class.getName(), name(login));
        // The login screen is opened with sign "1", and the last assert shows that no sign request
        // was sent.
        assertEquals("1", login.getStringExtra("sign"));
        assertFalse(wasSent("duiba/buildUrlWithSign"));
    }

    @Test
    public void mallAdOpensTheSignedMallForANurse() {
        answer("duiba/buildUrlWithSign", ok("{\"duibaUrl\":\"https://mall.nursing-app.example/signed\"}"));
        OpenScreenAdvtiseActivity a = adScreen("{\"id\":5,\"imageId\":\"ad3\",\"url\":\"http://mall.nursing-app.example/?code=duiba\"}");
        tap(a.findViewById(R.id.iv_openScreenAd));
        // The signed url is asked for with the logged-in account id 7.
        assertEquals("7", params(request("duiba/buildUrlWithSign")).get("accountId"));
        // The ad screen finishes once the mall opens, unlike the web ad below, which stays behind
        // for back.
        until(() -> a.isFinishing());
        Intent mall = next(a);
        assertEquals("com.evnotra.xiachengwj.personal_center.activity.CreditActivity", name(mall));
        assertEquals("https://mall.nursing-app.example/signed", mall.getStringExtra("url"));
    }

    @Test
    public void webAdOpensThePageAndStopsTheTimer() {
        OpenScreenAdvtiseActivity a = adScreen("{\"id\":6,\"imageId\":\"ad4\",\"title\":\"护理周\",\"url\":\"http://news.nursing-app.example/week\"}");
        tap(a.findViewById(R.id.iv_openScreenAd));
        Intent web = next(a);
        assertEquals(WebViewShareActivity.class.getName(), name(web));
        assertEquals("http://news.nursing-app.example/week", web.getStringExtra("webUrl"));
        assertEquals("护理周", web.getStringExtra("title"));
        later(4000);
        assertNull(next(a));
        assertFalse(a.isFinishing()); // back returns to the ad
    }

    @Test
    public void adTimerOpensHomeOnceAfterLeavingAndNotAfterBack() {
        CacheUtil.saveFirstLoginInNewVersion();
        answer("APP_START_IMAGE", ok("[{\"id\":3,\"imageId\":\"ad1\",\"contentType\":1}]"));
        // A controller is used so the test can pause and resume the ad screen.
        ActivityController<OpenScreenAdvtiseActivity> c = Robolectric.buildActivity(OpenScreenAdvtiseActivity.class).setup();
        until(c.get().findViewById(R.id.iv_openScreenAd)::hasOnClickListeners);
        c.pause().resume(); // the nurse leaves and comes back within the three seconds
        later(4000);
        // Leaving and coming back within the three seconds still lets the timer open the home, and
        // only once.
        assertEquals(MainActivity.class.getName(), name(next(c.get())));
        assertNull(next(c.get())); // home opens once
        // A second ad screen is left with back and then destroyed. Its timer must not open a home
        // afterwards.
        ActivityController<OpenScreenAdvtiseActivity> back = Robolectric.buildActivity(OpenScreenAdvtiseActivity.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        later(4000);
        assertNull(next(back.get())); // no home after the nurse left the app
    }

    @Test
    public void notificationScreenOpensOnceAndNotAgainOnReturn() {
        // The className extra names a screen the main screen opens on arrival, as a notification
        // would ask it to.
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("className", ObligateActivity.class.getName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, notice).setup();
        assertEquals(ObligateActivity.class.getName(), name(next(c.get())));
        // Resuming after that screen returns must not open it a second time.
        c.pause().resume(); // back from the notice's screen
        assertNull(next(c.get()));
    }

    /** J01: granting the last permission the launcher asks for opens the splash once. */
    @Test
    public void grantingTheLastPermissionOpensTheSplashOnce() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Three of the four permissions are granted, so location is the only one still missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<PermissionRequestActivity> c = Robolectric.buildActivity(PermissionRequestActivity.class).setup();
        PermissionRequestActivity a = c.get();
        // Nothing opens until the confirm button is tapped.
        assertNull(next(a));
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(a).getAction()); // the system asks for the location
        c.pause();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The location result is handed in by hand between pause and resume, the order in which a
        // system permission dialog returns.
        a.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        c.resume();
        assertEquals(SplashActivity.class.getName(), name(next(a)));
        // Both the result callback and resume ran, yet the splash must open only once.
        assertNull(next(a));
    }

    /** The guide of two pages, shown to a guest. */
    private GuideActivity guestGuide() {
        CommonCacheUtil.saveLoginState(false);
        android.os.Bundle b = new android.os.Bundle();
        // Two empty ConfigImage items give the guide two pages.
        b.putSerializable("guideData", new ArrayList<>(Arrays.asList(new ConfigImage(), new ConfigImage())));
        return open(GuideActivity.class, b);
    }

    @Test
    public void guideOffersTheStartOnItsLastPageAndSendsAGuestToLogin() {
        GuideActivity a = guestGuide();
        // Opening the guide sets the guide-first flag, which restore clears again after the test.
        assertTrue(CacheUtil.getGuideFirst());
        Button go = a.findViewById(R.id.btn_experience);
        ViewPager pages = a.findViewById(R.id.vp_guid);
        // The pager goes to the last page and back, so the button must hide again when the last
        // page is left.
        pages.setCurrentItem(1);
        pages.setCurrentItem(0);
        assertEquals(View.GONE, go.getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.VISIBLE, go.getVisibility());
        tap(go);
        assertEquals(LoginMainActivity.class.getName(), name(next(a)));
    }

    /** A drag to the left on the guide's last page opens the next screen once, however many moves it takes. */
    @Test
    public void aDragPastTheLastGuidePageOpensTheNextScreenOnce() {
        GuideActivity a = guestGuide();
        ViewPager pages = a.findViewById(R.id.vp_guid);
        pages.setCurrentItem(1);
        long now = android.os.SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 900, 800, 0));
        // After the down event at x 900, five moves at x 700, 600, 500, 400 and 300 form one
        // leftward drag. Each move goes past the last page, yet only one screen may open.
        for (int x = 700; x >= 300; x -= 100) {
            pages.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, x, 800, 0));
        }
        assertEquals(LoginMainActivity.class.getName(), name(next(a)));
        assertNull(next(a));
    }

    @Test
    public void refusedLoginShowsTheReasonAndLeavesTheNurseLoggedOut() {
        // The refusal carries errCode 1 and its reason, and the screen must show that reason as a
        // toast.
        answer("login/byPassword", fail("1", "账号或密码错误"));
        LoginMainActivity a = logIn("13900001111", "abc123");
        until(() -> "账号或密码错误".equals(toast()));
        // A refused login clears the password field.
        assertEquals("", ((EditText) a.findViewById(R.id.edt_password)).getText().toString());
        assertFalse(CommonCacheUtil.getLoginState());
        // The user id is still 7 from the base setup, so nothing from a new account was saved.
        assertEquals("7", CommonCacheUtil.getUserId()); // nothing of an account stored
        settle();
        assertNull(next(a));
    }

    @Test
    public void fifthWrongPasswordLeadsToTheSmsCode() {
        // The raw body sets loginErrorFlag in its data, which makes the screen show the
        // five-wrong-passwords dialog instead of a toast.
        answer("login/byPassword", "{\"success\":false,\"errCode\":\"1\",\"errMsg\":\"密码错误\",\"data\":{\"loginErrorFlag\":true}}");
        LoginMainActivity a = logIn("13900001111", "abc124");
        AlertDialog d = dialog();
        assertTrue(d.getTvMsg().getText().toString().contains("连续输入错误5次"));
        tap(d.getBtnPositive());
        Intent sms = next(a);
        assertEquals(LoginActivity.class.getName(), name(sms));
        assertEquals("Flag", sms.getStringExtra("flag"));
    }

    @Test
    public void loginChecksThePhoneLengthAndSendsAJobNumber() {
        // Ten digits are refused with a toast, and no login request is sent.
        LoginMainActivity a = logIn("1390000111", "abc123");
        assertEquals("您输入11位手机号", toast());
        settle();
        assertFalse(wasSent("login/byPassword"));
        // This tap switches the screen to job-number login. The request then carries loginType 1
        // and jobNumber, and no mobile.
        tap(a.findViewById(R.id.tv_guide0));
        put(a, R.id.edt_mobile, "HL0012");
        put(a, R.id.edt_password, "abc123");
        tap(a.findViewById(R.id.btn_login));
        java.util.Map<String, String> sent = params(posted("login/byPassword"));
        assertEquals("1", sent.get("loginType"));
        assertEquals("HL0012", sent.get("jobNumber"));
        assertNull(sent.get("mobile"));
    }

    @Test
    public void conferencePasswordOpensConferenceMode() {
        // The simple-password flag is set first. The asserts show that this login switches on
        // conference mode and clears the simple-password flag.
        CacheUtil.saveSimplePassword(true);
        answer("login/byPassword", ok(TopJobsTest.ACCOUNT));
        LoginMainActivity a = logIn("13800138000", "3175");
        assertEquals(MainActivityNurseconference.class.getName(), name(TopJobsTest.follow(a)));
        assertTrue(CacheUtil.getConference());
        assertFalse(CacheUtil.getSimplePassword());
    }

    @Test
    public void newPasswordNeedsLettersAndDigitsUpToTwentyCharacters() {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("mobieNo", "13800138000");
        ForciblySetNewPasswordActivity a = open(ForciblySetNewPasswordActivity.class, b);
        // A letters-only password and a digits-only password are each refused with the same toast.
        for (String weak : new String[]{"abcdefgh", "12345678"}) {
            put(a, R.id.edt_newPassword1, weak);
            put(a, R.id.edt_newPassword2, weak);
            tap(a.findViewById(R.id.btn_finish));
            assertEquals("您的密码必须包含字母和数字！", toast());
        }
        settle();
        assertFalse(wasSent("forgetPassword"));
        // 18 characters mixing letters and digits pass. The password is sent as its MD5 hash, not
        // as plain text.
        put(a, R.id.edt_newPassword1, "abu011gfb563wvd065");
        put(a, R.id.edt_newPassword2, "abu011gfb563wvd065");
        tap(a.findViewById(R.id.btn_finish));
        assertEquals(com.evnotra.nurse.utils.MD5Util.getMD5Str("abu011gfb563wvd065"), params(posted("forgetPassword")).get("newPassword"));
    }

    @Test
    public void refusedSmsCodeLeavesTheButtonFreeAndAWrongCodeStays() {
        // Both the code request and the code check are refused until the test replaces the first
        // answer below.
        answer("MOBILE_FORGET_PASSWORD", fail("1", "发送过于频繁"));
        answer("verifyCode/check", fail("2", "验证码错误"));
        android.os.Bundle b = new android.os.Bundle();
        b.putString("flag", "Flag");
        LoginActivity a = open(LoginActivity.class, b);
        Button send = a.findViewById(R.id.sendVerifyCodeBtn);
        // Ten digits are refused here with a different wording from the login screen.
        put(a, R.id.mobileEdit, "1390000111");
        tap(send);
        assertEquals("请输入11位手机号", toast());
        put(a, R.id.mobileEdit, "13900001111");
        tap(send);
        until(() -> "发送过于频繁".equals(toast()));
        // The send button stays enabled after a refused request, so the nurse can ask again.
        assertTrue(send.isEnabled());
        // A success whose errMsg carries the text that the screen shows as its toast.
        answer("MOBILE_FORGET_PASSWORD", "{\"success\":true,\"errCode\":\"\",\"errMsg\":\"验证码已发送\",\"data\":\"\"}");
        tap(send);
        until(() -> "验证码已发送".equals(toast()));
        settle();
        // After a code is sent, the button is disabled and counts down, ending its text with
        // "秒后重新发送".
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重新发送"));
        put(a, R.id.verifyCodeEdit, "0000");
        tap(a.findViewById(R.id.loginBtn));
        until(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the nurse on this screen.
        assertNull(next(a));
    }

    @Test
    public void tabBarsShowOnlyTheConfiguredModules() {
        // Three codes are saved, one of which gives no tab. The main bar shows its tabs in its own
        // fixed order, while the guest bar follows the list's order.
        CacheUtil.saveModuleConfig(JSON.parseArray("[{\"code\":\"4-0\"},{\"code\":\"3-0\"},{\"code\":\"9-0\"}]", AppPrivilegeRespDTO.class));
        MainActivity main = open(MainActivity.class, null);
        assertEquals("发现|我|", text(main.findViewById(R.id.group_top)));
        CommonCacheUtil.saveLoginState(false);
        MainMockActivity guest = open(MainMockActivity.class, null);
        assertEquals("我|发现|", text(guest.findViewById(R.id.group_top))); // the guest bar follows the config's order
    }

    /** The four tabs, as the splash saves them from the server's config. */
    private static void fourTabs() {
        // With all four tabs present, the tests below read discovery as tab index 2 and mine as
        // tab index 3.
        CacheUtil.saveModuleConfig(JSON.parseArray("[{\"code\":\"1-0\"},{\"code\":\"2-0\"},{\"code\":\"3-0\"},{\"code\":\"4-0\"}]", AppPrivilegeRespDTO.class));
    }

    @Test
    public void nurseWithoutAHospitalStartsOnDiscoveryAndIsAskedToJoinOne() {
        fourTabs();
        // The account's hospital id is -2, and the test expects it to be treated as having no
        // hospital.
        CommonCacheUtil.saveUserInfo(JSON.parseObject("{\"id\":9,\"token\":\"t9\",\"hospital\":{\"id\":-2}}", WebAccountVO.class));
        android.os.Bundle b = new android.os.Bundle();
        b.putString("skipTag", "1,1-2"); // an ad's way into the compulsory courses
        MainActivity main = open(MainActivity.class, b);
        // The toast appears only after a delay, so the looper is moved one second on.
        later(1000);
        assertEquals("请先登录并关联医院～", toast());
        // The ad's skipTag is not followed. A nurse without a hospital lands on discovery (tab 2).
        assertEquals(2, main.getTabHost().getCurrentTab());
        // The patient tab opens the unbind-hospital screen and leaves the current tab unchanged.
        tap(main.findViewById(R.id.home_patient_layout));
        assertEquals(TranslucentUnbindHospitalActivity.class.getName(), name(next(main)));
        assertEquals(2, main.getTabHost().getCurrentTab());
        tap(main.findViewById(R.id.home_mine_layout));
        assertEquals(3, main.getTabHost().getCurrentTab());
    }

    @Test
    public void loggedOutTapOnALockedTabGoesToLogin() {
        fourTabs();
        CommonCacheUtil.saveLoginState(false);
        MainActivity main = open(MainActivity.class, android.os.Bundle.EMPTY);
        // Discovery opens for a guest. The training tab then sends the guest to login and leaves
        // discovery selected.
        tap(main.findViewById(R.id.home_discovery_layout));
        tap(main.findViewById(R.id.home_train_layout));
        assertEquals(LoginMainActivity.class.getName(), name(next(main)));
        assertEquals(2, main.getTabHost().getCurrentTab());
    }

    @Test
    public void tooSimplePasswordAnswerOffersTheChange() {
        // The answer's data is the JSON string "TRUE", which makes the main screen show the
        // change-password dialog.
        answer("appJudgePassword", ok("\"TRUE\""));
        MainActivity main = open(MainActivity.class, null);
        AlertDialog d = dialog();
        assertEquals("您的密码太简单，请及时更改", d.getTvMsg().getText().toString());
        tap(d.getBtnPositive());
        assertEquals(CheckVerificationPwActivity.class.getName(), name(next(main)));
    }

    @Test
    public void discoveryBadgeShowsTheRemindAndATapClearsIt() {
        fourTabs();
        answer("discover/v2.5.4/remind", ok("{\"show\":true}"));
        MainActivity main = open(MainActivity.class, null);
        // The badge is looked up as the last child of the discovery icon's parent.
        ViewGroup icon = (ViewGroup) main.findViewById(R.id.home_discovery_iv).getParent();
        View badge = icon.getChildAt(icon.getChildCount() - 1);
        assertTrue(badge instanceof BadgeView);
        until(() -> badge.getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.home_discovery_layout));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(2, main.getTabHost().getCurrentTab());
        // posted checks that the tap also sent the request that clears the remind on the server.
        posted("discover/v2.5.4/delRemind");
    }

    @Test
    public void hospitalApplicationNamesTheFirstEmptyField() {
        android.os.Bundle b = new android.os.Bundle();
        // applyType 2 opens the screen in edit mode, which the title "修改申请信息" confirms.
        b.putInt("applyType", 2);
        ApplyForHospitalActivity a = open(ApplyForHospitalActivity.class, b);
        assertEquals("修改申请信息", a.getTitleTV().getText().toString());
        // A single space counts as an empty name.
        put(a, R.id.et_user_name, " ");
        tap(a.findViewById(R.id.btn_submit));
        assertEquals("请输入姓名", toast());
        put(a, R.id.et_user_name, "王护士");
        tap(a.findViewById(R.id.btn_submit));
        assertEquals("请选择医院", toast());
        // The department cannot be chosen before a hospital, and no update request is sent for any
        // of these refusals.
        tap(a.findViewById(R.id.ll_dept));
        assertEquals("请先选择医院", toast());
        settle();
        assertFalse(wasSent("registration/updateMessage"));
    }

    @Test
    public void webPageAskingForLoginOpensTheLoginScreen() {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("webUrl", "http://nursing-app.example/h5/lottery.html");
        WebViewActivity page = open(WebViewActivity.class, b);
        page.callLogin(); // the page's script
        // The dialog's positive button leads to the login screen.
        tap(dialog().getBtnPositive());
        assertEquals(LoginMainActivity.class.getName(), name(next(page)));
    }
}
