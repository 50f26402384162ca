/*
 * Backs the left-hand category column of the course push screen. Each row shows a category name, a
 * white background when the item is selected or the list background otherwise, and a badge with a
 * count. The right-hand course adapter calls setRightSumNumber with a category id and its
 * checked-course count. That count is written into the matching GuidanceClassDTO and the column is
 * redrawn.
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

/**
 * 左边分类栏
 */

public class CourseResultByDeptAdapterNew extends BaseAdapter {
    private BaseActivity activity;
    private List<GuidanceClassDTO> data = new ArrayList<>();

    public CourseResultByDeptAdapterNew(BaseActivity activity, List<GuidanceClassDTO> Data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(Data)) {
            // Keeps the caller's list itself, not a copy, so the selected flags and counts are
            // shared with the caller.
            data = Data;
        }
    }

    @Override public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override public GuidanceClassDTO getItem(int position) {
        return data.get(position);
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        GuidanceClassDTO vo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
            holder.tvDepartmentTitle = (TextView) convertView.findViewById(R.id.tv_department_title);
            holder.tvSumNumber = convertView.findViewById(R.id.tv_sum_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set a color because a recycled row keeps the previous row's background.
        if (getItem(position).isSelected()) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
        }
        holder.tvDepartmentTitle.setText(vo.getName());
        // A count of 0 hides the badge with GONE so it takes no space, and 3 shows "3". The
        // concatenation turns the int into text, because setText with a bare int would be read as
        // a string resource id.
        if (vo.getSunNumber() != 0) {
            holder.tvSumNumber.setText("" + vo.getSunNumber());
            holder.tvSumNumber.setVisibility(View.VISIBLE);
        } else {
            holder.tvSumNumber.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tvDepartmentTitle;
        public TextView tvSumNumber;
    }

    /**
     * Parses each category id as a decimal int and compares it with sid, so a non-numeric id
     * throws NumberFormatException. Every match gets size, then the column redraws.
     */
    public void setRightSumNumber(long sid, int size) {
        for (GuidanceClassDTO vo : data) {
            if (Integer.parseInt(vo.getId()) == sid) {
                vo.setSunNumber(size);
            }
        }
        notifyDataSetChanged();
    }
}
