/*
 * Shows the cached user's training notifications as a paged pull-to-refresh list, ten per page,
 * and marks messages of that category read on the server after each successful page. The XListView
 * listener drives getData, and pageNum is the state they share: refresh sets it to 1, load-more
 * increments it, and a failure steps it back. A response for page one replaces the adapter and
 * shows or hides the empty view. A later page appends to the adapter, and an empty later page
 * turns off load-more until the next refresh turns it back on.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.MessageTrainAdapter;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

/**
 * Declares the image and tip for the empty view that getData shows or hides through
 * AbstractNoDataHandler.ViewHelper.
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_19)
public class MessageCenterTrainActivity extends BaseActivity {

	private View rootView;

	private MessageTrainAdapter adapter;

	/**
	 * Message category sent with both the list request and the mark-read request; defaults to "5"
	 * and is replaced from the launching bundle in setUpUI.
	 */
	private String systemMsgFlag = "5";

	private XListView xListView;

	/**
	 * Current 1-based page number. Only onLoadMore raises it, only onRefresh resets it, and the
	 * failure paths lower it but never below 1.
	 */
	protected int pageNum = 1;
	protected int pageSize = 10;

	@Override
	public void setUpUI(Bundle arg0) {
		// The root view is inflated once and reused if setUpUI runs again on the same instance.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(
					R.layout.activity_message_center_train, null);
		}
		setContentView(rootView);

		// If the bundle has no "systemMsgFlag" entry, the default "5" is kept.
		systemMsgFlag = getBundle().getString("systemMsgFlag", "5");

		setTitle("培训通知");

		initView();

	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.xlv_train_message);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts from page one and turns load-more back on, because an
				// empty later page may have turned it off.
				pageNum = 1;
				getData();
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// The page number advances before the request and is rolled back if the request
				// fails.
				pageNum++;
				getData();
			}
		});

		getData(); // 获取数据
	}

	private void getData() {

		// Both callbacks dismiss this dialog and stop the list's refresh and load-more indicators,
		// so none of them stay on after a response.
		showLoadingDiag("正在加载");

		// Guava's ImmutableMap.of throws NullPointerException on a null value, so the cached user
		// id must be non-null here. The page fields are sent as decimal strings.
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CommonCacheUtil.getUserId(),
				"systemMsgFlag", systemMsgFlag,
				"pageNum", String.valueOf(pageNum),
				"pageSize", String.valueOf(pageSize)
		);
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_TRAIN_MSG_LIST, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						// The guard keeps page one at 1. For example, a failed load of page 3
						// drops pageNum to 2, so the next pull-up requests page 3 again.
						if (pageNum > 1) pageNum--;
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();

						if (result.isSuccess()) {
							// Runs after every successful page, including refreshes, and before
							// the list is updated.
							setAllMsgRead();
						} else {
							// A server-reported failure rolls back the page number and stops
							// before any list change, the same as a transport failure.
							if (pageNum > 1) pageNum--;
							showToast(result.getErrMsg());
							return;
						}

						// The messages are read from the "result" field of the response body.
						List<BusinessReceivePushMessage> msgs = result.toArray(BusinessReceivePushMessage.class, "result");
						// Page one, or any page that arrives before an adapter exists, replaces the
						// adapter and decides the empty view; later pages append to the existing
						// adapter.
						if (pageNum == 1 || adapter == null) { //刷新
							adapter = new MessageTrainAdapter(MessageCenterTrainActivity.this, msgs);
							xListView.setAdapter(adapter);
							//空view展示逻辑
							if (BaseUtil.isEmpty(msgs)) {
								AbstractNoDataHandler.ViewHelper.show(MessageCenterTrainActivity.this);
							} else {
								AbstractNoDataHandler.ViewHelper.hide(MessageCenterTrainActivity.this);
							}
						} else {
							if (!BaseUtil.isEmpty(msgs)) {
								adapter.getData().addAll(msgs);
								adapter.notifyDataSetChanged();
							} else {
								// pageNum stays on the empty page number; the next refresh resets
								// it to 1 along with load-more.
								xListView.setPullLoadEnable(false); //没加载出数据就禁用加载更多
							}
						}
					}

				});

	}

	/**
	 * 设置所有消息为已读
	 *
	 */
	private void setAllMsgRead(){
		// Marks every message of the current category read for the cached user. A failure leaves
		// the screen unchanged, and success is only logged.
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CommonCacheUtil.getUserId(),
				"systemMsgFlag", systemMsgFlag
		);
		HttpUtil.sendPostRequest(this, ConstantUrls.SET_ALL_TRAIN_MSG_READ, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {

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
