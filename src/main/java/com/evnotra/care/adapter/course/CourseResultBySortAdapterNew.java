/*
 * Lists course categories for a two-pane picker, highlighting the selected one and showing a badge
 * with a per-category count. The count is written from outside through setRightSumNumber, which
 * the right-hand course list calls after each selection change.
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

public class CourseResultBySortAdapterNew extends BaseAdapter {

    private BaseActivity activity;

    private List<GuidanceClassDTO> data = new ArrayList<>();

    /**
     * A non-empty list is kept by reference with its first item marked selected, so the first
     * category starts highlighted; an empty list leaves the adapter's own empty list.
     */
    public CourseResultBySortAdapterNew(BaseActivity activity, List<GuidanceClassDTO> outerData) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            this.data = outerData;
            this.data.get(0).setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return data.size();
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
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The item's layout type must be 0 or 1 to fit the two view types declared above, because the
     * list picks recycled views by this value.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutType();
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
        // Both branches set a colour, so a recycled row never keeps the background of the row it
        // showed before.
        if (getItem(i).isSelected()) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
        }
        holder.tvDepartmentTitle.setText(vo.getName());
        // A count of 0 hides the badge instead of showing 0.
        if (vo.getSunNumber() != 0) {
            holder.tvSumNumber.setText("" + vo.getSunNumber());
            holder.tvSumNumber.setVisibility(View.VISIBLE);
        } else {
            holder.tvSumNumber.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Every category whose id equals sid gets the count, not just the first match, and then the
     * list redraws.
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
