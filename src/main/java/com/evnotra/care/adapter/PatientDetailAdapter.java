/*
 * Drives a patient timeline list whose rows come in three layouts, chosen by each item's layout
 * type: 0 is a pushed course, 1 is a discharged-patient follow-up and 2 is a satisfaction survey.
 * getView inflates the matching layout once, caches its child views in a holder on the row's tag,
 * and on every call rebinds text, visibility, colors and click listeners from the item at that
 * position. Course rows turn taps into server calls: revoke, re-push after failure, cancel a
 * pending push, and fetch then resolve a patient question. Each call sends the in-hospital id
 * given to the constructor, the class id and the cached user id, then changes the shared data list
 * or item and calls notifyDataSetChanged, or sends a local broadcast so another screen reloads.
 * Every course action first checks activity.is3175() and shows activity.show3175Warn() instead of
 * acting.
 */
package com.evnotra.care.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.AlreadyOutPatientFollowUpActivity;
import com.evnotra.care.activity.course.HospitalCourseDetailActivity;
import com.evnotra.care.utils.CareConstants;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientDetialInfoVO;
import com.evnotra.interact.vo.care.enums.PushClassReadStatus;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.ui.view.PopupWindowNougat;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者动态适配器
 */
public class PatientDetailAdapter extends BaseAdapter {

    //撤回课程
    private String COURSE_REVOKE = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/class/revoke";
    /**
     * Endpoint that pushes a course again; pushCourseAfterFailed uses it for rows whose push
     * status is 2.
     */
    private String PUSH_COURSES = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/class";

    /**
     * Endpoint that cancels a course still waiting to be pushed (push status 3); cancelPush uses
     * it after the nurse confirms.
     */
    private final String POST_CANCEL_PUSH = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/class/cancel";

    //获取问题详情
    private String GET_QUESTION_CONTENT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/question/content";
    /**
     * Host screen; it supplies the context for inflating and dialogs, the toasts, the progress
     * dialog and the is3175 check used before every course action.
     */
    private BaseActivity activity;
    /**
     * Starts as an empty list, so getCount returns 0 when the constructor receives an empty list.
     * Otherwise it is the caller's own list reference, so CourseRevoke's removals change that list
     * too.
     */
    private List<PatientDetialInfoVO> data = new ArrayList<>();
    /**
     * Sent with every request. The key is "patientInhospitalInfoId" for revoke, question content
     * and cancel, and "patientInhospitalId" for re-push and mark-resolved.
     */
    private long patientInhospitalId;
    private String patientName;
    /**
     * Row most recently built or recycled by getView, which returns it at the end of each call.
     */
    private View view;

    /**
     * Local broadcast manager that solveQuestion uses to tell other screens to reload after a
     * question is marked resolved.
     */
    private LocalBroadcastManager manager;
    private String from;

    /**
     * Keeps the given list only when BaseUtil.isEmpty reports it non-empty; otherwise the adapter
     * shows the empty default list. The in-hospital id and patient name are stored for later
     * requests.
     */
    public PatientDetailAdapter(BaseActivity activity, List<PatientDetialInfoVO> data, long patientinhospitalid, String patientName, String from) {
        this.activity = activity;
        manager = LocalBroadcastManager.getInstance(activity);
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.patientInhospitalId = patientinhospitalid;
        this.patientName = patientName;
        this.from = from;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * The layout type doubles as the view type, so the list only hands back a convertView inflated
     * for the same layout. Values must stay within 0..2 to fit getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutType();
    }

    @Override
    public PatientDetialInfoVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the child views of one inflated row. Only the fields of that row's layout are filled:
     * a type 0 row leaves the follow-up and survey fields null, and so on. The binding branch in
     * getView must therefore match the layout the holder was built for.
     */
    public static class PatientDetailViewHolder {
        TextView tvAfterInHospital1;//入院第多少天
        TextView tvAfterInHospital2;
        TextView tvAfterInHospital3;
        TextView tvMonthDay1;//三月九日
        TextView tvMonthDay2;
        TextView tvMonthDay3;
        ImageView ivBlueDot1;//蓝色小圆点
        ImageView ivBlueDot2;
        ImageView ivBlueDot3;
        TextView tvHourMinuteNurseName1;//详细到时分以及护士名字
        TextView tvHourMinuteNurseName2;
        TextView tvHourMinuteNurseName3;
        TextView tvCourseFlag;//课程标签
        TextView tvPushCourseName;//推送的课程名称
        TextView tvCoursePushStatus;//推送的课程状态
        ProgressBar pbCoursemMum;//加载动画

