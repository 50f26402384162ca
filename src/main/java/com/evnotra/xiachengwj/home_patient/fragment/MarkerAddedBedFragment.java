/*
 * Fragment whose initData sends a GET request to listByNurse for the in-hospital patients tied to
 * the logged-in nurse, and shows a toast if the request fails. initView inflates the layout and
 * captures the host activity, and getData relies on that activity, so initView must run before
 * initData.
 */
package com.evnotra.xiachengwj.home_patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已分病人界面
 */
public class MarkerAddedBedFragment extends BaseFragment {
    /**
     * Full endpoint URL, built by appending the path to the shared request prefix from Constants.
     */
    private String GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/listByNurse";
    private View rootView;
    private BaseActivity activity;
    private ArrayList<PatientInhospitalInfoVO> infos;

    @Override
    public View initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_marker_added_bed, null);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        activity = (BaseActivity) getActivity();
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // The cached user id is sent as the nurseId query parameter, converted to its string form.
        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
        HttpUtil.sendGetRequest(activity, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
            }

            @Override
            public void onFailed(HttpException ex, String errMsg) {
                activity.showToast("数据获取异常");
            }
        });
    }
}
