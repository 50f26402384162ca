/*
 * Lists the course names from a search, with the search text highlighted in each name.
 * StringUtils.matchTextShow colours the match main_blue. The adapter holds the caller's list when
 * it is non-empty and an empty list otherwise. getItem always returns null, so a click handler
 * cannot get the record through the adapter.
 */
package com.evnotra.train.elective.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ElectiveCouserRespVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.elective.SearchCourseByContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面 适配器
 */
public class SearchAdapter extends BaseAdapter {
    private SearchCourseByContentActivity activity;
    private List<ElectiveCouserRespVO> data = new ArrayList<>();
    private String searchContent;

    public SearchAdapter(BaseActivity activity, List<ElectiveCouserRespVO> data, String searchContent) {
        // The cast throws ClassCastException if the activity passed in is any other BaseActivity
        // subclass.
        this.activity = (SearchCourseByContentActivity) activity;
        // The search text is set only here, so the highlight follows the text given at
        // construction.
        this.searchContent = searchContent;
        // A non-empty list is kept as the same object, not copied.
        if (!BaseUtil.isEmpty(data))
            this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ElectiveCouserRespVO vo = data.get(position);
        ViewHolder holder;
        // Rows are recycled through the holder stored in the view's tag, and the highlighted text
        // is set again on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_train_search, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_serach_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /* 搜索内容 */
        StringUtils.matchTextShow(holder.tvContent, vo.getCourseName(), searchContent, activity.getResources().getColor(R.color.main_blue));

        return convertView;
    }

    private class ViewHolder {
        TextView tvContent;
    }
}
