/*
 * Lists course categories in the left pane of the search result screen, highlighting the selected
 * one and showing a count badge. The count arrives from outside through setRightSumNumber, and the
 * first category starts selected.
 */
package com.evnotra.care.adapter.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.course.GuidanceClassDTO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseResultAdapterNewLeft extends BaseAdapter{
    private BaseActivity activity;

    private List<GuidanceClassDTO> data = new ArrayList<>();

    /**
     * A non-empty list is kept by reference with its first item marked selected; an empty list
     * leaves the adapter's own empty list.
     */
    public SearchCourseResultAdapterNewLeft(BaseActivity activity, List<GuidanceClassDTO> outerData) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            this.data = outerData;
            this.data.get(0).setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public GuidanceClassDTO getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final GuidanceClassDTO vo = data.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
            holder.tvDepartmentTitle = (TextView) view.findViewById(R.id.tv_department_title);
            holder.tvSumNumber = (TextView) view.findViewById(R.id.tv_sum_number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The background follows the item's selected flag, white when selected and the side-list
        // colour otherwise, so recycled rows never keep a stale colour.
        if (getItem(i).isSelected()) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
        }

        holder.tvDepartmentTitle.setText(vo.getName());
        // A zero count hides the badge rather than showing 0.
        if (vo.getSunNumber() != 0) {
            holder.tvSumNumber.setText("" + vo.getSunNumber());
            holder.tvSumNumber.setVisibility(View.VISIBLE);
        } else {
            holder.tvSumNumber.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Sets the count on every category whose id equals sid, then redraws so the badge updates.
     */
    public void setRightSumNumber(String sid, int size) {
        for (GuidanceClassDTO vo : data) {
            if (vo.getId().equals(sid)) {
                vo.setSunNumber(size);
            }
        }
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tvDepartmentTitle;
        public TextView tvSumNumber;
    }
}
