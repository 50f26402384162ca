package com.evnotra.train.standard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.interact.vo.train.AdminSTPlanListDTO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.train.R;
import com.evnotra.train.admin.ExamPagerDetailForAdminActivity;
import com.evnotra.train.admin.PublishPlanListActivity;
import com.evnotra.train.admin.ReleasePlanForSTActivity;
import com.evnotra.train.admin.SelectExaminationTeacherActivity;
import com.evnotra.train.admin.SkillExaminationTeacherActivity;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.care.CareTestBase;

import org.junit.Test;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the standardized-training and admin part that run from screens in the build. */
public class StandardAdminJobsTest extends CareTestBase {

    private static final String GRADES = "/nursetrain/app/trainGradeAssessment";
    private static final String SAVE = "trainPlan/saveScore";

    private TrainGradeAssessmentActivity openGrades(int scoreStatus) {
        answer(GRADES, ok("{\"needScore\":1,\"scoreStatus\":" + scoreStatus + ",\"content\":\"静脉输液考核\","
                + "\"trainPlanResultDetailRespDTOList\":[{\"id\":1,\"accountName\":\"李护士\",\"score\":\"80\"},"
                + "{\"id\":2,\"accountName\":\"张护士\"}]}"));
        Bundle b = new Bundle();
        b.putLong("id", 42);
        TrainGradeAssessmentActivity activity = open(TrainGradeAssessmentActivity.class, b);
        ListView list = activity.findViewById(com.evnotra.train.R.id.lv_assessment);
        until(() -> {
            org.robolectric.Shadows.shadowOf(list).populateItems();
            return text(list).contains("张护士");
        });
        return activity;
    }

    // J37: the admin enters a student's score in the grade assessment and saves; all scores go out without "分"
    @Test
    public void J37_gradeAssessmentSavesTypedScores() {
        TrainGradeAssessmentActivity activity = openGrades(0);
        assertEquals("42", params(request(GRADES)).get("releaseId"));
        ListView list = activity.findViewById(com.evnotra.train.R.id.lv_assessment);
        String shown = text(list);
        assertTrue(shown, shown.contains("李护士") && shown.contains("80分"));
        ((EditText) list.getChildAt(1).findViewById(com.evnotra.train.R.id.et_score)).setText("90");
        activity.getRightTextView().performClick();
        RecordedRequest save = posted(SAVE);
        JSONArray data = JSON.parseArray(params(save).get("data"));
        assertEquals("80", data.getJSONObject(0).getString("score"));
        assertEquals("90", data.getJSONObject(1).getString("score"));
        assertEquals(2L, data.getJSONObject(1).getLongValue("id"));
    }

    // a submitted assessment (scoreStatus 1) is read-only: no save action, score fields disabled
    @Test
    public void submittedAssessmentIsReadOnly() {
        TrainGradeAssessmentActivity activity = openGrades(1);
        ListView list = activity.findViewById(com.evnotra.train.R.id.lv_assessment);
        assertEquals(false, list.getChildAt(0).findViewById(com.evnotra.train.R.id.et_score).isEnabled());
        assertEquals("", activity.getRightText());
    }

    private static ListView shown(ListView list, String wanted) {
        until(() -> {
            org.robolectric.Shadows.shadowOf(list).populateItems();
            return text(list).contains(wanted);
        });
        return list;
    }

    // J34: the nurse writes the department self-summary and submits it after confirming
    @Test
    public void J34_selfSummaryIsSubmitted() {
        Bundle b = new Bundle();
        b.putLong("id", 8);
        b.putString("departName", "心内科");
        SelfSummaryActivity activity = open(SelfSummaryActivity.class, b);
        String summary = new String(new char[60]).replace("\0", "轮转学习");
        ((EditText) activity.findViewById(R.id.et_self_summary)).setText(summary);
        activity.getRightTextView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        java.util.Map<String, String> sent = params(posted("trainPlan/saveSelfSummary"));
        assertEquals("8", sent.get("id"));
        assertEquals(summary, sent.get("selfSummary"));
        until(activity::isFinishing);
    }

