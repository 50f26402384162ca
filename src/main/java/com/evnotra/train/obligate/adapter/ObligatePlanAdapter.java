/*
 * Backs the list of compulsory course plans and draws each row according to its overdue flag. Flag
 * -1 is a course that has not started, 0 is one that can be studied now, and 1 is an expired one;
 * the toast texts in the click handler confirm these meanings. Only rows with flag 0 open the
 * course board, passing the release id, while the other flags show a toast. replaceOneItem applies
 * progress reported back for one course, either updating the matching row or removing it once
 * progress reaches 1. The list is held by reference: the constructor and setData store the
 * caller's list, and addData appends into that same list.
 */
package com.evnotra.train.obligate.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.CompulsoryCouserRespVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.train.R;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：课程计划.<br/>
 */
public class ObligatePlanAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial list, so the list passed in must be non-null, because
     * getCount calls size on it directly.
     */
    private List<CompulsoryCouserRespVO> data = new ArrayList<>();
    private BaseActivity activity;

    public ObligatePlanAdapter(BaseActivity activity, List<CompulsoryCouserRespVO> data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * This stores the list without notifying, so the caller has to call notifyDataSetChanged for
     * the change to show.
     */
    public void setData(List<CompulsoryCouserRespVO> mData){
        this.data = mData;
    }

    /**
     * A list that BaseUtil.isEmpty rejects is ignored, and no refresh happens.
     */
    public void addData(List<CompulsoryCouserRespVO> list){
        if(!BaseUtil.isEmpty(list)){
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<CompulsoryCouserRespVO> getData(){
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CompulsoryCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * The incoming item is matched by release id, and only the first match is handled. Progress
     * below 1 copies the read flag and progress onto the stored row; for example, 0.4 updates the
     * row in place. Progress of 1 or more removes the row instead.
     */
    public void replaceOneItem(CompulsoryCouserRespVO compulsoryCouserRespVO){
        if(!BaseUtil.isEmpty(data)){
            for(CompulsoryCouserRespVO vo:data){
                if(compulsoryCouserRespVO.getReleaseId()== vo.getReleaseId()){
                    if(compulsoryCouserRespVO.getProgress()<1){
                        vo.setReadFlag(compulsoryCouserRespVO.getReadFlag());
                        vo.setProgress(compulsoryCouserRespVO.getProgress());
                        notifyDataSetChanged();
                        break;
                    }else{
                        // The break after this remove is required, because continuing the for-each
                        // loop over a list changed this way would throw
                        // ConcurrentModificationException.
                        data.remove(vo);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CompulsoryCouserRespVO vo = this.getItem(position);
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as a tag, so the view lookups run only
        // once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_obligate_plan, null);
            holder.ivToRight = (ImageView) convertView.findViewById(R.id.iv_to_right);
            holder.tvObligateTitle = (TextView) convertView.findViewById(R.id.tv_obligate_title);
            holder.tvObligateLevel = (TextView) convertView.findViewById(R.id.tv_obligate_level);
            holder.tvObligateTime = (TextView) convertView.findViewById(R.id.tv_obligate_time);
            holder.tvNewFlag = (TextView) convertView.findViewById(R.id.tv_new_flag);
            holder.tvObligateSchedule = (TextView) convertView.findViewById(R.id.tv_obligate_schedule);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The arrow appears only for flag 0, the only state whose click opens the course.
        if (vo.getOverdueFlag() == 0) {
            holder.ivToRight.setVisibility(View.VISIBLE);
        } else {
            holder.ivToRight.setVisibility(View.GONE);
        }
        // Flags other than -1, 0 and 1 set no text at all, so a recycled row would keep whatever
        // it showed before.
        if (vo.getOverdueFlag() == -1) {
            if (vo.getReadFlag() == 1) {
                holder.tvNewFlag.setVisibility(View.GONE);
            } else {
                holder.tvNewFlag.setVisibility(View.VISIBLE);
            }
            // planStartTime is parsed with the pattern "yyyy-MM-dd HH:mm" and passed to DateUtil
            // as epoch milliseconds. If DateUtil returns the text "已开始", the schedule label is
            // hidden; any other text is shown in orange.
            String showText = DateUtil.getTextTimeStr2(DateUtil.stringToDate(vo.getPlanStartTime(), "yyyy-MM-dd HH:mm").getTime());
            if(showText.equals("已开始")){
                holder.tvObligateSchedule.setVisibility(View.GONE);
            }else {
                holder.tvObligateSchedule.setVisibility(View.VISIBLE);
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=" + "'#FF8C40'" + ">" + showText + "</font>"));
            }
            holder.tvObligateTitle.setText(Html.fromHtml("<font color=" + "'#333333'" + ">"
                    + vo.getCourseName() + "</font>"));
            holder.tvObligateTime.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                    + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            if(vo.getLevel()==1){
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                        + "科级" + "</font>"));
            }else{
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                        + "院级" + "</font>"));
            }
        } else if (vo.getOverdueFlag() == 0) {
            holder.tvObligateSchedule.setVisibility(View.VISIBLE);
            if (vo.getReadFlag() == 1) {
                holder.tvNewFlag.setVisibility(View.GONE);
            } else {
                holder.tvNewFlag.setVisibility(View.VISIBLE);
            }
            // Progress is treated as a fraction of 1 and multiplied by 100 for the percentage
            // text. Zero or less shows "未学" instead.
            if (vo.getProgress() > 0) {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=" + "'#FF8C40'" + ">" + "进行中&nbsp;&nbsp;&nbsp;&nbsp;已学"
                        + vo.getProgress() * 100 + "%" + "</font>"));
            } else {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=" + "'#666666'" + ">" + "未学"
                        + "</font>"));
            }
            holder.tvObligateTitle.setText(Html.fromHtml("<font color=" + "'#333333'" + ">"
                    + vo.getCourseName() + "</font>"));
            holder.tvObligateTime.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                    + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            if(vo.getLevel()==1){
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                        + "科级" + "</font>"));
            }else{
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#151515'" + ">"
                        + "院级" + "</font>"));
            }
        } else if (vo.getOverdueFlag() == 1) {
            // Expired rows never show the new badge, and all of their text is drawn in grey
            // #BBBBBB.
            holder.tvNewFlag.setVisibility(View.GONE);
            holder.tvObligateSchedule.setVisibility(View.VISIBLE);
            LogUtils.e("=======进度："+vo.getProgress());
            if (vo.getProgress() > 0) {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=" + "'#BBBBBB'" + ">" + "已学"
                        + vo.getProgress() * 100 + "%" + "</font>"));
            } else {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=" + "'#BBBBBB'" + ">" + "未学"
                        + "</font>"));
            }
            holder.tvObligateTitle.setText(Html.fromHtml("<font color=" + "'#BBBBBB'" + ">"
                    + vo.getCourseName() + "</font>"));
            holder.tvObligateTime.setText(Html.fromHtml("<font color=" + "'#BBBBBB'" + ">"
                    + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            if(vo.getLevel()==1){
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#BBBBBB'" + ">"
                        + "科级" + "</font>"));
            }else{
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=" + "'#BBBBBB'" + ">"
                        + "院级" + "</font>"));
            }
        }
        // The listener is set again on every bind, so a recycled view acts on its current item and
        // not on the item it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vo.getOverdueFlag() == -1) {
                    activity.showToast("该课程尚未开始，您无法学习");
                } else if (vo.getOverdueFlag() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("releaseId", vo.getReleaseId());
                    TransitionUtil.startActivity(activity, TrainCourseInfoBoardActivity.class, bundle);
                } else if (vo.getOverdueFlag() == 1) {
                    activity.showToast("该课程已过期，您已无法学习");
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {

        ImageView ivToRight;
        TextView tvObligateTitle;
        TextView tvObligateLevel;
        TextView tvObligateTime;
        TextView tvNewFlag;
        TextView tvObligateSchedule;

    }

}
