/*
 * Builds the rows of a patient's in-hospital timeline in a list and handles the nurse's actions on
 * them. Each PatientDetialInfoVO picks one of three row layouts by its layout type: 0 for a pushed
 * course, 1 for a follow-up, 2 for a satisfaction survey. getView inflates or reuses a row, caches
 * its child views in PatientDetailViewHolder, then binds text, colours, icons and click listeners
 * from the VO. Course actions (revoke, re-push, cancel a pending push, mark a question solved)
 * each send an HTTP request through HttpUtil and then change the shared data list and call
 * notifyDataSetChanged, or send a local broadcast so another screen reloads.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.AlreadyOutPatientFollowUpActivity;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter that holds one activity, one patient stay id and one list of timeline entries for
 * its whole life; every request it sends names that stay and the current nurse id from
 * CommonCacheUtil.
 */
public class PatientDetailAdapter extends BaseAdapter {

    /**
     * The row view built or reused by the latest getView call; it is a field, not a local, so each
     * call overwrites it before returning it.
     */
    private View view;
    private BaseActivity activity;
    /**
     * Sent with every request as the patient stay id, under the key "patientInhospitalInfoId" for
     * revoke, question content and cancel, and under "patientInhospitalId" for re-push and solve.
     */
    private long                       patientInhospitalId;
    /**
     * Starts as an empty list so getCount works when the constructor keeps the default; when
     * replaced it is the caller's own list object, so removals made here also show in the caller's
     * list.
     */
    private List<PatientDetialInfoVO> data = new ArrayList<>();
    /**
     * Fetched once in the constructor and used by solveQuestion; cancelPush fetches its own
     * instance instead.
     */
    private LocalBroadcastManager manager;
    private String patientName;
    /**
     * Endpoint URLs are all built by appending a path to Constants.HTTP_REQUEST_PREFIX, so
     * changing that prefix moves every request this adapter makes.
     */
    private String COURSE_REVOKE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/revoke";//撤回课程
    private String PUSH_COURSES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class";//推送课程(失败后推送)
    private final String POST_CANCEL_PUSH = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/cancel";//取消推送
    private String GET_QUESTION_CONTENT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/question/content";//获取疑问内容
    private String from;

    /**
     * The activity serves as inflater context, resource source, toast and dialog host, and request
     * owner, so the adapter must not outlive it.
     */
    public PatientDetailAdapter(BaseActivity activity, List<PatientDetialInfoVO> data, long patientInhospitalId, String patientName, String from) {
        this.activity = activity;
        manager = LocalBroadcastManager.getInstance(activity);
        // The given list is kept only when BaseUtil.isEmpty reports it as non-empty; otherwise the
        // adapter keeps its own empty list and later additions to the caller's list are not seen.
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.patientInhospitalId = patientInhospitalId;
        this.patientName = patientName;
        this.from=from;
    }

    @Override
    public int getCount() {
        // Row count follows the list directly, so after data.remove in CourseRevoke the next
        // layout pass shows one row fewer.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the VO's layout type as is, so it must stay within 0 to 2 to fit the
        // count returned by getViewTypeCount.
        return data.get(position).getLayoutType();
    }

