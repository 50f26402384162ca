/*
 * Shows beds as tappable circles with single selection. A tap clears every bed's flag and then
 * selects the tapped bed, and getSelectBed reads back the chosen bed. A non-empty input list is
 * used directly, so flag changes show up in the caller's objects.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;
import java.util.List;

public class BedsSwitchAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<BedInfoVO> data = new ArrayList<BedInfoVO>();

    public BedsSwitchAdapter(BaseActivity activity, List<BedInfoVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)){
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Returns the last selected bed in list order, or null when the list is empty or no bed is
     * selected; after any tap, the click handler leaves exactly one bed selected.
     */
    public BedInfoVO getSelectBed(){
        BedInfoVO bedInfoVO = null;
        if (!BaseUtil.isEmpty(data)){
            for (BedInfoVO item:data){
                if (item.getSelectFlag()){
                    bedInfoVO = item;
                }
            }
        }
        return bedInfoVO;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final BedInfoVO bedInfoVO = data.get(i);

        ViewHolder holder = null;
        if (view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.item_bed_hint,null);
            holder = new ViewHolder();

            holder.flPress = (FrameLayout) view.findViewById(R.id.fl_press);
            holder.ivCircle = (ImageView) view.findViewById(R.id.iv_circle);
            holder.tvBedNo = (TextView) view.findViewById(R.id.tv_bed_no);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvBedNo.setText(bedInfoVO.getBedName());
        // A selected bed shows white text on a filled blue circle; any other bed shows an empty
        // grey circle with blue text.
        if (bedInfoVO.getSelectFlag()) {
            holder.tvBedNo.setTextColor(Color.WHITE);
            holder.ivCircle.setImageResource(R.drawable.blue_circle_filled);
        } else {
            holder.ivCircle.setImageResource(R.drawable.gray_circle_empty);
            holder.tvBedNo.setTextColor(Color.parseColor("#5da7e8"));
        }
        holder.flPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (BedInfoVO bed:data){
                    bed.setSelectFlag(false);
                }
                // The flags were just cleared, so this always sets true; tapping the bed that is
                // already selected keeps it selected instead of clearing it.
                bedInfoVO.setSelectFlag(!bedInfoVO.getSelectFlag());
                notifyDataSetChanged();
            }
        });

        return view;
    }
    class ViewHolder {
        FrameLayout flPress;
        TextView tvBedNo;
        ImageView ivCircle;
    }
}
