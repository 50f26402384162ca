/*
 * Searches patients by name and shows the matches as a list grouped by discharge date. A search
 * starts from the keyboard's search or Enter action, or from the search button, and every path
 * ends in getData. getData sends a GET request with the hospital id, the typed name, inorout "0"
 * and the nurse id. A non-empty reply is regrouped by sortData and handed to a new
 * DischargedPatientAdapter; an empty reply shows the @NoData placeholder instead.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoDetail;
import com.evnotra.nurse.ui.view.EditTextWithDel;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.DischargedPatientAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ArrayListMultimap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 
 * 护理患者搜索框页面
 *
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_14)
public class PatientSearchActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private EditTextWithDel edtSerchContent;
	private Button btnSearch;
	private ListView lvSearchOutPatient;
	private View rootView;
	private String GET_DISCHARGED_PATIENT = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/patient/inhospital/outHospitalListByMonthAndHospitalId";
	private ArrayList<PatientInhospitalInfoDetail> results;
	private DischargedPatientAdapter adapter;

	@Override
	public void setUpUI(Bundle arg0) {
		// The inflated layout is kept in rootView and reused if setUpUI runs again, so the same
		// view tree is set as content.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(
					R.layout.activity_patient_search, null);
		}
		setContentView(rootView);
		setTitleVisibility(View.GONE);
		AnnotationScanner.inject(this);
		initView();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.btn_cancel);
		btnBack.setOnClickListener(this);
		edtSerchContent = (EditTextWithDel) findViewById(R.id.edt_serchContent);
		edtSerchContent.setFocusable(true);
		edtSerchContent.setFocusableInTouchMode(true);
		// Focus is requested and the soft keyboard opened on entry, so typing can start at once.
		edtSerchContent.requestFocus();
		BaseUtil.showSoftInput(this, rootView);
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
		lvSearchOutPatient = (ListView) findViewById(R.id.lv_searchOutPatient);
		edtSerchContent
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Acts on the keyboard's search action, or on an Enter key event, so a
						// search is sent from the IME search key or a hardware Enter press;
						// returning false lets the default editor handling still run.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (actionId == EditorInfo.IME_NULL
								&& event != null)) {
							// Unlike the search button, this path does not check for empty text
							// before calling getData.
							String searchContent = edtSerchContent.getText()
									.toString();
							getData(searchContent);
						}
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			// The keyboard is hidden with rootView after finish(); the activity is only marked to
			// close, so the view is still usable here.
			BaseUtil.hideSoftInput(this, rootView);
			break;
		case R.id.btn_search:
			String contentString = edtSerchContent.getText().toString();
			// Empty input shows a toast and sends no request.
			if (BaseUtil.isEmpty(contentString)) {
				showToast("请输入搜索内容");
			} else {
				getData(contentString);
			}
			break;

		}
	}

	/**
	 * 按姓名搜索患者
	 */
	private void getData(final String contentString) {
		// Both callbacks dismiss this loading dialog, on failure as well as on success.
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("hospitalId", String.valueOf(CommonCacheUtil.getUserInfo().getHospital().getId()));
		params.put("name", contentString);
		params.put("inorout", "0");
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendGetRequest(this, GET_DISCHARGED_PATIENT, params, false,
				new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							results = result
									.toArray(PatientInhospitalInfoDetail.class);
							// On an empty reply the list's previous adapter is left as it was, and
							// only the placeholder is shown over it.
							if (BaseUtil.isEmpty(results)) {
								AbstractNoDataHandler.ViewHelper.show(PatientSearchActivity.this);
							} else {
								AbstractNoDataHandler.ViewHelper.hide(PatientSearchActivity.this);
								// A new adapter is built on each successful search, so earlier
								// results are replaced, not merged.
								adapter=new DischargedPatientAdapter(PatientSearchActivity.this, sortData(results));
								lvSearchOutPatient.setAdapter(adapter);
							}
						} else {
							showToast(result.getErrMsg());
						}

					}
		});
	}
	
	/**
	 * Orders records newest group first, with the first record of each group flagged to show the
	 * date header. For example, dates keyed A, B, A, C give C, B, A1, A2, and C, B and A1 are
	 * flagged. Keys compare as plain strings in descending order, and records that share a key
	 * keep their input order. A null date would make rmap.put throw NullPointerException, because
	 * TreeMap's natural ordering rejects null keys.
	 */
	private List<PatientInhospitalInfoDetail> sortData(List<PatientInhospitalInfoDetail> list){
		// A null or empty list is returned unchanged, and no flags are set.
		if(BaseUtil.isEmpty(list)){
			return list;
		}
		List<PatientInhospitalInfoDetail> result = new ArrayList<>();
		ArrayListMultimap<String, PatientInhospitalInfoDetail> multimap = ArrayListMultimap.create();
		for(PatientInhospitalInfoDetail vo:list){
			multimap.put(vo.getOuthospitalDate(), vo);
		}
		//关键字，按时间分组，从大到小排序
		Set<String> set = multimap.keySet();
		// Only the keys of this map are used, as a descending sorted set of distinct dates; each
		// value simply repeats its key.
		SortedMap<String, String> rmap = new TreeMap<String, String>().descendingMap();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String key = it.next();
			rmap.put(key, key);
		}
		
		set = rmap.keySet();
		Iterator<String> iter = set.iterator();
		while(iter.hasNext()){
			String key = iter.next();
			List<PatientInhospitalInfoDetail> slist = multimap.get(key);
			// Each group has at least one record, since its key came from the multimap. The flag
			// is set on the same objects held in results.
			slist.get(0).setShowDate(true);
			result.addAll(slist);
		}
		return result;
	}
}
