/*
 * Robolectric tests that drive personal-center screens against canned server answers, then check
 * the requests sent, the toasts, view visibility and list rows. Each test registers its answers by
 * URL fragment, opens a screen, taps views and waits with until or settle before it asserts, so
 * answers must be in place before the screen asks. Helpers from MineJobsTest read list rows and
 * follow launched screens. The recorded request list sent is read by paramsOf and is cleared in
 * some tests so that later asserts see only the requests that follow. Several tests cover paging:
 * a short first page, a full page that keeps its footer, and a failed next page that is asked for
 * again.
 */
package com.evnotra.xiachengwj.personal_center;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evnotra.care.CareTestBase;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HomeMeActivity;
import com.evnotra.xiachengwj.personal_center.activity.AddMajorQualificationsActivity;
import com.evnotra.xiachengwj.personal_center.activity.AddWorkExperienceActivity;
import com.evnotra.xiachengwj.personal_center.activity.ChangeMobileStep1Activity;
import com.evnotra.xiachengwj.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterFlowerActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterSystemInHospitalActivity;
import com.evnotra.xiachengwj.personal_center.activity.ModifyPersonalInfoActivity;
import com.evnotra.xiachengwj.personal_center.activity.NewAddColleagueActivity;
import com.evnotra.xiachengwj.personal_center.activity.NurseDetailInfoActivity;
import com.evnotra.xiachengwj.personal_center.activity.PeopleManageActivity;
import com.evnotra.xiachengwj.personal_center.activity.StaffAuditDetailActivity;
import com.evnotra.xiachengwj.personal_center.activity.UpdateLogActivity;
import com.evnotra.xiachengwj.vo.EducateExpericeVO;
import com.evnotra.xiachengwj.vo.ProfessionalLicenseVO;
import com.evnotra.xiachengwj.vo.StaffAuditDetailVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import static com.evnotra.xiachengwj.personal_center.MineJobsTest.follow;
import static com.evnotra.xiachengwj.personal_center.MineJobsTest.rows;
import static com.evnotra.xiachengwj.personal_center.MineJobsTest.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules, branches and error paths the mine jobs rest on. */
public class MineRulesTest extends CareTestBase {

    /**
     * Builds one questionnaire page of count entries named 调查 followed by from through
     * from+count-1, each with paperMode 0, under the given totalCount. For example,
     * satisfactionPage(16, 5, 20) gives 调查16 to 调查20, which brings 15 earlier rows up to the total
     * of 20.
     */
    private static String satisfactionPage(int from, int count, int total) {
        StringBuilder sb = new StringBuilder("{\"totalCount\":" + total + ",\"result\":[");
        for (int i = 0; i < count; i++) {
            // Only the first entry has no leading comma, so the array stays valid JSON for any
            // count, and count 0 gives an empty result.
            sb.append(i == 0 ? "" : ",").append("{\"queryName\":\"调查").append(from + i).append("\",\"paperMode\":0}");
        }
        return ok(sb.append("]}").toString());
    }

    /**
     * Returns the value of key from every recorded request whose URL contains path, in the order
     * the requests were sent. A request without the key adds null through Map.get. Keeping that
     * order is what lets tests compare against strings such as "[1, 2, 2]".
     */
    private List<String> paramsOf(String path, String key) {
        List<String> out = new ArrayList<>();
        for (RecordedRequest r : sent) {
            if (com.evnotra.testing.ServerRule.url(r).contains(path)) {
                out.add(params(r).get(key));
            }
        }
        return out;
    }

    /** The first past paper as the list shows it. */
    private static View paperOnScreen(android.app.Activity a) {
        MineJobsTest.paperRow(a);
        // Reads row 0 of the papers list as it is drawn on screen, so a tap lands on the visible
        // row view.
        return MineJobsTest.shownRow(a.findViewById(R.id.xlv_years_exam_papers), 0);
    }

