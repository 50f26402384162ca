/*
 * Shows the discharged patients for the logged-in nurse as a paged list, one page per request to
 * the out-hospital list endpoint. initView wires pull-to-refresh and load-more, then makes the
 * first request. Refresh sets pageNum to 1, and load-more increments it, before calling getData.
 * Page 1 replaces the adapter; later pages are appended, and an empty page turns load-more off. A
 * local broadcast with action OUT_PATIENT_RELOAD_ALL, registered in onCreate and unregistered in
 * onDestroy, reloads from page 1.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeOutPatientAllFragment extends HomeOutPatientBaseFragment {

    private String GET_ALL_OUT_PATIENTS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/outHospitalList";

    /**
     * The 1-based page that getData requests next. When a request for a later page fails, it is
     * stepped back, so the next load-more asks for the same page again. Example: after pages 1 to
     * 3, load-more sets 4; if that fails it returns to 3, and the next load-more requests 4 again.
     */
    protected int pageNum = 1;

    protected int pageSize = 20;

    private LocalBroadcastManager manager;

    /**
     * One receiver instance, so the object unregistered in onDestroy is the same one registered in
     * onCreate.
     */
    private ReloadAllReceiver reloadAll = new ReloadAllReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramType = "all";
        // Uses the activity that super.onCreate assigns, so the super call has to run first.
        manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(reloadAll, new IntentFilter("OUT_PATIENT_RELOAD_ALL"));
    }

    @Override
    public void getData() {
        // Sends nurseId from the user cache together with the current pageNum and pageSize; the
        // callback decides whether to replace or append by checking pageNum.
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(activity, GET_ALL_OUT_PATIENTS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Both indicators are stopped because getData does not record whether a refresh or
                // a load-more started the request.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (result.isSuccess()) {
                    if (result.isSuccess()) {
                        // On the first page the rows replace the old ones, and load-more is
                        // enabled again. The click listener set in initView is swapped for one
                        // that passes the patient's name and in-hospital id.
                        if (pageNum == 1) {
                            xListView.setPullLoadEnable(true);
                            data = result.toArray(PatientInhospitalInfo.class, "result");
                            patientLineAdapter = new OutPatientLineAdapter(activity, parseData(data));
                            xListView.setAdapter(patientLineAdapter);
                            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // List positions count header rows, so the header count is
                                    // subtracted to index the adapter's list. Example: with one
                                    // header, tapping position 3 reads list index 2.
                                    int headerCount = xListView.getHeaderViewsCount();
                                    Bundle args = new Bundle();
                                    args.putString("patientName", patientLineAdapter.getList().get(position - headerCount).getName());
                                    args.putLong("patientInhospitalId", patientLineAdapter.getList().get(position - headerCount).getId());
                                    TransitionUtil.startActivity(activity, AlreadyOutPatientActivity.class, args);
                                }
                            });
                        } else {
                            List<PatientInhospitalInfo> addedData = new ArrayList<>();
                            // Rows are read from the "result" key of the response; the empty
                            // ArrayList created above is discarded.
                            addedData = result.toArray(PatientInhospitalInfo.class, "result");
                            // An empty page ends paging. pageNum keeps the empty page's number,
                            // and only a refresh turns load-more back on. Example: after 3 full
                            // pages, load-more asks for page 4, gets nothing, and stays at 4.
                            if (!BaseUtil.isEmpty(addedData)) {
                                // Appends into the list returned by the adapter's getList, then
                                // notifies the adapter so the view redraws the new rows.
                                patientLineAdapter.getList().addAll(parseData(addedData));
                                patientLineAdapter.notifyDataSetChanged();
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                } else {
                    // A reply the server marks as failed rolls back the page number, as a network
                    // failure does, and shows the server's message.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        xListView.setPullLoadEnable(true);
        // Placeholder listener used until the first successful load replaces it. It opens the
        // detail screen with no arguments, and only for rows whose layout type is 1.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = xListView.getHeaderViewsCount();
                if (patientLineAdapter.getItem(position - headerCount).getLayoutType() == 1)
                    TransitionUtil.startActivity(activity, AlreadyOutPatientActivity.class);
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh also re-enables load-more, which an empty page may have turned off.
                pageNum = 1;
                xListView.setPullLoadEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getData();
            }
        });
        // onCreateView calls initView only while rootView is null, so this first load runs once
        // for each fragment instance.
        getData();
    }

    /**
     * Sets layout type 1, the value the click listener in initView checks for, on every row. It
     * changes the rows in place and returns the same list; a null or empty list is returned
     * unchanged.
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
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the receiver is not kept after the fragment is
        // destroyed.
        manager.unregisterReceiver(reloadAll);
    }

    /**
     * 刷新全部患者列表 receiver
     */
    class ReloadAllReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1, which rebuilds the adapter instead of appending.
            pageNum = 1;
            getData();
            // Logs each reload at error level, so it appears in filtered logcat output.
            LogUtils.e("===ReloadAll====");
        }
    }
}
