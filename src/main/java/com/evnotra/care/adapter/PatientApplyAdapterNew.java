/*
 * Lists patients waiting to be admitted, showing bed, name and record number, and handles the
 * confirm button on each row. A click logs a browse action and stops with a warning if the
 * activity's is3175 check holds. Otherwise, in push mode it opens ConfirmHsptPushActivity for a
 * result with the row's item; without push mode it posts the admission to the server itself. On
 * success the item is removed, the activity's waiting count is updated or hidden, and delayed
 * handler messages broadcast "IN_PATIENT_RELOAD_MINE" so the my-patients screen reloads, with the
 * activity finishing once the list is empty.
 */
package com.evnotra.care.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.ConfirmHsptPushActivity;
import com.evnotra.care.activity.PatientApplyActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待接患者列表
 */
public class PatientApplyAdapterNew extends BaseAdapter {
    private PatientApplyActivity activity;
    private List<PatientInhospitalInfoVO> data = new ArrayList<>();
    /**
     * Action code sent to the browse log on every confirm click.
     */
    private static final String currentId1 = "1020101";

    /**
     * Obtained from the activity in the constructor; both handler messages send through it.
     */
    private LocalBroadcastManager manager;
    /**
     * Admission endpoint, built from the configured request prefix when the adapter is created.
     */
    private String MAKE_PATIENT_IN_HOSPITAL = StaticHolder.getSupport()
            .getHttpRequestPrefix() + "/care-nurse/patient/inhospital/inHospital";
    /**
     * True confirms on a separate screen; false posts the admission from this adapter.
     */
    private boolean isPush;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * adapter. Message 100 broadcasts the reload and finishes the activity, while 200 only
     * broadcasts the reload.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // 发送接待患者成功的广播到我的患者页面
                    Intent intent = new Intent();
                    intent.setAction("IN_PATIENT_RELOAD_MINE");
                    manager.sendBroadcast(intent);

                    activity.finish();
                    break;
                case 200:// 刷新我的患者
                    intent = new Intent();
                    intent.setAction("IN_PATIENT_RELOAD_MINE");
                    manager.sendBroadcast(intent);
                    break;
            }
        }
    };

    public PatientApplyAdapterNew(PatientApplyActivity activity,
                                  List<PatientInhospitalInfoVO> data, boolean isPush) {
        this.activity = activity;
        manager = LocalBroadcastManager.getInstance(activity);
        // The list is kept by reference, so removals here also change the caller's list, and
        // getData returns this same list.
        this.data = data;
        this.isPush = isPush;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int i) {
        return data.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        final PatientInhospitalInfoVO vo = data.get(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(
                    R.layout.item_patient_apply_new, null);
            holder = new ViewHolder();
            holder.tvBedNumber = (TextView) view.findViewById(R.id.tv_bed_number);
            holder.tvPatientName = (TextView) view.findViewById(R.id.tv_patient_name);
            holder.tvPatientNumber = (TextView) view.findViewById(R.id.tv_patient_number);
            holder.tvConfirmIn = (TextView) view.findViewById(R.id.tv_confirm_in);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // The bed label is the bed name followed by 床.
        holder.tvBedNumber.setText(vo.getBedName() + "床");
        holder.tvPatientName.setText(vo.getName());
        holder.tvPatientNumber.setText(vo.getMedicalRecordNumber());

        // The listener captures this row's item; the success callback later removes that item.
        holder.tvConfirmIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliyunLogUtil.sendBrowseActionInAdapter(PatientApplyAdapterNew.currentId1);
                // A blocked click returns before any request is sent or any screen is opened.
                if (activity.is3175()) {
                    activity.show3175Warn();
                    return;
                }
                if (isPush) {
                    Intent intent = new Intent(activity, ConfirmHsptPushActivity.class);
                    intent.putExtra("vo", vo);
                    // Request code 100; the activity handles what the confirmation screen returns.
                    activity.startActivityForResult(intent, 100);
                } else {
                    Map<String, String> params = new HashMap<>();
                    // The inpatient id is sent as its decimal string, and the nurse id is the
                    // cached user id.
                    params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
                    params.put("nurseId", CommonCacheUtil.getUserId());
                    HttpUtil.sendPostRequest(activity, MAKE_PATIENT_IN_HOSPITAL, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException e, String msg) {
                            activity.showToast(msg);
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            if (result.isSuccess()) {
                                activity.showToast("入院成功");

                                // Removal goes by the captured item, so it does not depend on the
                                // row's position at response time.
                                data.remove(vo);
                                // 入院成功后，若数据集中还有数据，则刷新待接列表、更新待接数量，否则跳转我的患者
                                if (data.size() > 0) {
                                    // The count shows what is left, so confirming one of three
                                    // patients shows 2.
                                    activity.getTvPatientApplyNumber().setText(data.size() + "");
                                    activity.getTvPatientApplyNumber().setVisibility(View.VISIBLE);
                                    // Two reload broadcasts follow the success, one at 1 s and one
                                    // at 4 s.
                                    handler.sendEmptyMessageDelayed(200, 1000);
                                    handler.sendEmptyMessageDelayed(200, 4000);
                                } else {
                                    activity.getTvPatientApplyNumber().setVisibility(View.GONE);
                                    // With nothing left, message 100 at 1 s broadcasts and
                                    // finishes the activity, and the message at 4 s still
                                    // broadcasts once more.
                                    handler.sendEmptyMessageDelayed(100, 1000);
                                    handler.sendEmptyMessageDelayed(200, 4000);
                                }
                                // Redraws so the removed row disappears from the list.
                                notifyDataSetChanged();
                            } else {
                                activity.showToast(result.getErrMsg());
                            }
                        }
                    });
                }

            }
        });
        return view;
    }

    /**
     * 获得全部待接患者的住院id，以逗号分割
     */
    public String getPatientInHospitalIds() {
        // Joiner appends into this empty builder, so ids [12, 34] give "12,34" and an empty list
        // gives "".
        StringBuilder sb = new StringBuilder();
        List<Long> patientInHospitalIds = new ArrayList<>();
        for (PatientInhospitalInfoVO vo : data) {
            patientInHospitalIds.add(vo.getPatientInhospitalId());
        }
        return Joiner.on(",").appendTo(sb, patientInHospitalIds).toString();
    }

    public List<PatientInhospitalInfoVO> getData() {
        return data;
    }

    class ViewHolder {
        TextView tvBedNumber;
        TextView tvPatientName;
        TextView tvPatientNumber;
        TextView tvConfirmIn;
    }
}
