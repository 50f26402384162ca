/*
 * Lists batch-push patients as selectable rows showing the bed, the name and an inpatient-day
 * badge. Rows whose bind status is "0" are dropped when the adapter is built. Tapping a row or its
 * icon flips the selected flag stored on the patient object, redraws, and reports the count from
 * the host's second id list to its second counter. Each rendered row also sets the host's second
 * select-all button to whether every item is selected. checkAllItems sets all flags at once, and
 * getSelectedPatients and getSelectedPatientIds read the selection out.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.interact.vo.care.BatchPushPatientVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.CourseResultByFavoriteAdapterNew;
import com.evnotra.xiachengwj.home_patient.activity.BatchPushActivityNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchDownSequenceAdapter extends BaseAdapter {
    private List<BatchPushPatientVO> data = new ArrayList<BatchPushPatientVO>(); //listview的数据源
    private BatchPushActivityNew activity;
    private CourseResultByFavoriteAdapterNew leftAdapter;
    private GradientDrawable gdTvMsgType;
    private long id;

    /**
     * A null or empty list keeps the adapter's own empty ArrayList. Otherwise the caller's list is
     * held directly, so filterUnBind removes entries from the caller's list too.
     */
    public BatchDownSequenceAdapter(BatchPushActivityNew activity,List<BatchPushPatientVO> Data) {
        this.activity = activity;
        if(!BaseUtil.isEmpty(Data)) {
            this.data = Data;
        }
        filterUnBind();
    }

    /**
     * Uses the iterator's remove so entries can be dropped during the loop without a
     * ConcurrentModificationException.
     */
    private void filterUnBind() {
        Iterator<BatchPushPatientVO> iterator = this.data.iterator();
        while (iterator.hasNext()) {
            BatchPushPatientVO vo = iterator.next();
            if ("0".equals(vo.getPatientBindStatus())) {
                iterator.remove();
            }
        }
    }
    public void setLeftAdapter(CourseResultByFavoriteAdapterNew leftAdapter) {
        this.leftAdapter = leftAdapter;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BatchPushPatientVO getItem(int i) {
        return data.get(i);
    }


    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so nothing here may depend on distinct item ids.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final BatchPushPatientVO vo = data.get(i);

        // A recycled row already carries its ViewHolder as a tag, so views are looked up only when
        // a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.activity_batch_push_itme, null);

            holder.tv_bad_number = (TextView) view.findViewById(R.id.tv_bad_number);
            holder.tv_bad_name = (TextView) view.findViewById(R.id.tv_bad_name);
            holder.tv_day_number = (TextView) view.findViewById(R.id.tv_day_number);
            holder.checkBox = (ImageButton) view.findViewById(R.id.check_box);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.tv_bad_number.setText(vo.getBedName() + "床");
        holder.tv_bad_name.setText(vo.getName());

        // mutate() gives this row its own drawable state, so recolouring one badge does not
        // recolour other rows that share the background.
        gdTvMsgType = (GradientDrawable) holder.tv_day_number.getBackground().mutate();
        // Day 1 gives a green badge and any other count gives grey; day 5 shows "5天" on grey.
        if(vo.getInhospitalDay() == 1){
            gdTvMsgType.setColor(Color.parseColor("#0ACD9F"));
        } else {
            gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
        }
        holder.tv_day_number.setText(String.valueOf(vo.getInhospitalDay())+"天");

        if (vo.isSelected()) {
            holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
        } else {
            holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
        }

        // The row and its icon toggle the same way, so a tap on either flips the selection once.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubCascadeParent(vo);
                notifyDataSetChanged();
                // The count comes from the host activity's second id list, not from this adapter's
                // getSelectedPatientIds.
                activity.setTvSelectSum2(String.valueOf(activity.getCheckAll2Ids().size()));
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubCascadeParent(vo);
                notifyDataSetChanged();
                activity.setTvSelectSum2(String.valueOf(activity.getCheckAll2Ids().size()));
            }
        });

        // This runs for every rendered row, so the second select-all button follows the latest
        // flags after each refresh.
        activity.getCheckBtn2().setCheck(checkAllBtnTrue());

        return view;
    }

    class ViewHolder {
        TextView tv_bad_number;
        TextView tv_bad_name;
        TextView tv_day_number;
        ImageButton checkBox;
    }

    /**
     * Returns true for an empty list, because no item is unselected.
     */
    private Boolean checkAllBtnTrue() {
        for (BatchPushPatientVO vo : data) {
            if (!vo.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全选，全不选
     */
    public void checkAllItems(boolean check) {
        // With no data, nothing is set and no refresh is triggered.
        if (!BaseUtil.isEmpty(data)) {
            for (BatchPushPatientVO vo : data) {
                vo.setSelected(check);
            }

            notifyDataSetChanged();
        }
    }


    /**
     * 点击item时，将当前item的选中状态取反
     */

    private void checkSubCascadeParent(final BatchPushPatientVO vo) {
        vo.setSelected(!vo.isSelected());
    }

    public List<BatchPushPatientVO> getSelectedPatients(){
        List<BatchPushPatientVO> selectedPatients = new ArrayList<BatchPushPatientVO>();
        if(!BaseUtil.isEmpty(data)){
            for(BatchPushPatientVO vo : data){
                if(vo.isSelected()){
                    selectedPatients.add(vo);
                }
            }
        }
        return selectedPatients;
    }

    /**
     * Each patient's inpatient id is turned into text with String.valueOf, in list order.
     */
    public List<String> getSelectedPatientIds(){
        List<String> idList = new ArrayList<String>();
        for(BatchPushPatientVO vo : getSelectedPatients()){
            idList.add(String.valueOf(vo.getPatientInhospitalId()));
        }
        return idList;
    }
}
