/*
 * Drives each job of the patient tab end to end under Robolectric, opening the job's entry screen
 * with scripted server answers and checking both the requests it sends and what it shows. Each
 * test first registers answers by a path fragment, then opens an activity, waits on the main
 * looper until the UI reaches the expected state, taps views, and reads form parameters from
 * recorded requests. The shared fixtures PATIENTS, WARDS and TIMELINE feed several tests, and
 * detailOf builds the extras the detail screen expects. Static activity fields such as
 * InpatientAreaActivity.currentWardId are set before opening a screen that reads them, and sent is
 * cleared before an action whose request must not be confused with an earlier one.
 */
package com.evnotra.care;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.care.activity.AddPatientActivity;
import com.evnotra.care.activity.DischargedPatientActivity;
import com.evnotra.care.activity.FollowSurveyChooseActivity;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.activity.ManageBedsActivity;
import com.evnotra.care.activity.ManageCourseFavoritesActivity;
import com.evnotra.care.activity.PatientApplyActivity;
import com.evnotra.care.activity.SatisfactionSurveyChooseActivity;
import com.evnotra.care.activity.ShowQrCodeActivity;
import com.evnotra.care.fragment.MinePatientFragment;

import org.junit.Test;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One test per job of the patient tab, each from the job's entry screen. */
public class PatientJobsTest extends CareTestBase {

    /**
     * Two admitted patients, 101 in bed 3 and 102 in bed 4; only 102 carries firstVisit, which j13
     * expects to show as the diagnosis, so 101's diagnosis editor stays empty.
     */
    private static final String PATIENTS = "[{\"patientInhospitalId\":101,\"bedId\":3,\"bedName\":\"3\",\"name\":\"张三\"},"
            + "{\"patientInhospitalId\":102,\"bedId\":4,\"bedName\":\"4\",\"name\":\"李四\",\"firstVisit\":\"心力衰竭\"}]";

    @Test
    public void j09BrowseInpatients() {
        // The cached account gets WARDS as its ward list and is saved back before the activity
        // opens, so the screen finds wards 11 and 12 when it starts.
        com.evnotra.nurse.vo.WebAccountVO account = com.evnotra.nurse.utils.CommonCacheUtil.getUserInfo();
        account.setWardList(com.alibaba.fastjson.JSON.parseArray(WARDS, com.evnotra.nurse.vo.HospitalWard.class));
        com.evnotra.nurse.utils.CommonCacheUtil.saveUserInfo(account);
        answer("getHospitalWardByNurseId", ok(WARDS));
        answer("systemDockingFlag", ok("{\"systemDockingFlag\":false}"));
        // One pending applicant, which is why the banner below reads 1.
        answer("listToVerify", ok("[{\"patientInhospitalId\":201,\"name\":\"王五\"}]"));
        answer("listByNurse", ok(PATIENTS));
        InpatientAreaActivity a = open(InpatientAreaActivity.class, null);
        RecordedRequest list = request("/care-nurse/patient/inhospital/listByNurse");
        // Ward 11 is the first entry of WARDS, and the patient list is expected to be loaded for
        // it.
        assertEquals("11", params(list).get("wardId"));
        assertEquals("7", params(list).get("nurseId"));
        // infos is a static list on the fragment, so the test waits for it to hold both PATIENTS
        // entries rather than reading a row view.
        until(() -> MinePatientFragment.infos.size() == 2);
        assertEquals("张三", MinePatientFragment.infos.get(0).getName());
        TextView banner = a.findViewById(R.id.tv_new_in);
        until(() -> "1个待处理入院申请".contentEquals(banner.getText()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_new_in).getVisibility());
        // The banner appears only once listToVerify has answered; tapping it must hand the current
        // ward id to the application screen as a String extra.
        tap(a.findViewById(R.id.ll_new_in));
        Intent next = next(a);
        assertEquals(PatientApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getExtras().getString("currentWardId"));
        // the ward popup: 骨科病区 (G) is listed before 心内一病区 (X)
        tap(a.getCompoundTitleNameTxt());
        // Cleared so that the systemDockingFlag request found next is the one caused by choosing a
        // ward, not the one sent when the screen opened.
        sent.clear();
        // Row 0 is expected to be ward 12 even though WARDS lists 11 first, because the popup
        // orders wards by initial letter.
        tapRow(popupList(), 0);
        assertEquals("12", params(request("systemDockingFlag")).get("wardId"));
        // The expected title keeps a trailing space, so the comparison is exact and a trimmed
        // title would fail.
        assertEquals("骨科病区 ", a.getCompoundTitleNameTxt().getText().toString());
    }

    /**
     * Ward 11 comes first here, so a popup that showed wards in server order would put the wrong
     * ward in row 0.
     */
    static final String WARDS = "[{\"id\":11,\"name\":\"心内一病区\"},{\"id\":12,\"name\":\"骨科病区\"}]";

    /** The ward list of the ward popup (popup_patient_ward_type_new) that shows. */
    static ListView popupList() {
        // Takes the most recently shown popup window of the application, so it must be called
        // right after the tap that opens the ward popup.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pinnedheader_listview);
    }

