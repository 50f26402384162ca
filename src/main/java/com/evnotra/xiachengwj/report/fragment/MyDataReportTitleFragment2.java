/*
 * Fetches one nurse's personal totals from the data-statistics service and shows two numbers, a
 * send count and a read count, in a title view hosted by MyDataReportActivity. The host activity
 * is captured in onCreate and supplies the loading dialog and toasts. onCreateView builds or
 * reuses the layout, binds the two text views and fires the request. The callback then either
 * writes both numbers or shows the server's error text.
 */
package com.evnotra.xiachengwj.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.fragment.BaseFragment;
import com.evnotra.xiachengwj.report.activity.MyDataReportActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ReportNursePersonalDataVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

public class MyDataReportTitleFragment2 extends BaseFragment {

    private MyDataReportActivity activity;
    private View rootView;
    private TextView tvNumberOfPush;
    private TextView tvReadingNumber;
    /**
     * The full URL is the shared statistics prefix plus a fixed path, built once per fragment
     * instance.
     */
    private String GET_PERSONAL_DATA = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getNursePersonalData";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The cast throws ClassCastException if another activity hosts this fragment. getData
        // calls through this field, so onCreate must run before onCreateView, as the fragment
        // lifecycle ensures.
        activity = (MyDataReportActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreations, but initView still runs every time.
        // The text views are looked up again and a fresh request is sent on each recreation.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_data_report_title2, null);
        }
        initView();
        return rootView;
    }

    private void initView() {
        tvNumberOfPush = (TextView) rootView.findViewById(R.id.tv_number_of_push);
        tvReadingNumber = (TextView) rootView.findViewById(R.id.tv_reading_number);
        getData();
    }

    public void getData() {
        activity.showLoadingDiag("正在加载");
        // Guava's ImmutableMap.of rejects null keys and values, so both the nurse ID and the
        // hospital ID must be non-null here, or this throws NullPointerException.
        Map<String, String> params = ImmutableMap.of("nurseId", MyDataReportActivity.NURSE_ID, "hospitalId", CommonCacheUtil.getHospitalId());
        
        HttpUtil.sendGetRequest(activity, GET_PERSONAL_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                // A non-success result leaves the previously shown numbers in place and only
                // toasts the server's error message.
                if (result.isSuccess()) {
                    ReportNursePersonalDataVO results = result.toObject(ReportNursePersonalDataVO.class);
                    
                    // Both counts are converted with String.valueOf because setText with a bare
                    // int would be read as a resource ID.
                    tvNumberOfPush.setText(String.valueOf(results.getPatientSendNum()));
                    tvReadingNumber.setText(String.valueOf(results.getPatientReadNum()));
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
