/*
 * Shows beds in a grid of MODE beds per row and keeps a second grid of per-row check buttons
 * (CheckManageAdapter) in step with the bed selection. Tapping a bed flips its selectFlag, then
 * the overridden notifyDataSetChanged recomputes which rows are fully selected, pushes that into
 * the check adapter, and redraws. Tapping a row check goes the other way: CheckManageAdapter sets
 * the flags of that row's beds through getData and calls back into cascadeRender here. After every
 * redraw, the registered observer reports the selected count and the total count to
 * ManageBedsActivity.
 */
package com.evnotra.care.adapter;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.ManageBedsActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.interact.vo.care.CheckManageVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.ui.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class BedsManageAdapter extends BaseAdapter {


    //每行的床位数
    public static final int MODE = 5;
    private BaseActivity activity;
    /**
     * A list owned by this adapter: beds whose isAdd is false come first, then the added ones, and
     * each group keeps its input order.
     */
    private List<BedInfoVO> data = new ArrayList<>();
    /**
     * One entry per grid row, created unchecked in the constructor and shared with
     * CheckManageAdapter.
     */
    private List<CheckManageVO> checkList = new ArrayList<CheckManageVO>();
    private MyGridView checkGrid;

    public CheckManageAdapter getCheckManageAdapter() {
        return checkManageAdapter;
    }

    /**
     * Stays null when the constructor receives an empty list, because the check adapter is only
     * built when there are beds.
     */
    private CheckManageAdapter checkManageAdapter;

    /**
     * Number of grid rows, i.e. check buttons, derived from data.size() by calculateCheckAmount.
     */
    private int checkAmount;

    public BedsManageAdapter(ManageBedsActivity context, List<BedInfoVO> data, MyGridView checkGrid) {

        this.checkGrid = checkGrid;

        if (!BaseUtil.isEmpty(data)) {

            List<BedInfoVO> bedVOList = new ArrayList<BedInfoVO>();
            List<BedInfoVO> bedVOsNewAdd = new ArrayList<BedInfoVO>();
            if (!BaseUtil.isEmpty(data)) {

                // Partition example: input [A(added), B, C(added), D] becomes data [B, D, A, C].
                for (BedInfoVO bedInfoVO : data) {
                    if (bedInfoVO.getIsAdd() == false) {
                        bedVOList.add(bedInfoVO);
                    } else {
                        bedVOsNewAdd.add(bedInfoVO);
                    }
                }
                for (BedInfoVO bedInfoVO : bedVOList) {
                    this.data.add(bedInfoVO);
                }
                for (BedInfoVO bedInfoVO : bedVOsNewAdd) {
                    this.data.add(bedInfoVO);
                }

                // For example, 12 beds give ceil(12 / 5) = 3 rows.
                calculateCheckAmount();
            }
            //初始化CheckList
            for (int i = 0; i < checkAmount; i++) {
                CheckManageVO itemCheckVO = new CheckManageVO();
                itemCheckVO.setChecked(false);

                checkList.add(itemCheckVO);
            }

            // Rows whose beds are all preselected are passed to the CheckManageAdapter
            // constructor, which marks those checks.
            List<Integer> listCheck = generateCheckStatus();
            checkManageAdapter = new CheckManageAdapter(context, checkList,listCheck);
            // The back-reference must be set before any check is tapped, since the check adapter's
            // click and notify paths call into this adapter.
            checkManageAdapter.setBedsManageAdapter(this);
            checkGrid.setAdapter(checkManageAdapter);

        }
        this.activity = context;

        // The observer's constructor reports the initial selected and total counts to the activity
        // at once, and onChanged reports them again after each change.
        BedsManageAdapter.this.registerDataSetObserver(new BedsManageAdapter.BedsManageDataSetObserver());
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

    @SuppressWarnings({"null", "ResourceType"})
    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {


        final BedInfoVO vo = data.get(i);
        ViewHolder viewHolder;
        if (converView == null) {
            viewHolder = new ViewHolder();
            converView = LayoutInflater.from(activity).inflate(R.layout.item_bed_hint, null);
            viewHolder.flPress = (FrameLayout) converView.findViewById(R.id.fl_press);
            viewHolder.tvBedNo = (TextView) converView.findViewById(R.id.tv_bed_no);
            viewHolder.ivCircle = (ImageView) converView.findViewById(R.id.iv_circle);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        viewHolder.flPress.setVisibility(View.VISIBLE);

        viewHolder.tvBedNo.setText(vo.getBedName());

        // Selected beds get white text and a filled circle whose drawable depends on isAdd;
        // unselected beds get an empty circle and a text colour chosen by isAdd.
        if (vo.getSelectFlag()) {
            viewHolder.tvBedNo.setTextColor(0xffffffff);
            if (vo.getIsAdd() == false) {

                viewHolder.ivCircle.setImageResource(R.drawable.blue_circle_filled);
            } else {

                viewHolder.ivCircle.setImageResource(R.drawable.red_circle_filled);
            }
        } else {
            if (vo.getIsAdd() == false) {
                viewHolder.ivCircle.setImageResource(R.drawable.gray_circle_empty);
                viewHolder.tvBedNo.setTextColor(Color.parseColor("#5da7e8"));
            } else {
                viewHolder.ivCircle.setImageResource(R.drawable.gray_circle_empty);
                viewHolder.tvBedNo.setTextColor(Color.parseColor("#ff7e7c"));
            }
        }


        // The listener is set again on every bind, so a recycled view always acts on the bed at
        // its current position.
        viewHolder.flPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vo.setSelectFlag(!vo.getSelectFlag());
                // Goes through the override below, so the row checks are recomputed before the
                // grid redraws.
                BedsManageAdapter.this.notifyDataSetChanged();
            }
        });

        return converView;
    }

    /**
     * Order matters: the row count and row states are recomputed first, then pushed to the check
     * grid, and only then do super and the observers see the change.
     */
    @Override
    public void notifyDataSetChanged() {

        //重新计算按钮的数量
        calculateCheckAmount();

        List<Integer> listCheck = generateCheckStatus();
        checkManageAdapter.cascadeRender(listCheck);
        super.notifyDataSetChanged();
    }

    /**
     * 计算需要多少按钮
     */
    private void calculateCheckAmount() {

        // Dividing as doubles lets ceil count a partial last row; integer division would drop it
        // (12 / 5 gives 2, not 3).
        double size = data.size();
        double mode = (double) MODE;
        double amoutD = size / mode;

        checkAmount = (int) Math.ceil(amoutD);
    }


    class ViewHolder {
        FrameLayout flPress;
        TextView tvBedNo;
        ImageView ivCircle;
    }

    /**
     * Relays selection changes to ManageBedsActivity as callback(selectedCount, totalCount); the
     * check on activity's type makes it do nothing for any other activity.
     */
    class BedsManageDataSetObserver extends DataSetObserver {
        public BedsManageDataSetObserver() {
            if (activity instanceof ManageBedsActivity) {
                ((ManageBedsActivity) activity).callback(calculateSelectBedsAmount(), getCount());
            }
        }

        @Override
        public void onChanged() {
            if (activity instanceof ManageBedsActivity) {
                ((ManageBedsActivity) activity).callback(calculateSelectBedsAmount(), getCount());
            }

            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    /**
     * Counts beds whose selectFlag is set by a linear scan; returns 0 for an empty list.
     */
    public int calculateSelectBedsAmount() {
        int amount = 0;

        if (!BaseUtil.isEmpty(data)) {
            for (BedInfoVO vo :
                    data) {
                if (vo.getSelectFlag()) {
                    amount++;
                }
            }
        }


        return amount;
    }

    /**
     * 生成按钮状态
     */
    private List<Integer> generateCheckStatus() {
        // Row i is listed when every bed at offsets 5i to 5i+4 that exists is selected; with 12
        // beds, row 2 checks only offsets 10 and 11.
        List<Integer> listCheck = new ArrayList<>();
        for (int i = 0; i < checkAmount; i++) {
            boolean result = true;
            for (int j = 0; j < MODE; j++) {
                int offset = MODE * i + j;
                if (offset < data.size()) {
                    if (data.get(offset).getSelectFlag() == false) {
                        result = false;
                        break;
                    }
                }
            }

            if (result) {
                listCheck.add(i);
            }
        }

        return listCheck;
    }

    /**
     * 级联渲染
     */
    public void cascadeRender(List<Integer> listCheck) {

        //重置
        if( !BaseUtil.isEmpty(listCheck)){

            // Only when the list is non-empty are all flags cleared and the flag set on the data
            // element at each listed index; an empty list leaves the flags as they are.
            for (BedInfoVO bedInfoVO : data) {
                bedInfoVO.setSelectFlag(false);
            }
            for (Integer integer : listCheck) {
                data.get(integer).setSelectFlag(true);
            }
        }

        // Calls super, not the override, so row states are not recomputed and no call goes back
        // into CheckManageAdapter; observers still fire.
        super.notifyDataSetChanged();

    }


    public List<BedInfoVO> getData() {
        // Returns the live list, not a copy; CheckManageAdapter changes bed flags through it.
        return data;
    }

    /**
     * 获取选中的床位列表
     */
    public List<BedInfoVO> getSelectedBeds() {
        // A new list of the selected beds, in display order; empty when none are selected.
        List<BedInfoVO> selectedBeds = new ArrayList<>();
        if (!BaseUtil.isEmpty(data)) {
            for (BedInfoVO vo : data) {
                if (vo.getSelectFlag()) {
                    selectedBeds.add(vo);
                }
            }
        }

        return selectedBeds;
    }
}
