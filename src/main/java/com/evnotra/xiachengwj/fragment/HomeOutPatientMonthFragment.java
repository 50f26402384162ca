/*
 * Shows the discharged patients for one month in a single, non-paged list. Each request sends
 * nurseId and the month string from DateUtil.getNextMonth. Refresh, load-more and the
 * OUT_PATIENT_RELOAD_MONTH local broadcast all repeat the same request, and load-more is turned
 * off in initView. The reply is parsed as a list of grouped results, and only the rows of the
 * first group are shown, replacing the adapter each time.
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

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfo;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.activity.AlreadyOutPatientActivity;
import com.evnotra.xiachengwj.adapter.OutPatientLineAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.PatientInhospitalInfoListVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeOutPatientMonthFragment extends HomeOutPatientBaseFragment {

    private String GET_OUT_PATIENTS_BY_MONTH = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/outHospitalListByMonth";

    private LocalBroadcastManager manager;

    /**
     * A single receiver instance, so the object unregistered in onDestroy is the same one
     * registered in onCreate.
     */
    private ReloadMonthReceiver reloadMonth = new ReloadMonthReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the activity that super.onCreate assigns, so the super call has to stay first.
        manager = LocalBroadcastManager.getInstance(activity);
        paramType = "month";
        DateUtil.getCurrentDateStr();
        manager.registerReceiver(reloadMonth, new IntentFilter("OUT_PATIENT_RELOAD_MONTH"));
    }

    @Override
    public void initView() {
        super.initView();
        // The whole month arrives in one reply, so load-more stays off.
        xListView.setPullLoadEnable(false);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Placeholder until the first successful load; it subtracts header rows and opens
                // the detail screen only for rows of layout type 1.
                int headerCount = xListView.getHeaderViewsCount();
                if (patientLineAdapter.getItem(position - headerCount).getLayoutType() == 1)
                    TransitionUtil.startActivity(activity, AlreadyOutPatientActivity.class);
            }
        });
        // Both gestures repeat the same request, which rebuilds the adapter rather than appending
        // to it.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        getData();
    }

    @Override
    public void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        // The month is computed again on every request, so a reload uses whatever
        // DateUtil.getNextMonth returns at that moment.
        params.put("yearMonth", DateUtil.getNextMonth());
        HttpUtil.sendGetRequest(activity, GET_OUT_PATIENTS_BY_MONTH, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Only the indicators need resetting, since this tab keeps no page counter.
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }

            @Override
            public void onSucceed(BaseResult result) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (result.isSuccess()) {
                    // Parsed from the reply without a key, unlike the all-patients tab, which
                    // reads the "result" key.
                    List<PatientInhospitalInfoListVO> listVO = result.toArray(PatientInhospitalInfoListVO.class);
                    // An empty reply leaves the previous rows and adapter in place and shows no
                    // message. Only the group at index 0 is displayed, and any later groups are
                    // ignored.
                    if (!BaseUtil.isEmpty(listVO)) {
                        data = listVO.get(0).getList();
                        patientLineAdapter = new OutPatientLineAdapter(activity, parseData(data));
                        xListView.setAdapter(patientLineAdapter);
                        // Replaces the placeholder listener with one that passes the patient's
                        // name and in-hospital id to the detail screen.
                        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Subtracts header rows so the position indexes the adapter's
                                // list; with one header, position 1 is list index 0.
                                int headerCount = xListView.getHeaderViewsCount();
                                Bundle args = new Bundle();
                                args.putString("patientName", patientLineAdapter.getList().get(position - headerCount).getName());
                                args.putLong("patientInhospitalId", patientLineAdapter.getList().get(position - headerCount).getId());
                                TransitionUtil.startActivity(activity, AlreadyOutPatientActivity.class, args);
                            }
                        });
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Sets layout type 1 on every row in place and returns the same list; a null or empty list is
     * returned unchanged.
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
        // Balances the registration made in onCreate.
        manager.unregisterReceiver(reloadMonth);

    }

    /**
     * 刷新获取出院患者按月数据
     */
    class ReloadMonthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the month request, which replaces the current rows.
            getData();
        }
    }
}
