/*
 * Runs the exam screen (DoExaminationActivity) under Robolectric against set server replies and
 * checks the paper's rules: answer-sheet colours, hand-in refused while a question is open, how
 * the reply marks each option, automatic hand-in at time up or after too many leaves, resuming
 * from the cached paper, and what the cache keeps after a refused or closed hand-in. Each test
 * opens the screen through start(), which waits for a question to show, then acts through
 * nextQuestion and handIn and reads the sent body through handedIn. paper() must run first,
 * because the screen asks for server time and the paper as it opens.
 */
package com.evnotra.train.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.care.CareTestBase;
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExamPaperRespVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.train.R;
import com.evnotra.train.utils.TrainCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the exam paper (DoExaminationActivity, AnswerSheetActivity): answer sheet, scoring, timer, leaving, cache, refused hand-in. */
public class ExamRulesTest extends CareTestBase {
    /**
     * Path part of the hand-in request; the same string sets its reply, finds the posted request
     * and checks that none went out.
     */
    private static final String HAND_IN = "exam/v2.6.2/paper";

    /**
     * Runs before every test, so each screen opens with server time, a paper and zero leaves for
     * paper 41.
     */
    @Before
    public void paper() {
        // The time reply is a quoted JSON string of the current milliseconds, not a bare number.
        answer("systemTime", ok("\"" + System.currentTimeMillis() + "\""));
        answer("v2.6.2.1/paper", ok(ExamJobsTest.PAPER));
        // Sets the shared server-time field to the same instant as the systemTime reply, so the
        // paper clock starts from now.
        com.evnotra.nurse.utils.DateUtil.LATEST_SERVER_TIME = System.currentTimeMillis();
        // leave counts are kept in preferences that outlive a test; start each paper with none
        TrainCacheUtil.deleteExamTimes(41);
    }

