/*
 * Shows a paged list of push messages for the cached user, filtered by a type flag, and marks that
 * type as read on the server. setUpUI inflates the layout once, reads the flag from the bundle and
 * wires the pull-to-refresh list, and initView then starts the first fetch. Every request sends
 * the shared pageNum and pageSize. Refresh resets pageNum to 1, load-more advances it, and both
 * kinds of failure roll it back. Each successful page also posts a mark-all-read request for the
 * same flag, and only its success is logged.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.MessageNewCourseAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

/**
 * 新增课程
 */
public class MessageCenterNewCourseActivity extends BaseActivity {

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
     * 消息类型
     */
    private String systemMsgFlag = "7";

    /**
     * 1-based page sent with every list request. Refresh resets it, load-more advances it, and the
     * failure paths in both callbacks roll it back.
     */
    protected int pageNum = 1;
    protected int pageSize = 10;

    private View rootView;
    private MessageNewCourseAdapter adapter;
    private XListView xListView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The view is inflated only while rootView is still null, and the same view is reused
        // after that.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_new_course, null);
        }
        setContentView(rootView);
        // The bundle value replaces the field default of "7". When the key is missing, the flag
        // becomes "0", not "7".
        systemMsgFlag = getBundle().getString("systemMsgFlag", "0");
        setTitle("新增课程");
        initView();
    }

    private void initView() {
        xListView = (XListView) findViewById(R.id.xlv_new_course_message);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Starting from page 1 makes the success handler rebuild the adapter instead of
                // appending to it.
                pageNum = 1;
                getData();
                // Turns load-more back on after an empty later page has turned it off.
                xListView.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back on failure, so a failed
                // load-more asks for that page again on the next attempt.
                pageNum = pageNum + 1;
                getData();
            }
        });
        // First load of page 1, sent as soon as the listener is in place.
        getData();
    }

    private void getData() {
        showLoadingDiag("正在加载");

        // ImmutableMap.of rejects null values, so a null cached user id throws here before any
        // request is sent. For example, a second load-more sends pageNum "3" with pageSize "10".
        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag, "pageNum",
                String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(this, GET_NURSE_RECEIVING_MSGS_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                // Every outcome first closes the dialog and stops both list animations, so neither
                // the refresh nor the load-more indicator is left spinning.
                dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // Undoes the advance made in onLoadMore and never goes below page 1. For example,
                // a failed load of page 3 leaves pageNum at 2.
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
                    // Mark-read is sent after each successful page, not only the first, and does
                    // not depend on the list update.
                    setAllMsgRead();
                    // Messages are parsed from the "result" field of the response body.
                    List<BusinessReceivePushMessage> msgs = result.toArray(BusinessReceivePushMessage.class, "result");
                    // Page 1, or a missing adapter, replaces the whole list, so a refresh discards
                    // the pages loaded before it.
                    if (pageNum == 1 || adapter == null) {
                        adapter = new MessageNewCourseAdapter(MessageCenterNewCourseActivity.this, msgs);
                        xListView.setAdapter(adapter);
                        // An empty first page shows the no-data placeholder, and a first page with
                        // rows hides it.
                        if (BaseUtil.isEmpty(msgs)) {
                            AbstractNoDataHandler.ViewHelper.show(MessageCenterNewCourseActivity.this);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(MessageCenterNewCourseActivity.this);
                        }

                    } else {
                        if (!BaseUtil.isEmpty(msgs)) {
                            adapter.getData().addAll(msgs);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page stops paging until the next refresh. pageNum
                            // keeps that page's number, so an empty page 3 leaves it at 3.
                            xListView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server-reported failure rolls back the page the same way a transport
                    // failure does, and shows the server's error text.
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
        // The read request identifies the user as accountId, using the same cached id that the
        // list request sends as nurseId.
        Map<String, String> params = ImmutableMap.of("accountId", CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag);

        HttpUtil.sendPostRequest(this, SET_ALL_MSG_READ_URL, params, false, new HttpStringCallback<String>() {

            // A failed mark-read is ignored, and the displayed list is left as it is.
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
