/*
 * Lets the nurse search discharged patients by name and lists the matches grouped under their
 * discharge dates, newest group first. Both the search button and the keyboard's search or Enter
 * action call getData, which sends a GET request with the hospital, nurse and name. On success the
 * parsed list is stored in results, reordered by sortData and shown through a new
 * DischargedPatientAdapter. An empty result shows the no-data image and tip that setUpUI
 * registered.
 */
package com.evnotra.care.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.adapter.DischargedPatientAdapter;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoDetail;
import com.evnotra.nurse.ui.view.EditTextWithDel;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class PatientSearchActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private ImageButton btnBack;
    private Button btnSearch;
    private EditTextWithDel edtSerchContent;
    private ListView lvSearchOutPatient;
    private DischargedPatientAdapter adapter;
    private ArrayList<PatientInhospitalInfoDetail> results;
    /**
     * Built once per instance from the prefix StaticHolder returns when the activity object is
     * created.
     */
    private String GET_DISCHARGED_PATIENT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient"
            + "/inhospital/outHospitalListByMonthAndHospitalId";


    @Override
    public void setUpUI(Bundle savedInstanceStatus) {
        // The layout is inflated only on the first call; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_patient_search, null);
        }
        setContentView(rootView);
        setTitleVisibility(View.GONE);
        NoDataVO noData = new NoDataVO();
        noData.setDrawable(com.evnotra.core.R.drawable.empty_render_05);
        noData.setTips(com.evnotra.core.R.string.empty_render_tips_14);
        // Registers the empty-result image and tip that AbstractNoDataHandler.ViewHelper later
        // shows when a search returns nothing.
        AnnotationScanner.injectWithNoDataVO(this, noData);
        AnnotationScanner.inject(this);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_cancel);
        btnBack.setOnClickListener(this);
        edtSerchContent = (EditTextWithDel) findViewById(R.id.edt_serchContent);
        edtSerchContent.setFocusable(true);
        edtSerchContent.setFocusableInTouchMode(true);
        // Focusing the field and opening the keyboard right away lets the user type without
        // tapping first.
        edtSerchContent.requestFocus();
        BaseUtil.showSoftInput(this, rootView);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        lvSearchOutPatient = (ListView) findViewById(R.id.lv_searchOutPatient);
        edtSerchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击搜索或者回车按钮时执行搜索。
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (actionId == EditorInfo.IME_NULL && event != null)) {
                    // IME_NULL with a non-null event is the Enter key. No emptiness check is made
                    // on this path, so the text is sent exactly as typed.
                    String contentString = edtSerchContent.getText().toString();
                    getData(contentString);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
            BaseUtil.hideSoftInput(this, rootView);
        } else if (id == R.id.btn_search) {

            String contentString = edtSerchContent.getText().toString();
            // Blank input only produces a toast; only non-empty text reaches getData from the
            // button.
            if (BaseUtil.isEmpty(contentString)) {
                showToast("请输入搜索内容");
            } else {
                getData(contentString);
            }

        }
    }

    private void getData(String contentString) {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("hospitalId", String.valueOf(CommonCacheUtil.getUserInfo().getHospital().getId()));
        params.put("name", contentString);
        // inorout is always sent as "0"; hospitalId and nurseId are read from the user cached by
        // CommonCacheUtil.
        params.put("inorout", "0");

        String nurseId = CommonCacheUtil.getUserId();
        params.put("nurseId", nurseId);

        HttpUtil.sendGetRequest(this, GET_DISCHARGED_PATIENT, params,
                false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        // Both callbacks close the loading dialog opened at the top of getData.
                        dismissProgressDialog();
                        showToast(msg);

                    }

                    @Override
                    public void onSucceed(BaseResult baseResult) {
                        dismissProgressDialog();
                        if (baseResult.isSuccess()) {
                            results = baseResult
                                    .toArray(PatientInhospitalInfoDetail.class);
                            // Each successful search replaces results and builds a fresh adapter,
                            // so earlier matches are discarded rather than merged.
                            if (BaseUtil.isEmpty(results)) {
                                // 显示无数据图
                                AbstractNoDataHandler.ViewHelper.show(PatientSearchActivity.this);
                            } else {
                                // 隐藏无数据图
                                AbstractNoDataHandler.ViewHelper.hide(PatientSearchActivity.this);
                                adapter = new DischargedPatientAdapter(PatientSearchActivity.this,
                                        sortData(results));
                                lvSearchOutPatient.setAdapter(adapter);
                            }
                        } else {
                            showToast(baseResult.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Groups patients by their discharge-date string, puts the groups in descending string order,
     * keeps the server order inside each group and flags the first entry of each group with
     * setShowDate(true). Example: X(date b), Y(date a), Z(date b) with b greater than a gives X,
     * Z, Y, with X and Y flagged. A null or empty list is returned unchanged.
     */
    private List<PatientInhospitalInfoDetail> sortData(List<PatientInhospitalInfoDetail> list) {
        if (!BaseUtil.isEmpty(list)) {
            List<PatientInhospitalInfoDetail> infoList = new ArrayList<PatientInhospitalInfoDetail>();
            Multimap<String, PatientInhospitalInfoDetail> multimap = ArrayListMultimap
                    .create();
            for (PatientInhospitalInfoDetail detail : list) {
                // ArrayListMultimap keeps every entry for a key in insertion order, so patients
                // with the same date stay together and none is lost.
                multimap.put(detail.getOuthospitalDate(), detail);
            }
            Set<String> set = multimap.keySet();
            // Descending view of a new TreeMap: puts go through to the backing map and iteration
            // runs from the largest key down. Keys compare as plain strings, and a null date makes
            // the put throw NullPointerException.
            SortedMap<String, String> sortedMap = new TreeMap<String, String>().descendingMap();
            for (Iterator<String> it = set.iterator(); it.hasNext();) {
                String key = it.next();
                sortedMap.put(key, key);
            }
            Set<String> descendingKeySet = sortedMap.keySet();
            for (Iterator<String> it = descendingKeySet.iterator(); it.hasNext();) {
                String key = it.next();
                Collection<PatientInhospitalInfoDetail> details = multimap.get(key);
                List<PatientInhospitalInfoDetail> lists = new ArrayList<>(details);
                // Each key came from the multimap, so every group has at least one element and
                // get(0) cannot fail. The flag is set on the shared object, so it also shows in
                // the caller's list.
                lists.get(0).setShowDate(true);
                infoList.addAll(lists);
            }
            return infoList;
        }
        return list;

    }

}
