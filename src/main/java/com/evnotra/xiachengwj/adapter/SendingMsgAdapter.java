/*
 * Keeps its own patient list. addAndSort appends each new page to it and re-sorts the whole list
 * by days in hospital, ascending. Each row shows the patient's name, bed, and admission date with
 * its day count, and item ids are the patients' inhospital ids rather than positions.
 */
package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.MyPatientActivity;
import com.evnotra.xiachengwj.vo.NurseResponsiblePatientDetailVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的患者: the patients the nurse sent messages to. Rows come from a sorted copy of the pages
 * loaded so far, latest admission (fewest days in hospital) first.
 */
public class SendingMsgAdapter extends BaseAdapter {
    /**
     * The adapter's own list. Incoming pages are copied into it, so sorting never reorders the
     * caller's lists.
     */
    private List<NurseResponsiblePatientDetailVO> dataOfCopy = new ArrayList<>();
    private MyPatientActivity activity;

    public SendingMsgAdapter(MyPatientActivity activity, List<NurseResponsiblePatientDetailVO> data) {
        this.activity = activity;
        addAndSort(data);
    }

    /**
     * Re-sorts everything after each append, so order holds across pages. For example, days [5, 2]
     * and then [3] become [2, 3, 5]. It does not notify, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void addAndSort(List<NurseResponsiblePatientDetailVO> data) {
        if (data != null) dataOfCopy.addAll(data);
        Collections.sort(dataOfCopy, new Comparator<NurseResponsiblePatientDetailVO>() {
            @Override
            public int compare(NurseResponsiblePatientDetailVO lhs, NurseResponsiblePatientDetailVO rhs) {
                // Long.compare avoids subtraction overflow. Patients with equal days keep their
                // added order, because Collections.sort is stable.
                return Long.compare(lhs.getInhospitalDay(), rhs.getInhospitalDay());
            }
        });
    }

    public List<NurseResponsiblePatientDetailVO> getDataOfCopy() {
        return dataOfCopy;
    }

    @Override
    public int getCount() {
        return dataOfCopy.size();
    }

    @Override
    public Object getItem(int i) {
        return dataOfCopy.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the patient's inhospital id, so it stays with the patient even when re-sorting
        // moves the row.
        return dataOfCopy.get(i).getPatientInhospitalId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sending_msg, viewGroup, false);
        }
        NurseResponsiblePatientDetailVO vo = dataOfCopy.get(i);
        ((TextView) view.findViewById(R.id.tv_patient_name)).setText(vo.getPatientInfoName());
        ((TextView) view.findViewById(R.id.tv_bed_name)).setText(activity.getString(R.string.legacy_course_bed, vo.getBedName()));
        ((TextView) view.findViewById(R.id.tv_inhospital_date)).setText(activity.getString(
                R.string.legacy_course_inhospital, vo.getInhospitalDateStr(), vo.getInhospitalDay()));
        return view;
    }
}
