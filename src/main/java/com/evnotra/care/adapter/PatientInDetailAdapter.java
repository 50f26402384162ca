/*
 * Binds one patient's in-hospital timeline to an Android BaseAdapter with three row layouts,
 * chosen by each item's layout type: course pushes (0), follow-up plans (1) and satisfaction
 * surveys (2). getView inflates a layout once per recycled view, caches its children in a
 * PatientInDetailViewHolder, then fills them and attaches click handlers that either open a detail
 * screen or call one of the private request helpers. Those helpers post to nurse endpoints built
 * from the shared HTTP prefix. On success they either change the shared data list or a row's
 * status and call notifyDataSetChanged, or send a local broadcast so the owning screen reloads.
 * Every write action first checks activity.is3175 and shows the activity's warning instead when it
 * is true.
 */
package com.evnotra.care.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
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

public class PatientInDetailAdapter extends BaseAdapter {
    /**
     * Endpoint URLs are built once, when the adapter is constructed, from the prefix StaticHolder
     * returns at that moment, so a prefix that changes later does not reach an existing adapter.
     */
    private String COURSE_REVOKE = StaticHolder.getSupport()
            .getHttpRequestPrefix() + "/care-nurse/nurse/push/class/revoke";
    private String PUSH_COURSES = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/class";
    private final String POST_CANCEL_PUSH = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/class/cancel";
    private String GET_QUESTION_CONTENT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/question/content";
    /**
     * Holds the row view most recently inflated or recycled by getView; each call overwrites it
     * and returns it at the end of the same call.
     */
    private View view;
    /**
     * Starts as an empty list so getCount works when BaseUtil.isEmpty rejects the caller's list; a
     * non-empty list is kept by reference, so removals made in CourseRevoke also show in the
     * caller's list.
     */
    private List<PatientDetialInfoVO> data = new ArrayList<>();
    private BaseActivity activity;
    private long patientInhospitalId;
    private String patientName;
    /**
     * Counts binds of rows whose push status is 1; it only ever grows, and task acts only on the
     * call where it equals 1.
     */
    private int i = 0;
    /**
     * Used by solveQuestion to broadcast; cancelPush and task fetch their own
     * LocalBroadcastManager instance for the same activity instead.
     */
    private LocalBroadcastManager manager;

    /**
     * patientInhospitalId is sent by every request helper, under the key patientInhospitalInfoId
     * for revoke, question and cancel calls, and patientInhospitalId for re-push and read-record
     * calls.
     */
    public PatientInDetailAdapter(BaseActivity activity, List<PatientDetialInfoVO> list, long patientInhospitalId, String patientName) {
        this.activity = activity;
        manager = LocalBroadcastManager.getInstance(activity);
        if (!BaseUtil.isEmpty(list)) {
            data = list;
        }
        this.patientInhospitalId = patientInhospitalId;
        this.patientName = patientName;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the item's own layout type, which must lie in 0..2 because getViewTypeCount declares
     * three types; the framework then hands getView only convertViews of the same type, which is
     * what lets it trust the cached holder fields.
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

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct layout types the items carry, or recycled views could
        // be reused across layouts.
        return 3;
    }

