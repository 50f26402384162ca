/*
 * Shows a ward's beds as list blocks, one per PatientInhospitalInfoVO, and handles discharging
 * patients from them. getView binds each row in one of three ways: an empty bed that opens the
 * add-patient screen, an occupied bed in normal mode with a discharge button and a one-row confirm
 * panel, or an occupied bed in edit mode where taps toggle selection. State lives on the shared VO
 * objects (showConfirmOut, inEditMode, selected), so every click changes those flags and then
 * calls notifyDataSetChanged to rebind. The discharge request, the bed-status request and the
 * follow-up rule request run through HttpUtil callbacks that switch screens with TransitionUtil.
 */
package com.evnotra.care.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.AddPatientActivity;
import com.evnotra.care.activity.FollowSurveyChooseActivity;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.activity.PatientInDetailActivity;
import com.evnotra.care.activity.ShowQrCodeActivity;
import com.evnotra.care.activity.ShowQrCodeDockingActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.BedNumView2;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that keeps the caller's patient list and writes row UI state back into its items rather
 * than into the views.
 */
public class MinePatientBlockAdapter extends BaseAdapter {

    /**
     * Status endpoint queried when an occupied block is tapped; its patientBindStatus decides
     * between a QR-code screen and the patient detail screen.
     */
    private final String GET_IS_TO_QRCODE = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/inorout/status";
    private static final String currentId0 = "10102";//出院按钮的统计id
    private static final String currentId1 = "1010201";//确认出院的统计id

    private BaseActivity activity;
    private List<PatientInhospitalInfoVO> data = new ArrayList<>();
    /**
     * Scratch reference reassigned on every bind to the day-badge background of the row being
     * bound; it holds no state between rows.
     */
    private GradientDrawable gdTvMsgType;
    /**
     * Set once in the constructor and reused for every row's confirm panel and as the date sent
     * with the discharge request.
     */
    private String currentDayStr = "";//当前日期
    /**
     * Starts as a single space, so the weekday label is appended after it, for example " 周三".
     */
    private String dayOfWeekStr = " ";
    /**
     * Filled by updatePatient just before the name is cleared, so the follow-up screen can still
     * be given the discharged patient's name.
     */
    private String lastOutPatientName = "";
    private String OUT_PATIENT_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/outHospital";//病人出院
    private String URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/followup/getRulerRecords";//获取随访规则记录
    private LocalBroadcastManager manager;//本地广播

