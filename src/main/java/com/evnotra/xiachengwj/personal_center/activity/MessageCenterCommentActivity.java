/*
 * Shows comment notifications, the messages with systemMsgFlag 3, in a pull-to-refresh list. Each
 * successful load also marks every message with that flag as read on the server. When that call
 * succeeds, a RELOAD_MESSAGE_CENTER local broadcast tells MessageCenterActivity to reload its
 * counts. Loading more is turned off, so only one page is requested.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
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
import com.evnotra.xiachengwj.personal_center.adapter.MessageCommentAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

/**
 * 评论通知
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_01)
public class MessageCenterCommentActivity extends BaseActivity {

    private MessageCommentAdapter adapter;
    private View 				rootView;
    private LocalBroadcastManager manager;
    private XListView 			xListView;

    private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX
            + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
    private String GET_NURSE_RECEIVING_MSGS_URL = Constants.HTTP_REQUEST_PREFIX
            + "/care-nurse/businessRecevicePushMessage/pageByNurseId";
    
    /**
     * Sent both as the page filter and as the flag whose messages are marked read, so the two
     * requests always cover the same category.
     */
    private String systemMsgFlag = "3";
    /**
     * Nothing in this class changes pageNum, so each load takes the first-page branch and replaces
     * the adapter.
     */
    protected int pageNum = 1;
    protected int pageSize = 10;

    @Override
    public void setUpUI(Bundle arg0) {
        // Taken before getData because the success path ends in a broadcast through manager.
        manager = LocalBroadcastManager.getInstance(this);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center, null);
        setContentView(rootView);
        setTitle("评论通知");
        
        initViews();
        getData();

        AnnotationScanner.inject(this);
    }

    private void initViews() {
        xListView = (XListView) findViewById(R.id.lv_message_center);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Requests a page of messages for the current nurse and flag, stops the list's refresh and
     * load indicators on either outcome, and shows the error message on failure.
     */
    private void getData() {
        showLoadingDiag("正在加载");

        Map<String, String> params = ImmutableMap.of(
                "nurseId", CommonCacheUtil.getUserId(),
                "systemMsgFlag", systemMsgFlag,
                "pageNum", String.valueOf(pageNum),
                "pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(this, GET_NURSE_RECEIVING_MSGS_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException ex, String msg) {
                dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();

                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();

                if (result.isSuccess()) {
                    // The mark-read request goes out before the list is built, and it is sent on
                    // every successful load, including pull-to-refresh.
                    updateAllSystemMsgStatus();
                    
                    // The messages are read from the "result" field of the response.
                    List<BusinessReceivePushMessage> msgs = result.toArray(BusinessReceivePushMessage.class,"result");
                    if (pageNum == 1) {
                        adapter = new MessageCommentAdapter(MessageCenterCommentActivity.this, msgs);
                        xListView.setAdapter(adapter);
                        
                        // An empty first page shows the @NoData view and hides the list.
                        if (BaseUtil.isEmpty(msgs)) {
                            AbstractNoDataHandler.ViewHelper.show(MessageCenterCommentActivity.this);
                            xListView.setVisibility(View.GONE);
                        }

                    } else {
                        if (! BaseUtil.isEmpty(msgs)) {
                            adapter.getData().addAll(msgs);
                            adapter.notifyDataSetChanged();
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                    }

                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }
    
/**
 * Posts a request to mark all of this account's messages with systemMsgFlag as read; failures are
 * ignored, and only success sends the reload broadcast.
 */
private void updateAllSystemMsgStatus() {
		
		Map<String, String> params = ImmutableMap.of("accountId", CommonCacheUtil.getUserId(),
				"systemMsgFlag",systemMsgFlag);
		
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
	 * Sends the local broadcast that MessageCenterActivity's receiver answers by calling getData.
	 */
	private void sendReloadMsgCenterBroadcast() {
        
        Intent intent = new Intent();
        intent.setAction("RELOAD_MESSAGE_CENTER");
        manager.sendBroadcast(intent);
    }
}
