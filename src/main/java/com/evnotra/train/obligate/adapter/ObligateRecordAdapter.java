/*
 * Backs the list of learning records. Each row shows the course name, the last learn time and a
 * level label, which is 科级 for level 1 and 院级 for any other level. Tapping any row opens the
 * course board with that record's release id, with no status check. Empty updates are ignored, so
 * this list can only be replaced or extended, never cleared, through setData.
 */
package com.evnotra.train.obligate.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.LearnCouserRespVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.train.R;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：课程计划历史.<br/>
 */
public class ObligateRecordAdapter extends BaseAdapter {

    private List<LearnCouserRespVO> data = new ArrayList<>();
    private BaseActivity activity;

    public ObligateRecordAdapter(BaseActivity activity, List<LearnCouserRespVO> data) {
        this.activity = activity;
        // The initial items are copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter.
        if(!BaseUtil.isEmpty(data)){
            this.data.addAll(data);
        }
    }

    /**
     * After a non-empty setData the adapter holds the caller's list by reference, and later
     * addData calls append into that list.
     */
    public void setData(List<LearnCouserRespVO> mData){
        if(!BaseUtil.isEmpty(mData)){
            this.data = mData;
            notifyDataSetChanged();
        }
    }

    public void addData(List<LearnCouserRespVO> list){
        if(!BaseUtil.isEmpty(list)){
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public LearnCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the release ids, unlike the plan adapter, which returns 0 for every row.
        return data.get(position).getReleaseId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LearnCouserRespVO vo = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_obligate_record, null);
            holder.tvObligateTitle = (TextView) convertView.findViewById(R.id.tv_obligate_title);
            holder.tvObligateLevel = (TextView) convertView.findViewById(R.id.tv_obligate_level);
            holder.tvObligateTime = (TextView) convertView.findViewById(R.id.tv_obligate_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is set as plain text, without a colour wrapper, unlike the time and level
        // lines.
        holder.tvObligateTitle.setText(vo.getCourseName());
        holder.tvObligateTime.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                + DateUtil.formatDate(null, vo.getLastLearnTime()) + "</font>"));
        if(vo.getLevel()==1){
            holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                    + "科级" + "</font>"));
        }else{
            holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                    + "院级" + "</font>"));
        }
        // Every row is clickable; no overdue flag is checked here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("releaseId", vo.getReleaseId());
                    TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity.class, bundle);
            }
        });
        return convertView;
    }

    private class ViewHolder {

        TextView tvObligateTitle;
        TextView tvObligateLevel;
        TextView tvObligateTime;

    }

}