    @Override
    public PatientDetialInfoVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types match layout types 0, 1 and 2; the list only hands back a recycled view of
        // the same type as the row being bound.
        return 3;
    }

    /**
     * Runs in two phases: first get a view and holder (inflate on a null convertView, else reuse
     * the tagged holder), then bind the VO by layout type. Every visibility, colour and listener
     * must be set again on each call because a recycled view still shows the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PatientDetialInfoVO vo = data.get(position);
        PatientDetailViewHolder holder;
        // Only the holder fields for the chosen layout are filled; the other layout types' fields
        // stay null in this holder.
        if (convertView == null) {
            holder = new PatientDetailViewHolder();
            if (vo.getLayoutType() == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_patient_detail1, null);
                holder.tvAfterInHospital1 = (TextView) view.findViewById(R.id.tv_afterInHospital1);
                holder.tvMonthDay1 = (TextView) view.findViewById(R.id.tv_monthDay1);
                holder.ivBlueDot1 = (ImageView) view.findViewById(R.id.iv_blueDot1);
                holder.tvHourMinuteNurseName1 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName1);
                holder.tvCourseFlag = (TextView) view.findViewById(R.id.tv_course_flag);

                holder.tvPushCourseName = (TextView) view.findViewById(R.id.tv_pushCourseName);
                holder.tvCoursePushStatus = (TextView) view.findViewById(R.id.tv_coursePushStatus);

                holder.pbCoursemMum = (ProgressBar) view.findViewById(R.id.pb_coursemMum);
                holder.ivPushAgain = (ImageView) view.findViewById(R.id.iv_push_again);
                holder.tvDeal = (TextView) view.findViewById(R.id.tv_deal);
            } else if (vo.getLayoutType() == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_patient_detail2, null);
                holder.tvAfterInHospital2 = (TextView) view.findViewById(R.id.tv_afterInHospital2);
                holder.tvMonthDay2 = (TextView) view.findViewById(R.id.tv_monthDay2);
                holder.ivBlueDot2 = (ImageView) view.findViewById(R.id.iv_blueDot2);
                holder.tvHourMinuteNurseName2 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName2);
                holder.ivFollowStatus = (ImageView) view.findViewById(R.id.iv_followStatus);
                holder.tvFollowTitle = (TextView) view.findViewById(R.id.tv_followTitle);
                holder.tvFollowStatus = (TextView) view.findViewById(R.id.tv_followStatus);
                holder.llFollowDetail = (LinearLayout) view.findViewById(R.id.ll_followDetail);
            } else if (vo.getLayoutType() == 2) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_patient_detail3, null);
                holder.tvAfterInHospital3 = (TextView) view.findViewById(R.id.tv_afterInHospital3);
                holder.tvMonthDay3 = (TextView) view.findViewById(R.id.tv_monthDay3);
                holder.ivBlueDot3 = (ImageView) view.findViewById(R.id.iv_blueDot3);
                holder.tvHourMinuteNurseName3 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName3);
                holder.ivSerPagerStatus = (ImageView) view.findViewById(R.id.iv_serPagerStatus);
                holder.tvSatisfactionTitle = (TextView) view.findViewById(R.id.tv_satisfactionTitle);
                holder.tvSerPagerStatus = (TextView) view.findViewById(R.id.tv_serPagerStatus);
                holder.rlSerDetail = (RelativeLayout) view.findViewById(R.id.rl_serDetail);
            }
            // Storing the holder as the tag lets the reuse branch skip findViewById on later
            // binds.
            view.setTag(holder);
        } else {
            // A reused view keeps its holder, so the fields filled when it was first inflated are
            // the ones bound below.
            view = convertView;
            holder = (PatientDetailViewHolder) view.getTag();
        }
        // Course row. The date column, the time and nurse line and the category flag each hide
        // when their source text is empty.
        if (vo.getLayoutType() == 0) {
            // INVISIBLE hides the month-day, day-count and dot but keeps their space, so rows
            // without a date still line up under the ones above them.
            if(BaseUtil.isEmpty(vo.getAfterInHospital())){
                holder.tvMonthDay1.setVisibility(View.INVISIBLE);
                holder.tvAfterInHospital1.setVisibility(View.INVISIBLE);
                holder.ivBlueDot1.setVisibility(View.INVISIBLE);
            }else{
                holder.tvMonthDay1.setVisibility(View.VISIBLE);
                holder.tvAfterInHospital1.setVisibility(View.VISIBLE);
                holder.ivBlueDot1.setVisibility(View.VISIBLE);
                holder.tvMonthDay1.setText(vo.getMonthDay());
                holder.tvAfterInHospital1.setText(vo.getAfterInHospital());
            }
            // GONE, unlike the date column, frees the line's space when there is no time.
            if(BaseUtil.isEmpty(vo.getHourMinute())){
                holder.tvHourMinuteNurseName1.setVisibility(View.GONE);
            }else{
                holder.tvHourMinuteNurseName1.setVisibility(View.VISIBLE);
                // Two spaces separate time and nurse name; for example, hourMinute "08:15" gives
                // "08:15  " followed by the name.
                holder.tvHourMinuteNurseName1.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }
            if(BaseUtil.isEmpty(vo.getEducateCategoryName())){
                holder.tvCourseFlag.setVisibility(View.GONE);
            }else{
                holder.tvCourseFlag.setVisibility(View.VISIBLE);
                holder.tvCourseFlag.setText(vo.getEducateCategoryName());
            }

            holder.tvPushCourseName.setText(vo.getClassName());
            // Tapping the course name opens the course detail page; the web URL is the VO's url,
            // then the class id, a slash and the user id, so url "P", class 42 and user "7" give
            // "P42/7".
            holder.tvPushCourseName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(vo.getClassId()));
                    bundle.putString("title", vo.getClassName());
                    bundle.putString("webUrl", vo.getUrl() + vo.getClassId() + "/" + CommonCacheUtil.getUserId());
                    TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
                }
            });

            //1-成功，2-失败，3-待推送
            if(vo.getPushStatus() == 0){
                // Status 0 and 3 hide both the progress bar and the retry icon, 1 shows only the
                // progress bar, and 2 shows only the retry icon; any other value leaves both as
                // the recycled view had them.
                holder.pbCoursemMum.setVisibility(View.GONE);
                holder.ivPushAgain.setVisibility(View.GONE);
            }else if(vo.getPushStatus() == 1){
                holder.pbCoursemMum.setVisibility(View.VISIBLE);
                holder.ivPushAgain.setVisibility(View.GONE);
            }else if(vo.getPushStatus() == 2){
                holder.pbCoursemMum.setVisibility(View.GONE);
                holder.ivPushAgain.setVisibility(View.VISIBLE);
            }else if(vo.getPushStatus() == 3){
                holder.pbCoursemMum.setVisibility(View.GONE);
                holder.ivPushAgain.setVisibility(View.GONE);
            }

            // Hidden first so that only a HAVE_QUESTION row shows the handle button, even on a
            // recycled view.
            holder.tvDeal.setVisibility(View.GONE);
            if(vo.getPushStatus() == 0){
                // Status 0 shows the read status name as plain 12sp text with no background,
                // undoing the 10sp oval styling that statuses 2 and 3 put on the same view.
                holder.tvCoursePushStatus.setText(vo.getReadStatus().getName());
                holder.tvCoursePushStatus.setVisibility(View.VISIBLE);
                holder.tvCoursePushStatus.setBackground(null);
                holder.tvCoursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                if (PushClassReadStatus.READ_END.equals(vo.getReadStatus())) {//已学习
                    holder.tvDeal.setVisibility(View.GONE);
                    holder.tvCoursePushStatus.setClickable(false);
                    holder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                }else if (PushClassReadStatus.READ_ING.equals(vo.getReadStatus())){//学习中
                    holder.tvDeal.setVisibility(View.GONE);
                    holder.tvCoursePushStatus.setClickable(false);
                    holder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                }else if (PushClassReadStatus.NO_READ.equals(vo.getReadStatus())){//未学习
                    holder.tvDeal.setVisibility(View.GONE);
                    holder.tvCoursePushStatus.setClickable(false);
                    holder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_no_read));
                    // setOnClickListener makes the view clickable again after the
                    // setClickable(false) above, so a tap on an unread course does open the revoke
                    // dialog.
                    holder.tvCoursePushStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every action tap checks activity.is3175() first; when it returns
                            // true, only show3175Warn runs and no dialog or request starts.
                            if (activity.is3175()) {
                                activity.show3175Warn();
                                return;
                            }
                            CourseRevoke(vo);
                        }
                    });
                }else if (PushClassReadStatus.UNDERSTAND.equals(vo.getReadStatus())){//提示已了解
                    holder.tvDeal.setVisibility(View.GONE);
                    holder.tvCoursePushStatus.setClickable(false);
                    holder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                }else if (PushClassReadStatus.HAVE_QUESTION.equals(vo.getReadStatus())){//有疑问
                    // The handle button opens the question popup; the tapped view is passed on as
                    // the popup's anchor.
                    holder.tvDeal.setVisibility(View.VISIBLE);
                    holder.tvCoursePushStatus.setClickable(false);
                    holder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_hava_question));
                    holder.tvDeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.is3175()) {
                                activity.show3175Warn();
                                return;
                            }
                            showQuestionContent(v, vo);
                        }
                    });
                }
            }else if(vo.getPushStatus() == 1){
                // Status 1 hides the status label, leaving only the progress bar shown above.
                holder.tvCoursePushStatus.setVisibility(View.GONE);
            }else if(vo.getPushStatus() == 2){
                holder.tvCoursePushStatus.setVisibility(View.VISIBLE);
                // Status 2 turns the label into a small blue oval retry button.
                holder.tvCoursePushStatus.setText("重 推");
                holder.tvCoursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                holder.tvCoursePushStatus.setBackground(ActivityCompat.getDrawable(activity,R.drawable.bg_oval_mainbule));
                holder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                holder.tvCoursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                            return;
                        }
                        // The bind-time position is captured, and pushCourseAfterFailed later uses
                        // it to index data when the response arrives.
                        pushCourseAfterFailed(position, vo);
                    }
                });
            }else if(vo.getPushStatus() == 3){
                holder.tvCoursePushStatus.setVisibility(View.VISIBLE);
                // Status 3 marks a pending push; a tap asks for confirmation, and only the
                // positive button calls cancelPush.
                holder.tvCoursePushStatus.setText("待推送");
                holder.tvCoursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                holder.tvCoursePushStatus.setBackground(ActivityCompat.getDrawable(activity,R.drawable.bg_oval_mainbule));
                holder.tvCoursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                holder.tvCoursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                            return;
                        }
                        // The final flag passed to setDisplayMsg is false here and in
                        // CourseRevoke; both dialogs are closed by their own buttons before any
                        // request is sent.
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
                });
            }
        } else if (vo.getLayoutType() == 1) {
            if(BaseUtil.isEmpty(vo.getAfterInHospital())){
                holder.tvMonthDay2.setVisibility(View.INVISIBLE);
                holder.tvAfterInHospital2.setVisibility(View.INVISIBLE);
                holder.ivBlueDot2.setVisibility(View.INVISIBLE);
            }else{
                holder.tvMonthDay2.setVisibility(View.VISIBLE);
                holder.tvAfterInHospital2.setVisibility(View.VISIBLE);
                holder.ivBlueDot2.setVisibility(View.VISIBLE);
                holder.tvMonthDay2.setText(vo.getMonthDay());
                holder.tvAfterInHospital2.setText(vo.getAfterInHospital());
            }
            if(BaseUtil.isEmpty(vo.getHourMinute())){
                holder.tvHourMinuteNurseName2.setVisibility(View.GONE);
            }else{
                holder.tvHourMinuteNurseName2.setVisibility(View.VISIBLE);
                holder.tvHourMinuteNurseName2.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }
            holder.tvFollowTitle.setText(vo.getFollowupName());

            // Follow-up status "0" to "4" each pick their own badge drawable, and "5" hides the
            // badge; any other value leaves the badge as the recycled view had it.
            if(vo.getFollowupStatus().equals("0")){
                holder.ivFollowStatus.setVisibility(View.VISIBLE);
                holder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg0);
            }else if(vo.getFollowupStatus().equals("1")){
                holder.ivFollowStatus.setVisibility(View.VISIBLE);
                holder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg1);
            }else if(vo.getFollowupStatus().equals("2")){
                holder.ivFollowStatus.setVisibility(View.VISIBLE);
                holder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg2);
            }else if(vo.getFollowupStatus().equals("3")){
                holder.ivFollowStatus.setVisibility(View.VISIBLE);
                holder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg3);
            }else if(vo.getFollowupStatus().equals("4")){
                holder.ivFollowStatus.setVisibility(View.VISIBLE);
                holder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg4);
            }else if(vo.getFollowupStatus().equals("5")){
                holder.ivFollowStatus.setVisibility(View.GONE);
            }
            // The text comes from getFollowupStatusStrNew, while the colour has cases only for
            // "0", "1" and "2"; every other status, including "3" to "5", uses notice_color.
            holder.tvFollowStatus.setText(vo.getFollowupStatusStrNew());
            if("0".equals(vo.getFollowupStatus())){
                holder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.status_no_recoivered));
            } else if("1".equals(vo.getFollowupStatus())){
                holder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.status_blue));
            } else if("2".equals(vo.getFollowupStatus())){
                holder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.status_visiting));
            }else {
                holder.tvFollowStatus.setTextColor(activity.getResources().getColor(R.color.notice_color));
            }

            // Tapping the follow-up area opens the follow-up screen with the VO's phone, URL and
            // name under the keys phone, webUrl and title.
            holder.llFollowDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击跳到随访详情:
                    if (vo.getLayoutType() == 1) {//随访的情况
                        String followupStatus = vo.getFollowupStatusStr();//随访状态
                        String followupPhone = vo.getFollowupPhone();//随访电话
                        String followupUrl = vo.getFollowupUrl();//去往的url
                        String followupName = vo.getFollowupName();//随访名称
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", followupPhone);
                        bundle.putString("webUrl", followupUrl);
                        bundle.putString("title", followupName);
                        TransitionUtil.startActivity(activity, AlreadyOutPatientFollowUpActivity.class, bundle);
                    }
                }
            });
        } else if (vo.getLayoutType() == 2) {
            if(BaseUtil.isEmpty(vo.getAfterInHospital())){
                holder.tvMonthDay3.setVisibility(View.INVISIBLE);
                holder.tvAfterInHospital3.setVisibility(View.INVISIBLE);
                holder.ivBlueDot3.setVisibility(View.INVISIBLE);
            }else{
                holder.tvMonthDay3.setVisibility(View.VISIBLE);
                holder.tvAfterInHospital3.setVisibility(View.VISIBLE);
                holder.ivBlueDot3.setVisibility(View.VISIBLE);
                holder.tvMonthDay3.setText(vo.getMonthDay());
                holder.tvAfterInHospital3.setText(vo.getAfterInHospital());
            }
            if(BaseUtil.isEmpty(vo.getHourMinute())){
                holder.tvHourMinuteNurseName3.setVisibility(View.GONE);
            }else{
                holder.tvHourMinuteNurseName3.setVisibility(View.VISIBLE);
                holder.tvHourMinuteNurseName3.setText(vo.getHourMinute() + "  " + vo.getNurseName());
            }

            // Only status "0" gets srvpaperstatus1; every other value, null excluded, gets
            // srvpaperstatus2.
            if(vo.getSrvPaperStatus().equals("0")){
                holder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus1);
            }else{
                holder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus2);
            }

            holder.tvSatisfactionTitle.setText(vo.getSrvPaperName());
            holder.tvSerPagerStatus.setText(vo.getSrvPaperStatusString());
            // Only status "0" opens the survey in WebViewActivity with the survey URL and name;
            // for "1" or any other value the tap does nothing.
            holder.rlSerDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //对应status(0-未填写，1-已填写)
                    if("0".equals(vo.getSrvPaperStatus())){//0-未填写
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", vo.getSrvPaperUrl());
                        bundle.putString("title", vo.getSrvPaperName());
                        TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                    } else if("1".equals(vo.getSrvPaperStatus())){//1-已填写
                    }
                }
            });
        }
        // Returns the field, which by now holds either the new inflated view or the given
        // convertView.
        return view;
    }

    //撤回课程
    private void CourseRevoke(final PatientDetialInfoVO vo) {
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
                Map<String,String> params = new HashMap<>();
                // This request names the stay as patientInhospitalInfoId, unlike the re-push and
                // solve requests.
                params.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
                params.put("classId", String.valueOf(vo.getClassId()));
                params.put("nurseId", CommonCacheUtil.getUserId());

                HttpUtil.sendPostRequest(activity, COURSE_REVOKE, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onSucceed(BaseResult<String> result) {
                        if (result.isSuccess()) {
                            // List.remove(Object) drops the first element equal to vo, so the row
                            // vanishes without reloading the list.
                            data.remove(vo);
                            notifyDataSetChanged();
                        }
                        else{
                            activity.showToast(result.getErrMsg());
                        }
                    }

                });

            }
        });
        alertDialog.show();
    }

    /**
     * Sets the push status of the first row whose pushClassId matches and redraws; later matches
     * are skipped because of the break, and with no match nothing changes and no redraw happens.
     * For example, passing 1 puts that course row into the progress bar state.
     */
    public void updatePushStatus(long pushClassId,int pushStatus) {
        for (PatientDetialInfoVO vo : data) {
            if(pushClassId==vo.getPushClassId()){
                vo.setPushStatus(pushStatus);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Fetches the patient's question for this course with a GET, then shows it in a centred popup
     * whose resolved button calls solveQuestion; transport failures are ignored, and a non-success
     * result shows its error message.
     */
    private void showQuestionContent(View v,final PatientDetialInfoVO vo) {
        // ImmutableMap.of rejects null values, but String.valueOf of a long never returns null, so
        // both entries are always present.
        Map<String, String> parmas = ImmutableMap.of("classId", String.valueOf(vo.getClassId()), "patientInhospitalInfoId", String.valueOf(patientInhospitalId));
        HttpUtil.sendGetRequest(activity, GET_QUESTION_CONTENT, parmas, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
            }

            @Override
            public void onSucceed(BaseResult<String> result) {
                if (result.isSuccess()) {
                    View popView = LayoutInflater.from(activity).inflate(R.layout.popup_solve_patient_question, null);

                    String doubtContent;
                    // A blank or empty answer shows a fixed fallback text; otherwise the question
                    // is shown after a fixed prefix.
                    if (BaseUtil.isEmptyTrim(result.getData())) {
                        doubtContent = "温馨提醒";
                    } else {
                        doubtContent = "疑问：" + result.getData();
                    }
                    TextView tvSolveContent = (TextView) popView.findViewById(R.id.tv_question_content);
                    tvSolveContent.setText(doubtContent);

                    //创建PopupWindow对象，指定宽度和高度
                    final PopupWindowNougat window = new PopupWindowNougat(popView, -2, -2);
                    // A tap anywhere on the popup, or on the unresolved button, only closes it;
                    // only the resolved button also sends the solve request.
                    popView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_unresolved).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_resolved).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 解决疑问
                            window.dismiss();
                            solveQuestion(vo);
                        }
                    });
                    //设置窗口可点击
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);
                    //实例化一个ColorDrawable颜色为透明
                    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                    //点back键和其他地方使其消失
                    window.setBackgroundDrawable(dw);
                    window.setAnimationStyle(R.style.popupWindowAnimationFadeInOut);

                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    // The popup is centred on the window that holds the tapped view; that view
                    // must still be attached to its window when the response arrives.
                    window.showAtLocation(v, Gravity.CENTER, 0, 0);
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }

        });
    }

    /**
     * Re-sends a failed course push. A transport failure marks the row at index as status 2 again;
     * success marks it status 1 so it shows the progress bar; a non-success result only toasts the
     * error and leaves the status as it is.
     */
    private void pushCourseAfterFailed(final int index, final PatientDetialInfoVO vo) {
        Map<String,String> params = new HashMap<>();
        params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        params.put("classId",String.valueOf(vo.getClassId()));
        params.put("nurseId",CommonCacheUtil.getUserId());
        HttpUtil.sendPostRequest(activity, PUSH_COURSES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                // The row is found by the position captured at bind time, so it relies on data not
                // having shifted between the tap and the response.
                data.get(index).setPushStatus(2);//失败
                notifyDataSetChanged();
            }
            @Override
            public void onSucceed(BaseResult<String> result) {
                if (result.isSuccess()) {
                    // CustomToast.showUpToast with argument 5 appears only while this global flag
                    // is false; nothing here sets the flag.
                    if (!NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED) {
                        CustomToast.showUpToast(activity, 5);
                    }
                    data.get(index).setPushStatus(1);//成功
                    notifyDataSetChanged();
                }else{
                    activity.showToast(result.getErrMsg());
                }
            }

        });
    }

    /**
     * Posts a read-record update for this course with readStatus "3". On success the row turns
     * READ_END, which binds as a grey, non-clickable status with no handle button, and
     * IN_PATIENT_RELOAD_MINE is broadcast so listeners can reload.
     */
    private void solveQuestion(final PatientDetialInfoVO vo) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("nurseId", CommonCacheUtil.getUserId());
        parmas.put("classId", String.valueOf(vo.getClassId()));
        parmas.put("readStatus", "3");
        parmas.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        String url = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/pushClass/readRecord/update";
        HttpUtil.sendPostRequest(activity, url, parmas, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                // The progress dialog is dismissed in both callbacks, so one left open by the
                // activity closes whichever way the request ends.
                activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult<String> result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    vo.setReadStatus(PushClassReadStatus.READ_END);//设置已学习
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
        Map<String, String> parmas = new HashMap<>();
        parmas.put("nurseId", CommonCacheUtil.getUserId());
        parmas.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
        parmas.put("classId",String.valueOf(vo.getClassId()));
        HttpUtil.sendPostRequest(activity,POST_CANCEL_PUSH, parmas, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult<String> result) {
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


    /**
     * One holder type serves all three layouts: fields suffixed 1 plus the course fields belong to
     * layout 0, those suffixed 2 plus the follow fields to layout 1, and those suffixed 3 plus the
     * survey fields to layout 2; in any one holder only one group is non-null.
     */
    public static class PatientDetailViewHolder {
        TextView tvAfterInHospital1;
        TextView tvMonthDay1;
        ImageView ivBlueDot1;
        TextView tvHourMinuteNurseName1;
        TextView tvPushCourseName;
        TextView tvCourseFlag;
        TextView tvCoursePushStatus;
        ProgressBar pbCoursemMum;
        ImageView ivPushAgain;
        TextView tvDeal;
        TextView tvAfterInHospital2;
        TextView tvMonthDay2;
        ImageView ivBlueDot2;
        TextView tvHourMinuteNurseName2;
        ImageView ivFollowStatus;
        TextView tvFollowTitle;
        TextView tvFollowStatus;
        LinearLayout llFollowDetail;
        TextView tvAfterInHospital3;
        TextView tvMonthDay3;
        ImageView ivBlueDot3;
        TextView tvHourMinuteNurseName3;
        ImageView ivSerPagerStatus;
        TextView tvSatisfactionTitle;
        TextView tvSerPagerStatus;
        RelativeLayout rlSerDetail;
    }
}
