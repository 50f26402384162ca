/*
 * Shows the left-hand entries, with the selection flag stored on the entries themselves. The
 * constructor marks the first entry selected. A tap clears every flag, sets the tapped entry,
 * redraws the list and passes the entry to the fragment's getRightData to load the right-hand
 * column.
 */
package com.evnotra.xiachengwj.education_course.adapter;

import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.fragment.InnerCourseBaseFragment;
import com.evnotra.xiachengwj.vo.InnerCourseLeftVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the inner courses (departments or types); the first entry starts selected and a
 * tap selects one entry and asks the fragment for its courses.
 */
public class InnerCourseLeftAdapter extends BaseAdapter {

    private BaseActivity activity;
    private InnerCourseBaseFragment fragment;
    /**
     * Starts empty, so getCount is 0 when the constructor gets a null or empty list.
     */
    private List<InnerCourseLeftVO> data = new ArrayList<>();

    public InnerCourseLeftAdapter(BaseActivity activity, InnerCourseBaseFragment fragment, List<InnerCourseLeftVO> data) {
        this.activity = activity;
        this.fragment = fragment;
        if (!BaseUtil.isEmpty(data)) {
            // The caller's list is kept, not copied, so the selection flags are written onto the
            // caller's objects.
            this.data = data;
            this.data.get(0).setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public InnerCourseLeftVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_left, null);
        }
        final InnerCourseLeftVO vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getName());
        // Selection drives both the flag bar and the background: white when selected, grayf7
        // otherwise.
        convertView.findViewById(R.id.view_select_flag).setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
        convertView.setBackgroundColor(ActivityCompat.getColor(activity, vo.isSelected() ? R.color.white : R.color.grayf7));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All flags are cleared first, so exactly one entry ends up selected.
                for (InnerCourseLeftVO item : data) {
                    item.setSelected(false);
                }
                vo.setSelected(true);
                // This rebinds every row, so the old highlight disappears before the right column
                // is requested.
                notifyDataSetChanged();
                fragment.getRightData(vo);
            }
        });
        return convertView;
    }
}