        ImageView ivFollowStatus;//已出院患者随访状态
        TextView tvFollowTitle;//已出院患者随访问卷/满意度评价调查 的 第一行文字
        TextView tvFollowStatus;//已出院病人随访/推送状态
        LinearLayout llFollowDetail;//已出院患者随访问卷整行
        RelativeLayout rlSerDetail;//已出院患者满意度评价整行

        ImageView ivSerPagerStatus;//已出院患者满意度评价状态
        TextView tvSatisfactionTitle;//已出院病人满意度评价 第一行文字
        TextView tvSerPagerStatus;//已出院病人满意度评价 第二行文字

        ImageView ivPushAgain;//再次推送
        TextView tvDeal;//回复
    }

    /**
     * Three view types, matching layout types 0, 1 and 2 handled in getView.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Has two phases. First it inflates the layout for this item's type and fills the holder, or
     * reuses a recycled row and its holder. Then it binds whichever of the three branches matches
     * the layout type. Every listener is attached again on each call so it captures this call's
     * item and position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PatientDetailAdapter.PatientDetailViewHolder viewHolder;
        final PatientDetialInfoVO vo = data.get(position);
        // A null convertView means no recycled row of this view type exists yet, so a new one is
        // inflated without a parent and only that layout's views are looked up.
        if (convertView == null) {
            viewHolder = new PatientDetailAdapter.PatientDetailViewHolder();
            if (vo.getLayoutType() == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_patient_detail1, null);
                viewHolder.tvAfterInHospital1 = (TextView) view.findViewById(R.id.tv_afterInHospital1);
                viewHolder.tvMonthDay1 = (TextView) view.findViewById(R.id.tv_monthDay1);
                viewHolder.ivBlueDot1 = (ImageView) view.findViewById(R.id.iv_blueDot1);
                viewHolder.tvHourMinuteNurseName1 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName1);
                viewHolder.tvCourseFlag = (TextView) view.findViewById(R.id.tv_course_flag);
                viewHolder.tvPushCourseName = (TextView) view.findViewById(R.id.tv_pushCourseName);
                viewHolder.tvCoursePushStatus = (TextView) view.findViewById(R.id.tv_coursePushStatus);
                viewHolder.pbCoursemMum = (ProgressBar) view.findViewById(R.id.pb_coursemMum);
                viewHolder.ivPushAgain = (ImageView) view.findViewById(R.id.iv_push_again);
                viewHolder.tvDeal = (TextView) view.findViewById(R.id.tv_deal);
            } else if (vo.getLayoutType() == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_patient_detail2, null);
                viewHolder.tvAfterInHospital2 = (TextView) view.findViewById(R.id.tv_afterInHospital2);
                viewHolder.tvMonthDay2 = (TextView) view.findViewById(R.id.tv_monthDay2);
                viewHolder.ivBlueDot2 = (ImageView) view.findViewById(R.id.iv_blueDot2);
                viewHolder.tvHourMinuteNurseName2 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName2);
                viewHolder.ivFollowStatus = (ImageView) view.findViewById(R.id.iv_followStatus);
                viewHolder.tvFollowTitle = (TextView) view.findViewById(R.id.tv_followTitle);
                viewHolder.tvFollowStatus = (TextView) view.findViewById(R.id.tv_followStatus);
                viewHolder.llFollowDetail = (LinearLayout) view.findViewById(R.id.ll_followDetail);
            } else if (vo.getLayoutType() == 2) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_patient_detail3, null);
                viewHolder.tvAfterInHospital3 = (TextView) view.findViewById(R.id.tv_afterInHospital3);
                viewHolder.tvMonthDay3 = (TextView) view.findViewById(R.id.tv_monthDay3);
                viewHolder.ivBlueDot3 = (ImageView) view.findViewById(R.id.iv_blueDot3);
                viewHolder.tvHourMinuteNurseName3 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName3);
                viewHolder.ivSerPagerStatus = (ImageView) view.findViewById(R.id.iv_serPagerStatus);
                viewHolder.tvSatisfactionTitle = (TextView) view.findViewById(R.id.tv_satisfactionTitle);
                viewHolder.tvSerPagerStatus = (TextView) view.findViewById(R.id.tv_serPagerStatus);
                viewHolder.rlSerDetail = (RelativeLayout) view.findViewById(R.id.rl_serDetail);
            }
            // Storing the holder on the row lets later calls skip findViewById when the list
            // recycles this view.
            view.setTag(viewHolder);
        } else {
            // The recycled row has the same view type as this item, so its holder carries the
            // fields the binding branch below uses.
            view = convertView;
            viewHolder = (PatientDetailAdapter.PatientDetailViewHolder) view.getTag();
        }
        if (vo.getLayoutType() == 0) {
            // An empty day-after-admission value hides the date column with INVISIBLE rather than
            // GONE, so the column keeps its width and the row content stays aligned with rows that
            // show a date.
            if (BaseUtil.isEmpty(vo.getAfterInHospital())) {
                viewHolder.tvMonthDay1.setVisibility(View.INVISIBLE);
                viewHolder.tvAfterInHospital1.setVisibility(View.INVISIBLE);
                viewHolder.ivBlueDot1.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvMonthDay1.setVisibility(View.VISIBLE);
                viewHolder.tvAfterInHospital1.setVisibility(View.VISIBLE);
                viewHolder.ivBlueDot1.setVisibility(View.VISIBLE);
                viewHolder.tvMonthDay1.setText(vo.getMonthDay());
                viewHolder.tvAfterInHospital1.setText(vo.getAfterInHospital());
            }

            // Time and nurse name are joined with two spaces, for example "09:30" and a name give
            // "09:30  " followed by the name. The line is removed entirely when there is no time.
            if (BaseUtil.isEmpty(vo.getHourMinute())) {
                viewHolder.tvHourMinuteNurseName1.setVisibility(View.GONE);
            } else {
                viewHolder.tvHourMinuteNurseName1.setVisibility(View.VISIBLE);
                viewHolder.tvHourMinuteNurseName1.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }
            // The category tag takes no space at all when the item has no category name.
            if (BaseUtil.isEmpty(vo.getEducateCategoryName())) {
                viewHolder.tvCourseFlag.setVisibility(View.GONE);
            } else {
                viewHolder.tvCourseFlag.setVisibility(View.VISIBLE);
                viewHolder.tvCourseFlag.setText(vo.getEducateCategoryName());
            }
            viewHolder.tvPushCourseName.setText(vo.getClassName());

            // Tapping the course name opens the course detail page. Its web address is the item
            // URL followed by the class id, a slash and the cached user id; for example a URL
            // ending "/class/", class id 12 and user id "7" give ".../class/12/7".
            viewHolder.tvPushCourseName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(vo.getClassId()));
                    bundle.putString("title", vo.getClassName());
                    bundle.putString("webUrl", vo.getUrl() + vo.getClassId() + "/" + CommonCacheUtil.getUserId());
                    TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
                }
            });

            //分别处理推送成功（0），推送中（1），推送失败（2）, 待推送（3）
            if (vo.getPushStatus() == 0) {
                viewHolder.pbCoursemMum.setVisibility(View.GONE);
                viewHolder.ivPushAgain.setVisibility(View.GONE);
            } else if (vo.getPushStatus() == 1) {
                viewHolder.pbCoursemMum.setVisibility(View.VISIBLE);
                viewHolder.ivPushAgain.setVisibility(View.GONE);
            } else if (vo.getPushStatus() == 2) {
                viewHolder.pbCoursemMum.setVisibility(View.GONE);
                viewHolder.ivPushAgain.setVisibility(View.VISIBLE);
            } else if (vo.getPushStatus() == 3) { //待推送的课程
                viewHolder.pbCoursemMum.setVisibility(View.GONE);
                viewHolder.ivPushAgain.setVisibility(View.GONE);
            }

            // Hidden first so a recycled row never keeps the reply button of an earlier item; only
            // the HAVE_QUESTION branch below shows it again.
            viewHolder.tvDeal.setVisibility(View.GONE);
            // A pushed course shows its read-status name as plain text. The call clears the pill
            // background and sets the 12sp size that the failed and pending branches change.
            if (vo.getPushStatus() == 0) {//推送成功的课程
                viewHolder.tvCoursePushStatus.setText(vo.getReadStatus().getName());
                viewHolder.tvCoursePushStatus.setVisibility(View.VISIBLE);
                viewHolder.tvCoursePushStatus.setBackground(null);
                viewHolder.tvCoursePushStatus.setTextSize(Dimension.SP, 12);
                // Read statuses differ only in text color and in which control reacts to taps:
                // NO_READ makes the status text open the revoke dialog, and HAVE_QUESTION shows
                // the reply button.
                if (PushClassReadStatus.READ_END.equals(vo.getReadStatus())) {
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    viewHolder.tvCoursePushStatus.setClickable(false);
                    viewHolder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                } else if (PushClassReadStatus.READ_ING.equals(vo.getReadStatus())) {
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    viewHolder.tvCoursePushStatus.setClickable(false);
                    viewHolder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                } else if (PushClassReadStatus.NO_READ.equals(vo.getReadStatus())) {
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    viewHolder.tvCoursePushStatus.setClickable(false);
                    viewHolder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_no_read));
                    viewHolder.tvCoursePushStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.is3175()) {
                                activity.show3175Warn();
                            } else {
                                CourseRevoke(vo);
                            }
                        }
                    });
                } else if (PushClassReadStatus.UNDERSTAND.equals(vo.getReadStatus())) {
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    viewHolder.tvCoursePushStatus.setClickable(false);
                    viewHolder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                } else if (PushClassReadStatus.HAVE_QUESTION.equals(vo.getReadStatus())) {
                    viewHolder.tvDeal.setVisibility(View.VISIBLE);
                    viewHolder.tvCoursePushStatus.setClickable(false);
                    viewHolder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_hava_question));
                    viewHolder.tvDeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.is3175()) {
                                activity.show3175Warn();
                            } else {
                                showQuestionContent(v, vo);
                            }
                        }
                    });
                }

            } else if (vo.getPushStatus() == 1) {// "推送中...";
                viewHolder.tvCoursePushStatus.setVisibility(View.GONE);
            } else if (vo.getPushStatus() == 2) {
                viewHolder.tvCoursePushStatus.setVisibility(View.VISIBLE);
                viewHolder.tvCoursePushStatus.setText("重 推");
                viewHolder.tvCoursePushStatus.setTextSize(Dimension.SP, 10);
                viewHolder.tvCoursePushStatus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_oval_mainbule));
                viewHolder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                viewHolder.tvCoursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                        } else {
                            pushCourseAfterFailed(position, vo);
                        }
                    }
                });
            } else if (vo.getPushStatus() == 3) {//待推送的课程
                viewHolder.tvCoursePushStatus.setVisibility(View.VISIBLE);
                viewHolder.tvCoursePushStatus.setText("待推送");
                viewHolder.tvCoursePushStatus.setTextSize(Dimension.SP, 10);
                viewHolder.tvCoursePushStatus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_oval_mainbule));
                viewHolder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                viewHolder.tvCoursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                        } else {
                            final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("请确认", "是否取消推送该课程?", false);
                            alertDialog.setNegative("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setPositive("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    cancelPush(vo);
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });
            }
        } else if (vo.getLayoutType() == 1) {
            if (BaseUtil.isEmpty(vo.getAfterInHospital())) {
                viewHolder.tvMonthDay2.setVisibility(View.INVISIBLE);
                viewHolder.tvAfterInHospital2.setVisibility(View.INVISIBLE);
                viewHolder.ivBlueDot2.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvMonthDay2.setVisibility(View.VISIBLE);
                viewHolder.tvAfterInHospital2.setVisibility(View.VISIBLE);
                viewHolder.ivBlueDot2.setVisibility(View.VISIBLE);
                viewHolder.tvMonthDay2.setText(vo.getMonthDay());
                viewHolder.tvAfterInHospital2.setText(vo.getAfterInHospital());
            }

            if (BaseUtil.isEmpty(vo.getHourMinute())) {
                viewHolder.tvHourMinuteNurseName2.setVisibility(View.GONE);
            } else {
                viewHolder.tvHourMinuteNurseName2.setVisibility(View.VISIBLE);
                viewHolder.tvHourMinuteNurseName2.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }
            viewHolder.tvFollowTitle.setText(vo.getFollowupName());
            // Status "0" to "4" each select their own icon drawable and "5" hides the icon.
            // getFollowupStatus must not be null here because equals is called on it.
            if (vo.getFollowupStatus().equals("0")) {
                viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
                viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg0);
            } else if (vo.getFollowupStatus().equals("1")) {
                viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
                viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg1);
            } else if (vo.getFollowupStatus().equals("2")) {
                viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
                viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg2);
            } else if (vo.getFollowupStatus().equals("3")) {
                viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
                viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg3);
            } else if (vo.getFollowupStatus().equals("4")) {
                viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
                viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg4);
            } else if (vo.getFollowupStatus().equals("5")) {
                viewHolder.ivFollowStatus.setVisibility(View.GONE);
            }

            // The text comes from getFollowupStatusStrNew. Its color depends on status "0", "1" or
            // "2", and any other value, null included, uses the notice color.
            viewHolder.tvFollowStatus.setText(vo.getFollowupStatusStrNew());
            //0，1.2
            if ("0".equals(vo.getFollowupStatus())) {
                viewHolder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.status_no_recoivered));
            } else if ("1".equals(vo.getFollowupStatus())) {
                viewHolder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.status_blue));
            } else if ("2".equals(vo.getFollowupStatus())) {
                viewHolder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.status_visiting));
            } else {
                viewHolder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.notice_color));
            }

            // Opens the follow-up screen with the follow-up phone, web address and name as its
            // title.
            viewHolder.llFollowDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vo.getLayoutType() == 1) {
                        String followStatus = vo.getFollowupStatusStr();
                        String phone = vo.getFollowupPhone();
                        String url = vo.getFollowupUrl();
                        String followupName = vo.getFollowupName();
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        bundle.putString("webUrl", url);
                        bundle.putString("title", followupName);
                        TransitionUtil.startActivity(activity, AlreadyOutPatientFollowUpActivity.class, bundle);
                    }
                }
            });
        } else if (vo.getLayoutType() == 2) {
            // Survey rows follow the same date and time rules as the other two layouts.
            if (BaseUtil.isEmpty(vo.getAfterInHospital())) {
                viewHolder.tvMonthDay3.setVisibility(View.INVISIBLE);
                viewHolder.tvAfterInHospital3.setVisibility(View.INVISIBLE);
                viewHolder.ivBlueDot3.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvMonthDay3.setVisibility(View.VISIBLE);
                viewHolder.tvAfterInHospital3.setVisibility(View.VISIBLE);
                viewHolder.ivBlueDot3.setVisibility(View.VISIBLE);
                viewHolder.tvMonthDay3.setText(vo.getMonthDay());
                viewHolder.tvAfterInHospital3.setText(vo.getAfterInHospital());
            }

            if (BaseUtil.isEmpty(vo.getHourMinute())) {
                viewHolder.tvHourMinuteNurseName3.setVisibility(View.GONE);
            } else {
                viewHolder.tvHourMinuteNurseName3.setVisibility(View.VISIBLE);
                viewHolder.tvHourMinuteNurseName3.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }
            // Status "0" selects one icon and every other value selects the second.
            // getSrvPaperStatus must not be null because equals is called on it.
            if (vo.getSrvPaperStatus().equals("0")) {
                viewHolder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus1);
            } else {
                viewHolder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus2);
            }
            viewHolder.tvSatisfactionTitle.setText(vo.getSrvPaperName());
            viewHolder.tvSerPagerStatus.setText(vo.getSrvPaperStatusString());
            // Only a survey with status "0" opens its address in the web view with the survey name
            // as title. Status "1" and other values do nothing on tap.
            viewHolder.rlSerDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(vo.getSrvPaperStatus())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", vo.getSrvPaperUrl());
                        bundle.putString("title", vo.getSrvPaperName());
                        TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                    } else if ("1".equals(vo.getSrvPaperStatus())) {

                    }
                }
            });
        }
        return view;
    }

    //课程撤回
    private void CourseRevoke(final PatientDetialInfoVO vo) {
        // Asks for confirmation and only then posts the revoke request. On success the item is
        // removed from data by object identity and the list redraws. A server-side refusal shows
        // the server message, and a network failure only redraws the list.
        final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("", "是否撤回该课程？", false);
        alertDialog.getTvTitle().setTextColor(activity.getResources().getColor(R.color.blue_text));
        alertDialog.setNegative("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
                params.put("classId", String.valueOf(vo.getClassId()));
                params.put("nurseId", CommonCacheUtil.getUserId());
                HttpUtil.sendPostRequest(activity, COURSE_REVOKE, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            data.remove(vo);
                            notifyDataSetChanged();
                        } else {
                            activity.showToast(result.getErrMsg());
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    //更新推送状态
    public void updatePushStatus(long pushClassId, int pushstatus) {
        for (PatientDetialInfoVO vo : data) {
            if (pushClassId == vo.getPushClassId()) {
                vo.setPushStatus(pushstatus);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Fetches the question text with a GET request and, on success, shows it in a popup centered
     * on the tapped reply button. A network failure shows nothing, and a server-side refusal shows
     * its message as a toast.
     */
    private void showQuestionContent(final View view, final PatientDetialInfoVO vo) {
        // Guava's ImmutableMap.of builds a fixed two-entry map of class id and in-hospital id as
        // strings.
        Map<String, String> params = ImmutableMap.of("classId", String.valueOf(vo.getClassId()),
                "patientInhospitalInfoId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(activity, GET_QUESTION_CONTENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    final View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_solve_patient_question, null);
                    String doubtContent;
                    // A blank or whitespace-only answer shows the fixed reminder heading;
                    // otherwise the question text is prefixed with the "疑问：" label.
                    if (BaseUtil.isEmptyTrim(result.getData())) {
                        doubtContent = "温馨提醒";
                    } else {
                        doubtContent = "疑问：" +    result.getData();
                    }
                    ((TextView) popupView.findViewById(R.id.tv_question_content)).setText(doubtContent);
                    final PopupWindowNougat solvePopup = new PopupWindowNougat(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Tapping anywhere in the popup or on the unresolved button only closes it.
                    // The resolved button closes it and then calls solveQuestion.
                    popupView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            solvePopup.dismiss();
                        }
                    });

