/*
 * Runs each start-up and top-level job as a Robolectric test from its entry screen, with the
 * server's answers set per endpoint. Screens are chained by hand. start builds an activity from an
 * intent; follow advances the main looper until that activity starts something; tab reads the
 * intent of a tab host's current tab, since Robolectric starts none. Cached login state, user info
 * and flags are written before a screen opens, because screens read them on creation. After each
 * test the cached server config is cleared, so the next test begins from a fresh install.
 */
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
import com.evnotra.xiachengwj.activity.RegisterActivity;
import com.evnotra.xiachengwj.activity.RegisterSetPasswordActivity;
import com.evnotra.xiachengwj.activity.SplashActivity;
import com.evnotra.xiachengwj.personal_center.activity.LoginActivity;
import com.evnotra.xiachengwj.personal_center.activity.SetNewPasswordActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import android.widget.TabHost;

import java.util.Map;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the start and the top, each from the job's entry screen. */
public class TopJobsTest extends CareTestBase {

    /**
     * The logged-in account used across tests. Its id becomes the cached user id that j04 checks.
     * j04 swaps the exact empty passwordFlag substring by string replace, so that text must stay
     * as written.
     */
    static final String ACCOUNT = "{\"id\":8,\"name\":\"李护士\",\"mobile\":\"13800138000\",\"token\":\"t8\",\"passwordFlag\":\"\","
            + "\"hospital\":{\"id\":3,\"name\":\"仁和医院\"},\"dept\":{\"id\":5,\"name\":\"心内科\"},\"ward\":{\"id\":11,\"name\":\"心内一病区\"},\"wardList\":[{\"id\":11,\"name\":\"心内一病区\"}]}";

    /** StaticHolder keeps the first test's context, so caches outlive a test: leave the server's config as on a fresh install. */
    @After
    public void freshInstall() {
        // j03 asserts the module config starts empty, which holds only because every test ends
        // here.
        CacheUtil.saveModuleConfig(null);
        CacheUtil.saveAppRenderResource(null);
    }

