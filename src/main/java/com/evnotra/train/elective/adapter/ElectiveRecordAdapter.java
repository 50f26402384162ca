/*
 * Shows the learning-record rows: title, lecturer names, a level label, progress text and, for
 * train model 1, the time range and place. The constructor copies the caller's items into its own
 * list, setData swaps in the caller's list object, and addData appends to the current list.
 * Tapping a row opens the course info board with a plain start, so no result comes back.
 */
package com.evnotra.train.elective.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ElectiveCouserListForAppRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.R;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 进修记录界面 适配器
 */
public class ElectiveRecordAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * The constructor adds the given items here, so the caller's later adds or removes don't show
     * until setData is called.
     */
    private List<ElectiveCouserListForAppRespDTO> data = new ArrayList<>();

    public ElectiveRecordAdapter(BaseActivity activity, List<ElectiveCouserListForAppRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data))
            this.data.addAll(data);
    }

    public void setData(List<ElectiveCouserListForAppRespDTO> data) {
        // Replaces the copied list with the caller's list object, so later changes to that list
        // are shown after the next refresh.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * An empty batch is ignored, with no refresh.
     */
    public void addData(ArrayList<ElectiveCouserListForAppRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Unlike the plan adapter, there is no null check here.
        return data.size();
    }

    @Override
    public ElectiveCouserListForAppRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ElectiveCouserListForAppRespDTO vo = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_elective_record, null);
            holder.tvElectiveProgress = (TextView) convertView.findViewById(R.id.tv_elective_progress);
            holder.tvModelFlag = (TextView) convertView.findViewById(R.id.tv_model_flag);
            holder.tvElectiveTitle = (TextView) convertView.findViewById(R.id.tv_elective_title);
            holder.tvElectiveTime = (TextView) convertView.findViewById(R.id.tv_elective_time);
            holder.tvElectiveFinishTime = (TextView) convertView.findViewById(R.id.tv_elective_finish_time);
            holder.tvElectiveLevel = (TextView) convertView.findViewById(R.id.tv_elective_level);
            holder.tvElectiveTrainPlace = (TextView) convertView.findViewById(R.id.tv_elective_train_place);
            holder.tvElectiveName = (TextView) convertView.findViewById(R.id.tv_elective_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvElectiveTitle.setText(vo.getCourseName());
        StringBuilder teacherNames = new StringBuilder();
        // Joins the lecturer names with " | " between them, so a single lecturer shows just the
        // name and an empty list shows nothing.
        for (int i = 0; i < vo.getLecturerRespDTOList().size(); i++) {
            if (i == vo.getLecturerRespDTOList().size() - 1) {
                teacherNames.append(vo.getLecturerRespDTOList().get(i).getName());
            } else {
                teacherNames.append(vo.getLecturerRespDTOList().get(i).getName() + " | ");
            }
        }
        holder.tvElectiveName.setText(Html.fromHtml("<font color='#151515'>" + teacherNames + "</font>"));
        // Level 1 shows 科级 and level 2 shows 院级; any other value shows 病区.
        if (vo.getLevel() == 1) {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color='#151515'>科级</font>"));
        } else if (vo.getLevel() == 2) {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color='#151515'>院级</font>"));
        } else {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color='#151515'>病区</font>"));
        }
        // Below 1, the progress times 100 is appended to the text as it is, with no number
        // formatting; 1 or more shows 已完成. The finish time view is hidden in both branches.
        if (vo.getProgress() < 1) {
            holder.tvElectiveProgress.setText("已学" + vo.getProgress() * 100 + "%");
            holder.tvElectiveFinishTime.setVisibility(View.GONE);
        } else {
            holder.tvElectiveProgress.setText("已完成");
            holder.tvElectiveFinishTime.setVisibility(View.GONE);
        }

        // Model 1 shows the model flag, time range and place; every other model hides all three.
        if (vo.getTrainModel() == 1) {
            holder.tvModelFlag.setVisibility(View.VISIBLE);
            holder.tvElectiveTime.setVisibility(View.VISIBLE);
            holder.tvElectiveTrainPlace.setVisibility(View.VISIBLE);
            holder.tvElectiveTime.setText(Html.fromHtml("<font color='#151515'>" + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            holder.tvElectiveTrainPlace.setText(Html.fromHtml("<font color='#151515'>" + vo.getTrainPlace() + "</font>"));
        } else {
            holder.tvModelFlag.setVisibility(View.GONE);
            holder.tvElectiveTime.setVisibility(View.GONE);
            holder.tvElectiveTrainPlace.setVisibility(View.GONE);
        }

        // The bundle carries only the release id, and the screen is started without a request
        // code.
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

    /**
     * One holder per inflated row, kept in the view's tag.
     */
    private class ViewHolder {
        //进修进度
        TextView tvElectiveProgress;
        //模式
        TextView tvModelFlag;
        //进修标题
        TextView tvElectiveTitle;
        //进修时间
        TextView tvElectiveTime;
        //课程结束时间
        TextView tvElectiveFinishTime;
        //进修级别
        TextView tvElectiveLevel;
        //进修地点
        TextView tvElectiveTrainPlace;
        //进修老师
        TextView tvElectiveName;
    }
}
