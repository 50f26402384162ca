/*
 * Sets up a shared two-pane layout for inner course lists: a left ListView of groups, a right
 * XListView of courses and an empty-state panel. initView inflates the root once and binds the
 * three widgets, and onAttach keeps the host as a BaseActivity. initData hands off to the
 * subclass's getData. Subclasses fill the left list in getData and show a chosen item's courses in
 * getRightData.
 */
package com.evnotra.xiachengwj.education_course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.BaseFragment;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.adapter.InnerCourseLeftAdapter;
import com.evnotra.xiachengwj.education_course.adapter.InnerCourseRightAdapter;
import com.evnotra.xiachengwj.vo.InnerCourseLeftVO;

/**
 * 内部课程fragment的基类
 */
public abstract class InnerCourseBaseFragment extends BaseFragment {

    /**
     * Inflated only once and then reused, so a later initView call binds the same view hierarchy
     * again.
     */
    protected View rootView;
    protected BaseActivity activity;
    protected ListView lvLeft;
    protected XListView xlvRight;
    protected RelativeLayout rlEmpty;

    /**
     * Page counter starting at 1; onRefresh resets it to 1 and onLoadMore adds one (1, 2, 3, ...).
     */
    protected int pageNum = 1;
    protected int pageSize = 10;

    // 适配器
    protected InnerCourseLeftAdapter leftAdapter;
    protected InnerCourseRightAdapter rightAdapter;

    public abstract void getData();//请求数据

    /**
     * 请求右侧数据，入参 ， 左侧选中项 包含可能存在缓存的右侧数据
     *
     * @param leftVO
     */
    public abstract void getRightData(InnerCourseLeftVO leftVO);

    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inner_course, null);
        }
        lvLeft = (ListView) rootView.findViewById(R.id.lv_left);
        xlvRight = (XListView) rootView.findViewById(R.id.xlv_right);
        rlEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        initXListView();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity throws ClassCastException here; subclasses use
        // activity for dialogs, toasts and requests.
        activity = (BaseActivity) context;
    }

    /**
     * 初始化XListView
     */
    private void initXListView() {
        // Both pull gestures start disabled, so the listener below only runs if pulling is enabled
        // elsewhere.
        xlvRight.setPullLoadEnable(false);//取消下拉刷新与加载更多
        xlvRight.setPullRefreshEnable(false);
        xlvRight.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getData();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load happens as soon as data setup runs.
        getData();
    }

}
