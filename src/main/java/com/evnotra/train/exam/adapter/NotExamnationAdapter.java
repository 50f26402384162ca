/*
 * Binds the student's not-yet-taken exams into list rows, picking one of two row layouts from each
 * item's exam type: 0 for theory exams and 1 for operation exams. getView reads the row's
 * ReleaseStudentRespVO, fills the level, type, time and status labels, masks rows whose day check
 * returns -2, and wires click handlers. Theory rows lead to the exam instructions or back into an
 * exam in progress. Operation rows either open room registration through OptExamAction or, once a
 * room is held, the operation exam instructions. Registration results are written back into the
 * adapter's own list and then notifyDataSetChanged redraws the row.
 */
package com.evnotra.train.exam.adapter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ReleaseStudentRespVO;
import com.evnotra.interact.vo.train.SelectExamVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.exam.DoExaminationActivity;
import com.evnotra.train.exam.ExamInstructionForOperateActivity;
import com.evnotra.train.exam.ExamInstructionsActivity;
import com.evnotra.train.exam.HomeExamnationActivity;
import com.evnotra.train.utils.OptExamAction;
import com.evnotra.train.utils.TrainDateUtil;

import java.util.ArrayList;
import java.util.List;

//未参加考试列表 adapter

public class NotExamnationAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve colours, show toasts and start activities; it is held as
     * BaseActivity because showToast is called through that type.
     */
    private BaseActivity activity;
    /**
     * Adapter-owned list behind every row; it is created here and never reassigned, and the
     * registration callbacks in getView write into its elements.
     */
    private List<ReleaseStudentRespVO> data = new ArrayList<ReleaseStudentRespVO>();

    /**
     * Copies the entries of result into the adapter's own list, so later adds or removes on the
     * caller's list don't change the rows; only a result that BaseUtil.isEmpty reports as
     * non-empty is copied.
     */
    public NotExamnationAdapter(HomeExamnationActivity activity, ArrayList<ReleaseStudentRespVO> result) {
        super();
        this.activity = activity;
        if (!BaseUtil.isEmpty(result)) {
            data.addAll(result);
        }
    }

    /**
     * Returns the live backing list, not a copy; a caller that changes it must call
     * notifyDataSetChanged for the rows to follow.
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
     * Every row reports id 0, so row ids carry no meaning here.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Two layouts, theory and operation; ListView keeps a separate recycling pool per type, so
     * getItemViewType must return 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The exam type doubles as the view type: 0 selects the theory case and 1 the operation case
     * in getView.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getExamType();
    }

    /**
     * ListView only hands back a convertView from the same type's pool, so the tag cast in each
     * case matches its holder; each case resets optional labels, buttons and masks before deciding
     * them, because a recycled row still shows what the last item bound to it left visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReleaseStudentRespVO vo = data.get(position);

        switch (getItemViewType(position)) {
            case 0:
                ViewHolderTheory tagTheory;
                // A fresh row is inflated and its views looked up once; the holder saved as the
                // tag lets recycled rows skip findViewById.
                if (convertView == null) {
                    tagTheory = new ViewHolderTheory();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_nurse_not_exam_theory, null);
                    tagTheory.flLayoutNotTheory = (FrameLayout) convertView.findViewById(R.id.fl_layout_not_theory);
                    tagTheory.tvExamDateTheory = (TextView) convertView.findViewById(R.id.tv_start_date_theory);
                    tagTheory.tvExamTitleTheory = (TextView) convertView.findViewById(R.id.tv_exam_title_theory);
                    tagTheory.tvExamTimeTheory = (TextView) convertView.findViewById(R.id.tv_exam_time_theory);
                    tagTheory.tvExamLevelTheory = (TextView) convertView.findViewById(R.id.tv_exam_level_theory);
                    tagTheory.tvExamTypeTheory = (TextView) convertView.findViewById(R.id.tv_exam_type_theory);
                    tagTheory.tvExamStateTheory = (TextView) convertView.findViewById(R.id.tv_exam_state_theory);
                    tagTheory.btnExamActionTheory = (Button) convertView.findViewById(R.id.btn_exam_action_theory);
                    tagTheory.vMaskTheory = convertView.findViewById(R.id.v_mask_theory);
                    convertView.setTag(tagTheory);
                } else {
                    tagTheory = (ViewHolderTheory) convertView.getTag();
                }
                // Day check on the planned window; the code treats -2 as an ended exam (mask,
                // "ended" label, expired toast). It is captured as final, so the click listeners
                // use the value from bind time rather than recomputing it at click.
                final int dayNumber = DateUtil.convertTimeToFormat(vo.getPlanStartTime(), vo.getPlanEndTime(), 0);

                tagTheory.tvExamTitleTheory.setText(vo.getReleasePaperName());

                // Maps level 1 to department level, 2 to hospital level, 3 to ward, and any other
                // value, including 0, to hospital campus.
                if (vo.getLevel() == 1) {
                    tagTheory.tvExamLevelTheory.setText("科级");
                } else if (vo.getLevel() == 2) {
                    tagTheory.tvExamLevelTheory.setText("院级");
                } else if (vo.getLevel() == 3) {
                    tagTheory.tvExamLevelTheory.setText("病区");
                } else {
                    tagTheory.tvExamLevelTheory.setText("院区");
                }
                tagTheory.tvExamTypeTheory.setText("理论");

                // Both ends of the window come from the item's millisecond timestamps and are
                // joined with " to ".
                tagTheory.tvExamTimeTheory.setText(DateUtil.timeMillis2TimeStr2(vo.getPlanStartTime()) + " 至 " + DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));

                // Status and button are hidden first so a recycled row doesn't keep them from a
                // previous item; only the branches below turn them back on.
                tagTheory.tvExamStateTheory.setVisibility(View.GONE);
                tagTheory.btnExamActionTheory.setVisibility(View.GONE);

                // Sign-in cases: signIn 0 with scanSignIn 1 shows "needs sign-in" and no button;
                // any other pair where signIn isn't 1 and scanSignIn isn't 0 (for example signIn
                // 2, scanSignIn 1) shows nothing; the rest, such as signIn 1 or scanSignIn 0,
                // reach the last branch.
                if (vo.getSignIn() == 0 && vo.getScanSignIn() == 1) {
                    tagTheory.tvExamStateTheory.setVisibility(View.VISIBLE);
                    tagTheory.tvExamStateTheory.setText("需签到");
                } else if (vo.getSignIn() != 1 && vo.getScanSignIn() != 0) {

                } else {
                    // In the last branch "signed in" appears only for signIn 1, while the continue
                    // button depends only on isGoOn, so signIn 0 with scanSignIn 0 can still show
                    // the button.
                    if (vo.getSignIn() == 1) {
                        tagTheory.tvExamStateTheory.setVisibility(View.VISIBLE);
                        tagTheory.tvExamStateTheory.setText("已签到");
                    }

                    if (vo.isGoOn()) {
                        tagTheory.btnExamActionTheory.setVisibility(View.VISIBLE);
                        tagTheory.btnExamActionTheory.setText("继续考试");
                        tagTheory.btnExamActionTheory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A visible button on an ended exam (-2) only gives a toast;
                                // otherwise the exam screen opens with the keys paperId and
                                // releaseStudentId.
                                if (dayNumber == -2) {
                                    activity.showToast("亲，考试已过期！");
                                } else {
                                    Bundle b = new Bundle();
                                    b.putLong("paperId", vo.getReleasePaperId());
                                    b.putLong("releaseStudentId", vo.getId());
                                    TransitionUtil.startActivity(activity, DoExaminationActivity.class, b);
                                }
                            }
                        });
                    }
                }
                tagTheory.vMaskTheory.setVisibility(View.GONE);
                // -2 shows the mask and replaces the date with a grey "ended"; every other value
                // shows the planned date range from TrainDateUtil in red.
                if (dayNumber == -2) {
                    tagTheory.vMaskTheory.setVisibility(View.VISIBLE);
                    tagTheory.tvExamDateTheory.setText("已结束");
                    tagTheory.tvExamDateTheory.setTextColor(ContextCompat.getColor(activity, R.color.c3_color));
                } else {
                    tagTheory.tvExamDateTheory.setTextColor(ContextCompat.getColor(activity, R.color.exam_list_red));
                    tagTheory.tvExamDateTheory.setText(TrainDateUtil.examPlanDateStr(vo.getPlanStartTime(), vo.getPlanEndTime()));
                }
                // A tap on the whole theory row logs a browse action and opens the instructions
                // unless the exam ended; it sends releasePaperId rather than the paperId key the
                // continue button uses, plus releaseStudentId and examTitle.
                tagTheory.flLayoutNotTheory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dayNumber == -2) {
                            activity.showToast("亲，考试已过期！");
                        } else {
                            AliyunLogUtil.sendBrowseActionInAdapter("4020101");
                            Bundle b = new Bundle();
                            b.putLong("releaseStudentId", vo.getId());
                            b.putLong("releasePaperId", vo.getReleasePaperId());
                            b.putString("examTitle", vo.getReleasePaperName());
                            TransitionUtil.startActivity(activity, ExamInstructionsActivity.class, b);
                        }
                    }
                });

                break;

            case 1:
                ViewHolderOperate tagOperate;
                if (convertView == null) {
                    tagOperate = new ViewHolderOperate();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_nurse_not_exam_operate, null);
                    tagOperate.flLayoutNot = (FrameLayout) convertView.findViewById(R.id.fl_layout_not);
                    tagOperate.tvExamDate = (TextView) convertView.findViewById(R.id.tv_start_date);
                    tagOperate.tvExamTitle = (TextView) convertView.findViewById(R.id.tv_exam_title);
                    tagOperate.tvExamTime = (TextView) convertView.findViewById(R.id.tv_exam_time);
                    tagOperate.tvExamLevel = (TextView) convertView.findViewById(R.id.tv_exam_level);
                    tagOperate.tvExamState = (TextView) convertView.findViewById(R.id.tv_exam_state);
                    tagOperate.tvExamAddress = (TextView) convertView.findViewById(R.id.tv_exam_address);
                    tagOperate.tvExamType = (TextView) convertView.findViewById(R.id.tv_exam_type);
                    tagOperate.btnExamAction = (Button) convertView.findViewById(R.id.btn_exam_action);
                    tagOperate.vMask = convertView.findViewById(R.id.v_opt_mask);
                    convertView.setTag(tagOperate);
                } else {
                    tagOperate = (ViewHolderOperate) convertView.getTag();
                }
                // Same day check for operation rows; besides -2 (ended), the code treats -1 as
                // already started, where registration is refused, and 0 or above as still open for
                // registration.
                final int dayNumberOperate = DateUtil.convertTimeToFormat(vo.getPlanStartTime(), vo.getPlanEndTime(), 0);

                tagOperate.tvExamTitle.setText(vo.getReleasePaperName());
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

                //考试地点、
                if (!StringUtils.isEmpty(vo.getExamPlace())) {
                    // The place line shows only when the item has a place; for an unregistered
                    // item it can be filled in later by the registration callback.
                    tagOperate.tvExamAddress.setVisibility(View.VISIBLE);
                    tagOperate.tvExamAddress.setText(vo.getExamPlace());
                } else {
                    tagOperate.tvExamAddress.setVisibility(View.GONE);
                }

                tagOperate.tvExamTime.setText(DateUtil.timeMillis2TimeStr2(vo.getPlanStartTime()) + "至" +
                        DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));

                // Status chain: a held room (roomId above 0) shows green "registered" whatever the
                // date; with no room, a day check below -1 hides the status, otherwise orange
                // "needs registration" shows, with a register button only for 0 or more. Example:
                // roomId 0 and day check -1 give the orange label but no button.
                tagOperate.btnExamAction.setVisibility(View.GONE);
                if (vo.getRoomId() > 0) {

                    tagOperate.tvExamState.setVisibility(View.VISIBLE);
                    tagOperate.tvExamState.setTextColor(ContextCompat.getColor(activity, R.color.green_font));
                    tagOperate.tvExamState.setBackgroundResource(R.drawable.train_exam_bg_state_green);
                    tagOperate.tvExamState.setText("已报名");

                } else if (dayNumberOperate < -1) {
                    tagOperate.tvExamState.setVisibility(View.GONE);

                } else {
                    tagOperate.tvExamState.setVisibility(View.VISIBLE);
                    tagOperate.tvExamState.setTextColor(ContextCompat.getColor(activity, R.color.orange_font));
                    tagOperate.tvExamState.setBackgroundResource(R.drawable.train_exam_bg_state_orange);

                    tagOperate.tvExamState.setText("需报名");

                    if (dayNumberOperate >= 0) {
                        tagOperate.btnExamAction.setVisibility(View.VISIBLE);
                        tagOperate.btnExamAction.setText("报名");
                        tagOperate.btnExamAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the room list for this paper and student record; when a
                                // room is picked, onListUpdate copies its times, id and place into
                                // this row's item. The callback parameter vo shadows the row's vo,
                                // so these values come from the chosen SelectExamVO.
                                OptExamAction.getExamRoomList(activity, vo.getReleasePaperId(), vo.getId(), new OptExamAction.ActionCallBack() {
                                    @Override
                                    public void onListUpdate(SelectExamVO vo) {
                                        data.get(position).setPlanStartTime(vo.getPlanStartTime().getTime());
                                        data.get(position).setPlanEndTime(vo.getPlanEndTime().getTime());
                                        data.get(position).setRoomId(vo.getId());
                                        data.get(position).setExamPlace(vo.getExamPlace());

                                        // On redraw the new roomId above 0 sends this row to the
                                        // registered branch, which leaves the button hidden.
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                }

                //缺考
                if (vo.getOptExamResult() == -1) {
                    // Result -1 (absent) overrides whatever status the chain above chose, showing
                    // red "absent" text on the green background.
                    tagOperate.tvExamState.setVisibility(View.VISIBLE);
                    tagOperate.tvExamState.setTextColor(ContextCompat.getColor(activity, R.color.font_price_red));
                    tagOperate.tvExamState.setBackgroundResource(R.drawable.train_exam_bg_state_green);
                    tagOperate.tvExamState.setText("缺考");
                }

                tagOperate.vMask.setVisibility(View.GONE);
                // Only -2 shows the mask; unlike theory rows, the date keeps the planned range and
                // only turns grey.
                if (dayNumberOperate == -2) {
                    tagOperate.vMask.setVisibility(View.VISIBLE);
                    tagOperate.tvExamDate.setTextColor(ContextCompat.getColor(activity, R.color.c3_color));
                } else {
                    tagOperate.tvExamDate.setTextColor(ContextCompat.getColor(activity, R.color.exam_list_red));
                }

                tagOperate.tvExamDate.setText(TrainDateUtil.examPlanDateStr(vo.getPlanStartTime(), vo.getPlanEndTime()));
                // Row tap rules: -2 gives the expired toast; -1 with no room gives the "already
                // started" toast; otherwise no room opens the same room selection as the button,
                // and a held room opens the operation instructions with the record id under "id".
                // Example: day check 0 with roomId 5 opens the instructions.
                tagOperate.flLayoutNot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dayNumberOperate == -2) {
                            activity.showToast("亲，考试已过期！");
                        } else {
                            if (dayNumberOperate == -1 && vo.getRoomId() <= 0) {
                                activity.showToast("亲，考试已开始，不能报名了～");
                            } else {
                                if (vo.getRoomId() <= 0) {
                                    OptExamAction.getExamRoomList(activity, vo.getReleasePaperId(), vo.getId(), new OptExamAction.ActionCallBack() {
                                        @Override
                                        public void onListUpdate(SelectExamVO vo) {
                                            // Same write-back as the button path; position is the
                                            // index captured when the row was bound.
                                            data.get(position).setPlanStartTime(vo.getPlanStartTime().getTime());
                                            data.get(position).setPlanEndTime(vo.getPlanEndTime().getTime());
                                            data.get(position).setRoomId(vo.getId());
                                            data.get(position).setExamPlace(vo.getExamPlace());
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    Bundle b = new Bundle();
                                    b.putLong("id", vo.getId());
                                    TransitionUtil.startActivity(activity, ExamInstructionForOperateActivity.class, b);
                                }

                            }
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    // 理论
    private class ViewHolderTheory {
        /**
         * Views of a theory row, looked up once at inflate and kept as the row's tag.
         */
        FrameLayout flLayoutNotTheory;
        TextView tvExamDateTheory;
        TextView tvExamTitleTheory;
        TextView tvExamLevelTheory;
        TextView tvExamTypeTheory;
        TextView tvExamTimeTheory;
        TextView tvExamStateTheory;
        Button btnExamActionTheory;
        View vMaskTheory;
    }

    /**
     * Holder for operation rows; it adds the place line, and its mask comes from its own view id.
     */
    private class ViewHolderOperate {
        FrameLayout flLayoutNot;
        TextView tvExamDate;
        TextView tvExamTitle;
        TextView tvExamLevel;
        TextView tvExamType;
        TextView tvExamTime;
        TextView tvExamState;
        TextView tvExamAddress;
        Button btnExamAction;
        View vMask;
    }

}
