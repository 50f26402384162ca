/*
 * Binds one row per trainee from data and ties each score box to the postList entry with the same
 * index, so the caller's postList already holds the typed scores when it submits. Each ViewHolder
 * is also the TextWatcher of its own EditText and remembers which row it shows. getView clears
 * that row number while it loads the stored score, so loading is not taken for typing.
 */
package com.evnotra.train.standard.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.TrainPlanResultDetailPostDTO;
import com.evnotra.interact.vo.train.TrainPlanResultDetailRespDTO;
import com.evnotra.train.R;

import java.util.List;

/**
 * 成绩考核：每行一名学员与其成绩输入框。输入写入同序号的 postList 项（提交时由调用方去掉“分”）；
 * scoreStatus 为 1（已提交）时只读。
 */
public class TrainGradeAssessmentAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<TrainPlanResultDetailRespDTO> data;
    private List<TrainPlanResultDetailPostDTO> postList;
    private int scoreStatus;

    public TrainGradeAssessmentAdapter(BaseActivity activity, List<TrainPlanResultDetailRespDTO> data,
                                       List<TrainPlanResultDetailPostDTO> postList, int scoreStatus) {
        this.activity = activity;
        setData(data, postList, scoreStatus);
    }

    public void setData(List<TrainPlanResultDetailRespDTO> data, List<TrainPlanResultDetailPostDTO> postList,
                        int scoreStatus) {
        // Both lists are kept by reference, not copied, so typed scores land directly in the list
        // the caller passed.
        this.data = data;
        this.postList = postList;
        this.scoreStatus = scoreStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null data list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public TrainPlanResultDetailRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.train_item_grade_assessment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = -1; // no write-back while the row is rebound
        holder.tvNum.setText(String.valueOf(position + 1));
        holder.tvName.setText(getItem(position).getAccountName());
        // setText fires afterTextChanged straight away; had position still held the earlier row,
        // say 2 while binding row 9, row 9's score would be copied into postList[2]. Rows past the
        // end of postList start with an empty box.
        holder.etScore.setText(position < postList.size() ? postList.get(position).getScore() : null);
        holder.etScore.setEnabled(scoreStatus != 1);
        // Only from here on do edits in this box write to postList at this row.
        holder.position = position;
        return convertView;
    }

    private class ViewHolder implements TextWatcher {
        TextView tvNum, tvName;
        EditText etScore;
        int position = -1;

        ViewHolder(View v) {
            tvNum = v.findViewById(R.id.tv_num);
            tvName = v.findViewById(R.id.tv_name);
            etScore = v.findViewById(R.id.et_score);
            // The watcher is attached once per holder, so a recycled row never gathers extra
            // listeners.
            etScore.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Drops the text while a row is being rebound (position -1) and for rows with no
            // postList entry.
            if (position >= 0 && position < postList.size()) {
                postList.get(position).setScore(s.toString());
            }
        }
    }
}
