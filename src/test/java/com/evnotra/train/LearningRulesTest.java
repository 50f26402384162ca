/*
 * Drives the training screens under Robolectric against canned server replies, and checks the
 * rules the learning flows keep: the order and locking of study steps, a refused or cancelled
 * sign-up, the sign-in time window, compulsory courses that have not started or have expired,
 * paging after a failed load, and how screens act on error replies. Each test first registers the
 * replies a screen will need. It then opens the activity, mostly with a release bundle from
 * LearningJobsTest, and waits with until for the data to show. Then it taps views and asserts on
 * toasts, recorded requests and the next started intent. Several tests register a second reply
 * between steps, so that a retry, reload or return gets a different answer than the first call
 * did.
 */
package com.evnotra.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.care.CareTestBase;
import com.evnotra.interact.vo.train.TrainItemVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.train.activity.HomeTrainActivity;
import com.evnotra.train.activity.ScanQrCodeActivity;
import com.evnotra.train.activity.TrainMsWebViewActivity;
import com.evnotra.train.adapter.HomeTrainItemsAdapter;
import com.evnotra.train.elective.BeLearningActivity;
import com.evnotra.train.elective.ElectiveActivity;
import com.evnotra.train.obligate.ObligateActivity;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;
import com.evnotra.train.study.TrainCourseStudyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the learning jobs rest on: study-step order and locks, sign-up and its cancelling, sign-in windows, error answers. */
public class LearningRulesTest extends CareTestBase {

    /**
     * Time fields with no braces around them, spliced into a detail object after a comma and
     * before one more field. systemTime comes before startTime, which comes before endTime.
     */
    private static final String TIMES = "\"systemTime\":\"2025-06-01 08:00:00\",\"startTime\":\"2025-07-01 08:00:00\",\"endTime\":\"2030-01-01 08:00:00\"";

