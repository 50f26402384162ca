/*
 * Lays out beds for instrument management in groups of five and keeps a companion grid of group
 * check boxes in step with the bed selection. The constructor puts normal beds before added ones,
 * builds one CheckManageVO per group, and wires a CheckManageAdapter to the grid with each fully
 * selected group already ticked. Tapping a bed toggles it and goes through the overridden
 * notifyDataSetChanged, which recomputes the group ticks and pushes them to the check adapter;
 * that adapter calls back through cascadeRender. Changes end in a DataSetObserver that reports
 * selected and total counts to a ManageBedsActivity.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.interact.vo.care.CheckManageVO;
import com.evnotra.nurse.ui.view.MyGridView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.ManageBedsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理仪器的床位适配器
 * 
 * @ClassName: BedsManageAdapter
 */
public class BedsManageAdapter extends BedsManageBaseAdapter {
    /**
     * The adapter's own list: beds are added to it one by one, so the caller's list and its order
     * are left alone.
     */
    private List<BedInfoVO> data = new ArrayList<BedInfoVO>();

    // 从数据结构上生成多个checkGrid的项目，从外形上合并
    private List<CheckManageVO> checkList = new ArrayList<CheckManageVO>();

    /**
     * Beds per check box; group g covers bed indices g*5 to g*5+4.
     */
    public static final int MODE = 5;

    /**
     * Equals ceil(beds / MODE); for example 12 beds give 3 groups, and the last group holds only
     * beds 10 and 11.
     */
    private int checkAmount;
    private MyGridView checkGrid;
    private CheckManageAdapter checkManageAdapter;

    public BedsManageAdapter(ManageBedsActivity activity, List<BedInfoVO> data, MyGridView checkGrid) {
        this.checkGrid = checkGrid;
        if (!BaseUtil.isEmpty(data)) {
            List<BedInfoVO> normals = new ArrayList<BedInfoVO>();
            List<BedInfoVO> adds = new ArrayList<BedInfoVO>();
            if (!BaseUtil.isEmpty(data)) {
                // Two passes keep the order within each kind while placing every added bed after
                // every normal one, and the groups of five are counted over that combined order.
                for (BedInfoVO item : data) {
                    if (!item.getIsAdd()) {
                        normals.add(item);
                    } else {
                        adds.add(item);
                    }
                }
                for (BedInfoVO item : normals) {
                    this.data.add(item);
                }
                for (BedInfoVO item : adds) {
                    this.data.add(item);
                }
                calculateCheckAmount();
            }

            // 按照筛选结果画选择框
            for (int i = 0; i < checkAmount; i++) {
                CheckManageVO checkManageVO = new CheckManageVO();
                checkManageVO.setChecked(false);
                checkList.add(checkManageVO);
            }
            // 4、按照给定的box选择结果生成选择结果，给checkManageAdapter进行渲染
            List<Integer> checks = generateCheckStatus();
            // 1、生成多个checkBox的GridView
            checkManageAdapter = new CheckManageAdapter(activity, checkList, checks);
            // 2、注入BedsManageAdapter让checkBox回调渲染,建立cascader
            checkManageAdapter.setBedsManageAdapter(this);
            // 5、植入
            checkGrid.setAdapter(checkManageAdapter);
        }
        // Set before the observer is registered, because the observer's constructor already reads
        // activity to report the starting counts.
        this.activity = activity;
        registerDataSetObserver(new BedsManageDataSetObserver());
    }

    class ViewHolder {
        FrameLayout flPress;
        TextView tvBedNo;
        ImageView ivCircle;
    }

    class BedsManageDataSetObserver extends DataSetObserver {
        public BedsManageDataSetObserver() {
            // The counts are reported only when activity is a ManageBedsActivity; for any other
            // activity nothing is sent.
            if (activity instanceof ManageBedsActivity) {
                ManageBedsActivity activity_temp = (ManageBedsActivity) activity;
                activity_temp.callback(calculateSelectBedsAmount(), getCount());
            }
        }