    @Test
    public void j01LaunchFromTheLauncher() {
        answer("APP_GUIDE_IMAGE", ok("[{\"id\":1,\"imageId\":\"g1\"},{\"id\":2,\"imageId\":\"g2\"}]"));
        answer("APP_START_IMAGE", ok("[{\"id\":3,\"imageId\":\"ad1\",\"contentType\":1}]"));
        CacheUtil.saveFirstLoginInNewVersion(); // the nurse logged in on this version before
        Intent splash = launch();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // On first run the splash opens the guide, which carries both answered guide records as
        // its guideData list.
        Intent guide = follow(start(splash)); // first run: the guide images
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) guide.getSerializableExtra("guideData")).size());
        // Only after the guide screen has been started does the second launch go to the ad rather
        // than the guide again.
        start(guide);
        Intent ad = follow(start(launch())); // guide seen: the opening ad, then home after 3 s
        assertEquals(OpenScreenAdvtiseActivity.class.getName(), ad.getComponent().getClassName());
        // The ad moves home on a timer; follow's accelerated clock reaches three seconds after
        // about 150 rounds.
        assertEquals(MainActivity.class.getName(), follow(start(ad)).getComponent().getClassName());
    }

    @Test
    public void j02BrowseAsAGuest() {
        // A guest sees the mock home, whose tabs need a login before they show anything.
        CommonCacheUtil.saveLoginState(false);
        MainMockActivity a = open(MainMockActivity.class, null);
        assertTrue(start(tab(a)) instanceof HomeExploreActivity);
        // Each of the three locked tabs must start the login screen rather than switch.
        for (int id : new int[]{R.id.home_train_layout, R.id.home_patient_layout, R.id.home_mine_layout}) {
            tap(a.findViewById(id));
            assertEquals(LoginMainActivity.class.getName(), next(a).getComponent().getClassName());
        }
        // After the three refused taps the tab index must still read 2.
        assertEquals(2, a.getTabHost().getCurrentTab());
    }

    /** From the launcher on a fresh install, log in and reach each of the four tabs that the server's config names. */
    @Test
    public void j03LogInFromTheLauncherAndUseTheFourTabs() {
        // Logged out with the guide already seen, so the launch chain below is splash, then ad,
        // then guest home.
        CommonCacheUtil.saveLoginState(false);
        CacheUtil.saveGuideFirst(true);
        assertTrue(CacheUtil.getModuleConfig().isEmpty());
        // Four top-level codes name the four tabs; the children of the fourth name the two cells
        // the mine grid is checked for below.
        answer("system/config/appPrivilege", ok("[{\"code\":\"1-0\"},{\"code\":\"2-0\"},{\"code\":\"3-0\"},"
                + "{\"code\":\"4-0\",\"childPrivilegeRespDTO\":[{\"code\":\"4-13\"},{\"code\":\"4-3\"}]}]"));
        answer("system/config/appRenderResource", ok("{\"smsSign\":\"仁和护理\"}"));
        answer("login/byPassword", ok(ACCOUNT));
        // Reads inside out: start the splash, follow to the ad, start it, follow to the guest
        // home, start that.
        Activity guest = start(follow(start(follow(start(launch())))));
        assertTrue(guest instanceof MainMockActivity);
        tap(guest.findViewById(R.id.home_train_layout));
        Activity login = start(next(guest));
        type(login, R.id.edt_mobile, "13800138000");
        type(login, R.id.edt_password, "abc123");
        tap(login.findViewById(R.id.btn_login));
        // A successful login opens MainActivity, which builds its tabs from the config fetched
        // along the way.
        MainActivity main = (MainActivity) start(follow(login));
        assertTrue(text(main.getWindow().getDecorView()).contains("培训|病患|发现|我|"));
        // Tab ids and expected screens pair by index. After each tap, settle lets the host switch
        // before tab reads its current intent.
        int[] tabs = {R.id.home_patient_layout, R.id.home_discovery_layout, R.id.home_mine_layout, R.id.home_train_layout};
        Class<?>[] shows = {InpatientAreaActivity.class, HomeExploreActivity.class, HomeMeActivity.class, HomeTrainActivity.class};
        for (int i = 0; i < 4; i++) {
            tap(main.findViewById(tabs[i]));
            settle();
            Activity screen = start(tab(main));
            assertEquals(shows[i], screen.getClass());
            if (screen instanceof HomeMeActivity) { // the mine grid holds the config's cells: past papers, the collection
                settle();
                assertTrue(text(screen.getWindow().getDecorView()).contains("真题试卷|我的收藏|"));
            }
        }
        // The render resource answered during login stays cached after the tabs have been visited.
        assertEquals("仁和护理", CacheUtil.getAppRenderResource().getSmsSign()); // the SMS screens sign with it
    }

    @Test
    public void j04LogInWithPassword() {
        CommonCacheUtil.saveLoginState(false);
        // passwordFlag SIMPLE must travel from the login answer into MainActivity's extras
        // unchanged.
        answer("login/byPassword", ok(ACCOUNT.replace("\"passwordFlag\":\"\"", "\"passwordFlag\":\"SIMPLE\"")));
        LoginMainActivity a = open(LoginMainActivity.class, null);
        type(a, R.id.edt_mobile, "13900001111");
        type(a, R.id.edt_password, "abc123");
        tap(a.findViewById(R.id.btn_login));
        Map<String, String> sent = params(posted("/care-nurse/nurse/account/login/byPassword"));
        assertEquals("13900001111", sent.get("mobile"));
        // The password is posted as the MD5 string of what was typed, never as the typed text.
        assertEquals(MD5Util.getMD5Str("abc123"), sent.get("password"));
        Intent main = follow(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SIMPLE", main.getStringExtra("passwordFlag"));
        assertTrue(CommonCacheUtil.getLoginState());
        // The cached user id is the account's numeric id as a string.
        assertEquals("8", CommonCacheUtil.getUserId());
    }

    @Test
    public void j05ResetAForgottenPasswordBySms() {
        CommonCacheUtil.saveLoginState(false);
        LoginMainActivity entry = open(LoginMainActivity.class, null);
        tap(entry.findViewById(R.id.btn_forgotPassword));
        Activity a = start(next(entry));
        assertTrue(a instanceof LoginActivity);
        type(a, R.id.mobileEdit, "13900001111");
        tap(a.findViewById(R.id.sendVerifyCodeBtn));
        // The code request carries the typed number and the forget-password purpose in its path,
        // not in a body.
        request("/care-nurse/nurse/account/verifyCode/13900001111/MOBILE_FORGET_PASSWORD");
        type(a, R.id.verifyCodeEdit, "4321");
        tap(a.findViewById(R.id.loginBtn));
        // Only after the code check does the screen open the new-password form.
        assertEquals("4321", params(posted("/care-nurse/nurse/account/verifyCode/check")).get("verifyCode"));
        Activity set = start(follow(a));
        assertTrue(set instanceof SetNewPasswordActivity);
        type(set, R.id.edt_newPassword1, "ner4858pcvvo460dne");
        type(set, R.id.edt_newPassword2, "ner4858pcvvo460dne");
        tap(set.findViewById(R.id.btn_finish));
        Map<String, String> sent = params(posted("/care-nurse/nurse/account/forgetPassword"));
        assertEquals("13900001111", sent.get("mobile"));
        // As at login, the new password goes out as its MD5 string, with the number from the first
        // screen.
        assertEquals(MD5Util.getMD5Str("ner4858pcvvo460dne"), sent.get("newPassword"));
        // A forgotten-password reset ends on the login screen, whereas a forced change ends on the
        // home screen.
        assertEquals(LoginMainActivity.class.getName(), follow(set).getComponent().getClassName());
    }

    @Test
    public void j06ChangeMyPassword() {
        // A cached account plus the simple-password flag is the state in which the forced change
        // runs.
        CommonCacheUtil.saveUserInfo(JSON.parseObject(ACCOUNT, WebAccountVO.class));
        CacheUtil.saveSimplePassword(true);
        CheckVerificationPwActivity a = open(CheckVerificationPwActivity.class, null);
        // The screen shows the cached mobile with its middle four digits masked.
        assertTrue(text(a.getWindow().getDecorView()).contains("当前手机号：138****8000"));
        tap(a.findViewById(R.id.btn_send_verify_code));
        // Uses the same code endpoint and purpose as the forgotten-password flow.
        request("/care-nurse/nurse/account/verifyCode/13800138000/MOBILE_FORGET_PASSWORD");
        type(a, R.id.et_verify_code, "5678");
        assertEquals("下一步", ((android.widget.TextView) a.findViewById(R.id.btn_login)).getText().toString());
        tap(a.findViewById(R.id.btn_login));
        Activity set = start(follow(a));
        assertTrue(set instanceof ForciblySetNewPasswordActivity);
        type(set, R.id.edt_newPassword1, "abc12345");
        type(set, R.id.edt_newPassword2, "abc12345");
        tap(set.findViewById(R.id.btn_finish));
        Map<String, String> sent = params(posted("/care-nurse/nurse/account/forgetPassword"));
        assertEquals("13800138000", sent.get("mobile"));
        assertEquals(MD5Util.getMD5Str("abc12345"), sent.get("newPassword"));
        // The forced change returns to the home screen and clears the simple-password flag, so it
        // is not forced again.
        assertEquals(MainActivity.class.getName(), follow(set).getComponent().getClassName());
        assertFalse(CacheUtil.getSimplePassword());
    }

    @Test
    public void j57NurseConference() {
        // Two records: the first has size 0M and a download address, the second has neither.
        // Tapping the second must show the no-content toast.
        answer("system/config/ppt", ok("[{\"name\":\"护理质量管理\",\"title\":\"李主任\",\"type\":\"1\",\"time\":\"2017-05-20 09:00\","
                + "\"size\":\"0M\",\"key\":\"k1\",\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\"},"
                + "{\"name\":\"静脉治疗\",\"type\":\"2\",\"time\":\"2017-05-21 10:00\",\"size\":\"2M\",\"key\":\"k2\"}]"));
        HomeNurseConferenceActivity a = open(HomeNurseConferenceActivity.class, null);
        request("/care-nurse/system/config/ppt");
        ListView day1 = a.findViewById(R.id.list_view1);
        // Wait for both records to fill the first list before tapping.
        until(() -> day1.getAdapter() != null && day1.getAdapter().getCount() == 2);
        assertTrue(text(a.getWindow().getDecorView()).contains("护理质量管理"));
        tapRow(day1, 1);
        assertEquals("当前PPT暂无内容，请参加相应会议时观看大屏幕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j07RequestHospitalAccount() {
        // register: each input shows its hint, the buttons lie below them
        String done = "{\"success\":true,\"errCode\":\"0\",\"errMsg\":\"\",\"data\":\"\"}";
        // These two endpoints get a hand-built body with errCode "0" and an empty string as data,
        // instead of the ok wrapper.
        answer("openRegister/verifyCode", done);
        answer("openRegister/registerAccount", done);
        RegisterActivity reg = open(RegisterActivity.class, null);
        assertEquals("请输入手机号|请填写验证码", hint(reg, R.id.edit_mobile) + "|" + hint(reg, R.id.edit_verify_code));
        type(reg, R.id.edit_mobile, "13900002222");
        tap(reg.findViewById(R.id.btn_send_verifycode));
        // The registration endpoints live outside /care-nurse, and the send-code call posts the
        // mobile.
        assertEquals("13900002222", params(posted("/openRegister/sendVerifica")).get("mobile"));
        type(reg, R.id.edit_verify_code, "2468");
        tap(reg.findViewById(R.id.btn_register));
        // The code check sends the typed code as vCode in a request rather than a post.
        assertEquals("2468", params(request("/openRegister/verifyCode")).get("vCode"));
        // y compares window positions, so each button must lie below the input it follows.
        assertTrue(y(reg, R.id.btn_register) > y(reg, R.id.edit_verify_code) && y(reg, R.id.btn_send_verifycode) > y(reg, R.id.edit_mobile));
        Activity set = start(follow(reg));
        assertTrue(set instanceof RegisterSetPasswordActivity);
        assertEquals("请设置密码（6到20位，字母+数字）|请再次输入密码|请输入姓名",
                hint(set, R.id.edt_password1) + "|" + hint(set, R.id.edt_password2) + "|" + hint(set, R.id.edt_user_name));
        type(set, R.id.edt_password1, "abc12345");
        type(set, R.id.edt_password2, "abc12345");
        type(set, R.id.edt_user_name, "赵老师");
        tap(set.findViewById(R.id.btn_register));
        assertTrue(y(set, R.id.btn_register) > y(set, R.id.edt_user_name));
        Map<String, String> account = params(posted("/openRegister/registerAccount"));
        // password1 carries the MD5 of the password, together with the mobile from the first
        // screen and the typed name.
        assertEquals("13900002222|赵老师|" + MD5Util.getMD5Str("abc12345"), account.get("mobile") + "|" + account.get("name") + "|" + account.get("password1"));
        // Registration ends on the login screen.
        assertEquals(LoginMainActivity.class.getName(), follow(set).getComponent().getClassName());
        // request a hospital account
        ApplyAccountActivity a = open(ApplyAccountActivity.class, null);
        type(a, R.id.et_name, "赵老师");
        type(a, R.id.et_loginAccount, "zhao01");
        type(a, R.id.et_position, "护理部主任");
        type(a, R.id.et_phone, "13800138000");
        type(a, R.id.et_hospital, "仁和医院");
        type(a, R.id.et_cooperativePurpose, "院内宣教");
        tap(a.findViewById(R.id.btn_affirm));
        // The hospital and purpose fields are posted as hospitalName and cooperationIntention; the
        // position is typed but not checked.
        Map<String, String> sent = params(posted("/care-nurse/registrationHospitalDetail/add"));
        assertEquals("赵老师", sent.get("name"));
        assertEquals("zhao01", sent.get("loginAccount"));
        assertEquals("13800138000", sent.get("phone"));
        assertEquals("仁和医院", sent.get("hospitalName"));
        assertEquals("院内宣教", sent.get("cooperationIntention"));
        // The success toast follows the answer, so poll for it.
        until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j08JoinAHospital() {
        // Hospital id -2 and audit 0 make the unbound state this screen shows. titleDict and
        // positionDict supply the title and position choices.
        CommonCacheUtil.saveUserInfo(JSON.parseObject("{\"id\":9,\"name\":\"\",\"token\":\"t9\",\"audit\":0,\"hospital\":{\"id\":-2},"
                + "\"titleDict\":[{\"key\":\"t2\",\"value\":\"主管护师\"}],\"positionDict\":[{\"key\":\"p1\",\"value\":\"护士长\"}]}", WebAccountVO.class));
        // The hospital search answers a single hospital, so each later pick of the first row
        // selects it.
        answer("hospital/queryBy/hospitalName", ok("[{\"id\":3,\"name\":\"仁和医院\"}]"));
        // the hospital's branch courts, their departments and the departments' wards, linked by sid
        answer("nurse/mechanism/organization", ok("[{\"bizId\":3,\"bizName\":\"仁和医院\",\"sid\":\"h3\",\"children\":[{\"bizId\":21,\"bizName\":\"东院\",\"sid\":\"b21\","
                + "\"sparentId\":\"h3\",\"children\":[{\"bizId\":5,\"bizName\":\"心内科\",\"sid\":\"d5\",\"sparentId\":\"b21\",\"children\":[{\"bizId\":11,"
                + "\"bizName\":\"心内一病区\",\"sid\":\"w11\",\"sparentId\":\"d5\"}]}]}]}]"));
        // One tier only, so the level pick yields N2 and posts its key 2.
        answer("data/dic/getTierDic", ok("{\"children\":[{\"key\":\"2\",\"value\":\"N2\"}]}"));
        // The stored application, returned only when the change form opens at the end.
        answer("registration/findMessage", ok("{\"userName\":\"李护士\",\"hospitalId\":3,\"hospitalName\":\"仁和医院\",\"branchCourtsId\":21,\"branchCourtsName\":\"东院\","
                + "\"deptId\":5,\"deptName\":\"心内科\",\"wardId\":11,\"wardName\":\"心内一病区\",\"professionalTitleId\":\"t2\",\"professionalTitle\":\"主管护师\","
                + "\"positionId\":\"p1\",\"position\":\"护士长\",\"level\":\"2\",\"joinDate\":\"2024-03-01\"}"));
        TranslucentUnbindHospitalActivity a = open(TranslucentUnbindHospitalActivity.class, null);
        assertTrue(text(a.getWindow().getDecorView()).contains("您的账号尚未关联医院"));
        tap(a.findViewById(R.id.btn_console));
        Intent next = next(a);
        // applyType 1 must reach the form, which posts it back as applyType.
        assertEquals(1, next.getExtras().getInt("applyType"));
        Activity apply = start(next);
        assertTrue(apply instanceof ApplyForHospitalActivity);
        type(apply, R.id.et_user_name, "李护士");
        // The form asks for the hospital list and the tier dictionary on opening; settle lets both
        // answers fill its pickers.
        request("hospital/queryBy/hospitalName");
        request("data/dic/getTierDic");
        settle();
        pick(apply, R.id.ll_hospital);
        // Picking the hospital asks for that hospital's organisation tree by its id.
        assertEquals("3", params(request("nurse/mechanism/organization")).get("hospitalId"));
        settle();
        // Order matters: each list is built from the previous pick through the sid and sparentId
        // links, so branch comes before department and department before ward.
        for (int row : new int[]{R.id.ll_branch_courts, R.id.ll_dept, R.id.ll_ward, R.id.ll_professional_title, R.id.ll_position, R.id.ll_level}) {
            pick(apply, row);
        }
        tap(apply.findViewById(R.id.ll_join_date));
        // Confirming the date dialog unchanged keeps its default date, which is today.
        tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The same yyyy-MM-dd form the screen shows and posts.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(text(apply.getWindow().getDecorView()).contains("仁和医院|院区|东院|科室|心内科|病区|心内一病区|职称|主管护师|职务|护士长|层级|N2|到院时间|" + today));
        tap(apply.findViewById(R.id.btn_submit));
        Map<String, String> sent = params(posted("/care-nurse/nurse/registration/updateMessage"));
        // Ids, the branch name, the dictionary keys, the date and applyType are joined in one
        // string, so a failure shows every field at once.
        assertEquals("李护士|3|21|东院|5|11|t2|p1|2|" + today + "|1", String.join("|", sent.get("userName"), sent.get("hospitalId"), sent.get("branchCourtsId"),
                sent.get("branchCourtsName"), sent.get("deptId"), sent.get("wardId"), sent.get("professionalTitleId"), sent.get("positionId"), sent.get("level"),
                sent.get("joinDate"), sent.get("applyType")));
        // Submitting closes the form once the answer arrives.
        until(apply::isFinishing);
        // The cached account now reads audit 1.
        assertEquals(1, CommonCacheUtil.getUserInfo().getAudit()); // under audit until MainActivity's poll brings the answer
        // 修改申请信息: the form opens filled from the application under audit
        TranslucentUnbindHospitalActivity waiting = open(TranslucentUnbindHospitalActivity.class, null);
        tap(waiting.findViewById(R.id.btn_cancel));
        Activity change = start(next(waiting));
        // The stored application is looked up by the cached account's id.
        assertEquals("9", params(request("registration/findMessage")).get("userId"));
        // The form must show the stored join date, not today, proving it was filled from the
        // answer.
        until(() -> text(change.getWindow().getDecorView()).contains("李护士|医院|仁和医院|院区|东院|科室|心内科|病区|心内一病区|职称|主管护师|职务|护士长|层级|N2|到院时间|2024-03-01"));
    }

    /** Taps a row of a screen and the first choice of the list it opens. */
    private static void pick(Activity a, int row) {
        // Assumes the tapped row opens an AlertDialog with a list; any other dialog fails the
        // cast.
        tap(a.findViewById(row));
        tapRow(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
    }

    /** The button with this label under a view. */
    static android.view.View button(android.view.View v, String label) {
        // Depth-first; the first match wins, and null means no button under v has exactly this
        // label.
        if (v instanceof android.widget.Button && label.equals(((android.widget.Button) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = button(((android.view.ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the launcher screen opens, with the permissions it asks for granted (it asks twice: onCreate, onResume). */
    static Intent launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher's own intent from the package manager; starting it runs its permission
        // requests, which pass because of the grants above.
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = follow(launcher);
        // Drains the duplicate start, so the next follow on this activity sees nothing stale.
        while (next(launcher) != null) {
        }
        return next;
    }

    /** The screen of the current tab (Robolectric's TabHost keeps the tabs' intents and starts none). */
    static Intent tab(android.app.TabActivity host) {
        // Reads the tab host's current tab spec through Robolectric's shadow.
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host.getTabHost())).getCurrentTabSpec();
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
    }

    static Activity start(Intent intent) {
        try {
            // setup runs create, start and resume, so the screen has made its first requests by
            // the time it returns.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class missing from the test classpath fails the test rather than throwing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The next screen a starts, letting answers, animations and timers come (clock runs twice as fast). */
    static Intent follow(Activity a) {
        // Each round advances the main looper by 20 ms but sleeps only 10 ms, so 800 rounds cover
        // 16 s of screen time in about 8 s of real time.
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
        // Fails with the screen's name when nothing was started within the rounds.
        throw new AssertionError(a.getClass().getSimpleName() + " opened nothing");
    }

    private static String hint(android.app.Activity a, int id) {
        // String.valueOf turns a missing hint into the text "null", so an absent hint fails the
        // comparison rather than throwing.
        return String.valueOf(((EditText) a.findViewById(id)).getHint());
    }

    /** Where a view's top lies in its window. */
    private static int y(android.app.Activity a, int id) {
        // getLocationInWindow fills x then y; only y is used.
        int[] at = new int[2];
        a.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    /**
     * Sets the text directly, with no key events, so text watchers see one change but no key
     * listener runs.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
