/*
 * Binds a hospitalized patient's timeline records to a ListView using three row layouts, chosen by
 * each record's layoutType: pushed-class rows (0), follow-up rows (1) and srvPaper rows (2).
 * getView inflates the layout for a new row, caches its child views in a
 * PatientInDetailViewHolder, and then rebinds text, colours, visibility and click listeners on
 * every call. Taps on class rows start server requests: revoke, re-push, cancel, fetch question
 * text and mark a question solved. Their callbacks either change the shared data list and call
 * notifyDataSetChanged, or send a local broadcast ("RELOAD_IN_PATIENT_CLASSES" or
 * "IN_PATIENT_RELOAD_MINE") so the host screen can reload. The counter i and task() make sure the
 * delayed reload broadcast is scheduled only the first time a row with push status 1 is bound.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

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
 * Each list position maps directly to the same index in data, so getCount, getItem and getView all
 * read data by position.
 */
public class PatientInDetailAdapter extends BaseAdapter {
    //课程撤回接口
    private String COURSE_REVOKE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/revoke";
    /**
     * Re-push endpoint, posted by pushCourseAfterFailed when the "重 推" label of a status-2 row is
     * tapped.
     */
    private String PUSH_COURSES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class";
    /**
     * Cancel endpoint, posted by cancelPush only after the user confirms the dialog shown on a
     * status-3 row.
     */
    private final String POST_CANCEL_PUSH = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/cancel";
    /**
     * Read with a GET request by showQuestionContent to fetch the patient's question text before
     * the solve popup opens.
     */
    private String GET_QUESTION_CONTENT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/question/content";

    /**
     * Serves as the context for inflating, resources, HTTP calls, toasts and starting screens, and
     * is checked with is3175() before every server action that starts from a tap.
     */
    private BaseActivity activity;
    /**
     * Starts as an empty list so getCount returns 0 when the constructor gets an empty argument.
     * Otherwise the caller's list object itself is kept, so removals and status changes made here
     * show up in that list too.
     */
    private List<PatientDetialInfoVO> data = new ArrayList<>();
    /**
     * Used only by solveQuestion; cancelPush and task fetch their own LocalBroadcastManager
     * instance.
     */
    private LocalBroadcastManager manager;
    /**
     * Sent with every request, under the key "patientInhospitalInfoId" for revoke, cancel and
     * question content, and under "patientInhospitalId" for re-push and read-record update.
     */
    private long patientInhospitalId;
    private String patientName;
    /**
     * Holds the row being built or recycled in the current getView call; getView assigns it and
     * then returns it.
     */
    private View view;

    /**
     * The caller's list is adopted only when BaseUtil.isEmpty rejects it as empty; in that case
     * the field keeps its own empty ArrayList.
     */
    public PatientInDetailAdapter(BaseActivity activity, List<PatientDetialInfoVO> data, long patientInhospitalId, String patientName) {
        this.activity = activity;
        manager = LocalBroadcastManager.getInstance(activity);
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.patientInhospitalId = patientInhospitalId;
        this.patientName = patientName;
    }

    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // ListView uses this value to hand getView only a convertView built for the same layout,
        // so the holder fields for that type are filled. The value must stay between 0 and 2
        // because getViewTypeCount returns 3.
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
     * One holder class serves all three layouts. Only the group of fields for the inflated layout
     * is filled and the rest stay null, so binding code must pick its fields by layoutType.
     */
    public static class PatientInDetailViewHolder{
        /**
         * Suffixes 1, 2 and 3 belong to layout types 0, 1 and 2 respectively.
         */
        TextView tv_monthDay1,tv_monthDay2,tv_monthDay3;
        TextView tv_hourMinuteNurseName1,tv_hourMinuteNurseName2,tv_hourMinuteNurseName3;
        TextView tv_afterInHospital1,tv_afterInHospital2,tv_afterInHospital3;
        LinearLayout ll_time1,ll_time2,ll_time3;

