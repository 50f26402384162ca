/*
 * Binds a shared list of inpatient bed records to list rows, showing empty beds, patients' stay
 * days, bind state, push and unread counts and a progress ring on the bed badge. Each bind
 * re-attaches click listeners, because row views are recycled. In normal mode a tap opens the
 * add-patient, QR-code or detail page, and the discharge button opens a per-row confirm bar.
 * Confirming posts a discharge, marks the bed empty and may offer a follow-up flow. In edit mode,
 * set through setEditMode, taps toggle each record's selected flag, which getSelectedPatients
 * collects. Row state lives on the records (inEditMode, selected, showConfirmOut), so every change
 * mutates the list and then calls notifyDataSetChanged.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.standard.UIWireFrameBtn;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.BedNumView2;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.AddPatientActivity;
import com.evnotra.xiachengwj.home_patient.activity.FollowSurveyChooseActivity;
import com.evnotra.xiachengwj.home_patient.activity.InpatientAreaActivity;
import com.evnotra.xiachengwj.home_patient.activity.PatientInDetailActivity;
import com.evnotra.xiachengwj.home_patient.activity.ShowQrCodeActivity;
import com.evnotra.xiachengwj.home_patient.activity.ShowQrCodeActivityNew;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:床位展示
 */
public class MinePatientLineAdapter extends BaseAdapter {

    /**
     * Endpoint queried with a GET when a patient row is tapped; its patientBindStatus decides
     * between the QR-code pages and the detail page.
     */
    private final String GET_IS_TO_QRCODE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/inorout/status";
    /**
     * Endpoint that receives the discharge POST with the stay id, the date string and the current
     * nurse id.
     */
    private String OUT_PATIENT_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/outHospital";

    private BaseActivity activity;

    /**
     * Starts as an empty list, so getCount is 0 when the constructor is given null; otherwise the
     * caller's list object itself is used and mutated in place.
     */
    private List<PatientInhospitalInfoVO> data = new ArrayList<>();

    /**
     * Formatted once in the constructor; it is both shown on each confirm bar and sent as the
     * discharge date.
     */
    private String currentDayStr = "";
    /**
     * Starts with one space, so the constructor produces labels such as " 周三" on a Wednesday.
     */
    private String dayOfWeekStr = " ";

    /**
     * Written by updatePatient just before the follow-up dialog, and read later as the name passed
     * to the follow-up page.
     */
    private String lastOutPatientName = "";


    /**
     * GET endpoint called when the user picks follow-up after a discharge; only a successful
     * result opens the follow-up page.
     */
    private String URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/followup/getRulerRecords";


    //数字开发平台打点的值
    private static final String currentId0 = "10102";
    /**
     * Each id is sent by the click handler and also named by the matching ActionLog annotation in
     * ViewHolder.
     */
    private static final String currentId1 = "1010201";

    private LocalBroadcastManager manager;
    /**
     * Reused on every bind; it only holds whichever badge background was last recolored.
     */
    private GradientDrawable gdTvMsgType;

    /**
     * Keeps a reference to the given list instead of copying it, so later notifyDataSetChanged
     * calls show changes the caller makes to that list.
     */
    public MinePatientLineAdapter(BaseActivity activity, List data) {
        this.activity = activity;
        if (manager == null) {
            manager = LocalBroadcastManager.getInstance(activity);
        }
        if (data != null) {
            this.data = data;
        }

        // The date is captured once here, so every row and every discharge request made through
        // this adapter uses the same string.
        currentDayStr = DateUtil.formatDate(null, new Date());

        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(new Date());
        // DAY_OF_WEEK runs from SUNDAY to SATURDAY, and each of the seven values appends its own
        // label to the leading space.
        int w = cal.get(Calendar.DAY_OF_WEEK);
        switch (w) {
            case Calendar.SUNDAY:
                dayOfWeekStr = dayOfWeekStr + "周日";
                break;
            case Calendar.MONDAY:
                dayOfWeekStr = dayOfWeekStr + "周一";
                break;
            case Calendar.TUESDAY:
                dayOfWeekStr = dayOfWeekStr + "周二";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekStr = dayOfWeekStr + "周三";
                break;
            case Calendar.THURSDAY:
                dayOfWeekStr = dayOfWeekStr + "周四";
                break;
            case Calendar.FRIDAY:
                dayOfWeekStr = dayOfWeekStr + "周五";
                break;
            case Calendar.SATURDAY:
                dayOfWeekStr = dayOfWeekStr + "周六";
                break;
        }
    }

