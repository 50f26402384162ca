/*
 * A list adapter that shows one row per record in a NurseExerciseRecordRspDTO. When showScore is
 * 1, each row shows the numeric score in a ring with a pass or fail caption. Otherwise it shows a
 * pass or fail word in the ring and a colored count of total, right and wrong answers. Passing
 * rows use the main blue color and failing rows the wrong-answer color, and every row ends with
 * the answer time.
 */
package com.evnotra.train.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.NurseExerciseRecordRspDTO;
import com.evnotra.interact.vo.train.PaperRecordRspDTO;
import com.evnotra.nurse.ui.view.MyCircularRing;
import com.evnotra.train.R;

public class TestRecordsAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Record being bound; it is overwritten on each getView call and only read within that call.
     */
    private PaperRecordRspDTO vo;
    private NurseExerciseRecordRspDTO resultData;

    public TestRecordsAdapter(BaseActivity activity, NurseExerciseRecordRspDTO nurseExamRecordRespDTO) {
        super();
        this.activity = activity;
        this.resultData = nurseExamRecordRespDTO;
    }

    @Override
    public int getCount() {
        // Counts the record list on each call, so it reads changes to the DTO's list; a null list
        // throws here.
        return resultData.getRecordList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers must read records through the DTO instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        vo = resultData.getRecordList().get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_test_record_item, null);
            holder.tvRecordScore = (MyCircularRing) convertView.findViewById(R.id.tv_record_score);
            holder.tvRecordPass = (TextView) convertView.findViewById(R.id.tv_record_pass);
            holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only a showScore of exactly 1 reveals the number; any other value uses the answer-count
        // layout.
        if (resultData.getShowScore() == 1) {
            // Ring shows the score and the caption line states whether the test was passed.
            holder.tvRecordScore.setText(String.valueOf(vo.getScore()));
            if (vo.isPass()) {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_blue));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_blue));
                holder.tvRecordPass.setText("测验合格");
            } else {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
                holder.tvRecordPass.setText("测验不合格");
            }
        } else {
            if (vo.isPass()) {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_blue));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_blue));
                holder.tvRecordScore.setText("合格");
            } else {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
                holder.tvRecordScore.setText("不合格");
            }

            // Total is right plus wrong answers. For 8 right and 2 wrong, the line reads 10 in
            // total, then 8 in blue and 2 in red.
            int totalNum = vo.getRightNum() + vo.getWrongNum();
            // Html.fromHtml turns the font tags into colored spans, and &nbsp; keeps fixed gaps
            // between the parts.
            holder.tvRecordPass.setText(Html.fromHtml
                    ("<font color='#333333'>全部" + totalNum + "题&nbsp;&nbsp;正确</font>" +
                            "<font color='#50ABF2'>" + vo.getRightNum() + "</font>" +
                            "<font color='#333333'>题&nbsp;&nbsp;错误</font>" +
                            "<font color='#FF7B7B'>" + vo.getWrongNum() + "</font>" +
                            "<font color='#333333'>题</font>")
            );

        }

        // Set outside both branches so every row, recycled or new, shows its own answer time.
        holder.tvRecordTime.setText(vo.getAnswerTime());
        return convertView;
    }

    private class ViewHolder {
        private MyCircularRing tvRecordScore;
        private TextView tvRecordPass;
        private TextView tvRecordTime;
    }
}
