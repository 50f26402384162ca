/*
 * Lists the classes pushed to one patient, with a date line, the class name and a state text in
 * each row. The state comes from pushStatus. updatePushStatus changes one record's status in place
 * and redraws, so a status that arrives later updates its row without reloading the list.
 */
package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.vo.NursePushClassDetailVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes pushed to one patient: a date line over the first class of each day, the class name,
 * and its state (the read status once pushed; pushing, failed or waiting otherwise).
 */
public class NursePushClassDetailAdapter extends BaseAdapter {
    private final BaseActivity activity;
    /**
     * Starts empty, so a null constructor argument still gives a count of 0. A non-null list is
     * kept by reference rather than copied.
     */
    private List<NursePushClassDetailVO> data = new ArrayList<>();

    public NursePushClassDetailAdapter(BaseActivity activity, List<NursePushClassDetailVO> data,
                                       String patientInhospitalId, String patientName) {
        this.activity = activity;
        if (data != null) {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NursePushClassDetailVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_nurse_push_class_detail, parent, false);
        }
        NursePushClassDetailVO vo = data.get(position);
        TextView date = (TextView) convertView.findViewById(R.id.tv_push_date);
        // isShowDate decides whether the date line is shown. The text is set on every bind, so a
        // recycled row never keeps an earlier row's date.
        date.setVisibility(vo.isShowDate() ? View.VISIBLE : View.GONE);
        date.setText(vo.getTimeStr());
        ((TextView) convertView.findViewById(R.id.tv_push_class_name)).setText(vo.getClassName());
        Integer pushStatus = vo.getPushStatus();
        String state;
        // A null pushStatus counts as 0 (pushed). A null read status leaves the state blank.
        if (pushStatus == null || pushStatus == 0) {
            state = vo.getReadStatus() == null ? "" : vo.getReadStatus().getName();
        } else if (pushStatus == 1) {
            state = activity.getString(R.string.legacy_patient_pushing);
        } else if (pushStatus == 2) {
            state = activity.getString(R.string.legacy_patient_push_failed);
        } else {
            state = activity.getString(R.string.legacy_patient_push_waiting);
        }
        ((TextView) convertView.findViewById(R.id.tv_push_class_state)).setText(state);
        return convertView;
    }

    /** The socket's answer for one push record: 0 pushed, 2 failed. */
    public void updatePushStatus(long recordId, int pushStatus) {
        // Matches on getPushClassId and stops at the first hit. An unknown id changes nothing and
        // triggers no redraw.
        for (NursePushClassDetailVO vo : data) {
            if (vo.getPushClassId() == recordId) {
                vo.setPushStatus(pushStatus);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
