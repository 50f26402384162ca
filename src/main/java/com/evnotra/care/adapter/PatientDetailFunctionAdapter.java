/*
 * Feeds an adapter view with function entries for PatientInDetailActivity, each drawn as an icon
 * and a label. What a tap does comes from each entry's own listener attached to the icon. The
 * adapter therefore keeps no selection state, and the activity decides each entry's action when it
 * builds the list.
 */
package com.evnotra.care.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.PatientInDetailActivity;
import com.evnotra.interact.vo.care.PatientDetailFunctionVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * PatientInDetailActivity 患者功能列表 Adapter
 */
public class PatientDetailFunctionAdapter extends BaseAdapter {
    private List<PatientDetailFunctionVO> data = new ArrayList<>();
    private PatientInDetailActivity activity;

    public PatientDetailFunctionAdapter(PatientInDetailActivity activity, List<PatientDetailFunctionVO> data) {
        this.activity = activity;
        // When BaseUtil.isEmpty judges the given list empty, the field keeps its own new empty
        // list instead of the caller's.
        if(!BaseUtil.isEmpty(data)){
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PatientDetailFunctionVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientDetailFunctionVO vo = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_more_function, null);
            holder.ivFunc = (ImageView) convertView.findViewById(R.id.iv_func);
            holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ivFunc.setImageResource(vo.getDrawableId());
        holder.tvLabel.setText(vo.getLabel());
        // Only the icon takes clicks. The listener is set again on every bind, so a recycled row
        // carries the action of the entry it now shows.
        holder.ivFunc.setOnClickListener(vo.getClickListener());

        return convertView;
    }

    class ViewHolder {
        ImageView ivFunc;
        TextView tvLabel;
    }
}
