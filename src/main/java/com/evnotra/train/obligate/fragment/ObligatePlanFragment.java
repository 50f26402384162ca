/*
 * Shows a pull-to-refresh, paged list of compulsory courses for one course level, loaded from the
 * server 15 at a time. The level travels from newInstance through the fragment arguments into
 * obligateType in onCreate. initView inflates the layout and binds the list, and initData wires
 * the refresh and load-more listeners and then requests page 1. Every request goes through
 * getObligatePlanData, which shares pageNum and compulsoryDataAll with the listeners: page 1
 * replaces the rows, later pages append them, and a failed later page steps pageNum back.
 * refreshSingleSubjectInfo later refetches one course by release id and hands it to the adapter.
 */
package com.evnotra.train.obligate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.CompulsoryCouserRespVO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.obligate.adapter.ObligatePlanAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NoData
public class ObligatePlanFragment extends BaseFragment {
    /**
     * Both endpoint URLs are built when the instance is created, by adding a path to the train
     * request prefix that StaticHolder supplies.
     */
    private String GET_OBLIGATE_SUBJECTS = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/course/v2.6.3/searchForCompulsory";//获取必修课信息
    private String GET_SINGLE_OBLIGATE_INFO = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/course/v2.3.6/getCourseForOne";//获取单个必修课信息

    private BaseActivity activity;
    private View rootView;
    private String obligateType; //必修课类型
    private XListView lvObligatePlan;
    private ObligatePlanAdapter adapter;
    private int pageNum = 1;//页码
    private int pageSize = 15;//每页个数
    /**
     * compulsoryData holds only the latest response page. compulsoryDataAll builds up across pages
     * and is the list handed to the adapter, so appending to it and notifying the adapter shows
     * the new rows.
     */
    private ArrayList<CompulsoryCouserRespVO> compulsoryData;
    private ArrayList<CompulsoryCouserRespVO> compulsoryDataAll = new ArrayList<>();

