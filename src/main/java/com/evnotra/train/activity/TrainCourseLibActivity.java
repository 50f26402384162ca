/*
 * Shows the public course library as a paged list with pull-to-refresh and pull-to-load-more.
 * pageNum is shared state between the list listener and the request callbacks. Refresh resets it
 * to 1, load-more increments it before requesting, and failures roll it back. listData accumulates
 * pages: page 1 replaces it and builds a new adapter, later pages append and notify. An empty
 * first page swaps the list for the registered no-data view, and the search bar opens a search
 * route.
 */
package com.evnotra.train.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.adapter.TrainCourseLibAdapter;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 公共课程库
 */
@Route(path = "/train/activity/TrainCourseLibActivity")
@NoData
public class TrainCourseLibActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private LinearLayout llSerach;
    private ImageButton btnBack;
    private XListView xlvTrainCourseLib;
    private TrainCourseLibActivity activity;
    private TrainCourseLibAdapter adapter;
    private String GET_TRAIN_COURSES_URL = StaticHolder.getSupport().getCourseCenterRequestPrefix() + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<>();
    /**
     * pageNum is 1-based. The page size of 10 is sent with each request and also decides when
     * load-more is switched off.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_train_course_lib, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);

        // The activity reference is kept for use inside the anonymous HTTP callback when building
        // the adapter and showing toasts.
        activity = this;
        // 注册无数据页面显示信息
        NoDataVO vo = new NoDataVO();
        vo.setTips(R.string.empty_render_tips_08);
        vo.setDrawable(R.drawable.empty_render_05);
        // The tips and drawable registered here are what AbstractNoDataHandler.ViewHelper.show
        // displays when the first page comes back empty.
        AnnotationScanner.injectWithNoDataVO(this, vo);

        initView();
    }

    private void initView() {

        // 列表
        xlvTrainCourseLib = (XListView) findViewById(R.id.xlv_train_course_lib);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        llSerach = (LinearLayout) findViewById(R.id.ll_serach);
        llSerach.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        xlvTrainCourseLib.setPullRefreshEnable(true);
        xlvTrainCourseLib.setPullLoadEnable(true);
        xlvTrainCourseLib.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more is re-enabled right after the request is sent, before the response
                // arrives, so a short first page can still switch it off again in onSucceed.
                pageNum = 1;
                getData();
                xlvTrainCourseLib.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page number moves forward before the request. If it fails, the callbacks
                // step it back so the next pull asks for the same page.
                pageNum++;
                getData();
            }
        });

        getData();
    }

    /**
     * 获取公共课程列表
     */
    private void getData() {
        showLoadingDiag("正在加载");

        // Every request sends systemType "2" with the current page number and page size.
        Map<String, String> params = ImmutableMap.of("systemType", "2", "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(this, GET_TRAIN_COURSES_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                // Both refresh and load-more spinners are stopped on every response, since only
                // one of them is active but either may be.
                xlvTrainCourseLib.stopRefresh();
                xlvTrainCourseLib.stopLoadMore();
                // The rollback never takes pageNum below 1. For example, a failed load of page 3
                // returns it to 2, while a failed page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvTrainCourseLib.stopRefresh();
                xlvTrainCourseLib.stopLoadMore();
                if (result.isSuccess()) {
                    // Items are read from the "result" key and cast to ArrayList so they can be
                    // passed to addAll and the adapter.
                    ArrayList<PublicCourseSerarchRespDTO> collect = (ArrayList<PublicCourseSerarchRespDTO>) result.toArray(PublicCourseSerarchRespDTO.class, "result");
                    if (pageNum == 1) {
                        // A first page shorter than pageSize means there is nothing more to load.
                        // For example, 7 items < 10 disables load-more, while exactly 10 leaves it
                        // on until a later page comes back empty.
                        if (collect.size() < pageSize) {
                            xlvTrainCourseLib.setPullLoadEnable(false);
                        }

                        // A first-page response replaces the list and builds a fresh adapter,
                        // which discards any pages loaded before a refresh.
                        listData.clear();
                        listData.addAll(collect);
                        adapter = new TrainCourseLibAdapter(activity, listData);
                        xlvTrainCourseLib.setAdapter(adapter);
                        if (BaseUtil.isEmpty(collect)) {
                            AbstractNoDataHandler.ViewHelper.show(TrainCourseLibActivity.this);
                            xlvTrainCourseLib.setVisibility(View.GONE);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(TrainCourseLibActivity.this);
                            xlvTrainCourseLib.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty later page only disables load-more. pageNum stays at that page
                        // until a refresh resets it to 1.
                        if (BaseUtil.isEmpty(collect)) {
                            xlvTrainCourseLib.setPullLoadEnable(false);
                        } else {
                            listData.addAll(collect);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A server-side error rolls the page back the same way a transport failure
                    // does.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_serach) {
            Bundle bundle = new Bundle();
            // The canonical name of this class is passed under FROM_CLASS to the search route.
            bundle.putString("FROM_CLASS", getClass().getCanonicalName());
            ARouter.getInstance().build("/nurse/activity/SearchCoursePageActivity").with(bundle).navigation(this);
        } else if (id == R.id.btn_back) {
            this.finish();
        }
    }

}
