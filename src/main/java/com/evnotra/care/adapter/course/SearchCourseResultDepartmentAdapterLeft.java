/*
 * Fills the left-hand department list with a name and a badge count for each GuidanceClassDTO, and
 * gives the selected entry a white background. The right-hand department adapter reports each
 * department's checked count through setRightSumNumber. That method stores the count on the
 * matching entries and redraws the list.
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

public class SearchCourseResultDepartmentAdapterLeft extends BaseAdapter {
    private List<GuidanceClassDTO> data = new ArrayList<GuidanceClassDTO>();
    private BaseActivity activity;


    /**
     * The first entry is marked selected on the caller's own list object, so the flag stays on
     * that object.
     */
    public SearchCourseResultDepartmentAdapterLeft(BaseActivity activity, List<GuidanceClassDTO> outerData) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            data = outerData;
            data.get(0).setSelected(true);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        GuidanceClassDTO vo = data.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
            holder.tvDepartmentTitle = (TextView) view.findViewById(R.id.tv_department_title);
            holder.tvSumNumber = (TextView) view.findViewById(R.id.tv_sum_number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Unselected entries get left_list_bg, so a recycled view never keeps a stale white
        // background.
        if (getItem(i).isSelected()) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));

        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
        }

        holder.tvDepartmentTitle.setText(vo.getName());
        // A count of 0 hides the badge, and any other value is shown as text.
        if (vo.getSunNumber() != 0) {
            holder.tvSumNumber.setText(vo.getSunNumber() + "");
            holder.tvSumNumber.setVisibility(View.VISIBLE);
        } else {
            holder.tvSumNumber.setVisibility(View.GONE);
        }
        return view;
    }


    //设置左边每个条目的右边红色小框数量
    public void setRightSumNumber(long sid, int size) {
        // Every entry whose id parses to sid gets the size, so duplicate ids all update, and
        // Integer.parseInt throws NumberFormatException for a non-numeric id. For example, sid 12
        // with size 3 sets the badge of entry "12" to 3.
        for (GuidanceClassDTO vo : data) {
            if (Integer.parseInt(vo.getId()) == sid) {
                vo.setSunNumber(size);
            }
        }
        notifyDataSetChanged();
    }


    class ViewHolder {
        public TextView tvDepartmentTitle;
        public TextView tvSumNumber;
    }
}