    // J38: the admin opens the plan library, sees the plans and goes on to publish one
    @Test
    public void J38_planLibraryOpensReleaseScreen() {
        answer("/adminStTrainPlanList", ok("{\"result\":[{\"id\":31,\"contentName\":\"心肺复苏理论\",\"trainModel\":\"3\","
                + "\"trainTeacherName\":\"赵老师\",\"type\":2}]}"));
        Bundle b = new Bundle();
        b.putString("trainBusiness", "1");
        PublishPlanListActivity activity = open(PublishPlanListActivity.class, b);
        ListView list = shown(activity.findViewById(R.id.xlv_plan), "心肺复苏理论");
        assertTrue(text(list).contains("理论考试") && text(list).contains("讲师：赵老师"));
        java.util.Map<String, String> query = params(request("/adminStTrainPlanList"));
        assertEquals("1", query.get("trainBusiness"));
        assertEquals("1", query.get("type"));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_post).performClick();
        Intent next = next(activity);
        assertEquals(ReleasePlanForSTActivity.class.getName(), next.getComponent().getClassName());
        AdminSTPlanListDTO vo = (AdminSTPlanListDTO) next.getSerializableExtra("vo");
        assertEquals(31L, vo.getId());
        assertEquals("3", vo.getTrainModel());
    }

    // J39: the admin opens an exam's detail: header from the exam, then every student's result
    @Test
    public void J39_examDetailListsStudentResults() {
        answer("/examDetailInfoForAdmin", ok("{\"name\":\"三基考试\",\"totalScore\":100,\"passScore\":60,\"duration\":90,"
                + "\"planStartTime\":1700000000000,\"planEndTime\":1700005400000}"));
        answer("/examStudentListForAdmin", ok("{\"result\":[{\"studentName\":\"李护士\",\"score\":88},{\"studentName\":\"张护士\",\"score\":-1}]}"));
        Bundle b = new Bundle();
        b.putString("releasePaperId", "77");
        ExamPagerDetailForAdminActivity activity = open(ExamPagerDetailForAdminActivity.class, b);
        ListView list = shown(activity.findViewById(R.id.lv_student_list), "张护士");
        String shown = text(list);
        assertTrue(shown, shown.contains("三基考试") && shown.contains("考试总分：100.0分") && shown.contains("88.0") && shown.contains("未考试"));
        java.util.Map<String, String> query = params(request("/examStudentListForAdmin"));
        assertEquals("77", query.get("releasePaperId"));
        assertEquals("0", query.get("queryType"));
    }

    // J40: the admin sees the exam's examiners, removes one, and goes on to add more
    @Test
    public void J40_examinersListedRemovedAndAdded() {
        answer("/optExamTeacherList", ok("[{\"id\":1,\"accountName\":\"周老师\",\"trainTypeId\":10001},{\"id\":2,\"accountName\":\"吴老师\",\"trainTypeId\":10002}]"));
        Bundle b = new Bundle();
        b.putLong("id", 5);
        SkillExaminationTeacherActivity activity = open(SkillExaminationTeacherActivity.class, b);
        ListView list = shown(activity.findViewById(R.id.xlv_sel_teacher), "吴老师");
        assertTrue(text(list).contains("科级管理员"));
        assertEquals("5", params(request("/optExamTeacherList")).get("relationId"));
        list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.iv_del).performClick();
        java.util.Map<String, String> del = params(posted("/optExamTeacherDel"));
        assertEquals("2", del.get("ids"));
        assertEquals("5", del.get("relationId"));
        until(() -> !text(shown(list, "周老师")).contains("吴老师"));
        activity.getRightImageView().performClick();
        Intent next = next(activity);
        assertEquals(SelectExaminationTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("id", 0));
    }
}
