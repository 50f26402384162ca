/*
 * Lists a nurse's exam attempts from a NurseExamRecordRespDTO, one row per record. Each row has a
 * score ring, a pass or pending label, the answer time and a right arrow. Whether scores are
 * shown, and whether the arrow appears, depends on the DTO's paper-wide fields: publish type,
 * publish status and view result. These fields are the same for every row, and only the score,
 * pass flag and time come from each record.
 */
package com.evnotra.train.exam.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ExamRecordRespDTO;
import com.evnotra.interact.vo.train.NurseExamRecordRespDTO;
import com.evnotra.nurse.ui.view.MyCircularRing;
import com.evnotra.train.R;

/**
 *
 * @方法描述:考试记录ADAPTER
 */
public class ExamRecordsAdapter extends BaseAdapter {
    private BaseActivity activity;
    private NurseExamRecordRespDTO resultData;
    /**
     * It is overwritten at the start of each getView and is read only within that call.
     */
    private ExamRecordRespDTO vo;

    public ExamRecordsAdapter(BaseActivity mActivity, NurseExamRecordRespDTO nurseExamRecordRespDTO) {
        this.activity = mActivity;
        resultData = nurseExamRecordRespDTO;
    }

    @Override
    public int getCount() {
        // The count comes straight from the record list, so resultData and its list must not be
        // null.
        return resultData.getRecordList().size();
    }

    @Override
    public Object getItem(int position) {
        // It always returns null, so a caller cannot fetch a record through getItem and has to
        // read the DTO's record list by index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        vo = resultData.getRecordList().get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_exam_record, null);
            viewHolder.tvRecordScore = (MyCircularRing) convertView.findViewById(R.id.tv_record_score);
            viewHolder.tvRecordPass = (TextView) convertView.findViewById(R.id.tv_record_pass);
            viewHolder.tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
            viewHolder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 发布类型为0或发布状态为9时显示成绩，否则显示待评分
        if (resultData.getPublishResultType() == 0
                || resultData.getPublishResultStatus() == 9) {
            if (resultData.getViewResult() == 0) {
                viewHolder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_blue));
                viewHolder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_blue));
                viewHolder.tvRecordScore.setText("-");
                viewHolder.tvRecordPass.setText("无法查看成绩");
            } else {

                // The score is turned into a string and parsed as HTML, so a score of 85 shows as
                // 85.
                viewHolder.tvRecordScore.setText(Html.fromHtml(vo.getScore() + ""));
                // A passing record gets a blue ring and text, and a failing one gets the
                // wrong-answer color.
                if (vo.isPass()) {
                    viewHolder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_blue));
                    viewHolder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_blue));
                    viewHolder.tvRecordPass.setText("考试合格");
                } else {
                    viewHolder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
                    viewHolder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
                    viewHolder.tvRecordPass.setText("考试不合格");
                }
            }
        } else {
            viewHolder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_blue));
            viewHolder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_blue));
            viewHolder.tvRecordScore.setText("待评分");
            viewHolder.tvRecordPass.setText("待评分");
        }

        viewHolder.tvRecordTime.setText(vo.getAnswerTime());
        // The arrow is hidden when results are published with type 1 or viewing is turned off.
        // INVISIBLE keeps its space, so row layouts stay aligned.
        if (resultData.getPublishResultType() == 1
                || resultData.getViewResult() == 0) {
            viewHolder.ivRightArrow.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ivRightArrow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        MyCircularRing tvRecordScore;
        TextView tvRecordPass;
        TextView tvRecordTime;
        ImageView ivRightArrow;
    }
}
