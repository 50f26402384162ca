package com.evnotra.xiachengwj.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.care.CareTestBase;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.ChangeMobileStep1Activity;
import com.evnotra.xiachengwj.personal_center.activity.ChangeMobileStep2Activity;
import com.evnotra.xiachengwj.personal_center.activity.CreditListActivity;
import com.evnotra.xiachengwj.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterFlowerActivity;
import com.evnotra.xiachengwj.personal_center.activity.ModifyPersonalInfoActivity;
import com.evnotra.xiachengwj.personal_center.activity.ModifySexActivity;
import com.evnotra.xiachengwj.personal_center.activity.MyAccountPointMissionsActivity;
import com.evnotra.xiachengwj.personal_center.activity.NurseDetailInfoActivity;
import com.evnotra.xiachengwj.personal_center.activity.PeopleManageActivity;
import com.evnotra.xiachengwj.personal_center.activity.StaffAuditDetailActivity;
import com.evnotra.xiachengwj.personal_center.activity.UpdateLogActivity;
import com.evnotra.xiachengwj.personal_center.activity.UpdateLogWebActivity;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.vo.StaffAuditDetailVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One test per job of the mine tab (J46-J56), each from the job's entry screen; where that screen
 * is not in the build yet (HomeMeActivity, MessageCenterActivity, SettingActivity) from the screen it opens.
 */
public class MineJobsTest extends CareTestBase {

