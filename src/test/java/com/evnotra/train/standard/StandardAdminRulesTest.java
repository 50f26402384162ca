package com.evnotra.train.standard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.train.R;
import com.evnotra.train.admin.PublishPlanListActivity;
import com.evnotra.train.admin.SkillExaminationTeacherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the standardized-training and admin jobs rest on: role scoping, limits, refusals. */
public class StandardAdminRulesTest extends CareTestBase {

    // a department admin (role 10001) queries the plan library of its own department; an empty first page shows the empty view
    @Test
    public void departmentAdminSeesOwnDepartmentPlansOrTheEmptyView() {
        WebAccountVO me = CommonCacheUtil.getUserInfo();
        me.setTrainRoleId(10001L);
        CommonCacheUtil.saveUserInfo(me);
        answer("/adminStTrainPlanList", ok("{\"result\":[]}"));
        Bundle b = new Bundle();
        b.putString("trainBusiness", "12");
        PublishPlanListActivity activity = open(PublishPlanListActivity.class, b);
        Map<String, String> query = params(request("/adminStTrainPlanList"));
        assertEquals("2", query.get("type"));
        assertEquals("5", query.get("deptId"));
        assertEquals("12", query.get("trainBusiness"));
        assertTrue(wasSent("/stPlanTypeList"));
        until(() -> activity.findViewById(R.id.ll_train_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.xlv_plan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sel_type).getVisibility());
    }

    // the last examiner cannot be removed, and no more than 10 can be added
    @Test
    public void examinerCountLimits() {
        answer("/optExamTeacherList", ok("[{\"id\":1,\"accountName\":\"周老师\"}]"));
        Bundle b = new Bundle();
        b.putLong("id", 5);
        SkillExaminationTeacherActivity one = open(SkillExaminationTeacherActivity.class, b);
        ListView list = one.findViewById(R.id.xlv_sel_teacher);
        until(() -> {
            shadowOf(list).populateItems();
            return text(list).contains("周老师");
        });
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_del).performClick();
        settle();
        assertEquals("至少需要1位考核老师～", ShadowToast.getTextOfLatestToast());
        assertFalse(wasSent("/optExamTeacherDel"));

        StringBuilder ten = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            ten.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"accountName\":\"老师").append(i).append("\"}");
        }
        answer("/optExamTeacherList", ok(ten.append("]").toString()));
        SkillExaminationTeacherActivity full = open(SkillExaminationTeacherActivity.class, b);
        ListView fullList = full.findViewById(R.id.xlv_sel_teacher);
        until(() -> fullList.getAdapter() != null && fullList.getAdapter().getCount() - fullList.getHeaderViewsCount() - fullList.getFooterViewsCount() == 10);
        full.getRightImageView().performClick();
        assertEquals("最多只能添加10位考核老师～", ShadowToast.getTextOfLatestToast());
        assertNull(next(full));
    }

    // a summary under 100 characters is not sent; a refused summary keeps the screen open with the server's message
    @Test
    public void selfSummaryLengthAndRefusal() {
        Bundle b = new Bundle();
        b.putLong("id", 8);
        SelfSummaryActivity activity = open(SelfSummaryActivity.class, b);
        EditText field = activity.findViewById(R.id.et_self_summary);
        field.setText("太短");
        activity.getRightTextView().performClick();
        assertEquals("字数未达标--字数100字以上，不超过5000个字", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        answer("saveSelfSummary", fail("500", "计划已结束"));
        field.setText(new String(new char[100]).replace("\0", "学"));
        activity.getRightTextView().performClick();
        ((com.evnotra.nurse.ui.view.AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        posted("saveSelfSummary");
        until(() -> "计划已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
