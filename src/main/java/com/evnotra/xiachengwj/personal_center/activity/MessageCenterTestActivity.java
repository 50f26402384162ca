/*
 * Lists push messages for a type flag (default "6") under the title "考试通知", with pull-to-refresh
 * and load-more paging. setUpUI inflates the layout once, reads the flag, starts the first fetch
 * through initView, and then calls AnnotationScanner.inject. Each successful page posts a
 * mark-read request for the same flag and either rebuilds the adapter or appends to it. pageNum is
 * shared state: refresh resets it, load-more advances it, and failures roll it back.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.MessageTestAdapter;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

/**
 * 考试通知
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_20)
public class MessageCenterTestActivity extends BaseActivity {

	/**
	 * 消息类型
	 */
	private String systemMsgFlag = "6";// 6为考试通知;

	/**
	 * 1-based page sent with each request and changed by the listener and both callbacks.
	 */
	protected int pageNum = 1;
	protected int pageSize = 10;

	private View rootView;
	private MessageTestAdapter adapter;
	private XListView xListView;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The view is inflated only while rootView is null and reused after that.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(
					R.layout.activity_message_center_test, null);
		}
		setContentView(rootView);
		// A missing key keeps the same "6" as the field default.
		systemMsgFlag = getBundle().getString("systemMsgFlag", "6");
		setTitle("考试通知");
		initView();
		AnnotationScanner.inject(this);
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.xlv_train_message);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Page 1 makes the success handler replace the adapter, which drops pages already
				// appended.
				pageNum = 1;
				getData();
				// Turns load-more back on after an empty page has turned it off.
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// Incremented before fetching and reverted on failure, so a failed page is asked
				// for again next time.
				pageNum = pageNum + 1;
				getData();
			}
		});
		// First load of page 1 once the listener is set.
		getData();
	}

	private void getData() {
		showLoadingDiag("正在加载");

		// ImmutableMap.of throws on null values, so a null cached user id fails before the
		// request. A second load-more sends pageNum "3" and pageSize "10".
		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag,
				"pageNum", String.valueOf(pageNum), "pageSize",
				String.valueOf(pageSize));

		// The list and mark-read endpoints come from ConstantUrls.
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_TRAIN_MSG_LIST, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						// Never goes below 1. A failed page 3 leaves pageNum at 2.
						if (pageNum > 1) pageNum--;
						showToast(msg);
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						if (result.isSuccess()) {
							// Mark-read is sent after every successful page, independent of the
							// list update.
							setAllMsgRead();
							List<BusinessReceivePushMessage> msgs = result
									.toArray(BusinessReceivePushMessage.class,
											"result");
							// Page 1, or a page that arrives before any adapter exists, replaces
							// the adapter, resetting the list; later pages append to it below.
							if (pageNum == 1 || adapter == null) {
								adapter = new MessageTestAdapter(
										MessageCenterTestActivity.this, msgs);
								xListView.setAdapter(adapter);
								// An empty first page shows the no-data placeholder, and a page
								// with rows hides it.
								if (BaseUtil.isEmpty(msgs)) {
									AbstractNoDataHandler.ViewHelper
											.show(MessageCenterTestActivity.this);
								} else {
									AbstractNoDataHandler.ViewHelper
											.hide(MessageCenterTestActivity.this);
								}

							} else {
								if (!BaseUtil.isEmpty(msgs)) {
									adapter.getData().addAll(msgs);
									adapter.notifyDataSetChanged();
								} else {
									// An empty later page ends paging until the next refresh.
									// pageNum keeps that empty page's number.
									xListView.setPullLoadEnable(false);
								}
							}
						} else {
							// A server-reported failure rolls back the page like a transport
							// failure and shows the server's message.
							if (pageNum > 1) pageNum--;
							showToast(result.getErrMsg());
						}

					};
				});
	}

	/**
	 * 将该消息修改为已读
	 */
	private void setAllMsgRead() {
		// The user id is sent as nurseId to the mark-read endpoint.
		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag);

		HttpUtil.sendPostRequest(this, ConstantUrls.SET_ALL_TRAIN_MSG_READ,
				params, false, new HttpStringCallback<String>() {

					// A failed mark-read is ignored and the list is left unchanged.
					@Override
					public void onFailed(HttpException exception, String msg) {
					}

					@Override
					public void onSucceed(BaseResult result) {
						if (result.isSuccess()) {
							LogUtils.e("已读");
						}
					}
				});

	}

}
