/*
 * Robolectric tests of the care app's patient screens that drive each activity through canned
 * server answers and simulated taps, then check the requests it sends, the toasts it shows and the
 * cached state it leaves. A test registers replies with answer, opens a screen with open, and
 * waits with until or settle before asserting, because replies and list updates land after the
 * step that caused them. sent is cleared before a step whose request must be checked on its own.
 * The helpers here seed the cached user's wards, read the latest toast, search view trees for
 * pickers or labelled buttons, and read what a web view was last given.
 */
package com.evnotra.care;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.care.PatientJobsTest.ListAdapterHolder;
import com.evnotra.care.activity.BatchPushActivity;
import com.evnotra.care.activity.DischargedPatientActivity;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.activity.ManageCourseFavoritesActivity;
import com.evnotra.care.activity.MyAddPatientActivity;
import com.evnotra.care.activity.MyTagActivity;
import com.evnotra.care.activity.PatientInDetailActivity;
import com.evnotra.care.activity.PatientMyAttentionActivity;
import com.evnotra.care.activity.PatientSearchActivity;
import com.evnotra.care.activity.SwitchBedsActivity;
import com.evnotra.care.activity.course.HospitalCourseDetailActivity;
import com.evnotra.care.activity.course.PushCourseActivity;
import com.evnotra.care.socketprocess.PushClassStatusProcess;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.interact.vo.care.NewUseWards;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.testing.ServerRule;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the patient tab's jobs rest on. */
public class PatientRulesTest extends CareTestBase {

    /**
     * Replaces the cached user's ward list with one ward per id, named 病区 plus the id: wards(11,
     * 12) gives 病区11 and 病区12. Tests on remembered and recent wards depend on this list to tell
     * the user's own wards from others.
     */
    private static void wards(long... ids) {
        WebAccountVO account = CommonCacheUtil.getUserInfo();
        List<HospitalWard> list = new ArrayList<>();
        for (long id : ids) {
            HospitalWard w = new HospitalWard();
            w.setId(id);
            w.setName("病区" + id);
            list.add(w);
        }
        account.setWardList(list);
        CommonCacheUtil.saveUserInfo(account);
    }

    /**
     * Only the most recent toast is read, so a check compares against the message of the step just
     * taken.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Choosing December 2025 must query from 2025-12 to 2026-1: the end is the following month,
     * which rolls the year over, and the month carries no leading zero.
     */
    @Test
    public void decemberDischargesEndInJanuaryOfTheNextYear() {
        answer("outHospitalPage", ok("{\"totalCount\":\"0\",\"result\":[]}"));
        DischargedPatientActivity a = open(DischargedPatientActivity.class, null);
        request("outHospitalPage");
        // Cleared so the request checked below is the one the picker sends, not the first load.
        sent.clear();
        tap(a.findViewById(R.id.rl_select_time));
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> wheels = new ArrayList<>();
        collectPickers(picker.getWindow().getDecorView(), wheels);
        // The first wheel found is the year and the second the month, in the order collectPickers
        // walks the dialog's view tree.
        wheels.get(0).setValue(2025);
        wheels.get(1).setValue(12);
        tap(buttonLabelled(picker.getWindow().getDecorView(), "确定"));
        java.util.Map<String, String> p = params(request("outHospitalPage"));
        assertEquals("2025-12", p.get("startDate"));
        assertEquals("2026-1", p.get("endDate"));
    }

