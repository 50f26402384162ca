/*
 * Shows DiseaseRuleVO rows, each with an optional department header, a check toggle, and a tap
 * target that opens the rule's page in AlreadyOutPatientFollowUpActivity. Check state is held in
 * two places: the isCheck flag on each VO, and the static checkedVo list. Tapping the toggle flips
 * the flag and adds the VO to checkedVo or removes it from there. Rows reuse their child views
 * through ChooseFollowViewHolder, which is stored as the view tag, and both click listeners are
 * attached again on every bind.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.AlreadyOutPatientFollowUpActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseFollowUpAdapter extends BaseAdapter{
    private Context mContext;
    private List<DiseaseRuleVO> data;

    /**
     * Static, so every instance of this adapter and any outside reader share one list. Nothing in
     * this class clears it, so its entries stay after the adapter is gone.
     */
    public static List<DiseaseRuleVO> checkedVo = new ArrayList<DiseaseRuleVO>();
    /**
     * The list is kept by reference with no null check, and getCount calls size() on it, so data
     * must not be null.
     */
    public ChooseFollowUpAdapter(Context context, List<DiseaseRuleVO> data){
        this.mContext = context;
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The VO is captured as final so both click listeners below act on this position's object,
        // not on whatever item a recycled view shows later.
        final DiseaseRuleVO diseaseRuleVO = (DiseaseRuleVO)data.get(position);
        final ChooseFollowViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated. Recycled rows get their
        // holder back from the tag set at the end of this block.
        if(convertView == null){
            viewHolder = new ChooseFollowViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_followup,null);

            viewHolder.llHeaderFollowUp = (LinearLayout)convertView.findViewById(R.id.ll_header_follow_up);
            viewHolder.llCheckFollowUp = (LinearLayout)convertView.findViewById(R.id.ll_check_follow_up);
            viewHolder.tvDeptName = (TextView)convertView.findViewById(R.id.tv_department_name);
            viewHolder.ivCheckChooseFollowUp = (ImageView)convertView.findViewById(R.id.iv_check_choose_followup);
            viewHolder.tvDiagName = (TextView)convertView.findViewById(R.id.tv_diagName);
            viewHolder.llAllowToFollowUp = (LinearLayout)convertView.findViewById(R.id.ll_allowTo_followup);

            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ChooseFollowViewHolder) convertView.getTag();
        }
            // Visibility is set in both branches because a recycled row may still show the header
            // of the item it displayed before.
            if (diseaseRuleVO.isShowDeptName) {
                viewHolder.tvDeptName.setText(diseaseRuleVO.getDeptName());
                viewHolder.llHeaderFollowUp.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llHeaderFollowUp.setVisibility(View.GONE);
            }
            // The icon is redrawn from isCheck on every bind, so a reused view shows this item's
            // state and not the state of its previous item.
            if(diseaseRuleVO.isCheck) {
                viewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_check_icon1);
            }else {
                viewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_uncheck_icon1);
            }

        final ChooseFollowViewHolder finalViewHolder = viewHolder;
        // This listener replaces the one left from the row's previous item, so the toggle always
        // acts on the VO captured for this position.
        viewHolder.llCheckFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(diseaseRuleVO.isCheck) {
                    diseaseRuleVO.isCheck = false;
                    finalViewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_uncheck_icon1);
                    // Removes every entry of this ruleId, indexing backward so no entry is skipped.
                    for (int i = checkedVo.size() - 1; i >= 0; i--) {
                        // Matching is by ruleId, not by object identity, so a different VO object
                        // with the same ruleId is removed too. An entry with a null ruleId makes
                        // equals throw here.
                        if (checkedVo.get(i).getRuleId().equals(diseaseRuleVO.getRuleId())){
                            checkedVo.remove(i);
                        }
                    }
                }else{
                    diseaseRuleVO.isCheck = true;
                    finalViewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_check_icon1);
                    // The VO is appended without a duplicate check. The isCheck flag stops one VO
                    // from being added twice through this row, but separate objects that share a
                    // ruleId can each be added.
                    checkedVo.add(diseaseRuleVO);
                }
            }
        });

        viewHolder.tvDiagName.setText(diseaseRuleVO.getDiagName());
        // The rule's url goes in the bundle under "webUrl" and its title under "title", and the
        // page activity is started with those extras.
        viewHolder.llAllowToFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = diseaseRuleVO.getUrl();

                Bundle bundle = new Bundle();
                bundle.putString("webUrl", url);
                bundle.putString("title", diseaseRuleVO.getRuleTitle());
                TransitionUtil.startActivity(mContext, AlreadyOutPatientFollowUpActivity.class, bundle);
            }
        });
        return convertView;
    }





    /**
     * Stores the looked-up child views in the row's tag so a recycled row skips findViewById.
     */
    public static class ChooseFollowViewHolder{
        LinearLayout llHeaderFollowUp;
        LinearLayout llCheckFollowUp;
        TextView tvDeptName;
        ImageView ivCheckChooseFollowUp;
        TextView tvDiagName;
        LinearLayout llAllowToFollowUp;

    }
}
