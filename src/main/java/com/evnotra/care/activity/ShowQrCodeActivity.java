/*
 * Shows a QR code used to add an in-hospital patient and lets the nurse cancel that addition.
 * setUpUI reads the patient record id from the bundle and getData loads the patient's details.
 * setData then fills in name, bed and record number, the QR image and one tag per disease name.
 * The cancel button asks for confirmation before sendData posts the cancellation. The local
 * broadcast "IN_PATIENT_RELOAD_MINE", which the code comments describe as telling the nurse's own
 * list to refresh, goes out on a successful cancel and on every onStop.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.QrCodeInfoForAddPatientVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.care.R;
import com.evnotra.nurse.utils.StaticHolder;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示添加患者用的二维码，可取消添加该患者
 */
public class ShowQrCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName;
    private TextView tvInfo;
    private FlexboxLayout fblSelect;
    private ImageView ivQr;
    private Button btnCancel;

    private final String GET_PATIENT_INFO = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/baseCodeInfo";
    private final String POST_CANCEL_ADD = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/cancelAddPatient";
    /**
     * Patient in-hospital record id from the launching bundle, or 0 if the bundle has no such key.
     * Both requests send this value as patientInhospitalInfoId.
     */
    private long inHsptInfoId;
    /**
     * Parsed response of the info request. It is null until that request succeeds, and setData
     * reads it only after success.
     */
    private QrCodeInfoForAddPatientVO vo;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_show_qr_code, null);
        setContentView(view);
        setTitle("添加患者");

        initView();

        // initView runs first so the views exist before getData's callback fills them.
        inHsptInfoId = getBundle().getLong("inHsptInfoId", 0);

        getData();
    }

    private void initView() {
        tvName = findViewById(R.id.tv_name);
        tvInfo = findViewById(R.id.tv_info);
        fblSelect = findViewById(R.id.fbl_select);
        ivQr = findViewById(R.id.iv_qr);
        btnCancel = findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(this);
    }

    private void getData() {
        showLoading("");

        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalInfoId", String.valueOf(inHsptInfoId));

        HttpUtil.sendGetRequest(this, GET_PATIENT_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                // On failure only a long toast appears, and the name, info and QR views stay
                // unfilled.
                showToastLong(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    vo = result.toObject(QrCodeInfoForAddPatientVO.class);//json请求信息解析
                    setData();
                } else {
                    showToastLong(result.getErrMsg());
                }
            }
        });
    }

    private void setData() {
        tvName.setText(vo.getPatientName());
        // Builds text such as "12床  |  住院号：" followed by the record number, using whatever values
        // the response carries.
        tvInfo.setText(vo.getBedNum() + "床  |  住院号：" + vo.getMedicalRecordNumber());

        // The same drawable serves as placeholder while the QR image loads and as fallback if
        // loading fails.
        Glide.with(this).load(vo.getCodeAddress()).placeholder(R.drawable.empty_render_07).error(R.drawable.empty_render_07).into(ivQr);

        // Tags are cleared before being re-added, so calling setData again does not duplicate
        // them.
        fblSelect.removeAllViews();
        for (String diseaseName : vo.getDiseaseNames()) {
            fblSelect.addView(generateTextView(diseaseName));
        }
    }

    private LinearLayout generateTextView(String text) {
        LinearLayout linearLayout = new LinearLayout(this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);

        int paddingRight = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        final TextView tv = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.leftMargin = marginLeft;
        tvLp.rightMargin = marginLeft;
        tvLp.bottomMargin = paddingRight * 2 / 3;
        tv.setLayoutParams(tvLp);
        tv.setGravity(Gravity.CENTER);
        // The tags have no click action. Their vertical padding is a third of the horizontal
        // padding: if 15dp converts to 30px, that is 10px top and bottom.
        tv.setPadding(paddingRight, paddingRight / 3, paddingRight, paddingRight / 3);
        tv.setText(text);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(ActivityCompat.getColor(this, R.color.c4_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_follow));

        linearLayout.addView(tv);

        return linearLayout;
    }

    //取消添加该患者
    private void sendData() {
        showLoading2("");

        Map<String, String> params = new HashMap<>();
        // The cancellation names the current nurse, read from the cached user id, together with
        // the patient record.
        params.put("nurseId", CommonCacheUtil.getUserId());//护士id
        params.put("patientInhospitalInfoId", String.valueOf(inHsptInfoId));

        HttpUtil.sendPostRequest(this, POST_CANCEL_ADD, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    /**
                     * 此处进行广播，通知我的列表进行数据刷新
                     */
                    Intent broadcast = new Intent();
                    // The list refresh is broadcast before the screen closes. finish() then leads
                    // to onStop, which sends the same action again.
                    broadcast.setAction("IN_PATIENT_RELOAD_MINE");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowQrCodeActivity.this);
                    localBroadcastManager.sendBroadcast(broadcast);
                    finish();
                } else {
                    // If the server refuses the cancellation, the screen stays open and shows the
                    // server's message.
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        /**
         * 此处进行广播，通知我的列表进行数据刷新
         */
        Intent broadcast = new Intent();
        // Sent every time the activity stops, including when the user leaves without cancelling,
        // so listeners can refresh whatever happened here.
        broadcast.setAction("IN_PATIENT_RELOAD_MINE");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ShowQrCodeActivity.this);
        localBroadcastManager.sendBroadcast(broadcast);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // A new dialog is built on each click. The confirm button closes it before
                // starting the cancel request, so the progress indicator is not hidden behind it.
                final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("请确认", "确定要取消添加该患者吗？", false);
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
                        sendData();
                    }
                });

                alertDialog.show();
                break;
        }
    }
}
