/*
 * Shows a pull-to-refresh, paged list of the current year's learned courses for one course level.
 * The server returns each page as groups, and each group holds its own list of course rows.
 * getObligateRecordData flattens those groups into listData. A first page builds a fresh adapter
 * from the flattened rows, and later pages are passed to adapter.addData. Paging uses the same
 * pageNum rules as the plan list: it is raised before load-more, reset on refresh, and lowered
 * again when a later page fails.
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
import com.evnotra.interact.vo.train.LearnCouserRespForAppVO;
import com.evnotra.interact.vo.train.LearnCouserRespVO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.obligate.adapter.ObligateRecordAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoData
public class ObligateRecordFragment extends BaseFragment {
    /**
     * The endpoint is built when the instance is created, from the train request prefix plus a
     * fixed path.
     */
    private String GET_OBLIGATE = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/course/v1.0.1/searchForLearned";//查询已学课程列表

    private BaseActivity activity;
    private String obligateType;//必修课类型
    private View rootView;
    private XListView lvObligateRecord;

    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * data holds the grouped response. listData is cleared and refilled on every successful
     * response, so it only ever holds that response's flattened rows.
     */
    private List<LearnCouserRespForAppVO> data;
    private List<LearnCouserRespVO> listData = new ArrayList<>();
    private ObligateRecordAdapter adapter;

    public static ObligateRecordFragment newInstance(String obligateType) {
        ObligateRecordFragment newFragment = new ObligateRecordFragment();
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
            obligateType = bundle.getString("obligateType", "");
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null)
        {
            // The view is inflated once per instance and reused. The list lookup is repeated on
            // every call so that the field matches the current rootView.
            rootView = inflater.inflate(R.layout.train_fragment_obligate_record, null);
        }
        lvObligateRecord = (XListView) rootView.findViewById(R.id.lv_obligate_record);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(R.drawable.empty_render_07);
        noDataVO.setTips(R.string.empty_render_tips_18);
        // The refresh method is named by a string that must match getObligateRecordData, which the
        // compiler cannot check.
        noDataVO.setRefreshMethod("getObligateRecordData");
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast fails. All dialogs, toasts and requests use
        // this reference.
        activity = (BaseActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setview();
        // Paging is reset so that the first response builds the adapter.
        pageNum = 1;
        pageSize = 15;
        getObligateRecordData();
    }

    private void setview() {
        lvObligateRecord.setPullRefreshEnable(true);
        lvObligateRecord.setPullLoadEnable(true);
        lvObligateRecord.setFooterDividersEnabled(false);
        lvObligateRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns load-more back on, because an empty later
                // page disables it.
                pageNum = 1;
                lvObligateRecord.setPullLoadEnable(true);
                lvObligateRecord.setPullRefreshEnable(true);
                lvObligateRecord.setFooterDividersEnabled(false);
                getObligateRecordData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before requesting it, and the failure paths lower it again on
                // error.
                pageNum++;
                getObligateRecordData();
            }
        });
    }

    private void getObligateRecordData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("queryType", "2");
        //显示该年的数据
        params.put("year", DateUtil.getCurrentTime(DateUtil.Y_PATTERN));//年
        params.put("type", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("pageNum", String.valueOf(pageNum));//页码
        params.put("pageSize", String.valueOf(pageSize));//每页个数
        // The level string is sent exactly as it was read from the arguments.
        params.put("level", obligateType);
        HttpUtil.sendGetRequest(activity, GET_OBLIGATE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                lvObligateRecord.stopRefresh();
                lvObligateRecord.stopLoadMore();
                if (pageNum == 1)
                {
                    lvObligateRecord.setVisibility(View.GONE);
                    AbstractNoDataHandler.ViewHelper.show(ObligateRecordFragment.this);
                } else
                {
                    // For example, if page 2 fails, pageNum goes back to 1. The next pull-up asks
                    // for page 2 again, and the rows already shown are kept.
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult returnObject) {
                activity.dismissProgressDialog();
                lvObligateRecord.stopRefresh();
                lvObligateRecord.stopLoadMore();
                if (returnObject.isSuccess())
                {
                    data = returnObject.toArray(LearnCouserRespForAppVO.class, "result");
                    listData.clear();
                    // Groups whose row list is empty are skipped. For example, groups with 3, 0
                    // and 2 rows give 5 rows.
                    for (LearnCouserRespForAppVO clazz : data)
                    {
                        if (!BaseUtil.isEmpty(clazz.getLearnCouserRespDTOList()))
                            listData.addAll(clazz.getLearnCouserRespDTOList());
                    }
                    // The emptiness checks below look at the flattened rows, not the groups, so a
                    // page whose groups are all empty counts as empty.
                    if (pageNum == 1)
                    {
                        if (!BaseUtil.isEmpty(listData))
                        {
                            lvObligateRecord.setVisibility(View.VISIBLE);
                            AbstractNoDataHandler.ViewHelper.hide(ObligateRecordFragment.this);
                            // Each successful refresh replaces the previous adapter with a new one
                            // built from this page's rows.
                            adapter = new ObligateRecordAdapter(activity, listData);
                            lvObligateRecord.setAdapter(adapter);
                        } else
                        {
                            lvObligateRecord.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(ObligateRecordFragment.this);
                        }
                    } else if (!BaseUtil.isEmpty(listData))
                    {
                        // Later pages are handed to the adapter, which adds them to the rows
                        // already shown.
                        adapter.addData(listData);
                    } else
                    {
                        // An empty later page marks the end of the data. Load-more stays off until
                        // the next refresh, and pageNum keeps the empty page's number until then.
                        activity.showToast("没有更多课程");
                        lvObligateRecord.setPullLoadEnable(false);
                    }
                } else
                {
                    // The server's error text is shown for failures on any page. Only a failed
                    // first page hides the list.
                    activity.showToast(returnObject.getErrMsg());
                    if (pageNum == 1)
                    {
                        lvObligateRecord.setVisibility(View.GONE);
                        AbstractNoDataHandler.ViewHelper.show(ObligateRecordFragment.this);
                    } else
                    {
                        pageNum--;
                    }
                }
            }
        });
    }
}
