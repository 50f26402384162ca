/*
 * Opens an empty list, requests the task list for the current account and sets the adapter only
 * when the reply arrives. The reply is flattened into one list in which a title row with layout
 * type 1 goes before each run of tasks that share a type. A server error or a failed request shows
 * a toast and leaves the list empty.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.personal_center.adapter.PointTaskAdapter;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.vo.PointTaskVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

/**
 * My point tasks: the server's task list, under a title row (新手任务 for type 1, 日常任务
 * otherwise) wherever the type changes.
 */
public class MyAccountPointMissionsActivity extends BaseActivity {
	private ListView listView;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		listView = new ListView(this);
		setContentView(listView);
		setTitle("积分任务");
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_TASK_LIST, ImmutableMap.of("accountId", CommonCacheUtil.getUserId()), true,
				new HttpStringCallback<String>() {
			@Override
			public void onSucceed(BaseResult result) {
				if (!result.isSuccess()) {
					showToast(result.getErrMsg());
					return;
				}
				ArrayList<PointTaskVO> rows = new ArrayList<PointTaskVO>();
				// null forces a title before the first task. Tasks are not sorted here, so types
				// 1, 2, 1 give three title rows: 新手任务, 日常任务, 新手任务.
				Integer lastType = null;
				for (PointTaskVO task : result.toArray(PointTaskVO.class)) {
					if (lastType == null || lastType != task.getType()) {
						PointTaskVO title = new PointTaskVO();
						title.setLayoutType(1);
						// Every type other than 1 gets 日常任务, so a run of type 2 followed by type 3
						// gives two 日常任务 titles.
						title.setTypeTitle(task.getType() == 1 ? "新手任务" : "日常任务");
						rows.add(title);
						lastType = task.getType();
					}
					rows.add(task);
				}
				listView.setAdapter(new PointTaskAdapter(MyAccountPointMissionsActivity.this, rows));
			}

			@Override
			public void onFailed(HttpException ex, String strMsg) {
				showToast(strMsg);
			}
		});
	}
}
