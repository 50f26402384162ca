package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.vo.vo_course.GuidanceClassDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the left-hand category list, one department row per GuidanceClassDTO, with a selected row
 * painted white and the rest in the side-list colour. The constructor marks the first entry
 * selected when the list is not empty, and setRightSumNumber later writes a count onto a matching
 * entry and redraws it. Selection and count both live on the shared DTOs, so getView only reads
 * them.
 */
public class CourseResultBySortAdapterNew extends BaseAdapter {
    private BaseActivity activity;
    private List<GuidanceClassDTO> data = new ArrayList<>();

    public CourseResultBySortAdapterNew(BaseActivity activity, List<GuidanceClassDTO> outerData) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            this.data = outerData;
            // Shares the caller's list and marks its first entry selected, so the list starts with
            // a highlighted row; an empty or rejected list leaves this a fresh empty list with
            // nothing selected.
            data.get(0).setSelected(true);
        }
    }

//左侧的青蓝的 说明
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

    @Override
    public int getItemViewType(int position) {
        // All rows use the same department layout, yet the DTO's layout type must still be 0 or 1
        // to stay inside the range set by getViewTypeCount.
        return data.get(position).getLayoutType();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final GuidanceClassDTO vo = data.get(i);
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
                holder.tvDepartmentTitle = (TextView) view.findViewById(R.id.tv_department_title);
                holder.tvSumNumber = (TextView) view.findViewById(R.id.tv_sum_number);

                view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if(getItem(i).isSelected()){
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }else{
            view.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
        }

            holder.tvDepartmentTitle.setText(vo.getName());
            // A zero count hides the badge; any other value is shown as text, for example 5
            // displays as 5.
            if(vo.getSunNumber()!=0){
                holder.tvSumNumber.setText(""+vo.getSunNumber());
                holder.tvSumNumber.setVisibility(View.VISIBLE);
            }else{
                holder.tvSumNumber.setVisibility(View.GONE);
            }

        return view;
    }

    /**
     * Updates every entry whose id string equals sid, then redraws; each entry's id must be
     * non-null, since equals is called on it.
     */
    public  void setRightSumNumber(String sid,int size){
        for(GuidanceClassDTO vo:data){
            if(vo.getId().equals(sid)){
                vo.setSunNumber(size);
            }
        }
        notifyDataSetChanged();
    }
    class ViewHolder {
        public TextView tvDepartmentTitle,tvSumNumber;
    }
}