    @Test
    public void j10ManageDutyBeds() {
        // The bed screen takes its ward from this static field, and the add request below is
        // expected to carry it as wardId 11.
        InpatientAreaActivity.currentWardId = 11;
        answer("bedInfo/query/beds", ok("[{\"id\":4,\"bedName\":\"4\"},{\"id\":9,\"bedName\":\"9\"}]"));
        ManageBedsActivity a = open(ManageBedsActivity.class, null);
        ListAdapterHolder beds = new ListAdapterHolder(a.findViewById(R.id.beds_grid));
        until(() -> beds.count() == 2);
        // The row's shown texts are joined with '|'; the first field is the bed name, here "4" for
        // row 0.
        assertEquals("4", text(beds.row(0)).split("\\|")[0]);
        // Selects bed 9, the second row, before the update is sent.
        tap(beds.row(1).findViewById(R.id.fl_press));
        tap(a.findViewById(R.id.tv_update_beds));
        Map<String, String> p = params(request("nurseBedMapper/add/list/byBedIds"));
        // Each chosen bed id is followed by ';', so one chosen bed 9 gives "9;".
        assertEquals("9;", p.get("bedIds"));
        assertEquals("11", p.get("wardId"));
        // The screen is expected to close itself once the update has been sent.
        until(a::isFinishing);
    }

    /** A new patient tab (the bed names already loaded by an earlier one, its own fetch failing) still opens the bed range popup. */
    @Test
    public void j10BedRangePopupOnANewPatientTab() {
        // The first open loads the bed names; the second open meets a 500 on the same path and
        // must still open the bed range popup from the names it already has.
        InpatientAreaActivity.currentWardId = 11;
        answer("bedInfo/query/beds", ok("[{\"id\":4,\"bedName\":\"4\"},{\"id\":9,\"bedName\":\"9\"}]"));
        answer("listByNurse", ok("[]"));
        open(InpatientAreaActivity.class, null);
        // Waiting for the first fetch and settling before the failure answer is registered ensures
        // that first load really succeeded.
        request("bedInfo/query/beds");
        settle();
        answer("bedInfo/query/beds", fail("500", "床位获取失败"));
        // Cleared so the next request() matches the second tab's own failing fetch.
        sent.clear();
        InpatientAreaActivity a = open(InpatientAreaActivity.class, null);
        request("bedInfo/query/beds");
        View add = a.findViewById(R.id.btn_add_patient);
        // The add button is only tapped once it is on screen, since a tap on a hidden view would
        // not reach the popup code.
        until(add::isShown);
        tap(add);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        // The popup counts only if it is showing and its content has the start wheel of the range
        // picker.
        assertTrue(popup.isShowing() && popup.getContentView().findViewById(R.id.start_wheel) != null);
    }

    @Test
    public void j11AddPatientToEmptyBed() {
        // The hospital lookup is answered first, and the request is awaited before the form is
        // filled so the screen has finished loading when it is submitted.
        answer("hospital/infoById/3", ok("{\"accuratePush\":0}"));
        answer("addPatient/byNurse", ok("{\"patientInhospitalInfoId\":555}"));
        Bundle b = new Bundle();
        // Bed 8 comes only from this extra and must come back unchanged as bedId in the add
        // request.
        b.putLong("bedId", 8);
        AddPatientActivity a = open(AddPatientActivity.class, b);
        request("hospital/infoById/3");
        ((EditText) a.findViewById(R.id.edt_name)).setText("赵六");
        ((EditText) a.findViewById(R.id.edt_in_id)).setText("ZY2024");
        tap(a.findViewById(R.id.rl_submit));
        Map<String, String> p = params(request("addPatient/byNurse"));
        assertEquals("赵六", p.get("patientName"));
        assertEquals("ZY2024", p.get("medicalRecordNumber"));
        assertEquals("8", p.get("bedId"));
        // The add is expected to be sent without forcing, as the String "false".
        assertEquals("false", p.get("coercionAdd"));
        // shadowNext keeps the Intent found by the call that ends the wait, so the asserts that
        // follow read the same Intent rather than calling next again.
        until(() -> shadowNext(a) != null);
        assertEquals(ShowQrCodeActivity.class.getName(), lastNext.getComponent().getClassName());
        // The new record id 555 from the add answer is passed on as a long extra to the QR screen.
        assertEquals(555L, lastNext.getExtras().getLong("inHsptInfoId"));
    }

    @Test
    public void j12ReviewAdmissionApplications() {
        answer("hospital/infoById/3", ok("{\"accuratePush\":0}"));
        // Both PATIENTS entries are pending, so the counter starts at 2.
        answer("listToVerify", ok(PATIENTS));
        Bundle b = new Bundle();
        b.putString("currentWardId", "11");
        PatientApplyActivity a = open(PatientApplyActivity.class, b);
        TextView number = a.findViewById(R.id.tv_patient_apply_number);
        until(() -> "2".equals(number.getText().toString()));
        tap(a.findViewById(R.id.tv_all_in_hospital));
        Map<String, String> p = params(request("allInHospital"));
        // Admitting all sends every pending id in list order, joined by commas: "101,102".
        assertEquals("101,102", p.get("patientInhospitalIds"));
        // The counter is hidden, not set to 0, once nothing is pending.
        until(() -> number.getVisibility() == View.GONE);
    }

