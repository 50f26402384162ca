package com.evnotra.xiachengwj;

import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import android.content.Intent;
import android.widget.EditText;

import com.evnotra.xiachengwj.activity.translucent.TranslucentUnbindHospitalActivity;
import com.evnotra.xiachengwj.personal_center.activity.ApplyAccountActivity;
import com.evnotra.xiachengwj.personal_center.activity.ApplyForHospitalActivity;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.activity.HomeNurseConferenceActivity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.MD5Util;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.train.activity.HomeTrainActivity;
import com.evnotra.xiachengwj.activity.CheckVerificationPwActivity;
import com.evnotra.xiachengwj.activity.ForciblySetNewPasswordActivity;
import com.evnotra.xiachengwj.activity.GuideActivity;
import com.evnotra.xiachengwj.activity.HomeExploreActivity;
import com.evnotra.xiachengwj.activity.HomeMeActivity;
import com.evnotra.xiachengwj.activity.LoginMainActivity;
import com.evnotra.xiachengwj.activity.MainActivity;
import com.evnotra.xiachengwj.activity.MainMockActivity;
import com.evnotra.xiachengwj.activity.OpenScreenAdvtiseActivity;
import com.evnotra.xiachengwj.activity.SplashActivity;
import com.evnotra.xiachengwj.personal_center.activity.LoginActivity;
import com.evnotra.xiachengwj.personal_center.activity.SetNewPasswordActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.vo.AppPrivilegeRespDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import android.widget.TabHost;

import java.util.Map;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the start and the top, each from the job's entry screen. */
public class TopJobsTest extends CareTestBase {

    static final String ACCOUNT = "{\"id\":8,\"name\":\"李护士\",\"mobile\":\"13800138000\",\"token\":\"t8\",\"passwordFlag\":\"\","
            + "\"hospital\":{\"id\":3,\"name\":\"仁和医院\"},\"dept\":{\"id\":5,\"name\":\"心内科\"},\"ward\":{\"id\":11,\"name\":\"心内一病区\"},\"wardList\":[{\"id\":11,\"name\":\"心内一病区\"}]}";