    /**
     * Keeping the level in the arguments Bundle rather than a field lets it be read back in
     * onCreate, including when Android recreates the fragment.
     */
    public static ObligatePlanFragment newInstance(String obligateType) {
        ObligatePlanFragment newFragment = new ObligatePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("obligateType", obligateType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // A missing key yields an empty string rather than null.
            obligateType = bundle.getString("obligateType", "");
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The view is inflated only once per instance, but the list is looked up again on every
        // call, so lvObligatePlan always points into the reused rootView.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.train_fragment_obligate_plan, null);
        }
        lvObligatePlan = (XListView) rootView.findViewById(R.id.lv_obligate_plan);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(R.drawable.empty_render_07);
        noDataVO.setTips(R.string.empty_render_tips_18);
        // The refresh method is given by name as a string, which the compiler does not check, so
        // it has to match getObligatePlanData exactly.
        noDataVO.setRefreshMethod("getObligatePlanData");
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a BaseActivity or this cast throws. Every loading dialog, toast
        // and HTTP call below goes through this reference.
        activity = (BaseActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setview();
        // Paging is reset before the first request so that the response takes the replace-all
        // path.
        pageNum = 1;
        pageSize = 15;
        getObligatePlanData();
    }

    private void setview() {
        lvObligatePlan.setPullRefreshEnable(true);
        lvObligatePlan.setPullLoadEnable(true);
        lvObligatePlan.setFooterDividersEnabled(false);
        lvObligatePlan.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {  //下拉刷新
                // Refresh goes back to page 1 and turns load-more back on, because an empty later
                // page switches it off.
                pageNum = 1;
                lvObligatePlan.setPullLoadEnable(true);
                lvObligatePlan.setFooterDividersEnabled(false);
                getObligatePlanData();
            }

            @Override
            public void onLoadMore() {  //上拉加载
                // The page number is raised before the request. The failure paths lower it again
                // so that the next pull asks for the same page.
                pageNum++;
                getObligatePlanData();
            }
        });
    }

    public void getObligatePlanData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        // nurseId and accountId both receive the same cached user id.
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("queryType", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("pageNum", String.valueOf(pageNum));//页码
        params.put("pageSize", String.valueOf(pageSize));//每页个数
        params.put("level", String.valueOf(obligateType));
        HttpUtil.sendGetRequest(activity, GET_OBLIGATE_SUBJECTS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // The refresh and load-more indicators are stopped on failure as well, so the list
                // never stays stuck in a loading state.
                lvObligatePlan.stopRefresh();
                lvObligatePlan.stopLoadMore();
                activity.dismissProgressDialog();
                if (pageNum == 1)
                {
                    lvObligatePlan.setVisibility(View.GONE);
                    AbstractNoDataHandler.ViewHelper.show(ObligatePlanFragment.this);
                } else
                {
                    // For example, if loading page 3 fails, pageNum goes back to 2 and the next
                    // pull-up requests page 3 again. The rows already shown stay in place.
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                lvObligatePlan.stopRefresh();
                lvObligatePlan.stopLoadMore();
                lvObligatePlan.setVisibility(View.VISIBLE);

                if (result.isSuccess())
                {
                    // The course list is read from the "result" field of the response.
                    compulsoryData = result.toArray(CompulsoryCouserRespVO.class, "result");
                    if (pageNum == 1)//刷新
                    {
                        // A non-empty first page replaces everything in compulsoryDataAll. The
                        // adapter is created on the first successful load and only updated after
                        // that.
                        if (!BaseUtil.isEmpty(compulsoryData))
                        {
                            AbstractNoDataHandler.ViewHelper.hide(ObligatePlanFragment.this);
                            compulsoryDataAll.clear();
                            compulsoryDataAll.addAll(compulsoryData);
                            if (adapter == null)
                            {
                                adapter = new ObligatePlanAdapter(activity, compulsoryDataAll);
                                lvObligatePlan.setAdapter(adapter);
                            } else
                            {
                                // The adapter is handed the same list object it already holds and
                                // then told that the data changed.
                                adapter.setData(compulsoryDataAll);
                                adapter.notifyDataSetChanged();
                            }
                        } else
                        {
                            if (adapter != null)
                            {
                                // An empty first page clears the rows left from an earlier load
                                // before the empty view is shown.
                                adapter.setData(new ArrayList<CompulsoryCouserRespVO>());
                                adapter.notifyDataSetChanged();
                            }
                            lvObligatePlan.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(ObligatePlanFragment.this);
                        }
                    } else//加载更多
                    {
                        // Appending happens before the emptiness check. An empty page adds
                        // nothing, so the order does not change the result.
                        compulsoryDataAll.addAll(compulsoryData);
                        if (!BaseUtil.isEmpty(compulsoryData))
                        {
                            AbstractNoDataHandler.ViewHelper.hide(ObligatePlanFragment.this);
                            if (adapter == null)
                            {
                                adapter = new ObligatePlanAdapter(activity, compulsoryDataAll);
                                lvObligatePlan.setAdapter(adapter);
                            } else
                            {
                                adapter.notifyDataSetChanged();
                            }
                        } else
                        {
                            // An empty later page is taken as the end of the data. Load-more stays
                            // off until a refresh turns it back on, and pageNum stays at the empty
                            // page, for example 4, until refresh resets it to 1.
                            activity.showToast("没有更多课程");
                            lvObligatePlan.setPullLoadEnable(false);
                        }
                    }
                } else
                {
                    // A failed later page keeps the rows already shown and steps back a page; only
                    // a failed first page hides the list and shows the empty view.
                    if (pageNum == 1)
                    {
                        lvObligatePlan.setVisibility(View.GONE);
                        AbstractNoDataHandler.ViewHelper.show(ObligatePlanFragment.this);
                    } else
                    {
                        pageNum--;
                    }
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * This relies on the adapter having been created by a successful page load before it is
     * called. Only the matching row is updated, and the list is not reloaded.
     */
    public void refreshSingleSubjectInfo(long releaseId) { //获取单个必修课信息
        // activity is null until onAttach has run, so a call made before that point does nothing.
        if (activity != null)
        {
            activity.showLoading2("");
            Map<String, String> params = new HashMap<>();
            params.put("accountId", CommonCacheUtil.getUserId());
            params.put("hospitalId", CommonCacheUtil.getHospitalId());
            params.put("releaseId", String.valueOf(releaseId));
            HttpUtil.sendGetRequest(activity, GET_SINGLE_OBLIGATE_INFO, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess())
                    {
                        CompulsoryCouserRespVO vo = result.toObject(CompulsoryCouserRespVO.class);
                        // The parsed course is read from the top level of the response, not from a
                        // "result" list.
                        adapter.replaceOneItem(vo);
                    }
                }
            });
        }
    }

    /**
     * Lets callers outside the fragment reach the list adapter, for example to read rows or update
     * them.
     */
    public ObligatePlanAdapter getAdapter() {
        return adapter;
    }
}