    /** Two rows confirmed before the server answers either: each answer removes its own patient. */
    @Test
    public void j12AdmitTwoBeforeEitherAnswer() {
        answer("hospital/infoById/3", ok("{\"accuratePush\":0}"));
        answer("listToVerify", ok(PATIENTS));
        // One latch per patient id, each starting at 1, so each admit answer is held until its own
        // countDown.
        Map<String, java.util.concurrent.CountDownLatch> gates = new java.util.HashMap<>();
        gates.put("101", new java.util.concurrent.CountDownLatch(1));
        gates.put("102", new java.util.concurrent.CountDownLatch(1));
        // Installed before the screen opens, so every later request passes through the holding
        // dispatcher.
        holdAnswers(gates);
        Bundle b = new Bundle();
        b.putString("currentWardId", "11");
        PatientApplyActivity a = open(PatientApplyActivity.class, b);
        ListAdapterHolder rows = new ListAdapterHolder(a.findViewById(R.id.lv_patient_apply));
        until(() -> rows.count() == 2);
        // Both confirms are tapped while neither answer can arrive, so the screen has two admits
        // in flight at once.
        tap(rows.row(0).findViewById(R.id.tv_confirm_in));
        tap(rows.row(1).findViewById(R.id.tv_confirm_in));
        // Only 101's answer is released, and the screen must remove 101's row, not whichever row
        // was tapped last.
        gates.get("101").countDown();
        TextView number = a.findViewById(R.id.tv_patient_apply_number);
        // After one answer the counter is 1 and the list has one row, which must be 李四 (102).
        until(() -> "1".equals(number.getText().toString()) && rows.count() == 1);
        assertTrue(text(rows.row(0)).contains("李四"));
        // Reset so the toast awaited next can only come from 102's answer.
        org.robolectric.shadows.ShadowToast.reset();
        gates.get("102").countDown();
        until(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("入院成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The second answer removes the last row and hides the counter.
        assertEquals(0, rows.count());
        assertEquals(View.GONE, number.getVisibility());
    }

    /** A slow server: an answer to a request for patientInhospitalId k waits until gates[k] opens. */
    private void holdAnswers(Map<String, java.util.concurrent.CountDownLatch> gates) {
        // Keeps the dispatcher already installed so the scripted answers still decide each
        // response; this wrapper only adds the wait.
        okhttp3.mockwebserver.Dispatcher answers = server.server.getDispatcher();
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                // The body is read from a clone, because reading an Okio buffer consumes it and
                // would leave the request empty for later checks.
                String body = r.getBody().clone().readUtf8();
                // The response is chosen before the wait, so a held request still gets its
                // scripted answer once released.
                okhttp3.mockwebserver.MockResponse m = answers.dispatch(r);
                for (Map.Entry<String, java.util.concurrent.CountDownLatch> g : gates.entrySet()) {
                    // Form bodies carry patientInhospitalId=101 and similar, so a request waits on
                    // every gate whose id appears in its body.
                    if (body.contains("patientInhospitalId=" + g.getKey())) {
                        // The wait gives up after 8 seconds and the response is still returned, so
                        // a gate never opened delays the test instead of hanging it.
                        g.getValue().await(8, java.util.concurrent.TimeUnit.SECONDS);
                    }
                }
                return m;
            }
        });
    }

    /** What the bed grid hands to the detail screen (PatientInDetailActivity's "data"). */
    static Bundle detailOf(long id) {
        // PATIENTS is copied into an ArrayList so the extra has a Serializable type; the id picks
        // which of the two patients the screen shows first.
        Bundle b = new Bundle();
        b.putSerializable("data", new java.util.ArrayList<>(com.alibaba.fastjson.JSON.parseArray(PATIENTS, com.evnotra.interact.vo.care.PatientInhospitalInfoVO.class)));
        b.putLong("patientInhospitalId", id);
        return b;
    }

    /**
     * One unread course, 61, with pushStatus 0, which is the state where j13 expects a revoke to
     * be offered.
     */
    static final String TIMELINE = "[{\"layoutType\":0,\"type\":1,\"classId\":61,\"className\":\"心衰饮食指导\",\"pushClassId\":901,\"pushStatus\":0,\"readStatus\":\"NO_READ\"}]";

    @Test
    public void j13InpatientDetailAndTimeline() {
        // Opening the detail screen for 102 must load its timeline with inOrOut 1 and its follow
        // state.
        answer("nurse/push/detail", ok(TIMELINE));
        answer("attentionStatus", ok("{\"status\":1}"));
        com.evnotra.care.activity.PatientInDetailActivity a = open(com.evnotra.care.activity.PatientInDetailActivity.class, detailOf(102));
        Map<String, String> p = params(request("nurse/push/detail"));
        assertEquals("102", p.get("patientInhospitalId"));
        assertEquals("1", p.get("inOrOut"));
        ListAdapterHolder timeline = new ListAdapterHolder(a.findViewById(R.id.lv_patientInDataDetail));
        until(() -> timeline.count() == 1);
        assertTrue(text(timeline.row(0)).contains("心衰饮食指导"));
        TextView follow = a.findViewById(R.id.tv_follow_patient);
        until(() -> "已关注".equals(follow.getText().toString()));
        // The header shows the bed name, then 床, then the name, for 102: "4床 李四".
        assertTrue(text(a.getWindow().getDecorView()).contains("4床 李四"));
        // the bed column: bed 3 in white on the list, bed 4 (this patient's) in blue on its white circle
        ListView bedList = a.findViewById(R.id.lv_bedList);
        // Row 0 is bed 3 and row 1 is bed 4, in the same order as PATIENTS.
        ListAdapterHolder beds = new ListAdapterHolder(bedList);
        TextView other = beds.row(0).findViewById(R.id.tv_bedNumber), current = beds.row(1).findViewById(R.id.tv_bedNumber);
        assertTrue(other.isShown() && "3".contentEquals(other.getText()) && current.isShown() && "4".contentEquals(current.getText()));
        // The other bed's text is measured against the list background, which must be a plain
        // ColorDrawable for this cast.
        assertTrue(ColorUtils.calculateContrast(other.getCurrentTextColor(), ((ColorDrawable) bedList.getBackground()).getColor()) >= 4.5);
        // large text (18sp and up), centred in its circle: 3:1 is enough
        assertTrue(current.getTextSize() >= 18 * a.getResources().getDisplayMetrics().scaledDensity && current.getGravity() == Gravity.CENTER);
        // getTextSize is in pixels, so the 18sp bound is scaled by scaledDensity before comparing;
        // the circle must be a GradientDrawable whose colour is read from its default state.
        assertTrue(ColorUtils.calculateContrast(current.getCurrentTextColor(), ((GradientDrawable) current.getBackground()).getColor().getDefaultColor()) >= 3);
        tap(a.findViewById(R.id.btn_switch_bed));
        Intent next = next(a);
        assertEquals(com.evnotra.care.activity.SwitchBedsActivity.class.getName(), next.getComponent().getClassName());
        // The bed switch screen gets the current patient id as a long extra.
        assertEquals(102L, next.getExtras().getLong("patientInhospitalId"));
        // revoking the unread course
        tap(timeline.row(0).findViewById(R.id.tv_coursePushStatus));
        // The revoke only goes out after the confirm dialog's positive button.
        tap(((com.evnotra.nurse.ui.view.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getBtnPositive());
        Map<String, String> r = params(posted("push/class/revoke"));
        assertEquals("61", r.get("classId"));
        // The revoke is keyed by course id 61 and the patient's in-hospital id 102, under the name
        // patientInhospitalInfoId.
        assertEquals("102", r.get("patientInhospitalInfoId"));
        // The revoked course leaves the timeline, so the list becomes empty.
        until(() -> timeline.count() == 0);
        // the diagnosis editor holds 李四's; after a tap on bed 3 every request and the editor are 张三's (no diagnosis)
        tap(a.findViewById(R.id.tv_diagnosis));
        // The latest popup is the diagnosis editor; its EditText view is kept and checked again
        // after switching patients, so the same editor must be reused.
        android.widget.PopupWindow editorPopup = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        View editor = editorPopup.getContentView();
        EditText diagnosis = editor.findViewById(R.id.edt_diagnosis);
        assertEquals("心力衰竭", diagnosis.getText().toString());
        editorPopup.dismiss();
        // Cleared so the follow and timeline requests matched next belong to the switch to bed 3.
        sent.clear();
        tap(beds.row(0).findViewById(R.id.tv_bedNumber));
        // The follow-state request spells its key patientinhospitalId, with a lower-case i, unlike
        // the timeline request.
        assertEquals("101", params(request("attentionStatus")).get("patientinhospitalId"));
        assertEquals("101", params(request("nurse/push/detail")).get("patientInhospitalId"));
        tap(a.findViewById(R.id.tv_diagnosis));
        // 张三 has no firstVisit, so the reopened editor must be empty, not still holding 李四's
        // diagnosis.
        assertEquals("", diagnosis.getText().toString());
        diagnosis.setText("高血压");
        tap(editor.findViewById(R.id.btn_send));
        Map<String, String> d = params(posted("v2.7.5/patientInfo"));
        // The three fields are joined with '|' so one assert checks that id, name and diagnosis
        // all belong to 张三.
        assertEquals("101|张三|高血压", d.get("patientInHospId") + "|" + d.get("patientName") + "|" + d.get("diagnosis"));
    }

    @Test
    public void j14PushCoursesToPatient() {
        // Course 61 can be pushed (pushState 0) and course 62 is marked pushState 1.
        InpatientAreaActivity.currentWardId = 11;
        answer("wardCommonCourse", ok("{\"result\":[{\"classId\":61,\"className\":\"心衰饮食指导\",\"pushState\":0},"
                + "{\"classId\":62,\"className\":\"用药须知\",\"pushState\":1}]}"));
        Bundle b = new Bundle();
        b.putString("patientInhospitalId", "101");
        b.putString("from", "PatientInActivity");
        b.putString("patientName", "张三");
        com.evnotra.care.activity.course.PushCourseActivity a = open(com.evnotra.care.activity.course.PushCourseActivity.class, b);
        // The patient id comes in as a String extra and is sent as patientInHospId.
        assertEquals("101", params(request("wardCommonCourse")).get("patientInHospId"));
        ListAdapterHolder common = new ListAdapterHolder(a.findViewById(R.id.list_view0));
        until(() -> common.count() == 2);
        tap(common.row(0).findViewById(R.id.tv_course_title));
        Intent detail = next(a);
        assertEquals(com.evnotra.care.activity.course.HospitalCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The course detail screen gets the class id as a String, "61".
        assertEquals("61", detail.getExtras().getString("id"));
        tap(a.getRightImageView());
        assertEquals(com.evnotra.care.activity.course.SearchCourseActivity.class.getName(), next(a).getComponent().getClassName());
        tap(common.row(0).findViewById(R.id.check_box));
        tap(common.row(1).findViewById(R.id.check_box));
        // Both boxes are tapped but only one course counts as chosen, so course 62 with pushState
        // 1 must not be selectable.
        assertEquals("已选 1 篇", ((TextView) a.findViewById(R.id.tv_select_sum0)).getText().toString());
        tap(a.findViewById(R.id.push_btn));
        Map<String, String> p = params(posted("nurse/push/class"));
        assertEquals("61", p.get("classId"));
        // Only course 61 is pushed, to patient 101.
        assertEquals("101", p.get("patientInhospitalId"));
        until(a::isFinishing);
    }

    @Test
    public void j15BatchPushToSeveralPatients() {
        InpatientAreaActivity.currentWardId = 11;
        // 103 has patientBindStatus "0" and must not appear, which is why only two rows are
        // awaited.
        answer("listByNurse", ok("[{\"patientInhospitalId\":101,\"bedName\":\"3\",\"name\":\"张三\",\"patientBindStatus\":\"1\"},"
                + "{\"patientInhospitalId\":102,\"bedName\":\"4\",\"name\":\"李四\",\"patientBindStatus\":\"1\"},"
                + "{\"patientInhospitalId\":103,\"bedName\":\"5\",\"name\":\"王五\",\"patientBindStatus\":\"0\"}]"));
        com.evnotra.care.activity.BatchPushActivity a = open(com.evnotra.care.activity.BatchPushActivity.class, null);
        ListAdapterHolder beds = new ListAdapterHolder(a.findViewById(R.id.bedDownListView));
        until(() -> beds.count() == 2);
        assertTrue(text(beds.row(1)).contains("李四"));
        tap(beds.row(0).findViewById(R.id.check_box));
        tap(beds.row(1).findViewById(R.id.check_box));
        assertEquals("已选 2 人", ((TextView) a.findViewById(R.id.tv_select_sum2)).getText().toString());
        tap(a.findViewById(R.id.tv_push));
        Intent push = next(a);
        assertEquals(com.evnotra.care.activity.course.PushCourseActivity.class.getName(), push.getComponent().getClassName());
        // The push screen gets the chosen ids joined by ';', while the survey screen below gets
        // them joined by ','.
        assertEquals("101;102", push.getExtras().getString("patientInhospitalId"));
        assertEquals("BatchPushActivity", push.getExtras().getString("from"));
        tap(a.findViewById(R.id.tv_satisfactorily));
        Intent survey = next(a);
        assertEquals(SatisfactionSurveyChooseActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("101,102", survey.getExtras().getString("patientInhospitalId"));
    }

    @Test
    public void j17MovePatientToAnotherBed() {
        InpatientAreaActivity.currentWardId = 11;
        // The same empty-bed answer serves every ward, so after the switch the grid again holds
        // beds 21 and 22.
        answer("emptyBeds", ok("[{\"id\":21,\"bedName\":\"21\"},{\"id\":22,\"bedName\":\"22\"}]"));
        answer("forChangeBed", ok("{\"hospitalWards\":" + WARDS + "}"));
        Bundle b = new Bundle();
        b.putLong("patientInhospitalId", 101);
        b.putString("currentBedName", "3");
        b.putString("patientName", "张三");
        com.evnotra.care.activity.SwitchBedsActivity a = open(com.evnotra.care.activity.SwitchBedsActivity.class, b);
        // The first load uses the ward from currentWardId, 11.
        assertEquals("11", params(request("emptyBeds")).get("wardId"));
        ListAdapterHolder beds = new ListAdapterHolder(a.findViewById(R.id.gv_beds));
        until(() -> beds.count() == 2);
        // the ward popup exists once the ward list has come; another ward reloads its empty beds
        until(() -> tap(a.findViewById(R.id.tv_wards)) && org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow() != null);
        // The current adapter is kept so the reload for another ward is seen when the grid's
        // adapter is replaced.
        android.widget.ListAdapter wardBeds = beds.list.getAdapter();
        sent.clear();
        // Row 0 of the sorted ward popup is ward 12.
        tapRow(popupList(), 0);
        assertEquals("12", params(request("emptyBeds")).get("wardId"));
        until(() -> beds.list.getAdapter() != wardBeds);
        // Row 1 of the reloaded grid is bed 22.
        tap(beds.row(1).findViewById(R.id.fl_press));
        tap(a.findViewById(R.id.tv_switch));
        tap(((com.evnotra.nurse.ui.view.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getBtnPositive());
        Map<String, String> p = params(posted("inhospital/changeBed"));
        // The move sends the chosen bed 22 and the patient id from the extras.
        assertEquals("22", p.get("bedId"));
        assertEquals("101", p.get("patientInhospitalId"));
        until(a::isFinishing);
        // The screen must close with RESULT_OK so the screen that opened it can refresh.
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
    }

    @Test
    public void j20FollowAndTagPatient() {
        // inorout 1 and status 0 describe an admitted patient that is not yet followed.
        answer("patientHomePage", ok("{\"name\":\"张三\",\"imgId\":\"\",\"patientType\":\"\",\"status\":0,\"inorout\":1,\"wardId\":11}"));
        answer("attentionPatient", ok("{\"status\":1}"));
        // Follow state 0 must show "+关注"; the confirmed follow answers status 1 and must switch
        // the label to "已关注".
        answer("attentionStatus", ok("{\"status\":0}"));
        answer("getListPatientNoTag", ok("[{\"id\":\"101\",\"name\":\"张三\",\"imgId\":\"\"},{\"id\":\"104\",\"name\":\"孙八\",\"imgId\":\"\"}]"));
        com.evnotra.care.activity.PatientInDetailActivity detail = open(com.evnotra.care.activity.PatientInDetailActivity.class, detailOf(101));
        tap(detail.findViewById(R.id.iv_patient_main));
        Intent page = next(detail);
        assertEquals(com.evnotra.care.activity.PatientMyAttentionActivity.class.getName(), page.getComponent().getClassName());
        // The home page extra is a long under the key patientinhospitalId.
        assertEquals(101L, page.getExtras().getLong("patientinhospitalId"));
        // The extras of the captured Intent are used to open the next screen, the same way the app
        // would start it.
        com.evnotra.care.activity.PatientMyAttentionActivity a = open(com.evnotra.care.activity.PatientMyAttentionActivity.class, page.getExtras());
        TextView follow = a.findViewById(R.id.tv_is_attention);
        until(() -> "+关注".equals(follow.getText().toString()));
        assertTrue(text(a.getWindow().getDecorView()).contains("张三"));
        tap(follow);
        tap(((com.evnotra.nurse.ui.view.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getBtnPositive());
        assertEquals("101", params(posted("attentionPatient")).get("patientinhospitalId"));
        until(() -> "已关注".equals(follow.getText().toString()));
        tap(a.findViewById(R.id.rl_set_tag));
        Intent tag = next(a);
        assertEquals(com.evnotra.care.activity.MyTagActivity.class.getName(), tag.getComponent().getClassName());
        // The tag screen gets the patient id as the String "101".
        assertEquals("101", tag.getExtras().getString("id"));
        // a tag's page (MyRenewTagActivity) lists its patients; its 添加患者 opens the patients without that tag
        Bundle t = new Bundle();
        // The tag id and name are passed as Strings; the same bundle opens both the tag page and
        // the add-patient page.
        t.putString("tagid", "71");
        t.putString("tagname", "心衰");
        answer("getListPatientTag", ok("[{\"id\":\"101\",\"name\":\"张三\",\"imgId\":\"\"}]"));
        com.evnotra.care.activity.MyRenewTagActivity tagPage = open(com.evnotra.care.activity.MyRenewTagActivity.class, t);
        ListAdapterHolder tagged = new ListAdapterHolder(tagPage.findViewById(R.id.pinnedheader_listview));
        until(() -> tagged.count() == 1);
        // 张三 sorts under Z, so that letter heads the only row.
        assertHeaderAbove(tagged.row(0), "Z");
        com.evnotra.care.activity.MyAddPatientActivity add = open(com.evnotra.care.activity.MyAddPatientActivity.class, t);
        ListAdapterHolder rows = new ListAdapterHolder(add.findViewById(R.id.pinnedheader_listview));
        // Both untagged patients are listed, 孙八 first because S comes before Z.
        until(() -> rows.count() == 2);
        assertTrue(text(rows.row(0)).contains("孙八"));
        assertHeaderAbove(rows.row(0), "S");
        tap(rows.row(0).findViewById(R.id.btn_patient));
        // The add is sent from the title bar's right text, after choosing 孙八.
        tap(add.getRightTextView());
        Map<String, String> p = params(posted("tagAddPatient"));
        assertEquals("104", p.get("patientinhospitalId"));
        // The request pairs the chosen patient 104 with tag 71 from the bundle.
        assertEquals("71", p.get("tagId"));
    }

    /** The row's letter header is shown above its name (J20: a pinned header must not cover the first name). */
    static void assertHeaderAbove(View row, String letter) {
        // Both views are looked up inside the same row, so the header checked belongs to that
        // row's name.
        TextView header = row.findViewById(R.id.pinnedheaderlistview_header), name = row.findViewById(R.id.brand_name);
        int[] h = new int[2], n = new int[2];
        header.getLocationOnScreen(h);
        name.getLocationOnScreen(n);
        assertTrue(header.isShown() && letter.contentEquals(header.getText()) && name.isShown() && header.getHeight() > 0);
        // Index 1 of a screen location is the y coordinate, so the header's top must lie above the
        // name's top.
        assertTrue(h[1] < n[1]);
    }

    @Test
    public void j16PushSatisfactionSurvey() {
        // Two survey papers; row 1 is 32, the discharge survey.
        answer("srvpaper/list", ok("[{\"paperId\":31,\"paperName\":\"住院满意度\"},{\"paperId\":32,\"paperName\":\"出院满意度\"}]"));
        Bundle b = new Bundle();
        b.putString("patientName", "张三");
        b.putLong("patientInhospitalId", 101);
        SatisfactionSurveyChooseActivity a = open(SatisfactionSurveyChooseActivity.class, b);
        ListAdapterHolder list = new ListAdapterHolder(a.findViewById(R.id.lv_satisfaction));
        until(() -> list.count() == 2);
        assertTrue(text(list.row(1)).contains("出院满意度"));
        tap(list.row(1).findViewById(R.id.btn_satisfaction));
        tap(a.findViewById(R.id.tv_push));
        Map<String, String> p = params(posted("/nurse/push/srvpaper"));
        assertEquals("32", p.get("paperIds"));
        // The paper id goes as paperIds and the patient as patientInHospitalId, with an upper-case
        // H.
        assertEquals("101", p.get("patientInHospitalId"));
        until(a::isFinishing);
    }

    /** The bed grid: each day badge in its own colour; a confirmed discharge leaves an empty bed that offers no second discharge. */
    @Test
    public void j18DischargeFromTheBedGrid() {
        // Both patients have inorout 1 but different day counts, 1 and 3, which is why the two
        // badges are expected in different colours.
        InpatientAreaActivity.currentWardId = 11;
        answer("listByNurse", ok("[{\"patientInhospitalId\":101,\"bedId\":3,\"bedName\":\"3\",\"name\":\"张三\",\"inhospitalDay\":1,\"inorout\":1},"
                + "{\"patientInhospitalId\":102,\"bedId\":4,\"bedName\":\"4\",\"name\":\"李四\",\"inhospitalDay\":3,\"inorout\":1}]"));
        InpatientAreaActivity a = open(InpatientAreaActivity.class, null);
        // The pull-to-refresh wrapper is not itself an AbsListView, so its inner grid is read.
        ListAdapterHolder beds = new ListAdapterHolder(((com.handmark.pulltorefresh.library.PullToRefreshGridView) a.findViewById(R.id.home_patient_grid)).getRefreshableView());
        until(() -> beds.count() == 2);
        // Settled so the badge backgrounds are final before their colours are read.
        settle();
        assertEquals(0xFF0ACD9F, badge(beds.row(0)));
        assertEquals(0xFFC7C7CC, badge(beds.row(1)));
        // The discharge button only reveals a confirm view on the same row, and nothing is sent
        // until that is tapped.
        tap(beds.row(1).findViewById(R.id.btn_out_hspt));
        until(() -> beds.row(1).findViewById(R.id.ll_confirm_out).isShown());
        tap(beds.row(1).findViewById(R.id.ll_confirm_out));
        assertEquals("102", params(posted("inhospital/outHospital")).get("patientInhospitalId"));
        until(() -> !text(beds.row(1)).contains("李四"));
        // Settled again so the row read next is the rebuilt one for the emptied bed.
        settle();
        View bed = beds.row(1);
        // The row text is passed as the failure message, so a failing run shows what the bed shows
        // instead.
        assertTrue(text(bed), text(bed).contains("空床"));
        // Neither the discharge button nor the confirm view may be shown on the empty bed, so it
        // cannot be discharged twice.
        assertTrue(!bed.findViewById(R.id.btn_out_hspt).isShown() && !bed.findViewById(R.id.ll_confirm_out).isShown());
    }

    private static int badge(View bed) {
        // The day badge must be a GradientDrawable, and its colour is read from the default state.
        return ((GradientDrawable) bed.findViewById(R.id.tv_day_number).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void j18DischargeAndAssignFollowUp() {
        answer("getRuleAndDiseases", ok("[{\"ruleId\":\"r1\",\"diseaseId\":\"d1\",\"ruleTitle\":\"心衰随访\"}]"));
        answer("getAttributes", ok("{\"accountId\":\"\"}"));
        Bundle b = new Bundle();
        b.putString("name", "张三");
        b.putLong("patientInhospitalId", 101);
        // pushType "1" opens the chooser as part of a discharge.
        b.putString("pushType", "1");
        FollowSurveyChooseActivity a = open(FollowSurveyChooseActivity.class, b);
        ListAdapterHolder list = new ListAdapterHolder(a.findViewById(R.id.lv_satisfaction));
        until(() -> list.count() == 1);
        assertTrue(text(list.row(0)).contains("心衰随访"));
        tap(list.row(0).findViewById(R.id.btn_follow));
        tap(a.findViewById(R.id.tv_push));
        Map<String, String> p = params(request("pushFollowupMissions"));
        // The chosen rule id r1 is sent as ruleIds.
        assertEquals("r1", p.get("ruleIds"));
    }

    @Test
    public void j19BrowseDischargedPatients() {
        answer("outHospitalPage", ok("{\"totalCount\":\"1\",\"result\":[{\"id\":301,\"name\":\"钱七\",\"medicalRecordNumber\":\"ZY9\"}]}"));
        DischargedPatientActivity a = open(DischargedPatientActivity.class, null);
        RecordedRequest r = request("outHospitalPage");
        // inorout 0 selects discharged patients.
        assertEquals("0", params(r).get("inorout"));
        assertEquals("3", params(r).get("hospitalId"));
        // Whatever today is, the range runs from this month to the real month after it.
        String[] start = params(r).get("startDate").split("-"), end = params(r).get("endDate").split("-");
        int endMonth = Integer.parseInt(end[1]);
        // A month past 12 would fail here rather than be read as the first month of the next year.
        assertTrue(endMonth >= 1 && endMonth <= 12);
        // Year times 12 plus month counts months, so the end must come exactly one later: month 12
        // of year Y gives Y*12+13, which equals (Y+1)*12+1 for month 1 of the next year.
        assertEquals(Integer.parseInt(start[0]) * 12 + Integer.parseInt(start[1]) + 1, Integer.parseInt(end[0]) * 12 + endMonth);
        ListAdapterHolder list = new ListAdapterHolder(a.findViewById(R.id.lv_outPatient));
        until(() -> list.count() == 1);
        assertTrue(text(list.row(0)).contains("钱七"));
        // The count label only needs to contain the total of 1 from the answer.
        assertTrue(((TextView) a.findViewById(R.id.tv_patientOutNumber)).getText().toString().contains("1"));
    }

    @Test
    public void j21ManageCourseFolders() {
        // PushCourseActivity hands over the folders it loaded from nurseClassFavrite/listFavrite
        java.util.ArrayList<com.evnotra.interact.vo.care.NurseClassFavorite> folders = new java.util.ArrayList<>(
                com.alibaba.fastjson.JSON.parseArray("[{\"id\":41,\"name\":\"心内科常用\",\"nurseClassFavoriteMapper\":[{\"id\":81,\"classId\":61,\"name\":\"心衰饮食指导\"},"
                        + "{\"id\":82,\"classId\":62,\"name\":\"用药须知\"}]},{\"id\":42,\"name\":\"术后护理\"}]",
                        com.evnotra.interact.vo.care.NurseClassFavorite.class));
        // The folders come in as a Serializable extra, so the screen is checked without any list
        // request.
        Bundle b = new Bundle();
        b.putSerializable("favorites", folders);
        ManageCourseFavoritesActivity a = open(ManageCourseFavoritesActivity.class, b);
        ListAdapterHolder left = new ListAdapterHolder(a.findViewById(R.id.lv_left));
        // Both folders show at once, with no wait, because they come from the extras.
        assertEquals(2, left.count());
        assertTrue(text(left.row(1)).contains("术后护理"));
        ListAdapterHolder courses = new ListAdapterHolder(a.findViewById(R.id.lv_right));
        // The right list shows the first folder's courses, 61 and 62, so row 1 is 用药须知.
        assertTrue(text(courses.row(1)).contains("用药须知"));
        tap(courses.row(1).findViewById(R.id.iv_del));
        Map<String, String> p = params(posted("deleteFavriteMapper"));
        // The delete is keyed by the mapping id 82, not by the course id 62.
        assertEquals("82", p.get("id"));
        until(() -> courses.count() == 1);
    }

    /**
     * The Intent last found by shadowNext; it keeps its value when later calls return null.
     */
    private Intent lastNext;

    private Intent shadowNext(android.app.Activity a) {
        Intent i = next(a);
        if (i != null) {
            lastNext = i;
        }
        return i;
    }

    /** The rows a list or grid shows, made by its adapter. */
    static class ListAdapterHolder {
        /**
         * Every holder wraps a list or grid; the constructor casts, so any other view fails at
         * once.
         */
        final android.widget.AbsListView list;

        ListAdapterHolder(View list) {
            this.list = (android.widget.AbsListView) list;
        }

        int count() {
            // -1 while no adapter is set lets a wait like count() == 2 keep polling instead of
            // failing on a missing adapter.
            android.widget.Adapter adapter = list.getAdapter();
            if (adapter == null) {
                return -1;
            }
            // For a ListView the adapter counts header and footer views too, so they are
            // subtracted: 1 header, 0 footers and an adapter count of 3 give 2 rows.
            int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
            return adapter.getCount() - headers;
        }

        /** Row i as the list shows it on screen (laid out), else as its adapter makes it. */
        View row(int i) {
            // Only headers are added to the row index, since footers come after every data row.
            int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
            // Pending main-looper work is run first so the children read below reflect the latest
            // data.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // Children are indexed from the first visible position, so row i of the data is child
            // i + headers - firstVisible.
            View shown = list.getChildAt(i + headers - list.getFirstVisiblePosition());
            // A row that is not laid out is built fresh by the adapter with no convertView; such a
            // view is not attached to the list.
            return shown != null ? shown : list.getAdapter().getView(i + headers, null, list);
        }
    }
}