    @Test
    public void j01LaunchFromTheLauncher() {
        answer("APP_GUIDE_IMAGE", ok("[{\"id\":1,\"imageId\":\"g1\"},{\"id\":2,\"imageId\":\"g2\"}]"));
        answer("APP_START_IMAGE", ok("[{\"id\":3,\"imageId\":\"ad1\",\"contentType\":1}]"));
        CacheUtil.saveFirstLoginInNewVersion(); // the nurse logged in on this version before
        Intent splash = launch();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent guide = follow(start(splash)); // first run: the guide images
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) guide.getSerializableExtra("guideData")).size());
        start(guide);
        Intent ad = follow(start(launch())); // guide seen: the opening ad, then home after 3 s
        assertEquals(OpenScreenAdvtiseActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), follow(start(ad)).getComponent().getClassName());
    }

    @Test
    public void j02BrowseAsAGuest() {
        CommonCacheUtil.saveLoginState(false);
        MainMockActivity a = open(MainMockActivity.class, null);
        assertTrue(start(tab(a)) instanceof HomeExploreActivity);
        for (int id : new int[]{R.id.home_train_layout, R.id.home_patient_layout, R.id.home_mine_layout}) {
            a.findViewById(id).performClick();
            assertEquals(LoginMainActivity.class.getName(), next(a).getComponent().getClassName());
        }
        assertEquals(2, a.getTabHost().getCurrentTab());
    }

    /** From the launcher as a guest, log in and reach each of the four tabs. */
    @Test
    public void j03LogInFromTheLauncherAndUseTheFourTabs() {
        CommonCacheUtil.saveLoginState(false);
        CacheUtil.saveGuideFirst(true);
        CacheUtil.saveModuleConfig(JSON.parseArray("[{\"code\":\"1-0\"},{\"code\":\"2-0\"},{\"code\":\"3-0\"},{\"code\":\"4-0\"}]", AppPrivilegeRespDTO.class));
        answer("login/byPassword", ok(ACCOUNT));
        Activity guest = start(follow(start(follow(start(launch())))));
        assertTrue(guest instanceof MainMockActivity);
        guest.findViewById(R.id.home_train_layout).performClick();
        Activity login = start(next(guest));
        type(login, R.id.edt_mobile, "13800138000");
        type(login, R.id.edt_password, "abc123");
        tap(login.findViewById(R.id.btn_login));
        MainActivity main = (MainActivity) start(follow(login));
        assertTrue(text(main.getWindow().getDecorView()).contains("培训|病患|发现|我|"));
        int[] tabs = {R.id.home_patient_layout, R.id.home_discovery_layout, R.id.home_mine_layout, R.id.home_train_layout};
        Class<?>[] shows = {InpatientAreaActivity.class, HomeExploreActivity.class, HomeMeActivity.class, HomeTrainActivity.class};
        for (int i = 0; i < 4; i++) {
            tap(main.findViewById(tabs[i]));
            settle();
            assertEquals(shows[i], start(tab(main)).getClass());
        }
    }

    @Test
    public void j04LogInWithPassword() {
        CommonCacheUtil.saveLoginState(false);
        answer("login/byPassword", ok(ACCOUNT.replace("\"passwordFlag\":\"\"", "\"passwordFlag\":\"SIMPLE\"")));
        LoginMainActivity a = open(LoginMainActivity.class, null);
        type(a, R.id.edt_mobile, "13900001111");
        type(a, R.id.edt_password, "abc123");
        a.findViewById(R.id.btn_login).performClick();
        Map<String, String> sent = params(posted("/care-nurse/nurse/account/login/byPassword"));
        assertEquals("13900001111", sent.get("mobile"));
        assertEquals(MD5Util.getMD5Str("abc123"), sent.get("password"));
        Intent main = follow(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SIMPLE", main.getStringExtra("passwordFlag"));
        assertTrue(CommonCacheUtil.getLoginState());
        assertEquals("8", CommonCacheUtil.getUserId());
    }

    @Test
    public void j05ResetAForgottenPasswordBySms() {
        CommonCacheUtil.saveLoginState(false);
        LoginMainActivity entry = open(LoginMainActivity.class, null);
        entry.findViewById(R.id.btn_forgotPassword).performClick();
        Activity a = start(next(entry));
        assertTrue(a instanceof LoginActivity);
        type(a, R.id.mobileEdit, "13900001111");
        a.findViewById(R.id.sendVerifyCodeBtn).performClick();
        request("/care-nurse/nurse/account/verifyCode/13900001111/MOBILE_FORGET_PASSWORD");
        type(a, R.id.verifyCodeEdit, "4321");
        a.findViewById(R.id.loginBtn).performClick();
        assertEquals("4321", params(posted("/care-nurse/nurse/account/verifyCode/check")).get("verifyCode"));
        Activity set = start(follow(a));
        assertTrue(set instanceof SetNewPasswordActivity);
        type(set, R.id.edt_newPassword1, "new2024pw");
        type(set, R.id.edt_newPassword2, "new2024pw");
        set.findViewById(R.id.btn_finish).performClick();
        Map<String, String> sent = params(posted("/care-nurse/nurse/account/forgetPassword"));
        assertEquals("13900001111", sent.get("mobile"));
        assertEquals(MD5Util.getMD5Str("new2024pw"), sent.get("newPassword"));
        assertEquals(LoginMainActivity.class.getName(), follow(set).getComponent().getClassName());
    }

    @Test
    public void j06ChangeMyPassword() {
        CommonCacheUtil.saveUserInfo(JSON.parseObject(ACCOUNT, WebAccountVO.class));
        CacheUtil.saveSimplePassword(true);
        CheckVerificationPwActivity a = open(CheckVerificationPwActivity.class, null);
        assertTrue(text(a.getWindow().getDecorView()).contains("当前手机号：138****8000"));
        a.findViewById(R.id.btn_send_verify_code).performClick();
        request("/care-nurse/nurse/account/verifyCode/13800138000/MOBILE_FORGET_PASSWORD");
        type(a, R.id.et_verify_code, "5678");
        a.findViewById(R.id.btn_login).performClick();
        Activity set = start(follow(a));
        assertTrue(set instanceof ForciblySetNewPasswordActivity);
        type(set, R.id.edt_newPassword1, "abc12345");
        type(set, R.id.edt_newPassword2, "abc12345");
        set.findViewById(R.id.btn_finish).performClick();
        Map<String, String> sent = params(posted("/care-nurse/nurse/account/forgetPassword"));
        assertEquals("13800138000", sent.get("mobile"));
        assertEquals(MD5Util.getMD5Str("abc12345"), sent.get("newPassword"));
        assertEquals(MainActivity.class.getName(), follow(set).getComponent().getClassName());
        assertFalse(CacheUtil.getSimplePassword());
    }

    @Test
    public void j57NurseConference() {
        answer("system/config/ppt", ok("[{\"name\":\"护理质量管理\",\"title\":\"李主任\",\"type\":\"1\",\"time\":\"2017-05-20 09:00\","
                + "\"size\":\"0M\",\"key\":\"k1\",\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\"},"
                + "{\"name\":\"静脉治疗\",\"type\":\"2\",\"time\":\"2017-05-21 10:00\",\"size\":\"2M\",\"key\":\"k2\"}]"));
        HomeNurseConferenceActivity a = open(HomeNurseConferenceActivity.class, null);
        request("/care-nurse/system/config/ppt");
        ListView day1 = a.findViewById(R.id.list_view1);
        until(() -> day1.getAdapter() != null && day1.getAdapter().getCount() == 2);
        assertTrue(text(a.getWindow().getDecorView()).contains("护理质量管理"));
        day1.performItemClick(day1.getAdapter().getView(1, null, day1), 1, 1);
        assertEquals("当前PPT暂无内容，请参加相应会议时观看大屏幕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j07RequestHospitalAccount() {
        ApplyAccountActivity a = open(ApplyAccountActivity.class, null);
        type(a, R.id.et_name, "赵老师");
        type(a, R.id.et_loginAccount, "zhao01");
        type(a, R.id.et_position, "护理部主任");
        type(a, R.id.et_phone, "13800138000");
        type(a, R.id.et_hospital, "仁和医院");
        type(a, R.id.et_cooperativePurpose, "院内宣教");
        a.findViewById(R.id.btn_affirm).performClick();
        Map<String, String> sent = params(posted("/care-nurse/registrationHospitalDetail/add"));
        assertEquals("赵老师", sent.get("name"));
        assertEquals("zhao01", sent.get("loginAccount"));
        assertEquals("13800138000", sent.get("phone"));
        assertEquals("仁和医院", sent.get("hospitalName"));
        assertEquals("院内宣教", sent.get("cooperationIntention"));
        until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j08JoinAHospital() {
        TranslucentUnbindHospitalActivity a = open(TranslucentUnbindHospitalActivity.class, null);
        assertTrue(text(a.getWindow().getDecorView()).contains("您的账号尚未关联医院"));
        a.findViewById(R.id.btn_console).performClick();
        Intent next = next(a);
        assertEquals(ApplyForHospitalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getExtras().getInt("applyType"));
    }

    /** What the launcher screen opens, with the permissions it asks for granted (it asks twice: onCreate, onResume). */
    static Intent launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = follow(launcher);
        while (next(launcher) != null) {
        }
        return next;
    }

    /** The screen of the current tab (Robolectric's TabHost keeps the tabs' intents and starts none). */
    static Intent tab(android.app.TabActivity host) {
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host.getTabHost())).getCurrentTabSpec();
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
    }

    static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen a starts, letting answers, animations and timers come (clock runs twice as fast). */
    static Intent follow(Activity a) {
        for (int t = 0; t < 800; t++) {
            Intent next = next(a);
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError(a.getClass().getSimpleName() + " opened nothing");
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