    @Test
    public void staffAuditRefusalAndOutcomes() {
        // The audit endpoint is set to fail, so the refusal runs into the server-error branch
        // rather than the success path.
        answer("auditMessage", fail("500", "审核失败"));
        StaffAuditDetailVO vo = new StaffAuditDetailVO();
        vo.setUserName("李护士");
        Bundle b = new Bundle();
        b.putBoolean("isAdmin", true);
        b.putSerializable("detailVO", vo);
        // isAdmin true with a request in its default state is the case where the admin buttons
        // appear.
        b.putLong("id", 42);
        StaffAuditDetailActivity a = open(StaffAuditDetailActivity.class, b);
        tap(a.findViewById(R.id.btn_refuse));
        // Confirming the dialog posts the refusal, and status "2" is the value the refusal sends.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        assertEquals("2", params(posted("auditMessage")).get("status"));
        until(() -> "审核失败".equals(ShadowToast.getTextOfLatestToast()));
        // a refused request the server did not take keeps the buttons for another try
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_admin).getVisibility());

        // an already decided request (state 3) and the applicant's own notice show no buttons
        vo.setAuditState(3);
        // The same bundle is opened again after the request's state is set to 3.
        assertEquals(View.GONE, open(StaffAuditDetailActivity.class, b).findViewById(R.id.ll_admin).getVisibility());
        // State 2 with a hospital and an operator makes the applicant's refusal notice, whose text
        // is built from those two names.
        vo.setAuditState(2);
        vo.setHospitalName("仁和医院");
        vo.setOperator("张主任");
        // With isAdmin false the screen is the applicant's view, so the buttons must stay hidden
        // even though the state is undecided.
        b.putBoolean("isAdmin", false);
        StaffAuditDetailActivity notice = open(StaffAuditDetailActivity.class, b);
        assertEquals(View.GONE, notice.findViewById(R.id.ll_admin).getVisibility());
        assertTrue(text(notice.findViewById(R.id.tv_content)).startsWith("仁和医院拒绝了您的加入医院申请，审核人张主任。"));
    }

    @Test
    public void changeMobileNeedsTheRightCode() {
        // A saved mobile number is set first so the screen has an old number to verify.
        WebAccountVO me = CommonCacheUtil.getUserInfo();
        me.setMobile("13812345678");
        CommonCacheUtil.saveUserInfo(me);
        answer("verifyCode/check", fail("400", "验证码错误"));
        ChangeMobileStep1Activity a = open(ChangeMobileStep1Activity.class, null);
        // With the code field empty, the tap only toasts. The settle before wasSent makes sure
        // nothing queued would still go out.
        tap(a.findViewById(R.id.next_step_btn));
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(wasSent("verifyCode/check"));
        ((EditText) a.findViewById(R.id.old_verify_code_edit)).setText("0000");
        tap(a.findViewById(R.id.next_step_btn));
        posted("verifyCode/check");
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // next returning null shows that no following screen was launched after the rejected code.
        assertNull(next(a));
    }

    @Test
    public void satisfactionPagesAndTabs() {
        // Fifteen rows out of a total of 20 is a full first page with more to come, so the footer
        // stays.
        answer("queryEmpPaperSubmit", satisfactionPage(1, 15, 20));
        HospitalSatisfactionActivity a = open(HospitalSatisfactionActivity.class, null);
        ListView list = a.findViewById(R.id.lv_nosubmit_satidsfaction);
        until(() -> list.getAdapter() != null && rows(list).size() == 15);
        // a full page keeps "load more": the next page is asked for and added below
        answers.clear();
        answer("queryEmpPaperSubmit", satisfactionPage(16, 5, 20));
        // scrolled down to the "load more" footer
        until(() -> {
            list.scrollListBy(200);
            return list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
        });
        tap(list.getChildAt(list.getChildCount() - 1));
        until(() -> rows(list).size() == 20);
        // The page numbers sent, in order, show page 1 and then exactly one request for page 2.
        assertEquals("[1, 2]", paramsOf("queryEmpPaperSubmit", "pageNum").toString());
        // Index 15 is the first row of the second page, so it carries 调查16.
        assertTrue(rows(list).get(15).contains("调查16|"));
        // the second tab asks for the submitted questionnaires
        answers.clear();
        // The tab strip is the first child of the first child of baseContent, and the view tagged
        // with the Integer 1 is the second tab.
        tap(((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(com.evnotra.core.R.id.baseContent)).getChildAt(0))
                .getChildAt(0).findViewWithTag(1));
        until(() -> paramsOf("queryEmpPaperSubmit", "paperSubmitType").contains("1"));
    }

    // back from a questionnaire after a load-more, the list starts again at page 1 and shows each row once
    @Test
    public void satisfactionReloadsFromTheFirstPageOnReturn() {
        // The page-2 answer is registered ahead of the general one so the second request gets 调查16
        // to 调查20.
        answer("pageNum=2", satisfactionPage(16, 5, 20));
        answer("queryEmpPaperSubmit", satisfactionPage(1, 15, 20));
        ActivityController<HospitalSatisfactionActivity> screen = Robolectric.buildActivity(HospitalSatisfactionActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.lv_nosubmit_satidsfaction);
        until(() -> list.getAdapter() != null && rows(list).size() == 15);
        // The footer tap brings in the second page, so the list grows from 15 to 20 before the
        // screen is left.
        tap(footer(list));
        until(() -> rows(list).size() == 20);
        footer(list); // scrolled down to the new last row
        // getCount includes the footer, so count minus 2 is the last questionnaire row.
        tapRow(list, list.getCount() - 2); // the last questionnaire opens its web page
        assertEquals(WebViewActivity.class.getName(), next(screen.get()).getComponent().getClassName());
        // sent is cleared so the next request found is the one made on returning.
        sent.clear();
        // pause then resume stands for coming back from the web page, which must restart paging at
        // page 1.
        screen.pause().resume(); // back from the web page
        assertEquals("1", params(request("queryEmpPaperSubmit")).get("pageNum"));
        settle();
        assertEquals(15, rows(list).size());
        // Putting the row texts into a HashSet and still counting 15 shows that no row was added
        // twice.
        assertEquals(15, new HashSet<>(rows(list)).size());
    }

    @Test
    public void emptyQuestionnaireListOffersReload() {
        // An empty result with totalCount 0 is the case that hides the list and shows the reload
        // link.
        answer("queryEmpPaperSubmit", ok("{\"totalCount\":0,\"result\":[]}"));
        HospitalSatisfactionActivity a = open(HospitalSatisfactionActivity.class, null);
        until(() -> a.findViewById(R.id.lv_nosubmit_satidsfaction).getVisibility() == View.GONE);
        View reload = a.findViewById(R.id.tv_refresh_data);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The count is taken before the tap so the wait checks for exactly one new request.
        int before = paramsOf("queryEmpPaperSubmit", "pageNum").size();
        tap(reload);
        until(() -> paramsOf("queryEmpPaperSubmit", "pageNum").size() == before + 1);
    }

    @Test
    public void refusedPaperPurchaseKeepsThePaperLocked() {
        // The paper page answer is the locked paper from MineJobsTest, and the purchase is refused
        // with code 300.
        answer("experiencePaperReadApp/v3.1.3/paperPage", ok(MineJobsTest.LOCKED_PAPER));
        answer("buyPaper", fail("300", "积分不足"));
        com.evnotra.xiachengwj.personal_center.activity.YearsExamPapersActivity a = open(com.evnotra.xiachengwj.personal_center.activity.YearsExamPapersActivity.class, null);
        // The dialog shown on opening is dismissed first so the tap reaches the list.
        ShadowDialog.getLatestDialog().dismiss();
        tap(paperOnScreen(a));
        // the dialog's layout is not mine: its button has no size
        tap(((com.evnotra.xiachengwj.ui.view.AlertDialog3) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_positive));
        posted("buyPaper");
        until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The list may be redrawn after the refusal, so the row is looked up again until its lock
        // shows.
        until(() -> MineJobsTest.paperRow(a).findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE);
        View row = paperOnScreen(a);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_lock).getVisibility());
        // Dialogs are reset so the check after the second tap sees only a dialog opened by that
        // tap.
        ShadowDialog.reset();
        tap(row);
        // A still locked paper opens no screen and asks again through the purchase dialog.
        assertNull(next(a));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.evnotra.xiachengwj.ui.view.AlertDialog3);
    }

    @Test
    public void emptyUpdateLogHidesTheList() {
        answer("queryAppUpgradeLog/list", ok("{\"result\":[]}"));
        UpdateLogActivity a = open(UpdateLogActivity.class, null);
        until(() -> a.findViewById(R.id.xlv_update_log).getVisibility() == View.GONE);
        // The empty-list tip must be somewhere in the window's text once the list is hidden.
        assertTrue(text(a.getWindow().getDecorView()).contains(a.getString(R.string.empty_render_tips_00)));
    }

    // an update-log load-more that fails on the network leaves "loading" and is asked for again with the same page
    @Test
    public void failedUpdateLogLoadMoreRetriesTheSamePage() {
        // Ten entries, versions 2.1 to 2.10, make a full page, which keeps the footer for
        // load-more.
        StringBuilder page = new StringBuilder("{\"result\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"upgradeVersion\":\"2.").append(i).append("\",\"publishTime\":1700000000000}");
        }
        // The page-2 answer, a single entry 3.0, is registered before the general one so page 2
        // gets it.
        answer("pageNum=2", ok("{\"result\":[{\"id\":11,\"upgradeVersion\":\"3.0\",\"publishTime\":1700000000000}]}"));
        answer("queryAppUpgradeLog/list", ok(page.append("]}").toString()));
        failOnce("pageNum=2"); // the first request for page 2 fails (HTTP 500, onFailed)
        UpdateLogActivity a = open(UpdateLogActivity.class, null);
        ListView list = a.findViewById(R.id.xlv_update_log);
        until(() -> rows(list).size() == 10);
        tap(footer(list));
        // The wait for the second request, then settle, lets the failure be handled before the
        // footer is read.
        until(() -> paramsOf("queryAppUpgradeLog/list", "pageNum").size() == 2);
        settle();
        // After the failure the footer reads 查看更多 again instead of staying in its loading state.
        assertEquals("查看更多|", text(footer(list)));
        tap(footer(list));
        until(() -> paramsOf("queryAppUpgradeLog/list", "pageNum").size() == 3);
        // Pages sent are 1, 2 and 2: the failed page is asked for again, not skipped.
        assertEquals("[1, 2, 2]", paramsOf("queryAppUpgradeLog/list", "pageNum").toString());
        // The retried page adds its one entry, giving 11 rows.
        until(() -> rows(list).size() == 11);
    }

    @Test
    public void signedTodayAndLargeCounts() {
        // State 1 is the signed-in-today case, shown as 已签到.
        answer("v2.8.1/signState", ok("{\"state\":1}"));
        // A pointCount of 123456 is shown as 123k+. An empty flowerCount is shown as 0.
        answer("gold/andPoint/count", ok("{\"pointCount\":\"123456\",\"flowerCount\":\"\"}"));
        HomeMeActivity a = MineJobsTest.mineTab();
        until(() -> "已签到".equals(MineJobsTest.shown(a, R.id.tv_sign_everyday)) && "123k+".equals(MineJobsTest.shown(a, R.id.tv_coin)));
        assertEquals("0", MineJobsTest.shown(a, R.id.tv_bloom));
        // Tapping the sign button when already signed only toasts. settle then wasSent show that
        // no sign-in request went out.
        tap(a.findViewById(R.id.tv_sign_everyday));
        assertEquals("您今日已签到(*^__^*)", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(wasSent("v2.8.1/signIn"));
    }

    /** J46: the mine tab's name and unread dot follow the reload broadcasts other screens send. */
    @Test
    public void mineHeaderAndUnreadDotFollowTheReloadBroadcasts() {
        // Zero unread messages at first, so the message dot starts hidden.
        answer("getNoReadNum", ok("0"));
        HomeMeActivity a = MineJobsTest.mineTab();
        // The screen's first unread request is consumed and settled so that later changes come
        // only from the broadcasts.
        request("getNoReadNum");
        settle();
        WebAccountVO me = CommonCacheUtil.getUserInfo();
        me.setName("王护士长");
        // The new name is saved to the cache before the broadcast, since the header is expected to
        // show the cached name.
        CommonCacheUtil.saveUserInfo(me);
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("RELOAD_NURSE_INFO"));
        settle();
        assertEquals("王护士长", MineJobsTest.shown(a, R.id.tv_nurse_name));

        // The answer changes to 2 unread before the badge broadcast, so the reload it triggers
        // finds messages.
        answer("getNoReadNum", ok("2"));
        GridView funcs = a.findViewById(R.id.mgv_func);
        // The first cell of the function grid is 消息中心, the cell that carries the dot.
        View messages = funcs.getChildAt(0);
        assertEquals("消息中心|", text(messages));
        assertEquals(View.GONE, messages.findViewById(R.id.v_dot).getVisibility());
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("RELOAD_BADGE_NEW_MSG_BY_CONDITION"));
        until(() -> funcs.getChildAt(0).findViewById(R.id.v_dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void workEntryWithoutDatesAndLicenceWithoutTypeAreRefused() {
        // One bundle serves both screens. Each screen is given an empty list of the entries it
        // adds to.
        Bundle b = new Bundle();
        b.putSerializable("majorEducationList", new ArrayList<EducateExpericeVO>());
        AddWorkExperienceActivity work = open(AddWorkExperienceActivity.class, b);
        ((EditText) work.findViewById(R.id.tv_work)).setText("仁和医院");
        tap(work.findViewById(com.evnotra.core.R.id.right_text));
        // A work entry with a name but no start date is refused with a toast.
        assertEquals("请选择开始时间！", ShadowToast.getTextOfLatestToast());
        b.putSerializable("arrayLicenseList", new ArrayList<ProfessionalLicenseVO>());
        AddMajorQualificationsActivity licence = open(AddMajorQualificationsActivity.class, b);
        ((EditText) licence.findViewById(R.id.tv_certificate_num)).setText("A001");
        tap(licence.findViewById(com.evnotra.core.R.id.right_text));
        // A licence with a number but no chosen type is refused with a toast.
        assertEquals("请选择专业资格证！", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refusal sends a profile update.
        assertFalse(wasSent("update/nurseInfo"));
    }

    // a touch on a free part of the profile closes the avatar chooser, and the avatar row opens it again
    @Test
    public void avatarChooserOpensAgainAfterATouchOutsideIt() {
        // The detail answer gives the profile screen a nurse to show. Tapping the avatar on the
        // mine tab opens that screen.
        answer("nurse/account/getNurseDetail", ok("{\"webAccount\":{\"id\":7,\"name\":\"王护士\",\"mobile\":\"13812345678\"}}"));
        HomeMeActivity home = MineJobsTest.mineTab();
        tap(home.findViewById(R.id.riv_user_head));
        ModifyPersonalInfoActivity a = follow(home);
        tap(a.findViewById(R.id.rl_header_layout));
        PopupWindow chooser = Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        // The title is chosen because no view there takes a touch, so the events reach the screen
        // as a touch outside the chooser.
        View title = a.findViewById(com.evnotra.core.R.id.title_name_txt); // no view there takes a touch
        // The title must be shown, laid out and visible so that its window position is a real
        // point on screen.
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getGlobalVisibleRect(new Rect()));
        int[] at = new int[2];
        title.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same moment, at the centre of the title, form one tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + title.getWidth() / 2f, at[1] + title.getHeight() / 2f, 0));
        }
        settle();
        assertFalse(chooser.isShowing());
        tap(a.findViewById(R.id.rl_header_layout));
        // After it has closed, a tap on the avatar row must show a chooser again.
        assertTrue(Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void refusedHospitalSwitchKeepsTheUser() {
        // Switching hospital is refused by the login-limit check with a server message.
        answer("mechanism/controlLimit", fail("500", "该医院已限制登录"));
        HomeMeActivity a = MineJobsTest.mineTab();
        settle();
        ListView hospitals = MineJobsTest.hospitals(a);
        // the hospital the nurse is in already asks nothing
        tapRow(hospitals, 0);
        settle();
        assertFalse(wasSent("controlLimit"));
        tapRow(hospitals, 1);
        request("controlLimit");
        until(() -> "该医院已限制登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the cached hospital id stays 3 and the header still names 仁和医院.
        assertEquals("3", CommonCacheUtil.getHospitalId());
        assertEquals("仁和医院", MineJobsTest.shown(a, R.id.tv_hspt_name));
    }

    /** Hospital 3 with campus 1 (心内科 5 and its ward 11) and campus 2 that has no departments. */
    private static final String TWO_CAMPUSES = "[{\"sid\":\"h3\",\"bizId\":3,\"bizName\":\"仁和医院\",\"children\":["
            + "{\"sid\":\"b1\",\"sparentId\":\"h3\",\"bizId\":1,\"bizName\":\"本院\",\"children\":["
            + "{\"sid\":\"d5\",\"sparentId\":\"b1\",\"bizId\":5,\"bizName\":\"心内科\",\"children\":["
            + "{\"sid\":\"w11\",\"sparentId\":\"d5\",\"bizId\":11,\"bizName\":\"心内一病区\"}]}]},"
            + "{\"sid\":\"b2\",\"sparentId\":\"h3\",\"bizId\":2,\"bizName\":\"东院\"}]}]";

    /** The choices of the picker popup that shows. */
    private static ListView pickerList(android.app.Activity a) {
        // Reads the choices of the most recent popup, which is the picker that was just opened.
        return Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
    }

    @Test
    public void peopleOfACampusWithoutDepartmentsAreAskedWithoutTheOldDepartment() {
        // the people list of a campus without departments is asked for without the user's own department and ward
        WebAccountVO me = CommonCacheUtil.getUserInfo();
        // The user sits in campus 1 and ward 11 but has no department of their own.
        me.setBranchCourtsId(1);
        me.setBranchCourtsName("本院");
        me.setOrgWardId(11);
        me.setOrgWardName("心内一病区");
        CommonCacheUtil.saveUserInfo(me);
        answer("nurse/mechanism/organization", ok(TWO_CAMPUSES));
        answer("personnel/management/users", ok("[]"));
        PeopleManageActivity a = open(PeopleManageActivity.class, null);
        // The first people request asks for department 5, 心内科, which is the department above ward
        // 11 in TWO_CAMPUSES.
        assertEquals("5", params(request("personnel/management/users")).get("deptId"));
        request("account/getNurseDetail"); // asked once the tree is in
        tap(a.findViewById(R.id.rl_select_branchcourts));
        // sent is cleared after the picker opens, so the request checked next is the one made by
        // the choice.
        sent.clear();
        // Row 1 is 东院, campus 2, which has no children.
        tapRow(pickerList(a), 1);
        Map<String, String> p = params(request("personnel/management/users"));
        assertEquals("2", p.get("branchCourtsId"));
        // With no department under campus 2, department and ward are both sent as 0 rather than
        // the user's old 5 and 11, and the screen shows 无.
        assertEquals("0", p.get("deptId"));
        assertEquals("0", p.get("wardId"));
        assertEquals("无", MineJobsTest.shown(a, R.id.tv_dept_name));
    }

    @Test
    public void emptyOrganisationTreeLeavesNoneForANewColleague() {
        // an empty organisation answer shows 无 for campus, department and ward and keeps the screen
        answer("personnel/management/organization", ok("[]"));
        NewAddColleagueActivity a = open(NewAddColleagueActivity.class, null);
        request("personnel/management/organization");
        // The loading dialog closing marks that the empty answer has been handled.
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog closes once the answer is handled
        assertEquals("无", MineJobsTest.shown(a, R.id.tv_colleague_hospital));
        assertEquals("无", MineJobsTest.shown(a, R.id.tv_colleague_dept));
        assertEquals("无", MineJobsTest.shown(a, R.id.tv_colleague_ward));
        // An empty tree leaves the screen open rather than closing it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void nurseMovedToACampusWithoutDepartmentsIsSavedWithoutTheOldDepartment() {
        // a nurse moved to a campus without departments is saved with department and ward 0
        answer("personnel/management/user?", ok("{\"userId\":31,\"name\":\"李护士\",\"role\":1,\"branchCourtsId\":1,\"branchCourtsName\":\"本院\","
                + "\"deptId\":5,\"deptName\":\"心内科\",\"wardId\":11,\"wardName\":\"心内一病区\"}"));
        answer("personnel/management/organization", ok(TWO_CAMPUSES));
        Bundle b = new Bundle();
        b.putString("userId", "31");
        NurseDetailInfoActivity a = open(NurseDetailInfoActivity.class, b);
        request("personnel/management/organization");
        // The waiting dialog closing marks that the organisation tree has arrived.
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the tree is in
        tap(a.findViewById(R.id.rl_hospital));
        // Row 1 of the picker is 东院, the campus with no departments.
        tapRow(pickerList(a), 1);
        assertEquals("东院", MineJobsTest.shown(a, R.id.tv_hospital));
        tap(a.findViewById(R.id.but_save));
        // The save posts campus 2 with department and ward 0.
        Map<String, String> p = params(posted("personnel/management/updateUser"));
        assertEquals("2", p.get("branchCourtsId"));
        assertEquals("0", p.get("deptId"));
        assertEquals("0", p.get("wardId"));
    }

    @Test
    public void refusedReportTabShowsItsMessage() {
        // The survey endpoint is refused with a message, which must reach the user as a toast.
        answer("getHospitalSurvey", fail("500", "统计服务繁忙"));
        com.evnotra.xiachengwj.report.activity.HsptDataReportActivity a = open(com.evnotra.xiachengwj.report.activity.HsptDataReportActivity.class, null);
        request("getHospitalSurvey");
        until(() -> "统计服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A null adapter shows that the refusal filled no rows.
        assertNull(((ListView) a.findViewById(R.id.lv_survey)).getAdapter()); // no rows of its own
    }

    /** A join-hospital notice of the 院内消息 list opens with its title, sender and content on three lines. */
    @Test
    public void joinHospitalNoticeShowsTitleSenderAndContentOnThreeLines() {
        // One clickable ADMISSION_TO_HOSPITAL message carries the title, sender and content that
        // the notice screen must show.
        answer("pageByNurseId", ok("{\"result\":[{\"id\":9,\"type\":\"ADMISSION_TO_HOSPITAL\",\"typeName\":\"通知\",\"title\":\"入院通知\",\"msgFromName\":\"张主任\","
                + "\"content\":\"欢迎加入心内科\",\"clickable\":true,\"hospitalId\":3,\"createTime\":1700000000000,\"uploadTime\":1700000000000}]}"));
        Bundle b = new Bundle();
        // systemMsgFlag "0" selects the in-hospital list that this screen loads.
        b.putString("systemMsgFlag", "0");
        MessageCenterSystemInHospitalActivity hospital = open(MessageCenterSystemInHospitalActivity.class, b);
        ListView list = hospital.findViewById(R.id.xListView);
        until(() -> list.getAdapter() != null && rows(list).size() == 1);
        // The tap goes to the message block inside the row, not to the row itself.
        tap(shownRow(list, 0).findViewById(R.id.ll_msg_block));
        android.app.Activity notice = follow(hospital);
        String shown = text(notice.getWindow().getDecorView());
        // The expected text places title, sender and content on three lines, with the helper's
        // separator at the end.
        assertTrue(shown, shown.contains("入院通知\n张主任\n欢迎加入心内科|"));
    }

    /** A refused next page of flower messages is asked for again rather than skipped. */
    @Test
    public void refusedFlowerLoadMoreAsksForTheSamePageAgain() {
        StringBuilder page = new StringBuilder();
        // Ten flower messages, 鲜花1 to 鲜花10, make a full page, so the footer offers more.
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append("{\"id\":").append(i).append(",\"content\":\"鲜花").append(i).append("\",\"createTime\":1700000000000}");
        }
        answer("pageByNurseId", ok("{\"result\":[" + page + "]}"));
        Bundle b = new Bundle();
        b.putString("systemMsgFlag", "2");
        MessageCenterFlowerActivity a = open(MessageCenterFlowerActivity.class, b);
        ListView list = a.findViewById(R.id.lv_my_upload_bloom);
        until(() -> list.getAdapter() != null && rows(list).size() == 10);
        // The answer is switched to a refusal only after the first page is shown, so only the next
        // page fails.
        answer("pageByNurseId", fail("500", "鲜花服务繁忙"));
        tap(footer(list));
        until(() -> "鲜花服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // The recorded requests are cleared so the request read next is the one made by the second
        // footer tap.
        sent.clear();
        tap(footer(list));
        // The retry asks for page 2 again, so the refused page is not skipped.
        assertEquals("2", params(request("pageByNurseId")).get("pageNum"));
    }
}
