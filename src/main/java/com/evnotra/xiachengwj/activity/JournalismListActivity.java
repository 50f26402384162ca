/*
 * Shows a paged nursing news list in an XListView. setUpUI wires pull-to-refresh and load-more to
 * getData, which sends pageNum and pageSize as a GET request and then either replaces or appends
 * the adapter's rows. pageNum is shared by the listener and both callbacks. When a load fails or
 * the reply is unsuccessful, pageNum is rolled back, so the next load-more asks for the same page
 * again.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.JournalismListAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.NursingInfoListRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 护理资讯: the nursing news list, paged; a row opens the article (JournalismListAdapter). The list
 * path sits beside the article's find/{id} path of the same service.
 */
public class JournalismListActivity extends BaseActivity {

    private String GET_JOURNALISM_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/nursingInfo/v2.6.1.1/list";

    private XListView xlvJournalism;
    private JournalismListAdapter adapter;
    /**
     * A 1-based page number. onRefresh resets it to 1 and onLoadMore increments it before the
     * request, so during a request it names the page being fetched.
     */
    private int pageNum = 1;
    /**
     * Also the last-page threshold: a reply with fewer than 10 rows turns load-more off.
     */
    private int pageSize = 10;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_journalism_list);
        setTitle("护理资讯");
        xlvJournalism = (XListView) findViewById(R.id.xlv_journalism);
        adapter = new JournalismListAdapter(this, null);
        xlvJournalism.setAdapter(adapter);
        xlvJournalism.setPullLoadEnable(true);
        xlvJournalism.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Re-enabled here because an earlier short page may have switched load-more off
                // for good.
                xlvJournalism.setPullLoadEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, GET_JOURNALISM_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                xlvJournalism.stopRefresh();
                xlvJournalism.stopLoadMore();
                // Undoes the increment made by onLoadMore. For example, a failed page 3 leaves
                // pageNum at 2, so the next pull asks for 3 again. Page 1 is never decremented,
                // which keeps it at 1 or above.
                if (pageNum > 1) {
                    pageNum--;
                }
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvJournalism.stopRefresh();
                xlvJournalism.stopLoadMore();
                if (!result.isSuccess()) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(result.getErrMsg());
                    return;
                }
                List<NursingInfoListRespDTO> page = result.toArray(NursingInfoListRespDTO.class, "result");
                // Only a first-page reply clears the rows, so a refresh replaces the list while
                // load-more appends to it.
                if (pageNum == 1) {
                    adapter.getData().clear();
                }
                // A short or empty page means there are no more pages. For example, 7 rows with
                // pageSize 10 disables pulling up.
                if (BaseUtil.isEmpty(page) || page.size() < pageSize) {
                    xlvJournalism.setPullLoadEnable(false);
                }
                if (!BaseUtil.isEmpty(page)) {
                    adapter.getData().addAll(page);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
