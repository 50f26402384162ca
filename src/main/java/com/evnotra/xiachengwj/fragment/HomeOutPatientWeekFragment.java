/*
 * Shows the discharged patients for the week, loaded with a POST that carries only the nurse id.
 * Every successful reply replaces the adapter with the parsed rows, and load-more is turned off.
 * Refresh, load-more and the OUT_PATIENT_RELOAD_WEEK local broadcast all call getData again, so
 * each of them reloads the whole week.
 */
package com.evnotra.xiachengwj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfo;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.activity.AlreadyOutPatientActivity;
import com.evnotra.xiachengwj.adapter.OutPatientLineAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeOutPatientWeekFragment extends HomeOutPatientBaseFragment {

    private String GET_OUT_PATINTS_BY_WEEK = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/outHospitalListByWeek";

    private String yearMonth = "";

    private LocalBroadcastManager manager;

    /**
     * A single receiver instance, so the object registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private ReloadWeekReceiver reloadWeek = new ReloadWeekReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramType = "week";
        // Relies on the activity that super.onCreate sets, so the super call stays first.
        manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(reloadWeek, new IntentFilter("OUT_PATIENT_RELOAD_WEEK"));
    }

    @Override
    public void getData() {
        // Logs every call at error level, including those from the receiver and from the list
        // gestures.
        LogUtils.e("===ReloadWeek==getData==");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        // Uses POST, while the month and all-patients tabs use GET; nurseId is the only parameter,
        // so no date range is sent.
        HttpUtil.sendPostRequest(activity, GET_OUT_PATINTS_BY_WEEK, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }

            @Override
            public void onSucceed(BaseResult result) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (result.isSuccess()) {
                    // Parsed from the whole reply with no key. There is no emptiness check here,
                    // so an empty reply replaces the old rows with an empty list.
                    data = result.toArray(PatientInhospitalInfo.class);
                    patientLineAdapter = new OutPatientLineAdapter(activity, parseData(data));
                    xListView.setAdapter(patientLineAdapter);
                    // Replaces the placeholder listener with one that passes the patient's name
                    // and in-hospital id to the detail screen.
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Header rows are counted in the position, so they are subtracted
                            // before indexing the adapter's list.
                            int headerCount = xListView.getHeaderViewsCount();
                            Bundle args = new Bundle();
                            args.putString("patientName", patientLineAdapter.getList().get(position - headerCount).getName());
                            args.putLong("patientInhospitalId", patientLineAdapter.getList().get(position - headerCount).getId());
                            TransitionUtil.startActivity(activity, AlreadyOutPatientActivity.class, args);
                        }
                    });
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Marks every row with layout type 1 in place and returns the same list; a null or empty list
     * comes back unchanged.
     */
    private List<PatientInhospitalInfo> parseData(List<PatientInhospitalInfo> inData) {
        if (!BaseUtil.isEmpty(inData)) {
            for (PatientInhospitalInfo info : inData) {
                info.setLayoutType(1);
            }
        }
        return inData;
    }

    @Override
    public void initView() {
        super.initView();
        // The week arrives in one reply, so load-more stays off.
        xListView.setPullLoadEnable(false);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = xListView.getHeaderViewsCount();
                // Opens the detail screen without arguments, and only for rows of layout type 1,
                // until a successful load installs the listener that passes patient data.
                if (patientLineAdapter.getItem(position - headerCount).getLayoutType() == 1)
                    TransitionUtil.startActivity(activity, AlreadyOutPatientActivity.class);
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                yearMonth = "";
                getData();
            }

            // Load-more repeats the full week request instead of fetching further rows.
            @Override
            public void onLoadMore() {
                getData();
            }
        });
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        manager.unregisterReceiver(reloadWeek);
    }

    /**
     * 刷新获取出院患者按周数据
     */
    class ReloadWeekReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the week's list, replacing the adapter when the reply succeeds.
            getData();
            LogUtils.e("===","===ReloadWeek====");
        }
    }
}
