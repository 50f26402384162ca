/*
 * Shows a paged, pull-to-refresh list of exam releases for the cached nurse and hospital,
 * requested with queryType 1. initList wires pull-refresh to reload page 1 and pull-load to ask
 * for the next page, and onResume reloads page 1 every time the fragment comes back. getData is
 * the single loader. It sends the page request, marks each returned item as resumable when an
 * unfinished paper is cached for it, and then either replaces the adapter (page 1) or appends to
 * it (later pages). pageNum is shared between the listeners and the callbacks, and the activity
 * cast in onAttach must be set before any of them run.
 */
package com.evnotra.train.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ReleaseStudentRespVO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.exam.HomeExamnationActivity;
import com.evnotra.train.exam.adapter.FinishedExamnationAdapter;
import com.evnotra.train.utils.TrainCacheUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已完成的考试
 */
@NoData
public class FinishedExamnationFragment extends BaseFragment {

    /**
     * Set in onAttach and used for the loading dialog, toasts, the HTTP call and the
     * unfinished-paper cache lookup, so it is null until the fragment is attached.
     */
    private HomeExamnationActivity activity;
    private View                   rootView;
    private FinishedExamnationAdapter adapter;
    /**
     * Built once per instance from the support prefix; the pending-exam fragment uses the same
     * path and differs only in queryType.
     */
    private String GET_EXAMNATION_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/read/exam/releaseStudent/v4.2.9/releaseStudent";
    /**
     * 1-based page to request next. Refresh and onResume reset it to 1, load-more advances it, and
     * a failed later page steps it back by one.
     */
    private int                  pageNum  = 1;
    private int                     pageSize = 10;

    private XListView lvFinishedExamnation;
    private ArrayList<ReleaseStudentRespVO> results;

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated view is kept across calls, but the list lookup and listener setup below
        // still run again on every initView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_fragment_finished_examnation, null);
        }
        lvFinishedExamnation = (XListView) rootView.findViewById(R.id.lv_finished_examnation);
        initList();

        Map<String, String> params = new HashMap<>();
        // Reports a browse action for this page; the page id string is what separates it from the
        // pending-exam page, which sends a different id.
        params.put("browse_in_page_type", "click");
        params.put("browse_in_page_id", "40202");
        AliyunLogUtil.sendBrowseActionLog(activity, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(R.drawable.empty_render_07);
        noDataVO.setTips(R.string.empty_render_tips_21);
        // The no-data view's refresh action is named by the string "getData", matching the private
        // loader below.
        noDataVO.setRefreshMethod("getData");
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        lvFinishedExamnation.setPullRefreshEnable(true);
        lvFinishedExamnation.setPullLoadEnable(true);

        lvFinishedExamnation.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Re-enabled because a short first page or an empty later page switches load-more
                // off.
                lvFinishedExamnation.setPullLoadEnable(true);
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back if the request fails, so
                // the next pull asks for the same page again.
                pageNum++;
                getData();
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (HomeExamnationActivity) activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume throws away the current paging: a list scrolled to page 3 comes back
        // showing only the page-1 items, because page 1 replaces the adapter.
        lvFinishedExamnation.setPullLoadEnable(true);
        pageNum = 1;
        getData();
    }

    /**
     * 获取已完成的考试列表
     */
    private void getData() {
        // Each callback path below dismisses this dialog, whether the request succeeded, failed,
        // or got a server error.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("queryType", "1");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(activity, GET_EXAMNATION_LIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String result) {
                // Both spinners are stopped, whichever gesture started the request.
                lvFinishedExamnation.stopRefresh();
                lvFinishedExamnation.stopLoadMore();
                // Page 1 is never decremented, so pageNum stays at least 1 even when the first
                // load fails.
                if (pageNum > 1) {
                    pageNum--;
                }
                activity.dismissProgressDialog();
                activity.showToast(result);
            }

            @Override
            public void onSucceed(BaseResult result) {
                lvFinishedExamnation.stopRefresh();
                lvFinishedExamnation.stopLoadMore();
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // results holds only the page just received, not the whole list shown.
                    results = result.toArray(ReleaseStudentRespVO.class, "result");
                    if(!BaseUtil.isEmpty(results)){
                        for(ReleaseStudentRespVO vo : results){
                            // goOn is set both ways on every item, so it reflects whether the
                            // train cache holds an unfinished paper for that releasePaperId at
                            // load time.
                            if(TrainCacheUtil.existUnfinishedPaper(activity, vo.getReleasePaperId())){
                                vo.setGoOn(true);
                            }else{
                                vo.setGoOn(false);
                            }
                        }
                    }
                    if (pageNum == 1) {
                        // 第一页
                        if (BaseUtil.isEmpty(results)) {
                            // 没有内容
                            lvFinishedExamnation.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(FinishedExamnationFragment.this);
                        } else {
                            // 有内容
                            if(results.size() < 10){
                                // A first page shorter than the literal 10 (equal to pageSize)
                                // means nothing more to load. For example, 7 items turn load-more
                                // off, while exactly 10 leave it on, and the next pull may then
                                // return an empty page.
                                lvFinishedExamnation.setPullLoadEnable(false);
                            }
                            lvFinishedExamnation.setVisibility(View.VISIBLE);
                            // A new adapter replaces any earlier one, discarding pages loaded
                            // before the refresh.
                            adapter = new FinishedExamnationAdapter(activity, results);
                            lvFinishedExamnation.setAdapter(adapter);
                            AbstractNoDataHandler.ViewHelper.hide(FinishedExamnationFragment.this);
                        }
                    } else {
                        if (!BaseUtil.isEmpty(results)) {
                            // Reached when a later page arrives with no adapter yet, for example
                            // after page 1 failed or came back empty; this page then becomes the
                            // whole list.
                            if (adapter == null) {
                                adapter = new FinishedExamnationAdapter(activity, results);
                                lvFinishedExamnation.setAdapter(adapter);
                            } else {
                                // Appends this page to the adapter's backing list and redraws the
                                // rows.
                                adapter.getData().addAll(results);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page ends paging. pageNum is not stepped back, and
                            // load-more stays off until refresh or onResume turns it on again.
                            activity.showToast("没有更多记录了");
                            lvFinishedExamnation.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server-side failure on page 1 hides the list and shows the empty view; on
                    // later pages the loaded list stays.
                    activity.showToast(result.getErrMsg());
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        lvFinishedExamnation.setVisibility(View.GONE);
                        AbstractNoDataHandler.ViewHelper.show(FinishedExamnationFragment.this);
                    }
                }
            }
        });
    }

}
