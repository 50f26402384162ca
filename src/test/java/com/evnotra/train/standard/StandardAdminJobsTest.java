/*
 * Walks standardized-training and admin jobs from their entry screens, with replies set for each
 * server path they call. A test opens an entry screen, waits for its lists, taps a row and builds
 * the next screen from the intent that was started, through follow. It then checks the request
 * parameters that screen sent and what it shows. Pager and tab work runs through slid and
 * adminTab, because fragment views and page slides only finish after looper time and explicit
 * scroll steps. The helpers are static and package-visible, so other tests in the package can
 * reuse them.
 */
package com.evnotra.train.standard;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.interact.vo.train.AdminSTPlanListDTO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.train.R;
import com.evnotra.train.admin.AdminTrainActivity;
import com.evnotra.train.admin.ExamDetailForAdminActivity;
import com.evnotra.train.exam.ExamQrcodeActivity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import com.evnotra.train.admin.GradeNurseSkillExamActivity;
import com.evnotra.train.admin.SkillScoreListForAdminActivity;
import com.evnotra.train.admin.fragment.AdminForExamFragment;
import com.evnotra.train.admin.fragment.AdminForTrainsFragment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.evnotra.train.admin.PublishPlanListActivity;
import com.evnotra.train.admin.ReleasePlanForSTActivity;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.care.CareTestBase;

import org.junit.Test;
import android.os.Looper;
import com.evnotra.train.admin.SkillScoreListSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the standardized-training and admin part, each from its entry screen. */
public class StandardAdminJobsTest extends CareTestBase {

    /**
     * Path of the grade-assessment list; it is used both for its reply and for reading the request
     * the screen sent.
     */
    private static final String GRADES = "/nursetrain/app/trainGradeAssessment";

    /**
     * next() gives an Intent, not a class, so the class is looked up from the intent's component
     * name; the cast to T is unchecked and a missing class becomes a RuntimeException.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent next) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The list once its rows, laid out on screen, show the wanted text. */
    static ListView shown(ListView list, String wanted) {
        // The check runs on the list's laid-out text, so rows that are not on screen never match.
        until(() -> text(list).contains(wanted));
        return list;
    }

