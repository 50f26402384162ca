/*
 * Shows the logged-in nurse's profile screen. setUpUI inflates the layout, starts a GET for the
 * nurse's details keyed by the cached user id, and binds the header, name, department, position,
 * patient count, flower count and skill views. On a successful result the response is mapped to
 * NurseInfoVo and each non-empty field is written into its view, with the name also used as the
 * screen title. A rejected result shows its error text as a toast, and a failed request only
 * closes the loading dialog.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.NurseInfoVo;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 护理人员个人中心
 */
@Route(path = "/nurse/personal_center/activity/NurseMainActivity")
public class NurseMainActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView userHead;
    private TextView tvDepartment;
    private TextView tvPatientCount;
    private TextView tvBloomCount;
    private TextView tvSkill;

    private TextView tvNurseName;
    private TextView tvPosition;

    /**
     * Nurse detail endpoint built on the shared request prefix; the GET sends the nurse id as its
     * only parameter.
     */
    private String GET_NURSE_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nursing/nurseDetail";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.nurse_main, null);
        setContentView(view);
        // initData runs before initViews assigns the view fields, and the success callback writes
        // to those fields, so they must be bound by the time the response is handled.
        initData();
        initViews();
    }

    private void initViews() {
        userHead = (RoundImageView) findViewById(R.id.user_head);
        tvNurseName = (TextView) findViewById(R.id.tv_nurse_name);
        tvDepartment = (TextView) findViewById(R.id.tv_department);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvPatientCount = (TextView) findViewById(R.id.tv_patient_count);
        tvBloomCount = (TextView) findViewById(R.id.tv_bloom_count);
        tvSkill = (TextView) findViewById(R.id.tv_skill);
    }

    private void initData() {
        // The loading dialog opened here is closed first thing in both callbacks, so it is
        // dismissed whether the request fails or succeeds.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_NURSE_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    NurseInfoVo nurseInfo = result.toObject(NurseInfoVo.class);
                    // Each field is written only when non-empty, so blank values leave the view as
                    // the layout defines it; the avatar URL is the image prefix followed by the
                    // file id.
                    if (!BaseUtil.isEmpty(nurseInfo.getAvatarFileId())) {
                        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + nurseInfo.getAvatarFileId(),
                                userHead);
                    }
                    if (!BaseUtil.isEmpty(nurseInfo.getName())) {
                        tvNurseName.setText(nurseInfo.getName());
                        setTitle(nurseInfo.getName());
                    }
                    if (!BaseUtil.isEmpty(nurseInfo.getDept().getName())) {
                        tvDepartment.setText(nurseInfo.getDept().getName());
                    }
                    if (!BaseUtil.isEmpty(nurseInfo.getTitle())) {
                        tvPosition.setText(nurseInfo.getTitle());
                    }
                    if (!BaseUtil.isEmpty(nurseInfo.getPatientTotal())) {
                        tvPatientCount.setText(nurseInfo.getPatientTotal());
                    }
                    if (!BaseUtil.isEmpty(nurseInfo.getFlowerCount())) {
                        tvBloomCount.setText(nurseInfo.getFlowerCount());
                    }
                    if (!BaseUtil.isEmpty(nurseInfo.getSkill())) {
                        tvSkill.setText(nurseInfo.getSkill());
                    }
                } else {
                    // Server-side rejection: the result's own message is shown and no view is
                    // changed.
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click routed here is ignored.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
