/*
 * Shows a paged list of shared courses from the course center. setUpUI binds the adapter to
 * listData and wires pull-to-refresh and load-more, which both go through getData using the page
 * number held in pageNum. getData requests systemType 1 for that page. On success the first page
 * replaces listData, later pages append, and paging stops at the last page. On a failure or an
 * unsuccessful result pageNum is stepped back, so the next load-more asks for the same page again.
 */
package com.evnotra.xiachengwj.education_course.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.viewholder.EducationShareCourseHolder;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享课堂: the shared education courses (systemType 1) of the public course library, paged; a card
 * opens the course detail where it can be bought.
 */
public class EducationToShareActivity extends BaseActivity {

    private String GET_SHARE_COURSES = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";

    private XListView xlvShareCourse;
    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<>();
    /**
     * The 1-based page to request. Load-more raises it, refresh resets it, and a failed request
     * for a later page steps it back.
     */
    private int pageNum = 1;
    /**
     * This is both the page size sent to the server and the last-page threshold: fewer than 10
     * rows back means there is nothing more to load.
     */
    private int pageSize = 10;

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The layout and its holder are made once per row view, and each
            // bind only refreshes the holder with the course at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(EducationToShareActivity.this).inflate(R.layout.item_education_share_course, parent, false);
                convertView.setTag(new EducationShareCourseHolder(EducationToShareActivity.this, convertView));
            }
            ((EducationShareCourseHolder) convertView.getTag()).refreshUI(listData.get(position));
            return convertView;
        }
    };

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_education_to_share);
        // A missing or empty title extra falls back to the heading 分享课堂.
        String title = getIntent().getStringExtra("title");
        setTitle(StringUtils.isEmpty(title) ? "分享课堂" : title);
        xlvShareCourse = (XListView) findViewById(R.id.xlv_share_course);
        xlvShareCourse.setAdapter(adapter);
        xlvShareCourse.setPullRefreshEnable(true);
        xlvShareCourse.setPullLoadEnable(true);
        xlvShareCourse.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 and turns load-more back on, since a short last
                // page may have turned it off earlier.
                pageNum = 1;
                xlvShareCourse.setPullLoadEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, and the failure paths undo this
                // step.
                pageNum++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("systemType", "1");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, GET_SHARE_COURSES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Example: load-more raised pageNum from 3 to 4 and the request failed, so it goes
                // back to 3. Page 1 is never stepped below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                dismissProgressDialog();
                xlvShareCourse.stopRefresh();
                xlvShareCourse.stopLoadMore();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlvShareCourse.stopRefresh();
                xlvShareCourse.stopLoadMore();
                if (!result.isSuccess()) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showToast(result.getErrMsg());
                    return;
                }
                // The page is read from the result field of the response.
                List<PublicCourseSerarchRespDTO> page = result.toArray(PublicCourseSerarchRespDTO.class, "result");
                // The list is cleared only here, after the response arrives, so the old rows stay
                // visible while a refresh is running.
                if (pageNum == 1) {
                    listData.clear();
                }
                // A page shorter than pageSize is the last one.
                if (BaseUtil.isEmpty(page) || page.size() < pageSize) {
                    xlvShareCourse.setPullLoadEnable(false);
                }
                // A null or empty page adds nothing; the check above has already turned load-more
                // off for it.
                if (!BaseUtil.isEmpty(page)) {
                    listData.addAll(page);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
