/*
 * Robolectric tests for the jobs reached from the mine tab, each started from the job's entry
 * screen with server answers registered beforehand. mineTab saves a logged-in nurse who works in
 * two hospitals, along with a module config. It then opens MainActivity, taps the mine tab and
 * builds HomeMeActivity from the intent that the TabHost shadow kept. tapCell, follow, shownRow
 * and rows then walk grid cells, started screens and list rows. Every test checks both what the
 * screens show and the parameters of the recorded requests.
 */
package com.evnotra.xiachengwj.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.care.CareTestBase;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.xiachengwj.activity.HomeMeActivity;
import com.evnotra.xiachengwj.activity.LoginMainActivity;
import com.evnotra.xiachengwj.activity.MainActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.vo.AppPrivilegeRespDTO;
import com.evnotra.xiachengwj.personal_center.activity.AddEducationExperienceActivity;
import com.evnotra.xiachengwj.personal_center.activity.ChangeMyWorkExperienceActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterActivity;
import com.evnotra.xiachengwj.personal_center.activity.UpdateLogWebActivity;
import com.evnotra.xiachengwj.report.activity.IndexDescriptionActivity;
import com.evnotra.xiachengwj.report.activity.MyDataReportActivity;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.ChangeMobileStep1Activity;
import com.evnotra.xiachengwj.personal_center.activity.ChangeMobileStep2Activity;
import com.evnotra.xiachengwj.personal_center.activity.CreditListActivity;
import com.evnotra.xiachengwj.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterFlowerActivity;
import com.evnotra.xiachengwj.personal_center.activity.ModifyPersonalInfoActivity;
import com.evnotra.xiachengwj.personal_center.activity.AboutQuanquanActivity;
import com.evnotra.xiachengwj.personal_center.activity.SettingActivity;
import com.evnotra.xiachengwj.personal_center.activity.ModifySexActivity;
import com.evnotra.xiachengwj.personal_center.activity.NurseDetailInfoActivity;
import com.evnotra.xiachengwj.personal_center.activity.PeopleManageActivity;
import com.evnotra.xiachengwj.personal_center.activity.StaffAuditDetailActivity;
import com.evnotra.xiachengwj.personal_center.activity.UpdateLogActivity;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.vo.StaffAuditDetailVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * One test per job of the mine tab (J46-J56), each from the job's entry screen.
 */
public class MineJobsTest extends CareTestBase {

    /** The texts of every row of a list (adapter rows, headers skipped). */
    static List<String> rows(View view) {
        // The cast means view must be a list or a grid.
        AbsListView list = (AbsListView) view;
        Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // Header and footer counts exist only on ListView, so a GridView is read with none; for a
        // ListView the adapter counts them as well, so they are skipped at both ends.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        // Each row is built fresh with no convertView, so its text is what the adapter would show
        // whether or not the row is on screen; a null adapter gives an empty list.
        for (int i = headers; adapter != null && i < adapter.getCount() - footers; i++) {
            out.add(text(adapter.getView(i, null, list)));
        }
        return out;
    }

    /**
     * One past paper, id 77, with integralPrice 30, unlock 0 and buy false, which the screen shows
     * as locked.
     */
    static final String LOCKED_PAPER = "{\"result\":[{\"id\":77,\"name\":\"2019年初级护士真题\",\"integralPrice\":\"30\",\"unlock\":0,\"buy\":false}]}";

