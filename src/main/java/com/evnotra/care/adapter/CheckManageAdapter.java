/*
 * Backs the column of per-row check buttons paired with BedsManageAdapter's bed grid, one
 * CheckManageVO per row of BedsManageAdapter.MODE beds. Tapping a check flips it and writes the
 * same value into that row's beds through the bed adapter's data list, then redraws both grids.
 * When beds are tapped instead, BedsManageAdapter pushes the fully selected row indices here
 * through cascadeRender. setBedsManageAdapter must be called before any tap or
 * notifyDataSetChanged.
 */
package com.evnotra.care.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.care.R;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.interact.vo.care.CheckManageVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckManageAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<CheckManageVO> data = new ArrayList<>();
    /**
     * Passed to bedsManageAdapter.cascadeRender on every notify; nothing in this class adds to it,
     * so that call leaves the bed flags alone and only redraws the beds.
     */
    private List<Integer> bedSelects = new ArrayList<Integer>();
    private BedsManageAdapter bedsManageAdapter;

    public CheckManageAdapter(BaseActivity activity, List<CheckManageVO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.activity = activity;
    }

    //用于初始化
    public CheckManageAdapter(BaseActivity activity, List<CheckManageVO> data, List<Integer> bedsSelects) {

        // Shares the caller's list, resets every check, then checks each listed row; bedsSelects
        // must be non-null and hold indices below data.size() whenever data is non-empty.
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
            for (CheckManageVO vo : data) {
                vo.setChecked(false);
            }
            for (int i : bedsSelects) {
                data.get(i).setChecked(true);
            }
        }
        this.activity = activity;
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

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final CheckManageVO vo = data.get(i);
        final int copyI = i;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bed_check, null);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (vo.isChecked()) {
            viewHolder.ivCheck.setImageResource(R.drawable.blue_tick_checked);
        } else {
            viewHolder.ivCheck.setImageResource(R.drawable.gray_tick_uncheck);
        }
        // Bound again on each getView, so the captured vo and copyI match the row now shown.
        viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<BedInfoVO> data = bedsManageAdapter.getData();
                if(!BaseUtil.isEmpty(data)){

                    // Row copyI covers beds from copyI*5 to endIndex-1; for row 1 with 7 beds, j
                    // runs 5 to 9 and only beds 5 and 6 exist, so only they change.
                    int endIndex = (copyI + 1) * BedsManageAdapter.MODE;
                    boolean selectflag = vo.isChecked() == false?true:false;
                    vo.setChecked(selectflag);
                    for (int j = copyI * BedsManageAdapter.MODE; j < endIndex; j++) {
                        if (j < data.size()) {
                            data.get(j).setSelectFlag(selectflag);
                        }
                    }
             }
                // Goes through the override, which redraws the bed grid and, through it, updates
                // the activity's counts.
                CheckManageAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The bed adapter is redrawn first, so both grids reflect the flags set in the click
        // handler.
        bedsManageAdapter.cascadeRender(bedSelects);
        super.notifyDataSetChanged();
    }


    class ViewHolder {
        ImageView ivCheck;
    }

    /**
     * 级联渲染
     */
    public void cascadeRender(List<Integer> listCheck) {

        // Both branches clear every check first; a non-empty list then checks each listed row.
        // Calling super instead of the override avoids calling back into BedsManageAdapter, which
        // would loop.
        if (!BaseUtil.isEmpty(listCheck)) {

            for (CheckManageVO bedInfoVO : data) {
                bedInfoVO.setChecked(false);
            }
            for (Integer integer : listCheck) {
                data.get(integer).setChecked(true);
            }

            super.notifyDataSetChanged();
        } else {
            for (CheckManageVO bedInfoVO : data) {
                bedInfoVO.setChecked(false);
            }
            super.notifyDataSetChanged();
        }
    }

        public void setBedsManageAdapter(BedsManageAdapter bedsManageAdapter) {
            this.bedsManageAdapter = bedsManageAdapter;
        }
    }
