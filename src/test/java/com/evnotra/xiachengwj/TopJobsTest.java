package com.evnotra.xiachengwj;

import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import android.content.Intent;
import android.widget.EditText;

import com.evnotra.xiachengwj.activity.translucent.TranslucentUnbindHospitalActivity;
import com.evnotra.xiachengwj.personal_center.activity.ApplyAccountActivity;
import com.evnotra.xiachengwj.personal_center.activity.ApplyForHospitalActivity;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.activity.HomeNurseConferenceActivity;

import org.junit.Test;

import java.util.Map;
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

    @Test
    public void j07RequestHospitalAccount() {
        ApplyAccountActivity a = open(ApplyAccountActivity.class, null);
        type(a, R.id.et_name, "赵老师");
        type(a, R.id.et_loginAccount, "zhao01");
        type(a, R.id.et_position, "护理部主任");
        type(a, R.id.et_phone, "13800138000");
        type(a, R.id.et_hospital, "仁和医院");
        type(a, R.id.et_cooperativePurpose, "院内宣教");
        a.findViewById(R.id.btn_affirm).performClick();
        Map<String, String> sent = params(posted("/care-nurse/registrationHospitalDetail/add"));
        assertEquals("赵老师", sent.get("name"));
        assertEquals("zhao01", sent.get("loginAccount"));
        assertEquals("13800138000", sent.get("phone"));
        assertEquals("仁和医院", sent.get("hospitalName"));
        assertEquals("院内宣教", sent.get("cooperationIntention"));
        until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j08JoinAHospital() {
        TranslucentUnbindHospitalActivity a = open(TranslucentUnbindHospitalActivity.class, null);
        assertTrue(text(a.getWindow().getDecorView()).contains("您的账号尚未关联医院"));
        a.findViewById(R.id.btn_console).performClick();
        Intent next = next(a);
        assertEquals(ApplyForHospitalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getExtras().getInt("applyType"));
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