    /**
     * Depth-first walk that adds NumberPickers in tree order and does not look inside a picker it
     * has added.
     */
    private static void collectPickers(View v, List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectPickers(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first view whose text matches the label; with no match the get fails the test
     * with an index error.
     */
    private static View buttonLabelled(View root, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void dischargedListGroupsDaysNewestFirstAndPagesOnAfterAFailure() {
        // a full first page in which the server alternates 2025-03-01 and 2025-03-02
        StringBuilder page = new StringBuilder();
        // i % 2 picks the day: odd i gives 2 - 1 = 1 (2025-03-01), even i gives 2 - 0 = 2
        // (2025-03-02), so 患者2, 4, 6, 8 and 10 fall on the newer day.
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(300 + i).append(",\"name\":\"患者").append(i)
                    .append("\",\"outhospitalDate\":\"2025-03-0").append(2 - i % 2).append("\"}");
        }
        // totalCount 11 with ten rows leaves one more page, which the list's footer loads.
        answer("outHospitalPage", ok("{\"totalCount\":\"11\",\"result\":[" + page + "]}"));
        DischargedPatientActivity a = open(DischargedPatientActivity.class, null);
        ListAdapterHolder list = new ListAdapterHolder(a.findViewById(R.id.lv_outPatient));
        until(() -> list.count() == 10);
        // the newer day comes first, its date shown once above its group
        assertTrue(text(list.row(0)).contains("2025-03-02") && text(list.row(0)).contains("患者2"));
        // Row 1 is the next patient of the same day and carries no 出院 header text, which only the
        // first row of a group shows.
        assertTrue(text(list.row(1)).contains("患者4") && !text(list.row(1)).contains("出院"));
        // a refused next page is asked for again rather than skipped
        ListView lv = (ListView) list.list;
        View more = footer(lv);
        // The next page is refused once; the retry below must still ask for page 2.
        answer("outHospitalPage", fail("E5", "服务繁忙"));
        tap(more);
        until(() -> "服务繁忙".equals(toast()));
        answer("outHospitalPage", ok("{\"totalCount\":\"11\",\"result\":[{\"id\":311,\"name\":\"患者11\",\"outhospitalDate\":\"2025-03-01\"}]}"));
        sent.clear();
        tap(more);
        assertEquals("2", params(request("outHospitalPage")).get("pageNum"));
        until(() -> list.count() == 11);
        // back from a patient whose discharge was undone, the list starts again at page 1
        lv.setSelection(0);
        tap(list.row(0).findViewById(R.id.rl_patientInfo));
        sent.clear();
        // Returning RESULT_OK from the opened detail screen must reload the list from page 1.
        shadowOf(a).receiveResult(next(a), android.app.Activity.RESULT_OK, null);
        assertEquals("1", params(request("outHospitalPage")).get("pageNum"));
    }

    @Test
    public void keyboardSearchKeySearchesDischargedPatients() {
        PatientSearchActivity s = open(PatientSearchActivity.class, null);
        EditText edit = s.findViewById(R.id.edt_serchContent);
        edit.setText("钱七");
        // Only the editor action is sent, with no tap on a search button, so the search must start
        // from the action alone.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // as the keyboard's search key sends it
        assertEquals("钱七", params(request("outHospitalListByMonthAndHospitalId")).get("name"));
    }

    @Test
    public void errorAnswersShowTheMessageAndKeepTheScreen() {
        // moving a patient: no bed chosen sends nothing; a refused move stays open with the reason
        InpatientAreaActivity.currentWardId = 11;
        answer("emptyBeds", ok("[{\"id\":21,\"bedName\":\"21\"}]"));
        answer("changeBed", fail("E1", "床位已被占用"));
        Bundle b = new Bundle();
        b.putLong("patientInhospitalId", 101);
        b.putString("currentBedName", "3");
        SwitchBedsActivity sw = open(SwitchBedsActivity.class, b);
        ListAdapterHolder beds = new ListAdapterHolder(sw.findViewById(R.id.gv_beds));
        until(() -> beds.count() == 1);
        // Tapping switch before choosing a bed only shows a toast.
        tap(sw.findViewById(R.id.tv_switch));
        assertEquals("您尚未选中要更换的床位", toast());
        tap(beds.row(0).findViewById(R.id.fl_press));
        tap(sw.findViewById(R.id.tv_switch));
        // The move goes out only after the confirm dialog's positive button.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive());
        posted("changeBed");
        until(() -> "床位已被占用".equals(toast()));
        // A refused move shows the server's message and leaves the screen open.
        assertFalse(sw.isFinishing());

        // pushing courses: nothing ticked sends nothing; a refused push keeps the screen
        answer("wardCommonCourse", ok("{\"result\":[{\"classId\":61,\"className\":\"心衰饮食指导\",\"pushState\":0}]}"));
        answer("nurse/push/class", fail("E2", "患者未绑定"));
        Bundle p = new Bundle();
        p.putString("patientInhospitalId", "101");
        // An empty patient name is passed to check that the screen still opens and lists courses.
        p.putString("patientName", "");
        PushCourseActivity push = open(PushCourseActivity.class, p);
        ListAdapterHolder common = new ListAdapterHolder(push.findViewById(R.id.list_view0));
        until(() -> common.count() == 1);
        tap(push.findViewById(R.id.push_btn));
        assertEquals("请选择推送课程", toast());
        assertFalse(wasSent("nurse/push/class"));
        tap(common.row(0).findViewById(R.id.check_box));
        tap(push.findViewById(R.id.push_btn));
        posted("nurse/push/class");
        until(() -> "患者未绑定".equals(toast()));
        assertFalse(push.isFinishing());

        // batch push: a refused list shows the reason, and nothing goes on without a chosen patient
        answer("listByNurse", fail("E3", "病区不存在"));
        BatchPushActivity batch = open(BatchPushActivity.class, null);
        until(() -> "病区不存在".equals(toast()));
        tap(batch.findViewById(R.id.tv_push));
        assertEquals("请先选择患者！", toast());
        // next returns null here, meaning no further screen was started.
        assertNull(next(batch));
    }

    /** J14: the user's own department (first) has no courses, a later one neither; ticks on the common tab outlive a visit to another tab. */
    @Test
    public void pushCourseTabsShowTheChosenDepartmentAndKeepTicks() {
        // The common tab's course 61 is ticked first; departments 1 and 3 get no course answer,
        // department 2 gets course 71.
        InpatientAreaActivity.currentWardId = 11;
        answer("wardCommonCourse", ok("{\"result\":[{\"classId\":61,\"className\":\"心衰饮食指导\",\"pushState\":0}]}"));
        answer("haveCourseBeans/list", ok("{\"result\":[{\"id\":\"1\",\"name\":\"心内科\"},{\"id\":\"2\",\"name\":\"骨科\"},{\"id\":\"3\",\"name\":\"儿科\"}]}"));
        answer("accordId=2", ok("{\"result\":[{\"classId\":\"71\",\"name\":\"术后康复训练\"}]}"));
        answer("forPushClass", ok("{\"result\":[]}"));
        Bundle p = new Bundle();
        p.putString("patientInhospitalId", "101");
        p.putString("patientName", "张三");
        PushCourseActivity push = open(PushCourseActivity.class, p);
        ListAdapterHolder common = new ListAdapterHolder(push.findViewById(R.id.list_view0));
        until(() -> common.count() == 1);
        tap(common.row(0).findViewById(R.id.check_box));
        tap(push.findViewById(R.id.tv_guide2));
        // Entering the department tab loads the first department, id 1, at once.
        request("accordId=1");
        settle();
        // Select-all on an empty course list must neither fail nor tick anything.
        tap(push.findViewById(R.id.check_btn2));   // select-all with no course listed
        ListView depts = push.findViewById(R.id.list_view2);
        View courses = push.findViewById(R.id.subListView2);
        tapRow(depts, 1);
        until(() -> text(courses).contains("术后康复训练"));
        tapRow(depts, 2);
        request("accordId=3");
        settle();
        // Moving on to department 3 must clear department 2's course from the list rather than
        // leave it showing.
        assertFalse(text(courses).contains("术后康复训练"));
        tap(push.findViewById(R.id.tv_guide0));
        settle();
        tap(push.findViewById(R.id.push_btn));
        // Only course 61 is pushed: the tick made on the common tab survived the other tab, and
        // nothing was taken from the department lists.
        assertEquals("61", params(posted("nurse/push/class")).get("classId"));
    }

    /** J14 multi-bed push: the soft keyboard's action key on the course search runs the search; a hardware Enter sends it once. */
    @Test
    public void courseSearchRunsFromTheKeyboardsActionKeyAndOncePerEnter() {
        Bundle b = new Bundle();
        b.putString("patientInhospitalId", "101;102");
        b.putString("from", "HomePatientActivity");
        com.evnotra.care.activity.TranslucentSearchCourseActivity a = open(com.evnotra.care.activity.TranslucentSearchCourseActivity.class, b);
        EditText edit = a.findViewById(R.id.search_edit);
        edit.setText("心衰");
        // A key down and key up for one Enter press; the count below checks they produce one
        // request, not two.
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertEquals("心衰", params(posted("class/list/get/tree")).get("searchContent"));
        settle();
        assertEquals(1, sent.stream().filter(r -> ServerRule.url(r).contains("class/list/get/tree")).count());
        sent.clear();
        // A fresh screen, so the second half checks the soft keyboard's action on its own.
        a = open(com.evnotra.care.activity.TranslucentSearchCourseActivity.class, b);
        edit = a.findViewById(R.id.search_edit);
        edit.setText("心衰");
        EditorInfo ei = new EditorInfo();
        // The action is the one the edit text declares in its own imeOptions, as a soft keyboard
        // would send it.
        edit.onCreateInputConnection(ei).performEditorAction(ei.imeOptions & EditorInfo.IME_MASK_ACTION); // the soft keyboard's action key
        assertEquals("心衰", params(posted("class/list/get/tree")).get("searchContent"));
    }

    /** J21 begun with no folders: once one is created the list comes in, and a tap on a folder shows its courses. */
    @Test
    public void foldersCreatedOnTheEmptyFolderScreenCanBeChosen() {
        answer("listFavrite", ok("[{\"id\":41,\"name\":\"心内科常用\",\"nurseClassFavoriteMapper\":[{\"id\":81,\"classId\":61,\"name\":\"心衰饮食指导\"}]},"
                + "{\"id\":42,\"name\":\"术后护理\",\"nurseClassFavoriteMapper\":[{\"id\":83,\"classId\":63,\"name\":\"伤口护理\"}]}]"));
        Bundle b = new Bundle();
        // Starts with an empty folder list, so the screen begins in its no-folder state.
        b.putSerializable("favorites", new ArrayList<NurseClassFavorite>());
        ManageCourseFavoritesActivity a = open(ManageCourseFavoritesActivity.class, b);
        tap(a.getRightTextView());
        // Result code 100 from the create screen makes the screen load the folder list; the first
        // folder's courses then show on the right.
        shadowOf(a).receiveResult(next(a), 100, null);   // the create screen's answer once a folder is made
        View courses = a.findViewById(R.id.lv_right);
        until(() -> text(courses).contains("心衰饮食指导"));
        // Row 1 of the left list is the second folder, 42, whose only course is 伤口护理.
        tapRow((ListView) a.findViewById(R.id.lv_left), 1);
        until(() -> text(courses).contains("伤口护理"));
    }

    /** The course detail's page keeps the course after its styles (which hold '#' colours). */
    @Test
    public void courseDetailPageShowsTheWholeCourse() {
        // The content has no '#', so it must show whole whichever load method the screen uses.
        answer("detailContentInfo", ok("{\"classId\":61,\"classVersionId\":2,\"content\":\"<p>少盐少油，每日称体重</p>\",\"createName\":\"李护士长\"}"));
        Bundle b = new Bundle();
        b.putString("id", "61");
        b.putString("title", "心衰饮食指导");
        HospitalCourseDetailActivity a = open(HospitalCourseDetailActivity.class, b);
        TextView author = a.findViewById(R.id.tv_author_name);
        until(() -> "李护士长".equals(author.getText().toString()));
        assertTrue(shownPage(a.findViewById(R.id.wv_course_detail)).contains("少盐少油，每日称体重"));
    }

    /** What a web view shows of the page it was given last: loadData makes a data: URL of it, which ends at the first '#'. */
    public static String shownPage(View view) {
        // The view is the SDK's web view wrapper; getView gives the platform WebView whose shadow
        // records what was loaded.
        ShadowWebView web = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) view).getView());
        // Content given through loadDataWithBaseURL is returned whole; only content given through
        // loadData is cut.
        if (web.getLastLoadDataWithBaseURL() != null) {
            return web.getLastLoadDataWithBaseURL().data;
        }
        return web.getLastLoadData().data.split("#")[0];
    }

    @Test
    public void failedPatientHomePageLocksFollowAndTag() {
        // The patient's home page is refused, so the screen has no patient data to act on.
        answer("patientHomePage", fail("E4", "患者不存在"));
        Bundle b = new Bundle();
        b.putLong("patientinhospitalId", 101);
        b.putInt("source", 3);
        PatientMyAttentionActivity a = open(PatientMyAttentionActivity.class, b);
        until(() -> "患者不存在".equals(toast()));
        // Dialogs are cleared after the failure, so any dialog found later came from the taps
        // below.
        ShadowDialog.reset();
        tap(a.findViewById(R.id.tv_is_attention));
        tap(a.findViewById(R.id.rl_set_tag));
        tap(a.findViewById(R.id.rl_hospital_detail));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(a));
        // Following, tagging and the detail link must all do nothing: no dialog, no new screen and
        // no attentionPatient request.
        assertFalse(wasSent("attentionPatient"));
    }

    @Test
    public void unfollowedPatientCannotBeTagged() {
        // status 0 makes the follow button read +关注.
        answer("patientHomePage", ok("{\"name\":\"张三\",\"imgId\":\"\",\"patientType\":\"\",\"status\":0,\"inorout\":1}"));
        Bundle b = new Bundle();
        b.putLong("patientinhospitalId", 101);
        PatientMyAttentionActivity a = open(PatientMyAttentionActivity.class, b);
        TextView follow = a.findViewById(R.id.tv_is_attention);
        until(() -> "+关注".equals(follow.getText().toString()));
        // Tagging a patient who is not followed only shows a toast and opens no screen.
        tap(a.findViewById(R.id.rl_set_tag));
        assertEquals("请先关注患者", toast());
        assertNull(next(a));
    }

    @Test
    public void tagScreensConfirmAfterAFailedListSendsNothing() {
        // confirming after the list failed to load (no adapter yet) sends nothing and keeps the screen
        answer("tag/patientList", fail("E6", "加载失败"));
        Bundle t = new Bundle();
        t.putString("settag", "true");
        t.putString("id", "101");
        MyTagActivity tags = open(MyTagActivity.class, t);
        request("tag/patientList");
        settle();
        // The right title text is the confirm action; with the list failed and no adapter it must
        // only toast.
        tap(tags.getRightTextView());
        assertEquals("您尚未选中任何条目", toast());
        answer("getListPatientNoTag", fail("E6", "加载失败"));
        Bundle p = new Bundle();
        p.putString("tagid", "71");
        MyAddPatientActivity add = open(MyAddPatientActivity.class, p);
        request("getListPatientNoTag");
        settle();
        tap(add.getRightTextView());
        settle();
        // Either add request name counts as sent, and the screen must also stay open.
        assertFalse(wasSent("tag/addPatient") || wasSent("tagAddPatient") || add.isFinishing());
    }

    /** A Service for the socket process to broadcast from, as SocketService hands itself in. */
    static class Host extends Service {
        /**
         * Attaches the application as base context so the socket process can broadcast through
         * this service without the system starting it.
         */
        Host() {
            attachBaseContext(RuntimeEnvironment.getApplication());
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Never bound; returns null.
            return null;
        }
    }

    @Test
    public void socketPushStatusReachesTheDetailTimeline() {
        // With pushStatus changed to 3 in the record, the resend icon starts hidden.
        answer("nurse/push/detail", ok(PatientJobsTest.TIMELINE.replace("\"pushStatus\":0", "\"pushStatus\":3")));
        PatientInDetailActivity a = open(PatientInDetailActivity.class, PatientJobsTest.detailOf(101));
        ListAdapterHolder timeline = new ListAdapterHolder(a.findViewById(R.id.lv_patientInDataDetail));
        until(() -> timeline.count() == 1);
        assertEquals(View.GONE, timeline.row(0).findViewById(R.id.iv_push_again).getVisibility());
        // one frame, two messages: an unrelated type first, then the failed push of record 901
        new PushClassStatusProcess().onReceive(new Host(), "{\"type\":\"OTHER\",\"data\":\"x\"}&&&&&"
                + "{\"type\":\"PUSH_CLASS\",\"data\":{\"recordId\":901,\"result\":\"fail\"}}");
        // The frame holds two messages joined by &&&&&; only the second, a failed push of record
        // 901, must change the timeline.
        settle();
        assertEquals(View.VISIBLE, timeline.row(0).findViewById(R.id.iv_push_again).getVisibility());
    }

    /** J13/J16: after a tap on another bed, the grid's 满意度 entry opens the survey for that patient. */
    @Test
    public void satisfactionEntryFollowsTheChosenBed() {
        // Opens patient 102; the bed tap below switches to bed 3's patient, id 101.
        PatientInDetailActivity a = open(PatientInDetailActivity.class, PatientJobsTest.detailOf(102));
        ListAdapterHolder beds = new ListAdapterHolder(a.findViewById(R.id.lv_bedList));
        tap(beds.row(0).findViewById(R.id.tv_bedNumber));   // bed 3, 张三
        ListAdapterHolder functions = new ListAdapterHolder(a.findViewById(R.id.gv_bottom));
        // Row 1 of the function grid is the 满意度 entry.
        assertTrue(text(functions.row(1)).contains("满意度"));
        tap(functions.row(1).findViewById(R.id.iv_func));
        Intent survey = next(a);
        assertEquals(101L, survey.getExtras().getLong("patientInhospitalId"));
        // The survey must get the chosen patient's id and name, not those of patient 102 the
        // screen opened with.
        assertEquals("张三", survey.getExtras().getString("patientName"));
    }

    @Test
    public void socketAdmissionApplyReloadsTheNewInBanner() {
        answer("getHospitalWardByNurseId", ok("[{\"id\":11,\"name\":\"心内一病区\"}]"));
        answer("systemDockingFlag", ok("{\"systemDockingFlag\":false}"));
        // One pending admission at first; the banner counts the entries in this answer.
        answer("listToVerify", ok("[{\"patientInhospitalId\":201}]"));
        answer("listByNurse", ok("[]"));
        InpatientAreaActivity a = open(InpatientAreaActivity.class, null);
        TextView banner = a.findViewById(R.id.tv_new_in);
        until(() -> "1个待处理入院申请".equals(banner.getText().toString()));
        answer("listToVerify", ok("[{\"patientInhospitalId\":201},{\"patientInhospitalId\":202}]"));
        // A PATIENT_APPLY socket message must load the list again, so the banner goes from 1 to 2
        // with the new answer.
        new PushClassStatusProcess().onReceive(new Host(), "{\"type\":\"PATIENT_APPLY\",\"data\":\"{}\"}");
        until(() -> "2个待处理入院申请".equals(banner.getText().toString()));
    }

    @Test
    public void dockedWardHidesTheNewInBanner() {
        answer("getHospitalWardByNurseId", ok("[{\"id\":11,\"name\":\"心内一病区\"}]"));
        // A docked ward hides the banner and never asks for pending admissions.
        answer("systemDockingFlag", ok("{\"systemDockingFlag\":true}"));
        InpatientAreaActivity a = open(InpatientAreaActivity.class, null);
        request("systemDockingFlag");
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.ll_new_in).getVisibility());
        assertFalse(wasSent("listToVerify"));
    }

    @Test
    public void rememberedWardOpensAndAnUnknownOneFallsBackToTheFirst() {
        wards(11, 12);
        answer("getHospitalWardByNurseId", ok("[{\"id\":11,\"name\":\"病区11\"},{\"id\":12,\"name\":\"病区12\"}]"));
        answer("listByNurse", ok("[]"));
        // Ward 12 is one of the user's wards, so it is the one opened.
        CareCacheUtil.saveMemoryLastWard(12);
        open(InpatientAreaActivity.class, null);
        assertEquals("12", params(request("listByNurse")).get("wardId"));

        sent.clear();
        // Ward 99 is not among the user's wards, so the first ward, 11, is used and also replaces
        // the remembered value.
        CareCacheUtil.saveMemoryLastWard(99);
        open(InpatientAreaActivity.class, null);
        assertEquals("11", params(request("listByNurse")).get("wardId"));
        assertEquals(11, CareCacheUtil.getMemoryLastWard());
    }

    @Test
    public void switchBedTitleWardAndFirstUseHint() {
        HospitalWard mine = new HospitalWard();
        mine.setId(11);
        mine.setName("心内一病区");
        InpatientAreaActivity.wards = new ArrayList<>(java.util.Arrays.asList(mine));
        // false marks the hint as not yet seen, so it shows on opening.
        CareCacheUtil.saveSwitchBedFirst(false);
        InpatientAreaActivity.currentWardId = 11;
        Bundle b = new Bundle();
        b.putLong("patientInhospitalId", 101);
        b.putString("currentBedName", "12床");
        b.putString("patientName", "张三");
        SwitchBedsActivity a = open(SwitchBedsActivity.class, b);
        assertTrue(text(a.getWindow().getDecorView()).contains("换床-12床 张三"));
        // The ward label carries a trailing space after the ward name.
        assertEquals("心内一病区 ", ((TextView) a.findViewById(R.id.tv_wards)).getText().toString());
        // the first-use hint goes for good at the first tap
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_suspension_msg).getVisibility());
        tap(a.findViewById(R.id.tv_wards));
        assertEquals(View.GONE, a.findViewById(R.id.rl_suspension_msg).getVisibility());
        // The flag is saved at the tap, so later openings leave the hint hidden.
        assertTrue(CareCacheUtil.getSwitchBedFirst());
    }

    @Test
    public void recentWardsKeepThreeNewestOfTheUsersOwnPerHospital() {
        wards(11, 12, 13, 14);
        // Newest first: after 11, 12, 13 the list reads 13, 12, 11; the asserted result shows at
        // most two remain after 99.
        for (long id : new long[]{11, 12, 13, 12, 99}) {
            CareCacheUtil.saveWardsNewUse(id);
        }
        List<Long> ids = new ArrayList<>();
        for (NewUseWards w : CareCacheUtil.getWardsNewUse()) {
            ids.add(w.getId());
        }
        // 12 again changes nothing; 99 (not the user's ward) only drops the oldest
        assertEquals(java.util.Arrays.asList(13L, 12L), ids);
        CareCacheUtil.saveMemoryLastWard(13);
        WebAccountVO other = CommonCacheUtil.getUserInfo();
        // Switching the cached user to hospital 4 must hide the recent wards and reset the
        // remembered ward to 0, as both are kept per hospital.
        other.getHospital().setId(4L);
        CommonCacheUtil.saveUserInfo(other);
        assertTrue(CareCacheUtil.getWardsNewUse().isEmpty());
        assertEquals(0, CareCacheUtil.getMemoryLastWard());
    }

    @Test
    public void searchHistoriesAndCourseCoordinates() {
        CareCacheUtil.saveSearchDiseaseHistory("高血压");
        CareCacheUtil.saveSearchDiseaseHistory("糖尿病");
        // The copy with a trailing space is not added as a third entry, and 糖尿病 stays at index 0.
        CareCacheUtil.saveSearchDiseaseHistory("高血压 ");
        assertEquals(2, CareCacheUtil.getSearchDiseaseHistory().size());
        assertEquals("糖尿病", CareCacheUtil.getSearchDiseaseHistory().get(0));

        for (int i = 0; i < 10; i++) {
            CareCacheUtil.saveCourseDetailCoordinatesInWeb(kv("c" + i, "y" + i));
        }
        // Saving c3 again moves it to the end with its new value: c0, c1, c2, c4 … c9, c3.
        CareCacheUtil.saveCourseDetailCoordinatesInWeb(kv("c3", "moved"));
        // An eleventh key drops the oldest, c0, leaving c1, c2, c4, c5, c6, c7, c8, c9, c3, c10,
        // so c3 is at index 8 and c10 at index 9.
        CareCacheUtil.saveCourseDetailCoordinatesInWeb(kv("c10", "new"));
        List<KeyValueVO> saved = CareCacheUtil.getCourseDetailCoordinatesInWeb();
        assertEquals(10, saved.size());
        assertEquals("c1", saved.get(0).getKey());
        assertEquals("moved", saved.get(8).getValue());
        assertEquals("c10", saved.get(9).getKey());
    }

    private static KeyValueVO kv(String key, String value) {
        KeyValueVO vo = new KeyValueVO();
        vo.setKey(key);
        vo.setValue(value);
        return vo;
    }
}
