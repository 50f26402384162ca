/*
 * Shows a paged, pull-to-refresh list of public courses for one category, fetched by GET from the
 * course-center service. setUpUI reads the category key and title from the bundle and registers
 * the empty-state tips and image for the @NoData annotation. initView then wires the XListView
 * listeners and loads the first page. getData sends the current pageNum. Its callback either
 * replaces the whole list with a new adapter (page 1) or appends to it (later pages), shows or
 * hides the empty view, and turns off load-more once a page comes back short or empty.
 */
package com.evnotra.train.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.evnotra.train.exam.adapter.ExploreTrainAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoData
@Route(path = "/train/activity/ExploreTrainActivity")
public class ExploreTrainActivity extends BaseActivity {
    /**
     * Built once when the activity is constructed, so StaticHolder.getSupport() must already be
     * set up by then.
     */
    private final String GET_COURSE_URL = StaticHolder.getSupport().getCourseCenterRequestPrefix() + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
    private View rootView;
    private XListView xlvTrainCourse;
    /**
     * One-based page index shared by the list listeners and the request callback; it is only
     * decremented when above 1, so it never drops below 1.
     */
    private int pageNum = 1;
    /**
     * Also serves as the end-of-data test: a first page holding fewer than 10 items turns off
     * load-more.
     */
    private int pageSize = 10;
    /**
     * The one list the adapter holds; a page-1 response clears and refills it, and later pages
     * append to it.
     */
    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<>();
    private ExploreTrainAdapter exploreTrainAdapter;
    private String key, title;


    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_explore_train, null);
        setContentView(rootView);
        // key is sent as the classSort filter and defaults to an empty string when absent.
        key = getBundle().getString("key", "");
        title = getBundle().getString("title", "培训课程");
        setTitle(title);
        NoDataVO vo = new NoDataVO();
        vo.setTips(R.string.empty_render_tips_26);
        vo.setDrawable(R.drawable.empty_render_05);
        // Registers the tips and image so that AbstractNoDataHandler.ViewHelper.show/hide in
        // getData can show the empty view for this activity.
        AnnotationScanner.injectWithNoDataVO(this, vo);
        initView();
    }

    private void initView() {
        xlvTrainCourse = findViewById(R.id.xlv_train_course);
        xlvTrainCourse.setPullRefreshEnable(true);
        xlvTrainCourse.setPullLoadEnable(true);
        xlvTrainCourse.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
                // Re-enables load-more right after a refresh starts, since an earlier short or
                // empty page may have turned it off; the page-1 response can turn it off again.
                xlvTrainCourse.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page number moves forward before the request and is rolled back on
                // failure, so a failed load-more asks for that page again on the next pull.
                pageNum++;
                getData();
            }
        });

        getData();
    }

    private void getData() {
        showLoading2("正在加载");
        Map<String, String> param = new HashMap<>();
        // Only classSort, pageNum and pageSize vary; the search fields are always blank and
        // systemType is always "2".
        param.put("classSort", key);
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("searchContent", "");
        param.put("searchType", "");
        param.put("systemType", "2");
        HttpUtil.sendGetRequest(this, GET_COURSE_URL, param, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                xlvTrainCourse.stopRefresh();
                xlvTrainCourse.stopLoadMore();
                // Undo the increment from onLoadMore so the failed page is requested again.
                if (pageNum > 1) pageNum--;
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvTrainCourse.stopRefresh();
                xlvTrainCourse.stopLoadMore();
                if (result.isSuccess()) {
                    ArrayList<PublicCourseSerarchRespDTO> list = result.toArray(PublicCourseSerarchRespDTO.class, "result");
                    // Page 1 replaces everything. For example, 7 items with pageSize 10 turn off
                    // load-more, and the list shows those 7 items.
                    if (pageNum == 1) {
                        if (list.size() < pageSize)
                            xlvTrainCourse.setPullLoadEnable(false);
                        listData.clear();
                        listData.addAll(list);
                        // The adapter is created only here, so the append branch relies on a
                        // successful page-1 response having run first.
                        exploreTrainAdapter = new ExploreTrainAdapter(ExploreTrainActivity.this, listData);
                        xlvTrainCourse.setAdapter(exploreTrainAdapter);
                        // An empty first page hides the list and shows the registered empty view
                        // instead; a non-empty page reverses this.
                        if (BaseUtil.isEmpty(list)) {
                            AbstractNoDataHandler.ViewHelper.show(ExploreTrainActivity.this);
                            xlvTrainCourse.setVisibility(View.GONE);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(ExploreTrainActivity.this);
                            xlvTrainCourse.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages append and refresh the existing adapter. An empty page turns
                        // off load-more and keeps pageNum at that page until the next refresh
                        // resets it.
                        if (!BaseUtil.isEmpty(list)) {
                            listData.addAll(list);
                            exploreTrainAdapter.notifyDataSetChanged();
                        } else
                            xlvTrainCourse.setPullLoadEnable(false);
                    }

                } else {
                    // A server-side failure rolls back the page the same way a network failure
                    // does.
                    if (pageNum > 1) pageNum--;
                    showToast(result.getErrMsg());
                }
            }
        });
    }
}
