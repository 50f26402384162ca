/*
 * Shows the left-hand category entries of the education course screen as a single-select list and
 * reports each pick to the owning fragment. Selection lives in the selected flags of the
 * RightPopupVO items shared with the caller's list. A tap clears every flag, sets the tapped one,
 * redraws the list and then calls fragment.setLeftSelect with that entry.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.RightPopupVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.fragment.MyEducationCourseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyEducationCourseLeftAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<RightPopupVO> data = new ArrayList<>();

    private MyEducationCourseFragment fragment;

    public MyEducationCourseLeftAdapter(BaseActivity activity, MyEducationCourseFragment fragment, List<RightPopupVO> data) {
        this.activity = activity;
        this.fragment = fragment;
        // For a non-empty list the adapter keeps the caller's reference and marks item 0 selected,
        // so the first entry starts highlighted; null or empty input leaves the adapter with its
        // own empty list.
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
            this.data.get(0).setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RightPopupVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RightPopupVO vo = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_left, null);
            holder.viewSelectFlag = convertView.findViewById(R.id.view_select_flag);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The captured final position ties each listener to its row, and because the listener is
        // replaced on every bind a recycled view never reports an old position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one keeps at most one entry selected.
                for(RightPopupVO vo:data){
                    vo.setSelected(false);
                }
                data.get(position).setSelected(true);
                // The list is redrawn first, and only then does the fragment receive the chosen
                // entry.
                notifyDataSetChanged();
                fragment.setLeftSelect(data.get(position));
            }
        });

        holder.tvName.setText(vo.getContent());
        // Selected rows show the flag view on white and other rows hide it on grayf7; both
        // branches set each styled property, so a recycled row carries nothing over.
        if (vo.isSelected()) {
            holder.viewSelectFlag.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(ActivityCompat.getColor(activity, R.color.white));
        } else {
            holder.viewSelectFlag.setVisibility(View.GONE);
            convertView.setBackgroundColor(ActivityCompat.getColor(activity, R.color.grayf7));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        View viewSelectFlag;
    }
}