        @Override
        public void onChanged() {
            if (activity instanceof ManageBedsActivity) {
                ManageBedsActivity activity_temp = (ManageBedsActivity) activity;
                activity_temp.callback(calculateSelectBedsAmount(), getCount());
            }
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        final BedInfoVO bedInfoVO = data.get(i);

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_bed_hint, null);
            holder.flPress = (FrameLayout) view.findViewById(R.id.fl_press);
            holder.tvBedNo = (TextView) view.findViewById(R.id.tv_bed_no);
            holder.ivCircle = (ImageView) view.findViewById(R.id.iv_circle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 处理item状态
        holder.flPress.setVisibility(View.VISIBLE);
        holder.tvBedNo.setText(bedInfoVO.getBedName());
        // Selected beds show white text on a filled circle, blue for normal beds and red for added
        // ones; unselected beds get an empty grey circle with blue or red text by the same split.
        if (bedInfoVO.getSelectFlag()) {
            holder.tvBedNo.setTextColor(Color.WHITE);
            if (!bedInfoVO.getIsAdd()) {
                holder.ivCircle.setImageResource(R.drawable.blue_circle_filled);
            } else {
                holder.ivCircle.setImageResource(R.drawable.red_circle_filled);
            }
        } else {
            if (!bedInfoVO.getIsAdd()) {
                holder.ivCircle.setImageResource(R.drawable.gray_circle_empty);
                holder.tvBedNo.setTextColor(Color.parseColor("#5da7e8"));
            } else {
                holder.ivCircle.setImageResource(R.drawable.gray_circle_empty);
                holder.tvBedNo.setTextColor(Color.parseColor("#ff7e7c"));
            }

        }

        holder.flPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bedInfoVO.setSelectFlag(!bedInfoVO.getSelectFlag());
                // Going through the overridden notifyDataSetChanged rather than super is what
                // refreshes the group ticks after a single bed changes.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // checkAdapter所选的bedsManageAdapter位置刷新
        calculateCheckAmount();
        // 4、按照给定的box选择结果生成选择结果，给checkManageAdapter进行渲染
        List<Integer> checks = generateCheckStatus();
        // checkManageAdapter is created only when the constructor got a non-empty list, so this
        // path relies on that case. Its cascadeRender redraws through its own
        // super.notifyDataSetChanged, so control does not come back here.
        checkManageAdapter.cascadeRender(checks);

        // Fires BedsManageDataSetObserver.onChanged, which sends the new selected and total counts
        // to the activity.
        super.notifyDataSetChanged();
    }

    /**
     * 计算床位数能生成几个复选框
     */
    private void calculateCheckAmount() {
        double base = (double) data.size();
        // An empty list gives 0 groups, so no check boxes are drawn.
        this.checkAmount = (int) Math.ceil(base / MODE);
    }

    /**
     * 计算选取数量
     */
    @Override
    public int calculateSelectBedsAmount() {
        int source = 0;
        if (!BaseUtil.isEmpty(data)) {
            for (BedInfoVO item : data) {
                if (item.getSelectFlag()) {
                    source++;
                }
            }
        }
        return source;
    }

    /**
     * 生成原来的勾选对应的复选框显示，此时当作所有选择框的全局
     * 
     */
    private List<Integer> generateCheckStatus() {
        List<Integer> checks = new ArrayList<Integer>();
        for (int i = 0; i < checkAmount; i++) {
            // A group is ticked only when every bed it actually covers is selected. Indices past
            // the end are skipped, so a short last group can still be ticked; for example, with 12
            // beds and beds 10 and 11 selected, group 2 is included.
            boolean itemStatus = true;
            for (int j = 0; j < MODE; j++) {
                int bedIndex = i * MODE + j;
                if (bedIndex >= data.size()) {
                    continue;
                }

                BedInfoVO item = data.get(bedIndex);
                if (item.getSelectFlag() == false) {
                    itemStatus = false;
                    break;
                }
            }
            if (itemStatus) {
                checks.add(i);
            }
        }
        return checks;
    }

    /**
     * 按照给定的位置重新设置选择结果并刷新
     */
    public void cascadeRender(List<Integer> checks) {
        // 非空则循环每个位置. An empty list, which CheckManageAdapter passes after setting the
        // group's beds itself, only redraws.
        if (!BaseUtil.isEmpty(checks)) {
            // 先清除全部选择
            for (BedInfoVO item : data) {
                // Beds outside the listed groups end up unselected, so a non-empty checks list is
                // taken as the full set of ticked groups.
                item.setSelectFlag(false);
            }
            // 再选中给定的位置
            for (Integer check : checks) {
                for (int j = 0; j < MODE; j++) {
                    int bedIndex = check * MODE + j;
                    if (bedIndex < data.size()) {
                        data.get(bedIndex).setSelectFlag(true);
                    }
                }
            }
        }
        // Calls super directly, so the group ticks are not recomputed and pushed back to
        // CheckManageAdapter, which would otherwise bounce between the two adapters.
        super.notifyDataSetChanged();
    }

    /**
     * ManageActivity选择的调用该方法得到CheckManageAdapter
     */
    public CheckManageAdapter getCheckManageAdapter() {
        return checkManageAdapter;
    }

    /**
     * ManageActivity选择的调用该方法得到数据
     */
    public List<BedInfoVO> getData() {
        // Returns the live list; CheckManageAdapter changes bed flags through it directly.
        return data;
    }

    /**
     * Selected beds come back in adapter order, with normal beds before added ones.
     */
    public List<BedInfoVO> getSelectedBeds() {
        List<BedInfoVO> beds = new ArrayList<BedInfoVO>();
        if (!BaseUtil.isEmpty(data)) {
            for (BedInfoVO item : data) {
                if (item.getSelectFlag()) {
                    beds.add(item);
                }
            }
        }
        return beds;
    }
}