    /** The first row of the first past-paper tab. */
    static View paperRow(Activity a) {
        // Waits for exactly one row, then builds the first row past the headers; it is a fresh
        // view, not the one on screen, so taps go through shownRow.
        ListView list = a.findViewById(R.id.xlv_years_exam_papers);
        until(() -> list.getAdapter() != null && rows(list).size() == 1);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void j45BuyPastPaper() {
        answer("experiencePaperReadApp/v3.1.3/paperPage", ok(LOCKED_PAPER));
        com.evnotra.xiachengwj.personal_center.activity.YearsExamPapersActivity a = open(com.evnotra.xiachengwj.personal_center.activity.YearsExamPapersActivity.class, null);
        // A dialog shows when the screen opens; dismissing it lets the later getLatestDialog call
        // find the purchase dialog.
        ShadowDialog.getLatestDialog().dismiss();
        View row = paperRow(a);
        assertTrue(text(row).contains("2019年初级护士真题"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_lock).getVisibility());
        ListView list = a.findViewById(R.id.xlv_years_exam_papers);
        // The lock on the row on screen has a laid-out width, so it is drawn and not only marked
        // VISIBLE.
        assertTrue(shownRow(list, 0).findViewById(R.id.iv_lock).getWidth() > 0);
        tap(shownRow(list, 0));
        // The tap on a locked paper opens a confirmation dialog, and its positive button sends the
        // purchase.
        tap(((com.evnotra.xiachengwj.ui.view.AlertDialog3) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_positive));
        Map<String, String> p = params(posted("experiencePaperWriteApp/v3.1.3/buyPaper"));
        assertEquals("77", p.get("paperId"));
        assertEquals("1", p.get("buyType"));
        // Polled with freshly built rows because paperRow reads the adapter's current data, which
        // changes once the purchase is answered.
        until(() -> paperRow(a).findViewById(R.id.iv_lock).getVisibility() == View.GONE);
        tap(shownRow(list, 0));
        // A second tap on the now unlocked paper starts the exam screen, named by class, with
        // paperId 77 as a long and examType 1.
        Intent exam = next(a);
        assertEquals("com.evnotra.train.exam.DoExaminationActivity", exam.getComponent().getClassName());
        assertEquals(77L, exam.getExtras().getLong("paperId"));
        assertEquals(1, exam.getExtras().getInt("examType"));
    }

    @Test
    public void j51BrowseCollection() {
        answer("myCollectClass/list", ok("{\"result\":[{\"id\":5,\"name\":\"压疮护理\"}]}"));
        com.evnotra.xiachengwj.personal_center.activity.MyCollectionActivity a = open(com.evnotra.xiachengwj.personal_center.activity.MyCollectionActivity.class, null);
        // nurseId 7 matches the account the tests run as.
        Map<String, String> p = params(request("myCollectClass/list"));
        assertEquals("7", p.get("nurseId"));
        until(() -> text(a.getWindow().getDecorView()).contains("压疮护理"));
        tap(a.findViewById(R.id.tv_guide_train_course_library));
        // The course-library tab asks again with collectClassTypes 4,5; the request is matched on
        // the query text collectClassTypes=4, which that comma list starts with.
        assertEquals("4,5", params(request("collectClassTypes=4")).get("collectClassTypes"));
    }

    /** Nurse 7 working in two hospitals, as the login stores her. */
    static final String TWO_HOSPITALS = "{\"id\":7,\"name\":\"王护士\",\"mobile\":\"13812345678\",\"hospital\":{\"id\":3,\"name\":\"仁和医院\"},"
            + "\"dept\":{\"id\":5,\"name\":\"心内科\"},\"hospitalsList\":[{\"id\":3,\"name\":\"仁和医院\"},{\"id\":4,\"name\":\"协和医院\"}]}";

    /** The mine tab as MainActivity shows it (Robolectric's TabHost keeps the tab's intent and starts none). */
    static HomeMeActivity mineTab() {
        // The stored account has hospital 3 with department 5 and a hospitalsList of 3 and 4; the
        // hospital popup later lists those two.
        CommonCacheUtil.saveUserInfo(JSON.parseObject(TWO_HOSPITALS, WebAccountVO.class));
        // the module config as the splash saves it: four tabs; in the mine tab the grid cells and the top entries 4-14..4-16
        CacheUtil.saveModuleConfig(JSON.parseArray("[{\"code\":\"1-0\"},{\"code\":\"2-0\"},{\"code\":\"3-0\"},{\"code\":\"4-0\",\"childPrivilegeRespDTO\":["
                + "{\"code\":\"4-1\"},{\"code\":\"4-8\"},{\"code\":\"4-10\"},{\"code\":\"4-11\"},{\"code\":\"4-14\"},{\"code\":\"4-15\"},{\"code\":\"4-16\"}]}]",
                AppPrivilegeRespDTO.class));
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.home_mine_layout));
        TabHost.TabSpec tab = ((ShadowTabHost) Shadow.extract(main.getTabHost())).getCurrentTabSpec();
        // getContentAsIntent gives the intent the current tab was set up with; setup then runs
        // create, start and resume on the activity built from it.
        return Robolectric.buildActivity(HomeMeActivity.class, ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tab)).getContentAsIntent()).setup().get();
    }

    /** Taps the mine tab's grid cell that shows name. */
    static void tapCell(HomeMeActivity a, String name) {
        // Only laid-out children are searched, so the cell must be on screen; the wait covers the
        // grid filling in after the module config is read.
        GridView funcs = a.findViewById(R.id.mgv_func);
        until(() -> funcs.getChildCount() > 0);
        int i = 0;
        while (!text(funcs.getChildAt(i)).contains(name)) {
            i++;
        }
        tap(funcs.getChildAt(i));
    }

    /** Runs the screen that from started next. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        // Takes the intent the activity started next and builds the class it names, so a test can
        // go on from the new screen. T is fixed by the caller's variable, and a mismatch fails
        // with ClassCastException at that assignment.
        Intent intent = next(from);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Row position of a list as it is on screen (headers skipped). */
    static View shownRow(ListView list, int position) {
        // Turns an adapter position into a child index: children start at getFirstVisiblePosition,
        // so position 0 with one header and first visible 0 is child 1.
        until(() -> list.getChildCount() > list.getHeaderViewsCount() + position);
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The hospital list of the popup that a tap on the hospital name opens. */
    static ListView hospitals(HomeMeActivity a) {
        // The tap on the hospital name opens a popup window; the application's latest popup holds
        // the list lv_hspt.
        tap(a.findViewById(R.id.tv_hspt_name));
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_hspt);
    }

    @Test
    public void j46AccountSummary() {
        // balanceFee is in hundredths, so 12345 shows as ¥123.45; the counts arrive as strings and
        // show unchanged.
        answer("tradecenter/app/funds", ok("{\"balanceFee\":12345}"));
        answer("gold/andPoint/count", ok("{\"pointCount\":\"860\",\"flowerCount\":\"12\"}"));
        answer("v2.8.1/signState", ok("{\"state\":0}"));
        // The switch answer is TWO_HOSPITALS with the current hospital moved to 4, the account as
        // it looks after the switch.
        answer("mechanism/controlLimit", ok(TWO_HOSPITALS.replace("\"hospital\":{\"id\":3,\"name\":\"仁和医院\"}", "\"hospital\":{\"id\":4,\"name\":\"协和医院\"}")));
        HomeMeActivity a = mineTab();
        // accountId carries the nurse's id 7.
        assertEquals("7", params(request("tradecenter/app/funds")).get("accountId"));
        until(() -> "¥123.45".equals(shown(a, R.id.tv_money)) && "860".equals(shown(a, R.id.tv_coin))
                && "12".equals(shown(a, R.id.tv_bloom)) && "签到".equals(shown(a, R.id.tv_sign_everyday)));
        // Before any switch, the name shown is hospital 3's.
        assertEquals("仁和医院", shown(a, R.id.tv_hspt_name));
        // daily sign-in; the layout already reads 签到, so the state's answer is let in first (else it could come after the sign-in's)
        request("v2.8.1/signState");
        settle();
        tap(a.findViewById(R.id.tv_sign_everyday));
        assertEquals("7", params(posted("v2.8.1/signIn")).get("nurseId"));
        until(() -> "已签到".equals(shown(a, R.id.tv_sign_everyday)));
        // switch to the second hospital
        tapRow(hospitals(a), 1);
        // Row 1 is the second entry of hospitalsList, so hospitalId 4 is sent together with userId
        // 7.
        Map<String, String> p = params(request("mechanism/controlLimit"));
        assertEquals("7", p.get("userId"));
        assertEquals("4", p.get("hospitalId"));
        // The new hospital id is cached only after the answer arrives, hence the wait before the
        // name is checked.
        until(() -> "4".equals(CommonCacheUtil.getHospitalId()));
        assertEquals("协和医院", shown(a, R.id.tv_hspt_name));
        // service centre (4-10) opens the help pages with who the nurse is
        tapCell(a, "帮助与反馈");
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("服务中心", web.getStringExtra("title"));
        // The URL carries the nurse's id, mobile, name, hospital and department, with the names
        // percent-encoded; hospitalName is now the second hospital's and sexName is empty.
        // startsWith leaves any later parameters free.
        assertTrue(web.getStringExtra("webUrl"), web.getStringExtra("webUrl").startsWith("http://nurse-service.example/service/page/index.html?userType=NURSE&userId=7"
                + "&name=%E7%8E%8B%E6%8A%A4%E5%A3%AB&mobile=13812345678&sexName=&hospitalName=%E5%8D%8F%E5%92%8C%E5%8C%BB%E9%99%A2&deptName=%E5%BF%83%E5%86%85%E7%A7%91"));
    }

    @Test
    public void j47EditProfile() {
        // professionalLicense is a JSON array held inside a string, so it is escaped twice.
        answer("nurse/account/getNurseDetail", ok("{\"webAccount\":{\"id\":7,\"name\":\"王护士\",\"mobile\":\"13812345678\","
                + "\"professionalLicense\":\"[{\\\"key\\\":\\\"1\\\",\\\"name\\\":\\\"护士执业证\\\",\\\"number\\\":\\\"A001\\\"}]\"}}"));
        HomeMeActivity home = mineTab();
        assertTrue(((android.widget.ImageView) home.findViewById(R.id.riv_user_head)).getDrawable() != null);
        tap(home.findViewById(R.id.riv_user_head));
        ModifyPersonalInfoActivity a = follow(home);
        assertEquals("7", params(request("getNurseDetail")).get("nurseId"));
        ListView licences = a.findViewById(R.id.lv_qualification);
        until(() -> licences.getAdapter() != null);
        // The one licence row shows its name, two spaces and its number in one text, followed by
        // the | that text appends.
        assertEquals("护士执业证  A001|", rows(licences).get(0));
        // work years: the picker posts the chosen start date itself
        tap(scrolledTo(a.findViewById(R.id.rl_experience)));
        ChangeMyWorkExperienceActivity picker = follow(a);
        ((DatePicker) ((ViewGroup) picker.findViewById(com.evnotra.core.R.id.baseContent)).getChildAt(0)).updateDate(2010, 8, 1);
        // right_text is the title bar's right action. DatePicker months start at 0, so month
        // argument 8 is the ninth month, hence 09 in the posted startWorkDate.
        tap(picker.findViewById(com.evnotra.core.R.id.right_text));
        Map<String, String> p = params(posted("nurse/account/update/nurseInfo"));
        assertEquals("2010-09-01", p.get("startWorkDate"));
        assertEquals("7", p.get("userId"));
        // The picker finishes itself once the update is sent, which ends this step.
        until(picker::isFinishing);
        // an education entry without dates is refused before it is sent
        tap(scrolledTo(a.findViewById(R.id.rl_major_education)));
        AddEducationExperienceActivity education = follow(a);
        // 请选择 (please choose) marks an unset start time; with only the school filled in, saving is
        // refused with a toast.
        assertEquals("请选择", shown(education, R.id.tv_start_time));
        ((EditText) education.findViewById(R.id.tv_school)).setText("协和护理学院");
        tap(education.findViewById(com.evnotra.core.R.id.right_text));
        assertEquals("请选择入学时间！", ShadowToast.getTextOfLatestToast());
        // the licence list: 编辑 shows 删除 on each row, which posts the rest of the list
        tap(scrolledTo(a.findViewById(R.id.rl_major_qualification)));
        Activity certificates = follow(a);
        // The licence screen's right action first reads 编辑 (edit).
        assertEquals("编辑", shown(certificates, com.evnotra.core.R.id.right_text));
        tap(certificates.findViewById(com.evnotra.core.R.id.right_text));
        tap(shownRow(certificates.findViewById(R.id.lv_qualification), 0).findViewById(R.id.tv_del));
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picks the last recorded update POST, since the work-years update was sent earlier; with
        // the only licence deleted, professionalLicense is sent as 0.
        assertEquals("0", params(sent.stream().filter(r -> r.getRequestLine().startsWith("POST") && r.getRequestLine().contains("update/nurseInfo")).reduce((x, y) -> y).get()).get("professionalLicense"));
    }

    @Test
    public void j48ChangeMobile() {
        // The stored mobile is set first because the screen masks that number, replacing its
        // middle four digits with stars.
        WebAccountVO me = CommonCacheUtil.getUserInfo();
        me.setMobile("13812345678");
        CommonCacheUtil.saveUserInfo(me);
        ChangeMobileStep1Activity a = open(ChangeMobileStep1Activity.class, null);
        assertEquals("138****5678", ((TextView) a.findViewById(R.id.old_mobile)).getText().toString());
        ((EditText) a.findViewById(R.id.old_verify_code_edit)).setText("4321");
        tap(a.findViewById(R.id.next_step_btn));
        Map<String, String> p = params(posted("nurse/account/verifyCode/check"));
        assertEquals("4321", p.get("verifyCode"));
        assertEquals("13812345678", p.get("mobile"));
        // The check carries the entered code, the stored mobile and the self-reset type.
        assertEquals("MOBILE_RESET_MOBILENO_SELF", p.get("type"));
        // Step 2 is started for a result, so the wait polls peekNextStartedActivityForResult
        // before next takes the intent; the verified code is handed on as an extra.
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent step2 = next(a);
        assertEquals(ChangeMobileStep2Activity.class.getName(), step2.getComponent().getClassName());
        assertEquals("4321", step2.getExtras().getString("verifyCode"));
    }

    /** The message centre of the mine tab, with one category of the given flag. */
    private MessageCenterActivity messageCentre(int flag, String name) {
        // Answers the category summary with one entry of the given flag and name plus an empty
        // push list, then opens the centre through the mine tab's 消息中心 (message centre) cell.
        answer("getNoReadNumAndLatestNews", ok("[{\"systemMsgFlag\":" + flag + ",\"bigtitle\":\"" + name + "\",\"title\":\"新消息\",\"noReadNum\":1}]"));
        answer("pushMsg/query/v2.5.9/pushMsgVo", ok("[]"));
        HomeMeActivity home = mineTab();
        tapCell(home, "消息中心");
        return follow(home);
    }

    @Test
    public void j49ReadMessages() {
        answer("pageByNurseId", ok("{\"result\":[{\"id\":8,\"typeName\":\"通知\",\"title\":\"护理部通知\",\"content\":\"周五理论考核\",\"createTime\":1700000000000}]}"));
        MessageCenterActivity a = messageCentre(0, "院内消息");
        // All hospital categories are asked for at once as a comma list of flags.
        assertEquals("0,1,2,3,7,11", params(request("getNoReadNumAndLatestNews")).get("systemMsgFlag"));
        ListView list = a.findViewById(R.id.lv_message_center);
        until(() -> list.getAdapter() != null && rows(list).size() == 1);
        // The row holds the category name and its latest title, each followed by |.
        assertTrue(rows(list).get(0).contains("院内消息|") && rows(list).get(0).contains("新消息|"));
        tap(shownRow(list, 0).findViewById(R.id.dli_msg));
        assertEquals(0, a.findViewById(R.id.xListView).getHeight());
        Activity hospital = follow(a);
        // The category screen asks for its page with the tapped category's flag 0.
        assertEquals("0", params(request("pageByNurseId")).get("systemMsgFlag"));
        until(() -> text(hospital.getWindow().getDecorView()).contains("通知|护理部通知|"));
        assertTrue(text(hospital.getWindow().getDecorView()).contains("周五理论考核"));
        assertEquals(0, hospital.findViewById(R.id.lv_message_center).getHeight());
    }

    @Test
    public void j49MessagesShowOnceWhenTheCareListFails() {
        // The category summary fails with code 500 while the push list answers one entry; the list
        // must show that entry once, even after a reload.
        answer("getNoReadNumAndLatestNews", fail("500", "消息服务繁忙"));
        answer("pushMsg/query/v2.5.9/pushMsgVo", ok("[{\"systemMsgFlag\":8,\"bigtitle\":\"培训消息\",\"title\":\"新课程上线\",\"noReadNum\":1,\"date\":1700000000000}]"));
        // Built directly rather than through the mine tab, so the controller can pause and resume
        // it.
        ActivityController<MessageCenterActivity> c = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        ListView list = c.get().findViewById(R.id.lv_message_center);
        until(() -> list.getAdapter() != null && rows(list).size() == 1);
        c.pause().resume(); // back from a message: the centre reloads
        // Waits until pushMsgVo has been asked for twice, once on start and once on resume, and
        // then checks that the row count is still 1.
        until(() -> sent.stream().filter(r -> com.evnotra.testing.ServerRule.url(r).contains("pushMsgVo")).count() == 2);
        settle();
        assertEquals(1, rows(list).size());
    }

    @Test
    public void j50ApproveJoinRequest() {
        // content is JSON held in a string; with auditState 0 the detail offers the agree and
        // refuse buttons.
        answer("pageByNurseId", ok("{\"result\":[{\"id\":42,\"type\":\"AUDIT_MESSAGE\",\"typeName\":\"审核\",\"title\":\"人员审核\",\"clickable\":true,"
                + "\"content\":\"{\\\"userName\\\":\\\"李护士\\\",\\\"auditState\\\":0}\",\"createTime\":1700000000000,\"updateTime\":1700000000000}]}"));
        // Flag 11 is the audit category, and its list is asked for with systemMsgFlag 11.
        MessageCenterActivity centre = messageCentre(11, "人员审核");
        ListView list = centre.findViewById(R.id.lv_message_center);
        until(() -> list.getAdapter() != null && rows(list).size() == 1);
        tap(shownRow(list, 0).findViewById(R.id.dli_msg));
        Activity audits = follow(centre);
        assertEquals("11", params(request("pageByNurseId")).get("systemMsgFlag"));
        // The row's block opens the detail screen for message 42.
        tap(shownRow(audits.findViewById(R.id.xListView), 0).findViewById(R.id.ll_msg_block));
        StaffAuditDetailActivity a = follow(audits);
        // The detail text is the applicant's userName, two spaces and the request phrase.
        assertEquals("李护士  申请加入医院", shown(a, R.id.tv_content));
        tap(a.findViewById(R.id.btn_agree));
        // Agreeing asks for confirmation first, and only the positive button posts.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        Map<String, String> p = params(posted("nurse/registration/auditMessage"));
        assertEquals("42", p.get("messageId"));
        // status 1 is sent for the agree; once it is answered, the admin block ll_admin is gone
        // and neither button shows.
        assertEquals("1", p.get("status"));
        until(() -> a.findViewById(R.id.ll_admin).getVisibility() == View.GONE);
        assertFalse(a.findViewById(R.id.btn_agree).isShown() || a.findViewById(R.id.btn_refuse).isShown());
    }

    @Test
    public void j52CreditsAndHours() {
        answer("searchForStudentCreditPeriodCount", ok("{\"creditCount\":\"12\",\"periodCount\":\"30\"}"));
        answer("searchForStudentCreditDetail", ok("{\"result\":[{\"name\":\"静脉输液规范\",\"credit\":\"2\",\"period\":\"4\",\"createTime\":\"2024-03-01\"}]}"));
        CreditListActivity a = open(CreditListActivity.class, null);
        // The detail is asked for the current calendar year, which is taken here from the same
        // device clock.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertEquals(year, params(request("searchForStudentCreditDetail")).get("year"));
        until(() -> "12".equals(((TextView) a.findViewById(R.id.tv_total_credit)).getText().toString()));
        assertEquals("30", ((TextView) a.findViewById(R.id.tv_total_time)).getText().toString());
        ListView list = a.findViewById(R.id.lv_credits);
        until(() -> list.getAdapter() != null);
        // A row shows the course name, then a line with its credit and period.
        assertTrue(rows(list).get(0).contains("静脉输液规范\n学分：2  学时：4"));
    }

    @Test
    public void j53HospitalCourseReport() {
        // Each report tab reads its own answer; totals of four digits or more are shown with a
        // thousands comma, so 1234 shows as 1,234 and 2345 as 2,345.
        answer("getHosClassNum", ok("{\"totalClassNum\":1234,\"publicClassNum\":56,\"passClassNum\":7}"));
        answer("getNursePersonalData", ok("{\"patientSendNum\":25,\"patientReadNum\":18}"));
        // readRate 0.8 and missionRate 0.5 are fractions shown as 80% and 50%.
        answer("getHospitalSurvey", ok("[{\"deptId\":5,\"deptName\":\"心内科\",\"inpatientAmount\":42,\"newPatientAmount\":6,\"pushAmount\":30,"
                + "\"readAmount\":24,\"readRate\":0.8,\"missionAmount\":9,\"missionRate\":0.5}]"));
        answer("getReadingRate", ok("{\"readRate\":0.75,\"readRateList\":[{\"deptId\":5,\"deptName\":\"心内科\",\"pushAmount\":40,\"readAmount\":30,\"readRate\":0.75}]}"));
        answer("getHospitalFlower", ok("{\"totalFlowerNum\":2345,\"flowerList\":[{\"deptId\":5,\"deptName\":\"心内科\",\"flowerNum\":88}]}"));
        HomeMeActivity home = mineTab();
        tapCell(home, "宣教数据");
        HsptDataReportActivity a = follow(home);
        assertTrue(text(a.getWindow().getDecorView()).contains("全院数据统计"));
        // 全院概况, 阅读率 and 鲜花 each show their own answer
        tap(a.findViewById(R.id.tv_guide1));
        Map<String, String> survey = params(request("hospitalSurvey/v2.2.3.0/getHospitalSurvey"));
        // Joined with |: hospital 3, empty deptId and wardId for the whole hospital, and dateType
        // 1.
        assertEquals("3|||1", String.join("|", survey.get("hospitalId"), survey.get("deptId"), survey.get("wardId"), survey.get("dateType")));
        ListView surveyList = a.findViewById(R.id.lv_survey);
        until(() -> surveyList.getAdapter() != null);
        // A survey row gives the department, then each label followed by its value, each text
        // ending in |.
        assertEquals("心内科|在院患者|42|新增患者|6|推送|30|阅读|24|阅读率|80%|任务|9|任务完成率|50%|", rows(surveyList).get(0));
        tap(a.findViewById(R.id.tv_guide2));
        assertEquals("1", params(request("readingRate/v2.2.3.0/getReadingRate")).get("dateType"));
        until(() -> text(a.findViewById(R.id.tv_reading_rate)).equals("75%|"));
        assertEquals("心内科|推送|40|阅读|30|阅读率|75%|", rows(a.findViewById(R.id.lv_reading_rate)).get(0));
        tap(a.findViewById(R.id.tv_guide5));
        // wardId is sent, but empty, for the whole hospital.
        assertEquals("", params(request("flower/v2.2.3.0/getHospitalFlower")).get("wardId"));
        until(() -> text(a.findViewById(R.id.tv_total_flower_num)).equals("2,345|"));
        assertEquals("心内科|鲜花|88|", rows(a.findViewById(R.id.lv_flower)).get(0));
        // The new-patient answer is registered before the tab that asks for it is tapped.
        answer("getIncreasePatient", ok("{\"totalNum\":1234,\"data\":[{\"deptId\":5,\"deptName\":\"心内科\",\"patientNum\":6}]}"));
        tap(a.findViewById(R.id.tv_guide4));
        until(() -> text(a.findViewById(R.id.tv_new_patient_num)).equals("1,234|"));
        assertEquals("心内科|新增患者|6|", rows(a.findViewById(R.id.lv_new_patient)).get(0));
        tap(a.findViewById(R.id.tv_guide3));
        // The course tab asks for hospital 3 with an empty deptId; its totalClassNum 1234 then
        // shows as 1,234.
        Map<String, String> p = params(request("getHosClassNum"));
        assertEquals("3", p.get("hospitalId"));
        assertEquals("", p.get("deptId"));
        until(() -> text(a.getWindow().getDecorView()).contains("1,234"));
        // a department's row narrows the overview to that department
        sent.clear();
        tap(a.findViewById(R.id.tv_guide1));
        request("getHospitalSurvey"); // the tab reloads
        settle();
        // Cleared again so the request checked next is the department-narrowed one and not the
        // reload.
        sent.clear();
        tapRow(surveyList, 0);
        // Row 0 is department 5, sent as deptId; the heading then switches to 科室概况 (department
        // overview).
        assertEquals("5", params(request("getHospitalSurvey")).get("deptId"));
        until(() -> "科室概况".contentEquals(((TextView) a.findViewById(R.id.tv_survey_type)).getText()));
        // the indicators explained
        tap(a.findViewById(com.evnotra.core.R.id.right_text));
        IndexDescriptionActivity index = follow(a);
        String indicators = text(index.getWindow().getDecorView());
        assertTrue(indicators, indicators.contains("总课程数：截止当前时间，本院所有状态下的的课程数量（包括未提交课程）|") && indicators.contains("新增患者数："));
        // a nurse (user type 3) gets her own report
        WebAccountVO me = CommonCacheUtil.getUserInfo();
        me.setUserTypeId(3);
        CommonCacheUtil.saveUserInfo(me);
        // The same cell now starts the personal report, which asks for nurse 7's data;
        // patientSendNum 25 and patientReadNum 18 show in that order.
        tapCell(home, "宣教数据");
        MyDataReportActivity mine = follow(home);
        assertEquals("7", params(request("getNursePersonalData")).get("nurseId"));
        until(() -> text(mine.getWindow().getDecorView()).contains("数据报表|") && text(mine.getWindow().getDecorView()).contains("25|18|"));
    }

    @Test
    public void j54ManagePeople() {
        answer("personnel/management/users", ok("[{\"userId\":31,\"userName\":\"Anna\",\"avatarFileId\":\"f1\"},{\"userId\":32,\"userName\":\"Bob\",\"avatarFileId\":\"f2\"}]"));
        PeopleManageActivity a = open(PeopleManageActivity.class, null);
        Map<String, String> p = params(request("personnel/management/users"));
        // The people list is asked for the current hospital 3 and department 5.
        assertEquals("3", p.get("hospitalId"));
        assertEquals("5", p.get("deptId"));
        ListView list = a.findViewById(R.id.pinnedheader_listview);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Both user names must appear somewhere among the adapter's rows.
        String shown = String.join("", rows(list));
        assertTrue(shown, shown.contains("Anna") && shown.contains("Bob"));
        // The pinned-header list can put section rows between users, so the first user's position
        // is found by scanning the built rows.
        int anna = 0;
        while (!text(list.getAdapter().getView(anna, null, list)).contains("Anna")) {
            anna++;
        }
        tapRow(list, anna);
        Intent next = next(a);
        assertEquals(NurseDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        // userId is passed as a string extra, 31 for the first user.
        assertEquals("31", next.getExtras().getString("userId"));
    }

    @Test
    public void j55SatisfactionQuestionnaires() {
        // One unsubmitted paper; queryMode 1 is shown on the row as 实名调查 (named survey).
        answer("queryEmpPaperSubmit", ok("{\"totalCount\":1,\"result\":[{\"queryName\":\"三月满意度调查\",\"paperMode\":0,\"queryMode\":1,"
                + "\"queryTime\":\"2024-03\",\"paperPrefixUrl\":\"http://survey.example/p/1\"}]}"));
        HospitalSatisfactionActivity a = open(HospitalSatisfactionActivity.class, null);
        Map<String, String> p = params(request("queryEmpPaperSubmit"));
        // paperSubmitType 0 asks for the unsubmitted papers of account 7, and the tab title shows
        // their count.
        assertEquals("0", p.get("paperSubmitType"));
        assertEquals("7", p.get("accountId"));
        until(() -> text(a.getWindow().getDecorView()).contains("未提交(1)"));
        ListView list = a.findViewById(R.id.lv_nosubmit_satidsfaction);
        until(() -> list.getAdapter() != null);
        assertTrue(rows(list).get(0).contains("三月满意度调查|") && rows(list).get(0).contains("调查方式：实名调查|"));
        tapRow(list, 1);
        Intent next = next(a);
        // The tapped paper opens its paperPrefixUrl as the webUrl extra.
        assertEquals("http://survey.example/p/1", next.getExtras().getString("webUrl"));
    }

    @Test
    public void j56Settings() throws Exception {
        // 1 << 20 bytes is exactly one MiB, which the settings screen reports as 1.00M; clearing
        // the cache must delete this file.
        File image = new File(Environment.getExternalStorageDirectory(), "evnotra_com_images/a.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[1 << 20]);
        answer("queryAppUpgradeLog/list", ok("{\"result\":[{\"id\":9,\"upgradeVersion\":\"2.1\",\"publishTime\":1700000000000}]}"));
        answer("queryAppUpgradeLog/detail", ok("{\"id\":9,\"upgradeVersion\":\"2.1\",\"upgradeContent\":\"修复了课程播放的问题\"}"));
        // The first version answer offers 9.9.9, newer than the app's 1.0.0, with mustUpgrade NO.
        answer("app/version/mostRecent", ok("{\"version\":\"9.9.9\",\"url\":\"http://dl.nursing-app.example/n.apk\",\"mustUpgrade\":\"NO\"}"));
        HomeMeActivity home = mineTab();
        tapCell(home, "系统设置");
        SettingActivity a = follow(home);
        until(() -> "1.00M".equals(shown(a, R.id.tv_cacheSize)));
        // about
        tap(a.findViewById(R.id.rl_1));
        AboutQuanquanActivity about = follow(a);
        assertEquals("V1.0.0", shown(about, R.id.tv_versionName));
        // update log
        tap(a.findViewById(R.id.rl_update_log));
        UpdateLogActivity log = follow(a);
        // app 1 is sent with the log list request.
        assertEquals("1", params(request("queryAppUpgradeLog/list")).get("app"));
        ListView list = log.findViewById(R.id.xlv_update_log);
        until(() -> rows(list).size() == 1);
        // The row wraps upgradeVersion 2.1 in a fixed prefix and the fixed suffix 主要更新 (main
        // updates).
        assertTrue(rows(list).get(0).contains("317护2.1  主要更新"));
        tap(shownRow(list, 0).findViewById(R.id.rl_log_item));
        UpdateLogWebActivity detail = follow(log);
        // The detail is fetched by the log's id 9 and shows the version, then its upgradeContent.
        assertEquals("9", params(request("queryAppUpgradeLog/detail")).get("id"));
        until(() -> text(detail.getWindow().getDecorView()).contains("2.1\n修复了课程播放的问题|"));
        // app update: a newer version is offered, the same one is reported up to date
        tap(a.findViewById(R.id.rl_versionUpDate));
        // The version check POSTs the package name and ANDROID.
        Map<String, String> p = params(posted("app/version/mostRecent"));
        assertEquals("com.evnotra.xiachengwj", p.get("appName"));
        assertEquals("ANDROID", p.get("type"));
        // Polls until the latest alert dialog is the update offer, whose message starts with 有新版本
        // (new version).
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("有新版本"));
        assertEquals("有新版本9.9.9是否要下载更新？", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A second answer equal to the app's own version raises a toast instead of a dialog.
        answer("app/version/mostRecent", ok("{\"version\":\"1.0.0\"}"));
        tap(a.findViewById(R.id.rl_versionUpDate));
        until(() -> "当前已是最新版本：1.0.0".equals(ShadowToast.getTextOfLatestToast()));
        // clear cache
        tap(a.findViewById(R.id.ll1));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        // Confirming deletes the file, and the size drops to 0.0M.
        assertFalse(image.exists());
        assertEquals("0.0M", shown(a, R.id.tv_cacheSize));
        // log out
        tap(a.findViewById(R.id.ll3));
        // Confirming the logout starts the login screen and finishes settings. It also clears the
        // login state and leaves a cached account whose id is 0.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        assertEquals(LoginMainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(CommonCacheUtil.getLoginState());
        assertEquals(0, CommonCacheUtil.getUserInfo().getId());
    }

    /**
     * Shortcut to an activity's shadow, used by j48ChangeMobile for
     * peekNextStartedActivityForResult.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}
