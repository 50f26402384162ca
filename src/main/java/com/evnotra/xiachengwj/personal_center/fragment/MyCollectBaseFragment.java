/*
 * Loads the cached user's collected courses for a comma-separated list of collect class types in
 * one request and shows them in a ListView built in code. initData registers a local receiver for
 * the subclass's reload action and then loads, and onDestroy unregisters it. Every load, whether
 * initial or triggered by a broadcast, builds a fresh TrainCourseLibraryAdapter and applies the
 * current edit flag to it. The host must be a MyCollectionActivity, because the adapter receives
 * the activity cast to that type.
 */
package com.evnotra.xiachengwj.personal_center.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.personal_center.activity.MyCollectionActivity;
import com.evnotra.xiachengwj.personal_center.adapter.TrainCourseLibraryAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

/**
 * One tab of my collection: the collected courses of some collect class types, reloaded when the
 * collection page broadcasts the tab's reload action after a delete. inEdit tells whether the
 * page is in edit (delete) mode.
 */
public class MyCollectBaseFragment extends BaseFragment {
	/**
	 * Every tab uses this same endpoint and differs only in the collectClassTypes it sends.
	 */
	private static final String COLLECT_LIST_URL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myCollectClass/list";
	private final String collectClassTypes;
	private final String reloadAction;
	/**
	 * Kept here as well as in the adapter because each reload replaces the adapter, and the new
	 * one takes its edit state from this flag.
	 */
	private boolean inEdit;
	private ListView listView;
	/**
	 * Null until the first successful load, so callers of getAdapter must allow for null.
	 */
	private TrainCourseLibraryAdapter adapter;
	private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadCollection();
		}
	};

	/**
	 * Package-private, so only subclasses in this package choose the types and the reload action.
	 */
	MyCollectBaseFragment(String collectClassTypes, String reloadAction) {
		this.collectClassTypes = collectClassTypes;
		this.reloadAction = reloadAction;
	}

	public boolean isInEdit() {
		return inEdit;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
	}

	public TrainCourseLibraryAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		listView = new ListView(getActivity());
		return listView;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Registering before the first load means a reload broadcast sent while that load is in
		// flight still triggers another load.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, new IntentFilter(reloadAction));
		loadCollection();
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	private void loadCollection() {
		HttpUtil.sendGetRequest(getActivity(), COLLECT_LIST_URL, ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(),
				"collectClassTypes", collectClassTypes, "pageNum", "1", "pageSize", String.valueOf(Integer.MAX_VALUE)), false, new HttpStringCallback<String>() {
			@Override
			public void onSucceed(BaseResult result) {
				// A failed result or transport error leaves the current list as it was, since
				// onFailed does nothing.
				if (result.isSuccess() && listView != null) {
					adapter = new TrainCourseLibraryAdapter((MyCollectionActivity) getActivity(), MyCollectBaseFragment.this,
							result.toArray(PublicCourseSerarchRespDTO.class, "result"));
					adapter.changeAllEditStatus(inEdit);
					listView.setAdapter(adapter);
				}
			}

			@Override
			public void onFailed(HttpException ex, String strMsg) {
			}
		});
	}
}
