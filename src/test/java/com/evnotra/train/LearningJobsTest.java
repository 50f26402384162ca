package com.evnotra.train;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import com.evnotra.train.study.CourseHomeworkActivity;
import com.evnotra.train.study.CourseHomeworkDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the learning part whose entry screens are in the build (the rest wait on TrainCacheUtil, README). */
public class LearningJobsTest extends CareTestBase {

    private static final String WORK = "{\"releaseId\":42,\"courseName\":\"静脉输液\",\"content\":\"写一份护理记录\","
            + "\"endTime\":\"2030-01-01 10:00:00\",\"trainBusiness\":1,\"status\":0,\"scoreStatus\":0}";

    @Test
    public void j28_handInCourseHomework() {
        answer("/nursetrain/app/homeworkList", ok("[" + WORK + "]"));
        CourseHomeworkActivity screen = open(CourseHomeworkActivity.class, null);
        ListView list = screen.findViewById(R.id.xlv_work);
        until(() -> text(list).contains("写一份护理记录"));
        assertEquals("7", params(request("/nursetrain/app/homeworkList")).get("nurseId"));

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.ll_item).performClick();
        Intent next = next(screen);
        assertEquals(CourseHomeworkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getExtras().getLong("releaseId"));
    }

    @Test
    public void homeworkListShowsTheServersRefusal() {
        answer("/nursetrain/app/homeworkList", fail("500", "作业列表暂不可用"));
        open(CourseHomeworkActivity.class, null);
        until(() -> "作业列表暂不可用".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(wasSent("/nursetrain/app/homeworkList"));
    }
}
