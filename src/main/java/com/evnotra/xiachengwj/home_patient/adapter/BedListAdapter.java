/*
 * Draws each in-hospital record as a bed label and lets the user move a single highlight between
 * them. Tapping a bed that is not checked marks it as the only checked one, tells the activity the
 * new position and redraws. Tapping the bed that is already checked does nothing.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.PatientInDetailActivity;

import java.util.List;

public class BedListAdapter extends BaseAdapter {
    private List<PatientInhospitalInfoVO> data;
    private PatientInDetailActivity activity;
    /**
     * Holds the view built or reused by the latest getView call; each call overwrites it before
     * returning it.
     */
    private View view;

    public BedListAdapter(PatientInDetailActivity activity, List<PatientInhospitalInfoVO> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PatientInhospitalInfoVO vo = data.get(position);
        BedListViewHolder holder;
        if (null == convertView){
            holder = new BedListViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_list_bed, null);
            holder.tv_bedNumber = (TextView) view.findViewById(R.id.tv_bedNumber);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (BedListViewHolder) view.getTag();
        }
        holder.tv_bedNumber.setText(vo.getBedName());
        // The checked bed gets a white circle background with main blue text; every other bed gets
        // white text and no background.
        if (vo.isCheck()){
            holder.tv_bedNumber.setBackground(activity.getResources().getDrawable(R.drawable.bg_white_circle));
            holder.tv_bedNumber.setTextColor(activity.getResources().getColor(R.color.main_blue));
        }else {
            holder.tv_bedNumber.setTextColor(activity.getResources().getColor(R.color.white));
            holder.tv_bedNumber.setBackground(null);
        }

        holder.tv_bedNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vo.isCheck()){
                    settCheck(position);
                }
            }
        });

        return view;
    }

    private class BedListViewHolder {
        TextView  tv_bedNumber;
    }

    /**
     * Clears every other flag, so after a tap exactly one record is checked; for example, tapping
     * position 2 of 4 leaves only index 2 true. The activity gets the position before the redraw.
     */
    private void settCheck(int position){
        for (int i=0 ; i < data.size(); i++){
            if (i == position){
                data.get(i).setCheck(true);
            }else {
                data.get(i).setCheck(false);
            }
        }
        activity.setPosition(position);
        notifyDataSetChanged();
    }
}
