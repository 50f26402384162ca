/*
 * Shows in-hospital or system messages, chosen by a flag in the intent extras, in a paged
 * pull-to-refresh list. setUpUI reads the flag, inflates the layout, sets the title for flag "0"
 * or "1", and wires the list listener. It also sends one mark-all-read request for the flag before
 * any page is fetched. Loading starts in onResume, which resets to page 1 each time the screen
 * comes back, so the list is rebuilt on every resume. Refresh, load-more and the failure rollbacks
 * all share pageNum.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import com.evnotra.xiachengwj.personal_center.adapter.MessageSystemInHospitalAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_01)
public class MessageCenterSystemInHospitalActivity extends BaseActivity {

	/**
	 * 根据push消息类型获取消息列表
	 */
	private String GET_NURSE_RECEIVING_MSGS_URL = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/businessRecevicePushMessage/pageByNurseId";

	/**
	 * 修改某一特定推送类型下的消息为已读
	 */
	private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";

	/**
	 * 系统消息类型
	 */
	private String systemMsgFlag = "0";// 0为院内消息,1为系统消息

	/**
	 * 1-based page shared by onResume, the list listener and both request callbacks.
	 */
	protected int pageNum = 1;
	protected int pageSize = 10;

	private View rootView;
	private MessageSystemInHospitalAdapter adapter;
	private XListView xListView;
	/**
	 * Local broadcast manager obtained in setUpUI and used to send the RELOAD_MESSAGE_CENTER
	 * action.
	 */
	private LocalBroadcastManager manager;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// getExtras() returns null when the intent carries no extras, so launching without extras
		// throws here.
		systemMsgFlag = getIntent().getExtras().getString("systemMsgFlag", "0");
		
		manager = LocalBroadcastManager.getInstance(this);
		
		// Inflated fresh on every setUpUI call.
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_message_center, null);
		setContentView(rootView);
		
		// A flag other than "1" or "0" leaves the title unset.
		if ("1".equals(systemMsgFlag)) {
			setTitle("系统消息");
		} else if ("0".equals(systemMsgFlag)) {
			setTitle("院内消息");
		}
		initViews();
		// Marks messages read once per setUpUI, before any list request, not after each page.
		setAllMsgRead();
		AnnotationScanner.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from page 1, which replaces the adapter and drops pages loaded by
		// load-more.
		pageNum = 1;
		getData();
	}

	/**
	 * Only wires the listener and sends no request. The first load comes from onResume.
	 */
	private void initViews() {
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNum = 1;
				getData();
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				pageNum = pageNum + 1;
				getData();
			}
		});
	}

	private void getData() {
		showLoadingDiag("正在加载");

		// ImmutableMap.of rejects null values, so a null cached user id throws before the request.
		// A resume always sends pageNum "1" with pageSize "10".
		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag,
				"pageNum", String.valueOf(pageNum), "pageSize",
				String.valueOf(pageSize));

		HttpUtil.sendGetRequest(this, GET_NURSE_RECEIVING_MSGS_URL, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						// Rolls back the advance made by onLoadMore. A failed page 2 returns
						// pageNum to 1, and page 1 is never decremented.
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
							List<BusinessReceivePushMessage> msgs = result
									.toArray(BusinessReceivePushMessage.class,
											"result");
							// Page 1, or a missing adapter, replaces the whole list.
							if (pageNum == 1 || adapter == null) {
								adapter = new MessageSystemInHospitalAdapter(
										MessageCenterSystemInHospitalActivity.this, msgs);
								xListView.setAdapter(adapter);
								// When page 1 is empty, the list view itself is hidden along with
								// showing the placeholder, and it is shown again once page 1 has
								// rows.
								if (BaseUtil.isEmpty(msgs)) {
									AbstractNoDataHandler.ViewHelper.show(MessageCenterSystemInHospitalActivity.this);
									xListView.setVisibility(View.GONE);
								} else {
									AbstractNoDataHandler.ViewHelper.hide(MessageCenterSystemInHospitalActivity.this);
									xListView.setVisibility(View.VISIBLE);
								}

							} else {
								if (!BaseUtil.isEmpty(msgs)) {
									adapter.getData().addAll(msgs);
									adapter.notifyDataSetChanged();
								} else {
									// An empty later page turns load-more off until the next
									// refresh turns it back on.
									xListView.setPullLoadEnable(false);
								}
							}

						} else {
							// A server-reported failure rolls back the page and shows the server's
							// error text.
							if (pageNum > 1) pageNum--;
							showToast(result.getErrMsg());
						}

					};
				});
	}

	/**
	 * 将全部的消息设置为已读
	 */
	private void setAllMsgRead() {
		// This screen sends the user id as accountId when marking messages read.
		Map<String, String> params = ImmutableMap.of("accountId",
				CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag);

		HttpUtil.sendPostRequest(this, SET_ALL_MSG_READ_URL, params, false,
				new HttpStringCallback<String>() {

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

	/**
	 * Sends a RELOAD_MESSAGE_CENTER intent to receivers registered with the local broadcast
	 * manager.
	 */
	private void sendReloadMsgCenterBroadcast() {
		Intent intent = new Intent();
		intent.setAction("RELOAD_MESSAGE_CENTER");
		manager.sendBroadcast(intent);
	}
	
}
