package com.evnotra.care;

import android.content.Intent;
import android.os.Bundle;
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

    private static final String PATIENTS = "[{\"patientInhospitalId\":101,\"bedId\":3,\"bedName\":\"3\",\"name\":\"张三\"},"
            + "{\"patientInhospitalId\":102,\"bedId\":4,\"bedName\":\"4\",\"name\":\"李四\"}]";

    @Test
    public void j09BrowseInpatients() {
        answer("getHospitalWardByNurseId", ok("[{\"id\":11,\"name\":\"心内一病区\"}]"));
        answer("systemDockingFlag", ok("{\"systemDockingFlag\":false}"));
        answer("listToVerify", ok("[{\"patientInhospitalId\":201,\"name\":\"王五\"}]"));
        answer("listByNurse", ok(PATIENTS));
        InpatientAreaActivity a = open(InpatientAreaActivity.class, null);
        RecordedRequest list = request("/care-nurse/patient/inhospital/listByNurse");
        assertEquals("11", params(list).get("wardId"));
        assertEquals("7", params(list).get("nurseId"));
        until(() -> MinePatientFragment.infos.size() == 2);
        assertEquals("张三", MinePatientFragment.infos.get(0).getName());
        TextView banner = a.findViewById(R.id.tv_new_in);
        until(() -> a.findViewById(R.id.ll_new_in).getVisibility() == View.VISIBLE);
        assertEquals("1个待处理入院申请", banner.getText().toString());
        a.findViewById(R.id.ll_new_in).performClick();
        Intent next = next(a);
        assertEquals(PatientApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getExtras().getString("currentWardId"));
    }

    @Test
    public void j10ManageDutyBeds() {
        InpatientAreaActivity.currentWardId = 11;
        answer("bedInfo/query/beds", ok("[{\"id\":4,\"bedName\":\"4\"},{\"id\":9,\"bedName\":\"9\"}]"));
        ManageBedsActivity a = open(ManageBedsActivity.class, null);
        ListAdapterHolder beds = new ListAdapterHolder(a.findViewById(R.id.beds_grid));
        until(() -> beds.count() == 2);
        assertEquals("4", text(beds.row(0)).split("\\|")[0]);
        beds.row(1).findViewById(R.id.fl_press).performClick();
        a.findViewById(R.id.tv_update_beds).performClick();
        Map<String, String> p = params(request("nurseBedMapper/add/list/byBedIds"));
        assertEquals("9;", p.get("bedIds"));
        assertEquals("11", p.get("wardId"));
        until(a::isFinishing);
    }

    @Test
    public void j11AddPatientToEmptyBed() {
        answer("hospital/infoById/3", ok("{\"accuratePush\":0}"));
        answer("addPatient/byNurse", ok("{\"patientInhospitalInfoId\":555}"));
        Bundle b = new Bundle();
        b.putLong("bedId", 8);
        AddPatientActivity a = open(AddPatientActivity.class, b);
        request("hospital/infoById/3");
        ((EditText) a.findViewById(R.id.edt_name)).setText("赵六");
        ((EditText) a.findViewById(R.id.edt_in_id)).setText("ZY2024");
        a.findViewById(R.id.rl_submit).performClick();
        Map<String, String> p = params(request("addPatient/byNurse"));
        assertEquals("赵六", p.get("patientName"));
        assertEquals("ZY2024", p.get("medicalRecordNumber"));
        assertEquals("8", p.get("bedId"));
        assertEquals("false", p.get("coercionAdd"));
        until(() -> shadowNext(a) != null);
        assertEquals(ShowQrCodeActivity.class.getName(), lastNext.getComponent().getClassName());
        assertEquals(555L, lastNext.getExtras().getLong("inHsptInfoId"));
    }

    @Test
    public void j12ReviewAdmissionApplications() {
        answer("hospital/infoById/3", ok("{\"accuratePush\":0}"));
        answer("listToVerify", ok(PATIENTS));
        Bundle b = new Bundle();
        b.putString("currentWardId", "11");
        PatientApplyActivity a = open(PatientApplyActivity.class, b);
        TextView number = a.findViewById(R.id.tv_patient_apply_number);
        until(() -> "2".equals(number.getText().toString()));
        a.findViewById(R.id.tv_all_in_hospital).performClick();
        Map<String, String> p = params(request("allInHospital"));
        assertEquals("101,102", p.get("patientInhospitalIds"));
        until(() -> number.getVisibility() == View.GONE);
    }

    @Test
    public void j16PushSatisfactionSurvey() {
        answer("srvpaper/list", ok("[{\"paperId\":31,\"paperName\":\"住院满意度\"},{\"paperId\":32,\"paperName\":\"出院满意度\"}]"));
        Bundle b = new Bundle();
        b.putString("patientName", "张三");
        b.putLong("patientInhospitalId", 101);
        SatisfactionSurveyChooseActivity a = open(SatisfactionSurveyChooseActivity.class, b);
        ListAdapterHolder list = new ListAdapterHolder(a.findViewById(R.id.lv_satisfaction));
        until(() -> list.count() == 2);
        assertTrue(text(list.row(1)).contains("出院满意度"));
        list.row(1).findViewById(R.id.btn_satisfaction).performClick();
        a.findViewById(R.id.tv_push).performClick();
        Map<String, String> p = params(posted("/nurse/push/srvpaper"));
        assertEquals("32", p.get("paperIds"));
        assertEquals("101", p.get("patientInHospitalId"));
        until(a::isFinishing);
    }

    @Test
    public void j18DischargeAndAssignFollowUp() {
        answer("getRuleAndDiseases", ok("[{\"ruleId\":\"r1\",\"diseaseId\":\"d1\",\"ruleTitle\":\"心衰随访\"}]"));
        answer("getAttributes", ok("{\"accountId\":\"\"}"));
        Bundle b = new Bundle();
        b.putString("name", "张三");
        b.putLong("patientInhospitalId", 101);
        b.putString("pushType", "1");
        FollowSurveyChooseActivity a = open(FollowSurveyChooseActivity.class, b);
        ListAdapterHolder list = new ListAdapterHolder(a.findViewById(R.id.lv_satisfaction));
        until(() -> list.count() == 1);
        assertTrue(text(list.row(0)).contains("心衰随访"));
        list.row(0).findViewById(R.id.btn_follow).performClick();
        a.findViewById(R.id.tv_push).performClick();
        Map<String, String> p = params(request("pushFollowupMissions"));
        assertEquals("r1", p.get("ruleIds"));
    }

    @Test
    public void j19BrowseDischargedPatients() {
        answer("outHospitalPage", ok("{\"totalCount\":\"1\",\"result\":[{\"id\":301,\"name\":\"钱七\",\"medicalRecordNumber\":\"ZY9\"}]}"));
        DischargedPatientActivity a = open(DischargedPatientActivity.class, null);
        RecordedRequest r = request("outHospitalPage");
        assertEquals("0", params(r).get("inorout"));
        assertEquals("3", params(r).get("hospitalId"));
        ListAdapterHolder list = new ListAdapterHolder(a.findViewById(R.id.lv_outPatient));
        until(() -> list.count() == 1);
        assertTrue(text(list.row(0)).contains("钱七"));
        assertTrue(((TextView) a.findViewById(R.id.tv_patientOutNumber)).getText().toString().contains("1"));
    }

    @Test
    public void j21ManageCourseFolders() {
        // PushCourseActivity hands over the folders it loaded from nurseClassFavrite/listFavrite
        java.util.ArrayList<com.evnotra.interact.vo.care.NurseClassFavorite> folders = new java.util.ArrayList<>(
                com.alibaba.fastjson.JSON.parseArray("[{\"id\":41,\"name\":\"心内科常用\"},{\"id\":42,\"name\":\"术后护理\"}]",
                        com.evnotra.interact.vo.care.NurseClassFavorite.class));
        Bundle b = new Bundle();
        b.putSerializable("favorites", folders);
        ManageCourseFavoritesActivity a = open(ManageCourseFavoritesActivity.class, b);
        ListAdapterHolder left = new ListAdapterHolder(a.findViewById(R.id.lv_left));
        assertEquals(2, left.count());
        assertTrue(text(left.row(1)).contains("术后护理"));
    }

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
        final android.widget.AbsListView list;

        ListAdapterHolder(View list) {
            this.list = (android.widget.AbsListView) list;
        }

        int count() {
            android.widget.Adapter adapter = list.getAdapter();
            if (adapter == null) {
                return -1;
            }
            int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
            return adapter.getCount() - headers;
        }

        View row(int i) {
            int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
            return list.getAdapter().getView(i + headers, null, list);
        }
    }
}
