/*
 * Renders discharged-patient lines through one layout. Rows with layoutType 0 reuse the name view
 * for the discharge date and hide the number and dates views; every other row shows all three
 * views.
 */
package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.interact.vo.care.PatientInhospitalInfo;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Discharged patients as lines: layout type 0 is a heading (the discharge date), type 1 a patient
 * with name, medical record number and the days in and out of hospital.
 */
public class OutPatientLineAdapter extends BaseAdapter {
    private final InpatientAreaActivity activity;
    private List<PatientInhospitalInfo> list = new ArrayList<>();

    public OutPatientLineAdapter(InpatientAreaActivity activity, List<PatientInhospitalInfo> list) {
        this.activity = activity;
        if (list != null) {
            this.list = list;
        }
    }

    /**
     * Returns the live list, so a caller that adds rows through it must call notifyDataSetChanged
     * itself.
     */
    public List<PatientInhospitalInfo> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PatientInhospitalInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_out_patient_line, parent, false);
        }
        PatientInhospitalInfo info = list.get(position);
        // Any layoutType other than 0 is drawn as a patient line.
        boolean heading = info.getLayoutType() == 0;
        TextView name = (TextView) convertView.findViewById(R.id.tv_out_patient_name);
        TextView number = (TextView) convertView.findViewById(R.id.tv_out_patient_number);
        TextView dates = (TextView) convertView.findViewById(R.id.tv_out_patient_dates);
        name.setText(heading ? info.getOuthospitalDate() : info.getName());
        // Visibility is reset on every bind because a recycled view may come from a row of the
        // other type.
        number.setVisibility(heading ? View.GONE : View.VISIBLE);
        dates.setVisibility(heading ? View.GONE : View.VISIBLE);
        // Texts are set even on heading rows, where these views are hidden.
        number.setText(info.getMedicalRecordNumber());
        // The string resource receives the admission date and then the discharge date as its two
        // format arguments.
        dates.setText(activity.getString(R.string.legacy_patient_in_out, info.getInhospitalDate(), info.getOuthospitalDate()));
        return convertView;
    }
}
