package com.evnotra.train.standard;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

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
}
