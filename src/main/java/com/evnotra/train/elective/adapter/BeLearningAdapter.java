/*
 * Shows the courses the user is studying, each row with a thumbnail, title, introduction, a
 * percent progress bar and a check icon used for multi-select. The adapter copies the given items
 * into its own list. replaceOneItem updates read flag and progress by release id, and
 * checkAllItems and the per-row check icon change the selection; getCheckIds then gathers the
 * release ids of checked rows. Every bind also pushes the "all checked" state into the activity's
 * switch button and recolours the delete button after a single toggle. Tapping a row opens the
 * course learning screen for a result with request code 101.
 */
package com.evnotra.train.elective.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ElectiveCouserRespVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.R;
import com.evnotra.train.activity.TrainCourseLearnActivity;
import com.evnotra.train.elective.BeLearningActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我在学习的课程界面 适配器
 */
public class BeLearningAdapter extends BaseAdapter {
    private BeLearningActivity activity;
    /**
     * Starts as an empty list, and the constructor adds the caller's items into it, so later adds
     * or removes on the caller's list do not reach the adapter, though the element objects
     * themselves are shared.
     */
    private List<ElectiveCouserRespVO> data = new ArrayList<>();

    public BeLearningAdapter(BeLearningActivity activity, List<ElectiveCouserRespVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data))
            this.data.addAll(data);
    }

    /**
     * Returns the live internal list, so a caller that changes it must call notifyDataSetChanged
     * itself.
     */
    public List<ElectiveCouserRespVO> getData() {
        return data;
    }

    /**
     * 替换其中一项数据
     */
    public void replaceOneItem(ElectiveCouserRespVO replace) {
        if (!BaseUtil.isEmpty(data)) {
            for (ElectiveCouserRespVO vo : data) {
                // Only the first item with a matching release id is updated and refreshed; if none
                // matches, nothing changes and no refresh happens.
                if (replace.getReleaseId() == vo.getReleaseId()) {
                    vo.setReadFlag(replace.getReadFlag());
                    vo.setProgress(replace.getProgress());
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ElectiveCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ElectiveCouserRespVO vo = data.get(position);
        ViewHolder holder;
        // Rows are recycled: a new view and holder are built only when none is passed in,
        // otherwise the holder cached in the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_train_subject_type2, null);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.llCourseDetail = (LinearLayout) convertView.findViewById(R.id.ll_course_detail);
            holder.ivSubjectNew = convertView.findViewById(R.id.iv_subject_new);
            holder.ivSubjectThumb = (ImageView) convertView.findViewById(R.id.iv_subject_thumb);
            holder.ivSubjectThumbFlag = (ImageView) convertView.findViewById(R.id.iv_subject_thumb_flag);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.pbStudying = (ProgressBar) convertView.findViewById(R.id.pb_studying);
            holder.tvTrainProgress = (TextView) convertView.findViewById(R.id.tv_train_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row keeps whatever state it was last
        // given.
        if (activity.isEdit()) {
            holder.ivCheck.setVisibility(View.GONE);
        } else {
            holder.ivCheck.setVisibility(View.VISIBLE);
        }

        /* 详细课程信息 */
        holder.ivSubjectNew.setVisibility(View.GONE);
        // Both overlay icons are reset to hidden on every bind.
        holder.ivSubjectThumbFlag.setVisibility(View.GONE);
        // 1科级,2院级
        if (vo.getLevel() == 1) {
            holder.ivSubjectThumb.setImageResource(R.drawable.subject_level_dept);
        } else if (vo.getLevel() == 2) {
            holder.ivSubjectThumb.setImageResource(R.drawable.subject_level_hspt);
        }
        // Only a cover starting with "http" is loaded, and that load replaces the level drawable
        // in the same image view.
        if (!BaseUtil.isEmpty(vo.getCover()) && vo.getCover().startsWith("http"))
            ImageLoader.getInstance().displayImage(vo.getCover(), holder.ivSubjectThumb);

        holder.tvTitle.setText(vo.getCourseName());
        holder.tvContent.setText(vo.getIntroduction());
        // Progress is a fraction. For example, 0.456 gives a bar value of 45 because the cast
        // truncates, while the text reads "46%" because NumberFormat rounds. Three integer digits
        // let "100%" fit.
        NumberFormat num = NumberFormat.getPercentInstance();
        num.setMaximumIntegerDigits(3);
        num.setMaximumFractionDigits(0);
        holder.pbStudying.setProgress((int) (100 * vo.getProgress()));
        holder.tvTrainProgress.setText(num.format(vo.getProgress()));

        if (vo.isCheck()) {
            holder.ivCheck.setImageResource(R.drawable.circle_check_icon2_big);
        } else {
            holder.ivCheck.setImageResource(R.drawable.circle_check_icon1_big);
        }

        // The listener is replaced on each bind and captures this row's record, so a tap flips
        // that record's own check state.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkItemsByPaperId(!vo.isCheck(), vo.getReleaseId());
            }
        });
        // Scans the whole list on every row bind to keep the select-all switch in step with the
        // rows.
        activity.getBtnSwitch().setCheck(checkAllBtnTrue());

        // The course id, release id and join flag 1 go in the bundle. The browse action is logged
        // after the learning screen is started.
        holder.llCourseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", vo.getCourseId());
                bundle.putLong("releaseId", vo.getReleaseId());
                bundle.putInt("joinLearnFlag", 1);
                TransitionUtil.startActivityForResult(activity, TrainCourseLearnActivity.class, bundle, 101);
                AliyunLogUtil.sendBrowseActionInAdapter("4030201");
            }
        });

        return convertView;
    }

    /**
     * Sets every item to the same state and refreshes once; an empty list causes no refresh.
     */
    public void checkAllItems(boolean check) {
        if (!BaseUtil.isEmpty(data)) {
            for (ElectiveCouserRespVO vo : data) {
                vo.setCheck(check);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Collects release ids in list order; if nothing is checked, the result is an empty list.
     */
    public List<Long> getCheckIds() {
        List<Long> checkIds = new ArrayList<>();
        for (ElectiveCouserRespVO vo : data) {
            if (vo.isCheck()) {
                checkIds.add(vo.getReleaseId());
            }
        }
        return checkIds;
    }

    /**
     * Returns false at the first unchecked item, so an empty list counts as all checked.
     */
    private Boolean checkAllBtnTrue() {
        for (ElectiveCouserRespVO vo : data) {
            if (!vo.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike replaceOneItem, this sets every item whose release id matches. After the refresh, the
     * delete button turns main_blue while at least one item is checked and modify_text_color when
     * none are.
     */
    private void checkItemsByPaperId(boolean b, Long releaseId) {
        if (!BaseUtil.isEmpty(data)) {
            for (ElectiveCouserRespVO vo : data) {
                if (releaseId == vo.getReleaseId()) {
                    vo.setCheck(b);
                }
            }
            notifyDataSetChanged();
            if (getCheckIds().size() > 0) {
                activity.getBtnDelete().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
            } else {
                activity.getBtnDelete().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
            }
        }
    }

    /**
     * Cached in each row view's tag so the findViewById lookups run only once per inflated view.
     */
    private class ViewHolder {
        ImageView ivCheck;
        @ActionLog(currentId = "4020201")
        LinearLayout llCourseDetail;
        // 是否为新课程
        View ivSubjectNew;
        // 科室医院级别
        ImageView ivSubjectThumb;
        // 类型
        ImageView ivSubjectThumbFlag;
        TextView tvTitle;
        TextView tvContent;
        ProgressBar pbStudying;
        TextView tvTrainProgress;
    }
}
