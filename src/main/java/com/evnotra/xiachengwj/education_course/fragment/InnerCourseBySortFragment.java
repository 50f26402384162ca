/*
 * Loads courses grouped by course type into the same two panes, using accordType 2 for both
 * requests. getData fetches all types in one page, builds a new left adapter and starts the right
 * pane with the first type. getRightData first looks for courses already cached on the chosen left
 * item and shows them directly. When there are none, it requests them by the item's id. It stores
 * a non-empty reply on that item so later selections skip the network, or shows the empty panel
 * when the reply is empty. A single right adapter is created on first display and later receives
 * new lists through setData and notifyDataSetChanged.
 */
package com.evnotra.xiachengwj.education_course.fragment;

import android.view.View;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.education_course.adapter.InnerCourseLeftAdapter;
import com.evnotra.xiachengwj.education_course.adapter.InnerCourseRightAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.InnerCourseLeftVO;
import com.evnotra.xiachengwj.vo.InnerCourseRightVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部课程按类型分类
 */
public class InnerCourseBySortFragment extends InnerCourseBaseFragment {

    /**
     * Shared with the department fragment; the accordType parameter decides which grouping the
     * server returns.
     */
    private String GET_LEFT_DEPT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/privilege/read/haveCourseBeans/list";
    private String GET_RIGHT_COURSES = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more";

    /**
     * Hide the inherited adapters of the same names; the methods below use these private copies.
     */
    private InnerCourseLeftAdapter leftAdapter;
    private InnerCourseRightAdapter rightAdapter;

    /**
     * Holds the type list from the latest successful reply; each entry carries its cached courses.
     */
    private List<InnerCourseLeftVO> leftData = new ArrayList<>();//左侧数据源

    /**
     * 获取左侧数据
     */
    @Override
    public void getData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accordType", "2");// 1 按科室 2按类型
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        // One page of Integer.MAX_VALUE entries returns all types at once, so pageNum is fixed at
        // "1".
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        params.put("pageNum", "1");

        HttpUtil.sendGetRequest(activity, GET_LEFT_DEPT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String errorMsg) {
                activity.dismissProgressDialog();
                activity.showToast("科室列表获取失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                // On a failed result the previous left adapter stays bound and only the toast
                // appears.
                if (result.isSuccess()) {
                    leftData = result.toArray(InnerCourseLeftVO.class, "result");
                    // Rebuilt on each success, so a repeated load fully replaces what the left
                    // list shows.
                    leftAdapter = new InnerCourseLeftAdapter(activity, InnerCourseBySortFragment.this, leftData);
                    lvLeft.setAdapter(leftAdapter);
                    /** 初始化第一个分类的右侧数据 */
                    if (!BaseUtil.isEmpty(leftData)) {
                        // The right pane starts with the first type only when the list has
                        // entries.
                        getRightData(leftData.get(0));
                    }
                } else {
                    activity.showToast("科室列表获取失败");
                }
            }
        });
    }

    /**
     * 根据左侧选中条目，获取对应右侧数据
     */
    @Override
    public void getRightData(final InnerCourseLeftVO leftVO) {
        // Hidden and shown up front so the panes are in a known state for both the cached and the
        // fetched path.
        rlEmpty.setVisibility(View.GONE);
        xlvRight.setVisibility(View.VISIBLE);

        /** 1.判断左侧选中条目是否含有右侧数据缓存，如果存在则直接展示 */
        if (!BaseUtil.isEmpty(leftVO.getRightData())) {
            // Created on first display and reused for every later selection.
            if (rightAdapter == null) {
                rightAdapter = new InnerCourseRightAdapter(activity, this, leftVO.getRightData());
                xlvRight.setAdapter(rightAdapter);
            } else {
                rightAdapter.setData(leftVO.getRightData());
                rightAdapter.notifyDataSetChanged();
            }
        } else {
            /** 2.根据当前点击左侧条目，获取对应的课程列表 */
            activity.showLoading2("");
            Map<String, String> params = new HashMap<>();
            params.put("hospitalId", CommonCacheUtil.getHospitalId());
            params.put("nurseId", CommonCacheUtil.getUserId());
            params.put("accordType", "2");
            params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
            params.put("pageNum", "1");
            // The selected type's id narrows the course list to that type.
            params.put("accordId", leftVO.getId());

            HttpUtil.sendGetRequest(activity, GET_RIGHT_COURSES, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String errorMsg) {
                    activity.dismissProgressDialog();
                    activity.showToast("宣教课程获取失败");
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        List<InnerCourseRightVO> rightVOList = result.toArray(InnerCourseRightVO.class, "result");
                        // Nothing is cached for an empty reply, which keeps the next selection on
                        // the request path.
                        if (BaseUtil.isEmpty(rightVOList)) {
                            xlvRight.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            //数据缓存至数据源
                            leftVO.getRightData().clear();
                            leftVO.getRightData().addAll(rightVOList);
                            //刷新适配器
                            if (rightAdapter == null) {
                                rightAdapter = new InnerCourseRightAdapter(activity, InnerCourseBySortFragment.this, rightVOList);
                                xlvRight.setAdapter(rightAdapter);
                            } else {
                                rightAdapter.setData(rightVOList);
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // The right pane is left as is, and the cache stays empty for this item.
                        activity.showToast("宣教课程获取失败");
                    }
                }
            });
        }
    }

}
