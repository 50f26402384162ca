/*
 * Shows patients for a batch push as a selectable list, and drops any patient whose bind status is
 * "0" when the adapter is built. Each row shows bed, name and day count. Tapping either the row or
 * its check icon flips that patient's selected flag, redraws, and pushes a selection count read
 * from the activity back into the activity. Every getView call also sets the activity's select-all
 * button from whether every patient is selected, while checkAllItems sets every flag in the other
 * direction. Callers read the result through getSelectedPatients and getSelectedPatientIds.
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

public class BatchUpSequenceRightAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so the adapter works when given an empty list; a non-empty list
         * from the caller replaces it by reference.
         */
        private List<BatchPushPatientVO> data = new ArrayList<BatchPushPatientVO>();
        private GradientDrawable gdTvMsgType;
        private long id;
        private BatchPushActivityNew activity;
        private CourseResultByFavoriteAdapterNew leftAdapter;

        public BatchUpSequenceRightAdapter(BatchPushActivityNew activity,
                List<BatchPushPatientVO> Data) {
            super();
            this.activity = activity;
            if (!BaseUtil.isEmpty(Data)) {
                this.data = Data;
            }
            // Runs on whichever list was kept, so when the caller's list was adopted, unbound
            // patients are removed from that same list object.
            this.filterUnBind();
        }

        private void filterUnBind () {
            Iterator<BatchPushPatientVO> iterator = data.iterator();
            while (iterator.hasNext()) {
                BatchPushPatientVO vo = iterator.next();
                // Putting the literal first keeps a null status from throwing; only the exact
                // string "0" is removed, and every other value stays.
                if ("0".equals(vo.getPatientBindStatus())) {
                    iterator.remove();
                }
            }
        }

        public void setLeftAdapter(CourseResultByFavoriteAdapterNew leftAdapter){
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
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final BatchPushPatientVO vo = data.get(i);
            final ViewHolder holder;
            if (null == view) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(
                        R.layout.activity_batch_push_itme, null);
                holder.tv_bad_number = (TextView) view
                        .findViewById(R.id.tv_bad_number);
                holder.tv_bad_name = (TextView) view
                        .findViewById(R.id.tv_bad_name);
                holder.tv_day_number = (TextView) view
                        .findViewById(R.id.tv_day_number);
                holder.checkBox = (ImageButton) view.findViewById(R.id.check_box);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_bad_number.setText(vo.getBedName() + "床");
            holder.tv_bad_name.setText(vo.getName());
            // mutate gives this row's background its own drawable state, so setting the colour
            // here does not recolour other views that share the same background drawable; the
            // field only holds the last row's drawable.
            gdTvMsgType = (GradientDrawable) holder.tv_day_number.getBackground().mutate();
            // Only a count of exactly 1 gets the green badge, and any other count, including 0,
            // gets grey; for example 3 days shows "3天" on grey.
            if (vo.getInhospitalDay() == 1) {
                gdTvMsgType.setColor(Color.parseColor("#0ACD9F"));
            } else {
                gdTvMsgType.setColor(Color.parseColor("#C7C7CC"));
            }
            holder.tv_day_number.setText(String.valueOf(vo.getInhospitalDay()) + "天");
            if (vo.isSelected()) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
            } else {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkSubCascadeParent(vo);
                    notifyDataSetChanged();
                    // The number shown comes from the activity's getCheckAll3Ids, not from this
                    // adapter's list; the adapter only triggers the refresh.
                    activity.setTvSelectSum3(String.valueOf(activity.getCheckAll3Ids().size()));
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkSubCascadeParent(vo);
                    notifyDataSetChanged();
                    activity.setTvSelectSum3(String.valueOf(activity.getCheckAll3Ids().size()));
                }
            });
             // Runs for each row drawn, so the select-all button follows the data after every
             // redraw, including the ones the click handlers above start.
             activity.getCheckBtn3().setCheck(checkAllBtnTrue());
            return view;
        }
        /**
         * True only when every patient is selected; an empty list also gives true because the loop
         * never runs.
         */
        private Boolean checkAllBtnTrue(){
            Boolean flag = true;
            for(BatchPushPatientVO vo : data){
                if(!vo.isSelected()){
                    flag = false;
                    break;
                }
            }
            return flag;
        }
        public void checkAllItems(boolean check) {
             // On an empty list nothing is set and no redraw happens.
             if (!BaseUtil.isEmpty(data)) {
                 for (BatchPushPatientVO item : data) {
                     item.setSelected(check);
                 }
                 notifyDataSetChanged();
             }
         }
        class ViewHolder {
            TextView tv_bad_number;
            TextView tv_bad_name;
            TextView tv_day_number;
            ImageButton checkBox;
        }

        /**
         * 切换当前项的勾选状态
         */
        private void checkSubCascadeParent(BatchPushPatientVO vo) {
                vo.setSelected(!vo.isSelected());//切换勾选状态
        }

        public List<BatchPushPatientVO> getSelectedPatients() {
            List<BatchPushPatientVO> _list = new ArrayList<BatchPushPatientVO>();
            if (!BaseUtil.isEmpty(this.data)) {
                for (BatchPushPatientVO item : this.data) {
                    if (item.isSelected()) {
                        _list.add(item);
                    }
                }
            }
            return _list;
        }


        /**
         * Ids come out in list order as decimal strings of the in-hospital id, and the list is
         * empty when no patient is selected.
         */
        public List<String> getSelectedPatientIds() {
            List<String> idList = new ArrayList<String>();
            List<BatchPushPatientVO> selectedPatientList = this.getSelectedPatients();
            for (BatchPushPatientVO item : selectedPatientList) {
                idList.add(String.valueOf(item.getPatientInhospitalId()));
            }
            return idList;
        }
    }