    /**
     * Paper 41 is the id that every cache call below uses (deleteExamTimes, getExamPaper,
     * existUnfinishedPaper).
     */
    private ActivityController<DoExaminationActivity> start() {
        Bundle b = new Bundle();
        b.putLong("paperId", 41);
        b.putLong("releaseStudentId", 31);
        ActivityController<DoExaminationActivity> c = Robolectric.buildActivity(DoExaminationActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DoExaminationActivity.class).putExtras(b)).setup();
        // Either question text may show first: a new paper opens on the hand-washing question,
        // while a paper resumed from the cache opens on the question it was left at.
        until(() -> text(c.get().getWindow().getDecorView()).contains("无菌操作包括？") || text(c.get().getWindow().getDecorView()).contains("洗手的第一步是？"));
        return c;
    }

    /**
     * One second of main-looper time lets the delayed work of the page change finish before the
     * next option is chosen.
     */
    private static void nextQuestion(Activity exam) {
        tap(exam.findViewById(R.id.tv_next_question));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The submit tap only opens a confirm dialog; the hand-in goes out after its positive button,
     * so the latest dialog must be that confirm.
     */
    private static void handIn(Activity exam) {
        tap(exam.findViewById(R.id.tv_submit_answers));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
    }

    /**
     * The hand-in sends the answers as a JSON string in its "data" parameter; this parses it for
     * field checks.
     */
    private JSONObject handedIn() {
        return JSON.parseObject(params(posted(HAND_IN)).get("data"));
    }

    /**
     * Only the first question is answered, so the second stays open and blocks the hand-in.
     */
    @Test
    public void answerSheetShowsUnansweredAndHandInIsRefusedWhileAnyIsOpen() {
        Activity exam = start().get();
        ExamJobsTest.choose(exam, "湿润双手");
        tap(exam.findViewById(R.id.tv_answer_sheet));
        Activity sheet = Robolectric.buildActivity(AnswerSheetActivity.class, next(exam)).setup().get();
        GridView grid = sheet.findViewById(R.id.gv_question_numbers);
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_question_no);
        TextView second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_question_no);
        // An answered number is drawn white and an unanswered one gray6; index 0 is the answered
        // question.
        assertEquals(sheet.getResources().getColor(R.color.white), first.getCurrentTextColor());
        assertEquals(sheet.getResources().getColor(R.color.gray6), second.getCurrentTextColor());

        handIn(exam);
        settle();
        // The message counts the open questions, here 1, and no hand-in request is sent.
        assertEquals("您还有1道题目没做，不能交卷哦~", ((AlertDialog) ShadowDialog.getLatestDialog()).getTvMsg().getText().toString());
        assertFalse(wasSent(HAND_IN));
    }

    @Test
    public void scoringMarksOptionsByTheRightAnswerBits() {
        // rightAnswer is a bit set over the options: 1 is A alone, and 5 = 1 + 4 is A and C.
        // Question 601 is given result false even though its right answer is listed.
        answer(HAND_IN, ok("{\"viewResult\":1,\"publishResultType\":0,\"score\":50,\"examQuestionAnswerRespList\":["
                + "{\"id\":601,\"no\":\"1\",\"type\":1,\"result\":false,\"rightAnswer\":1},{\"id\":602,\"no\":\"2\",\"type\":2,\"result\":true,\"rightAnswer\":5}]}"));
        Activity exam = start().get();
        ExamJobsTest.choose(exam, "湿润双手");
        nextQuestion(exam);
        ExamJobsTest.choose(exam, "戴口罩");
        ExamJobsTest.choose(exam, "洗手");
        handIn(exam);
        // commitType 2 marks a hand-in by the user; time up below sends 1 and too many leaves
        // sends 3.
        assertEquals(2, handedIn().getIntValue("commitType"));
        until(exam::isFinishing);
        // The server reply reaches the next screen as a serializable extra, and the options in it
        // now carry selected and result flags.
        ExamPaperAnswerRespVO report = (ExamPaperAnswerRespVO) next(exam).getSerializableExtra("examPaperAnswerRespVO");
        assertFalse(report.getExamQuestionAnswerRespList().get(0).isResult());
        StringBuilder marks = new StringBuilder();
        // Trace: question 1 has right answer 1 and B was chosen, giving "A+ B*-"; question 2 has 5
        // and A and C were chosen, giving "A*+ B- C*+".
        for (int q = 0; q < 2; q++) {
            for (com.evnotra.interact.vo.train.ExamQuestionItemAnswerRespVO item : report.getExamQuestionAnswerRespList().get(q).getExamQuestionItemAnswerRespList()) {
                marks.append(item.getNo()).append(item.isSelected() ? "*" : "").append(item.isResult() ? "+" : "-").append(' ');
            }
        }
        assertEquals("A+ B*- A*+ B- C*+ ", marks.toString());
    }

    @Test
    public void timeUpHandsInAutomaticallyEvenUnanswered() {
        // Shortening the duration from 60 to 1 makes the paper expire between 30 and 61 seconds of
        // looper time, which matches one minute.
        answers.put("v2.6.2.1/paper", ok(ExamJobsTest.PAPER.replace("\"duration\":60", "\"duration\":1")));
        Activity exam = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(wasSent(HAND_IN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        JSONObject data = handedIn();
        assertEquals(1, data.getIntValue("commitType"));
        // Nothing was answered, so the first question goes out with answer 0.
        assertEquals(0, data.getJSONArray("examQuestion").getJSONObject(0).getIntValue("answer"));
    }

    @Test
    public void leavingMoreOftenThanAllowedHandsIn() {
        // With leaveTime 0, a single leave is already over the limit.
        answers.put("v2.6.2.1/paper", ok(ExamJobsTest.PAPER.replace("\"leaveTime\":3", "\"leaveTime\":0")));
        ActivityController<DoExaminationActivity> c = start();
        // One pause and resume counts as one leave, and the screen hands in at once with
        // commitType 3.
        c.pause().resume();
        assertEquals(3, handedIn().getIntValue("commitType"));
    }

    @Test
    public void reopenedPaperResumesFromTheCacheWithItsAnswers() {
        ActivityController<DoExaminationActivity> first = start();
        ExamJobsTest.choose(first.get(), "湿润双手");
        nextQuestion(first.get());
        // Moving to the next question and destroying the screen leaves a cached paper with the
        // first answer in it.
        first.pause().stop().destroy();
        // Clearing the sent requests means the check below sees only what the reopened screen asks
        // for.
        sent.clear();

        Activity again = start().get();
        // The paper is not fetched again, and the screen opens on the second question where it was
        // left.
        assertFalse(wasSent("v2.6.2.1/paper"));
        assertTrue(text(again.getWindow().getDecorView()).contains("无菌操作包括？"));
        ExamJobsTest.choose(again, "戴口罩");
        handIn(again);
        // The first question's B (湿润双手) comes back from the cache as answer bit 2; A is 1 and C is
        // 4.
        assertEquals(2, handedIn().getJSONArray("examQuestion").getJSONObject(0).getIntValue("answer"));
    }

    @Test
    public void refusedHandInKeepsTheAnswers() {
        // Code 2001 refuses the hand-in, and the screen still closes.
        answer(HAND_IN, fail("2001", "提交失败"));
        ActivityController<DoExaminationActivity> c = start();
        ExamJobsTest.choose(c.get(), "湿润双手");
        nextQuestion(c.get());
        ExamJobsTest.choose(c.get(), "洗手");
        handIn(c.get());
        posted(HAND_IN);
        until(() -> c.get().isFinishing());
        // The screen is destroyed before the cache is read, so any saving done while closing has
        // already run.
        c.pause().stop().destroy();
        ExamPaperRespVO kept = TrainCacheUtil.getExamPaper(c.get(), 41);
        // Option index 1 of question 1 is B (湿润双手) and index 2 of question 2 is C (洗手), the two
        // chosen answers.
        assertTrue(kept.getExamQuestionRespList().get(0).getExamQuestionItemRespList().get(1).isSelected());
        assertTrue(kept.getExamQuestionRespList().get(1).getExamQuestionItemRespList().get(2).isSelected());
    }

    @Test
    public void handInClosedByTheServerDropsTheCachedPaper() {
        // Code 1001 means the exam is already closed; unlike 2001, this drops the cached paper.
        answer(HAND_IN, fail("1001", "考试已结束"));
        ActivityController<DoExaminationActivity> c = start();
        ExamJobsTest.choose(c.get(), "湿润双手");
        nextQuestion(c.get());
        // A paper counts as unfinished once an answer has been given and the screen has moved to
        // the next question.
        assertTrue(TrainCacheUtil.existUnfinishedPaper(c.get(), 41));
        ExamJobsTest.choose(c.get(), "洗手");
        handIn(c.get());
        until(() -> c.get().isFinishing());
        c.pause().stop().destroy();
        assertFalse(TrainCacheUtil.existUnfinishedPaper(c.get(), 41));
    }

    @Test
    public void homeKeyOnTheAnswerSheetCountsOneLeaveAndKeepsOtherPapersCounts() {
        TrainCacheUtil.deleteExamTimes(42);
        // Paper 42 starts with one leave, so a count that changed it would be caught below.
        TrainCacheUtil.addExamTimes(42); // a leave counted earlier in another paper
        Bundle b = new Bundle();
        // The sheet gets the paper as an extra instead of from the server, with position 0 as the
        // current question.
        b.putSerializable("examPaperRespVO", JSON.parseObject(ExamJobsTest.PAPER, ExamPaperRespVO.class));
        b.putInt("currentPosition", 0);
        ActivityController<AnswerSheetActivity> sheet = Robolectric.buildActivity(AnswerSheetActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AnswerSheetActivity.class).putExtras(b)).setup();
        // home pressed, and back within a second
        sheet.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        sheet.pause();
        // Idling the looper delivers the home-key broadcast before the sheet resumes.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.resume();
        // The home press counts one leave for paper 41, and paper 42 keeps its single earlier
        // leave.
        assertEquals(1, TrainCacheUtil.getExamTimes(41));
        assertEquals(1, TrainCacheUtil.getExamTimes(42));
    }

    @Test
    public void submittedExplorePaperLeavesNoCachedCopy() {
        // examType 2 opens an explore paper, which uses its own detail and submit paths and its
        // own cache.
        answer("exploreExerciseDetail", ok(ExamJobsTest.PAPER));
        answer("submitExploreExamPaper", ok("{\"publishResultType\":0,\"score\":100,\"examQuestionAnswerRespList\":["
                + "{\"id\":601,\"no\":\"1\",\"type\":1,\"result\":true,\"rightAnswer\":2},{\"id\":602,\"no\":\"2\",\"type\":2,\"result\":true,\"rightAnswer\":5}]}"));
        Bundle b = new Bundle();
        b.putLong("paperId", 41);
        b.putInt("examType", 2);
        DoExaminationActivity exam = Robolectric.buildActivity(DoExaminationActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DoExaminationActivity.class).putExtras(b)).setup().get();
        until(() -> text(exam.getWindow().getDecorView()).contains("洗手的第一步是？"));
        ExamJobsTest.choose(exam, "湿润双手");
        nextQuestion(exam);
        // Once an answer is given and the screen moves on, the cached explore paper has a real id.
        assertTrue(TrainCacheUtil.getExploreExamPaper(exam, 41).getId() > 0);
        ExamJobsTest.choose(exam, "洗手");
        handIn(exam);
        posted("submitExploreExamPaper");
        until(exam::isFinishing);
        // After a successful submit, reading the explore cache gives back an id of 0.
        assertEquals(0, TrainCacheUtil.getExploreExamPaper(exam, 41).getId());
    }
}
