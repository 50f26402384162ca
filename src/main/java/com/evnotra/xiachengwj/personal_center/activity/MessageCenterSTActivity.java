/*
 * Lists push messages for a type flag and a title taken from the launching bundle, paged through
 * pull-to-refresh and load-more. After each successful page, it marks that flag's messages as
 * read. setUpUI reads the flag (default "7") and the title, sets the title and builds the list,
 * which sends the first request, and only then calls AnnotationScanner.inject. Both endpoints come
 * from ConstantUrls. pageNum is shared state: refresh resets it, load-more advances it, and
 * failures roll it back. Page 1 always rebuilds the adapter. A later non-empty page appends to it,
 * or creates one if none exists yet.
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
import com.evnotra.xiachengwj.personal_center.adapter.MessageSTAdapter;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_26)
public class MessageCenterSTActivity extends BaseActivity {

    /**
     * 消息类型
     */
    private String systemMsgFlag = "7";

    /**
     * 1-based page sent with each request and shared by the listener and both callbacks.
     */
    protected int pageNum = 1;
    protected int pageSize = 10;
    /**
     * Screen title, replaced from the bundle in setUpUI.
     */
    private String title = "消息";

    private View rootView;
    private MessageSTAdapter adapter;
    private XListView xListView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The view is inflated only once and reused on later setUpUI calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center_test, null);
        }
        setContentView(rootView);
        // A missing key keeps the same default as the field initializer, "7" for the flag and "消息"
        // for the title.
        systemMsgFlag = getBundle().getString("systemMsgFlag", "7");
        title = getBundle().getString("title", "消息");
        setTitle(title);
        initView();
        // Called after initView, so the first list request has already been sent by this point.
        AnnotationScanner.inject(this);
    }

    private void initView() {
        xListView = (XListView) findViewById(R.id.xlv_train_message);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                // Going back to page 1 makes the success handler build a new adapter, which drops
                // earlier pages.
                pageNum = 1;
                getData();
                // Turns load-more back on after an empty page has turned it off.
                xListView.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore()
            {
                // The page number is advanced before the request and restored if it fails, so
                // the next load-more asks for that page again.
                pageNum = pageNum + 1;
                getData();
            }
        });
        // First load of page 1 when the screen is set up.
        getData();
    }

    private void getData()
    {
        showLoadingDiag("正在加载");

        // ImmutableMap.of throws on null values, so a null cached user id fails before the
        // request. A first load-more sends pageNum "2" and pageSize "10".
        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag, "pageNum",
                String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));


        // Both the list URL and the mark-read URL come from ConstantUrls, not from fields of this
        // class.
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_TRAIN_MSG_LIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg)
            {
                // Each outcome first closes the dialog and stops both list animations.
                dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // Rolls back the load-more advance but never goes below 1. For example, a failed
                // page 2 returns pageNum to 1.
                if (pageNum > 1) pageNum--;
                showToast(msg);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSucceed(BaseResult result)
            {
                dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (result.isSuccess()) {
                    // Mark-read is posted after each successful page, independent of what the page
                    // contains.
                    setAllMsgRead();
                    List<BusinessReceivePushMessage> msgs = result.toArray(BusinessReceivePushMessage.class, "result");
                    // Only page 1 rebuilds the adapter here. A later page that arrives with no
                    // adapter is handled in the else branch.
                    if (pageNum == 1)
                    {
                        adapter = new MessageSTAdapter(MessageCenterSTActivity.this, msgs);
                        xListView.setAdapter(adapter);
                        // An empty first page shows the no-data placeholder, and a page with rows
                        // hides it.
                        if (BaseUtil.isEmpty(msgs))
                        {
                            AbstractNoDataHandler.ViewHelper.show(MessageCenterSTActivity.this);
                        } else
                        {
                            AbstractNoDataHandler.ViewHelper.hide(MessageCenterSTActivity.this);
                        }

                    } else
                    {
                        if (!BaseUtil.isEmpty(msgs))
                        {
                            // Later pages append to the adapter's existing list, or start one if
                            // none exists yet; an empty page below disables load-more until the
                            // next refresh.
                            if (adapter == null)
                            {
                                adapter = new MessageSTAdapter(MessageCenterSTActivity.this, msgs);
                                xListView.setAdapter(adapter);
                            } else
                            {
                                adapter.getData().addAll(msgs);
                                adapter.notifyDataSetChanged();
                            }
                        } else
                        {
                            xListView.setPullLoadEnable(false);
                        }
                    }
                } else
                {
                    // A server-reported failure rolls back the page like a transport failure and
                    // shows the server's message.
                    if (pageNum > 1) pageNum--;
                    showToast(result.getErrMsg());
                }

            }

            ;
        });
    }

    /**
     * 将该消息修改为已读
     */
    private void setAllMsgRead()
    {
        // On this screen, the user id is sent as nurseId to the mark-read endpoint.
        Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag);

        HttpUtil.sendPostRequest(this, ConstantUrls.SET_ALL_TRAIN_MSG_READ, params, false, new HttpStringCallback<String>() {

            // Errors from marking messages read are ignored and do not affect the list.
            @Override
            public void onFailed(HttpException exception, String msg)
            {
            }

            @Override
            public void onSucceed(BaseResult result)
            {
                if (result.isSuccess())
                {
                    LogUtils.e("已读");
                }
            }
        });

    }

}
