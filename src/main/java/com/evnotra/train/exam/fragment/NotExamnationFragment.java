/*
 * Lists exam releases fetched with queryType 0 for the cached nurse and hospital, in pages of 10
 * with pull-refresh and pull-to-load-more. The list listeners and onResume only move pageNum and
 * call getData. getData's callback decides, from pageNum, whether to rebuild the adapter, append
 * to it, show the no-data view or stop paging. Each item's goOn flag is refreshed from the train
 * cache's unfinished-paper check on every load. The activity captured in onAttach backs every
 * dialog, toast and request, so it must be attached first.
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
import com.evnotra.train.exam.adapter.NotExamnationAdapter;
import com.evnotra.train.utils.TrainCacheUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 待完成的考试
 */
@NoData
public class NotExamnationFragment extends BaseFragment {

    /**
     * Cast from the attaching context; attaching to anything other than HomeExamnationActivity
     * fails at this cast.
     */
    private HomeExamnationActivity activity;
    private View                   rootView;
    private XListView lvNotExamnation;
    private NotExamnationAdapter adapter;
    /**
     * Same endpoint as the finished-exam list; only queryType differs.
     */
    private String GET_EXAMINATION_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/read/exam/releaseStudent/v4.2.9/releaseStudent";
    /**
     * 1-based page number shared by the listeners and the HTTP callbacks; a failed later page
     * rolls it back, and page 1 is never rolled back.
     */
    private int                  pageNum  = 1;
    private int                     pageSize = 10;

    private ArrayList<ReleaseStudentRespVO> results;

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated once and reused; the list is looked up and its listener re-registered on each
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_fragment_not_examnation, null);
        }
        lvNotExamnation = (XListView) rootView.findViewById(R.id.lv_not_examnation);
        initList();

        // Browse-action log for this page; its page id string differs from the finished-exam
        // page's.
        Map<String, String> params = new HashMap<>();
        params.put("browse_in_page_type", "click");
        params.put("browse_in_page_id", "40201");
        AliyunLogUtil.sendBrowseActionLog(activity, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(R.drawable.empty_render_07);
        noDataVO.setTips(R.string.empty_render_tips_21);
        // Points the no-data view's refresh at the loader by its name as a string.
        noDataVO.setRefreshMethod("getData");
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        lvNotExamnation.setPullRefreshEnable(true);
        lvNotExamnation.setPullLoadEnable(true);

        lvNotExamnation.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Load-more may have been switched off by a short or empty page, so refresh turns
                // it back on before reloading page 1.
                lvNotExamnation.setPullLoadEnable(true);
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request and undone on failure, so a failed pull retries
                // the same page.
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
        // Each resume restarts from page 1, dropping any extra pages loaded before.
        lvNotExamnation.setPullLoadEnable(true);
        pageNum = 1;
        getData();
    }

    /**
     * 获取待完成的考试列表
     */
    private void getData() {
        // Shown before the request; every callback branch dismisses it.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        // The only parameter that separates this list from the finished-exam list.
        params.put("queryType", "0");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(activity, GET_EXAMINATION_LIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String result) {
                // Page 1 is not decremented, so pageNum cannot fall below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                lvNotExamnation.stopRefresh();
                lvNotExamnation.stopLoadMore();
                activity.dismissProgressDialog();
                activity.showToast(result);
            }

            @Override
            public void onSucceed(BaseResult result) {
                lvNotExamnation.stopRefresh();
                lvNotExamnation.stopLoadMore();
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // Only the newly received page, not the accumulated list.
                    results = result.toArray(ReleaseStudentRespVO.class, "result");
                    if(!BaseUtil.isEmpty(results)){
                        for(ReleaseStudentRespVO releaseStudentRespVO : results){
                            // Recomputed on every load, so an item's goOn flag turns off again
                            // once no unfinished paper for its releasePaperId is cached.
                            if(TrainCacheUtil.existUnfinishedPaper(activity, releaseStudentRespVO.getReleasePaperId())){
                                releaseStudentRespVO.setGoOn(true);
                            }else{
                                releaseStudentRespVO.setGoOn(false);
                            }
                        }
                    }

                    if (pageNum == 1) {
                        // 第一页
                        if (BaseUtil.isEmpty(results)) {
                            // 没有内容
                            lvNotExamnation.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(NotExamnationFragment.this);
                        } else {
                            // 有内容
                            if (results.size() < 10) {
                                // Compares with a literal 10, the same as pageSize. For example, a
                                // first page of 4 disables load-more, while a full first page of
                                // 10 keeps it on.
                                lvNotExamnation.setPullLoadEnable(false);
                            }
                            lvNotExamnation.setVisibility(View.VISIBLE);
                            // Replaces the old adapter, so a refresh shows only page 1.
                            adapter = new NotExamnationAdapter(activity, results);
                            lvNotExamnation.setAdapter(adapter);
                            AbstractNoDataHandler.ViewHelper.hide(NotExamnationFragment.this);
                        }
                    } else {
                        if (!BaseUtil.isEmpty(results)) {
                            // No adapter exists yet when page 1 failed or was empty, so this page
                            // starts the list.
                            if (adapter == null) {
                                adapter = new NotExamnationAdapter(activity, results);
                                lvNotExamnation.setAdapter(adapter);
                            } else {
                                // Adds the page to the adapter's list in place and redraws.
                                adapter.getData().addAll(results);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page stops further loading without rolling back
                            // pageNum; refresh or onResume re-enables it.
                            activity.showToast("没有更多记录了");
                            lvNotExamnation.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server error on page 1 hides the list and shows the empty view; on later
                    // pages the loaded list stays.
                    activity.showToast(result.getErrMsg());
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        lvNotExamnation.setVisibility(View.GONE);
                        AbstractNoDataHandler.ViewHelper.show(NotExamnationFragment.this);
                    }
                }
            }
        });
    }

}
