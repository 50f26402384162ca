/*
 * Draws the group check boxes of the bed management screen, one per five beds, and pushes a group
 * tick down to its beds. Tapping a box flips its checked state and sets the selection flag of each
 * bed in its range on the shared list from BedsManageAdapter, and notifyDataSetChanged then asks
 * that adapter to redraw. In the other direction, BedsManageAdapter calls cascadeRender with the
 * groups that are fully selected. setBedsManageAdapter must be called before any tap or refresh,
 * because both paths use that reference.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.interact.vo.care.CheckManageVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理仪器界面床位管理五个一组的选择框
 *
 * @ClassName CheckManageAdapter
 */
public class CheckManageAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<CheckManageVO> data = new ArrayList<CheckManageVO>();
    private BedsManageAdapter bedsManageAdapter;
    // 单个checkBox选择项与BedsManageAdapter对应的选择项对应
    private List<Integer> bedSelects = new ArrayList<Integer>();

    public CheckManageAdapter(BaseActivity activity, List<CheckManageVO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.activity = activity;
    }

    class ViewHolder {
        ImageView ivCheck;
    }

    /**
     * 带初始勾选位置的构造方法
     */
    public CheckManageAdapter(BaseActivity activity, List<CheckManageVO> data, List<Integer> checks) {
        // Every checked flag is reset and then set from checks, and each index in checks must lie
        // within the list; when the list is empty it is not adopted and checks is ignored.
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;

            for (CheckManageVO item : data) {
                item.setChecked(false);
            }

            for (int index : checks) {
                CheckManageVO item = data.get(index);
                item.setChecked(true);
            }
        }
        this.activity = activity;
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

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final CheckManageVO checkManageVO = data.get(i);
        final int copyI = i;
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_bed_check, null);
            holder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 选中状态的处理
        if (checkManageVO.isChecked()) {
            holder.ivCheck.setImageResource(R.drawable.blue_tick_checked);
        } else {
            holder.ivCheck.setImageResource(R.drawable.gray_tick_uncheck);
        }
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BedInfoVO> beds = bedsManageAdapter.getData();
                if (!BaseUtil.isEmpty(beds)) {
                    /*每个选择框对应一组五个床位*/
                    int endIndex = (copyI + 1) * BedsManageAdapter.MODE;
                    boolean checked = !checkManageVO.isChecked();
                    // The box state is set here directly rather than recomputed, and it keeps the
                    // tapped value until BedsManageAdapter next pushes ticks.
                    checkManageVO.setChecked(checked);

                    for (int j = copyI * BedsManageAdapter.MODE; j < endIndex; j++) {
                        /*这里注意小于数据源index的规定*/
                        if (j < beds.size()) {
                            beds.get(j).setSelectFlag(checked);
                        }
                    }
                }
                // With no beds, the box is not toggled and only the redraw happens.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * 先联动刷新床位列表，再刷新自身
     */
    @Override
    public void notifyDataSetChanged() {
        // An empty list makes the bed adapter only redraw, and that redraw also makes its observer
        // report the new counts to the activity.
        bedsManageAdapter.cascadeRender(bedSelects);
        super.notifyDataSetChanged();
    }

    /**
     * 初始生成的，二次修改时也调用该方法进行设置
     */
    public void cascadeRender(List<Integer> checks) {
        // Both branches clear every box first, and only the non-empty branch then ticks the listed
        // indices. The redraw goes through super, so the call does not bounce back into
        // BedsManageAdapter.
        if (!BaseUtil.isEmpty(checks)) {
            for (CheckManageVO item : data) {
                item.setChecked(false);
            }

            for (Integer index : checks) {
                CheckManageVO item = data.get(index);
                item.setChecked(true);
            }

            super.notifyDataSetChanged();

        } else {
            for (CheckManageVO item : data) {
                item.setChecked(false);
            }
            super.notifyDataSetChanged();

        }
    }

    public void setBedsManageAdapter(BedsManageAdapter bedsManageAdapter) {
        this.bedsManageAdapter = bedsManageAdapter;
    }
}