        //入院教育布局
        TextView tv_course_flag;
        TextView tv_pushCourseName;
        TextView tv_coursePushStatus;
        ProgressBar pb_coursemMum;
        ImageView iv_push_again;
        TextView tvDeal;
        //出院随访布局
        ImageView iv_followStatus;
        TextView tv_followTitle;
        TextView tv_followStatus;
        LinearLayout ll_followDetail;
        //满意度调查布局
        ImageView iv_serPagerStatus;
        TextView tv_satisfactionTitle;
        TextView tv_serPagerStatus;
        RelativeLayout rl_serDetail;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct layoutType values (0, 1, 2); a larger layoutType would
        // be out of range for ListView's recycler.
        return 3;
    }
    /**
     * Counts every binding of a push-status-1 row over the adapter's lifetime. task() acts only
     * when it reaches 1, and no shown code resets it.
     */
    private int i=0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous click listeners built below capture the record for this
        // exact binding.
        final PatientDetialInfoVO vo = data.get(position);
        PatientInDetailViewHolder viewHolder;
        // A new row inflates the layout for its type and looks up its child views once; recycled
        // rows take the holder from the view tag instead.
        if(convertView ==null){
            viewHolder = new PatientInDetailViewHolder();
            if(vo.getLayoutType() == 0) {

                // Inflated without a parent, so the root layout parameters from the XML are not
                // applied against the ListView.
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_detail1, null);
                viewHolder.ll_time1 = (LinearLayout) view.findViewById(R.id.ll_time1);
                viewHolder.tv_afterInHospital1 = (TextView) view.findViewById(R.id.tv_afterInHospital1);
                viewHolder.tv_monthDay1 = (TextView) view.findViewById(R.id.tv_monthDay1);
                viewHolder.tv_hourMinuteNurseName1 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName1);

