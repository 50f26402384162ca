/*
 * Binds a list of finished exam records to list rows, using one row layout for theory exams and
 * another for practical operation exams, chosen by each record's exam type. The host activity
 * passes the records in once, and the adapter copies them into its own list. getView reuses
 * recycled rows through a view holder stored in each row's tag. It fills the level, title, time
 * and score area from the record's publish fields, then sets click handlers that open the exam,
 * records or report screens through TransitionUtil, or show a toast on the hosting BaseActivity.
 */
package com.evnotra.train.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ReleaseStudentRespVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.train.R;
import com.evnotra.train.exam.DoExaminationActivity;
import com.evnotra.train.exam.ExamInstructionsActivity;
import com.evnotra.train.exam.ExamRecordsActivity;
import com.evnotra.train.exam.ExamReportForOperateActivity;
import com.evnotra.train.exam.HomeExamnationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter with two row types: type 0 for theory exams and type 1 for operation exams.
 */
public class FinishedExamnationAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colour resources, show toasts and start the next screens, so it
     * must stay the hosting activity for as long as the list is shown.
     */
    private BaseActivity activity;
    /**
     * The adapter's own list, so later changes to the constructor's argument list do not affect
     * it; getData returns this same instance, so callers can add or remove records through it and
     * then notify the adapter.
     */
    private List<ReleaseStudentRespVO> data = new ArrayList<ReleaseStudentRespVO>();

    /**
     * Copies the given results only when BaseUtil.isEmpty reports them as non-empty; otherwise the
     * adapter starts with an empty list and shows no rows.
     */
    public FinishedExamnationAdapter(HomeExamnationActivity activity, ArrayList<ReleaseStudentRespVO> results) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(results)) {
            this.data.addAll(results);
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ReleaseStudentRespVO> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Every row reports id 0, so callers cannot tell rows apart by id and must use the position
     * instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must match the number of distinct values getItemViewType can return, so that ListView only
     * hands back a recycled view of the same kind as the row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The exam type is used directly as the view type, so it must be 0 (theory) or 1 (operation);
     * these are the only cases getView's switch handles, and ListView requires view types in the
     * range 0 to getViewTypeCount() - 1.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getExamType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below can capture the record for this position.
        final ReleaseStudentRespVO vo = data.get(position);
        switch (getItemViewType(position)) {
            case 0:
                ViewHolderTheory tagTheory;
                // A new row is inflated only when there is no recycled view; a recycled one
                // already carries a ViewHolderTheory in its tag, because view types keep theory
                // and operation rows apart.
                if (convertView == null) {
                    tagTheory = new ViewHolderTheory();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_nurse_finish_exam_theory, null);
                    tagTheory.flLayoutRoot = (FrameLayout) convertView.findViewById(R.id.fl_layout_root);
                    tagTheory.tvExamTitle = (TextView) convertView.findViewById(R.id.tv_exam_title);
                    tagTheory.llScore = (LinearLayout) convertView.findViewById(R.id.ll_score);
                    tagTheory.tvExamScore = (TextView) convertView.findViewById(R.id.tv_exam_score);
                    tagTheory.tvExamFen = (TextView) convertView.findViewById(R.id.tv_exam_fen);
                    tagTheory.tvExamPass = (TextView) convertView.findViewById(R.id.tv_exam_pass);
                    tagTheory.tvWaitScore = (TextView) convertView.findViewById(R.id.tv_wait_score);
                    tagTheory.tvExamTime = (TextView) convertView.findViewById(R.id.tv_exam_time);
                    tagTheory.tvExamLevel = (TextView) convertView.findViewById(R.id.tv_exam_level);
                    tagTheory.tvExamType = (TextView) convertView.findViewById(R.id.tv_exam_type);
                    tagTheory.btnExamAction = (Button) convertView.findViewById(R.id.btn_exam_action);
                    tagTheory.tvNoSeeScore = (TextView) convertView.findViewById(R.id.tv_no_see_score);
                    convertView.setTag(tagTheory);
                } else {
                    tagTheory = (ViewHolderTheory) convertView.getTag();
                }
                // Levels 1, 2 and 3 each have their own label, and any other value, including 0,
                // falls back to the fourth label.
                if (vo.getLevel() == 1) {
                    tagTheory.tvExamLevel.setText("科级");
                } else if (vo.getLevel() == 2) {
                    tagTheory.tvExamLevel.setText("院级");
                } else if (vo.getLevel() == 3) {
                    tagTheory.tvExamLevel.setText("病区");
                } else {
                    tagTheory.tvExamLevel.setText("院区");
                }
                tagTheory.tvExamType.setText("理论");
                //考试主标题
                tagTheory.tvExamTitle.setText(vo.getReleasePaperName());
                // Both planned times are formatted by DateUtil and joined with a separator, so one
                // call to timeMillis2TimeStr2 per bound; the operation row below uses the same
                // format but a separator without spaces.
                tagTheory.tvExamTime.setText(DateUtil.timeMillis2TimeStr2(vo.getPlanStartTime()) + " 至 " + DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));
                //得分
                tagTheory.llScore.setVisibility(View.GONE);
                tagTheory.tvWaitScore.setVisibility(View.GONE);
                tagTheory.tvNoSeeScore.setVisibility(View.GONE);
                // The branch order decides the outcome. With viewResult 0 the score is never
                // shown. Publish type 2 with any status other than 9, or type 3 with status 0,
                // shows the awaiting-scoring text. Type 1 or 3 with any other status except 9
                // shows the awaiting-publication text. Example: type 3, status 0 matches both the
                // first and the second condition, but only the first runs. Type 3, status 5
                // reaches the second.
                if (vo.getViewResult() == 0) {
                    tagTheory.tvNoSeeScore.setVisibility(View.VISIBLE);
                } else if (vo.getPublishResultType() == 2 && vo.getPublishResultStatus() != 9 ||
                        vo.getPublishResultType() == 3 && vo.getPublishResultStatus() == 0) {
                    tagTheory.tvWaitScore.setVisibility(View.VISIBLE);
                    tagTheory.tvWaitScore.setText("待评分");
                } else if (vo.getPublishResultType() == 1 && vo.getPublishResultStatus() != 9 ||
                        vo.getPublishResultType() == 3 && vo.getPublishResultStatus() != 9) {
                    tagTheory.tvWaitScore.setVisibility(View.VISIBLE);
                    tagTheory.tvWaitScore.setText("待公布");
                } else if (vo.getPublishResultStatus() == 9) {
                    tagTheory.llScore.setVisibility(View.VISIBLE);
                    tagTheory.tvExamFen.setText("分");
                    if (vo.getIsPass() == 1) {
                        tagTheory.tvExamFen.setTextColor(activity.getResources().getColor(R.color.green_text));
                        tagTheory.tvExamScore.setTextColor(activity.getResources().getColor(R.color.green_text));
                        tagTheory.tvExamPass.setTextColor(activity.getResources().getColor(R.color.green_text));
                        // The empty string turns the score into text; passing a bare int to
                        // setText would be treated as a string resource id.
                        tagTheory.tvExamScore.setText("" + vo.getScore());
                        tagTheory.tvExamPass.setText("已通过");
                    } else {
                        tagTheory.tvExamFen.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                        tagTheory.tvExamScore.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                        tagTheory.tvExamPass.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                        tagTheory.tvExamScore.setText("" + vo.getScore());
                        tagTheory.tvExamPass.setText("未通过");
                    }
                } else {
                    tagTheory.tvWaitScore.setVisibility(View.VISIBLE);
                    tagTheory.tvWaitScore.setText("待公布");
                }
                // canTest 0 hides the action button; otherwise isGoOn chooses between resuming the
                // current attempt and starting a new one through the instructions screen.
                if (vo.getCanTest() == 0) {
                    tagTheory.btnExamAction.setVisibility(View.GONE);
                } else {
                    tagTheory.btnExamAction.setVisibility(View.VISIBLE);
                    //考试状态
                    if (vo.isGoOn()) {
                        tagTheory.btnExamAction.setText("继续考试");
                        // Listeners are replaced on every bind so a recycled row never opens the
                        // record it showed before. The resume path sends the paper id under
                        // "paperId", while the retake path below uses "releasePaperId"; each key
                        // must match what the target activity reads.
                        tagTheory.btnExamAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle bundle = new Bundle();
                                bundle.putLong("paperId", vo.getReleasePaperId());
                                bundle.putLong("releaseStudentId", vo.getId());

                                TransitionUtil.startActivity(activity,
                                        DoExaminationActivity.class, bundle);
                            }
                        });
                    } else {
                        tagTheory.btnExamAction.setText("再考一次");
                        tagTheory.btnExamAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Logs a browse event with a fixed event code before the retake
                                // flow starts.
                                AliyunLogUtil.sendBrowseActionInAdapter("4020101");
                                Bundle bundle = new Bundle();
                                bundle.putString("textString", "开始考试");
                                // startExam 0 and isCanExam true, together with the button text,
                                // set up the instructions screen for a new attempt on the same
                                // release.
                                bundle.putLong("startExam", 0);
                                bundle.putBoolean("isCanExam", true);
                                bundle.putLong("releaseStudentId", vo.getId());
                                bundle.putLong("releasePaperId", vo.getReleasePaperId());
                                bundle.putString("examTitle",vo.getReleasePaperName());

                                TransitionUtil.startActivity(activity,
                                        ExamInstructionsActivity.class, bundle);
                            }
                        });
                    }
                }
                // Mirrors the score-area conditions above in the same order, so a tap does what
                // the row shows. Awaiting scoring and published results both open the exam records
                // for this paper. No permission to view results and awaiting publication only show
                // a toast.
                tagTheory.flLayoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vo.getViewResult() == 0) {
                            activity.showToast("该场考试无法查看成绩");
                        } else if (vo.getPublishResultType() == 2 && vo.getPublishResultStatus() != 9 ||
                                vo.getPublishResultType() == 3 && vo.getPublishResultStatus() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("releasePaperId", vo.getReleasePaperId());
                            bundle.putString("examTitle", vo.getReleasePaperName());
                            TransitionUtil.startActivity(activity, ExamRecordsActivity.class, bundle);
                        } else if (vo.getPublishResultType() == 1 && vo.getPublishResultStatus() != 9 ||
                                vo.getPublishResultType() == 3 && vo.getPublishResultStatus() != 9) {
                            activity.showToast("该场考试暂未公布成绩");
                        } else if (vo.getPublishResultStatus() == 9) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("releasePaperId", vo.getReleasePaperId());
                            bundle.putString("examTitle", vo.getReleasePaperName());
                            TransitionUtil.startActivity(activity, ExamRecordsActivity.class, bundle);
                        } else {
                            activity.showToast("该场考试暂未公布成绩");
                        }
                    }
                });
                break;
            // The operation row follows the same recycling pattern with ViewHolderOperate and also
            // has an address view. Unlike the theory row, it never checks viewResult.
            case 1:
                ViewHolderOperate tagOperate;
                if (convertView == null) {
                    tagOperate = new ViewHolderOperate();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_nurse_finish_exam_operate, null);
                    tagOperate.flLayoutRoot = (FrameLayout)convertView.findViewById(R.id.fl_layout_root);
                    tagOperate.tvExamTitle = (TextView) convertView.findViewById(R.id.tv_exam_title);
                    tagOperate.llScore = (LinearLayout) convertView.findViewById(R.id.ll_score);
                    tagOperate.tvExamScore = (TextView) convertView.findViewById(R.id.tv_exam_score);
                    tagOperate.tvExamFen = (TextView) convertView.findViewById(R.id.tv_exam_fen);
                    tagOperate.tvExamPass = (TextView) convertView.findViewById(R.id.tv_exam_pass);
                    tagOperate.tvWaitScore = (TextView) convertView.findViewById(R.id.tv_wait_score);
                    tagOperate.tvExamLevel = (TextView) convertView.findViewById(R.id.tv_exam_level);
                    tagOperate.tvExamType = (TextView) convertView.findViewById(R.id.tv_exam_type);
                    tagOperate.tvExamTime = (TextView) convertView.findViewById(R.id.tv_exam_time);
                    tagOperate.tvExamAddress = (TextView) convertView.findViewById(R.id.tv_exam_address);
                    tagOperate.btnExamAction = (Button) convertView.findViewById(R.id.btn_exam_action);
                    convertView.setTag(tagOperate);
                } else {
                    tagOperate = (ViewHolderOperate) convertView.getTag();
                }
                if (vo.getLevel() == 1) {
                    tagOperate.tvExamLevel.setText("科级");
                } else if (vo.getLevel() == 2) {
                    tagOperate.tvExamLevel.setText("院级");
                } else if (vo.getLevel() == 3) {
                    tagOperate.tvExamLevel.setText("病区");
                } else {
                    tagOperate.tvExamLevel.setText("院区");
                }
                tagOperate.tvExamType.setText("操作");
                // The address is made visible on every bind and then filled from the exam place.
                tagOperate.tvExamAddress.setVisibility(View.VISIBLE);
                tagOperate.tvExamAddress.setText(vo.getExamPlace());
                tagOperate.tvExamTitle.setText(vo.getReleasePaperName());
                tagOperate.tvExamTime.setText(DateUtil.timeMillis2TimeStr2(vo.getPlanStartTime()) + "至" + DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));
                // Uses the same publish type and status rules as the theory row, but each branch
                // sets both llScore and tvWaitScore itself instead of resetting them beforehand.
                if (vo.getPublishResultType() == 2 && vo.getPublishResultStatus() != 9 ||
                    vo.getPublishResultType() == 3 && vo.getPublishResultStatus() == 0 ) {
                    tagOperate.llScore.setVisibility(View.GONE);
                    tagOperate.tvWaitScore.setVisibility(View.VISIBLE);
                    tagOperate.tvWaitScore.setText("待评分");
                } else if (vo.getPublishResultType() == 1 && vo.getPublishResultStatus() != 9 ||
                        vo.getPublishResultType() == 3 && vo.getPublishResultStatus() != 9) {
                    tagOperate.llScore.setVisibility(View.GONE);
                    tagOperate.tvWaitScore.setVisibility(View.VISIBLE);
                    tagOperate.tvWaitScore.setText("待公布");
                } else if (vo.getPublishResultStatus() == 9) {
                    tagOperate.llScore.setVisibility(View.VISIBLE);
                    tagOperate.tvWaitScore.setVisibility(View.GONE);
                    tagOperate.tvExamScore.setText("" + vo.getScore());
                    tagOperate.tvExamFen.setText("分");
                    // For operation exams the pass label comes from optExamResult rather than
                    // isPass: 1 is pass (green), 2 is fail (red), and any other value blanks the
                    // score, unit and label, which leaves the score area visible but empty.
                    if (vo.getOptExamResult() == 1) {//合格
                        tagOperate.tvExamFen.setTextColor(activity.getResources().getColor(R.color.exam_pass_flag_green));
                        tagOperate.tvExamScore.setTextColor(activity.getResources().getColor(R.color.exam_pass_flag_green));
                        tagOperate.tvExamPass.setTextColor(activity.getResources().getColor(R.color.exam_pass_flag_green));
                        tagOperate.tvExamPass.setText("合格");
                    } else if (vo.getOptExamResult() == 2) {//不合格
                        tagOperate.tvExamFen.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                        tagOperate.tvExamScore.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                        tagOperate.tvExamPass.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                        tagOperate.tvExamPass.setText("不合格");
                    } else {
                        tagOperate.tvExamScore.setText("");
                        tagOperate.tvExamFen.setText("");
                        tagOperate.tvExamPass.setText("");
                    }
                } else {
                    tagOperate.llScore.setVisibility(View.GONE);
                    tagOperate.tvWaitScore.setVisibility(View.VISIBLE);
                    tagOperate.tvWaitScore.setText("待公布");
                }
                // Operation exams never offer an action button, whatever canTest or isGoOn hold.
                tagOperate.btnExamAction.setVisibility(View.GONE);
                // Any tap on an operation row opens its report keyed by the record id, whatever
                // the publish state.
                tagOperate.flLayoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", vo.getId());
                        TransitionUtil.startActivity(activity, ExamReportForOperateActivity.class, bundle);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Caches the operation row's child views so findViewById runs only when the row is first
     * inflated.
     */
    private class ViewHolderOperate {
        FrameLayout flLayoutRoot;
        TextView tvExamTitle;//考试主标题
        Button btnExamAction;
        LinearLayout llScore;
        TextView tvExamScore;
        TextView tvExamFen;
        TextView tvExamPass;
        TextView tvWaitScore;
        TextView tvExamType;
        TextView tvExamLevel;
        TextView tvExamTime;
        TextView tvExamAddress;
    }

    /**
     * Caches the theory row's child views; compared with the operation holder it has the
     * hidden-score text and the action button is used, but there is no address view.
     */
    private class ViewHolderTheory {
        FrameLayout flLayoutRoot;
        TextView tvExamTitle;//考试主标题
        Button btnExamAction;
        LinearLayout llScore;
        TextView tvExamScore;
        TextView tvExamFen;
        TextView tvExamPass;
        TextView tvWaitScore;

        TextView tvNoSeeScore;

        TextView tvExamType;
        TextView tvExamLevel;
        TextView tvExamTime;
    }
}