    /**
     * Works in two phases: with no convertView it inflates the layout for the item's type and
     * stores a new holder as the tag, otherwise it reads the holder back from the recycled view.
     * The second phase binds text, visibility, colours and listeners for that type, because a
     * recycled view still shows whatever the previous row set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PatientDetialInfoVO vo = data.get(position);
        PatientInDetailViewHolder holder;
        if (convertView == null) {
            holder = new PatientInDetailViewHolder();
            if (vo.getLayoutType() == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_detail1, null);
                holder.ll_time1 = (LinearLayout) view.findViewById(R.id.ll_time1);
                holder.tv_afterInHospital1 = (TextView) view.findViewById(R.id.tv_afterInHospital1);
                holder.tv_monthDay1 = (TextView) view.findViewById(R.id.tv_monthDay1);
                holder.tv_hourMinuteNurseName1 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName1);
                holder.tv_course_flag = (TextView) view.findViewById(R.id.tv_course_flag);
                holder.tv_pushCourseName = (TextView) view.findViewById(R.id.tv_pushCourseName);
                holder.tv_coursePushStatus = (TextView) view.findViewById(R.id.tv_coursePushStatus);
                holder.pb_coursemMum = (ProgressBar) view.findViewById(R.id.pb_coursemMum);
                holder.iv_push_again = (ImageView) view.findViewById(R.id.iv_push_again);
                holder.tvDeal = (TextView) view.findViewById(R.id.tv_deal);
            } else if (vo.getLayoutType() == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_detail2, null);
                holder.ll_time2 = (LinearLayout) view.findViewById(R.id.ll_time2);
                holder.tv_afterInHospital2 = (TextView) view.findViewById(R.id.tv_afterInHospital2);
                holder.tv_monthDay2 = (TextView) view.findViewById(R.id.tv_monthDay2);
                holder.tv_hourMinuteNurseName2 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName2);
                holder.iv_followStatus = (ImageView) view.findViewById(R.id.iv_followStatus);
                holder.tv_followTitle = (TextView) view.findViewById(R.id.tv_followTitle);
                holder.tv_followStatus = (TextView) view.findViewById(R.id.tv_followStatus);
                holder.ll_followDetail = (LinearLayout) view.findViewById(R.id.ll_followDetail);
            } else if (vo.getLayoutType() == 2) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_detail3, null);
                holder.ll_time3 = (LinearLayout) view.findViewById(R.id.ll_time3);
                holder.tv_afterInHospital3 = (TextView) view.findViewById(R.id.tv_afterInHospital3);
                holder.tv_monthDay3 = (TextView) view.findViewById(R.id.tv_monthDay3);
                holder.tv_hourMinuteNurseName3 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName3);
                holder.iv_serPagerStatus = (ImageView) view.findViewById(R.id.iv_serPagerStatus);
                holder.tv_satisfactionTitle = (TextView) view.findViewById(R.id.tv_satisfactionTitle);
                holder.tv_serPagerStatus = (TextView) view.findViewById(R.id.tv_serPagerStatus);
                holder.rl_serDetail = (RelativeLayout) view.findViewById(R.id.rl_serDetail);
            }
            // Storing the holder as the tag lets the recycled branch skip all findViewById
            // lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PatientInDetailViewHolder) view.getTag();
        }

        // Course-push row: the time strip shows only when afterInHospital is present; marking the
        // two texts INVISIBLE and their container GONE removes the whole strip from layout.
        if (vo.getLayoutType() == 0) {
            // 0 课程推送 1
            if (BaseUtil.isEmpty(vo.getAfterInHospital())) {
                holder.tv_monthDay1.setVisibility(View.INVISIBLE);
                holder.tv_afterInHospital1.setVisibility(View.INVISIBLE);
                holder.ll_time1.setVisibility(View.GONE);
            } else {
                holder.tv_monthDay1.setVisibility(View.VISIBLE);
                holder.tv_afterInHospital1.setVisibility(View.VISIBLE);
                holder.ll_time1.setVisibility(View.VISIBLE);
                holder.tv_monthDay1.setText(vo.getMonthDay());
                holder.tv_afterInHospital1.setText(vo.getAfterInHospital());
            }

            if (BaseUtil.isEmpty(vo.getHourMinute())) {
                holder.tv_hourMinuteNurseName1.setVisibility(View.GONE);
            } else {
                holder.tv_hourMinuteNurseName1.setVisibility(View.VISIBLE);
                // Time and nurse name share one TextView, joined by two spaces, so an hourMinute
                // of 09:15 becomes "09:15" followed by two spaces and the nurse name.
                holder.tv_hourMinuteNurseName1.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }
            // 课程的标签
            if (BaseUtil.isEmpty(vo.getEducateCategoryName())) {
                holder.tv_course_flag.setVisibility(View.GONE);
            } else {
                holder.tv_course_flag.setVisibility(View.VISIBLE);
                holder.tv_course_flag.setText(vo.getEducateCategoryName());
            }

            holder.tv_pushCourseName.setText(vo.getClassName());
            // Opens the course detail. The web URL is the item's url followed by class id, a slash
            // and the current user id, so a url of "base/" with class id 12 and user id 7 gives
            // "base/12/7".
            holder.tv_pushCourseName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(vo.getClassId()));
                    bundle.putString("title", vo.getClassName());
                    bundle.putString("webUrl", vo.getUrl() + vo.getClassId() + "/" + CommonCacheUtil.getUserId());
                    TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
                }
            });

            // Push status decides the side widgets: progress bar for 1, retry icon for 2, neither
            // for 0 or 3; any other value leaves both as the recycled view had them.
            if (vo.getPushStatus().intValue() == 0) {
                // 不显示预留控件
                holder.pb_coursemMum.setVisibility(View.GONE);
                holder.iv_push_again.setVisibility(View.GONE);
            } else if (vo.getPushStatus().intValue() == 1) {
                // 推送中
                holder.pb_coursemMum.setVisibility(View.VISIBLE);
                holder.iv_push_again.setVisibility(View.GONE);
                // Each bind of an in-progress row bumps the counter, but task schedules its
                // delayed reload only for the first one.
                i++;
                task(activity, i);
            } else if (vo.getPushStatus().intValue() == 2) {
                // 使用推送失败的状态
                holder.pb_coursemMum.setVisibility(View.GONE);
                holder.iv_push_again.setVisibility(View.VISIBLE);
            } else if (vo.getPushStatus().intValue() == 3) {
                // 使用待推送
                holder.pb_coursemMum.setVisibility(View.GONE);
                holder.iv_push_again.setVisibility(View.GONE);
            }

            // 课程推送0 型
            holder.tvDeal.setVisibility(View.GONE);
            // Status 0 shows the read-status name as plain 12sp text, with the background cleared
            // that status 2 or 3 may have left on a recycled view.
            if (vo.getPushStatus().intValue() == 0) {
                holder.tv_coursePushStatus.setText(vo.getReadStatus().getName());
                holder.tv_coursePushStatus.setVisibility(View.VISIBLE);
                holder.tv_coursePushStatus.setBackground(null);
                holder.tv_coursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (PushClassReadStatus.READ_END.equals(vo.getReadStatus())) {
                    // 阅读完成
                    holder.tvDeal.setVisibility(View.GONE);
                    holder.tv_coursePushStatus.setClickable(false);
                    holder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                } else if (PushClassReadStatus.READ_ING.equals(vo.getReadStatus())) {
                    // 正在阅读
                    holder.tvDeal.setVisibility(View.GONE);
                    holder.tv_coursePushStatus.setClickable(false);
                    holder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                } else if (PushClassReadStatus.NO_READ.equals(vo.getReadStatus())) {
                    // 未阅读
                    holder.tvDeal.setVisibility(View.GONE);
                    // Android's setOnClickListener makes a view clickable again, so despite the
                    // setClickable(false) call, tapping an unread status opens the revoke dialog.
                    holder.tv_coursePushStatus.setClickable(false);
                    holder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_no_read));
                    holder.tv_coursePushStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When is3175 is true, the activity's warning replaces the revoke
                            // request; the same gate guards the question, re-push and cancel
                            // actions.
                            if (activity.is3175()) {
                                activity.show3175Warn();
                            } else {
                                CourseRevoke(vo);
                            }
                        }
                    });
                } else if (PushClassReadStatus.UNDERSTAND.equals(vo.getReadStatus())) {
                    // 已了解
                    holder.tvDeal.setVisibility(View.GONE);
                    holder.tv_coursePushStatus.setClickable(false);
                    holder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                } else if (PushClassReadStatus.HAVE_QUESTION.equals(vo.getReadStatus())) {
                    // 有疑问
                    holder.tvDeal.setVisibility(View.VISIBLE);
                    holder.tv_coursePushStatus.setClickable(false);
                    holder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_hava_question));
                    // Opens the question popup only for HAVE_QUESTION rows; from there
                    // solveQuestion can mark the course read.
                    holder.tvDeal.setOnClickListener(new View.OnClickListener() {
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
            // 课程推送1 型
            } else if (vo.getPushStatus().intValue() == 1) {
                // While pushing, the status text is hidden and the progress bar set above stands
                // in for it.
                holder.tv_coursePushStatus.setVisibility(View.GONE);
                // 课程推送2 型
            } else if (vo.getPushStatus().intValue() == 2) {
                // Status 2 turns the status text into a 10sp blue oval button; tapping it re-sends
                // the push through pushCourseAfterFailed using this row's position.
                holder.tv_coursePushStatus.setVisibility(View.VISIBLE);
                holder.tv_coursePushStatus.setText("\u91cd \u63a8");
                holder.tv_coursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                holder.tv_coursePushStatus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_oval_mainbule));
                holder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                holder.tv_coursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                        } else {
                            pushCourseAfterFailed(position, vo);
                        }
                    }
                });
                // 课程推送3型
            } else if (vo.getPushStatus().intValue() == 3) {
                // Status 3 uses the same oval style; a tap asks for confirmation, and only the
                // positive button calls cancelPush, after closing the dialog.
                holder.tv_coursePushStatus.setVisibility(View.VISIBLE);
                holder.tv_coursePushStatus.setText("\u5f85\u63a8\u9001");
                holder.tv_coursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                holder.tv_coursePushStatus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_oval_mainbule));
                holder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                holder.tv_coursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                        } else {
                            final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("\u8bf7\u786e\u8ba4", "\u662f\u5426\u53d6\u6d88\u63a8\u9001\u8be5\u8bfe\u7a0b?", false);
                            alertDialog.setNegative("\u53d6\u6d88", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setPositive("\u786e\u5b9a", new View.OnClickListener() {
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

            // 随访计划布局1 型
        } else if (vo.getLayoutType() == 1) {
            // Follow-up row: the time strip and the time and nurse line follow the same
            // present-or-hide rules as the course row.
            if (BaseUtil.isEmpty(vo.getAfterInHospital())) {
                holder.tv_monthDay2.setVisibility(View.INVISIBLE);
                holder.tv_afterInHospital2.setVisibility(View.INVISIBLE);
                holder.ll_time2.setVisibility(View.GONE);
            } else {
                holder.tv_monthDay2.setVisibility(View.VISIBLE);
                holder.tv_afterInHospital2.setVisibility(View.VISIBLE);
                holder.ll_time2.setVisibility(View.VISIBLE);
                holder.tv_monthDay2.setText(vo.getMonthDay());
                holder.tv_afterInHospital2.setText(vo.getAfterInHospital());
            }

            if (BaseUtil.isEmpty(vo.getHourMinute())) {
                holder.tv_hourMinuteNurseName2.setVisibility(View.GONE);
            } else {
                holder.tv_hourMinuteNurseName2.setVisibility(View.VISIBLE);
                holder.tv_hourMinuteNurseName2.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }

            holder.tv_followTitle.setText(vo.getFollowupName());
            // Statuses 0 to 4 each pick their own badge drawable and 5 hides the badge; any other
            // value leaves the badge as the recycled view had it.
            if (vo.getFollowupStatus().equals("0")) {
                holder.iv_followStatus.setVisibility(View.VISIBLE);
                holder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg0);
            } else if (vo.getFollowupStatus().equals("1")) {
                holder.iv_followStatus.setVisibility(View.VISIBLE);
                holder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg1);
            } else if (vo.getFollowupStatus().equals("2")) {
                holder.iv_followStatus.setVisibility(View.VISIBLE);
                holder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg2);
            } else if (vo.getFollowupStatus().equals("3")) {
                holder.iv_followStatus.setVisibility(View.VISIBLE);
                holder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg3);
            } else if (vo.getFollowupStatus().equals("4")) {
                holder.iv_followStatus.setVisibility(View.VISIBLE);
                holder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg4);
            } else if (vo.getFollowupStatus().equals("5")) {
                holder.iv_followStatus.setVisibility(View.GONE);
            }
            holder.tv_followStatus.setText(vo.getFollowupStatusStrNew());
            // Constant-first equals here accepts a null status; statuses 3, 4, 5 and any other
            // value share notice_color.
            if ("0".equals(vo.getFollowupStatus())) {
                // 未接通
                holder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.status_no_recoivered));
            } else if ("1".equals(vo.getFollowupStatus())) {
                // 已完成
                holder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.status_blue));
            } else if ("2".equals(vo.getFollowupStatus())) {
                holder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.status_visiting));
            } else {
                holder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.notice_color));
            }

            // Opens the follow-up screen with the item's phone, URL and name as title; the
            // layout-type check always passes here because this listener is attached only in the
            // type 1 branch.
            holder.ll_followDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vo.getLayoutType() == 1) {
                        vo.getFollowupStatusStr();
                        String phone = vo.getFollowupPhone();
                        String webUrl = vo.getFollowupUrl();
                        String title = vo.getFollowupName();
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        bundle.putString("webUrl", webUrl);
                        bundle.putString("title", title);
                        TransitionUtil.startActivity(activity, AlreadyOutPatientFollowUpActivity.class, bundle);
                    }
                }
            });
            // 护士满意度布局3 型
        } else if (vo.getLayoutType() == 2) {
            // Survey row: time strip and time and nurse line use the same present-or-hide rules as
            // the other two rows.
            if (BaseUtil.isEmpty(vo.getAfterInHospital())) {
                holder.tv_monthDay3.setVisibility(View.INVISIBLE);
                holder.tv_afterInHospital3.setVisibility(View.INVISIBLE);
                holder.ll_time3.setVisibility(View.GONE);
            } else {
                holder.tv_monthDay3.setVisibility(View.VISIBLE);
                holder.tv_afterInHospital3.setVisibility(View.VISIBLE);
                holder.ll_time3.setVisibility(View.VISIBLE);
                holder.tv_monthDay3.setText(vo.getMonthDay());
                holder.tv_afterInHospital3.setText(vo.getAfterInHospital());
            }

            if (BaseUtil.isEmpty(vo.getHourMinute())) {
                holder.tv_hourMinuteNurseName3.setVisibility(View.GONE);
            } else {
                holder.tv_hourMinuteNurseName3.setVisibility(View.VISIBLE);
                holder.tv_hourMinuteNurseName3.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }
            // Only status "0" selects srvpaperstatus1; every other value, "1" included, selects
            // srvpaperstatus2.
            if (vo.getSrvPaperStatus().equals("0")) {
                holder.iv_serPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus1);// 待查看
            } else {
                holder.iv_serPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus2);// 已查看
            }
            holder.tv_satisfactionTitle.setText(vo.getSrvPaperName());
            holder.tv_serPagerStatus.setText(vo.getSrvPaperStatusString());

            holder.rl_serDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a "0" survey opens in WebViewActivity; a "1" survey and any other
                    // status do nothing when tapped.
                    if ("0".equals(vo.getSrvPaperStatus())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", vo.getSrvPaperUrl());
                        bundle.putString("title", vo.getSrvPaperName());
                        TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                    } else if ("1".equals(vo.getSrvPaperStatus())) {
                        // 已经查看 不能再查看
                    }
                }
            });

        }

        // Returns the view held in the field, which the branch above either inflated or took from
        // convertView.
        return view;
    }

    /**
     * Shows a confirm dialog, then posts the revoke for this class, stay and nurse. On success the
     * row object leaves data and the list redraws; a server-side error shows its message; a
     * transport failure only redraws.
     */
    private void CourseRevoke(final PatientDetialInfoVO vo) {
        final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("", "\u662f\u5426\u64a4\u56de\u8be5\u8bfe\u7a0b\uff1f", false);
        alertDialog.getTvTitle().setTextColor(activity.getResources().getColor(R.color.blue_text));
        alertDialog.setNegative("\u53d6\u6d88", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        alertDialog.setPositive("\u786e\u8ba4", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
                params.put("classId", String.valueOf(vo.getClassId()));
                params.put("nurseId", CommonCacheUtil.getUserId());

                HttpUtil.sendPostRequest(activity, COURSE_REVOKE, params, false,
                        new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException error, String msg) {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                if (result.isSuccess()) {
                                    // List.remove(Object) matches by equals rather than by
                                    // position, so the right row goes even if positions shifted
                                    // while the request was pending.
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

    /**
     * Sets the push status of the first row whose pushClassId matches, redraws, and stops there;
     * with no match nothing changes. For example, updatePushStatus(42, 0) on rows with ids 41 and
     * 42 sets row 42 to 0, so its next bind hides the progress bar and shows the read status.
     */
    public void updatePushStatus(long pushClassId, int pushStatus) {
        for (PatientDetialInfoVO vo : data) {
            if (pushClassId == vo.getPushClassId()) {
                vo.setPushStatus(pushStatus);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Fetches the patient's question text for this course and, on success, shows it in a centred
     * popup; the resolved button dismisses and calls solveQuestion, while the unresolved button or
     * a tap on the popup only dismiss. A failed request shows nothing.
     */
    private void showQuestionContent(final View v, final PatientDetialInfoVO vo) {
        // String.valueOf never returns null, which matters because Guava's ImmutableMap.of rejects
        // null values.
        final Map<String, String> params = ImmutableMap.of("classId", String.valueOf(vo.getClassId()),
                "patientInhospitalInfoId", String.valueOf(patientInhospitalId));

        HttpUtil.sendGetRequest(activity, GET_QUESTION_CONTENT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {

                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_solve_patient_question, null);
                            String doubtContent;
                            // A blank response body falls back to a fixed prompt; otherwise the
                            // body is shown after a fixed label prefix.
                            if (BaseUtil.isEmptyTrim(result.getData())) {
                                doubtContent = "\u6e29\u99a8\u63d0\u9192";
                            } else {
                                doubtContent = "\u7591\u95ee\uff1a" + result.getData();
                            }
                            ((TextView) popupView.findViewById(R.id.tv_question_content)).setText(doubtContent);
                            // Width and height of -2 match ViewGroup.LayoutParams.WRAP_CONTENT, so
                            // the popup sizes itself to its content.
                            final PopupWindowNougat solvePopup = new PopupWindowNougat(popupView, -2, -2);

                            // The root listener catches taps that the child buttons do not consume
                            // and closes the popup.
                            popupView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    solvePopup.dismiss();
                                }
                            });

                            popupView.findViewById(R.id.tv_unresolved).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    solvePopup.dismiss();
                                }
                            });

                            popupView.findViewById(R.id.tv_resolved).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    solvePopup.dismiss();
                                    solveQuestion(vo);
                                }
                            });

                            // Focusable and outside-touchable, together with the non-null
                            // transparent background, let an outside touch close the popup; older
                            // Android versions require a background drawable for that.
                            solvePopup.setFocusable(true);
                            solvePopup.setOutsideTouchable(true);
                            solvePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            solvePopup.setAnimationStyle(R.style.popupWindowAnimationFadeInOut);
                            solvePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                            // The tapped view supplies only the window; Gravity.CENTER with zero
                            // offsets centres the popup in it.
                            solvePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                        } else {
                            activity.showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Re-sends a failed push. On success the row at the position captured at bind time becomes
     * status 1, which shows the progress bar on redraw; a transport failure sets it back to 2 so
     * the retry button stays; a server-side error only shows its message.
     */
    private void pushCourseAfterFailed(final int index, final PatientDetialInfoVO vo) {
        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        params.put("classId", String.valueOf(vo.getClassId()));
        params.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendPostRequest(activity, PUSH_COURSES, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        data.get(index).setPushStatus(2);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            // The extra toast appears only while
                            // CareConstants.HAS_CLASS_PATIENT_PUSHED is false; this method does
                            // not change that flag.
                            if (!CareConstants.HAS_CLASS_PATIENT_PUSHED) {
                                CustomToast.showUpToast(activity, 5);
                            }
                            // 在本地将其status变为1，并刷新
                            data.get(index).setPushStatus(1);
                            notifyDataSetChanged();
                        } else {
                            activity.showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Posts readStatus "3" for this nurse, class and stay. On success the row is set to READ_END
     * locally, with no reload of the row, and IN_PATIENT_RELOAD_MINE is broadcast to local
     * receivers.
     */
    private void solveQuestion(final PatientDetialInfoVO vo) {

        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classId", String.valueOf(vo.getClassId()));
        params.put("readStatus", "3");
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendPostRequest(activity, StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/pushClass/readRecord/update", params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        // Both outcomes dismiss the activity's progress dialog.
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        activity.dismissProgressDialog();
                        if (result.isSuccess()) {
                            // 这里手动在本地修改了状态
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

    /**
     * 取消推送课程
     */
    private void cancelPush(final PatientDetialInfoVO vo) {

        // The row is left unchanged here; the owner is expected to refresh when it receives
        // RELOAD_IN_PATIENT_CLASSES. On success the server's errMsg field is still what the toast
        // shows.
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
        params.put("classId", String.valueOf(vo.getClassId()));
        HttpUtil.sendPostRequest(activity, POST_CANCEL_PUSH, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    activity.showToast(result.getErrMsg());
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_IN_PATIENT_CLASSES");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * The parameter shadows the counter field. Only a value of 1 posts the reload broadcast, after
     * 3000 ms, on a Handler tied to the calling thread's looper (the UI thread when called from
     * getView); later calls post nothing because the counter keeps growing.
     */
    private void task(final BaseActivity activity, int i) {
        if (i == 1) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_IN_PATIENT_CLASSES");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }, 3000);
        }
    }

    /**
     * Each instance fills only the group of fields for the layout it was created with: no suffix
     * or suffix 1 for course rows, suffix 2 for follow-up rows, suffix 3 plus rl_serDetail for
     * survey rows; the rest stay null.
     */
    public static class PatientInDetailViewHolder {
        LinearLayout ll_time1;  // 时间条
        RelativeLayout rl_serDetail; // 护士满意度
        TextView tv_afterInHospital1;   // 入院后时间 1型
        TextView tv_monthDay1;  // 月-日 1型
        TextView tv_hourMinuteNurseName1;   // 时间 护士名 1型
        TextView tv_course_flag;    // 课程标签
        TextView tv_pushCourseName; // 课程名 推送内容
        TextView tv_coursePushStatus; // 推送状态
        ProgressBar pb_coursemMum;  // 推送进度条
        ImageView iv_push_again;  // 表示重新发送
        TextView tvDeal;    // 处理
        /**
         * Container of the follow-up row's time strip, hidden when afterInHospital is empty.
         */
        LinearLayout ll_time2;
        TextView tv_afterInHospital2;   // 入院后时间 2型
        TextView tv_monthDay2;      // 月-日 2型
        TextView tv_hourMinuteNurseName2;   // 时间 护士名 2型
        ImageView iv_followStatus; // 随访状态2型
        TextView tv_followTitle;   // 随访标题
        TextView tv_followStatus;   // 随访状态文字

        LinearLayout ll_followDetail;  // 点击这一条2型
        /**
         * Container of the survey row's time strip, hidden when afterInHospital is empty.
         */
        LinearLayout ll_time3;
        TextView tv_afterInHospital3;   // 入院后时间 3型
        TextView tv_monthDay3;      // 月-日 3型
        TextView tv_hourMinuteNurseName3;   // 时间 护士名 3型
        ImageView iv_serPagerStatus; // 满意度状态3型
        TextView tv_satisfactionTitle;   // 服务满意度调查
        TextView tv_serPagerStatus;   // 满意度状态文字

    }

}
