/*
 * Shows the QR code for one hospital stay and checks whether the patient has bound to it. On start
 * it reads a stay id, a patient list and a patient id from the extras, then loads the stay's bed
 * number, patient name and QR image from the baseCodeInfo endpoint. The refresh link calls the
 * same endpoint again. Once the reported bind status is 1, it opens PatientInDetailActivity with
 * the list and patient id and closes itself. Request failures and unsuccessful results appear as
 * toasts.
 */
package com.evnotra.care.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.interact.vo.care.QrCodeInfoForAddPatientVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.care.R;
import com.evnotra.nurse.utils.StaticHolder;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院患者扫码绑定的二维码界面
 */
public class ShowQrCodeDockingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvRefresh;
    private ImageView ivQr;
    /**
     * Id of the hospital stay and the only value sent to the server, as patientInhospitalInfoId;
     * it is 0 when the extra is absent.
     */
    private long inHsptInfoId;
    private List<PatientInhospitalInfoVO> datafrom;
    /**
     * Only passed on to the detail screen; nothing on this screen reads it.
     */
    private long patientInhospitalId;
    /**
     * Built when the activity object is created, so StaticHolder's support object must already be
     * set up by then; both requests use this one endpoint.
     */
    private final String GET_PATIENT_INFO = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/baseCodeInfo";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_show_qr_code_new, null);
        setContentView(view);


        // Runs before getData so that ivQr already exists when the response callback loads the
        // image into it.
        initView();

        inHsptInfoId = getBundle().getLong("inHsptInfoId", 0);
        // The list is passed on to the detail screen unchanged; a missing or empty list becomes a
        // new empty list so it is never null when passed on.
        datafrom = (List<PatientInhospitalInfoVO>) getBundle().getSerializable("data");
        if (BaseUtil.isEmpty(datafrom)) {
            datafrom = new ArrayList<>();
        }
        // With no default given, a missing key reads as 0.
        patientInhospitalId = getBundle().getLong("patientInhospitalId");
        getData();
    }

    private void initView() {
        tvRefresh = findViewById(R.id.tv_refresh);
        ivQr = findViewById(R.id.iv_qrcode);
        tvRefresh.setOnClickListener(this);
    }

    private void getData() {
        // Both callbacks below dismiss this dialog, so it closes whether the request fails or
        // succeeds.
        showLoading("");

        Map<String, String> params = new HashMap<>();
        params.put("patientInhospitalInfoId", String.valueOf(inHsptInfoId));

        HttpUtil.sendGetRequest(this, GET_PATIENT_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToastLong(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    // The same response serves both requests, but here only the bed number, name
                    // and image address are used; for bed 12 the title becomes "12床" followed by
                    // two spaces and the patient's name.
                    QrCodeInfoForAddPatientVO vo = result.toObject(QrCodeInfoForAddPatientVO.class);//json请求信息解析
                    // The title is taken from the fetched data, so it stays blank until the
                    // request succeeds.
                    setTitle(vo.getBedNum() + "床" + "  " + vo.getPatientName());
                    // The same drawable is used while loading and on error, so a missing or broken
                    // QR address looks the same as one that is still loading.
                    Glide.with(ShowQrCodeDockingActivity.this).load(vo.getCodeAddress()).placeholder(R.drawable.empty_render_07).error(R.drawable.empty_render_07).into(ivQr);

                } else {
                    showToastLong(result.getErrMsg());
                }
            }
        });
    }

    //检查患者是否已扫码绑定，已绑定则进入患者详情
    private void getDataRenew() {
        // No loading dialog is shown here, so repeated refresh taps can send overlapping requests.
        Map<String, String> params = new HashMap<>();
        // Asks the same endpoint as getData, but only the bind status of the answer is used here.
        params.put("patientInhospitalInfoId", String.valueOf(inHsptInfoId));

        HttpUtil.sendGetRequest(this, GET_PATIENT_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToastLong(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {

                if (result.isSuccess()) {
                    QrCodeInfoForAddPatientVO vo = result.toObject(QrCodeInfoForAddPatientVO.class);//json请求信息解析
                    // A bind status of 1 means bound; any other value keeps the user on the QR
                    // screen.
                    if (vo.getPatientBindStatus() == 1) {
                        Bundle bundle = new Bundle();
                        // The list is either the deserialized extra or a new ArrayList, so the
                        // cast to Serializable holds.
                        bundle.putSerializable("data", (Serializable) datafrom);
                        bundle.putLong("patientInhospitalId", patientInhospitalId);
                        TransitionUtil.startActivity(ShowQrCodeDockingActivity.this, PatientInDetailActivity.class, bundle);
                        // This screen is finished after opening the detail screen, so going back
                        // from details skips the QR code.
                        finish();
                    } else {
                        // Shown after every refresh until the server reports the patient as bound.
                        showToast("患者尚未扫码绑定");

                    }

                } else {
                    showToastLong(result.getErrMsg());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                // Each tap sends a fresh status request.
                getDataRenew();

                break;

        }
    }
}
