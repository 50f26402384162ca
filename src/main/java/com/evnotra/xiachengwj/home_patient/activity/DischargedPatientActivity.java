/*
 * Shows a paged list of discharged patients for one selected year and month, fetched from the
 * server and grouped by discharge date. initView sets the current month and makes the first
 * request. getData builds the query from the shared fields pageNum, year and month. Its callbacks
 * either replace or extend listData, the list the adapter displays. The refresh gesture, the month
 * picker and a returning activity all reset pageNum to 1 before calling getData again, so the next
 * response replaces the list instead of being appended.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoDetail;
import com.evnotra.nurse.ui.timewheel.Util;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.DischargedPatientAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ArrayListMultimap;
import com.lidroid.xutils.exception.HttpException;
import com.lvfq.pickerview.TimePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 出院患者
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_13, topViewId = R.id.ll_outEmpty)
@ActionLog(currentId = "10404")
public class DischargedPatientActivity extends BaseActivity implements View.OnClickListener {

    private XListView lvOutPatient;
    private DischargedPatientAdapter adapter;
    /**
     * Endpoint for the paged discharged-patient query; getData sends it as a GET with the month
     * range and page parameters.
     */
    private String GET_DISCHARGED_PATIENT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/outHospitalPage";
    private List<PatientInhospitalInfoDetail> listData = new ArrayList<>();
    /**
     * Current page, starting at 1; load-more increments it before fetching and a failed request
     * rolls it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Both come from a "yyyy-MM" string, so month keeps its leading zero; the start date sends it
     * verbatim while the end date uses its parsed integer.
     */
    private String year;
    private String month;

    private TextView tvTime;
    private TextView tv_patientOutNumber;
    private RelativeLayout rlSelectTime;
    private View rootView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The layout is inflated only once and the same view is reused if setUpUI runs again.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_discharged_patient, null);
        }
        setContentView(rootView);
        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setImageResource(R.drawable.search_blue_icon);
        setRightImageViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TransitionUtil.startActivity(DischargedPatientActivity.this, PatientSearchActivity.class);
            }
        });
        setTitle("出院患者");
        initView();
        AnnotationScanner.inject(this);
    }

    private void initView() {
        rlSelectTime = (RelativeLayout) findViewById(R.id.rl_select_time);
        rlSelectTime.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tv_patientOutNumber = (TextView) findViewById(R.id.tv_patientOutNumber);
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM");
        String time = format.format(date);
        // Splitting the formatted "yyyy-MM" string on the dash gives the year in times[0] and the
        // two-digit month in times[1], which the header shows as "year.month".
        String[] times = new String(time).split("-");
        year = times[0];
        month = times[1];
        tvTime.setText(year + "." + month);

        lvOutPatient = (XListView) findViewById(R.id.lv_outPatient);
        lvOutPatient.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh goes back to page 1 and re-enables load-more, which an earlier
                // short or empty page may have turned off.
                pageNum = 1;
                getData();
                lvOutPatient.setPullLoadEnable(true);
                lvOutPatient.setPullRefreshEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request, so onFailed must undo it for the
                // same page to be retried.
                ++pageNum;
                getData();
            }
        });
        lvOutPatient.setPullLoadEnable(true);

        getData();
    }

    private void getData() {
        showLoading2("");
        // The request is sent only when the cached user's hospital id is positive.
        if (CommonCacheUtil.getUserInfo().getHospital().getId() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("hospitalId", String.valueOf(CommonCacheUtil.getUserInfo().getHospital().getId()));
            params.put("nurseId", CommonCacheUtil.getUserId());
            params.put("inorout", "0");
            params.put("pageNum", String.valueOf(pageNum));
            params.put("pageSize", String.valueOf(pageSize));
            params.put("startDate", year + "-" + month);
            // The end month is the start month parsed and incremented, so month "03" gives endDate
            // year + "-4", with no leading zero; December rolls over to month 1 of the next year.
            params.put("endDate", Integer.parseInt(month) == 12 ? (Integer.parseInt(year) + 1) + "-1"
                    : year + "-" + (Integer.parseInt(month) + 1));
            HttpUtil.sendGetRequest(this, GET_DISCHARGED_PATIENT, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {
                    // Undoes the load-more increment so the next attempt asks for the same page
                    // again; page 1 is never decremented below 1.
                    if (pageNum > 1) {
                        --pageNum;
                    }
                    lvOutPatient.stopRefresh();
                    lvOutPatient.stopLoadMore();
                    dismissProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onSucceed(BaseResult result) {
                    lvOutPatient.stopRefresh();
                    lvOutPatient.stopLoadMore();
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        List<PatientInhospitalInfoDetail> results = result.toArray(
                                PatientInhospitalInfoDetail.class, "result");
                        // Page 1 replaces the whole list and binds a fresh adapter to listData;
                        // later pages extend the list and reuse the existing adapter.
                        if (pageNum == 1) {
                            listData.clear();
                            listData.addAll(sortData(results));
                            // The header count comes from the server's totalCount field, not from
                            // the size of the loaded list, so it covers pages not yet fetched.
                            String patientNum = result.getAsJsonObject().getString("totalCount");
                            // An empty first page hides the list and shows the no-data view set up
                            // by the class annotation.
                            if (BaseUtil.isEmpty(results)) {
                                lvOutPatient.setVisibility(View.GONE);
                                AbstractNoDataHandler.ViewHelper.show(DischargedPatientActivity.this);
                                tv_patientOutNumber.setText("本月暂无出院患者");
                            } else {
                                lvOutPatient.setVisibility(View.VISIBLE);
                                AbstractNoDataHandler.ViewHelper.hide(DischargedPatientActivity.this);
                                tv_patientOutNumber.setText(Html
                                        .fromHtml("<font color=#B3B3B3>出院患者共</font><font color=#55A3E6>&nbsp;"
                                                + patientNum + "&nbsp;</font>人"));
                                adapter = new DischargedPatientAdapter(DischargedPatientActivity.this, listData);
                                lvOutPatient.setAdapter(adapter);
                                // A first page with fewer than 10 rows is taken as the only page.
                                // For example, 7 rows turn load-more off, while exactly 10 leave
                                // it on and the next request may come back empty.
                                if (results.size() < 10) {
                                    lvOutPatient.setPullLoadEnable(false);
                                }
                            }
                        } else {
                            if (!BaseUtil.isEmpty(results)) {
                                // Appending and then sorting the combined list merges patients
                                // from the new page into date groups that earlier pages already
                                // started.
                                listData.addAll(results);
                                // keep the list instance shared with the adapter
                                List<PatientInhospitalInfoDetail> sorted = sortData(listData);
                                listData.clear();
                                listData.addAll(sorted);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page means the end of the data, so load-more is
                                // turned off.
                                showToast("没有更多出院患者");
                                lvOutPatient.setPullLoadEnable(false);
                            }
                        }

                    } else {
                        showToast(result.getErrMsg());
                    }

                }
            });
        }
    }

    /**
     * Groups patients by discharge date (newest first) and marks the first entry of each date.
     */
    private List<PatientInhospitalInfoDetail> sortData(List<PatientInhospitalInfoDetail> list) {
        // A null or empty list is returned as it is.
        if (!BaseUtil.isEmpty(list)) {
            List<PatientInhospitalInfoDetail> listDetails = new ArrayList<>();
            // The multimap keeps the patients for each discharge date in the order the server sent
            // them.
            ArrayListMultimap<String, PatientInhospitalInfoDetail> multimap = ArrayListMultimap.create();
            for (PatientInhospitalInfoDetail vo : list) {
                multimap.put(vo.getOuthospitalDate(), vo);
            }
            Set<String> multimapKeys = multimap.keySet();
            Set<String> set;
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            Map<String, String> nonConstantMap;
            // Keys written through the descending view are stored in treeMap, and iterating the
            // view yields them in reverse string order. For dates in a sortable text form, that
            // puts the newest date first.
            nonConstantMap = treeMap.descendingMap();
            Iterator<String> iterator = multimapKeys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                nonConstantMap.put(key, key);
            }
            set = nonConstantMap.keySet();
            Iterator<String> it = set.iterator();

            while (it.hasNext()) {
                String key = it.next();
                List<PatientInhospitalInfoDetail> listVOs = multimap.get(key);
                // Only the first patient of each date group is flagged to show the date, so each
                // date appears once above its group.
                listVOs.get(0).setShowDate(true);
                listDetails.addAll(listVOs);
            }
            return listDetails;
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        TimePickerView.Type type = null;
        String format = "";
        switch (v.getId()) {
        case R.id.rl_select_time:
            // Only the time row is registered with this listener; it opens a year-month picker
            // that formats its result as "yyyy-MM".
            type = TimePickerView.Type.YEAR_MONTH;
            format = "yyyy-MM";
            break;

        default:
            break;
        }
        // The picker opens on the currently shown year and month.
        Util.alertTimerPicker(DischargedPatientActivity.this, year, month, type, format, new Util.TimerPickerCallBack() {

            @Override
            public void onTimeSelect(String time) {
                // The picked "yyyy-MM" string replaces year and month. The list then reloads from
                // page 1 with load-more enabled again, because the previous month may have reached
                // its end.
                String[] times = new String(time).split("-");
                year = times[0];
                month = times[1];
                tvTime.setText(year + "." + month);
                pageNum = 1;
                lvOutPatient.setPullLoadEnable(true);
                getData();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK reloads from page 1.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            pageNum = 1;
            lvOutPatient.setPullLoadEnable(true);
            getData();
        }

    }

}