                viewHolder.tv_course_flag = (TextView) view.findViewById(R.id.tv_course_flag);
                viewHolder.tv_pushCourseName = (TextView) view.findViewById(R.id.tv_pushCourseName);
                viewHolder.tv_coursePushStatus = (TextView) view.findViewById(R.id.tv_coursePushStatus);
                viewHolder.pb_coursemMum = (ProgressBar) view.findViewById(R.id.pb_coursemMum);
                viewHolder.iv_push_again = (ImageView) view.findViewById(R.id.iv_push_again);
                viewHolder.tvDeal = (TextView) view.findViewById(R.id.tv_deal);

            }
            else if(vo.getLayoutType() == 1){
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_detail2, null);
                viewHolder.ll_time2 = (LinearLayout) view.findViewById(R.id.ll_time2);
                viewHolder.tv_afterInHospital2 = (TextView) view.findViewById(R.id.tv_afterInHospital2);
                viewHolder.tv_monthDay2 = (TextView) view.findViewById(R.id.tv_monthDay2);
                viewHolder.tv_hourMinuteNurseName2 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName2);

                viewHolder.iv_followStatus = (ImageView) view.findViewById(R.id.iv_followStatus);
                viewHolder.tv_followTitle = (TextView ) view.findViewById(R.id.tv_followTitle);
                viewHolder.tv_followStatus = (TextView) view.findViewById(R.id.tv_followStatus);
                viewHolder.ll_followDetail = (LinearLayout) view.findViewById(R.id.ll_followDetail);
            }
            else if(vo.getLayoutType() == 2){
                view = LayoutInflater.from(activity).inflate(R.layout.item_in_patient_detail3, null);
                viewHolder.ll_time3 = (LinearLayout) view.findViewById(R.id.ll_time3);
                viewHolder.tv_afterInHospital3 = (TextView) view.findViewById(R.id.tv_afterInHospital3);
                viewHolder.tv_monthDay3 = (TextView) view.findViewById(R.id.tv_monthDay3);
                viewHolder.tv_hourMinuteNurseName3 = (TextView) view.findViewById(R.id.tv_hourMinuteNurseName3);

                viewHolder.iv_serPagerStatus = (ImageView) view.findViewById(R.id.iv_serPagerStatus);
                viewHolder.tv_satisfactionTitle = (TextView ) view.findViewById(R.id.tv_satisfactionTitle);
                viewHolder.tv_serPagerStatus = (TextView) view.findViewById(R.id.tv_serPagerStatus);
                viewHolder.rl_serDetail = (RelativeLayout) view.findViewById(R.id.rl_serDetail);
            }


            // Storing the holder as the tag lets later calls with this convertView skip
            // findViewById.
            view.setTag(viewHolder);
        }else{
            // Safe to reuse because getItemViewType ensures this view was inflated for the same
            // layoutType as vo.
            view = convertView;
            viewHolder = (PatientInDetailViewHolder) view.getTag();
        }

        // Binding runs on every call, new or recycled, so each branch must set every visibility
        // and listener it depends on, or old values from a recycled row will show through.
        if(vo.getLayoutType() == 0) {
            //设置时间相关内容
            if(BaseUtil.isEmpty(vo.getAfterInHospital())){
                // With no afterInHospital text the whole date block collapses (container GONE).
                // The else branch restores all three views, because a recycled row may arrive with
                // them hidden.
                viewHolder.tv_monthDay1.setVisibility(View.INVISIBLE);
                viewHolder.tv_afterInHospital1.setVisibility(View.INVISIBLE);
                viewHolder.ll_time1.setVisibility(View.GONE);
            }else{
                viewHolder.tv_monthDay1.setVisibility(View.VISIBLE);
                viewHolder.tv_afterInHospital1.setVisibility(View.VISIBLE);
                viewHolder.ll_time1.setVisibility(View.VISIBLE);
                viewHolder.tv_monthDay1.setText(vo.getMonthDay());
                viewHolder.tv_afterInHospital1.setText(vo.getAfterInHospital());
            }

            if(BaseUtil.isEmpty(vo.getHourMinute())){
                // Hour/minute and nurse name are joined by two spaces; for example "09:30" and
                // nurse "X" give "09:30  X". The line is hidden when hourMinute is empty, even if
                // a nurse name exists.
                viewHolder.tv_hourMinuteNurseName1.setVisibility(View.GONE);
            }else{
                viewHolder.tv_hourMinuteNurseName1.setVisibility(View.VISIBLE);
                viewHolder.tv_hourMinuteNurseName1.setText(vo.getHourMinute()+"  "+vo.getNurseName());
            }

            //设置入院教育内容
            if(BaseUtil.isEmpty(vo.getEducateCategoryName())){
                // The category label is hidden when educateCategoryName is empty, so rows without
                // a category take no space for it.
                viewHolder.tv_course_flag.setVisibility(View.GONE);
            }else{
                viewHolder.tv_course_flag.setVisibility(View.VISIBLE);
                viewHolder.tv_course_flag.setText(vo.getEducateCategoryName());
            }

            viewHolder.tv_pushCourseName.setText(vo.getClassName());

            // A new listener is set on every bind so it always refers to the current vo. The
            // detail page URL is vo.getUrl() + classId + "/" + user id; for example, a base B with
            // class 12 and user 7 gives B + "12/7".
            viewHolder.tv_pushCourseName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//调用课程详情
                    Bundle bundle=new Bundle();
                    bundle.putString("id",String.valueOf(vo.getClassId()));
                    bundle.putString("title",vo.getClassName());
                    bundle.putString("webUrl",vo.getUrl()+vo.getClassId()+"/"+ CommonCacheUtil.getUserId());
                    TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class,bundle);
                }
            });

            //设置课程是否推送，是否推送成功
            if(vo.getPushStatus() == 0){
                // Push status sets the progress bar and re-push icon: 1 shows the bar, 2 shows the
                // icon, 0 and 3 hide both. Any other value leaves whatever a recycled row had.
                viewHolder.pb_coursemMum.setVisibility(View.GONE);
                viewHolder.iv_push_again.setVisibility(View.GONE);
            }else if(vo.getPushStatus() == 1){
                viewHolder.pb_coursemMum.setVisibility(View.VISIBLE);
                viewHolder.iv_push_again.setVisibility(View.GONE);
                // Incremented before task() so that only the first status-1 binding ever passes i
                // == 1.
                i++;
                task(activity,i);
            }else if(vo.getPushStatus() == 2){
                viewHolder.pb_coursemMum.setVisibility(View.GONE);
                viewHolder.iv_push_again.setVisibility(View.VISIBLE);
            }else if(vo.getPushStatus() == 3){
                viewHolder.pb_coursemMum.setVisibility(View.GONE);
                viewHolder.iv_push_again.setVisibility(View.GONE);
            }

            // Reset first because rows are recycled; only the HAVE_QUESTION branch below makes the
            // deal button visible again.
            viewHolder.tvDeal.setVisibility(View.GONE);
            // Status 0 shows the read status via the enum's getName(), at 12sp with no background,
            // undoing the oval style that statuses 2 and 3 apply. getReadStatus() must be non-null
            // here.
            if(vo.getPushStatus() ==0){//设置课程阅读情况
                viewHolder.tv_coursePushStatus.setText(vo.getReadStatus().getName());
                viewHolder.tv_coursePushStatus.setVisibility(View.VISIBLE);
                viewHolder.tv_coursePushStatus.setBackground(null);
                viewHolder.tv_coursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (PushClassReadStatus.READ_END.equals(vo.getReadStatus())) {//已阅读
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    // setClickable(false) stops a listener left on this recycled view by an
                    // earlier binding from firing. Android's setOnClickListener sets clickable
                    // back to true, which is how the NO_READ branch re-enables taps.
                    viewHolder.tv_coursePushStatus.setClickable(false);
                    viewHolder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                }else if (PushClassReadStatus.READ_ING.equals(vo.getReadStatus())) {//阅读中
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    viewHolder.tv_coursePushStatus.setClickable(false);
                    viewHolder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                }else if (PushClassReadStatus.NO_READ.equals(vo.getReadStatus())) {//未阅读
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    viewHolder.tv_coursePushStatus.setClickable(false);
                    viewHolder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_no_read));
                    // Tapping the unread label offers to revoke the class. When activity.is3175()
                    // is true, show3175Warn() is called instead, and every tap-triggered request
                    // in this adapter is guarded the same way.
                    viewHolder.tv_coursePushStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.is3175()) {
                                activity.show3175Warn();
                            } else {
                                CourseRevoke(vo);
                            }
                        }
                    });
                }else if (PushClassReadStatus.UNDERSTAND.equals(vo.getReadStatus())) {//已了解
                    viewHolder.tvDeal.setVisibility(View.GONE);
                    viewHolder.tv_coursePushStatus.setClickable(false);
                    viewHolder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_read_end));
                }else if (PushClassReadStatus.HAVE_QUESTION.equals(vo.getReadStatus())) {//有疑问
                    // HAVE_QUESTION is the only read status that shows the deal button; tapping it
                    // loads the question and opens the solve popup anchored to that button.
                    viewHolder.tvDeal.setVisibility(View.VISIBLE);
                    viewHolder.tv_coursePushStatus.setClickable(false);
                    viewHolder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.status_hava_question));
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
            }else if(vo.getPushStatus() == 1){//执行中
                // While a push is in progress the status label is hidden; the progress bar set
                // above takes its place.
                viewHolder.tv_coursePushStatus.setVisibility(View.GONE);
            }else if(vo.getPushStatus() == 2){//重推
                // Status 2 turns the label into a small button (10sp, blue oval) that re-pushes
                // this class.
                viewHolder.tv_coursePushStatus.setVisibility(View.VISIBLE);
                viewHolder.tv_coursePushStatus.setText("重 推");
                viewHolder.tv_coursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                viewHolder.tv_coursePushStatus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_oval_mainbule));
                viewHolder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                viewHolder.tv_coursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                        } else {
                            // The position is passed on so the request callback can update the
                            // status of the record at that index.
                            pushCourseAfterFailed(position,vo);
                        }

                    }
                });

            }else if(vo.getPushStatus() == 3){//待推送
                // Status 3 shows a "待推送" button; tapping it asks for confirmation before
                // cancelling the push.
                viewHolder.tv_coursePushStatus.setVisibility(View.VISIBLE);
                viewHolder.tv_coursePushStatus.setText("待推送");
                viewHolder.tv_coursePushStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                viewHolder.tv_coursePushStatus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_oval_mainbule));
                viewHolder.tv_coursePushStatus.setTextColor(activity.getResources().getColor(R.color.main_blue));
                viewHolder.tv_coursePushStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.is3175()) {
                            activity.show3175Warn();
                        } else {
                            // Both dialog buttons dismiss first; only the positive one calls
                            // cancelPush, so a cancel tap sends no request.
                            final AlertDialog alertDialog =  new AlertDialog(activity).setDisplayMsg("请确认", "是否取消推送该课程?", false);
                            alertDialog.setNegative("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setPositive("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    cancelPush(vo);
                                }
                            });
                            alertDialog.show();
                        }

                    }
                });

            }
        }else if(vo.getLayoutType() == 1){
            // Follow-up rows use the same date and time logic as class rows, but with the "2" set
            // of views.
            if(BaseUtil.isEmpty(vo.getAfterInHospital())){
                viewHolder.tv_monthDay2.setVisibility(View.INVISIBLE);
                viewHolder.tv_afterInHospital2.setVisibility(View.INVISIBLE);
                viewHolder.ll_time2.setVisibility(View.GONE);
            }else{
                viewHolder.tv_monthDay2.setVisibility(View.VISIBLE);
                viewHolder.tv_afterInHospital2.setVisibility(View.VISIBLE);
                viewHolder.ll_time2.setVisibility(View.VISIBLE);
                viewHolder.tv_monthDay2.setText(vo.getMonthDay());
                viewHolder.tv_afterInHospital2.setText(vo.getAfterInHospital());
            }

            if(BaseUtil.isEmpty(vo.getHourMinute())){
                viewHolder.tv_hourMinuteNurseName2.setVisibility(View.GONE);
            }else{
                viewHolder.tv_hourMinuteNurseName2.setVisibility(View.VISIBLE);
                viewHolder.tv_hourMinuteNurseName2.setText(vo.getHourMinute()+"  "+vo.getNurseName());
            }

            viewHolder.tv_followTitle.setText(vo.getFollowupName());
            // followupStatus "0" to "4" each select their own icon and "5" hides it. Any other
            // value leaves the icon state from a recycled row.
            if(vo.getFollowupStatus().equals("0")){
                viewHolder.iv_followStatus.setVisibility(View.VISIBLE);
                viewHolder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg0);
            }else if(vo.getFollowupStatus().equals("1")){
                viewHolder.iv_followStatus.setVisibility(View.VISIBLE);
                viewHolder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg1);
            }else if(vo.getFollowupStatus().equals("2")){
                viewHolder.iv_followStatus.setVisibility(View.VISIBLE);
                viewHolder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg2);
            }else if(vo.getFollowupStatus().equals("3")){
                viewHolder.iv_followStatus.setVisibility(View.VISIBLE);
                viewHolder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg3);
            }else if(vo.getFollowupStatus().equals("4")){
                viewHolder.iv_followStatus.setVisibility(View.VISIBLE);
                viewHolder.iv_followStatus.setBackgroundResource(R.drawable.follow_bg4);
            }else if(vo.getFollowupStatus().equals("5")){
                viewHolder.iv_followStatus.setVisibility(View.GONE);
            }
            // Text colour: "0", "1" and "2" get their own colours, and any other value, including
            // null, falls to notice_color because the constant is the receiver of equals.
            viewHolder.tv_followStatus.setText(vo.getFollowupStatusStrNew());
            if("0".equals(vo.getFollowupStatus())){
                viewHolder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.status_no_recoivered));
            }else if("1".equals(vo.getFollowupStatus())){
                viewHolder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.status_blue));
            }else if("2".equals(vo.getFollowupStatus())){
                viewHolder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.status_visiting));
            }else{
                viewHolder.tv_followStatus.setTextColor(activity.getResources().getColor(R.color.notice_color));
            }

            // Opens the follow-up screen with phone, URL and title from the record.
            viewHolder.ll_followDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vo.getLayoutType()==1){
                        vo.getFollowupStatusStr();
                        String phone=vo.getFollowupPhone();
                        String webUrl =vo.getFollowupUrl();
                        String title = vo.getFollowupName();
                        Bundle bundle=new Bundle();
                        bundle.putString("phone",phone);
                        bundle.putString("webUrl",webUrl);
                        bundle.putString("title",title);
                        TransitionUtil.startActivity(activity, AlreadyOutPatientFollowUpActivity.class,bundle);
                    }
                }
            });

        }else if(vo.getLayoutType() == 2){
            // srvPaper rows repeat the same date and time logic with the "3" set of views.
            if(BaseUtil.isEmpty(vo.getAfterInHospital())){
                viewHolder.tv_monthDay3.setVisibility(View.INVISIBLE);
                viewHolder.tv_afterInHospital3.setVisibility(View.INVISIBLE);
                viewHolder.ll_time3.setVisibility(View.GONE);
            }else{
                viewHolder.tv_monthDay3.setVisibility(View.VISIBLE);
                viewHolder.tv_afterInHospital3.setVisibility(View.VISIBLE);
                viewHolder.ll_time3.setVisibility(View.VISIBLE);
                viewHolder.tv_monthDay3.setText(vo.getMonthDay());
                viewHolder.tv_afterInHospital3.setText(vo.getAfterInHospital());
            }

            if(BaseUtil.isEmpty(vo.getHourMinute())){
                viewHolder.tv_hourMinuteNurseName3.setVisibility(View.GONE);
            }else{
                viewHolder.tv_hourMinuteNurseName3.setVisibility(View.VISIBLE);
                viewHolder.tv_hourMinuteNurseName3.setText(vo.getHourMinute()+"  "+vo.getNurseName());
            }
            // "0" selects the first status image; every other value, including "1", selects the
            // second.
            if(vo.getSrvPaperStatus().equals("0")){
                viewHolder.iv_serPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus1);
            }else{
                viewHolder.iv_serPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus2);
            }
            viewHolder.tv_satisfactionTitle.setText(vo.getSrvPaperName());
            viewHolder.tv_serPagerStatus.setText(vo.getSrvPaperStatusString());

            // Only status "0" opens the survey page in WebViewActivity; "1" and any other value do
            // nothing on tap.
            viewHolder.rl_serDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(vo.getSrvPaperStatus())){//未完成
                        Bundle bundle=new Bundle();
                        bundle.putString("webUrl",vo.getSrvPaperUrl());
                        bundle.putString("title",vo.getSrvPaperName());
                        TransitionUtil.startActivity(activity, WebViewActivity.class,bundle);
                    }else if("1".equals(vo.getSrvPaperStatus())){//已完成
                    }
                }
            });
        }
        // Returns the row built or recycled above; ListView takes ownership until it recycles it.
        return view;
    }

    /**
     * 课程撤回
     * @param vo
     */
    private void CourseRevoke(final PatientDetialInfoVO vo) {
        // The title is empty and only the message is shown; the title colour is set anyway so the
        // dialog style matches.
        final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("", "是否撤回该课程？", false);
        alertDialog.getTvTitle().setTextColor(activity.getResources().getColor(R.color.blue_text));
        alertDialog.setNegative("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm posts patientInhospitalInfoId, classId and the current nurse id to the
                // revoke endpoint.
                alertDialog.dismiss();
                Map<String, String> map = new HashMap<String, String>();
                map.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
                map.put("classId", String.valueOf(vo.getClassId()));
                map.put("nurseId", CommonCacheUtil.getUserId());
                HttpUtil.sendPostRequest(activity, COURSE_REVOKE, map, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String s) {
                        // A transport failure only refreshes the list, so the row stays as it was.
                        PatientInDetailAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onSucceed(BaseResult<String> result) {
                        if (result.isSuccess()) {
                            // On success the first element equal to vo is removed from the shared
                            // list and the row disappears after the refresh; a server-side error
                            // shows its message instead.
                            data.remove(vo);
                            PatientInDetailAdapter.this.notifyDataSetChanged();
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
     * 更新推送入院教育状态
     *
     * @param pushClassId
     * @param pushStatus
     */
    public void updatePushStatus(long pushClassId, int pushStatus) {
        // Linear scan. Only the first record whose pushClassId matches is updated, followed by a
        // single refresh. For example, updatePushStatus(42, 3) turns that row's label into "待推送".
        // With no match nothing changes and no refresh happens.
        for (PatientDetialInfoVO dto : data) {
            if (pushClassId == dto.getPushClassId()) {
                dto.setPushStatus(pushStatus);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 获取疑问解答部分框，弹框中进行是否解决的操作
     *
     * @param view
     * @param vo
     */
    private void showQuestionContent(final View view, final PatientDetialInfoVO vo) {
        // ImmutableMap.of builds a fixed two-entry parameter map; neither value may be null, which
        // holds because both come from String.valueOf.
        Map<String, String> map = ImmutableMap.of(
                "classId", String.valueOf(vo.getClassId()),
                "patientInhospitalInfoId", String.valueOf(patientInhospitalId)
        );
        // Failures are ignored, so if the request fails no popup appears and the user sees
        // nothing.
        HttpUtil.sendGetRequest(activity, GET_QUESTION_CONTENT, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
            }

            @Override
            public void onSucceed(BaseResult<String> result) {
                if (result.isSuccess()) {
                    View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_solve_patient_question, null);
                    final TextView questionText = (TextView) contentView.findViewById(R.id.tv_question_content);
                    // Blank or missing data shows "温馨提醒"; otherwise the text is prefixed, so data
                    // "X" becomes "疑问：X".
                    String content = BaseUtil.isEmptyTrim(result.getData()) ? "温馨提醒" : "疑问：" + result.getData();
                    questionText.setText(content);
                    final PopupWindowNougat popupWindowNougat = new PopupWindowNougat(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A tap anywhere on the content, or on "unresolved", only closes the popup;
                    // only the "resolved" button also calls solveQuestion.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowNougat.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tv_unresolved).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowNougat.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tv_resolved).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowNougat.dismiss();
                            solveQuestion(vo);
                        }
                    });
                    // Focusable plus outside-touchable lets both the back key and an outside tap
                    // close the popup.
                    popupWindowNougat.setFocusable(true); //设置PopupWindow可获得焦点
                    popupWindowNougat.setOutsideTouchable(true); //设置PopupWindow外部区域可触摸
                    popupWindowNougat.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //要为popWindow设置一个背景才有效
                    //设置PopupWindow弹出窗体的动画效果
                    popupWindowNougat.setAnimationStyle(R.style.popupWindowAnimationFadeInOut);
                    popupWindowNougat.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    // Centred in the window that holds the tapped deal button, which is the view
                    // passed in as the anchor.
                    popupWindowNougat.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 推送失败后再次推送
     *
     * @param position
     * @param vo
     */
    private void pushCourseAfterFailed(final int position, PatientDetialInfoVO vo) {
        // Unlike revoke and cancel, this endpoint takes the key "patientInhospitalId".
        Map<String, String> map = new HashMap<>();
        map.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        map.put("classId", String.valueOf(vo.getClassId()));
        map.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendPostRequest(activity, PUSH_COURSES, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // On transport failure the row returns to status 2, so the re-push button shows
                // again.
                data.get(position).setPushStatus(2);
                notifyDataSetChanged();
            }

            @Override
            public void onSucceed(BaseResult<String> result) {
                if (result.isSuccess()) {
                    // The toast appears only while the application flag is false; nothing here
                    // sets the flag.
                    if (!NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED) {
                        CustomToast.showUpToast(activity, 5);
                    }
                    // Success moves the row to status 1; the refresh then shows the progress bar
                    // and increments i, though task() schedules a broadcast only if this is the
                    // first status-1 binding.
                    data.get(position).setPushStatus(1);
                    notifyDataSetChanged();

                } else {
                    // A server-side error leaves the record's status unchanged and only shows the
                    // message.
                    activity.showToast(result.getErrMsg());
                }
            }
        });

    }

    /**
     * 解决疑问
     *
     * @param vo
     */
    private void solveQuestion(final PatientDetialInfoVO vo) {
        Map<String, String> map = new HashMap<>();
        map.put("nurseId", CommonCacheUtil.getUserId());
        map.put("classId", String.valueOf(vo.getClassId()));
        // The update sends readStatus "3", and on success the record is marked READ_END locally,
        // so the row switches without a reload.
        map.put("readStatus", "3");
        map.put("patientInhospitalId", String.valueOf(patientInhospitalId));
        HttpUtil.sendPostRequest(activity, Constants.HTTP_REQUEST_PREFIX + "/care-nurse/pushClass/readRecord/update", map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // The progress dialog is dismissed on both failure and success so it never stays
                // on screen.
                activity.dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult<String> result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // After READ_END the rebind hides the deal button and shows the read colour.
                    vo.setReadStatus(PushClassReadStatus.READ_END);
                    notifyDataSetChanged();

                    Intent intent = new Intent();
                    // Tells listeners in this app that the patient data changed; the receiver is
                    // registered outside this adapter.
                    intent.setAction("IN_PATIENT_RELOAD_MINE");
                    manager.sendBroadcast(intent);
                } else activity.showToast(result.getErrMsg());
            }
        });
    }

    /**
     * 撤销推送
     *
     * @param vo
     */
    private void cancelPush(PatientDetialInfoVO vo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("nurseId", CommonCacheUtil.getUserId());
        map.put("patientInhospitalInfoId", String.valueOf(patientInhospitalId));
        map.put("classId", String.valueOf(vo.getClassId()));
        HttpUtil.sendPostRequest(activity, POST_CANCEL_PUSH, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // On transport failure the callback's message string is shown, and the row keeps
                // status 3.
                activity.showToast(s);
            }

            @Override
            public void onSucceed(BaseResult<String> result) {
                if (result.isSuccess()) {
                    // The row is not changed here; it is updated only when the host receives
                    // "RELOAD_IN_PATIENT_CLASSES" and reloads the data.
                    activity.showToast(result.getErrMsg());
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_IN_PATIENT_CLASSES");
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                    manager.sendBroadcast(intent);

                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }



    // 首个推送中的课程出现时，延迟3秒发送刷新广播
    private void task(final BaseActivity activity,int i){
        // The Handler binds to the looper of the calling thread, which is the UI thread inside
        // getView. The broadcast is sent after 3000 ms even if the list has changed since, and it
        // uses the same action as cancelPush so the same receiver reloads.
        if(i==1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("RELOAD_IN_PATIENT_CLASSES");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }, 3000);
        }
    }

}
