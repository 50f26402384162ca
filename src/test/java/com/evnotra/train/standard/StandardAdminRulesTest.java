/*
 * Checks the rules behind the standardized-training and admin screens: which department or scope a
 * query carries, which count and length limits stop a request before it is sent, and how refusals
 * and read-only states show. Each test registers canned server answers first, then opens a screen
 * with a Bundle of extras, then waits for the asynchronous reply before it checks. It reads
 * requests back through the shared sent list, the request helpers and the pages filter at the end.
 * Answers are registered before a screen opens, and replaced only once the earlier loads have
 * settled.
 */
package com.evnotra.train.standard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.train.R;
import android.support.v4.view.ViewPager;
import com.evnotra.train.admin.AdminTrainActivity;
import com.evnotra.train.admin.ExamPagerDetailForAdminActivity;
import com.evnotra.train.admin.fragment.AdminForExamFragment;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.train.admin.NurseSkillScoreDetailActivity;
import com.evnotra.train.admin.PublishPlanListActivity;
import com.evnotra.train.admin.SkillScoreListForAdminActivity;
import com.evnotra.train.admin.SkillExaminationTeacherActivity;
import com.evnotra.train.admin.GradeNurseSkillExamActivity;
import com.evnotra.train.admin.SkillScoreListSearchActivity;
import android.widget.TextView;
import okhttp3.mockwebserver.RecordedRequest;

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
        // Setting the role and saving it back to the cache before the screen opens is what makes
        // the screen scope its query to a department.
        me.setTrainRoleId(10001L);
        CommonCacheUtil.saveUserInfo(me);
        answer("/adminStTrainPlanList", ok("{\"result\":[]}"));
        Bundle b = new Bundle();
        b.putString("trainBusiness", "12");
        PublishPlanListActivity activity = open(PublishPlanListActivity.class, b);
        Map<String, String> query = params(request("/adminStTrainPlanList"));
        // The bundle carries only trainBusiness, so type 2 and deptId 5 are chosen by the screen
        // itself from the cached account and its role.
        assertEquals("2", query.get("type"));
        assertEquals("5", query.get("deptId"));
        assertEquals("12", query.get("trainBusiness"));
        assertTrue(wasSent("/stPlanTypeList"));
        // The empty reply arrives asynchronously, so the test waits for the plan list to be hidden
        // before it checks the empty view.
        until(() -> activity.findViewById(R.id.xlv_plan).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_train_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sel_type).getVisibility());
    }

    // an examiner is removed by id and the list reloads; the last one cannot be removed, and no more than 10 can be added
    @Test
    public void examinerRemovalAndCountLimits() {
        answer("/optExamTeacherDel", ok("\"\""));
        answer("/optExamTeacherList", ok("[{\"id\":1,\"accountName\":\"周老师\"},{\"id\":2,\"accountName\":\"吴老师\"}]"));
        Bundle b = new Bundle();
        b.putLong("id", 5);
        SkillExaminationTeacherActivity one = open(SkillExaminationTeacherActivity.class, b);
        // The list is used once its rows show 吴老师, so both examiners are on screen.
        ListView list = StandardAdminJobsTest.shown(one.findViewById(R.id.xlv_sel_teacher), "吴老师");
        // setUpUI and onResume both load the list: both answers are in before the server's list changes
        until(() -> sent.stream().filter(r -> com.evnotra.testing.ServerRule.url(r).contains("/optExamTeacherList")).count() == 2);
        // Settling lets both earlier list replies finish, so the next answer is only served to the
        // reload that follows the delete.
        settle();
        answer("/optExamTeacherList", ok("[{\"id\":1,\"accountName\":\"周老师\"}]"));
        // getHeaderViewsCount() + 1 is the second data row, 吴老师 with id 2, which is why ids is "2"
        // below.
        tap(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.iv_del));
        Map<String, String> del = params(posted("/optExamTeacherDel"));
        assertEquals("2", del.get("ids"));
        // relationId 5 is the id extra the screen was opened with.
        assertEquals("5", del.get("relationId"));
        until(() -> !text(StandardAdminJobsTest.shown(list, "周老师")).contains("吴老师"));
        // Clearing the recorded requests lets the wasSent check below see only what the second
        // delete tap sends.
        sent.clear();
        // Only 周老师 is left, so removing this row would leave no examiner and is refused before any
        // request.
        tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_del));
        settle();
        assertEquals("至少需要1位考核老师～", ShadowToast.getTextOfLatestToast());
        assertFalse(wasSent("/optExamTeacherDel"));

        // Builds a JSON array of ten examiners with ids 1 to 10, exactly the maximum.
        StringBuilder ten = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            ten.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"accountName\":\"老师").append(i).append("\"}");
        }
        answer("/optExamTeacherList", ok(ten.append("]").toString()));
        SkillExaminationTeacherActivity full = open(SkillExaminationTeacherActivity.class, b);
        ListView fullList = full.findViewById(R.id.xlv_sel_teacher);
        // Data rows are the adapter count minus headers and footers; waiting for exactly 10 means
        // the full list is loaded before the add tap.
        until(() -> fullList.getAdapter() != null && fullList.getAdapter().getCount() - fullList.getHeaderViewsCount() - fullList.getFooterViewsCount() == 10);
        tap(full.getRightImageView());
        assertEquals("最多只能添加10位考核老师～", ShadowToast.getTextOfLatestToast());
        // No next activity was started, so the add screen never opened.
        assertNull(next(full));
    }

    // a summary under 100 characters is not sent; a refused summary keeps the screen open with the server's message
    @Test
    public void selfSummaryLengthAndRefusal() {
        Bundle b = new Bundle();
        b.putLong("id", 8);
        SelfSummaryActivity activity = open(SelfSummaryActivity.class, b);
        EditText field = activity.findViewById(R.id.et_self_summary);
        // Two characters is far below the 100-character minimum, so the screen refuses locally.
        field.setText("太短");
        tap(activity.getRightTextView());
        assertEquals("字数未达标--字数100字以上，不超过5000个字", ShadowToast.getTextOfLatestToast());
        // No confirm dialog shows, which proves the refusal comes before the confirmation step.
        assertNull(ShadowDialog.getLatestDialog());

        answer("saveSelfSummary", fail("500", "计划已结束"));
        // Exactly 100 characters, the lowest length that passes, so this time the confirm dialog
        // appears.
        field.setText(new String(new char[100]).replace("\0", "学"));
        tap(activity.getRightTextView());
        tap(((com.evnotra.nurse.ui.view.AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        // The save request must still go out; the refusal comes from the server's reply, not from
        // the screen.
        posted("saveSelfSummary");
        until(() -> "计划已结束".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save keeps the screen open, unlike the successful save in
        // planSummaryRowLeadsToSubmittedSelfSummary.
        assertFalse(activity.isFinishing());
    }

    // a submitted assessment (scoreStatus 1) is read-only: no save action, score fields disabled
    @Test
    public void submittedAssessmentIsReadOnly() {
        answer("/trainGradeAssessment", ok("{\"needScore\":1,\"scoreStatus\":1,\"trainPlanResultDetailRespDTOList\":[{\"id\":1,\"accountName\":\"李护士\",\"score\":\"80\"}]}"));
        Bundle b = new Bundle();
        b.putLong("id", 42);
        TrainGradeAssessmentActivity activity = open(TrainGradeAssessmentActivity.class, b);
        ListView list = StandardAdminJobsTest.shown(activity.findViewById(R.id.lv_assessment), "李护士");
        // The first row's score field is disabled even though the server sends score 80 for it.
        assertFalse(list.getChildAt(0).findViewById(R.id.et_score).isEnabled());
        // An empty right text means no save action is offered.
        assertEquals("", activity.getRightText());
    }

    // an unknown admin role builds no tabs and says so
    @Test
    public void unknownAdminRoleBuildsNoTabs() {
        answer("/isStandardTrainUser", ok("{\"result\":0}"));
        AdminTrainActivity admin = open(AdminTrainActivity.class, null);
        until(() -> "未知类型：0".equals(ShadowToast.getTextOfLatestToast()));
        // No tabs were built, so the ViewPager never got an adapter.
        assertNull(((ViewPager) admin.findViewById(R.id.viewPager)).getAdapter());
        // No tab content was ever requested either.
        assertFalse(wasSent("/managerCourseList"));
    }

    // intern training (12) with type 1: plans are not filtered by department, records come from the intern list, the department line shows; its summary hides 总成绩
    @Test
    public void internPlansAndRecordsUseTheirOwnScope() {
        Bundle b = new Bundle();
        b.putString("trainBusiness", "12");
        b.putInt("type", 1);
        b.putLong("deptId", 9);
        b.putString("deptName", "实习生计划");
        StandardsTrainActivity activity = open(StandardsTrainActivity.class, b);
        // With type 1 and trainBusiness 12 the plan query has no deptId, even though deptId 9 is
        // in the bundle.
        Map<String, String> query = params(request("/standTrainList"));
        assertNull(query.get("deptId"));
        assertEquals("1", query.get("type"));
        // Intern records go to the intern endpoint with trainBusiness 12, and the regular
        // department records endpoint is never called.
        assertEquals("12", params(request("/stRecords5d0d0DeptList")).get("trainBusiness"));
        assertFalse(wasSent("/stRecordsDeptList"));
        // The department line shows the deptName extra after its fixed prefix.
        assertEquals("当前轮转科室：实习生计划", ((android.widget.TextView) activity.findViewById(R.id.tv_dept_name)).getText().toString());

        // the intern's 出科小结 shows the teacher's comment but no score, 总成绩 included; a regular one (1) shows 总成绩
        answer("/queryGraduateReport", ok("{\"graduateTheoryScore\":80,\"graduateHandleScore\":65,\"teacherSummary\":\"表现良好\"}"));
        // The same bundle, trainBusiness still 12, opens the intern summary.
        AfterDepartmentSummaryActivity intern = open(AfterDepartmentSummaryActivity.class, b);
        until(() -> text(intern.findViewById(android.R.id.content)).contains("表现良好"));
        // The screen's full text is the failure message, to show what was rendered when the total
        // line is unexpectedly visible.
        assertFalse(text(intern.findViewById(android.R.id.content)), intern.findViewById(R.id.tv_total_points).isShown());
        // Only trainBusiness changes to "1", so the other extras stay the same for the regular
        // case.
        b.putString("trainBusiness", "1");
        AfterDepartmentSummaryActivity regular = open(AfterDepartmentSummaryActivity.class, b);
        // The total is theory plus practical score: 80 + 65 = 145, shown as 145.0.
        until(() -> text(regular.findViewById(android.R.id.content)).contains("总成绩：145.0"));
        assertTrue(regular.findViewById(R.id.tv_total_points).isShown());
    }

    // someone who is not an examiner of the exam opens a candidate's scores read-only (queryRole 1), not the grading screen
    @Test
    public void nonExaminerGetsReadOnlyScoreDetail() {
        answer("/optExamRoomList", ok("[{\"id\":3,\"name\":\"第一考场\",\"planStartTime\":1600000000000}]"));
        answer("/optExamTeacherList", ok("[{\"id\":1,\"accountId\":8,\"accountName\":\"周老师\"}]"));
        answer("/adminOptExamStudentPage", ok("{\"result\":[{\"id\":91,\"accountName\":\"李护士\",\"scoreFlag\":2,\"score\":88}]}"));
        Bundle b = new Bundle();
        b.putLong("id", 5);
        SkillScoreListForAdminActivity rooms = open(SkillScoreListForAdminActivity.class, b);
        // The room list loads first; the mark list view is looked up only once it exists.
        until(() -> rooms.findViewById(R.id.xlv_mark) != null);
        ListView students = StandardAdminJobsTest.shown(rooms.findViewById(R.id.xlv_mark), "李护士");
        // queryRole 1 in the student query marks this viewer as a non-examiner.
        assertEquals("1", params(request("/adminOptExamStudentPage")).get("queryRole"));
        // Tapping the first data row, 李护士 with id 91, opens that candidate.
        tap(students.getChildAt(students.getHeaderViewsCount()).findViewById(R.id.ll_item));
        android.content.Intent next = next(rooms);
        assertEquals(NurseSkillScoreDetailActivity.class.getName(), next.getComponent().getClassName());
        // The read-only role and the candidate's id 91 are passed on to the detail screen.
        assertEquals(1, next.getIntExtra("queryRole", 0));
        assertEquals(91L, next.getLongExtra("relOptStudentId", 0));
    }

    // in "my standardized training" the department summary row opens the self summary, which is sent with the plan step's id
    @Test
    public void planSummaryRowLeadsToSubmittedSelfSummary() {
        // optionType 6 in homePageExtendVO is the department summary row; releationId 8 is the id
        // the summary is later saved under.
        answer("/standTrainList", ok("{\"result\":[{\"releationId\":8,\"content\":\"心内科出科小结\",\"doStatus\":0,"
                + "\"homePageExtendVO\":{\"optionType\":6,\"deptName\":\"心内科\"}}]}"));
        Bundle b = new Bundle();
        b.putString("trainBusiness", "1");
        b.putInt("type", 2);
        b.putLong("deptId", 9);
        b.putString("deptName", "心内科");
        StandardsTrainActivity plans = open(StandardsTrainActivity.class, b);
        ListView list = StandardAdminJobsTest.shown(plans.findViewById(R.id.xlv_st_plan), "心内科出科小结");
        // Unlike the intern case, type 2 with trainBusiness 1 sends deptId 9 with the plan query.
        assertEquals("9", params(request("/standTrainList")).get("deptId"));
        // tv_input is the action on the first data row that opens the self summary.
        tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_input));
        SelfSummaryActivity activity = StandardAdminJobsTest.follow(next(plans));
        // 60 copies of a four-character string make 240 characters, inside the 100 to 5000 range.
        String summary = new String(new char[60]).replace("\0", "轮转学习");
        ((EditText) activity.findViewById(R.id.et_self_summary)).setText(summary);
        tap(activity.getRightTextView());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        java.util.Map<String, String> sent = params(posted("trainPlan/saveSelfSummary"));
        // The saved id is the plan row's releationId, not the deptId.
        assertEquals("8", sent.get("id"));
        assertEquals(summary, sent.get("selfSummary"));
        // A successful save closes the screen.
        until(activity::isFinishing);
    }

    // a paper exam (trainModel 5) opens the paper detail instead: header from the exam, then every student's result
    @Test
    public void paperExamOpensStudentResults() {
        answer("/isStandardTrainUser", ok("{\"result\":1}"));
        // trainModel 5 marks a paper exam, and releasePaperId 77 is what later identifies it.
        answer("/releaseExamForAdmin", ok("{\"result\":[{\"releasePaperId\":77,\"releasePaperName\":\"三基考试\",\"trainModel\":5,\"releaseName\":\"赵老师\"}]}"));
        answer("/examDetailInfoForAdmin", ok("{\"name\":\"三基考试\",\"totalScore\":100,\"passScore\":60,\"duration\":90,"
                + "\"planStartTime\":1700000000000,\"planEndTime\":1700005400000}"));
        answer("/examStudentListForAdmin", ok("{\"result\":[{\"studentName\":\"李护士\",\"score\":88},{\"studentName\":\"张护士\",\"score\":-1}]}"));
        AdminTrainActivity admin = open(AdminTrainActivity.class, null);
        StandardAdminJobsTest.adminTab(admin, AdminForExamFragment.class);
        // Tapping the second guide tab and waiting for the pager to finish sliding brings the exam
        // tab on screen before its list is read.
        tap(admin.findViewById(R.id.tv_guide2));
        StandardAdminJobsTest.slid(admin.findViewById(R.id.viewPager));
        ListView exams = StandardAdminJobsTest.shown(StandardAdminJobsTest.adminTab(admin, AdminForExamFragment.class).findViewById(R.id.xlv_admin_train), "三基考试");
        // The exam list is asked for with sourceType -1.
        assertEquals("-1", params(request("/releaseExamForAdmin")).get("sourceType"));
        tap(exams.getChildAt(exams.getHeaderViewsCount()).findViewById(R.id.fl_item));
        ExamPagerDetailForAdminActivity activity = StandardAdminJobsTest.follow(next(admin));
        ListView students = StandardAdminJobsTest.shown(activity.findViewById(R.id.lv_student_list), "李护士");
        // The header comes from examDetailInfoForAdmin and the rows from examStudentListForAdmin;
        // totalScore 100 prints as 100.0 and score 88 as 88.0.
        assertTrue(text(students), text(students).contains("考试总分：100.0分") && text(students).contains("88.0"));
        students.setSelection(students.getCount() - students.getFooterViewsCount() - 1); // scrolls to the last student
        // 张护士 has score -1, so the last row reads 未考试 instead of a number.
        StandardAdminJobsTest.shown(students, "未考试");
        // The student list is asked for by the tapped exam's releasePaperId 77.
        assertEquals("77", params(request("/examStudentListForAdmin")).get("releasePaperId"));
    }

    // a score sheet without items opens on both score screens with "没有数据"; a gained-points rule reads +result/+max
    @Test
    public void scoreSheetsWithoutItemsOpenAndGainedPointsReadAsGained() {
        // The only examiner's itemList is empty, so neither score screen has items to show.
        answer("/skillExamDetail", ok("{\"totalScore\":100,\"score\":100,\"checkTeacherList\":[{\"checkBy\":8,\"checkName\":\"周老师\",\"itemList\":[]}]}"));
        Bundle b = new Bundle();
        b.putLong("relOptStudentId", 91);
        GradeNurseSkillExamActivity grade = open(GradeNurseSkillExamActivity.class, b);
        until(() -> "没有数据".equals(((TextView) grade.findViewById(R.id.tv_skill_name)).getText().toString()));
        // The same bundle with queryRole 1 opens the read-only detail.
        b.putInt("queryRole", 1);
        NurseSkillScoreDetailActivity empty = open(NurseSkillScoreDetailActivity.class, b);
        until(() -> "没有数据".equals(((TextView) empty.findViewById(R.id.tv_skill_name)).getText().toString()));

        // scoreFlag 1 marks a gained-points item: resultScore 2 out of score 5 prints as
        // +2.0/+5.0.
        answer("/skillExamDetail", ok("{\"totalScore\":100,\"score\":102,\"checkTeacherList\":[{\"checkBy\":8,\"checkName\":\"周老师\",\"itemList\":[{\"id\":1,\"name\":\"健康宣教\","
                + "\"contentList\":[{\"id\":11,\"optScoreItemId\":1,\"content\":\"讲解到位\",\"score\":5,\"scoreFlag\":1,\"resultScore\":2}]}]}]}"));
        NurseSkillScoreDetailActivity detail = open(NurseSkillScoreDetailActivity.class, b);
        ListView sheet = StandardAdminJobsTest.shown(detail.findViewById(R.id.dlv), "讲解到位");
        assertTrue(text(sheet), text(sheet).contains("+2.0/+5.0"));
    }

    // a failed load-more of the candidate search is asked for again with the same page when the user loads more again
    @Test
    public void failedCandidateLoadMoreRetriesTheSamePage() {
        // Builds a full page of 20 candidates; the same answer serves every page.
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"accountName\":\"李护士").append(i).append("\"}");
        }
        answer("/adminOptExamStudentPage", ok("{\"result\":" + page.append("]") + "}"));
        // Only the first page-2 request fails; a later page-2 request gets the normal answer.
        failOnce("pageNum=2"); // the first request for page 2 fails (HTTP 500, onFailed)
        Bundle b = new Bundle();
        b.putLong("roomId", 3);
        b.putLong("examId", 5);
        SkillScoreListSearchActivity search = open(SkillScoreListSearchActivity.class, b);
        ((EditText) search.findViewById(R.id.et_ui_search_text)).setText("李");
        tap(search.findViewById(R.id.tv_search));
        ListView list = StandardAdminJobsTest.shown(search.findViewById(R.id.xlv_mark), "李护士1");
        // Attempt 2 is the first load-more tap and sends the failing page 2; attempt 3 taps again.
        // n is the total number of search requests expected after each tap, counting the first
        // page.
        for (int attempt = 2; attempt <= 3; attempt++) { // taps 查看更多: page 2 fails, then again
            tap(footer(list));
            int n = attempt;
            until(() -> pages().size() == n);
            settle();
        }
        // The third request, index 2, still asks for pageNum 2, so the failure did not advance the
        // page.
        assertEquals("2", params(pages().get(2)).get("pageNum"));
        // Page 1 plus the retried page 2 give 20 + 20 = 40 data rows.
        until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 40);
    }

    /**
     * Returns the candidate search requests in the order they were sent, so index 0 is page 1.
     */
    private java.util.List<RecordedRequest> pages() {
        return sent.stream().filter(r -> com.evnotra.testing.ServerRule.url(r).contains("/adminOptExamStudentPage")).collect(java.util.stream.Collectors.toList());
    }
}
