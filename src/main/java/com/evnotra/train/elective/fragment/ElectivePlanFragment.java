/*
 * Loads elective courses page by page from the server (queryType "1", level taken from the
 * fragment argument) into a pull-to-refresh list. Every loaded page is gathered in allData, which
 * backs the adapter and is handed out to callers. initData wires the list listeners and asks for
 * page 1; refresh resets pageNum to 1 and load-more increments it. The request callback reads
 * pageNum to decide whether to replace the rows, append to them, or show the no-data view set up
 * in onStart. onAttach must run before any request, because the request code uses activity for the
 * loading dialog and for toasts.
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
import com.evnotra.train.elective.adapter.ElectivePlanAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NoData
public class ElectivePlanFragment extends BaseFragment {

	private View rootView;
	private XListView lvElectivePlan;
	private BaseActivity activity;
	private String electiveType;
	/**
	 * The full endpoint is built when the fragment is constructed, so the prefix from StaticHolder
	 * has to be ready by then.
	 */
	private String GET_ELECTIVE_COURSES = StaticHolder.getSupport().getNurseTrainRequestPrefix()
			+ "/nursetrain/app/course/v2.6.3/searchForElective";
	private int pageNum = 1;
	private int pageSize = 15;
	/**
	 * Holds only the most recent page; allData is the running total.
	 */
	private ArrayList<ElectiveCouserListForAppRespDTO> listData;// 返回值
	private ArrayList<ElectiveCouserListForAppRespDTO> allData = new ArrayList<>();// 所有数据
	private ElectivePlanAdapter electivePlanAdapter;

	public static ElectivePlanFragment newInstance(String electiveType) {
		ElectivePlanFragment fragment = new ElectivePlanFragment();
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

			// A missing key gives an empty level. With no arguments at all electiveType stays
			// null, and String.valueOf then sends the text "null".
			electiveType = args.getString("electiveType", "");
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// The inflated view is kept and reused when the view is rebuilt, but the list reference is
		// looked up again each time.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.train_fragment_elective_plan, null);

		}
		lvElectivePlan = (XListView) rootView.findViewById(R.id.lv_elective_plan);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		NoDataVO noDataVO = new NoDataVO();
		noDataVO.setDrawable(R.drawable.empty_render_07);
		noDataVO.setTips(R.string.empty_render_tips_18);

		// The refresh method is named by a string, so this must still match getElectivePlanData if
		// that method is renamed.
		noDataVO.setRefreshMethod("getElectivePlanData");

		AnnotationScanner.injectWithNoDataVO(this, noDataVO);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must extend BaseActivity, or this cast throws.
		activity = (BaseActivity) context;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setview();
		// Resets paging so that each initData starts again from page 1.
		pageNum = 1;
		pageSize = 15;
		getElectivePlanData();

	}

	private void setview() {

		lvElectivePlan.setPullRefreshEnable(true);
		lvElectivePlan.setPullLoadEnable(true);
		lvElectivePlan.setFooterDividersEnabled(false);
		lvElectivePlan.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNum = 1;
				// Load-more may have been turned off after a short or empty page, so a refresh
				// turns it back on.
				lvElectivePlan.setPullLoadEnable(true);
				lvElectivePlan.setPullRefreshEnable(true);
				lvElectivePlan.setFooterDividersEnabled(false);
				getElectivePlanData();
			}

			@Override
			public void onLoadMore() {
				// pageNum is bumped before the request and rolled back on failure, so a failed
				// load-more asks for the same page next time.
				pageNum++;
				getElectivePlanData();
			}
		});

	}

	private void getElectivePlanData() {
		// The loading dialog shown here is dismissed in both callbacks, on success and on failure.
		activity.showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("queryType", "1");
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("level", String.valueOf(electiveType));
		params.put("sort", "desc");
		params.put("sortBy", "releaseDate");
		HttpUtil.sendGetRequest(activity, GET_ELECTIVE_COURSES, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				activity.dismissProgressDialog();
				lvElectivePlan.stopRefresh();
				lvElectivePlan.stopLoadMore();
				// Only a failed first page hides the list; later pages keep the rows already shown.
				if (pageNum == 1) {
					lvElectivePlan.setVisibility(View.GONE);
					AbstractNoDataHandler.ViewHelper.show(ElectivePlanFragment.this);
				} else {
					pageNum--;
				}
			}

			@Override
			public void onSucceed(BaseResult result) {
				lvElectivePlan.stopRefresh();
				lvElectivePlan.stopLoadMore();
				activity.dismissProgressDialog();
				if (result.isSuccess()) {
					// The rows are read from the response's "result" field.
					listData = result.toArray(ElectiveCouserListForAppRespDTO.class, "result");
					if (pageNum == 1) {
						if (!BaseUtil.isEmpty(listData)) {
							lvElectivePlan.setVisibility(View.VISIBLE);
							AbstractNoDataHandler.ViewHelper.hide(ElectivePlanFragment.this);
							// Clearing allData first means a refresh replaces the earlier rows
							// instead of adding duplicates.
							allData.clear();
							allData.addAll(listData);
							// A new adapter is built over allData itself, so later pages appended
							// to allData reach the same list the adapter holds.
							electivePlanAdapter = new ElectivePlanAdapter(activity, allData);
							lvElectivePlan.setAdapter(electivePlanAdapter);
							// A short first page means there are no more pages. With pageSize 15,
							// a first page of 9 rows turns load-more off; a full 15 leaves it on
							// until a later page comes back empty.
							if (listData.size() < pageSize) {
								lvElectivePlan.setPullLoadEnable(false);
							}
						} else {
							lvElectivePlan.setVisibility(View.GONE);
							AbstractNoDataHandler.ViewHelper.show(ElectivePlanFragment.this);
						}
					} else {
						if (!BaseUtil.isEmpty(listData)) {
							allData.addAll(listData);
							// The list from allData is passed again before notifying, so the
							// adapter shows the appended rows.
							electivePlanAdapter.setData(allData);
							electivePlanAdapter.notifyDataSetChanged();
						} else {
							// An empty later page marks the end of the data and stops further
							// load-more requests.
							lvElectivePlan.setPullLoadEnable(false);
							activity.showToast("没有更多课程了~");
						}
					}

				} else {
					activity.showToast(result.getErrMsg());
					// A response the server refuses is handled like a network failure: the no-data
					// view on page 1, a step back one page otherwise.
					if (pageNum == 1) {
						lvElectivePlan.setVisibility(View.GONE);
						AbstractNoDataHandler.ViewHelper.show(ElectivePlanFragment.this);
					} else {
						pageNum--;
					}

				}

			}
		});

	}

	/**
	 * 获取所有课程的集合
	 */
	public ArrayList<ElectiveCouserListForAppRespDTO> getAllData() {
		// Returns the live list, not a copy, so callers see pages loaded later and share the list
		// the adapter shows.
		return allData;
	}

	public ElectivePlanAdapter getElectivePlanAdapter() {
		// Stays null until a first page with rows has arrived.
		return electivePlanAdapter;
	}

}