                    popupView.findViewById(R.id.tv_unresolved).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            solvePopup.dismiss();
                        }
                    });

                    popupView.findViewById(R.id.tv_resolved).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            solvePopup.dismiss();
                            solveQuestion(vo);
                        }
                    });
                    // A background drawable, here transparent, lets PopupWindow close on touches
                    // outside it when outside-touchable is set, and focusable lets it take the
                    // back key.
                    solvePopup.setFocusable(true);
                    solvePopup.setOutsideTouchable(true);
                    solvePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    solvePopup.setAnimationStyle(R.style.popupWindowAnimationFadeInOut);
                    solvePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    solvePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    //推送失败课程重新推送
    private void pushCourseAfterFailed(final int index, final PatientDetialInfoVO vo) {
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        params.put("classId", String.valueOf(vo.getClassId()));
        params.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendPostRequest(activity, PUSH_COURSES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                data.get(index).setPushStatus(2);
                notifyDataSetChanged();
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {

                    // The toast only appears while CareConstants.HAS_CLASS_PATIENT_PUSHED is
                    // false.
                    if (!CareConstants.HAS_CLASS_PATIENT_PUSHED) {
                        CustomToast.showUpToast(activity, 5);
                    }
                    data.get(index).setPushStatus(1);
                    notifyDataSetChanged();
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    //标记已解决
    private void solveQuestion(final PatientDetialInfoVO vo) {
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", String.valueOf(vo.getClassId()));
        params.put("readStatus", "3");
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));

        HttpUtil.sendPostRequest(activity, StaticHolder.getSupport().getNurseCareRequestPrefix() + "/care-nurse/pushClass/readRecord/update",
                params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        activity.dismissProgressDialog();
                        // On success the item is marked READ_END locally so the reply button
                        // disappears at once, and "IN_PATIENT_RELOAD_MINE" is broadcast through
                        // the shared manager for listeners elsewhere.
                        if (result.isSuccess()) {
                            vo.setReadStatus(PushClassReadStatus.READ_END);
                            notifyDataSetChanged();
                            Intent intent = new Intent();
                            intent.setAction("IN_PATIENT_RELOAD_MINE");
                            manager.sendBroadcast(intent);
                        } else {
                            activity.showToast(result.getErrMsg());
                        }
                    }
                });
    }

    //取消推送
    private void cancelPush(final PatientDetialInfoVO vo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
        params.put("classId", String.valueOf(vo.getClassId()));

        HttpUtil.sendPostRequest(activity, POST_CANCEL_PUSH, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                // A network failure shows the error message passed to the callback as a toast, and
                // the row stays as it was.
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    activity.showToast(result.getErrMsg());
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_IN_PATIENT_CLASSES");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                    localBroadcastManager.sendBroadcast(intent);
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

}
