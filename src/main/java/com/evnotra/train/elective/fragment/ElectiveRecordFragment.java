/*
 * Loads the user's elective course records page by page (queryType "2", level taken from the
 * fragment argument) into a pull-to-refresh list. It uses the same endpoint and paging flow as the
 * plan list, but each later page is appended through the adapter's addData instead of through a
 * list the fragment keeps. initData wires the listeners and asks for page 1; refresh resets
 * pageNum and load-more increments it. The callback uses pageNum to choose between replacing the
 * rows, appending to them, or showing the no-data view registered in onStart. onAttach must run
 * before any request, because the request code uses activity.
 */
package com.evnotra.train.elective.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ElectiveCouserListForAppRespDTO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.elective.adapter.ElectiveRecordAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NoData
public class ElectiveRecordFragment extends BaseFragment {

	private XListView lvElectiveRecord;
	private String electiveType;// 班别
	private View rootView;
	private BaseActivity activity;
	private String GET_ElECTIVE = StaticHolder.getSupport().getNurseTrainRequestPrefix()
			+ "/nursetrain/app/course/v2.6.3/searchForElective";
	private int pageNum = 1;// 起始页
	private int pageSize = 15;// 每页个数
	private ElectiveRecordAdapter adapter;
	/**
	 * Holds only the most recent page. On page 1 this same list is handed to the adapter.
	 */
	private ArrayList<ElectiveCouserListForAppRespDTO> data;// 返回数据

	public static ElectiveRecordFragment newInstance(String electiveType) {
		ElectiveRecordFragment fragment = new ElectiveRecordFragment();
		Bundle args = new Bundle();
		args.putString("electiveType", electiveType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// A missing key gives an empty level; with no arguments electiveType stays null and is
			// sent as "null".
			electiveType = args.getString("electiveType", "");
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// The inflated view is kept across view rebuilds; only the list reference is looked up
		// again.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.train_fragment_elective_record, null);

		}
		lvElectiveRecord = (XListView) rootView.findViewById(R.id.lv_elective_record);
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
	}

	@Override
	public void onStart() {
		super.onStart();
		NoDataVO noDataVO = new NoDataVO();
		noDataVO.setDrawable(R.drawable.empty_render_07);
		noDataVO.setTips(R.string.empty_render_tips_18);
		// Named by string, so it has to match getElectiveRecordData if that method is renamed.
		noDataVO.setRefreshMethod("getElectiveRecordData");

		AnnotationScanner.injectWithNoDataVO(this, noDataVO);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setview();
		pageNum = 1;
		// Each initData restarts paging from page 1.
		pageSize = 15;
		getElectiveRecordData();

	}

	private void setview() {
		lvElectiveRecord.setPullRefreshEnable(true);
		lvElectiveRecord.setPullLoadEnable(true);
		lvElectiveRecord.setFooterDividersEnabled(false);
		lvElectiveRecord.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				// A refresh turns load-more back on in case an empty page had turned it off.
				lvElectiveRecord.setPullLoadEnable(true);
				lvElectiveRecord.setPullRefreshEnable(true);
				lvElectiveRecord.setFooterDividersEnabled(false);
				getElectiveRecordData();
			}

			@Override
			public void onLoadMore() {
				// pageNum is bumped before the request and rolled back if the request fails on the
				// network or is refused.
				pageNum++;
				getElectiveRecordData();
			}
		});

	}

	private void getElectiveRecordData() {
		// The loading dialog is dismissed in both callbacks.
		activity.showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		// This queryType is the only request parameter that differs from the plan list, which
		// calls the same endpoint.
		params.put("queryType", "2");
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("level", String.valueOf(electiveType));
		params.put("sort", "desc");
		params.put("sortBy", "releaseDate");
		HttpUtil.sendGetRequest(activity, GET_ElECTIVE, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				activity.dismissProgressDialog();
				lvElectiveRecord.stopRefresh();
				lvElectiveRecord.stopLoadMore();
				// A failed load-more steps back a page and keeps the rows already shown.
				if (pageNum > 1) {
					pageNum--;
				} else {
					// A failure on page 1 leaves nothing to show, so the list is hidden and the
					// no-data view is shown in its place.
					lvElectiveRecord.setVisibility(View.GONE);
					AbstractNoDataHandler.ViewHelper.show(ElectiveRecordFragment.this);
				}
			}

			@Override
			public void onSucceed(BaseResult result) {
				activity.dismissProgressDialog();
				lvElectiveRecord.stopRefresh();
				lvElectiveRecord.stopLoadMore();
				if (result.isSuccess()) {
					data = result.toArray(ElectiveCouserListForAppRespDTO.class, "result");
					if (pageNum == 1) {
						if (!BaseUtil.isEmpty(data)) {
							lvElectiveRecord.setVisibility(View.VISIBLE);
							AbstractNoDataHandler.ViewHelper.hide(ElectiveRecordFragment.this);

							// A new adapter is built for each first page. There is no short-page
							// check here, so a first page of 9 rows leaves load-more on until page
							// 2 comes back empty.
							adapter = new ElectiveRecordAdapter(activity, data);
							lvElectiveRecord.setAdapter(adapter);
						} else {
							lvElectiveRecord.setVisibility(View.GONE);
							AbstractNoDataHandler.ViewHelper.show(ElectiveRecordFragment.this);
						}
					} else {
						if (!BaseUtil.isEmpty(data)) {
							// Later pages are appended into the adapter's own data rather than
							// into a list the fragment keeps.
							adapter.addData(data);
							adapter.notifyDataSetChanged();
						} else {
							activity.showToast("没有更多课程");
							// An empty later page ends paging until the next refresh turns
							// load-more back on.
							lvElectiveRecord.setPullLoadEnable(false);
						}
					}

				} else {// 请求错误
					activity.showToast(result.getErrMsg());
					// Errors past page 1 keep the shown rows and step back a page.
					if (pageNum == 1) {
						lvElectiveRecord.setVisibility(View.GONE);
						AbstractNoDataHandler.ViewHelper.show(ElectiveRecordFragment.this);
					} else {
						pageNum--;
					}

				}

			}
		});

	}

}
