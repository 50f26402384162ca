/*
 * Searches courses by a typed name and shows every match in a single list. The accordType extra
 * picks the source. A positive value queries the hospital's own courses with hospital, nurse and
 * accordType params and fills a SearchInnerCourseAdapter. Zero or a missing value queries the
 * public course library, optionally filtered by the "key" extra as classSort, and fills a
 * SearchTrainCourseLibAdapter. Each search replaces the previous list adapter.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.SearchInnerCourseAdapter;
import com.evnotra.xiachengwj.adapter.SearchTrainCourseLibAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.vo.InnerCourseRightVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * Course search. With "accordType" (本院宣教: 1 by department, 2 by type) it searches the hospital's own
 * courses; otherwise (train course library, "FROM_CLASS"; 规培课堂, "key" as the class sort) the public
 * train courses. The typed name goes with the list request; the rows open as their adapters say.
 */
@Route(path = "/nurse/activity/SearchCoursePageActivity")
public class SearchCoursePageActivity extends BaseActivity {

    private static final String SEARCH_INNER_COURSES = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_course_page);
        setTitle("搜索");
        final EditText etKey = (EditText) findViewById(R.id.et_search_key);
        findViewById(R.id.tv_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() drops surrounding spaces. An empty name is still sent as a search.
                search(etKey.getText().toString().trim());
            }
        });
    }

    private void search(String name) {
        // Falls back to an empty Bundle, so a launch without extras reads accordType 0 and no key,
        // which selects the public library search.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // Final so the callback builds the same adapter type that the request was made for.
        final int accordType = extras.getInt("accordType", 0);
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("pageNum", "1");
        // pageNum 1 with pageSize Integer.MAX_VALUE (2147483647) asks for all matches in one page,
        // so this screen never pages.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        String url;
        if (accordType > 0) {
            url = SEARCH_INNER_COURSES;
            params.put("hospitalId", CommonCacheUtil.getHospitalId());
            params.put("nurseId", CommonCacheUtil.getUserId());
            params.put("accordType", String.valueOf(accordType));
        } else {
            url = ConstantUrls.SEARCH_PUBLIC_COURSE_LIB;
            params.put("systemType", "2");
            // classSort is added only when the "key" extra is present; otherwise the library
            // search is unfiltered by class sort.
            if (extras.getString("key") != null) params.put("classSort", extras.getString("key"));
        }
        showLoading2("");
        HttpUtil.sendGetRequest(this, url, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (!result.isSuccess()) {
                    showToast(result.getErrMsg());
                    return;
                }
                ListView lv = (ListView) findViewById(R.id.lv_search_result);
                SearchCoursePageActivity a = SearchCoursePageActivity.this;
                // A fresh adapter is set on each successful search, so earlier results are dropped
                // rather than merged.
                lv.setAdapter(accordType > 0
                        ? new SearchInnerCourseAdapter(a, result.toArray(InnerCourseRightVO.class, "result"))
                        : new SearchTrainCourseLibAdapter(a, result.toArray(PublicCourseSerarchRespDTO.class, "result")));
                // Counting through the adapter just set covers both sources with a single
                // empty-result check.
                if (lv.getAdapter().getCount() == 0) showToast("没有找到相关课程");
            }
        });
    }
}
