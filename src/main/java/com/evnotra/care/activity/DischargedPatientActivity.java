/*
 * Shows the discharged patients for one chosen year and month in a list that supports
 * pull-to-refresh and load-more, starting with the current month. setUpUI inflates the layout,
 * wires the search icon and empty-state view, and calls initView, which sets year and month,
 * attaches the list listeners and makes the first getData call. getData requests page pageNum; its
 * callback replaces listData on page 1 or appends to it on later pages, and sortData regroups the
 * rows by discharge date with the newest first. Picking a month, a pull refresh and a return with
 * request code 101 each reset pageNum to 1 and reload.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.adapter.DischargedPatientAdapter;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoDetail;
import com.evnotra.nurse.ui.timewheel.Util;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.collect.ArrayListMultimap;
import com.lidroid.xutils.exception.HttpException;
import com.lvfq.pickerview.TimePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

@ActionLog(currentId = "10404")
public class DischargedPatientActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The request URL is built once, when the instance is created, from the prefix StaticHolder
     * supplies at that moment.
     */
    private String  GET_DISCHARGED_PATIENT = StaticHolder.getSupport().getHttpRequestPrefix() +
            "/care-nurse/patient/inhospital/outHospitalPage";
    /**
     * The view is inflated only once per instance, so a repeated setUpUI call reuses the same view
     * tree.
     */
    private View rootView;
    private String year;//选择的年
    private String month;//选择的月
    private RelativeLayout rlSelectTime;
    private TextView tvTime;
    private TextView tv_patientOutNumber;
    /**
     * Holds every page loaded so far, already grouped by date. It is changed in place with clear
     * and addAll and is never reassigned.
     */
    private List<PatientInhospitalInfoDetail> listData = new ArrayList<PatientInhospitalInfoDetail>();
    private DischargedPatientAdapter adapter;
    private XListView lvOutPatient;
    /**
     * Paging is 1-based. Page 1 replaces the list, and any higher page appends to it.
     */
    private int pageNum = 1;//页码
    private int pageSize = 10;//每页条数
    @Override
    public void setUpUI(Bundle arg0) {
        if (rootView == null) {
            rootView = View.inflate(this, R.layout.activity_discharged_patient, null);
        }
        setContentView(rootView);
        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setImageResource(R.drawable.search_blue_icon);
		setRightImageViewClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				TransitionUtil.startActivity(DischargedPatientActivity.this,PatientSearchActivity.class);
			}
		});
       setTitle("出院患者");
        initView();
        // This configures the empty-state view that ViewHelper.show and hide switch in getData
        // when page 1 comes back empty or has rows.
        NoDataVO vo = new NoDataVO();
        vo.setDrawable(com.evnotra.core.R.drawable.empty_render_05);
        vo.setTips(com.evnotra.core.R.string.empty_render_tips_13);
        vo.setTopViewId(R.id.ll_outEmpty);
        AnnotationScanner.injectWithNoDataVO(this, vo);
    }

    private void initView() {
        rlSelectTime = (RelativeLayout) findViewById(R.id.rl_select_time);
        rlSelectTime.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tv_patientOutNumber = (TextView) findViewById(R.id.tv_patientOutNumber);
        // Formatting the current date as "yyyy-MM" (for example "2024-03") and splitting on "-"
        // gives year "2024" and month "03". The leading zero is kept, so the label reads
        // "2024.03".
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM");
		String dateTime = format.format(date);
        String[] datetimes = new String(dateTime).split("-");
        year = datetimes[0];
        month = datetimes[1];

        tvTime.setText(year + "." + month);


        lvOutPatient = (XListView) findViewById(R.id.lv_outPatient);
        lvOutPatient.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and turns load-more back on, because onSucceed
                // turns it off after a short or empty page.
                pageNum = 1;
                getData();
                lvOutPatient.setPullLoadEnable(true);
                lvOutPatient.setPullRefreshEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request. Both failure paths step it back,
                // so the next attempt asks for the same page again.
                pageNum++;
                getData();
            }
        });

        lvOutPatient.setPullLoadEnable(true);

        getData();
    }


    private void getData() {
        // The loading indicator is shown before the hospital check, and no request is sent unless
        // the cached hospital id is positive.
        showLoading2("");
        if(CommonCacheUtil.getUserInfo().getHospital().getId()>0) {
           Map<String, String> params = new HashMap<String, String>();
            params.put("hospitalId", String.valueOf(CommonCacheUtil.getUserInfo().getHospital().getId()));
            params.put("nurseId", CommonCacheUtil.getUserId());
            params.put("inorout", "0");//出院患者
            params.put("pageNum", String.valueOf(pageNum));
            params.put("pageSize", String.valueOf(pageSize));
            // The start month keeps its zero padding, for example "2024-03".
            params.put("startDate", year + "-" + month);
            // The end is the next month, without zero padding, e.g. month "03" gives startDate
            // "2024-03" and endDate "2024-4"; December ends in January of the next year ("2025-1").
            int nextMonth = Integer.parseInt(month) % 12 + 1;
            params.put("endDate", (Integer.parseInt(year) + (nextMonth == 1 ? 1 : 0)) + "-" + nextMonth);
            HttpUtil.sendGetRequest(this, GET_DISCHARGED_PATIENT, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    // Rolls back the page advanced by onLoadMore, while page 1 stays at 1.
                    if (pageNum > 1) {
                        pageNum--;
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
                        List<PatientInhospitalInfoDetail> results = result.toArray(PatientInhospitalInfoDetail.class, "result");
                        // On page 1 the list is rebuilt from this response alone, and the total
                        // shown in the header comes from the response's totalCount field, not from
                        // the number of rows received.
                        if (pageNum == 1) {//刷新
                            listData.clear();
                            listData.addAll(sortData(results));
                            String patientNum = result.getAsJsonObject().getString("totalCount");
                            if (BaseUtil.isEmpty(results)) {
                                lvOutPatient.setVisibility(View.GONE);

                                AbstractNoDataHandler.ViewHelper.show(DischargedPatientActivity.this);
                                tv_patientOutNumber.setText("本月暂无出院患者");
                            } else {
                                lvOutPatient.setVisibility(View.VISIBLE);

                                AbstractNoDataHandler.ViewHelper.hide(DischargedPatientActivity.this);

                               tv_patientOutNumber.setText(Html.fromHtml("<font color=#B3B3B3>"+"出院患者共"+"</font>"+
                                       "<font color=#55A3E6>&nbsp;"+patientNum+"&nbsp;"+"</font>"+"人"));

                                // A new adapter is created and attached on every page-1 success
                                // that has rows. Later pages only call notifyDataSetChanged on the
                                // existing one.
                                adapter = new DischargedPatientAdapter(DischargedPatientActivity.this,listData);
                                lvOutPatient.setAdapter(adapter);

                                // A first page with fewer than 10 rows, which is the pageSize, is
                                // treated as the last one. For example, 7 rows turns load-more
                                // off.
                                if (results.size() < 10) {
                                    lvOutPatient.setPullLoadEnable(false);
                                }
                            }

                        } else {
                            if (!BaseUtil.isEmpty(results)) {
                                // The new page is appended and the whole list is grouped again,
                                // because patients with the same discharge date can arrive on
                                // different pages. The sorted copy is then written back into
                                // listData.
                                listData.addAll(results);
                                List<PatientInhospitalInfoDetail> sorted = sortData(listData);
                                listData.clear();
                                listData.addAll(sorted);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast("没有更多出院患者");
                                lvOutPatient.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // A response that reports failure also undoes the page increment before
                        // the error message is shown.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showToast(result.getErrMsg());
                    }
                }
            });

        }
    }

    // 处理数据，并按出院日期分组
    private List<PatientInhospitalInfoDetail> sortData(List<PatientInhospitalInfoDetail> list) {
        // A list that BaseUtil.isEmpty reports as empty is returned as it was given.
        if (!BaseUtil.isEmpty(list)) {
            List<PatientInhospitalInfoDetail> result = new ArrayList<PatientInhospitalInfoDetail>();
            //通过 ArrayListMultimap 进行分组，该处为按出院日期来分组
            ArrayListMultimap<String, PatientInhospitalInfoDetail> timeTypePatient = ArrayListMultimap.create();

            for (PatientInhospitalInfoDetail vo : list) {
                // Patients are grouped under their discharge-date string. Within each date they
                // keep their input order.
                timeTypePatient.put(vo.getOuthospitalDate(), vo);
            }
            //timeTypePatient是最终分组后的数据

            Set<String> times = timeTypePatient.keySet();
            // The multimap's keys come back in no fixed order, so they are copied into a TreeMap
            // in reverse natural string order. For same-width dates, "2024-03-15" sorts before
            // "2024-03-02", so the newest date comes first.
            SortedMap<String, String> sortedTimes = new TreeMap<String, String>().descendingMap();
            for (String time : times) {
                sortedTimes.put(time, time);
            }

            //把上边分组后的日期结果进行处理
            Set<String> sortedTime = sortedTimes.keySet();
            for (String time : sortedTime) {
                //遍历上边分好的组，时间
                List<PatientInhospitalInfoDetail> temp = timeTypePatient.get(time);  //该时间里面的病人
                // Only the first patient of each date group has setShowDate(true) set here.
                temp.get(0).setShowDate(true);//显示日期
                result.addAll(temp);
            }
            return result;
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // The picker type and pattern are set only for rl_select_time, which is the only view that
        // initView registers with this listener.
        String type ="";
        TimePickerView.Type type1 = null;
        if (v.getId() == R.id.rl_select_time) {
            type1 = TimePickerView.Type.YEAR_MONTH;
            type = "yyyy-MM";
        }


        // The picker opens on the current year and month. The date it returns in the "yyyy-MM"
        // pattern is split the same way as in initView.
        Util.alertTimerPicker(this, year, month, type1, type, new Util.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                String[] datetimes = new String(date).split("-");
                 year =datetimes[0];
                 month = datetimes[1];
                tvTime.setText(year + "." + month);
                // A new month restarts paging from page 1 with load-more turned back on.
                pageNum = 1;
                lvOutPatient.setPullLoadEnable(true);
                getData();
            }
        });

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 with RESULT_OK reloads from page 1 so the list reflects changes made in
		// the opened screen.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			pageNum = 1;
			lvOutPatient.setPullLoadEnable(true);
			getData();
		}
	}



}
