/*
 * Shows a paged list of experts, ten per page, using pull-to-refresh and load-more on one
 * XListView. pageNum is shared state: a refresh resets it to 1 and load-more raises it. getData
 * sends it with pageSize, then replaces the adapter's rows for page 1 or appends to them for later
 * pages. A failed or empty first page shows the no-data view configured in setUpUI, and a page
 * shorter than pageSize turns load-more off.
 */
package com.evnotra.train.expert;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ExpertRespDTO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.expert.adapter.ExpertListAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家列表
 */
@NoData
@Route(path = "/train/expert/ExpertListActivity")
public class ExpertListActivity extends BaseActivity {
    private String GET_EXPERT_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/expertTeam/v2.5.4/expert";
    private View view;
    private XListView lvExpertList;
    private ExpertListAdapter adapter;
    private List<ExpertRespDTO> expertData = new ArrayList<>();
    /**
     * Page index starting at 1 and sent with every request. Page 1 replaces the rows; any higher
     * page appends to them.
     */
    private int pageNum = 1;
    /**
     * Also the end-of-data threshold: a page with fewer rows than this disables load-more.
     */
    private int pageSize = 10;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.train_activity_expert_list, null);
        setContentView(view);
        setTitle("专家列表");
        initViews();
        // Sets the no-data view's image and tip and injects them for the @NoData annotation. The
        // getData callbacks then show and hide that view.
        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(R.drawable.empty_render_07);
        noDataVO.setTips(R.string.empty_render_tips_24);
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    private void initViews() {
        lvExpertList = (XListView) findViewById(R.id.lv_expert_list);

        lvExpertList.setPullRefreshEnable(true);
        lvExpertList.setPullLoadEnable(true);
        lvExpertList.setFooterDividersEnabled(false);
        lvExpertList.setXListViewListener(new XListView.IXListViewListener() {
                                              @Override
                                              public void onRefresh() {
                                                  // A refresh restarts at page 1 and re-enables
                                                  // load-more, which an earlier short page may have
                                                  // switched off.
                                                  pageNum = 1;
                                                  getData();
                                                  lvExpertList.setPullLoadEnable(true);
                                                  lvExpertList.setFooterDividersEnabled(false);
                                              }

                                              @Override
                                              public void onLoadMore() {
                                                  // pageNum is raised before the request and is
                                                  // rolled back on failure, so a failed page is
                                                  // asked for again on the next load-more.
                                                  pageNum += 1;
                                                  getData();
                                              }
                                          }
        );
        getData();

    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(ExpertListActivity.this, GET_EXPERT_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                lvExpertList.stopRefresh();
                lvExpertList.stopLoadMore();
                dismissProgressDialog();
                // Only a failed first page shows the no-data view; later pages keep the rows shown.
                if (pageNum == 1) {
                    AbstractNoDataHandler.ViewHelper.show(ExpertListActivity.this);
                } else {
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvExpertList.stopRefresh();
                lvExpertList.stopLoadMore();
                if (result.isSuccess()) {
                    // Reassigned to each response's result array, so it holds only the latest
                    // page, not the whole list.
                    expertData = result.toArray(ExpertRespDTO.class, "result");
                    // For example, with pageSize 10 a page of 7 turns load-more off. A full page
                    // of 10 leaves it on, and the next page may then come back empty.
                    if (expertData.size() < pageSize) {
                        lvExpertList.setPullLoadEnable(false);
                    }
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(expertData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ExpertListActivity.this);
                            // First page: the adapter is either created with this page or given it
                            // as new data, replacing any earlier rows.
                            if (adapter == null) {
                                adapter = new ExpertListAdapter(ExpertListActivity.this, expertData);
                                lvExpertList.setAdapter(adapter);
                            } else {
                                adapter.setData(expertData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page clears rows from a previous load before the
                            // no-data view is shown.
                            if (adapter != null) {
                                adapter.setData(new ArrayList<ExpertRespDTO>());
                                adapter.notifyDataSetChanged();
                            }
                            AbstractNoDataHandler.ViewHelper.show(ExpertListActivity.this);
                        }
                    } else {
                        if (!BaseUtil.isEmpty(expertData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ExpertListActivity.this);
                            if (adapter == null) {
                                adapter = new ExpertListAdapter(ExpertListActivity.this, expertData);
                                lvExpertList.setAdapter(adapter);
                            } else {
                                // A later page is added to the adapter's current list through
                                // getData().addAll. The adapter is created here only if none
                                // exists yet.
                                adapter.getData().addAll(expertData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page ends paging with a toast and turns load-more
                            // off.
                            showToast("没有更多专家");
                            lvExpertList.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // When the server reports failure, the no-data view appears only for page 1,
                    // but its message is toasted for any page.
                    if (pageNum == 1) {
                        AbstractNoDataHandler.ViewHelper.show(ExpertListActivity.this);
                    }
                    showToast(result.getErrMsg());
                }
            }
        });
    }
}