    @Override
    public int getCount() {
        // Counts every record, empty beds included; each record is one row.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // Listeners created below capture this record as it was at bind time, while some of them
        // re-read data.get(i) when clicked.
        final PatientInhospitalInfoVO vo = data.get(i);
        if (convertView == null) {
            // The row is inflated with no parent and only when no recycled view is offered; the
            // holder is then stored as the view's tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_line_minepatient, null);
            viewHolder = new ViewHolder();

            viewHolder.rlUpLayout = (RelativeLayout) convertView.findViewById(R.id.rl_up_layout);
            viewHolder.llLeftPatientInfo = (LinearLayout) convertView.findViewById(R.id.ll_left_patient_info);
            viewHolder.llNoEmpty = (LinearLayout) convertView.findViewById(R.id.ll_no_empty);

            viewHolder.tvBedNumber = (BedNumView2) convertView.findViewById(R.id.tv_bed_number);
            viewHolder.tvPatientName = (TextView) convertView.findViewById(R.id.tv_patient_name);

            viewHolder.tvDayNumber = (TextView) convertView.findViewById(R.id.tv_day_number);
            viewHolder.tvPatientNumber = (TextView) convertView.findViewById(R.id.tv_patient_number);
            viewHolder.tvEmptyFlag = (TextView) convertView.findViewById(R.id.tv_empty_flag);

            viewHolder.btnOutHospital = (UIWireFrameBtn) convertView.findViewById(R.id.btn_out_hospital);
            viewHolder.btnShadow = (Button) convertView.findViewById(R.id.btn_shadow);

            viewHolder.llConfirmOut = (LinearLayout) convertView.findViewById(R.id.ll_confirm_out);

            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.tvDayOfWeek = (TextView) convertView.findViewById(R.id.tv_day_of_week);
            viewHolder.tvDoubt = (TextView) convertView.findViewById(R.id.tv_doubt);
            viewHolder.tvPushCount = (TextView) convertView.findViewById(R.id.tv_push_count);

            viewHolder.tvNoReadCount = (TextView) convertView.findViewById(R.id.tv_no_read_count);
            viewHolder.viewPushSplit = convertView.findViewById(R.id.view_push_split);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row still carries the holder from its first inflation, so findViewById
            // runs only once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Empty bed: the badge is drawn with shader 1 and a zero sweep, the patient block is
        // hidden and the discharge controls are removed.
        if (vo.isEmpty()) {//处理空床
            viewHolder.tvBedNumber.setmShader2(1);
            viewHolder.tvBedNumber.setSweepAngle(0);
            viewHolder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));
            viewHolder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));
            viewHolder.llNoEmpty.setVisibility(View.GONE);
            viewHolder.tvEmptyFlag.setVisibility(View.VISIBLE);

            viewHolder.btnOutHospital.setVisibility(View.INVISIBLE);
            viewHolder.btnShadow.setVisibility(View.GONE);

            viewHolder.llConfirmOut.setVisibility(View.GONE);

            // The listener is set again on each bind because a recycled view may still carry a
            // patient row's listener.
            viewHolder.rlUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //关闭打开的view
                    setSingleOutConfirm(false, 0);

                    //选择空床 添加患者
                    if (data.get(i).isEmpty()) {
                        Bundle bundle = new Bundle();
                        // The add-patient page receives only the bed id.
                        bundle.putLong("bedId", data.get(i).getBedId());
                        TransitionUtil.startActivity(activity, AddPatientActivity.class, bundle);
                    }

                }
            });
        } else // 非空床 操作
        {

            viewHolder.tvEmptyFlag.setVisibility(View.GONE);
            viewHolder.llNoEmpty.setVisibility(View.VISIBLE);
            viewHolder.btnOutHospital.setVisibility(View.VISIBLE);

            viewHolder.tvPatientName.setText(vo.getName());
            viewHolder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.white));

            // 住院第一天 颜色是 绿色
            gdTvMsgType = (GradientDrawable) viewHolder.tvDayNumber.getBackground().mutate();
            if (vo.getInhospitalDay() == 1) {
                gdTvMsgType.setColor(Color.parseColor("#0ACD9F"));
            } else {
                gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
            }

            // Shows the stay-day count enlarged followed by the day unit, for example a count of 3
            // renders a large 3 and then "天".
            viewHolder.tvDayNumber.setText(Html.fromHtml("<big>" + vo.getInhospitalDay() + "</big>" + "天"));

            // A bind status of "0" replaces the day badge with grey and the pending-binding text,
            // overriding the first-day color chosen above.
            if ("0".equals(vo.getPatientBindStatus())) {
                gdTvMsgType = (GradientDrawable) viewHolder.tvDayNumber.getBackground().mutate();
                gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
                viewHolder.tvDayNumber.setText("待绑定");
            }

            if (vo.getOutHospitalButtonShowFlag() == 2) {
                viewHolder.btnOutHospital.setVisibility(View.GONE);
            }

            if (vo.isSystemDockingFlag()) {//系统对接的患者不显示出院按钮
                viewHolder.btnOutHospital.setVisibility(View.GONE);
            } else {
                viewHolder.btnOutHospital.setVisibility(View.VISIBLE);
            }
            // The bed name is always rendered enlarged, as in the empty-bed branch.
            viewHolder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));

            //推送类
            if (vo.getTotalClassCount() == 0) {
                viewHolder.viewPushSplit.setVisibility(View.GONE);
                viewHolder.tvNoReadCount.setVisibility(View.GONE);
                viewHolder.tvDoubt.setVisibility(View.GONE);
                viewHolder.tvPushCount.setText(Html.fromHtml("<font color=\"#FF7C7A\">" + "未推" + "</font>"));
            } else {
                viewHolder.viewPushSplit.setVisibility(View.VISIBLE);
                viewHolder.tvNoReadCount.setVisibility(View.VISIBLE);
                viewHolder.tvPushCount.setText("已推送 " + vo.getTotalClassCount());
                // Unread is total minus read: 5 pushed and 3 read gives 2, shown highlighted; a
                // result of 0 or below is shown as a plain 0.
                int noReadCount = vo.getTotalClassCount() - vo.getReadCount();
                if (noReadCount > 0) {
                    viewHolder.tvNoReadCount.setText(Html.fromHtml("未读 <font color=\"#FF7C7A\">" + noReadCount + "</font>"));
                } else {
                    viewHolder.tvNoReadCount.setText("未读 " + 0);
                }
                // tvDoubt is shown only when the inpatient status is 2 and at least one push
                // exists.
                if (vo.getInpatientStatus() == 2) {
                    viewHolder.tvDoubt.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvDoubt.setVisibility(View.GONE);
                }
            }

            // An inorout of 0 draws the badge like an empty bed; otherwise shader 3 is used and
            // the ring sweeps by progress.
            if (vo.getInorout() == 0) {
                viewHolder.tvBedNumber.setmShader2(1);
                viewHolder.tvBedNumber.setSweepAngle(0);
                viewHolder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));
            } else {
                viewHolder.tvBedNumber.setmShader2(3);
                // The sweep is the progress fraction of a full circle, truncated: a progress of
                // 0.25 gives 90 degrees and 0.333 gives 119.
                viewHolder.tvBedNumber.setSweepAngle((int) (360f * vo.getProgress()));

                viewHolder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.black_font4));
            }

            if (!vo.isInEditMode()) {

                // The confirm bar follows the record's showConfirmOut flag, which
                // setSingleOutConfirm and updatePatient maintain.
                if (vo.isShowConfirmOut()) {
                    viewHolder.llConfirmOut.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llConfirmOut.setVisibility(View.GONE);
                }

                // The selection shadow is only used in edit mode, so a recycled view must not keep
                // it visible here.
                viewHolder.btnShadow.setVisibility(View.GONE);

                viewHolder.btnOutHospital.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // 展开当前项的确认出院按钮

                        if (activity.is3175()) {
                            activity.show3175Warn();
                        } else {
                            AliyunLogUtil.sendBrowseActionInAdapter(currentId0);
                            // Opens the bar for this position and closes the bar on every other
                            // row in the same pass.
                            setSingleOutConfirm(true, i);
                        }

                    }
                });

                // 点击 进入病人详情或二维码页面
                viewHolder.rlUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //关闭打开的view
                        if (vo.isEmpty()) {
                            setSingleOutConfirm(false, 0);
                            return;
                        } else {
                            // 1. 判断是否有展开 确认按钮 如果有(单个取消)------》 返回
                            if (hasShowOutLayout()) {
                                setSingleOutConfirm(false, 0);
                                return;
                            } else // 2.判断展开列表表项是否可以读取二维码--》生成二维码
                            {
                                // The stay id is sent under the key patientInhospitalInfoId.
                                Map<String, String> params = new HashMap<>();
                                params.put("patientInhospitalInfoId", String.valueOf(vo.getPatientInhospitalId()));
                                //用于展示二维码

                                HttpUtil.sendGetRequest(activity, GET_IS_TO_QRCODE, params, false,
                                        new HttpStringCallback<String>() {
                                            @Override
                                            public void onFailed(HttpException e, String s) {
                                                // A failed request still opens the detail page, so a
                                                // network error never leaves the tap without effect.
                                                Bundle bundle = new Bundle();
                                                // The whole list is put in the bundle through a
                                                // cast, so the list given to the constructor must be
                                                // Serializable or this throws.
                                                bundle.putSerializable("data", (Serializable) data);
                                                bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);
                                            }

                                            @Override
                                            public void onSucceed(BaseResult result) {
                                                if (result.isSuccess()) {
                                                    int patientBindStatus = result.getAsJsonObject().getIntValue("patientBindStatus");
                                                    // 2.1 如果需要展示二维码 跳转到 二维码页面
                                                    if (patientBindStatus == 2) {
                                                        // Docked patients go to the newer QR page with the
                                                        // stay id under two keys, and the others to the
                                                        // older page with inHsptInfoId only.
                                                        if (vo.isSystemDockingFlag()) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putSerializable("data", (Serializable) data);
                                                            bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                            bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
                                                            TransitionUtil.startActivity(activity, ShowQrCodeActivityNew.class, bundle);
                                                        } else {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
                                                            TransitionUtil.startActivity(activity, ShowQrCodeActivity.class, bundle);
                                                        }

                                                    }
                                                    // 2.2 不用展示二维码
                                                    else {

                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("data", (Serializable) data);
                                                        bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                        TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);
                                                    }
                                                } else {
                                                    // A response that reports failure is handled like a
                                                    // network failure and opens the detail page.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("data", (Serializable) data);
                                                    bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                    TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });

                // 确认出院后 弹框帮忙随访吗？是 跳转随防搜索页面 否 关闭弹框


                viewHolder.llConfirmOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AliyunLogUtil.sendBrowseActionInAdapter(currentId1);
                        // The loading dialog opened here is dismissed in both callbacks, before
                        // any other reaction to the result.
                        activity.showLoading2("");
                        Map<String, String> params = new HashMap<>();
                        // The discharge POST carries the stay id, the date fixed at construction
                        // and the cached user id as nurseId.
                        params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
                        params.put("date", currentDayStr);//系统当前日期
                        params.put("nurseId", CommonCacheUtil.getUserId());
                        HttpUtil.sendPostRequest(activity, OUT_PATIENT_URL, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException e, String s) {
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                activity.dismissProgressDialog();
                                if (result.isSuccess()) {

                                    // The row is cleared first, so lastOutPatientName already
                                    // holds the discharged patient's name when the follow-up page
                                    // is opened later.
                                    updatePatient(vo.getPatientInhospitalId());

                                    // Without follow-up permission the discharge ends here after
                                    // the list refresh, and no dialog appears.
                                    if (CommonCacheUtil.getUserInfo().isCanFollowUp()) {
                                        // The third argument of setDisplayMsg is false; its
                                        // meaning depends on AlertDialog.
                                        final AlertDialog alertDialog = new AlertDialog(activity).
                                                setDisplayMsg("患者出院成功！", "是否为该患者添加随访？", false);
                                        alertDialog.getTvTitle().setTextColor(activity.getResources().getColor(R.color.blue_text));
                                        alertDialog.setNegative("否", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alertDialog.dismiss();
                                                // The negative and positive choices each send their
                                                // own tracking id after closing the dialog.
                                                AliyunLogUtil.sendBrowseActionInAdapter("101020101");
                                            }
                                        });
                                        alertDialog.setPositive("随访", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alertDialog.dismiss();
                                                AliyunLogUtil.sendBrowseActionInAdapter("101020102");
                                                // A second loading dialog covers the follow-up GET;
                                                // on failure the server message is shown as a toast.
                                                activity.showLoading2("");
                                                Map<String, String> params = new HashMap<>();
                                                params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
                                                HttpUtil.sendGetRequest(activity, URL, params, false, new HttpStringCallback<String>() {
                                                    @Override
                                                    public void onFailed(HttpException e, String s) {
                                                        activity.dismissProgressDialog();
                                                        activity.showToast(s);
                                                    }

                                                    @Override
                                                    public void onSucceed(BaseResult result) {
                                                        activity.dismissProgressDialog();
                                                        if (result.isSuccess()) {

                                                            // The cast requires the hosting activity to be an
                                                            // InpatientAreaActivity; otherwise a
                                                            // ClassCastException is thrown here.
                                                            InpatientAreaActivity iActivity = (InpatientAreaActivity) activity;
                                                            long wardId = iActivity.getCurrentWardId();

                                                            // The follow-up page receives the stay id, the name
                                                            // saved by updatePatient and pushType "1".
                                                            Bundle bundle = new Bundle();
                                                            bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                            bundle.putString("name", lastOutPatientName);
                                                            bundle.putString("pushType", "1");
                                                            TransitionUtil.startActivity(activity, FollowSurveyChooseActivity.class, bundle);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                } else {
                                    // An unsuccessful discharge leaves the row unchanged and only
                                    // shows the server's error message.
                                    activity.showToast(result.getErrMsg());
                                }
                            }
                        });
                    }

                });

                // The date and weekday labels on the confirm bar are only written when not in edit
                // mode.
                viewHolder.tvDay.setText(currentDayStr);
                viewHolder.tvDayOfWeek.setText(dayOfWeekStr);
            }
            // 编辑模式：点击切换选中状态，空床不能被选择
            else {

                // Edit mode closes every confirm bar (setEditMode clears the flags), so the
                // discharge bar can't sit next to the selection shadow.
                viewHolder.llConfirmOut.setVisibility(View.GONE);

                // The shadow marks a selected row, so its visibility follows the record's selected
                // flag.
                if (vo.isSelected()) {
                    viewHolder.btnShadow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.btnShadow.setVisibility(View.GONE);
                }

                // Tapping the shadow only deselects; selecting is done through the upper layout.
                viewHolder.btnShadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data.get(i).setSelected(false);
                        notifyDataSetChanged();
                    }
                });


                viewHolder.rlUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Empty beds show a toast instead of becoming selected, so
                        // getSelectedPatients never returns an empty bed selected this way.
                        if (data.get(i).isEmpty()) {
                            activity.showToast("空床不能被选择");
                        } else {
                            // Flips the selection and redraws, which shows or hides the shadow on
                            // the next bind.
                            if (data.get(i).isSelected()) {
                                data.get(i).setSelected(false);
                            } else {
                                data.get(i).setSelected(true);
                            }
                            notifyDataSetChanged();
                        }

                    }
                });

            }
        }

        // Returns the same view that was passed in whenever it was recycled.
        return convertView;
    }

    /**
     * 设置全部item 进入编辑模式或退出编辑模式
     *
     * @param in true 进入
     */

    public void setEditMode(boolean in) {
        // Leaving edit mode also clears every selection; entering it closes every confirm bar.
        // With a null or empty list nothing changes and no refresh is triggered.
        if (!BaseUtil.isEmpty(data)) {
            // The flags are set on the records, not the views, so every row picks up the mode on
            // its next bind after the refresh.
            for (PatientInhospitalInfoVO vo : data) {
                vo.setInEditMode(in);
                if (!in) {
                    vo.setSelected(false);
                } else {
                    vo.setShowConfirmOut(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * With in true, every bar is closed and the one at position reopened: position 2 of 5 leaves
     * only row 2 open, and an out-of-range position closes all. With in false the position is
     * ignored; the list is refreshed in both cases, even when empty.
     */
    public void setSingleOutConfirm(boolean in, int position) {


        if (in) {
            for (int i = 0; i < data.size(); i++) {
                //关闭所有打开的确认按钮
                data.get(i).setShowConfirmOut(false);
                if (i == position) {
                    data.get(i).setShowConfirmOut(true);
                }
            }
        } else {
            for (PatientInhospitalInfoVO vo : data) {
                vo.setShowConfirmOut(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 获得当前选中状态的病人列表
     */
    public List<PatientInhospitalInfoVO> getSelectedPatients() {
        // Builds a new list on each call, in list order; it is empty when nothing is selected or
        // the data list is null or empty.
        List<PatientInhospitalInfoVO> selectedPatients = new ArrayList<>();
        if (!BaseUtil.isEmpty(data)) {
            for (PatientInhospitalInfoVO vo : data) {
                if (vo.isSelected()) {
                    selectedPatients.add(vo);
                }
            }
        }
        return selectedPatients;
    }


    /**
     * 看是否有展开的确认出院布局
     */
    public boolean hasShowOutLayout() {

        // Stops at the first open bar and returns false for an empty list; the row taps above rely
        // on it to decide between closing a bar and navigating.
        boolean hasOutLayout = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isShowConfirmOut()) {
                hasOutLayout = true;
                break;
            }
        }
        return hasOutLayout;
    }


    /**
     * Blanks the name of every row with this stay id, marks its bed empty and closes its confirm
     * bar, and keeps the last matched name. If no row matches, lastOutPatientName keeps its
     * previous value.
     */
    private void updatePatient(long patientInHospitalId) {
        for (PatientInhospitalInfoVO vo : data) {
            // Every record with this stay id is changed, so if several match, the name kept is the
            // one that comes last in the list.
            if (vo.getPatientInhospitalId() == patientInHospitalId) {
                lastOutPatientName = vo.getName();
                vo.setName("");
                vo.setIsEmpty(true);
                vo.setShowConfirmOut(false);
            }
        }
        // The refresh runs even when no record matched.
        notifyDataSetChanged();
    }


    /**
     * Caches the views of one row; a single instance is stored as the row's tag and reused
     * whenever that view is recycled.
     */
    class ViewHolder {
        RelativeLayout rlUpLayout;

        LinearLayout llLeftPatientInfo;
        LinearLayout llNoEmpty;

        TextView tvEmptyFlag;


        BedNumView2 tvBedNumber;
        TextView tvPatientName;
        TextView tvPatientNumber;

        /**
         * The ids in these annotations are the same constants the click handlers pass to
         * sendBrowseActionInAdapter.
         */
        @ActionLog(currentId = currentId0)
        UIWireFrameBtn btnOutHospital;

        Button btnShadow;

        @ActionLog(currentId = currentId1)
        LinearLayout llConfirmOut;

        TextView tvDay;
        TextView tvDayOfWeek;


        TextView tvDayNumber;

        TextView tvPushCount;

        TextView tvNoReadCount;

        View viewPushSplit;

        TextView tvDoubt;
    }


}