    /**
     * The generic findViewById takes its type from this return, so an id whose view is not a
     * TextView throws ClassCastException here.
     */
    private static TextView textView(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void studyStepsFollowTheirWeightAndAFinishedStepUnlocksTheNext() {
        // The steps arrive with weight 3 (key 2, status 0) listed before weight 5 (key 1, status
        // 1). The assertions below need the weight-5 step drawn first, so the screen orders by
        // weight, not by list order or key.
        answer("/trainCourseStudyDetail", ok("{\"courseName\":\"静脉治疗规范\",\"level\":2," + TIMES + ",\"studyRuleRespDTOSList\":["
                + "{\"key\":2,\"name\":\"学习文件\",\"weight\":3,\"status\":0},{\"key\":1,\"name\":\"课前评估\",\"weight\":5,\"status\":1}]}"));
        TrainCourseStudyActivity study = open(TrainCourseStudyActivity.class, LearningJobsTest.release(55));
        ViewGroup steps = study.findViewById(R.id.ll_procedure_wrapper);
        // Two children means both steps were inflated. settle then lets the pending work finish,
        // so the texts read next are final.
        until(() -> steps.getChildCount() == 2);
        settle();
        // pre-evaluation (weight 5) first and done; file learning (weight 3) numbered 2 and open
        String first = text(steps.getChildAt(0)), second = text(steps.getChildAt(1));
        assertTrue(first, first.contains("√") && first.contains("已完成"));
        assertTrue(second, second.contains("学习中") && second.contains("2"));
        // The mask on the second step is hidden because the step before it is finished, so the
        // step is open to tap.
        assertEquals(View.GONE, steps.getChildAt(1).findViewById(R.id.v_mask).getVisibility());
    }

    @Test
    public void aCancelledSignUpIsRefusedOnTheBoardWithoutAskingTheServer() {
        // BOARD's number slot is filled with -1, which the board must show as a cancelled sign-up.
        answer("/trainCourseStudyMiddleDetail", ok(String.format(LearningJobsTest.BOARD, -1)));
        TrainCourseInfoBoardActivity board = open(TrainCourseInfoBoardActivity.class, LearningJobsTest.release(55));
        TextView signUp = textView(board, R.id.tv_sign_up);
        // Waiting for the label proves the detail was applied before the tap. Tapping earlier
        // would test the layout's default state.
        until(() -> "您已取消报名，无法再次报名".contentEquals(signUp.getText()));
        tap(signUp);
        settle();
        assertEquals("您已取消报名，无法再次报名", ShadowToast.getTextOfLatestToast());
        // The refusal is decided on the device: no sign-up request may reach the server.
        assertFalse(wasSent("/signUpCourseOrNot"));
        assertFalse(board.isFinishing());
    }

    @Test
    public void cancellingTheSignUpBeforeTheStartSendsMinusOneAndLeavesTheCourse() {
        answer("/trainCourseStudyDetail", ok(LearningJobsTest.STUDY));
        TrainCourseStudyActivity study = open(TrainCourseStudyActivity.class, LearningJobsTest.release(55));
        View cancel = study.findViewById(R.id.tv_cancel_sign_up);
        until(cancel::hasOnClickListeners); // the detail has come (the button starts visible)
        assertEquals(View.VISIBLE, cancel.getVisibility());
        tap(cancel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; nothing is posted.
        tap(dialog.getBtnNegative());
        assertFalse(wasSent("/signUpCourseOrNot"));

        // The second attempt confirms. The posted type must be -1, and the screen closes with a
        // success toast.
        tap(cancel);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        assertEquals("-1", params(posted("/signUpCourseOrNot")).get("type"));
        until(study::isFinishing);
        assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boardSignInOpensTheScannerOnlyInsideItsWindow() {
        // The %s slot is signStartTime. systemTime and signEndTime are fixed, so each case moves
        // only the start of the window.
        String board = "{\"courseName\":\"院感培训\",\"compulsoryFlag\":0,\"joinLearnFlag\":0,\"trainModel\":1,\"needSignUp\":0,\"needSign\":1,\"signFlag\":0,"
                + "\"systemTime\":\"2025-06-01 08:00:00\",\"signStartTime\":\"%s\",\"signEndTime\":\"2025-06-01 10:00:00\"}";
        // The window opens after systemTime, so the tap is too early. It must toast and start no
        // activity.
        answer("/trainCourseStudyMiddleDetail", ok(String.format(board, "2025-06-01 09:00:00")));
        TrainCourseInfoBoardActivity early = open(TrainCourseInfoBoardActivity.class, LearningJobsTest.release(56));
        until(() -> "院感培训".contentEquals(((TextView) early.findViewById(R.id.tv_course_name)).getText())); // the board has come
        assertEquals(View.VISIBLE, early.findViewById(R.id.ll_need_sign).getVisibility());
        tap(early.findViewById(R.id.tv_sign));
        assertEquals("不在签到时间内，您无法签到", ShadowToast.getTextOfLatestToast());
        assertNull(next(early));

        // The window opens exactly at systemTime. That bound counts as inside, so the scanner
        // opens.
        answer("/trainCourseStudyMiddleDetail", ok(String.format(board, "2025-06-01 08:00:00")));
        TrainCourseInfoBoardActivity inTime = open(TrainCourseInfoBoardActivity.class, LearningJobsTest.release(56));
        until(() -> "院感培训".contentEquals(((TextView) inTime.findViewById(R.id.tv_course_name)).getText())); // the board has come
        assertEquals(View.VISIBLE, inTime.findViewById(R.id.ll_need_sign).getVisibility());
        tap(inTime.findViewById(R.id.tv_sign));
        Intent scan = next(inTime);
        assertEquals(ScanQrCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner gets type 2 and the release id from the bundle, 56 here.
        assertEquals(2, scan.getIntExtra("type", 0));
        assertEquals(56L, scan.getLongExtra("releaseId", 0));
    }

    @Test
    public void compulsoryCoursesNotStartedOrExpiredDoNotOpen() {
        // Row 31 has overdueFlag -1 and a plan start still ahead. Row 32 has overdueFlag 1. Each
        // must be refused with its own toast.
        answer("/searchForCompulsory", ok("{\"result\":[{\"releaseId\":31,\"courseName\":\"院感防控\",\"overdueFlag\":-1,\"planStartTime\":\"2030-01-01 08:00\",\"planEndTime\":\"2031-01-01 08:00\"},"
                + "{\"releaseId\":32,\"courseName\":\"手卫生\",\"overdueFlag\":1,\"planStartTime\":\"2020-01-01 08:00\",\"planEndTime\":\"2021-01-01 08:00\"}]}"));
        ObligateActivity screen = open(ObligateActivity.class, null);
        ListView list = LearningJobsTest.firstTabList(screen, R.id.lv_obligate_plan);
        // The count must exceed the header count plus one, so both course rows are in the adapter
        // before tapping.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        int head = list.getHeaderViewsCount();
        tap(LearningJobsTest.shownRow(list));
        assertEquals("该课程尚未开始，您无法学习", ShadowToast.getTextOfLatestToast());
        // Adapter position head + 1 (the second course) becomes a child index by subtracting the
        // first visible position.
        tap(list.getChildAt(head + 1 - list.getFirstVisiblePosition()));
        assertEquals("该课程已过期，您已无法学习", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }

    @Test
    public void aRefusedStudyPageShowsTheReasonAndStaysOpenForAReload() {
        answer("/trainCourseStudyDetail", fail("500", "课程信息暂不可用"));
        // Built by hand instead of with open, so the controller is kept for the pause and resume
        // below.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TrainCourseStudyActivity.class).putExtras(LearningJobsTest.release(55));
        org.robolectric.android.controller.ActivityController<TrainCourseStudyActivity> screen = org.robolectric.Robolectric.buildActivity(TrainCourseStudyActivity.class, intent).setup();
        TrainCourseStudyActivity study = screen.get();
        until(() -> "课程信息暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        // A failed detail leaves the page open, with the server's message as a toast.
        assertFalse(study.isFinishing());

        answer("/trainCourseStudyDetail", ok(LearningJobsTest.STUDY));
        // Resuming must fetch the detail again. The second registered reply is the one that fills
        // the course name.
        screen.pause().resume();
        until(() -> "静脉治疗规范".contentEquals(textView(study, R.id.tv_course_name).getText()));
    }

    @Test
    public void aRefusedWebLoginShowsTheReasonAndCancelClosesWithoutPosting() {
        answer("/scanCodeLogin", fail("500", "二维码已过期"));
        Bundle code = new Bundle();
        code.putString("sessionId", "web-s2");
        com.evnotra.xiachengwj.activity.LoginWebConfirmActivity confirm = open(com.evnotra.xiachengwj.activity.LoginWebConfirmActivity.class, code);
        tap(confirm.findViewById(R.id.tv_confirm));
        // Confirm posts the session id from the extras, even though the reply will be refused.
        assertEquals("web-s2", params(posted("/scanCodeLogin")).get("sessionId"));
        until(() -> "二维码已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());

        // A fresh confirm screen, where cancel must close at once.
        com.evnotra.xiachengwj.activity.LoginWebConfirmActivity again = open(com.evnotra.xiachengwj.activity.LoginWebConfirmActivity.class, code);
        tap(again.findViewById(R.id.tv_cancel));
        assertTrue(again.isFinishing());
        settle();
        // The count covers every POST of the test: the one refused confirm and nothing from
        // cancel.
        assertEquals(1, sent.stream().filter(r -> "POST".equals(r.getMethod())).count()); // only the refused confirm
    }

    /** A page of n courses named name1..nameN, as the course list endpoints answer. */
    private static String page(String name, int n) {
        // A comma goes before each row but the first. For name "x" and n 3 the rows are x1, x2,
        // x3, with releaseIds 1 to 3.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            rows.append(i > 1 ? "," : "").append("{\"releaseId\":").append(i).append(",\"courseName\":\"").append(name).append(i)
                    .append("\",\"level\":1,\"trainModel\":0,\"lecturerRespDTOList\":[]}");
        }
        return ok("{\"result\":[" + rows + "]}");
    }

    private static String rowText(ListView list, int position) {
        // Asks the adapter for a new row view, so off-screen positions can be read as well as
        // shown ones.
        return text(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void aRefusedElectiveLoadMoreAsksForTheSamePageAgain() throws InterruptedException {
        // Page 2 is refused, while the general reply serves page 1 with 15 courses.
        answer("pageNum=2", fail("500", "请稍后再试"));
        answer("/searchForElective", page("护理课", 15));
        ElectiveActivity screen = open(ElectiveActivity.class, null);
        ListView list = LearningJobsTest.firstTabList(screen, R.id.lv_elective_plan);
        // More than 15 entries means the 15 courses have arrived along with the list's extra rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 15);
        tap(footer(list));
        until(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // Page 2 now answers with three courses for the retry.
        answer("pageNum=2", page("补充课", 3));
        tap(footer(list));
        until(() -> list.getAdapter().getCount() > 16 + list.getHeaderViewsCount());
        // Position headers + 15 is the first row after page 1's 15. Finding the first course of
        // the new reply there shows page 2 was appended in order.
        assertTrue(rowText(list, list.getHeaderViewsCount() + 15), rowText(list, list.getHeaderViewsCount() + 15).contains("补充课1"));
        // After the failure the page number must not have moved on.
        assertFalse("a page was skipped", wasSent("pageNum=3"));
    }

    @Test
    public void learningCoursesReloadFromTheFirstPageOnReturn() throws InterruptedException {
        answer("pageNum=2", page("第二页", 2));
        answer("/searchForElectiveLearn", page("第一页", 10));
        org.robolectric.android.controller.ActivityController<BeLearningActivity> screen = org.robolectric.Robolectric.buildActivity(BeLearningActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.xlv_learning);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // The header and footer count, so that row counts below are in courses: rows + 12 is 10
        // from page 1 plus 2 from page 2.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        tap(footer(list));
        until(() -> list.getAdapter().getCount() == rows + 12);

        // Clearing the recorded requests makes request below find the reload, not the first load.
        sent.clear();
        screen.pause().resume(); // back from a course
        // Returning to the screen restarts paging at page 1.
        assertEquals("1", params(request("/searchForElectiveLearn")).get("pageNum"));
        settle();
        // Only page 1's 10 courses remain, so the reload replaces the list instead of appending to
        // it.
        assertEquals(rows + 10, list.getAdapter().getCount());
    }

    @Test
    public void askingAnExpertWhoseDetailWasRefusedStaysOnThePage() {
        answer("/expertDetail", fail("500", "专家信息暂不可用"));
        Bundle expert = new Bundle();
        expert.putString("expertId", "81");
        com.evnotra.train.expert.ExpertDetailActivity detail = open(com.evnotra.train.expert.ExpertDetailActivity.class, expert);
        // The refused detail must have been asked for and handled before the tap below.
        until(() -> wasSent("/expertDetail"));
        settle();
        tap(detail.findViewById(R.id.rl_sponsor_question));
        // With no detail, asking a question starts nothing and leaves the page open.
        assertNull(next(detail));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aRecycledExamOrCourseRowWithAScoreDropsTheAbsentLabel() {
        HomeTrainActivity home = open(HomeTrainActivity.class, null);
        // Each row's type, content, score and missTrainFlag are filled in per case. doStatus, role
        // and the extend object are fixed.
        String row = "{\"layoutType\":1,\"itemType\":1,\"type\":%d,\"role\":0,\"doStatus\":9,\"content\":\"%s\",\"score\":%d,\"missTrainFlag\":%d,"
                + "\"homePageExtendVO\":{\"viewResult\":1,\"passScore\":60}}";
        for (int type : new int[]{1, 2}) { // an exam, a course
            // The first row is absent (score -1, missTrainFlag 1). The second is scored 85 with
            // missTrainFlag 0.
            List<TrainItemVO> items = JSON.parseArray("[" + String.format(row, type, "院感", -1, 1) + "," + String.format(row, type, "手卫生", 85, 0) + "]", TrainItemVO.class);
            HomeTrainItemsAdapter adapter = new HomeTrainItemsAdapter(home, items);
            ListView list = new ListView(home);
            View absent = adapter.getView(0, null, list);
            assertTrue(text(absent), text(absent).contains("缺考"));
            // the list hands the absent row's view on to the scored row
            String shown = text(adapter.getView(1, absent, list));
            assertTrue(shown, shown.contains("手卫生") && shown.contains("85") && shown.contains("已通过"));
            assertFalse(shown, shown.contains("缺考"));
        }
    }

    @Test
    public void aFileLeftBeforeItsCountedTimeCameIsNotReportedAsStudied() throws Exception {
        // Holds the mock server's reply to the cumulative-time request until the page has been
        // destroyed.
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // The original dispatcher is kept so every request, the held one too, is still answered by
        // it.
        okhttp3.mockwebserver.Dispatcher answering = server.server.getDispatcher();
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest r) throws InterruptedException {
                if (com.evnotra.testing.ServerRule.url(r).contains("/fileStudyCumulativeTime")) {
                    left.await(); // the counted time comes after the user has left
                }
                return answering.dispatch(r);
            }
        });
        // Registered after the swap, yet the reply still comes through the delegate above.
        answer("/fileStudyCumulativeTime", ok("{\"cumulativeTime\":0}"));
        Bundle b = LearningJobsTest.release(55);
        b.putLong("resourceId", 9);
        b.putInt("status", 0);
        // 10 is the watch time the file needs before it counts as studied.
        b.putInt("needWatchTime", 10);
        b.putString("webUrl", "about:blank");
        org.robolectric.android.controller.ActivityController<TrainMsWebViewActivity> page = org.robolectric.Robolectric.buildActivity(TrainMsWebViewActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TrainMsWebViewActivity.class).putExtras(b)).setup();
        // The page is torn down while the time request is still held.
        page.pause().stop().destroy();
        left.countDown();
        // Waits until the held request has been recorded, so its late reply is part of the test.
        request("/fileStudyCumulativeTime");
        settle();
        // Thirty seconds, well past the 10 needed, so any timer the page left behind has had time
        // to fire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        settle();
        // Any study report sent must carry status 1. If none was sent, the loop passes.
        for (okhttp3.mockwebserver.RecordedRequest r : sent) {
            if (com.evnotra.testing.ServerRule.url(r).contains("/studySubjectItem")) {
                assertEquals("1", params(r).get("status"));
            }
        }
    }
}
