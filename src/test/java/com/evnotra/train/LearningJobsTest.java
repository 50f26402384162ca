/*
 * Walks the training section's user jobs end to end under Robolectric. Each test queues server
 * answers by path fragment and opens an entry screen. It then waits for lists or texts to fill,
 * checks the parameters the screen sent, taps a row or button, and checks the next Intent's target
 * class and extras. The helpers here read the first list row either straight from the adapter or
 * as laid out on screen, drive the clock frame by frame for animations, feed a generated QR code
 * to the scanner fragment, and reach lists nested in pager fragments. The ids 7 (nurse) and 3
 * (hospital) are what every screen is expected to send.
 */
package com.evnotra.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import com.evnotra.train.study.CourseHomeworkActivity;
import com.evnotra.train.study.CourseHomeworkDetailActivity;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evnotra.train.activity.HomeTrainActivity;
import com.evnotra.xiachengwj.activity.LoginWebConfirmActivity;
import com.evnotra.train.activity.MainScanQrCodeActivity;
import com.evnotra.train.activity.ExploreTrainActivity;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.train.elective.ElectiveActivity;
import com.evnotra.train.expert.ExpertDetailActivity;
import com.evnotra.train.expert.ExpertListActivity;
import com.evnotra.train.expert.ZwiniActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.evnotra.train.obligate.ObligateActivity;
import com.evnotra.train.exam.TrainExamPlanActivity;
import com.evnotra.train.exam.TrainExamPlanDetailActivity;
import com.evnotra.train.plan.TainPlanDetailActivity;
import com.evnotra.train.plan.TrainPlanActivity;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;
import com.evnotra.train.study.TrainCourseStudyActivity;
import com.evnotra.train.team.TeamTrainDetailActivity;
import com.evnotra.train.team.TeamTrainingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The learning part's jobs, each from its entry screen. */
public class LearningJobsTest extends CareTestBase {

    /**
     * One homework release. Its releaseId 42 is what a tap on the row must pass on, and its
     * content is the text the list shows. The end time lies well after any server time used here.
     */
    private static final String WORK = "{\"releaseId\":42,\"courseName\":\"静脉输液\",\"content\":\"写一份护理记录\","
            + "\"endTime\":\"2030-01-01 10:00:00\",\"trainBusiness\":1,\"status\":0,\"scoreStatus\":0}";

