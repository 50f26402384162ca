package com.evnotra.xiachengwj;

import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.activity.HomeNurseConferenceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One test per job of the start and the top, each from the job's entry screen. */
public class TopJobsTest extends CareTestBase {

    @Test
    public void j57NurseConference() {
        answer("system/config/ppt", ok("[{\"name\":\"护理质量管理\",\"title\":\"李主任\",\"type\":\"1\",\"time\":\"2017-05-20 09:00\","
                + "\"size\":\"0M\",\"key\":\"k1\",\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\"},"
                + "{\"name\":\"静脉治疗\",\"type\":\"2\",\"time\":\"2017-05-21 10:00\",\"size\":\"2M\",\"key\":\"k2\"}]"));
        HomeNurseConferenceActivity a = open(HomeNurseConferenceActivity.class, null);
        request("/care-nurse/system/config/ppt");
        ListView day1 = a.findViewById(R.id.list_view1);
        until(() -> day1.getAdapter() != null && day1.getAdapter().getCount() == 2);
        assertTrue(text(a.getWindow().getDecorView()).contains("护理质量管理"));
        day1.performItemClick(day1.getAdapter().getView(1, null, day1), 1, 1);
        assertEquals("当前PPT暂无内容，请参加相应会议时观看大屏幕", ShadowToast.getTextOfLatestToast());
    }
}
