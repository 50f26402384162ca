/*
 * Shows flower messages for a systemMsgFlag taken from the launch bundle, with paging by pageNum
 * and pageSize. Pull-to-refresh goes back to page 1, and loading more moves to the next page; a
 * failed load moves pageNum back. After each successful page, all messages of that flag are marked
 * read on the server. A successful mark-read call then sends the RELOAD_MESSAGE_CENTER local
 * broadcast so MessageCenterActivity reloads.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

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
import com.evnotra.xiachengwj.personal_center.adapter.MyFlowerListAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

/**
 * 鲜花消息
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_17)
public class MessageCenterFlowerActivity extends BaseActivity {

	private MyFlowerListAdapter adapter;
	private View rootView;
	private LocalBroadcastManager manager;
	/**
	 * Read from the launch bundle, "0" when absent; used both to filter the pages and to choose
	 * which messages to mark read.
	 */
	private String systemMsgFlag;
	
	private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";

	private String GET_MY_Bloom = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/businessRecevicePushMessage/pageByNurseId";
	
	private XListView lvMyBloom;
	protected int pageNum = 1;
	protected int pageSize = 10;

	@Override
	public void setUpUI(Bundle arg0) {
		
		rootView = getLayoutInflater().inflate(R.layout.activity_my_bloom, null);
		setContentView(rootView);

		manager = LocalBroadcastManager.getInstance(this);
		systemMsgFlag = getBundle().getString("systemMsgFlag", "0");
		setTitle("鲜花消息");
		initView();
		getData();
        AnnotationScanner.inject(this);
	}

	private void initView() {
		
		lvMyBloom = (XListView) rootView.findViewById(R.id.lv_my_upload_bloom);
		lvMyBloom.setPullRefreshEnable(true);
		lvMyBloom.setPullLoadEnable(true);
		lvMyBloom.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh starts over at page 1 and turns loading more back on, since an earlier
				// empty page may have turned it off.
				pageNum = 1;
				getData();
				lvMyBloom.setPullLoadEnable(true);
			}
			@Override
			public void onLoadMore() {
				// pageNum moves forward before the request; the failure paths move it back.
				pageNum++;
				getData();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	private void getData() {
		showLoading2("");

		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(), "systemMsgFlag",
				systemMsgFlag, "pageNum", String.valueOf(pageNum), "pageSize",String.valueOf(pageSize));

		HttpUtil.sendGetRequest(this, GET_MY_Bloom, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException ex, String msg) {
                        lvMyBloom.stopRefresh();
						lvMyBloom.stopLoadMore();
						dismissProgressDialog();
						// Rolls back the page that was not loaded: if page 2 fails, pageNum
						// returns to 1, so the next load-more asks for page 2 again. Page 1 is
						// never decremented to 0.
						if (pageNum > 1) pageNum--;
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
                        lvMyBloom.stopLoadMore();
						lvMyBloom.stopRefresh();
						dismissProgressDialog();
                        if (result.isSuccess()) {
                        	
                        	// Sent on every successful page, so paging through the list marks this
                        	// flag's messages read again each time.
                        	updateAllSystemMsgStatus();
                        	
                        	List<BusinessReceivePushMessage> msgs = result
											.toArray(BusinessReceivePushMessage.class,"result");
                        	// Also builds a new adapter when none exists yet, so a later page can
                        	// be shown even if the first load never created one.
                        	if (pageNum == 1 || adapter == null) {
                        		
                        		adapter = new MyFlowerListAdapter(MessageCenterFlowerActivity.this,msgs);
    							lvMyBloom.setAdapter(adapter);
                                if (BaseUtil.isEmpty(msgs)) {
                                    AbstractNoDataHandler.ViewHelper.show(MessageCenterFlowerActivity.this);
                                    lvMyBloom.setVisibility(View.GONE);
                                }
                            } else {
                            	if (!BaseUtil.isEmpty(msgs)) {
                            		adapter.getData().addAll(msgs);
            						adapter.notifyDataSetChanged();
                            	} else {
                            		// An empty later page means there is nothing more, so loading
                            		// more is turned off until the next refresh.
                            		lvMyBloom.setPullLoadEnable(false);
                            	}
                            }
                        } else {
                        	// The server reported failure, so the page counter is rolled back just
                        	// as on a network failure.
                        	if (pageNum > 1) pageNum--;
                        	showToast(result.getErrMsg());
                        }
                        
					}
		 });
	}

	/**
	 * Posts a request to mark all of this account's messages with systemMsgFlag as read; a failure
	 * is silent, and only success triggers the reload broadcast.
	 */
	private void updateAllSystemMsgStatus() {
		
		Map<String, String> params = ImmutableMap.of("accountId",CommonCacheUtil.getUserId(),"systemMsgFlag",systemMsgFlag);
		
		HttpUtil.sendPostRequest(this, SET_ALL_MSG_READ_URL, params,
				false, new HttpStringCallback<String>() {
					
					@Override
					public void onSucceed(BaseResult result) {
						
						if (result.isSuccess()) {
							
							sendReloadMsgCenterBroadcast();
						}
					}
					
					@Override
					public void onFailed(HttpException ex, String msg) {
						
					}
				});
		
	}
	
	/**
	 * manager is set in setUpUI before the first getData, so it exists by the time this runs.
	 */
	private void sendReloadMsgCenterBroadcast() {
        
        Intent intent = new Intent();
        intent.setAction("RELOAD_MESSAGE_CENTER");
        manager.sendBroadcast(intent);
    }
}
