/*
 * Checks, against canned server answers, that the older course home builds its tab strip and pager
 * pages from one main-view response and shows them again after the system rebuilds it. It also
 * checks that the my-patients list opens the in-patient or out-patient screen with the tapped
 * row's ids. Each test registers its answer before opening the screen, because the screen sends
 * its request while it is being opened. Each test then waits for the tabs or adapter rows to
 * appear and settles before reading the nested lists.
 */
package com.evnotra.xiachengwj;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnotra.care.CareTestBase;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.xiachengwj.activity.AlreadyOutPatientActivity;
import com.evnotra.xiachengwj.activity.HomeCourseActivity;
import com.evnotra.xiachengwj.activity.MyPatientActivity;
import com.evnotra.xiachengwj.activity.PatientInActivity;
import com.evnotra.xiachengwj.activity.SerchVideoByTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older course home (tabs and pages from the server's main view) and my-patients list. */
public class LegacyCourseRulesTest extends CareTestBase {

    /**
     * One category ("心血管") holding one guidance with hospital and department, and one video class
     * holding one video url. The expected tab text "视频宣教|心血管|我的医院|" shows that the screen puts a
     * fixed video tab before the categories and a fixed hospital tab after them, so one category
     * gives three tabs.
     */
    static final String MAIN_VIEW = "{\"categoryClassList\":[{\"id\":21,\"name\":\"心血管\",\"childGuidances\":"
            + "[{\"id\":31,\"title\":\"高血压饮食\",\"layoutType\":0,\"deptName\":\"心内科\",\"hospital\":{\"id\":3,\"name\":\"仁和医院\"}}]}],"
            + "\"videoClassList\":[{\"name\":\"最新视频\",\"layoutType\":1,\"videoGridData\":[{\"videoUrlItem\":\"v/walk.mp4\"}]}]}";

    @Test
    public void courseHomeBuildsItsTabsAndPagesFromTheMainView() {
        // The answer must exist before open, since the main-view request goes out during creation
        // and is read back straight after.
        answer("/care-nurse/guidance/class/view/main", ok(MAIN_VIEW));
        HomeCourseActivity screen = open(HomeCourseActivity.class, null);
        Map<String, String> asked = params(posted("/care-nurse/guidance/class/view/main"));
        // The first page is asked for as page 0, with four items per page.
        assertEquals("0", asked.get("pageNum"));
        assertEquals("4", asked.get("pageSize"));
        LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.ll_home_out_patient_guide);
        // The tabs are added only once the answer arrives, so the test waits for the three
        // expected tabs before reading them.
        until(() -> tabs.getChildCount() == 3);
        assertEquals("视频宣教|心血管|我的医院|", text(tabs));
        settle();
        // The video list sits on the pager's first page, so it is looked up inside the pager
        // rather than in the whole screen.
        ListView videos = (ListView) screen.findViewById(R.id.vp_course_sort).findViewById(R.id.lv_home_course);
        // The row shows the class name and then the video url. The text is passed as the failure
        // message so that a mismatch prints what was shown.
        assertTrue(text(videos), text(videos).contains("最新视频|v/walk.mp4|"));
        // The button on the first video row opens the search-by-type screen, which is checked
        // through the next started intent.
        tap(videos.getChildAt(0).findViewById(R.id.latest_new_video_btn));
        assertEquals(SerchVideoByTypeActivity.class.getName(), next(screen).getComponent().getClassName());

        // Tapping the second tab (index 1, the category) must move the pager to page 1.
        tap(tabs.getChildAt(1));
        settle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_course_sort);
        assertEquals(1, pager.getCurrentItem());
        // getChildAt(1) relies on the pager holding its pages as children in page order.
        ListView classes = (ListView) pager.getChildAt(1).findViewById(R.id.lv_home_course);
        // The row joins the hospital name and the department with no separator, then puts the
        // guidance title after them.
        assertEquals("仁和医院心内科|高血压饮食|", text(classes));
    }

    /** The course home rebuilt by the system (after a rotation) shows its pages again. */
    @Test
    public void courseHomeShowsItsPagesAgainWhenRebuilt() {
        answer("/care-nurse/guidance/class/view/main", ok(MAIN_VIEW));
        // The screen is built through a controller instead of open so that recreate can be called
        // on it later.
        ActivityController<HomeCourseActivity> c = Robolectric.buildActivity(HomeCourseActivity.class).setup();
        until(() -> ((LinearLayout) c.get().findViewById(R.id.ll_home_out_patient_guide)).getChildCount() == 3);
        settle();
        // The category page is chosen before the rebuild, so the rebuilt screen starts from a page
        // other than the first.
        tap(((LinearLayout) c.get().findViewById(R.id.ll_home_out_patient_guide)).getChildAt(1));
        settle();
        // After recreate, c.get() returns the new activity, so every view below is looked up again
        // on it.
        c.recreate();
        HomeCourseActivity screen = c.get();
        LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.ll_home_out_patient_guide);
        // The rebuilt screen fills its tabs again, so the test waits for three tabs once more.
        until(() -> tabs.getChildCount() == 3);
        settle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_course_sort);
        // The whole pager's text is searched, so this passes whichever page holds the video list.
        assertTrue(text(pager), text(pager).contains("最新视频|v/walk.mp4|"));
        tap(tabs.getChildAt(1));
        settle();
        assertTrue(text(pager), text(pager).contains("仁和医院心内科|高血压饮食|"));
    }

    @Test
    public void myPatientsOpensTheScreenOfThePatientTappedInOrOut() {
        // Two patients: 41 with inorout 2 and 42 with inorout 1. The taps below show that 1 leads
        // to the in-patient screen and 2 leads to the already-out screen.
        answer("sendItems/pageByNurseId", ok("{\"result\":[{\"patientInhospitalId\":41,\"patientInfoName\":\"张三\",\"bedName\":\"3\","
                + "\"inhospitalDay\":9,\"inorout\":2},{\"patientInhospitalId\":42,\"patientInfoName\":\"李四\",\"bedName\":\"5\","
                + "\"medicalRecordNo\":\"M42\",\"inhospitalDateStr\":\"2026-12-10\",\"inhospitalDay\":4,\"inorout\":1}]}"));
        MyPatientActivity screen = open(MyPatientActivity.class, null);
        // The nurse id sent is 7, the same account id that TopRulesTest checks as accountId and
        // userId.
        assertEquals("7", params(request("sendItems/pageByNurseId")).get("nurseId"));
        XListView list = (XListView) screen.findViewById(R.id.xListView);
        // More than two items means both patients plus the list's header have arrived, which is
        // why the rows are tapped at positions 1 and 2.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // rows follow the header: latest admission first
        tapRow(list, 1);
        Intent in = next(screen);
        assertEquals(PatientInActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(42L, in.getLongExtra("patientInhospitalId", 0));
        // The server sends bedName "5", and the screen passes it on with the bed suffix added.
        assertEquals("5床", in.getStringExtra("bedName"));
        // Row 2 holds patient 41 (inorout 2), so the already-out screen opens with its id.
        tapRow(list, 2);
        Intent out = next(screen);
        assertEquals(AlreadyOutPatientActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(41L, out.getLongExtra("patientInhospitalId", 0));
    }
}