    /** Runs a pager's page slide to its end, as the screen's frames would (Robolectric draws none, so the new page would stay beside the window). */
    static void slid(View pager) {
        // One second of looper time lets the slide's animation time pass before the scroll is
        // computed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    /** The view of the screen's tab fragment of the given class, once it is made (on the admin screen after the role answer). */
    static View adminTab(android.support.v4.app.FragmentActivity admin, Class<?> tab) {
        // A one-element array lets the lambda hand the view out, since a lambda cannot assign a
        // local variable.
        View[] found = new View[1];
        until(() -> {
            // The loop never breaks, so if several fragments of the class have views, the last one
            // wins; the wait ends only once a view exists.
            for (Fragment f : admin.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    // J37: from the admin home the admin opens an on-site course's grade assessment, types a score and saves; scores go out without "分"; the course's QR code shows its 签退 tab
    @Test
    public void J37_adminOpensGradeAssessmentAndSavesTypedScores() {
        // Role result 3 makes the admin screen build its course tab, which the course list below
        // fills.
        answer("/isStandardTrainUser", ok("{\"result\":3}"));
        answer("/managerCourseList", ok("{\"result\":[{\"releaseId\":42,\"courseName\":\"静脉输液培训\",\"trainModel\":2,\"trainBusiness\":1,\"releaseName\":\"赵老师\",\"signCodeUrl\":\"qr-42\"}]}"));
        // The second trainee has no score yet, and the first one's "80" is shown with "分" after
        // it.
        answer(GRADES, ok("{\"needScore\":1,\"scoreStatus\":0,\"content\":\"静脉输液考核\","
                + "\"trainPlanResultDetailRespDTOList\":[{\"id\":1,\"accountName\":\"李护士\",\"score\":\"80\"},{\"id\":2,\"accountName\":\"张护士\"}]}"));
        AdminTrainActivity admin = open(AdminTrainActivity.class, null);
        ListView courses = shown(adminTab(admin, AdminForTrainsFragment.class).findViewById(R.id.xlv_admin_train), "静脉输液培训");
        // Child index headerViewsCount is the first data row while the list is scrolled to the
        // top.
        tap(courses.getChildAt(courses.getHeaderViewsCount()).findViewById(R.id.fl_item));
        TrainGradeAssessmentActivity activity = follow(next(admin));
        // The release id reaches the assessment request as a string parameter.
        assertEquals("42", params(request(GRADES)).get("releaseId"));
        ListView list = shown(activity.findViewById(R.id.lv_assessment), "张护士");
        assertTrue(text(list).contains("80分"));
        ((EditText) list.getChildAt(1).findViewById(R.id.et_score)).setText("90");
        tap(activity.getRightTextView());
        JSONArray data = JSON.parseArray(params(posted("trainPlan/saveScore")).get("data"));
        // The first row was not edited and keeps 80; the typed 90 goes out with id 2 of the second
        // row, both without "分".
        assertEquals("80", data.getJSONObject(0).getString("score"));
        assertEquals("90", data.getJSONObject(1).getString("score"));
        assertEquals(2L, data.getJSONObject(1).getLongValue("id"));

        // The reply holds two codes, type 1 and type -1; the screen titles them as sign-in and
        // sign-out and switches on the tab tap.
        answer("course/v2.9.3/QRCode", ok("[{\"type\":1,\"signCodeType\":1,\"code\":\"in-42\"},{\"type\":-1,\"signCodeType\":1,\"code\":\"out-42\"}]"));
        tap(courses.getChildAt(courses.getHeaderViewsCount()).findViewById(R.id.btn_train_action)); // 查看二维码
        ActivityController<ExamQrcodeActivity> code = Robolectric.buildActivity(ExamQrcodeActivity.class, next(admin)).setup();
        assertEquals("42", params(request("course/v2.9.3/QRCode")).get("releaseId"));
        TextView title = code.get().findViewById(R.id.tv_name1);
        // The title is set after the reply arrives, so the test waits for it before tapping the
        // other tab.
        until(() -> "静脉输液培训 签到二维码".equals(title.getText().toString()));
        tap(code.get().findViewById(R.id.tv_sign_back_qrcode));
        assertEquals("静脉输液培训 签退二维码", title.getText().toString());
        code.pause().stop().destroy(); // stops the 5 s refresh
    }

    // J34: in "my standardized training" the nurse opens the records tab: every department gets a named tab, a tab shows its page
    @Test
    public void J34_recordsTabNamesEveryDepartment() {
        // Two departments should give two named tabs in reply order.
        answer("/stRecordsDeptList", ok("{\"stepExtendRespDTOList\":[{\"deptId\":3,\"deptName\":\"骨科\",\"type\":1},{\"deptId\":9,\"deptName\":\"心内科\",\"type\":1}]}"));
        Bundle b = new Bundle();
        b.putString("trainBusiness", "1");
        StandardsTrainActivity activity = open(StandardsTrainActivity.class, b);
        // Tab 1 is the records tab; the slide must finish before its fragment's view exists.
        tap(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).view);
        slid(activity.findViewById(R.id.view_pager));
        View records = adminTab(activity, com.evnotra.train.standard.fragment.StandardsTrainRecordFragment.class);
        ViewGroup tabs = records.findViewById(R.id.ll_scroll_depts);
        until(() -> tabs.getChildCount() == 2);
        assertEquals("骨科", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("心内科", ((TextView) tabs.getChildAt(1)).getText().toString());
        tap(tabs.getChildAt(1));
        // Tapping the second department tab moves the records pager to page 1.
        assertEquals(1, ((ViewPager) records.findViewById(R.id.view_pager)).getCurrentItem());
    }

    // J38: the admin opens the plan library, sees the plans and goes on to publish one
    @Test
    public void J38_planLibraryOpensReleaseScreen() {
        // trainModel "3" is a string here, and the row shows it as a theory exam.
        answer("/adminStTrainPlanList", ok("{\"result\":[{\"id\":31,\"contentName\":\"心肺复苏理论\",\"trainModel\":\"3\","
                + "\"trainTeacherName\":\"赵老师\",\"type\":2}]}"));
        Bundle b = new Bundle();
        b.putString("trainBusiness", "1");
        PublishPlanListActivity activity = open(PublishPlanListActivity.class, b);
        ListView list = shown(activity.findViewById(R.id.xlv_plan), "心肺复苏理论");
        assertTrue(text(list).contains("理论考试") && text(list).contains("讲师：赵老师"));
        // The list request carries the trainBusiness from the extra and a fixed type of 1.
        java.util.Map<String, String> query = params(request("/adminStTrainPlanList"));
        assertEquals("1", query.get("trainBusiness"));
        assertEquals("1", query.get("type"));
        tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_post));
        Intent next = next(activity);
        assertEquals(ReleasePlanForSTActivity.class.getName(), next.getComponent().getClassName());
        // The chosen plan goes to the release screen whole, as the serializable "vo" extra.
        AdminSTPlanListDTO vo = (AdminSTPlanListDTO) next.getSerializableExtra("vo");
        assertEquals(31L, vo.getId());
        assertEquals("3", vo.getTrainModel());
    }

    // J39: on the admin home's exam tab the admin opens a theory exam with QR sign-in: the detail shows the sign-in QR entry, which opens the QR screen
    @Test
    public void J39_examTabOpensExamWithSignInQrCode() {
        // Role result 1 still makes the exam tab fragment, which is waited for before the second
        // guide is tapped.
        answer("/isStandardTrainUser", ok("{\"result\":1}"));
        answer("/releaseExamForAdmin", ok("{\"result\":[{\"releasePaperId\":77,\"releasePaperName\":\"三基考试\",\"trainModel\":3,\"scanSignIn\":1,\"releaseName\":\"赵老师\"}]}"));
        answer("/releaseExamDetailForAdmin", ok("{\"name\":\"三基考试\",\"planJoinNum\":30,\"finishNum\":22}"));
        AdminTrainActivity admin = open(AdminTrainActivity.class, null);
        adminTab(admin, AdminForExamFragment.class);
        tap(admin.findViewById(R.id.tv_guide2));
        slid(admin.findViewById(R.id.viewPager));
        ListView exams = shown(adminTab(admin, AdminForExamFragment.class).findViewById(R.id.xlv_admin_train), "三基考试");
        tap(exams.getChildAt(exams.getHeaderViewsCount()).findViewById(R.id.fl_item));
        ExamDetailForAdminActivity detail = follow(next(admin));
        // The detail is filled in after its reply, so the test waits for planJoinNum 30 to show.
        until(() -> "30".equals(((TextView) detail.findViewById(R.id.tv_number1_on)).getText().toString()));
        View qr = detail.findViewById(R.id.tv_sign_qrCode);
        assertEquals("签到二维码", ((TextView) qr).getText().toString());
        tap(qr);
        Intent next = next(detail);
        assertEquals(ExamQrcodeActivity.class.getName(), next.getComponent().getClassName());
        // The exam's release id is passed as a string extra, not a long.
        assertEquals("77", next.getStringExtra("releasePaperId"));
        // The reply is set before the QR screen is built, because the screen requests the code
        // during setup.
        answer("exam/v2.6.2/QRCode", ok("{\"signCodeType\":1,\"code\":\"exam-77\"}"));
        ActivityController<ExamQrcodeActivity> code = Robolectric.buildActivity(ExamQrcodeActivity.class, next).setup();
        assertEquals("77", params(request("exam/v2.6.2/QRCode")).get("releasePaperId"));
        assertTrue(code.get().findViewById(R.id.iv_qrcode).isShown());
        // An exam's QR screen shows only the single code, with neither the sign-in nor the
        // sign-out switch.
        assertTrue(!code.get().findViewById(R.id.tv_sign_in_qrcode).isShown() && !code.get().findViewById(R.id.tv_sign_back_qrcode).isShown());
        code.pause().stop().destroy(); // stops the 5 s refresh
    }

    // J40: the examiner searches a room's candidates (搜索考生), grades one (drags 1.5 points off on the ruler in small moves) and saves the score sheet
    @Test
    public void J40_examinerSearchesGradesCandidateAndSaves() {
        answer("/optExamRoomList", ok("[{\"id\":3,\"name\":\"第一考场\",\"examPlace\":\"技能室\",\"planStartTime\":1600000000000}]"));
        answer("/optExamTeacherList", ok("[{\"id\":1,\"accountId\":7,\"accountName\":\"王护士\"}]"));
        answer("/adminOptExamStudentPage", ok("{\"result\":[{\"id\":91,\"accountName\":\"李护士\",\"scoreFlag\":0}]}"));
        answer("/skillExamDetail", ok("{\"totalScore\":100,\"checkTeacherList\":[{\"itemList\":[{\"id\":1,\"name\":\"操作前准备\","
                + "\"contentList\":[{\"id\":11,\"optScoreItemId\":1,\"content\":\"核对医嘱\",\"score\":5}]}]}]}"));
        Bundle b = new Bundle();
        b.putLong("id", 5);
        b.putString("title", "静脉输液操作考核");
        SkillScoreListForAdminActivity rooms = open(SkillScoreListForAdminActivity.class, b);
        // The list view appears only after the room list is answered, so its existence is waited
        // for first.
        until(() -> rooms.findViewById(R.id.xlv_mark) != null);
        shown(rooms.findViewById(R.id.xlv_mark), "评分");
        // The room screen asks for students with queryRole 2.
        assertEquals("2", params(request("/adminOptExamStudentPage")).get("queryRole"));
        tap(rooms.findViewById(R.id.tv_search)); // 搜索考生
        SkillScoreListSearchActivity search = follow(next(rooms));
        ((EditText) search.findViewById(R.id.et_ui_search_text)).setText("李");
        tap(search.findViewById(R.id.tv_search));
        ListView students = shown(search.findViewById(R.id.xlv_mark), "李护士");
        // The search request carries the typed name and room id 3 from the room list's only room.
        assertTrue(sent.stream().anyMatch(r -> "李".equals(params(r).get("accountName")) && "3".equals(params(r).get("roomId"))));
        tap(students.getChildAt(students.getHeaderViewsCount()).findViewById(R.id.ll_item));
        GradeNurseSkillExamActivity grade = follow(next(search));
        assertEquals("91", params(request("/skillExamDetail")).get("relOptStudentId"));
        ListView sheet = shown(grade.findViewById(R.id.dlv), "核对医嘱");
        // The rule row is one adapter position past the headers; subtracting
        // getFirstVisiblePosition turns that into an index among the laid-out children.
        int rule = sheet.getHeaderViewsCount() + 1;
        tap(sheet.getChildAt(rule - sheet.getFirstVisiblePosition()).findViewById(R.id.tv_minus_score)); // opens the rule's ruler
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View ruler = sheet.getChildAt(rule - sheet.getFirstVisiblePosition()).findViewById(R.id.rv_score);
        android.graphics.Rect seen = new android.graphics.Rect();
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        assertTrue("the ruler is shown with a size", ruler.isShown() && ruler.getHeight() > 0 && ruler.getGlobalVisibleRect(seen));
        // One step is 8 dp in pixels; x is the middle of the ruler's visible part, in the ruler's
        // own coordinates.
        float step = 8 * ruler.getResources().getDisplayMetrics().density, x = seen.exactCenterX() - at[0]; // the middle of its shown part
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Six moves of 2.5 steps make 15 steps. The screen shows -1.5, so each 8 dp step takes off
        // 0.1 of a point.
        for (int i = 1; i <= 6; i++) { // 15 steps in moves of 2.5 steps each: the parts of a step add up
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - i * 2.5f * step, 10, 0));
        }
        // The up event lands on the same 15-step offset as the last move, so lifting the finger
        // adds no further change.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - 15 * step, 10, 0));
        assertTrue(text(sheet), text(sheet).contains("-1.5"));
        assertTrue(text(grade.findViewById(R.id.tv_exam_total_minus_score)), text(grade.findViewById(R.id.tv_exam_total_minus_score)).contains("扣分(1.5分)"));
        tap(grade.getRightTextView());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        // The score sheet is sent as JSON in "data" only after the save is confirmed in the
        // dialog.
        com.alibaba.fastjson.JSONObject sheetSent = JSON.parseObject(params(posted("/saveSkillExamResult")).get("data"));
        assertEquals(91L, sheetSent.getLongValue("relOptStudentId"));
        com.alibaba.fastjson.JSONObject row = sheetSent.getJSONArray("itemList").getJSONObject(0).getJSONArray("itemContentList").getJSONObject(0);
        // The dragged deduction goes out as a score of 1.5 with scoreFlag 0, and the screen then
        // closes.
        assertEquals(1.5, row.getDoubleValue("score"), 0.001);
        assertEquals(0, row.getIntValue("scoreFlag"));
        until(grade::isFinishing);
    }
}
