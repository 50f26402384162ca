/*
 * Walks the exam screens end to end under Robolectric. The tests cover a course exercise with its
 * performance and review pages, a timed exam through notice, questions and answer sheet, and past
 * exam records with their report and error analysis. They also cover skill-exam notes and scoring
 * rules, the mistakes collection, a simulated exercise and its ranking. Each test registers canned
 * replies, opens the entry activity and checks the parameters of the request it sends. Robolectric
 * does not launch started activities, so each next screen is built from the intent the previous
 * one started. Results sent back between screens are delivered by hand through onNewIntent or
 * receiveResult. The static helpers find list rows by their text: rows and row build views from
 * the adapter, while onScreen and choose look only at laid-out children.
 */
package com.evnotra.train.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evnotra.care.CareTestBase;
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.interact.vo.train.AppUserPracticeRespDTO;
import com.evnotra.train.R;
import com.evnotra.train.simulate.activity.SimulateExerciseRankingListActivity;

import org.junit.Test;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exams jobs J27, J29-J33, each from its entry screen (session: CareTestBase); J33: the exercise, then the ranking; J37: the QR screen. */
public class ExamJobsTest extends CareTestBase {

    /**
     * A Long is stored with putLong. Any other value is cast to String, so null is stored as a
     * null string and any other type throws ClassCastException.
     */
    private static Bundle extras(String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Long) b.putLong(key, (Long) value);
        else b.putString(key, (String) value);
        return b;
    }

    /** The text of every row the list's adapter gives, in order. */
    static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // A list with no adapter yet gives an empty string instead of failing.
        if (lv.getAdapter() != null) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter, so rows scrolled out of view are
                // included too.
                sb.append(text(lv.getAdapter().getView(i, null, lv)));
            }
        }
        return sb.toString();
    }

    @Test
    public void j27_doCourseExerciseThenPerformanceAndReview() {
        // the second question is a fill-in that comes without items: its one blank place is made from fillBlankNum
        answer("coursePaper", ok("{\"id\":301,\"token\":\"ct\",\"examQuestionRespList\":[{\"id\":401,\"no\":\"1\",\"type\":1,\"name\":\"洗手的第一步是？\","
                + "\"examQuestionItemRespList\":[{\"id\":411,\"no\":\"A\",\"hiddenNo\":1,\"name\":\"湿润双手\"},{\"id\":412,\"no\":\"B\",\"hiddenNo\":2,\"name\":\"擦干\"}]},"
                + "{\"id\":402,\"no\":\"2\",\"type\":4,\"fillBlankNum\":1,\"name\":\"洗手法共有___步\"}]}"));
        answer("submitTestPaper", ok("{\"paperRecordId\":901,\"remainExamCount\":2}"));
        answer("getPaperRecordDetail", ok("{\"total\":2,\"successCount\":1,\"failCount\":1,\"score\":50,\"pass\":true,\"exerciseAnswerRespDTOList\":["
                + "{\"no\":\"1\",\"name\":\"洗手的第一步是？\",\"type\":1,\"correct\":true,\"exerciseItemRespDTOList\":[{\"no\":\"A\",\"name\":\"湿润双手\",\"selected\":true},{\"no\":\"B\",\"name\":\"擦干\"}]},"
                + "{\"no\":\"2\",\"name\":\"洗手法共有___步\",\"type\":4,\"correct\":false}]}"));
        Bundle b = extras("courseId", 5L);
        b.putLong("contentId", 6L);
        b.putLong("releaseId", 66L);
        b.putString("courseName", "手卫生");
        Activity test = open(DoTestActivity.class, b);
        // The paper request carries the release and content ids from the extras.
        Map<String, String> p = params(request("coursePaper"));
        assertEquals("66", p.get("releaseId"));
        assertEquals("6", p.get("contentId"));
        until(() -> text(test.getWindow().getDecorView()).contains("洗手的第一步是？"));
        choose(test, "湿润双手");
        tap(test.findViewById(R.id.tv_next_question));
        // Moves the main looper one second ahead so the switch to the next question completes
        // before the screen is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // fillBlankNum 1 gives exactly one labelled blank place for the fill-in.
        assertTrue(text(test.getWindow().getDecorView()).contains("第1处答案"));
        android.widget.EditText blank = test.findViewById(R.id.et_blank_text);
        assertTrue(blank.isShown());
        blank.setText("七");
        tap(test.findViewById(R.id.tv_submit_answers));
        tap(((com.evnotra.nurse.ui.view.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getBtnPositive());
        // The answers are posted as one JSON string in the data parameter.
        com.alibaba.fastjson.JSONObject data = JSON.parseObject(params(posted("submitTestPaper")).get("data"));
        assertEquals(301, data.getLongValue("paperId"));
        assertEquals(66, data.getLongValue("releaseId"));
        // A choice answer is the chosen item's hiddenNo: the first option, hiddenNo 1, gives 1.
        assertEquals(1, data.getJSONArray("examQuestion").getJSONObject(0).getIntValue("answer"));
        // Blank answers go as a JSON array of strings, one per place.
        assertEquals("[\"七\"]", data.getJSONArray("examQuestion").getJSONObject(1).getString("fillBlankAnswer"));
        until(test::isFinishing);
        Intent toPerformance = next(test);
        assertEquals(TestPerformanceActivity.class.getName(), toPerformance.getComponent().getClassName());
        assertEquals(901L, toPerformance.getLongExtra("paperRecordId", 0));

        Activity performance = org.robolectric.Robolectric.buildActivity(TestPerformanceActivity.class, toPerformance).setup().get();
        assertEquals("901", params(request("getPaperRecordDetail")).get("id"));
        until(() -> text(performance.getWindow().getDecorView()).contains("测验合格"));
        android.widget.GridView numbers = performance.findViewById(R.id.gv_test_report);
        // Equal tops mean the numbers sit side by side in one row, not stacked.
        assertEquals(onScreen(numbers, "1").getTop(), onScreen(numbers, "2").getTop()); // one row, several columns
        tap(onScreen(numbers, "2").findViewById(R.id.tv_number_checkbox));
        Intent toAnalysis = next(performance);
        assertEquals(ReviewTestAnalysisActivity.class.getName(), toAnalysis.getComponent().getClassName());
        // Number 2 opens the analysis at position 1, since positions count from 0.
        assertEquals(1, toAnalysis.getIntExtra("currentPosition", -1));
        tap(performance.findViewById(R.id.btn_test_report_all));
        Intent toReview = next(performance);
        Activity review = org.robolectric.Robolectric.buildActivity(ReviewTestActivity.class, toReview).setup().get();
        assertEquals("A.湿润双手|B.擦干|", rows(review.findViewById(R.id.lv_choices)));
    }

    @Test
    public void j27_reviewCourseExerciseAndItsAnswerSheet() {
        // Two answered questions; the second is wrong, which drives the sheet colours below.
        AccountPaperAnswerRespVO paper = JSON.parseObject("{\"total\":2,\"successCount\":1,\"failCount\":1,\"exerciseAnswerRespDTOList\":["
                + "{\"no\":\"1\",\"name\":\"洗手的第一步是？\",\"type\":1,\"correct\":true,\"exerciseItemRespDTOList\":[{\"no\":\"A\",\"name\":\"湿润双手\",\"selected\":true},{\"no\":\"B\",\"name\":\"擦干\"}]},"
                + "{\"no\":\"2\",\"name\":\"测血压前应静坐几分钟？\",\"type\":1,\"correct\":false,\"exerciseItemRespDTOList\":[{\"no\":\"A\",\"name\":\"1分钟\",\"selected\":true},{\"no\":\"B\",\"name\":\"5分钟\"}]}]}",
                AccountPaperAnswerRespVO.class);
        Bundle b = new Bundle();
        b.putSerializable("accountPaperAnswerRespVO", paper);
        Activity review = open(ReviewTestActivity.class, b);
        ListView choices = review.findViewById(R.id.lv_choices);
        assertTrue(text(review.getWindow().getDecorView()).contains("洗手的第一步是？"));
        assertEquals("A.湿润双手|B.擦干|", rows(choices));

        // the answer sheet opened from the review: right green, wrong red; a number goes back to the review
        tap(review.findViewById(R.id.tv_answer_sheet));
        Intent toSheet = next(review);
        assertEquals(ReviewTestAnswerSheetActivity.class.getName(), toSheet.getComponent().getClassName());
        Activity sheet = org.robolectric.Robolectric.buildActivity(ReviewTestAnswerSheetActivity.class, toSheet).setup().get();
        android.widget.GridView grid = sheet.findViewById(R.id.gv_question_numbers);
        assertEquals(onScreen(grid, "1").getTop(), onScreen(grid, "2").getTop());
        android.widget.TextView first = onScreen(grid, "1").findViewById(R.id.tv_number_checkbox);
        android.widget.TextView second = onScreen(grid, "2").findViewById(R.id.tv_number_checkbox);
        // Colours come from the answer's correct flag: green resource for right, red for wrong.
        assertEquals(sheet.getResources().getColor(R.color.exam_sheet_right), first.getCurrentTextColor());
        assertEquals(sheet.getResources().getColor(R.color.exam_sheet_wrong), second.getCurrentTextColor());
        tap(second);
        Intent back = next(sheet);
        assertEquals(ReviewTestActivity.class.getName(), back.getComponent().getClassName());
        // Tapping number 2 returns index 1 to the review and closes the sheet.
        assertEquals(1, back.getIntExtra("backViewIndex", -1));
        assertTrue(sheet.isFinishing());

        // the review (singleTask) takes the chosen question
        ((ReviewTestActivity) review).onNewIntent(back);
        assertTrue(text(review.getWindow().getDecorView()).contains("测血压前应静坐几分钟？"));
        assertEquals("A.1分钟|B.5分钟|", rows(choices));
    }

    @Test
    public void j27_aPaperWithoutAQuestionListShowsItIsEmpty() {
        // a paper handed over without its question list
        Bundle b = new Bundle();
        // A paper with every field unset, so its question list is missing.
        b.putSerializable("accountPaperAnswerRespVO", new AccountPaperAnswerRespVO());
        Activity review = open(ReviewTestActivity.class, b);
        assertEquals("该试卷题目为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With no questions, the next button stays unclickable.
        assertFalse(review.findViewById(R.id.tv_next_question).isClickable());

        // the analysis given such papers shows both pages empty
        b = new Bundle();
        b.putSerializable("examAllPaperAnswerRespVO", new AccountPaperAnswerRespVO());
        b.putSerializable("examErrorPaperAnswerRespVO", new AccountPaperAnswerRespVO());
        Activity analysis = open(ReviewTestAnalysisActivity.class, b);
        settle();
        // Both pages are empty here, so the error page shows that there are no errors.
        assertTrue(text(analysis.getWindow().getDecorView()).contains("您没有错题"));
    }

    /** The row of the list (built by its adapter) whose text contains s. */
    static android.view.View row(ListView lv, String s) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            android.view.View v = lv.getAdapter().getView(i, null, lv);
            if (text(v).contains(s)) return v;
        }
        // The failure message lists every row's text to show what was there.
        throw new AssertionError("no row with " + s + " in " + rows(lv));
    }

    /** A theory paper of two questions (single choice, multiple choice) released as 41 to student 31. */
    static final String PAPER = "{\"id\":501,\"releasePaperId\":41,\"name\":\"基础理论\",\"duration\":60,\"leaveTime\":3,\"token\":\"tk\",\"serialNum\":9,\"examQuestionRespList\":["
            + "{\"id\":601,\"no\":\"1\",\"type\":1,\"name\":\"洗手的第一步是？\",\"examQuestionItemRespList\":[{\"id\":701,\"no\":\"A\",\"hiddenNo\":1,\"name\":\"擦干\"},{\"id\":702,\"no\":\"B\",\"hiddenNo\":2,\"name\":\"湿润双手\"}]},"
            + "{\"id\":602,\"no\":\"2\",\"type\":2,\"name\":\"无菌操作包括？\",\"examQuestionItemRespList\":[{\"id\":711,\"no\":\"A\",\"hiddenNo\":1,\"name\":\"戴口罩\"},{\"id\":712,\"no\":\"B\",\"hiddenNo\":2,\"name\":\"跨越无菌区\"},{\"id\":713,\"no\":\"C\",\"hiddenNo\":4,\"name\":\"洗手\"}]}]}";

    /** Taps the option of the question on screen whose text contains s. */
    static void choose(Activity exam, String s) {
        tap(onScreen(exam.findViewById(R.id.lv_choices), s));
    }

    /** The row on screen (laid out by the list) whose text contains s. */
    static android.view.View onScreen(android.widget.AbsListView lv, String s) {
        // Lets the list lay out its children. Only those children are searched, so a row out of
        // view is not found.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (text(lv.getChildAt(i)).contains(s)) return lv.getChildAt(i);
        }
        throw new AssertionError("no row with " + s + " on screen");
    }

    @Test
    public void j29_takeExamInstructionsQuestionsAnswerSheetHandIn() {
        // All plan times are set from now, one hour before to one day after, so the exam is open
        // whenever the test runs.
        long now = System.currentTimeMillis();
        answer("systemTime", ok("\"" + now + "\""));
        answer("releaseStudent/v4.2.9", ok("{\"result\":[{\"id\":31,\"releasePaperId\":41,\"releasePaperName\":\"基础理论\",\"examType\":0,\"signIn\":1,\"scanSignIn\":0,\"level\":2,"
                + "\"planStartTime\":" + (now - 3600000) + ",\"planEndTime\":" + (now + 86400000) + "}]}"));
        answer("exam/v2.1.2/notice", ok("{\"canExam\":true,\"duration\":60,\"totalScore\":100,\"passScore\":60,\"retakeTime\":1,\"gainCredit\":\"2\",\"leaveTime\":3,\"signIn\":1,\"scanSignIn\":0,"
                + "\"planStartTime\":" + (now - 3600000) + ",\"planEndTime\":" + (now + 86400000) + ",\"systemDate\":" + now + "}"));
        answer("v2.6.2.1/paper", ok(PAPER));
        answer("exam/v2.6.2/paper", ok("{\"viewResult\":1,\"publishResultType\":0,\"releasePaperId\":41,\"releaseStudentId\":31,\"score\":100,\"pass\":true,\"total\":2,\"successCount\":2,"
                + "\"examQuestionAnswerRespList\":[{\"id\":601,\"no\":\"1\",\"type\":1,\"result\":true,\"rightAnswer\":2},{\"id\":602,\"no\":\"2\",\"type\":2,\"result\":true,\"rightAnswer\":5}]}"));

        Activity home = open(HomeExamnationActivity.class, null);
        // The entry list asks with queryType 0.
        assertEquals("0", params(request("releaseStudent/v4.2.9")).get("queryType"));
        ListView todo = home.findViewById(R.id.lv_not_examnation);
        until(() -> rows(todo).contains("基础理论"));
        // The tap goes to the theory area inside the row, not the row itself.
        tap(onScreen(todo, "基础理论").findViewById(R.id.fl_layout_not_theory));
        Intent toNotice = next(home);
        assertEquals(ExamInstructionsActivity.class.getName(), toNotice.getComponent().getClassName());

        Activity notice = org.robolectric.Robolectric.buildActivity(ExamInstructionsActivity.class, toNotice).setup().get();
        Map<String, String> p = params(request("exam/v2.1.2/notice"));
        assertEquals("41", p.get("releasePaperId"));
        assertEquals("31", p.get("releaseStudentId"));
        android.widget.TextView start = notice.findViewById(R.id.btn_start_test);
        // The start button gets its label only after the notice reply arrives.
        until(() -> "开始考试".equals(start.getText().toString()));
        tap(start);
        Intent toExam = next(notice);
        assertEquals(DoExaminationActivity.class.getName(), toExam.getComponent().getClassName());

        Activity exam = org.robolectric.Robolectric.buildActivity(DoExaminationActivity.class, toExam).setup().get();
        assertEquals("31", params(request("v2.6.2.1/paper")).get("releaseStudentId"));
        until(() -> text(exam.getWindow().getDecorView()).contains("洗手的第一步是？"));
        // The second option, hiddenNo 2, so the first question's answer is posted as 2.
        choose(exam, "湿润双手");
        tap(exam.findViewById(R.id.tv_next_question));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(text(exam.getWindow().getDecorView()).contains("无菌操作包括？"));
        // The first and third options, hiddenNo 1 + 4, so the second question's answer is 5.
        choose(exam, "戴口罩");
        choose(exam, "洗手");

        // the answer sheet: both answered (white numbers); handing in there goes back with 808
        tap(exam.findViewById(R.id.tv_answer_sheet));
        Intent toSheet = next(exam);
        assertEquals(AnswerSheetActivity.class.getName(), toSheet.getComponent().getClassName());
        Activity sheet = org.robolectric.Robolectric.buildActivity(AnswerSheetActivity.class, toSheet).setup().get();
        android.widget.GridView grid = sheet.findViewById(R.id.gv_question_numbers);
        // The adapter's numbers are white when every question has an answer.
        for (int i = 0; i < 2; i++) {
            android.widget.TextView no = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_question_no);
            assertEquals(sheet.getResources().getColor(R.color.white), no.getCurrentTextColor());
        }
        assertEquals(onScreen(grid, "1").getTop(), onScreen(grid, "2").getTop());
        tap(onScreen(grid, "1").findViewById(R.id.fl_press));
        Intent back = next(sheet);
        // Number 1 goes back with index 0, and the exam must show the first question again.
        assertEquals(0, back.getIntExtra("backViewIndex", -1));
        ((DoExaminationActivity) exam).onNewIntent(back);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(text(exam.getWindow().getDecorView()).contains("洗手的第一步是？"));
        tap(sheet.findViewById(R.id.tv_submit_answers));
        tap(((com.evnotra.nurse.ui.view.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getBtnPositive());
        // Confirming on the sheet ends it with result code 808. That code is passed on to the
        // exam, which then posts the paper.
        assertEquals(808, shadowOf(sheet).getResultCode());
        shadowOf(exam).receiveResult(toSheet, 808, null);

        com.alibaba.fastjson.JSONObject data = JSON.parseObject(params(posted("exam/v2.6.2/paper")).get("data"));
        // The posted paper carries commitType 4 and the paper, release and student ids with the
        // paper's token.
        assertEquals(4, data.getIntValue("commitType"));
        assertEquals(501, data.getLongValue("paperId"));
        assertEquals(41, data.getLongValue("releasePaperId"));
        assertEquals(31, data.getLongValue("releaseStudentId"));
        assertEquals("tk", data.getString("token"));
        assertEquals(2, data.getJSONArray("examQuestion").getJSONObject(0).getIntValue("answer"));
        // The multiple-choice entry lists all three item ids of the question, while answer holds
        // the summed hiddenNos, 5.
        assertEquals("711,712,713", data.getJSONArray("examQuestion").getJSONObject(1).getString("examQuestionItem"));
        assertEquals(5, data.getJSONArray("examQuestion").getJSONObject(1).getIntValue("answer"));
        until(() -> exam.isFinishing());
        Intent report = next(exam);
        assertEquals(ExamReportActivity.class.getName(), report.getComponent().getClassName());
        // The exam closes and opens the report with the submit reply's score.
        assertEquals(100.0, ((com.evnotra.interact.vo.train.ExamPaperAnswerRespVO) report.getSerializableExtra("examPaperAnswerRespVO")).getScore(), 0);
    }

    @Test
    public void j30_reviewFinishedExamRecordsReportAnalysis() {
        // One earlier record, failed with 50, and one retake left. These give the summary text
        // checked below.
        answer("exam/v2.2.7/record", ok("{\"lastPass\":false,\"lastScore\":50,\"releasePaperId\":41,\"releaseStudentId\":31,\"publishResultType\":0,\"publishResultStatus\":9,"
                + "\"remainExamCount\":1,\"showExamButton\":1,\"hospitalRanking\":\"12\",\"deptRanking\":\"3\",\"viewResult\":1,"
                + "\"recordList\":[{\"id\":801,\"answerTime\":\"2026-12-01 09:00\",\"score\":50,\"pass\":false}]}"));
        // a paper of 60 questions: the second (id 1201) is the one answered wrong
        StringBuilder more = new StringBuilder();
        // Questions 3 to 60, all right, with ids 1203 to 1260, making the 60 numbers on the
        // report.
        for (int i = 3; i <= 60; i++) {
            more.append(",{\"id\":").append(1200 + i).append(",\"no\":\"").append(i).append("\",\"type\":1,\"name\":\"第").append(i)
                    .append("题\",\"correct\":true,\"result\":true,\"examQuestionItemAnswerRespList\":[{\"no\":\"A\",\"name\":\"对\",\"selected\":true,\"result\":true}]}");
        }
        // useTime 754 seconds shows as 00:12:34 (12 × 60 + 34).
        answer("recordDetail", ok("{\"score\":50,\"pass\":false,\"successCount\":59,\"failCount\":1,\"useTime\":754,\"viewAnswer\":true,\"examQuestionAnswerRespList\":["
                + "{\"id\":601,\"no\":\"1\",\"type\":1,\"name\":\"洗手的第一步是？\",\"correct\":true,\"result\":true,\"examQuestionItemAnswerRespList\":[{\"no\":\"A\",\"name\":\"擦干\"},{\"no\":\"B\",\"name\":\"湿润双手\",\"selected\":true,\"result\":true}]},"
                + "{\"id\":1201,\"no\":\"2\",\"type\":1,\"name\":\"测血压前应静坐几分钟？\",\"correct\":false,\"examQuestionItemAnswerRespList\":[{\"no\":\"A\",\"name\":\"1分钟\",\"selected\":true},{\"no\":\"B\",\"name\":\"5分钟\",\"result\":true}]}"
                + more + "]}"));
        Activity records = open(ExamRecordsActivity.class, extras("releasePaperId", 41L));
        Map<String, String> p = params(request("exam/v2.2.7/record"));
        assertEquals("41", p.get("releasePaperId"));
        // accountId 7 is the logged-in user's, not from the extras.
        assertEquals("7", p.get("accountId"));
        ListView list = records.findViewById(R.id.exam_records_list);
        until(() -> list.getAdapter() != null);
        String shown = text(records.getWindow().getDecorView());
        // The score shows with one decimal, and the retake count comes from remainExamCount.
        assertTrue(shown, shown.contains("50.0") && shown.contains("不合格") && shown.contains("（1次重考机会）") && shown.contains("12"));
        tapRow(list, 0);
        Intent toReport = next(records);
        assertEquals(ExamReportActivity.class.getName(), toReport.getComponent().getClassName());

        Activity report = org.robolectric.Robolectric.buildActivity(ExamReportActivity.class, toReport).setup().get();
        p = params(request("recordDetail"));
        assertEquals("801", p.get("id"));
        // The detail request joins the record's id with the record reply's releaseStudentId.
        assertEquals("31", p.get("releaseStudentId"));
        until(() -> text(report.getWindow().getDecorView()).contains("总用时：00:12:34"));
        assertTrue(text(report.getWindow().getDecorView()).contains("考试不合格"));
        android.widget.GridView numbers = report.findViewById(R.id.gv_exam_report);
        assertEquals(onScreen(numbers, "1").getTop(), onScreen(numbers, "2").getTop());
        // below the 60 numbers, 错题分析 is still in the window and opens the review
        assertEquals(60, numbers.getAdapter().getCount());
        tap(report.findViewById(R.id.btn_report_error));
        Intent toErrors = next(report);
        assertEquals(ReviewExaminationAnalysisActivity.class.getName(), toErrors.getComponent().getClassName());
        assertEquals("错题分析", toErrors.getStringExtra("titleName"));
        // there, 纠错 on the wrong question reports that question's own id
        ReviewExaminationAnalysisActivity errors = org.robolectric.Robolectric.buildActivity(ReviewExaminationAnalysisActivity.class, toErrors).setup().get();
        // The first fragment holds the questions; next moves it to the wrong question.
        android.view.View first = errors.getSupportFragmentManager().getFragments().get(0).getView();
        tap(first.findViewById(R.id.tv_next_question));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(text(first).contains("测血压前应静坐几分钟？"));
        // The error-report action sits in the choice list and may need scrolling into view before
        // the tap.
        tap(scrolledTo(onScreen(first.findViewById(R.id.lv_choices), "纠错").findViewById(R.id.tv_find_error)));
        android.view.View figureOut = shadowOf(errors.getApplication()).getLatestPopupWindow().getContentView();
        tap(figureOut.findViewById(R.id.ll_type1));
        tap(figureOut.findViewById(R.id.tv_submit));
        // The report names the wrong question's own id, 1201, not its position or number.
        assertEquals("1201", params(posted("findErrorFromMc")).get("publicExerciseId"));
        tap(onScreen(numbers, "2").findViewById(R.id.tv_number_checkbox));
        Intent toAnalysis = next(report);
        assertEquals(ReviewExaminationAnalysisActivity.class.getName(), toAnalysis.getComponent().getClassName());
        // Tapping number 2 opens the analysis at position 1.
        assertEquals(1, toAnalysis.getIntExtra("currentPosition", -1));

        // the analysis: the first tab at the tapped question, with both answers labelled; only the wrong one on the second
        ReviewExaminationAnalysisActivity analysis = org.robolectric.Robolectric.buildActivity(ReviewExaminationAnalysisActivity.class, toAnalysis).setup().get();
        // Switches to the wrong-answers tab, so both tab fragments exist when read.
        tap(analysis.findViewById(R.id.tv_error_review));
        settle();
        java.util.List<android.support.v4.app.Fragment> tabs = analysis.getSupportFragmentManager().getFragments();
        String all = text(tabs.get(0).getView());
        // The first tab stays at the tapped question and shows both the given and the right option
        // letter.
        assertTrue(all, all.contains("测血压前应静坐几分钟？") && all.contains("你的答案：|A|") && all.contains("正确答案：|B|"));
        String wrong = text(tabs.get(1).getView());
        // The second tab holds only questions answered wrong.
        assertTrue(wrong, wrong.contains("测血压前应静坐几分钟？") && !wrong.contains("洗手的第一步是？"));
    }

    @Test
    public void j31_skillExamNotesThenScoringRules() {
        answer("optExamNotes", ok("{\"name\":\"静脉输液操作考核\",\"examPlace\":\"示教室2\",\"totalScore\":100,\"passScore\":80,"
                + "\"duration\":30,\"gainCredit\":2,\"viewAnswer\":1,\"optScoreId\":99}"));
        Activity a = open(ExamInstructionForOperateActivity.class, extras("id", 21L));
        RecordedRequest r = request("optExamNotes");
        until(() -> text(a.getWindow().getDecorView()).contains("示教室2"));
        Map<String, String> p = params(r);
        // relOptStudentId comes from the id extra; nurseId and hospitalId come from the session.
        assertEquals("21", p.get("relOptStudentId"));
        assertEquals("7", p.get("nurseId"));
        assertEquals("3", p.get("hospitalId"));
        String shown = text(a.getWindow().getDecorView());
        // Scores show with one decimal and the unit, and the duration in minutes.
        assertTrue(shown, shown.contains("100.0分") && shown.contains("80.0分") && shown.contains("30分钟"));

        answer("skillExamScoreRules", ok("{\"name\":\"静脉输液\",\"itemList\":[{\"id\":1,\"name\":\"操作前准备\",\"contentList\":["
                + "{\"id\":11,\"content\":\"核对医嘱\",\"score\":5,\"scoreFlag\":0,\"contentChildList\":[{\"id\":111,\"parentId\":11,\"content\":\"未核对姓名\",\"score\":2,\"scoreFlag\":0}]}]}]}"));
        tap(a.findViewById(R.id.btn_mark));
        Intent next = next(a);
        assertEquals(NurseSkillExamRulesActivity.class.getName(), next.getComponent().getClassName());
        Activity rules = org.robolectric.Robolectric.buildActivity(NurseSkillExamRulesActivity.class, next).setup().get();
        // The rules request uses optScoreId from the notes reply.
        assertEquals("99", params(request("skillExamScoreRules")).get("id"));
        ListView right = rules.findViewById(R.id.dlv);
        until(() -> right.getAdapter() != null);
        // A content row is numbered with its ordinal and its score. A child row is numbered from 1
        // and shows its score negated, as a deduction.
        assertEquals("一、核对医嘱|5.0分|1、未核对姓名|-2.0|", rows(right));
    }

    @Test
    public void j32_practiseMistakesAndRemoveOne() {
        answer("wrongExerciseCollection", ok("{\"result\":["
                + "{\"id\":501,\"exerciseType\":1,\"wrongExerciseCollectionContentRespDTO\":{\"name\":\"成人静脉输液首选哪条静脉？\",\"itemList\":[\"A.头静脉\",\"B.贵要静脉\"],\"rightAnswer\":\"B\",\"wrongAnswer\":\"A\"}},"
                + "{\"id\":502,\"exerciseType\":1,\"wrongExerciseCollectionContentRespDTO\":{\"name\":\"无菌持物钳的有效期是？\",\"itemList\":[\"A.4小时\",\"B.24小时\"],\"rightAnswer\":\"A\",\"wrongAnswer\":\"B\"}}]}"));
        Activity a = open(ExamMistakesCollectionActivity.class, null);
        Map<String, String> p = params(request("wrongExerciseCollection"));
        // studentId is the logged-in user's, 7.
        assertEquals("7", p.get("studentId"));
        until(() -> text(a.getWindow().getDecorView()).contains("成人静脉输液首选哪条静脉"));

        tap(a.findViewById(R.id.tv_remove_mistake));
        // Removing posts the id of the shown mistake, 501, and the next mistake takes its place.
        Map<String, String> removed = params(posted("wrongExerciseCollection"));
        assertEquals("501", removed.get("id"));
        until(() -> text(a.getWindow().getDecorView()).contains("无菌持物钳的有效期"));
    }

    @Test
    public void j29_failedLoadMoreKeepsTheExamsAndAsksForThatPageAgain() {
        // Page 2 fails first; page 1 gives ten exams.
        answer("pageNum=2", fail("500", "服务繁忙"));
        answer("releaseStudent/v4.2.9", ok(exams(1, 10)));
        Activity home = open(HomeExamnationActivity.class, null);
        ListView todo = home.findViewById(R.id.lv_not_examnation);
        until(() -> rows(todo).contains("试卷10"));
        tap(footer(todo));
        until(() -> "服务繁忙".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The retry of page 2 now returns exam 11.
        answer("pageNum=2", ok(exams(11, 11)));
        tap(footer(todo));
        until(() -> rows(todo).contains("试卷11"));
        // The trailing separator makes the check match exam 1 itself, not 10 or 11, so the first
        // page was kept.
        assertTrue(rows(todo).contains("试卷1|"));
    }

    /** Exams to take, named 试卷from to 试卷to. */
    private static String exams(int from, int to) {
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder("{\"result\":[");
        // Ids are 30 + i and releasePaperIds 40 + i. For i = 11 that is 41 and 51, so neither
        // clashes with page 1.
        for (int i = from; i <= to; i++) {
            sb.append(i == from ? "" : ",").append("{\"id\":").append(30 + i).append(",\"releasePaperId\":").append(40 + i)
                    .append(",\"releasePaperName\":\"试卷").append(i).append("\",\"examType\":0,\"signIn\":1,\"scanSignIn\":0,\"level\":2,")
                    .append("\"planStartTime\":").append(now - 3600000).append(",\"planEndTime\":").append(now + 86400000).append("}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void j33_doSimulatedExerciseAndSaveTheResult() {
        answer("pageNum=2", ok("{\"result\":[],\"lastPageNumber\":1}")); // the paper has one page
        // Each question's answer lists the hiddenNo of its right option. The first answer is 2, so
        // choosing the second option counts as right.
        answer("simulateExerciseDetail", ok("{\"result\":[{\"id\":1001,\"no\":\"1\",\"type\":1,\"name\":\"成人静脉输液首选哪条静脉？\",\"answer\":[\"2\"],"
                + "\"examQuestionItemRespList\":[{\"id\":1,\"no\":\"A\",\"hiddenNo\":1,\"name\":\"头静脉\"},{\"id\":2,\"no\":\"B\",\"hiddenNo\":2,\"name\":\"贵要静脉\"}]},"
                + "{\"id\":1002,\"no\":\"2\",\"type\":1,\"name\":\"无菌持物钳的有效期是？\",\"answer\":[\"1\"],"
                + "\"examQuestionItemRespList\":[{\"id\":3,\"no\":\"A\",\"hiddenNo\":1,\"name\":\"4小时\"},{\"id\":4,\"no\":\"B\",\"hiddenNo\":2,\"name\":\"24小时\"}]}]}"));
        Bundle b = extras("releaseId", 88L);
        // type 1 is passed through unchanged to the detail request.
        b.putInt("type", 1);
        Activity a = open(com.evnotra.train.simulate.activity.DoSimulateExerciseActivity.class, b);
        Map<String, String> p = params(request("simulateExerciseDetail"));
        assertEquals("88", p.get("releaseId"));
        assertEquals("1", p.get("type"));
        until(() -> text(a.getWindow().getDecorView()).contains("成人静脉输液首选哪条静脉？"));
        choose(a, "贵要静脉");
        // the answer sheet (a tap on the right/wrong count): numbers side by side, a tap on 2 shows that question
        tap(a.findViewById(R.id.tv_right_wrong_num));
        android.widget.GridView sheet = ((com.evnotra.train.simulate.activity.DoSimulateExerciseActivity) a).getPopupAnswerSheet().getContentView().findViewById(R.id.gv_sheet);
        assertEquals(onScreen(sheet, "1").getTop(), onScreen(sheet, "2").getTop());
        tap(onScreen(sheet, "2"));
        assertTrue(text(a.getWindow().getDecorView()).contains("无菌持物钳的有效期是？"));
        // opened again, a tap on the dimmed area above it closes the sheet
        tap(a.findViewById(R.id.tv_right_wrong_num));
        android.widget.PopupWindow popup = ((com.evnotra.train.simulate.activity.DoSimulateExerciseActivity) a).getPopupAnswerSheet();
        assertTrue(popup.isShowing());
        android.view.View outside = popup.getContentView().findViewById(R.id.v_alpha);
        // The dimmed strip must be at least 48 dp high, in pixels through the display density.
        assertTrue("v_alpha is " + outside.getHeight() + " px high", outside.getHeight() >= 48 * a.getResources().getDisplayMetrics().density); // a finger's room
        tap(outside);
        assertFalse(popup.isShowing());
        // Leaving the exercise saves its result.
        a.onBackPressed();
        p = params(posted("saveSimulateExerciseResult"));
        // One question is right and one unanswered, so numWrong is 0, not 1, and only 1001 is
        // listed as right.
        assertEquals("1", p.get("numRight"));
        assertEquals("0", p.get("numWrong"));
        assertEquals("1001", p.get("rightIds"));
        // the save ends on the summary dialog (a background thread hands it to the screen)
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("答对1题"));
    }

    @Test
    public void j33_simulatedExerciseRanking() {
        // The user's own rank comes from its own request, apart from the ranking list.
        answer("simulateExerciseMyRank", ok("{\"realName\":\"王护士\",\"ranking\":3,\"process\":60,\"deptName\":\"心内科\",\"wardName\":\"一病区\",\"answerLastTime\":1700000000000}"));
        answer("simulateExerciseRank", ok("{\"result\":[{\"realName\":\"李护士\",\"process\":90,\"deptName\":\"外科\",\"wardName\":\"二病区\",\"answerLastTime\":1700000000000},"
                + "{\"realName\":\"赵护士\",\"process\":75,\"deptName\":\"儿科\",\"wardName\":\"三病区\",\"answerLastTime\":1700000000000}]}"));
        // Here releaseId goes in as a String. It must come out as 88 in the ranking request.
        Bundle b = extras("releaseId", "88");
        b.putSerializable("userInfo", JSON.parseObject("{\"releaseId\":88,\"paperTitle\":\"基础护理模拟\",\"process\":60,\"rank\":3}", AppUserPracticeRespDTO.class));
        Activity a = open(SimulateExerciseRankingListActivity.class, b);
        assertEquals("88", params(request("simulateExerciseRank")).get("releaseId"));
        ListView lv = a.findViewById(R.id.xlv_simulate_exercise_ranking);
        until(() -> rows(lv).contains("赵护士"));
        String shown = rows(lv);
        // The rows keep the reply's order, and the percentage comes from process.
        assertTrue(shown, shown.contains("李护士") && shown.contains("90%") && shown.indexOf("李护士") < shown.indexOf("赵护士"));
    }
}