    /** The texts of every row of a list (adapter rows, headers skipped). */
    static List<String> rows(View view) {
        AbsListView list = (AbsListView) view;
        Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = headers; adapter != null && i < adapter.getCount() - footers; i++) {
            out.add(text(adapter.getView(i, null, list)));
        }
        return out;
    }

    static final String LOCKED_PAPER = "{\"result\":[{\"id\":77,\"name\":\"2019年初级护士真题\",\"integralPrice\":\"30\",\"unlock\":0,\"buy\":false}]}";

    /** The first row of the first past-paper tab. */
    static View paperRow(Activity a) {
        ListView list = a.findViewById(R.id.xlv_years_exam_papers);
        until(() -> list.getAdapter() != null && rows(list).size() == 1);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void j45BuyPastPaper() {
        answer("experiencePaperReadApp/v3.1.3/paperPage", ok(LOCKED_PAPER));
        com.evnotra.xiachengwj.personal_center.activity.YearsExamPapersActivity a = open(com.evnotra.xiachengwj.personal_center.activity.YearsExamPapersActivity.class, null);
        ShadowDialog.getLatestDialog().dismiss();
        View row = paperRow(a);
        assertTrue(text(row).contains("2019年初级护士真题"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_lock).getVisibility());
        row.performClick();
        ((com.evnotra.xiachengwj.ui.view.AlertDialog3) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_positive).performClick();
        Map<String, String> p = params(posted("experiencePaperWriteApp/v3.1.3/buyPaper"));
        assertEquals("77", p.get("paperId"));
        assertEquals("1", p.get("buyType"));
        until(() -> paperRow(a).findViewById(R.id.iv_lock).getVisibility() == View.GONE);
        paperRow(a).performClick();
        Intent exam = next(a);
        assertEquals("com.evnotra.train.exam.DoExaminationActivity", exam.getComponent().getClassName());
        assertEquals(77L, exam.getExtras().getLong("paperId"));
        assertEquals(1, exam.getExtras().getInt("examType"));
    }

    @Test
    public void j51BrowseCollection() {
        answer("myCollectClass/list", ok("{\"result\":[{\"id\":5,\"name\":\"压疮护理\"}]}"));
        com.evnotra.xiachengwj.personal_center.activity.MyCollectionActivity a = open(com.evnotra.xiachengwj.personal_center.activity.MyCollectionActivity.class, null);
        Map<String, String> p = params(request("myCollectClass/list"));
        assertEquals("7", p.get("nurseId"));
        until(() -> text(a.getWindow().getDecorView()).contains("压疮护理"));
    }

    /** J46 from the point-task list that HomeMeActivity's task badge opens (HomeMeActivity is the top's). */
    @Test
    public void j46AccountPointTasks() {
        answer("point/v2.8.1/taskList", ok("[{\"type\":1,\"code\":\"PerfectInfo\",\"name\":\"完善资料\",\"desc\":\"填写个人信息\",\"point\":20,\"status\":0},"
                + "{\"type\":2,\"code\":\"ACCOUNT_LOGIN_TYPE\",\"name\":\"每日登录\",\"desc\":\"登录一次\",\"point\":5,\"status\":1}]"));
        MyAccountPointMissionsActivity a = open(MyAccountPointMissionsActivity.class, null);
        assertEquals("7", params(request("taskList")).get("accountId"));
        ListView list = (ListView) ((android.view.ViewGroup) a.findViewById(com.evnotra.core.R.id.baseContent)).getChildAt(0);
        until(() -> list.getAdapter() != null);
        List<String> shown = rows(list);
        assertEquals(4, shown.size());
        assertTrue(shown.get(0).contains("新手任务|"));
        assertTrue(shown.get(1).contains("完善资料") && shown.get(1).contains(" + 20"));
        assertTrue(shown.get(2).contains("日常任务|"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_go_to).performClick();
        assertEquals(ModifyPersonalInfoActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void j47EditProfile() {
        answer("nurse/account/getNurseDetail", ok("{\"webAccount\":{\"id\":7,\"name\":\"王护士\",\"mobile\":\"13812345678\","
                + "\"professionalLicense\":\"[{\\\"key\\\":\\\"1\\\",\\\"name\\\":\\\"护士执业证\\\",\\\"number\\\":\\\"A001\\\"}]\"}}"));
        ModifyPersonalInfoActivity a = open(ModifyPersonalInfoActivity.class, null);
        assertEquals("7", params(request("getNurseDetail")).get("nurseId"));
        ListView licences = a.findViewById(R.id.lv_qualification);
        until(() -> licences.getAdapter() != null);
        assertEquals("护士执业证  A001|", rows(licences).get(0));
        a.findViewById(R.id.rl_sex_layout).performClick();
        assertEquals(ModifySexActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void j48ChangeMobile() {
        WebAccountVO me = CommonCacheUtil.getUserInfo();
        me.setMobile("13812345678");
        CommonCacheUtil.saveUserInfo(me);
        ChangeMobileStep1Activity a = open(ChangeMobileStep1Activity.class, null);
        assertEquals("138****5678", ((TextView) a.findViewById(R.id.old_mobile)).getText().toString());
        ((EditText) a.findViewById(R.id.old_verify_code_edit)).setText("4321");
        a.findViewById(R.id.next_step_btn).performClick();
        Map<String, String> p = params(posted("nurse/account/verifyCode/check"));
        assertEquals("4321", p.get("verifyCode"));
        assertEquals("13812345678", p.get("mobile"));
        assertEquals("MOBILE_RESET_MOBILENO_SELF", p.get("type"));
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent step2 = next(a);
        assertEquals(ChangeMobileStep2Activity.class.getName(), step2.getComponent().getClassName());
        assertEquals("4321", step2.getExtras().getString("verifyCode"));
    }

    @Test
    public void j49ReadMessages() {
        answer("getNoReadNumAndLatestNews", ok("[{\"systemMsgFlag\":2,\"msgType\":2,\"bigtitle\":\"鲜花消息\",\"title\":\"谢谢王护士\",\"noReadNum\":1}]"));
        answer("pushMsg/query/v2.5.9/pushMsgVo", ok("[]"));
        com.evnotra.xiachengwj.personal_center.activity.MessageCenterActivity a = open(com.evnotra.xiachengwj.personal_center.activity.MessageCenterActivity.class, null);
        assertEquals("0,1,2,3,7,11", params(request("getNoReadNumAndLatestNews")).get("systemMsgFlag"));
        ListView list = a.findViewById(R.id.lv_message_center);
        until(() -> list.getAdapter() != null && rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("鲜花消息|") && rows(list).get(0).contains("谢谢王护士|"));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.dli_msg).performClick();
        Intent next = next(a);
        assertEquals(MessageCenterFlowerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getExtras().getString("systemMsgFlag"));
    }

    @Test
    public void j50ApproveJoinRequest() {
        StaffAuditDetailVO vo = new StaffAuditDetailVO();
        vo.setUserName("李护士");
        vo.setAuditState(0);
        Bundle b = new Bundle();
        b.putBoolean("isAdmin", true);
        b.putSerializable("detailVO", vo);
        b.putLong("id", 42);
        StaffAuditDetailActivity a = open(StaffAuditDetailActivity.class, b);
        assertEquals("李护士  申请加入医院", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        a.findViewById(R.id.btn_agree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        Map<String, String> p = params(posted("nurse/registration/auditMessage"));
        assertEquals("42", p.get("messageId"));
        assertEquals("1", p.get("status"));
        until(() -> a.findViewById(R.id.ll_admin).getVisibility() == View.GONE);
    }

    @Test
    public void j52CreditsAndHours() {
        answer("searchForStudentCreditPeriodCount", ok("{\"creditCount\":\"12\",\"periodCount\":\"30\"}"));
        answer("searchForStudentCreditDetail", ok("{\"result\":[{\"name\":\"静脉输液规范\",\"credit\":\"2\",\"period\":\"4\",\"createTime\":\"2024-03-01\"}]}"));
        CreditListActivity a = open(CreditListActivity.class, null);
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertEquals(year, params(request("searchForStudentCreditDetail")).get("year"));
        until(() -> "12".equals(((TextView) a.findViewById(R.id.tv_total_credit)).getText().toString()));
        assertEquals("30", ((TextView) a.findViewById(R.id.tv_total_time)).getText().toString());
        ListView list = a.findViewById(R.id.lv_credits);
        until(() -> list.getAdapter() != null);
        assertTrue(rows(list).get(0).contains("静脉输液规范\n学分：2  学时：4"));
    }

    @Test
    public void j53HospitalCourseReport() {
        answer("getHosClassNum", ok("{\"totalClassNum\":1234,\"publicClassNum\":56,\"passClassNum\":7}"));
        HsptDataReportActivity a = open(HsptDataReportActivity.class, null);
        assertTrue(text(a.getWindow().getDecorView()).contains("全院数据统计"));
        a.findViewById(R.id.tv_guide3).performClick();
        Map<String, String> p = params(request("getHosClassNum"));
        assertEquals("3", p.get("hospitalId"));
        assertEquals("", p.get("deptId"));
        until(() -> text(a.getWindow().getDecorView()).contains("1,234"));
    }

    @Test
    public void j54ManagePeople() {
        answer("personnel/management/users", ok("[{\"userId\":31,\"userName\":\"Anna\",\"avatarFileId\":\"f1\"},{\"userId\":32,\"userName\":\"Bob\",\"avatarFileId\":\"f2\"}]"));
        PeopleManageActivity a = open(PeopleManageActivity.class, null);
        Map<String, String> p = params(request("personnel/management/users"));
        assertEquals("3", p.get("hospitalId"));
        assertEquals("5", p.get("deptId"));
        ListView list = a.findViewById(R.id.pinnedheader_listview);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String shown = String.join("", rows(list));
        assertTrue(shown, shown.contains("Anna") && shown.contains("Bob"));
        int anna = 0;
        while (!text(list.getAdapter().getView(anna, null, list)).contains("Anna")) {
            anna++;
        }
        list.performItemClick(null, anna, anna);
        Intent next = next(a);
        assertEquals(NurseDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getExtras().getString("userId"));
    }

    @Test
    public void j55SatisfactionQuestionnaires() {
        answer("queryEmpPaperSubmit", ok("{\"totalCount\":1,\"result\":[{\"queryName\":\"三月满意度调查\",\"paperMode\":0,\"queryMode\":1,"
                + "\"queryTime\":\"2024-03\",\"paperPrefixUrl\":\"http://survey.example/p/1\"}]}"));
        HospitalSatisfactionActivity a = open(HospitalSatisfactionActivity.class, null);
        Map<String, String> p = params(request("queryEmpPaperSubmit"));
        assertEquals("0", p.get("paperSubmitType"));
        assertEquals("7", p.get("accountId"));
        until(() -> text(a.getWindow().getDecorView()).contains("未提交(1)"));
        ListView list = a.findViewById(R.id.lv_nosubmit_satidsfaction);
        until(() -> list.getAdapter() != null);
        assertTrue(rows(list).get(0).contains("三月满意度调查|") && rows(list).get(0).contains("调查方式：实名调查|"));
        list.performItemClick(null, 1, 1);
        Intent next = next(a);
        assertEquals("http://survey.example/p/1", next.getExtras().getString("webUrl"));
    }

    /** J56 from the update log that SettingActivity opens (SettingActivity waits on the top). */
    @Test
    public void j56UpdateLog() {
        answer("queryAppUpgradeLog/list", ok("{\"result\":[{\"id\":9,\"upgradeVersion\":\"2.1\",\"publishTime\":1700000000000}]}"));
        UpdateLogActivity a = open(UpdateLogActivity.class, null);
        assertEquals("1", params(request("queryAppUpgradeLog/list")).get("app"));
        ListView list = a.findViewById(R.id.xlv_update_log);
        until(() -> rows(list).size() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(text(row).contains("317护2.1  主要更新"));
        row.findViewById(R.id.rl_log_item).performClick();
        Intent next = next(a);
        assertEquals(UpdateLogWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9L, next.getExtras().getLong("id"));
    }

    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}
