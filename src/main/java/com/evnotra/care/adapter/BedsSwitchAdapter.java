/*
 * Shows beds in a grid where at most one can be selected at a time. Each tap clears every flag and
 * then selects the tapped bed before redrawing. getSelectBed reads the selected bed back.
 */
package com.evnotra.care.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class BedsSwitchAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<BedInfoVO> data = new ArrayList<>();

    public BedsSwitchAdapter(BaseActivity activity, List<BedInfoVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            // Keeps the caller's list itself, so flag changes made here are visible to the caller;
            // an empty input leaves the adapter's own empty list.
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int postion) {
        return data.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the last flagged bed in list order, or null when none is flagged or the list is
     * empty.
     */
    public BedInfoVO getSelectBed(){
        BedInfoVO selectBed = null;

        if(!BaseUtil.isEmpty(data)){
            for(BedInfoVO vo:data){
                if(vo.getSelectFlag()){
                    selectBed = vo;
                }
            }
        }

        return selectBed;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BedInfoVO vo = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bed_hint, null);
            viewHolder = new ViewHolder();
            viewHolder.flPress = (FrameLayout) convertView.findViewById(R.id.fl_press);
            viewHolder.ivCircle = (ImageView) convertView.findViewById(R.id.iv_circle);
            viewHolder.tvBedNo = (TextView) convertView.findViewById(R.id.tv_bed_no);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tvBedNo.setText(vo.getBedName());
        // Selected beds show white text on a filled circle; all others show an empty circle and a
        // fixed text colour.
        if (vo.getSelectFlag()) {
            viewHolder.tvBedNo.setTextColor(0xffffffff);
            viewHolder.ivCircle.setImageResource(R.drawable.blue_circle_filled);
        } else {
            viewHolder.ivCircle.setImageResource(R.drawable.gray_circle_empty);
            viewHolder.tvBedNo.setTextColor(Color.parseColor("#5da7e8"));
        }


        // The listener is set again on every bind, so a recycled view acts on its current bed.
        viewHolder.flPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because every flag is cleared first, the toggle below always ends in true:
                // tapping the already selected bed keeps it selected.
                for(BedInfoVO vo:data){
                    vo.setSelectFlag(false);
                }
                vo.setSelectFlag(!vo.getSelectFlag());
                BedsSwitchAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        FrameLayout flPress;
        ImageView ivCircle;
        TextView tvBedNo;
    }
}
