/*
 * Shows the training plan rows: title, a level label and the lecturer names, plus, for train model
 * 1, the schedule state, time range, place and a sign-up or sign-in status with an icon. Other
 * models hide those views. The adapter keeps the caller's list object itself: the constructor and
 * setData assign it directly, and addData appends into it. Tapping a row opens the course info
 * board for a result with request code 102.
 */
package com.evnotra.train.elective.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ElectiveCouserListForAppRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 进修计划界面 适配器
 */
public class ElectivePlanAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<ElectiveCouserListForAppRespDTO> data = new ArrayList<>();

    public ElectivePlanAdapter(BaseActivity activity, List<ElectiveCouserListForAppRespDTO> data) {
        this.activity = activity;
        // Keeps the caller's list itself, so the empty default is discarded and addData appends
        // into the caller's list.
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Swaps in a new list object and redraws all rows.
     */
    public void setData(List<ElectiveCouserListForAppRespDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<ElectiveCouserListForAppRespDTO> dataList) {
        // An empty batch is ignored, with no refresh.
        if (!BaseUtil.isEmpty(dataList)) {
            data.addAll(dataList);
            notifyDataSetChanged();
        }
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
        // Rows are recycled through the holder kept in the view's tag, so every view whose state
        // varies must be set on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_elective_plan, null);
            holder.tvElectiveSchedule = (TextView) convertView.findViewById(R.id.tv_elective_schedule);
            holder.tvElectiveFlag = (TextView) convertView.findViewById(R.id.tv_elective_flag);
            holder.ivElectiveFlag = (ImageView) convertView.findViewById(R.id.iv_elective_flag);
            holder.tvModelFlag = (TextView) convertView.findViewById(R.id.tv_model_flag);
            holder.tvElectiveTitle = (TextView) convertView.findViewById(R.id.tv_elective_title);
            holder.tvElectiveTime = (TextView) convertView.findViewById(R.id.tv_elective_time);
            holder.tvElectiveLevel = (TextView) convertView.findViewById(R.id.tv_elective_level);
            holder.tvElectiveTrainPlace = (TextView) convertView.findViewById(R.id.tv_elective_train_place);
            holder.tvElectiveName = (TextView) convertView.findViewById(R.id.tv_elective_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvElectiveTitle.setText(vo.getCourseName());
        // Level 1 shows 科级 and level 2 shows 院级; any other value falls through to 病区. Each label
        // is wrapped in a font tag so it renders in a fixed dark colour.
        if (vo.getLevel() == 1) {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color='#151515'>科级</font>"));
        } else if (vo.getLevel() == 2) {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color='#151515'>院级</font>"));
        } else {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color='#151515'>病区</font>"));
        }

        // Joins the lecturer names with " | " and no trailing separator. For example, A, B and C
        // give "A | B | C"; an empty list gives an empty label.
        StringBuilder teacherNames = new StringBuilder();
        for (int i = 0; i < vo.getLecturerRespDTOList().size(); i++) {
            if (i == vo.getLecturerRespDTOList().size() - 1) {
                teacherNames.append(vo.getLecturerRespDTOList().get(i).getName());
            } else {
                teacherNames.append(vo.getLecturerRespDTOList().get(i).getName() + " | ");
            }
        }
        holder.tvElectiveName.setText(Html.fromHtml("<font color='#151515'>" + teacherNames + "</font>"));

        // Model 1 shows five views here; the remaining status icon is decided by the sign-up
        // branch below.
        if (vo.getTrainModel() == 1) {
            //时间进度
            holder.tvElectiveSchedule.setVisibility(View.VISIBLE);
            //报名状态
            holder.tvElectiveFlag.setVisibility(View.VISIBLE);
            //模式
            holder.tvModelFlag.setVisibility(View.VISIBLE);
            //时间
            holder.tvElectiveTime.setVisibility(View.VISIBLE);
            //地点
            holder.tvElectiveTrainPlace.setVisibility(View.VISIBLE);

            // -1未开始，0进行中，1已过期
            if (vo.getOverdueFlag() == -1) {
                // When the course has not started, planStartTime must parse with the pattern
                // "yyyy-MM-dd HH:mm". Its millisecond value is turned into text by
                // DateUtil.getTextTimeStr2. A flag outside -1, 0 and 1 leaves the previous text on
                // a recycled row.
                holder.tvElectiveSchedule.setText(DateUtil.getTextTimeStr2(DateUtil.stringToDate(vo.getPlanStartTime(), "yyyy-MM-dd HH:mm").getTime()));
            } else if (vo.getOverdueFlag() == 0) {
                holder.tvElectiveSchedule.setText("进行中");
            } else if (vo.getOverdueFlag() == 1) {
                holder.tvElectiveSchedule.setText("已过期");
            }

            // The range is the start text, then 至, then the end text, printed as stored.
            holder.tvElectiveTime.setText(Html.fromHtml("<font color='#151515'>" + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            holder.tvElectiveTrainPlace.setText(Html.fromHtml("<font color='#151515'>" + vo.getTrainPlace() + "</font>"));

            //1是需要报名
            if (vo.getNeedSignUp() == 1) {
                // The sign-up status is decided in this order: no deadline, then deadline passed,
                // then signed up, then whether sign-in is needed, then signed in.
                holder.tvElectiveFlag.setVisibility(View.VISIBLE);
                // A blank deadline hides both the status text and its icon.
                if (!StringUtils.isEmptyTrim(vo.getSignUpEndTime())) {
                    //当前时间大于截止时间显示报名已截止
                    if (System.currentTimeMillis() > DateUtil.stringToDate(vo.getSignUpEndTime(), "yyyy-MM-dd HH:mm").getTime()) {
                        holder.tvElectiveFlag.setText("报名已截止");
                        holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                        holder.ivElectiveFlag.setImageResource(R.drawable.deadline_icon);
                    } else {    //在报名截止时间之前
                        //1已报名
                        if (vo.getSignUpFlag() == 1) {
                            //1是需要签到
                            if (vo.getNeedSign() == 1) {
                                //1 已签到
                                if (vo.getSignFlag() == 1) {
                                    // Signed up and signed in.
                                    holder.tvElectiveFlag.setText("已签到");
                                    holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                                    holder.ivElectiveFlag.setImageResource(R.drawable.signed_icon);
                                } else {
                                    // Signed up, sign-in is needed but not yet done, so the
                                    // scan-code icon prompts for it.
                                    holder.tvElectiveFlag.setText("需扫码签到");
                                    holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                                    holder.ivElectiveFlag.setImageResource(R.drawable.scancode_icon);
                                }
                            } else {
                                // Signed up with no sign-in needed: only the text shows and the
                                // icon is hidden.
                                holder.tvElectiveFlag.setText("已报名");
                                holder.ivElectiveFlag.setVisibility(View.GONE);
                            }
                        } else {
                            // Not yet signed up while the deadline is still open.
                            holder.tvElectiveFlag.setText("需申请报名");
                            holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                            holder.ivElectiveFlag.setImageResource(R.drawable.apply_icon);
                        }
                    }
                } else {
                    holder.tvElectiveFlag.setVisibility(View.GONE);
                    holder.ivElectiveFlag.setVisibility(View.GONE);
                }
            } else {
                // When no sign-up is needed, both the status text and the icon are hidden.
                holder.tvElectiveFlag.setVisibility(View.GONE);
                holder.ivElectiveFlag.setVisibility(View.GONE);
            }
        } else {
            // Every model other than 1 hides all six schedule, status, time and place views.
            holder.tvElectiveSchedule.setVisibility(View.GONE);
            holder.tvElectiveFlag.setVisibility(View.GONE);
            holder.ivElectiveFlag.setVisibility(View.GONE);
            holder.tvModelFlag.setVisibility(View.GONE);
            holder.tvElectiveTime.setVisibility(View.GONE);
            holder.tvElectiveTrainPlace.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures this row's release id; the request
        // code is 102.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("releaseId", vo.getReleaseId());
                TransitionUtil.startActivityForResult(activity, TrainCourseInfoBoardActivity.class, bundle, 102);
            }
        });
        return convertView;
    }

    /**
     * One holder is made per inflated row and stored in its tag.
     */
    private class ViewHolder {
        //时间进度
        TextView tvElectiveSchedule;
        //报名情况
        TextView tvElectiveFlag;
        //报名情况icon
        ImageView ivElectiveFlag;
        //进修模式
        TextView tvModelFlag;
        //进修标题
        TextView tvElectiveTitle;
        //进修时间
        TextView tvElectiveTime;
        //进修级别
        TextView tvElectiveLevel;
        //进修地点
        TextView tvElectiveTrainPlace;
        //进修老师
        TextView tvElectiveName;
    }
}