    @Test
    public void j28_handInCourseHomework() {
        answer("/nursetrain/app/homeworkList", ok("[" + WORK + "]"));
        CourseHomeworkActivity screen = open(CourseHomeworkActivity.class, null);
        ListView list = screen.findViewById(R.id.xlv_work);
        // The content text appears only once the list answer has been bound, so this wait stands
        // for the load finishing.
        until(() -> text(list).contains("写一份护理记录"));
        assertEquals("7", params(request("/nursetrain/app/homeworkList")).get("nurseId"));

        // The tap goes to ll_item inside the row as laid out on screen; a view from row() is not
        // attached to the list.
        tap(shownRow(list).findViewById(R.id.ll_item));
        Intent next = next(screen);
        assertEquals(CourseHomeworkDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a long extra, so it is read with getLong, not as a String.
        assertEquals(42L, next.getExtras().getLong("releaseId"));
    }

    @Test
    public void homeworkListShowsTheServersRefusal() {
        // The list request fails with the server's own message, and the screen is expected to show
        // that message as a toast.
        answer("/nursetrain/app/homeworkList", fail("500", "作业列表暂不可用"));
        open(CourseHomeworkActivity.class, null);
        until(() -> "作业列表暂不可用".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Shows the toast came from the answer, not from a screen that never asked.
        assertTrue(wasSent("/nursetrain/app/homeworkList"));
    }

    /** The first row of a list (after its headers), as the list would draw it. */
    static View row(ListView list) {
        // Asks the adapter for the first data position, right after the headers, with no view to
        // reuse. The view is detached, so it suits text checks while taps go through shownRow.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /** The first row of a list as the screen shows it, scrolled into view as a user would. */
    static View shownRow(ListView list) {
        // getChildAt counts only visible children, so the child index is the position minus the
        // first visible position. With one header, position 1 is child 1 when nothing is scrolled,
        // and child 0 once the first visible position is 1.
        list.setSelection(list.getHeaderViewsCount());
        settle();
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * Lets time pass a frame (16 ms) at a time until the condition holds and nothing is left to run, as a device's
     * clock moves on while a view animates (a scroller that reposts itself each frame never ends on a stopped clock).
     */
    static void untilFrames(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round moves the clock 16 ms, runs at most 50 queued tasks, and checks the condition
        // only once the looper is idle. The 50-task cap stops a task that reposts itself from
        // spinning forever within one frame.
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        // The 5 ms real sleep gives the HTTP threads time to post answers. The 8 s wall-clock
        // limit ends in a failure, not a hang.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (looper.isIdle() && condition.getAsBoolean()) {
                return;
            }
        }
        org.junit.Assert.fail("timed out");
    }

    /** Shows the scanner a QR code holding text. */
    static void scan(MainScanQrCodeActivity scan, String text) throws Exception {
        // The capture fragment must already sit in fl_my_container; otherwise the lookup is null
        // and the test fails.
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // Encodes the text as a 200 × 200 matrix, matching the bitmap size, so every pixel maps to
        // one matrix cell.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules become opaque black and the rest opaque white, the contrast a real
                // camera frame would give.
                frame.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Hands the frame straight to the analysis path, so no camera is needed.
        camera.analyze(frame);
    }

    /** The list of the first page fragment inside the screen's first pager fragment (tab "全部"). */
    static ListView firstTabList(FragmentActivity screen, int listId) {
        // Takes the activity's first fragment and then that fragment's first child. Either get(0)
        // throws if the fragments are not added yet, and getView is null before the child has a
        // view.
        Fragment pager = screen.getSupportFragmentManager().getFragments().get(0);
        return pager.getChildFragmentManager().getFragments().get(0).getView().findViewById(listId);
    }

    @Test
    public void j22_trainHomeShowsTodaysItemsAndOpensThem() {
        // One item for today, 50% studied, whose extension carries rcId 77. The server time lies
        // between its start and end times.
        answer("/todoListForToday", ok("[{\"type\":2,\"subType\":2,\"content\":\"心肺复苏选修课\",\"trainModelName\":\"选修\",\"tagName\":\"科级\","
                + "\"startTime\":\"2024-01-01 08:00:00\",\"endTime\":\"2030-01-01 08:00:00\",\"systemTime\":\"2025-06-01 08:00:00\","
                + "\"progress\":0.5,\"homePageExtendVO\":{\"rcId\":77,\"optionType\":0}}]"));
        answer("/banner", ok("[]"));
        HomeTrainActivity home = open(HomeTrainActivity.class, null);
        ListView list = home.findViewById(R.id.lv_home_train);
        // The list holds header views, so data is present only when the count exceeds the header
        // count.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("1", params(request("/todoListForToday")).get("searchType"));
        assertEquals("3", params(request("/banner")).get("hospitalId"));
        String shown = text(row(list));
        // Progress 0.5 must be shown as 已学50%.
        assertTrue(shown, shown.contains("心肺复苏选修课") && shown.contains("已学50%"));

        tap(home.findViewById(R.id.rl_obligatory));
        // next(home) takes this intent, so the next call sees only the one from the row tap.
        assertEquals(ObligateActivity.class.getName(), next(home).getComponent().getClassName());
        tap(shownRow(list));
        Intent board = next(home);
        assertEquals(TrainCourseInfoBoardActivity.class.getName(), board.getComponent().getClassName());
        // The board gets the item's rcId 77 as its releaseId.
        assertEquals(77L, board.getLongExtra("releaseId", 0));
    }

    @Test
    public void j23_scanningAClassCodeSignsInAndOpensTheCourse() throws Exception {
        // The sign-in answer names release 88, which the course board must then open.
        answer("/scanCodeSignIn", ok("{\"releaseId\":88}"));
        MainScanQrCodeActivity scan = open(MainScanQrCodeActivity.class, null);
        // Type 1 marks a class sign-in code, with the relation id and key the screen must post
        // back.
        scan(scan, "{\"type\":1,\"relationId\":88,\"key\":\"k1\"}");

        Map<String, String> sent = params(posted("/scanCodeSignIn"));
        assertEquals("88", sent.get("relationId"));
        assertEquals("1", sent.get("type"));
        assertEquals("k1", sent.get("key"));
        // studentId is the logged-in nurse id 7, not a value from the code.
        assertEquals("7", sent.get("studentId"));
        // The scanner finishes only after the answer, and only then has the board intent been
        // started.
        until(scan::isFinishing);
        Intent board = next(scan);
        assertEquals(TrainCourseInfoBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(88L, board.getLongExtra("releaseId", 0));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void j23_scanningAWebLoginCodeAsksAndConfirmsTheLogin() throws Exception {
        answer("/scanCodeLogin", ok("{}"));
        MainScanQrCodeActivity scan = open(MainScanQrCodeActivity.class, null);
        // Type 5 holds another JSON document as a string in content; the session id is read from
        // that inner document.
        scan(scan, "{\"type\":5,\"content\":\"{\\\"sessionId\\\":\\\"web-s1\\\"}\"}");
        // No answer is awaited before this: the scanner opens the confirm screen and finishes
        // straight away, and the login post is checked only after the confirm tap.
        Intent toConfirm = next(scan);
        assertEquals(LoginWebConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertTrue(scan.isFinishing());

        // Built from the scanner's intent, so the confirm screen receives the session id it will
        // post.
        LoginWebConfirmActivity confirm = org.robolectric.Robolectric.buildActivity(LoginWebConfirmActivity.class, toConfirm).setup().get();
        assertTrue(text(confirm.findViewById(android.R.id.content)).contains("确认在网页上登录"));
        tap(confirm.findViewById(R.id.tv_confirm));
        Map<String, String> sent = params(posted("/scanCodeLogin"));
        // The session id comes from the scanned code and userId from the logged-in nurse.
        assertEquals("web-s1", sent.get("sessionId"));
        assertEquals("7", sent.get("userId"));
        until(confirm::isFinishing);
    }

    @Test
    public void j24_compulsoryCoursesListedAndOpened() {
        // One compulsory course, 50% studied, with release 31.
        answer("/searchForCompulsory", ok("{\"result\":[{\"releaseId\":31,\"courseName\":\"院感防控\",\"level\":2,\"overdueFlag\":0,\"progress\":0.5,"
                + "\"planStartTime\":\"2024-01-01 08:00\",\"planEndTime\":\"2030-01-01 08:00\"}]}"));
        ObligateActivity screen = open(ObligateActivity.class, null);
        // The list lives two fragment levels down, in the first page of the first pager fragment.
        ListView list = firstTabList(screen, R.id.lv_obligate_plan);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        String shown = text(row(list));
        assertTrue(shown, shown.contains("院感防控") && shown.contains("已学50"));
        // The request is matched by its level=0 query fragment, and queryType 1 must go with it.
        assertEquals("1", params(request("level=0")).get("queryType"));

        tap(shownRow(list));
        Intent board = next(screen);
        assertEquals(TrainCourseInfoBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(31L, board.getLongExtra("releaseId", 0));
    }

    @Test
    public void j25_electiveCoursesListedWithSignUpStateAndOpened() {
        // needSignUp 1 together with signUpFlag 0 must show 需申请报名; the lecturer list supplies the
        // name the row also shows.
        answer("/searchForElective", ok("{\"result\":[{\"releaseId\":32,\"courseName\":\"危重症护理\",\"level\":1,\"overdueFlag\":0,\"trainModel\":1,"
                + "\"trainPlace\":\"三楼会议室\",\"needSignUp\":1,\"signUpFlag\":0,\"signUpEndTime\":\"2030-01-01 08:00\","
                + "\"planStartTime\":\"2024-01-01 08:00\",\"planEndTime\":\"2030-01-01 08:00\",\"lecturerRespDTOList\":[{\"name\":\"李老师\"}]}]}"));
        ElectiveActivity screen = open(ElectiveActivity.class, null);
        ListView list = firstTabList(screen, R.id.lv_elective_plan);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        String shown = text(row(list));
        // The row must show the course name, the lecturer and the sign-up state.
        assertTrue(shown, shown.contains("危重症护理") && shown.contains("李老师") && shown.contains("需申请报名"));

        tap(shownRow(list));
        Intent board = next(screen);
        assertEquals(TrainCourseInfoBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(32L, board.getLongExtra("releaseId", 0));
    }

    /** The info board of an elective course that needs sign-up (server time 2025-06-01 08:00). */
    static final String BOARD = "{\"courseName\":\"静脉治疗规范\",\"compulsoryFlag\":0,\"joinLearnFlag\":1,\"trainModel\":1,\"needSignUp\":1,"
            + "\"signUpFlag\":%d,\"signUpEndTime\":\"2030-01-01 08:00:00\",\"level\":2,\"systemTime\":\"2025-06-01 08:00:00\"}";
    /** Its study page: pre-evaluation done, homework open, survey waiting for it, start still ahead (sign-up can be cancelled). */
    static final String STUDY = "{\"courseName\":\"静脉治疗规范\",\"courseId\":9,\"contentId\":4,\"releaseId\":55,\"compulsoryFlag\":0,\"trainModel\":1,"
            + "\"needSignUp\":1,\"signUpFlag\":1,\"level\":2,\"systemTime\":\"2025-06-01 08:00:00\",\"startTime\":\"2025-07-01 08:00:00\","
            + "\"endTime\":\"2030-01-01 08:00:00\",\"studyRuleRespDTOSList\":[{\"key\":4,\"name\":\"问卷调查\",\"weight\":1,\"status\":0},"
            + "{\"key\":5,\"name\":\"课后作业\",\"weight\":3,\"status\":0},{\"key\":1,\"name\":\"课前评估\",\"weight\":5,\"status\":1}]}";

    static Bundle release(long id) {
        // Screens read the id with getLongExtra, so it is stored as a long; an int would read back
        // as 0.
        Bundle b = new Bundle();
        b.putLong("releaseId", id);
        return b;
    }

    @Test
    public void j26_signUpOnTheBoardThenStudyTheSteps() {
        // signUpFlag 0 before signing up, so the button reads 我要报名.
        answer("/trainCourseStudyMiddleDetail", ok(String.format(BOARD, 0)));
        TrainCourseInfoBoardActivity board = open(TrainCourseInfoBoardActivity.class, release(55));
        TextView signUp = board.findViewById(R.id.tv_sign_up);
        until(() -> "我要报名".contentEquals(signUp.getText()));
        assertEquals("静脉治疗规范", ((TextView) board.findViewById(R.id.tv_course_name)).getText().toString());

        // Queued before the tap. The test expects the board to load its detail again after signing
        // up, and to find signUpFlag 1 then.
        answer("/trainCourseStudyMiddleDetail", ok(String.format(BOARD, 1)));
        tap(signUp);
        Map<String, String> sent = params(posted("/signUpCourseOrNot"));
        assertEquals("55", sent.get("releaseId"));
        assertEquals("1", sent.get("type"));
        // accountName comes from the saved user, not from the course answer.
        assertEquals("王护士", sent.get("accountName"));
        // The board finishes and hands over to the study page with the same release 55.
        until(board::isFinishing);
        Intent toStudy = next(board);
        assertEquals(TrainCourseStudyActivity.class.getName(), toStudy.getComponent().getClassName());
        assertEquals(55L, toStudy.getLongExtra("releaseId", 0));

        answer("/trainCourseStudyDetail", ok(STUDY));
        // Built from the board's intent, so the study page gets releaseId 55.
        TrainCourseStudyActivity study = org.robolectric.Robolectric.buildActivity(TrainCourseStudyActivity.class, toStudy).setup().get();
        android.view.ViewGroup steps = study.findViewById(R.id.ll_procedure_wrapper);
        until(() -> text(steps).contains("去查看"));
        // The rows come in a different order from STUDY's list: pre-evaluation, then homework,
        // then survey. The finished step shows √ and 已完成 instead of a number.
        assertEquals("√|课前评估|已完成  |", text(steps.getChildAt(0)));
        assertEquals("2|课后作业|去查看  |", text(steps.getChildAt(1)));
        // The survey waits on the homework, so it shows a hint and no action.
        assertEquals("3|问卷调查|课后作业完成后开始问卷调查|", text(steps.getChildAt(2)));
        // The finished pre-evaluation opens its test records for courseId 9.
        tap(steps.getChildAt(0).findViewById(R.id.tv_action));
        Intent records = next(study);
        assertEquals(com.evnotra.train.activity.TestRecordsActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(9L, records.getLongExtra("courseId", 0));
        // The open homework opens its detail for the same release 55.
        tap(steps.getChildAt(1).findViewById(R.id.tv_action));
        Intent homework = next(study);
        assertEquals(CourseHomeworkDetailActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals(55L, homework.getLongExtra("releaseId", 0));
    }

    @Test
    public void j35_groupTrainingTabsListGroupsAndOpenOne() throws Exception {
        // Two tab titles make the pager build two pages, each keyed by its tid.
        answer("/trainTeamListTitle", ok("[{\"name\":\"我的培训\",\"tid\":\"1\"},{\"name\":\"全院\",\"tid\":\"2\"}]"));
        answer("/myTrainTeamList", ok("{\"result\":[{\"id\":5,\"title\":\"新护士小组\",\"numMember\":12,\"info\":\"入职第一年\"}]}"));
        TeamTrainingActivity screen = open(TeamTrainingActivity.class, null);
        // Both pages must exist before the first page's list can be looked up.
        until(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        ListView list = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xlv_team_training);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertTrue(text(row(list)).contains("新护士小组|12个学员|入职第一年"));
        // The second tab's tid 2 goes with a trainTeamList request, since the pager builds both
        // pages.
        assertEquals("2", params(request("/trainTeamList?")).get("tid"));

        tap(shownRow(list));
        Intent detail = next(screen);
        assertEquals(TeamTrainDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The group's id 5 travels as groupId.
        assertEquals(5L, detail.getLongExtra("groupId", 0));

        // The server time lies after the start and before the end, so both plan and record count
        // as current.
        String times = "\"timeControll\":0,\"systemTime\":\"2025-06-01 08:00:00\",\"startTime\":\"2025-01-01 08:00:00\",\"endTime\":\"2030-01-01 08:00:00\"";
        answer("/groupDetail", ok("{\"title\":\"新护士小组\",\"manager\":\"张护士长\",\"numMember\":12}"));
        answer("/groupStudyPlan", ok("{\"result\":[{\"title\":\"静脉输液计划\",\"learnModel\":1,\"status\":0," + times + "}]}"));
        answer("/groupStudyRecord", ok("{\"result\":[{\"title\":\"手卫生记录\",\"learnModel\":1,\"status\":2," + times + "}]}"));
        TeamTrainDetailActivity group = org.robolectric.Robolectric.buildActivity(TeamTrainDetailActivity.class, detail).setup().get();
        ListView plans = group.findViewById(R.id.lv_team_plan);
        ListView records = group.findViewById(R.id.lv_team_record);
        // the auto refresh starts 100 ms after the screen shows and pulls its header down and back as time passes
        untilFrames(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > plans.getHeaderViewsCount()
                && records.getAdapter() != null && records.getAdapter().getCount() > records.getHeaderViewsCount());
        // The group id 5 is sent as id when fetching its plans.
        assertEquals("5", params(request("/groupStudyPlan")).get("id"));
        // Plans are read through shownRow and records through row; either way the text must come
        // from the answers.
        assertTrue(text(shownRow(plans)).contains("静脉输液计划"));
        assertTrue(text(row(records)).contains("手卫生记录"));
        assertTrue(text(group.findViewById(R.id.tv_group_manager)).contains("张护士长"));
    }

    @Test
    public void j36_teachingAndAssessmentPlansFromTheTrainHome() {
        answer("/banner", ok("[]"));
        // Plan 21 with level 2, which the row must show as 院级 after the year.
        answer("/planList", ok("{\"result\":[{\"planId\":21,\"planTitle\":\"2025年新护士带教\",\"year\":2025,\"level\":2,\"totalNum\":4,\"unfinishNum\":1}]}"));
        answer("/appTrainPlanList", ok("[{\"planId\":22,\"planTitle\":\"季度技能考核\",\"year\":2025,\"level\":1}]"));
        HomeTrainActivity home = open(HomeTrainActivity.class, null);
        // the grid header, and with it this cell, is added only when the banner request answers
        until(() -> home.findViewById(R.id.ll_cell_train_plan) != null && home.findViewById(R.id.ll_cell_train_plan).isShown());
        tap(home.findViewById(R.id.ll_cell_train_plan));
        // Tapping the cell first sends a service status request; the plan screen opens only after
        // that answers.
        until(() -> wasSent("/valueServiceStatus"));
        Intent toPlans = null;
        // The intent starts asynchronously, so this polls up to 8 s, settling each round. If it
        // never comes, toPlans stays null and the assertion below fails on it.
        for (long end = System.currentTimeMillis() + 8000; toPlans == null && System.currentTimeMillis() < end; ) {
            settle();
            toPlans = next(home);
        }
        assertEquals(TrainPlanActivity.class.getName(), toPlans.getComponent().getClassName());

        TrainPlanActivity plans = org.robolectric.Robolectric.buildActivity(TrainPlanActivity.class, toPlans).setup().get();
        ListView list = plans.findViewById(R.id.lv_plan);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        String shown = text(row(list));
        assertTrue(shown, shown.contains("2025年新护士带教") && shown.contains("2025 | 院级"));
        tap(shownRow(list));
        Intent detail = next(plans);
        assertEquals(TainPlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's planId 21 travels as trainPlanId.
        assertEquals(21L, detail.getLongExtra("trainPlanId", 0));

        TrainExamPlanActivity exams = open(TrainExamPlanActivity.class, null);
        ListView examList = exams.findViewById(R.id.lv_train_plan);
        // This list has no headers, so any item means data has loaded.
        until(() -> examList.getAdapter() != null && examList.getAdapter().getCount() > 0);
        // Exam plans come from the same endpoint but with type 2.
        assertEquals("2", params(request("/appTrainPlanList")).get("type"));
        tap(shownRow(examList));
        Intent examDetail = next(exams);
        assertEquals(TrainExamPlanDetailActivity.class.getName(), examDetail.getComponent().getClassName());
        assertEquals(22L, examDetail.getLongExtra("trainPlanId", 0));
    }

    @Test
    public void j42_findAPublicCourseAndTryToBuyIt_paymentUnpaidKeepsItUnbought() {
        // Library course 61, version 3, priced 9900. The row tap must pass both id and version.
        answer("publicCourseLibrary/list", ok("{\"result\":[{\"classId\":61,\"version\":3,\"uploadType\":1,\"name\":\"压疮护理精讲\","
                + "\"hospitalName\":\"仁和医院\",\"priceNormal\":9900,\"nurseReadNum\":40}]}"));
        // The detail's productId 610 differs from the course id, and the order must be created for
        // the product.
        answer("courseTrade/v2.6.1.1/courseDetail", ok("{\"course\":{\"id\":61,\"name\":\"压疮护理精讲\",\"author\":\"仁和医院\",\"price\":9900,"
                + "\"productId\":610,\"privateBuy\":false,\"ignoreVip\":1,\"systemDate\":\"2025-06-01 08:00:00\",\"remainTime\":\"2025-05-01 08:00:00\"}}"));
        answer("courseTrade/createOrder", ok("{\"id\":701,\"price\":9900,\"pointPrice\":\"0\"}"));
        answer("payment/byOtherPart", ok("{\"tradeToken\":\"{\\\"order_info\\\":\\\"partner=1\\\",\\\"third_pary_sign\\\":\\\"s\\\"}\"}"));
        // Sets the result PayTask gives to unpaid, so the purchase ends without payment.
        PayTask.answer = PayTask.UNPAID;
        Bundle key = new Bundle();
        // The key extra is sent as classSort 3.
        key.putString("key", "3");
        ExploreTrainActivity library = open(ExploreTrainActivity.class, key);
        ListView list = library.findViewById(R.id.xlv_train_course);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("3", params(request("publicCourseLibrary/list")).get("classSort"));
        View row = row(list);
        assertTrue(text(row).contains("压疮护理精讲"));
        // The click is on rl_course inside the row on screen, not on the row itself.
        tap(shownRow(list).findViewById(R.id.rl_course));
        Intent toCourse = next(library);
        assertEquals(TrainCourseBuyActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals(61L, toCourse.getLongExtra("courseId", 0));
        // The version 3 travels as a long extra named courseVersion.
        assertEquals(3L, toCourse.getLongExtra("courseVersion", 0));

        TrainCourseBuyActivity course = org.robolectric.Robolectric.buildActivity(TrainCourseBuyActivity.class, toCourse).setup().get();
        View buy = course.findViewById(R.id.ll_buy_train_wrapper);
        TextView tip = course.findViewById(R.id.tv_buy_tip);
        // The buy bar shows only after the detail has loaded and marked the course as not bought.
        until(() -> buy.getVisibility() == View.VISIBLE && "购买课程".equals(tip.getText().toString()));
        tap(buy);
        // commodityId is productId 610, not course id 61.
        assertEquals("610", params(posted("courseTrade/createOrder")).get("commodityId"));
        // The pay sheet is added by tag to the platform FragmentManager, not the support one.
        until(() -> course.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null);
        tap(course.getFragmentManager().findFragmentByTag("PAY_FRAGMENT").getView().findViewById(R.id.tv_pay_alipay));
        // The order id 701 from createOrder is what payment asks for.
        assertEquals("701", params(posted("payment/byOtherPart")).get("orderId"));
        // An unpaid result shows the 取消支付 toast.
        until(() -> "取消支付".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        settle();
        // After a cancelled payment the buy bar stays and the evaluate area stays hidden: the
        // course is still not bought.
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.ll_evaluate).getVisibility());
    }

    @Test
    public void j43_expertTeamAndExpertListThroughTheirRoutes() {
        // Team 8 with two experts. The second has only a long name, to test how its row lays out.
        answer("/zwDescr", ok("{\"id\":8,\"name\":\"造往你讲课\",\"fansNum\":30,\"attentionState\":false,"
                + "\"expertList\":[{\"id\":81,\"name\":\"周教授\",\"title\":\"主任护师\",\"descr\":\"伤口护理\"},{\"id\":82,\"name\":\"欧阳慕容雪\"}]}"));
        // The follow answer turns attention on and raises the fan count to 31.
        answer("/attention", ok("{\"attentionState\":true,\"fansNum\":31}"));
        answer("/expertTeam/v2.5.4/expert", ok("{\"result\":[{\"id\":81,\"name\":\"周教授\",\"title\":\"主任护师\",\"descr\":\"伤口护理\"}]}"));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();

        // Routes by path through ARouter from the application, so the started intent is read from
        // the application's shadow.
        ARouter.getInstance().build("/train/expert/ZwiniActivity").navigation(app);
        Intent toTeam = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ZwiniActivity.class.getName(), toTeam.getComponent().getClassName());
        ZwiniActivity team = org.robolectric.Robolectric.buildActivity(ZwiniActivity.class, toTeam).setup().get();
        TextView follow = team.findViewById(R.id.tv_follow);
        android.view.ViewGroup expertRows = team.findViewById(R.id.ll_expert_container);
        until(() -> text(expertRows).contains("周教授"));
        settle();
        // a long name: the row keeps its 80dp (240 px) and shows the whole name
        TextView longName = expertRows.getChildAt(1).findViewById(R.id.tv);
        assertEquals("欧阳慕容雪", longName.getText().toString());
        assertTrue("row is " + expertRows.getChildAt(1).getWidth() + " px", expertRows.getChildAt(1).getWidth() >= 240);
        assertEquals(0, longName.getLayout().getEllipsisCount(0));
        // Tapping the first expert row opens a card dialog with that expert's name, title and
        // description.
        tap(expertRows.getChildAt(0));
        settle();
        android.app.Dialog card = ((android.app.DialogFragment) team.getFragmentManager().findFragmentByTag("")).getDialog();
        String shown = text(card.findViewById(R.id.tv_name).getRootView());
        assertTrue(shown, shown.contains("周教授|主任护师|伤口护理"));
        // The close button must dismiss the card.
        tap(card.findViewById(R.id.iv_close));
        settle();
        org.junit.Assert.assertFalse(card.isShowing());
        // attentionState false in the team answer gives the unfollowed label.
        assertEquals("+ 关注", follow.getText().toString());
        tap(follow);
        Map<String, String> sent = params(posted("/attention"));
        assertEquals("8", sent.get("expertId"));
        // type 1 with the team's id 8 asks to follow.
        assertEquals("1", sent.get("type"));
        until(() -> "已关注".contentEquals(follow.getText()));
        // The count shown is taken from the follow answer's fansNum, not computed locally.
        assertEquals("31人关注", ((TextView) team.findViewById(R.id.tv_follow_number)).getText().toString());

        ARouter.getInstance().build("/train/expert/ExpertListActivity").navigation(app);
        // Built from the intent the route started, so the list screen gets whatever the route
        // passes.
        ExpertListActivity experts = org.robolectric.Robolectric.buildActivity(ExpertListActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = experts.findViewById(R.id.lv_expert_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertTrue(text(row(list)).contains("主任护师"));
        tap(shownRow(list));
        Intent detail = next(experts);
        assertEquals(ExpertDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Unlike the other ids in this class, expertId is passed as the String "81", not as a
        // long.
        assertEquals("81", detail.getStringExtra("expertId"));
    }
}
