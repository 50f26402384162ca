/*
 * Builds one message list from three sources and keeps it current: care-server messages,
 * train-server messages and recent IM conversations. getData starts a numbered load round. The
 * care request chains into the train request, and only the train callback calls setAdapterData.
 * The IM side runs on its own path: requestYXMessages queries recent contacts, parseIMData turns
 * them into rows, and setAdapterData merges them in. That path runs once at setup and again
 * whenever an IM message arrives. Reloads also come from resuming the screen, pull-to-refresh and
 * the RELOAD_MESSAGE_CENTER local broadcast.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.ActionLog;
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
import com.evnotra.xiachengwj.personal_center.adapter.MessageCenterAdapter;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ReceivePushMessageVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.utils.MessageDigestUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
@ActionLog(currentId="305")
@NoData(drawable= R.drawable.empty_render_05,tips=R.string.empty_render_tips_01)
public class MessageCenterActivity extends BaseActivity {
    private String 					GET_MESSAGES_LIST_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/getNoReadNumAndLatestNews";
	private MessageCenterAdapter 	adapter;
    private View					rootView;
    private XListView				xListView;
    private LocalBroadcastManager   manager;
    /**
     * The list handed to the adapter, rebuilt in place by setAdapterData from imData followed by
     * data; onBackPressed also scans it for unread counts.
     */
    private List<ReceivePushMessageVO> allData = new ArrayList<ReceivePushMessageVO>();
    /**
     * Last successful result of the IM recent-contact query; replaced only when that query returns
     * code 200 with a non-null list.
     */
    private List<RecentContact>     recentContacts = new ArrayList<RecentContact>();;
    /**
     * Rows converted from recentContacts by parseIMData, cleared and refilled on every conversion.
     */
    private List<ReceivePushMessageVO>      imData = new ArrayList<ReceivePushMessageVO>();;
    /**
     * Server rows: care rows first, then train rows appended by getDataFromTrain within the same
     * load round.
     */
    private List<ReceivePushMessageVO>      data = new ArrayList<ReceivePushMessageVO>();;
    private ReloadMessagesBroadcastReceiver reloadMessagesBroadcastReceiver = new ReloadMessagesBroadcastReceiver();
    /**
     * Number of the latest getData round; callbacks carrying an older number return early, so a
     * slow reply cannot overwrite a newer load.
     */
    private int                     loadSeq = 0;

	@Override
	public void setUpUI(Bundle arg0) {
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center, null);
		setContentView(rootView);
        setTitle("消息中心");

		initViews();

        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        AnnotationScanner.inject(this);

        manager = LocalBroadcastManager.getInstance(this);
        // The comment and flower screens send this action after marking messages read, and the
        // receiver answers by calling getData; it is unregistered in onDestroy.
        manager.registerReceiver(reloadMessagesBroadcastReceiver, new IntentFilter("RELOAD_MESSAGE_CENTER"));

        // Paired with registerObservers(false) in onDestroy so the IM observer does not outlive
        // the activity.
        registerObservers(true);
        requestYXMessages();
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

		}});
	}

    @Override
    protected void onResume() {
        super.onResume();

        getData();
    }

    /**
     * Starts a new round by incrementing loadSeq, then asks the care endpoint for the listed
     * systemMsgFlag values; both success and failure continue to the train request.
     */
    private void getData() {
        showLoading2("");
        final int seq = ++loadSeq;

        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(),
                "systemMsgFlag", "0,1,2,3,7,11");

        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MESSAGE_SORT_FROM_CARE, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException arg0, String arg1) {
                dismissProgressDialog();
                // A newer round has started since this request was sent, so this reply is dropped.
                if (seq != loadSeq) return;

                // On failure the care rows are emptied, but the train rows and the list are still
                // loaded.
                data.clear();
                getDataFromTrain();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (seq != loadSeq) return;

                // The train request only appends to data, and setAdapterData runs only from its
                // callback, so data ends up as care rows followed by train rows.
                getDataFromTrain();

                data.clear();
                if (result.isSuccess()) {
                    List<ReceivePushMessageVO> receivePushMessageVOs = result.toArray(ReceivePushMessageVO.class);
                    for (ReceivePushMessageVO vo : receivePushMessageVOs) {
                        // Rows with msgType 1 are left out here and in the train list.
                        if (vo.getMsgType() == 1 ) {
                            continue;
                        }

                        // fromServer tags each row's origin: 1 for care (IM rows also use 1), 2
                        // for train.
                        vo.setFromServer(1);
                        data.add(vo);
                    }

                } else {
                    showToast(result.getErrMsg());
                }
            }

        });
    }

    private void getDataFromTrain() {
        showLoading2("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        // Reads loadSeq without incrementing it, so this request counts as part of the round that
        // called it.
        final int seq = loadSeq;

        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MESSAGE_SORT_FROM_TRAIN, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException arg0, String arg1) {
                dismissProgressDialog();
                // The refresh indicator stops before the staleness check, so it ends even when the
                // reply is discarded.
                xListView.stopRefresh();
                if (seq != loadSeq) return;

                // Even on failure the list is redrawn from whatever imData and data already hold.
                setAdapterData();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xListView.stopRefresh();
                if (seq != loadSeq) return;

                if (result.isSuccess()) {
                    List<ReceivePushMessageVO> receivePushMessageVOs = result.toArray(ReceivePushMessageVO.class);
                    for (ReceivePushMessageVO vo : receivePushMessageVOs) {
                        if (vo.getMsgType() == 1 ) {
                            continue;
                        }

                        vo.setFromServer(2);
                        data.add(vo);
                    }

                } else {
                    showToast(result.getErrMsg());
                }

                setAdapterData();
            }

        });
    }

    /**
     * Turns each recent IM contact into a row with unread count, display name, message digest,
     * time and avatar, and keeps the contact on the row.
     */
    private void parseIMData() {
        imData.clear();
        if (! BaseUtil.isEmpty(recentContacts)) {
            for (RecentContact contact : recentContacts) {
                ReceivePushMessageVO vo = new ReceivePushMessageVO();
                // systemMsgFlag -1 marks an IM row, since server rows carry their own flags.
                vo.setSystemMsgFlag(-1);
                vo.setFromServer(1);
                vo.setNoReadNum(contact.getUnreadCount());
                String name = UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType());
                // When the helper returns the contact id itself, no display name was found, so the
                // big title is left empty instead of showing the raw id.
                if (name.equals(contact.getContactId())) {
                    vo.setBigtitle("");
                } else {
                    vo.setBigtitle(name);
                }
                vo.setTitle(contact.getContent() == null ? "" : MessageDigestUtil.getDefaultDigest(contact, null));
                // The contact's time is taken as epoch milliseconds; the comparator below sorts on
                // it.
                vo.setDate(new Date(contact.getTime()));
                vo.setContactId(contact.getContactId() == null ? "" : contact.getContactId());
                vo.setRecentContact(contact);

                // The avatar URL is set only when the provider knows the user and the URI passes
                // ImageLoaderKit's check; otherwise imgUrl stays unset.
                UserInfoProvider.UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(contact.getContactId() == null ? "" : contact.getContactId());
                if (userInfo != null && ImageLoaderKit.isImageUriValid(userInfo.getAvatar())) {
                    vo.setImgUrl(userInfo.getAvatar());
                }
                vo.setNoReadNum(contact.getUnreadCount());

                imData.add(vo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the broadcast receiver and the IM observer that setUpUI registered.
        manager.unregisterReceiver(reloadMessagesBroadcastReceiver);
        registerObservers(false);
    }

    /**
     * Reloads the server lists whenever the RELOAD_MESSAGE_CENTER broadcast arrives while this
     * activity is alive.
     */
    class ReloadMessagesBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            getData();
        }

    }

    /**
     * Rebuilds allData as imData plus data, sorts it newest first, and pushes it to the adapter.
     * Both the IM path and the train callback call this, so each call merges the latest of both
     * sides.
     */
    private void setAdapterData() {
        if (! BaseUtil.isEmpty(allData))
            allData.clear();

        if (! BaseUtil.isEmpty(imData))
            allData.addAll(imData);

        if (! BaseUtil.isEmpty(data))
            allData.addAll(data);

        if (adapter == null) {
            if (! BaseUtil.isEmpty(allData))
            Collections.sort(allData, comp);

            // The first call hands allData itself to the adapter, and later calls pass the same
            // list through setNeedData.
            adapter = new MessageCenterAdapter(this, allData);
            xListView.setAdapter(adapter);
        } else {
            if (! BaseUtil.isEmpty(allData))
                Collections.sort(allData, comp);

            adapter.setNeedData(allData);
            adapter.notifyDataSetChanged();
        }
    }

    private void requestYXMessages() {
        // The query runs 250 ms later on a Handler made here, which posts to this thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                                // On an error code or a null list the earlier recentContacts and
                                // imData are kept, and the list is not redrawn.
                                if (code != 200 || recents == null) {
                                    return;
                                }

                                recentContacts = recents;
                                parseIMData();
                                setAdapterData();
                            }
                        });
            }
        }, 250);
    }

    /**
     * true subscribes incomingMessageObserver to incoming IM messages, and false removes the
     * subscription.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
    }

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            LogUtils.e("云信消息来啦");
            if (messages == null || messages.isEmpty()) {
                return;
            }

            // Message contents are not merged; any non-empty batch triggers a fresh recent-contact
            // query, which brings in updated unread counts and digests.
            requestYXMessages();
        }
    };

    // 按时间倒序，最新的在前
    private static Comparator<ReceivePushMessageVO> comp = new Comparator<ReceivePushMessageVO>() {

        // Newest first: for lhs 2000 ms and rhs 1000 ms, t is 1000 and the result is -1, so lhs
        // sorts first. The sign of the long difference is used directly, with no cast to int.
        @Override
        public int compare(ReceivePushMessageVO lhs, ReceivePushMessageVO rhs) {

            long t = lhs.getDate().getTime() - rhs.getDate().getTime();
            if (t == 0) {
                return 0;
            } else if (t > 0) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * Reports back whether any row still has unread messages, then finishes. The caller gets
     * result code 100 with the boolean extra haveNewMsg, which is true as soon as one row in
     * allData has noReadNum above 0.
     */
    @Override
    public void onBackPressed() {
        boolean haveNewMsg = false;
        for (ReceivePushMessageVO vo : allData) {
            if (vo.getNoReadNum() > 0) {
                haveNewMsg = true;
                break;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("haveNewMsg", haveNewMsg);
        setResult(100, intent);
        finish();

        LogUtils.e("回去告诉，个人中心要不要显示红点" + haveNewMsg);
    }
}
