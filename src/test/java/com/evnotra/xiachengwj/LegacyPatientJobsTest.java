/*
 * Drives two older patient screens by answering the course-detail request with canned course
 * records. The first test opens a ward patient's course list. It checks the query, how each row
 * shows its read or push status, that the row's swipe menu posts an answered status and refreshes
 * the row, and that switching beds passes the patient on. The second test opens a discharged
 * patient's list. It checks that the same request is sent with inOrOut 0, and that rows are
 * regrouped so the newest day comes first and the day is printed only on a group's first row.
 */
package com.evnotra.xiachengwj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.care.CareTestBase;
import com.evnotra.care.activity.SwitchBedsActivity;
import com.evnotra.xiachengwj.activity.AlreadyOutPatientActivity;
import com.evnotra.xiachengwj.activity.PatientInActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J60: the older patient screens that build, opened under the real application. */
public class LegacyPatientJobsTest extends CareTestBase {

    /**
     * Two records. The first has readStatus HAVE_QUESTION and pushStatus 0, and the test expects
     * it to read 疑问. The second has pushStatus 2 and no readStatus, and the test expects it to
     * read 推送失败. classId 61 is what the answered update must echo.
     */
    private static final String CLASSES = "[{\"classId\":\"61\",\"className\":\"心衰饮食指导\",\"timeStr\":\"2024-05-02\",\"pushClassId\":901,\"pushStatus\":0,\"readStatus\":\"HAVE_QUESTION\",\"type\":1},"
            + "{\"classId\":\"62\",\"className\":\"术后康复训练\",\"timeStr\":\"2024-05-01\",\"pushClassId\":902,\"pushStatus\":2,\"type\":1}]";

    @Test
    public void j60OlderPatientScreens() {
        answer("push/class/detail_136", ok(CLASSES));
        answer("readRecord/update", ok("\"\""));
        Bundle b = new Bundle();
        b.putString("patientName", "张三");
        b.putString("bedName", "3床");
        b.putString("medicalRecordNumber", "ZY2024");
        b.putLong("patientInhospitalId", 101);
        PatientInActivity a = open(PatientInActivity.class, b);
        // inOrOut 1 marks the in-hospital query; the discharged screen below sends 0 for the same
        // endpoint.
        Map<String, String> asked = params(request("push/class/detail_136"));
        assertEquals("101", asked.get("patientInhospitalId"));
        assertEquals("1", asked.get("inOrOut"));
        ListView list = a.findViewById(R.id.list_view);
        // The adapter only exists once the answer has arrived, so wait for both the adapter and
        // its two rows before reading them.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ListAdapter rows = list.getAdapter();
        // A null convertView makes getView inflate a fresh row on every call, so each read
        // reflects the adapter's current data: day, title, then status.
        String first = text(rows.getView(0, null, list));
        assertTrue(first, first.startsWith("2024-05-02|心衰饮食指导|疑问|"));
        assertTrue(text(rows.getView(1, null, list)).startsWith("2024-05-01|术后康复训练|推送失败|"));
        // the row's swipe menu item "已解答" marks the question answered
        settle();
        View row = list.getChildAt(0);
        swipeLeft(list, row);
        // This cast chain depends on the row layout: the menu is the row's second child, and the
        // answered item is the menu's first child.
        TextView answered = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals("已解答", answered.getText().toString());
        tap(answered);
        // readStatus 3 is what the answered item sends. nurseId 7 comes from nothing in this
        // test's bundle.
        Map<String, String> p = params(posted("/care-nurse/pushClass/readRecord/update"));
        assertEquals("7", p.get("nurseId"));
        assertEquals("61", p.get("classId"));
        assertEquals("3", p.get("readStatus"));
        assertEquals("101", p.get("patientInhospitalId"));
        // The refresh can land after the post, so re-inflate row 0 until its label becomes 已明白.
        until(() -> text(rows.getView(0, null, list)).contains("|已明白|"));
        tap(a.findViewById(R.id.switch_beds_btn));
        Intent next = next(a);
        // The switch-beds screen must receive the same patientInhospitalId as a long, or getLong
        // would return 0.
        assertEquals(SwitchBedsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getExtras().getLong("patientInhospitalId"));
    }

    @Test
    public void dischargedPatientsCoursesAreGroupedNewestDayFirst() {
        // the server lists the older day first, and that day again last
        answer("push/class/detail_136", ok("[{\"classId\":\"62\",\"className\":\"术后康复训练\",\"timeStr\":\"2024-05-01\",\"type\":1},"
                + "{\"classId\":\"61\",\"className\":\"心衰饮食指导\",\"timeStr\":\"2024-05-02\",\"type\":1},"
                + "{\"classId\":\"63\",\"className\":\"出院用药\",\"timeStr\":\"2024-05-01\",\"type\":1}]"));
        Bundle b = new Bundle();
        b.putString("patientName", "钱七");
        b.putLong("patientInhospitalId", 301);
        AlreadyOutPatientActivity a = open(AlreadyOutPatientActivity.class, b);
        assertEquals("0", params(request("push/class/detail_136")).get("inOrOut"));
        ListView list = a.findViewById(R.id.list_view);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ListAdapter rows = list.getAdapter();
        assertTrue(text(rows.getView(0, null, list)).startsWith("2024-05-02|心衰饮食指导|"));
        assertTrue(text(rows.getView(1, null, list)).startsWith("2024-05-01|术后康复训练|"));
        String third = text(rows.getView(2, null, list));
        // The third record shares the second one's day and sits under it after regrouping, so its
        // row shows no day text; the year's absence proves that.
        assertTrue(third, third.contains("出院用药|") && !third.contains("2024"));
    }

    /** Drags a row from its right end to its left end, as a finger opens its swipe menu. */
    private static void swipeLeft(ListView list, View row) {
        // getTop is relative to the list, so y is the row's middle in list coordinates. The drag
        // runs from 10 px inside the right edge to 10 px from the left.
        float y = row.getTop() + row.getHeight() / 2f, from = row.getWidth() - 10, to = 10;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        // A short first move starts the drag before the long one, with events spaced 50 ms apart.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, from - 40, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, to, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, to, y, 0));
        // An open menu scrolls the row's content leftwards, so a scrollX of zero means the gesture
        // was not taken as a swipe.
        assertTrue("the row's menu did not open", row.getScrollX() > 0);
    }
}