    /**
     * The list reference is stored as is, so this adapter and the caller share one list and any
     * change to it shows after the next notifyDataSetChanged; a null list leaves the empty list
     * from the field initialiser.
     */
    public MinePatientBlockAdapter(BaseActivity activity, List<PatientInhospitalInfoVO> data) {
        this.activity = activity;
        manager = LocalBroadcastManager.getInstance(activity);
        if (data != null) {
            this.data = data;
        }
        currentDayStr = DateUtil.formatDate(null, new Date());//当前日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday; for a Wednesday w is 4
        // and dayOfWeekStr becomes " 周三".
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        switch (w) {
            case 1:
                dayOfWeekStr += "周日";
                break;
            case 2:
                dayOfWeekStr += "周一";
                break;
            case 3:
                dayOfWeekStr += "周二";
                break;
            case 4:
                dayOfWeekStr += "周三";
                break;
            case 5:
                dayOfWeekStr += "周四";
                break;
            case 6:
                dayOfWeekStr += "周五";
                break;
            case 7:
                dayOfWeekStr += "周六";
                break;
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Final so the click listeners below can use it; the position i and the VO are captured
        // the same way.
        final ViewHolder holder;
        final PatientInhospitalInfoVO vo = data.get(i);
        // A new row is inflated only when no recycled view is passed in; a recycled row's
        // ViewHolder is taken from its tag, so every visibility and listener below must be set
        // again on each bind.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_block_minepatient, null);
            holder = new ViewHolder();
            holder.llUpLayout = (LinearLayout) view.findViewById(R.id.ll_up_layout);
            holder.llNoBlockEmpty = (LinearLayout) view.findViewById(R.id.ll_no_block_empty);
            holder.llBlockEmpty = (LinearLayout) view.findViewById(R.id.ll_block_empty);
            holder.tvBedNumber = (BedNumView2) view.findViewById(R.id.tv_bed_number);
            holder.tvPatientName = (TextView) view.findViewById(R.id.tv_patient_name);
            holder.tvDayNumber = (TextView) view.findViewById(R.id.tv_day_number);
            holder.tvPatientNumber = (TextView) view.findViewById(R.id.tv_patient_number);
            holder.btnOutHspt = (Button) view.findViewById(R.id.btn_out_hspt);
            holder.btnShadow = (Button) view.findViewById(R.id.btn_shadow);
            holder.llConfirmOut = (LinearLayout) view.findViewById(R.id.ll_confirm_out);
            holder.tvDay = (TextView) view.findViewById(R.id.tv_day);
            holder.tvDayOfWeek = (TextView) view.findViewById(R.id.tv_day_of_week);
            holder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        // Empty-bed branch: only the bed number and the empty layout are shown, and the shadow,
        // the check mark and the confirm panel are hidden so a recycled occupied row leaves none
        // of them behind.
        if (vo.isEmpty()) {
            holder.llNoBlockEmpty.setVisibility(View.GONE);
            holder.llBlockEmpty.setVisibility(View.VISIBLE);
            holder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));
            holder.tvBedNumber.setmShader2(1);//空白床1
            holder.tvBedNumber.setSweepAngle(0);
            holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));//空白床文字的颜色
            holder.btnShadow.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.GONE);
            holder.llConfirmOut.setVisibility(View.GONE);
            holder.llUpLayout.setOnClickListener(new View.OnClickListener() {//点击空白床位
                @Override
                public void onClick(View view) {
                    // A tap on an empty bed first closes any confirm panel open on another row.
                    setSingleOutConfirm(false, 0);
                    // Reads the list again at click time rather than using the captured vo, so a
                    // row that became occupied after binding does not open the add screen.
                    if (data.get(i).isEmpty()) {//空床位点击添加病人
                        Bundle bundle = new Bundle();
                        bundle.putLong("bedId", data.get(i).getBedId());
                        TransitionUtil.startActivity(activity, AddPatientActivity.class, bundle);//跳转到添加病人页面
                    }
                }
            });
        }
        else {
            holder.llBlockEmpty.setVisibility(View.GONE);
            holder.llNoBlockEmpty.setVisibility(View.VISIBLE);
            holder.tvPatientName.setText(vo.getName());
            holder.llConfirmOut.setVisibility(View.GONE);
            // mutate() gives this view its own copy of the background drawable, so recolouring the
            // badge does not change the badges of other rows that share the same drawable.
            gdTvMsgType = (GradientDrawable) holder.tvDayNumber.getBackground().mutate();
            // Day 1 gets the first colour and any other day the second; for day 3 the badge shows
            // "3天" in the second colour.
            if (vo.getInhospitalDay() == 1)//住院的第一天，则小块显示绿色
                gdTvMsgType.setColor(Color.parseColor("#0ACD9F"));
            else
                gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
            holder.tvDayNumber.setText(Html.fromHtml("<big>" + vo.getInhospitalDay() + "</big>" + "天"));
            // An unbound patient (bind status "0") overrides both the colour and the day text set
            // just above.
            if ("0".equals(vo.getPatientBindStatus())) {//待绑定
                gdTvMsgType = (GradientDrawable) holder.tvDayNumber.getBackground().mutate();
                gdTvMsgType.setColor(Color.parseColor("#89FF8C40"));
                holder.tvDayNumber.setText("待绑定");
            }

            // The discharge button is hidden for docked patients; otherwise it shows only when
            // outHospitalButtonShowFlag is not 2 and the patient is bound.
            if (vo.isSystemDockingFlag())//对接后不显示出院按钮
                holder.btnOutHspt.setVisibility(View.GONE);
            else {
                if ((vo.getOutHospitalButtonShowFlag() != 2) && !("0".equals(vo.getPatientBindStatus())))//待绑定的情况下去掉出院按钮
                    holder.btnOutHspt.setVisibility(View.VISIBLE);
                else
                    holder.btnOutHspt.setVisibility(View.GONE);
            }

            // Without a record number the field is cleared.
            if (vo.getMedicalRecordNumber() != null)
                holder.tvPatientNumber.setText(vo.getMedicalRecordNumber());
            else
                holder.tvPatientNumber.setText("");
            holder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName() + "</big>"));
            // Inorout 0 draws the bed like an empty one (shader 1, no arc, empty-bed text colour)
            // even though a patient is assigned.
            if (vo.getInorout() == 0) {
                holder.tvBedNumber.setmShader2(1);
                holder.tvBedNumber.setSweepAngle(0);
                holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.empty_bed_text_color));
            }
            else {
                // The progress arc spans progress times 360 degrees, truncated to an int; a
                // progress of 0.25 gives a 90 degree sweep.
                holder.tvBedNumber.setSweepAngle((int) (vo.getProgress() * 360));
                // Checked in order: status 2 wins, then a bound patient on day 1 or earlier, then
                // the default shader 3.
                if (vo.getInpatientStatus() == 2) //异常
                {
                    holder.tvBedNumber.setmShader2(2);
                    holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.haveProblem_bed_color));
                }
                else if (vo.getInhospitalDay() <= 1 && !("0".equals(vo.getPatientBindStatus()))) //正常 新录入
                {
                    holder.tvBedNumber.setmShader2(1);
                    holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.newPatient_bed_color));
                }
                else {
                    holder.tvBedNumber.setmShader2(3);//正常 不是新录入
                    holder.tvBedNumber.setTextColor(activity.getResources().getColor(R.color.gray1a));
                }
            }

            //------------------------------------启动出院状态----------------------------------------------------
            if (!vo.isInEditMode()) {//非启动出院状态
                // Only the row flagged by setSingleOutConfirm shows the confirm panel, because
                // that method clears the flag on every other row.
                if (vo.isShowConfirmOut()) {//点击出院按钮
                    holder.llConfirmOut.setVisibility(View.VISIBLE);
                } else holder.llConfirmOut.setVisibility(View.GONE);
                holder.btnShadow.setVisibility(View.GONE);
                holder.btnOutHspt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the activity's is3175 check holds, the warning is shown instead of
                        // opening the confirm panel and nothing is logged.
                        if (activity.is3175())//3175显示提示
                            activity.show3175Warn();
                        else {
                            AliyunLogUtil.sendBrowseActionInAdapter(currentId0);//统计
                            // Opens this row's confirm panel and closes any other one.
                            setSingleOutConfirm(true, i);
                        }
                    }
                });
                // A tap on the block body first closes an open confirm panel anywhere in the list;
                // only when none is open does it query the bed status and leave this screen.
                holder.llUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (vo.isEmpty())
                            setSingleOutConfirm(false, 0);
                        else {
                            if (hasShowOutLayout())//当前有的床位显示出院布局，收回
                                setSingleOutConfirm(false, 0);
                            else {
                                Map<String, String> params = new HashMap<>();
                                params.put("patientInhospitalInfoId", String.valueOf(vo.getPatientInhospitalId()));
                                HttpUtil.sendGetRequest(activity, GET_IS_TO_QRCODE, params, false, new HttpStringCallback<String>() {
                                    @Override
                                    public void onFailed(HttpException error, String msg) {
                                        Bundle bundle = new Bundle();
                                        // The detail screen receives the whole shared list, cast
                                        // to Serializable, together with the tapped patient's id.
                                        bundle.putSerializable("data", (Serializable) data);
                                        bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                        TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);
                                    }

                                    @Override
                                    public void onSucceed(BaseResult result) {
                                        if (result.isSuccess()) {
                                            int patientBindStatus = result.getAsJsonObject().getIntValue("patientBindStatus");
                                            // Status 2 goes to a QR-code screen: the docking
                                            // version also gets the list and the id under both
                                            // keys, the plain version only inHsptInfoId; any other
                                            // status or a failed result goes to patient details.
                                            if (patientBindStatus == 2) {
                                                if (vo.isSystemDockingFlag()) {//显示二维码，是对接患者
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("data", (Serializable) data);
                                                    bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                    bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
                                                    TransitionUtil.startActivity(activity, ShowQrCodeDockingActivity.class, bundle);
                                                } else {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putLong("inHsptInfoId", vo.getPatientInhospitalId());
                                                    TransitionUtil.startActivity(activity, ShowQrCodeActivity.class, bundle);
                                                }
                                            }
                                            else {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("data", (Serializable) data);
                                                bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);//不显示二维码的情况下，跳转到患者详情
                                            }
                                        }
                                        else {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("data", (Serializable) data);
                                            bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                            TransitionUtil.startActivity(activity, PatientInDetailActivity.class, bundle);//不显示二维码的情况下，跳转到患者详情
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                holder.llConfirmOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AliyunLogUtil.sendBrowseActionInAdapter(currentId1);//统计
                        activity.showLoading2("");
                        Map<String, String> params = new HashMap<>();
                        params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
                        params.put("date", currentDayStr);
                        params.put("nurseId", CommonCacheUtil.getUserId());
                        HttpUtil.sendPostRequest(activity, OUT_PATIENT_URL, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException error, String msg) {
                                // A failed request only closes the loading dialog, so the row
                                // keeps its open confirm panel.
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                activity.dismissProgressDialog();
                                if (result.isSuccess()) {
                                    // Must run before the dialog is built: it stores the patient's
                                    // name in lastOutPatientName and marks the bed empty, which
                                    // the follow-up screen below relies on.
                                    updatePatient(vo.getPatientInhospitalId());//出院成功后根据patientInhospitalId置空该床位  刷新
                                    // The follow-up prompt appears only when the cached user info
                                    // allows follow-up; otherwise a discharge ends once the bed is
                                    // cleared.
                                    if (CommonCacheUtil.getUserInfo().isCanFollowUp()) {//护士具有随访权限，出院成功提示随访
                                        final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("患者出院成功！", "是否为该患者添加随访？", false);
                                        alertDialog.getTvTitle().setTextColor(activity.getResources().getColor(R.color.blue_text));
                                        alertDialog.setNegative("否", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alertDialog.dismiss();
                                                AliyunLogUtil.sendBrowseActionInAdapter("101020101");//统计
                                            }
                                        });
                                        // Choosing follow-up fetches the follow-up rule records
                                        // first and opens FollowSurveyChooseActivity only when
                                        // that result succeeds; a network failure shows the
                                        // failure message and a non-success result does nothing
                                        // more.
                                        alertDialog.setPositive("随访", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alertDialog.dismiss();
                                                AliyunLogUtil.sendBrowseActionInAdapter("101020102");//统计
                                                activity.showLoading2("");
                                                Map<String, String> params = new HashMap<>();
                                                params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
                                                HttpUtil.sendGetRequest(activity, URL, params, false, new HttpStringCallback<String>() {
                                                    @Override
                                                    public void onFailed(HttpException error, String msg) {
                                                        activity.dismissProgressDialog();
                                                        activity.showToast(msg);
                                                    }

                                                    @Override
                                                    public void onSucceed(BaseResult result) {
                                                        activity.dismissProgressDialog();
                                                        if (result.isSuccess()) {
                                                            ((InpatientAreaActivity) activity).getCurrentWardId();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
                                                            // Uses lastOutPatientName because the VO's own name
                                                            // was already cleared by updatePatient.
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
                                }
                                else {
                                    // A rejected discharge shows the server's error message and
                                    // leaves the bed as it was.
                                    activity.showToast(result.getErrMsg());
                                }
                            }
                        });
                    }
                });
                // The confirm panel shows the same date and weekday that are posted with the
                // discharge.
                holder.tvDay.setText(currentDayStr);
                holder.tvDayOfWeek.setText(dayOfWeekStr);
            }
            else {//启动出院
                // Edit mode: the shadow and the check mark together show whether this row is
                // selected for a batch discharge.
                if (vo.isSelected()) {
                    holder.btnShadow.setVisibility(View.VISIBLE);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.btnShadow.setVisibility(View.GONE);
                    holder.ivCheck.setVisibility(View.GONE);
                }
                // The shadow covers a selected block, so tapping it deselects that row and
                // rebinds.
                holder.btnShadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//取消选中
                        vo.setSelected(false);
                        notifyDataSetChanged();
                    }
                });
                holder.llUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//选中点击出院的病人
                        // Toggles the selection of the row at position i as it is at click time.
                        if (data.get(i).isSelected())//已经被选中设置为未选
                            data.get(i).setSelected(false);
                        else
                            data.get(i).setSelected(true);                  //未选中设置为选中
                        notifyDataSetChanged();
                    }
                });
            }
        }
        return view;
    }

    /**
     * 打开关闭编辑模式
     */
    public void setEditMode(boolean edit) {
        // Entering edit mode closes every confirm panel and leaving it clears every selection;
        // with a null or empty list nothing changes and the list is not refreshed.
        if (!BaseUtil.isEmpty(data)) {
            for (PatientInhospitalInfoVO vo : data) {
                vo.setInEditMode(edit);
                if (!edit)
                    vo.setSelected(false);
                else
                    vo.setShowConfirmOut(false);//编辑模式关闭出院确认
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 具体多少行显示出院布局
     */
    public void setSingleOutConfirm(boolean flag, int position) {
        // Enforces at most one open confirm panel: with flag true only the item at position keeps
        // it, so position 2 of 5 leaves only index 2 open; a position outside the list, or flag
        // false, closes them all.
        if (flag) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setShowConfirmOut(false);
                if (i == position)
                    data.get(i).setShowConfirmOut(true);
            }
        }
        else {
            for (PatientInhospitalInfoVO vo : data) {
                vo.setShowConfirmOut(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 返回选择的条目
     */
    public List<PatientInhospitalInfoVO> getSelectedPatients() {
        // Returns a new list on each call that holds the same VO objects as the adapter, in list
        // order; an empty or null data list gives an empty result.
        List<PatientInhospitalInfoVO> selectedPatients = new ArrayList<>();
        if (!BaseUtil.isEmpty(data)) {
            for (PatientInhospitalInfoVO vo : data) {
                if (vo.isSelected())
                    selectedPatients.add(vo);
            }
        }
        return selectedPatients;
    }

    /**
     * 得到选择的病人Id
     */
    public List<String> getSelectedPatientIds() {
        List<String> idList = new ArrayList<>();
        // Ids are turned into decimal strings in the same order as getSelectedPatients.
        for (PatientInhospitalInfoVO vo : getSelectedPatients()) {
            idList.add(String.valueOf(vo.getPatientInhospitalId()));
        }
        return idList;
    }

    /**
     * 设置某条目是否被选中
     */
    private void setSelected(int i, boolean flag) {
        data.get(i).setSelected(flag);
    }

    /**
     * Returns the live list shared with the caller, not a copy.
     */
    public List<PatientInhospitalInfoVO> getData() {
        return data;
    }

    /**
     * True as soon as any row has its confirm panel open; the loop stops at the first one.
     */
    public boolean hasShowOutLayout() {
        boolean flag = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isShowConfirmOut()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 出院成功后根据patientInhospitalId置空该床位  刷新
     */
    private void updatePatient(long patientInHospitalId) {
        // Every item with a matching id is changed; if more than one matches, lastOutPatientName
        // keeps the last one's name.
        for (PatientInhospitalInfoVO vo : data) {
            if (vo.getPatientInhospitalId() == patientInHospitalId) {
                lastOutPatientName = vo.getName();
                // The name is cleared, the bed is marked empty and its confirm layout is closed.
                vo.setName("");//病人姓名置空
                vo.setIsEmpty(true);
                vo.setShowConfirmOut(false);
            }
        }
        // Rebinding sends the cleared row through the empty-bed branch of getView.
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views so a recycled row skips findViewById; it is stored as the row view's
     * tag.
     */
    class ViewHolder {
        /**
         * Only one of these two layouts is visible at a time: llBlockEmpty for an empty bed,
         * llNoBlockEmpty for an occupied one.
         */
        LinearLayout llBlockEmpty, llNoBlockEmpty;
        LinearLayout llUpLayout;//住院状态
        BedNumView2 tvBedNumber;//床号
        TextView tvPatientName;//病人名字
        TextView tvDayNumber;//第几天
        TextView tvPatientNumber;//住院号
        Button btnOutHspt;//出院按钮
        Button btnShadow;//蒙版
        LinearLayout llConfirmOut;//确认出院布局
        TextView tvDay, tvDayOfWeek;//日期
        /**
         * Selection tick shown with the shadow in edit mode and hidden in every other state.
         */
        ImageView ivCheck;
    }

}
