/*
 * Lists disease follow-up rules, optionally under a department header, each with a check box and a
 * link that opens the rule's web page. Checking or unchecking a row updates the rule's isCheck,
 * swaps the icon in place, and adds the rule to or removes it from the static checkedVo list. That
 * list is shared by every instance of this adapter and outlives any single adapter. The link
 * starts AlreadyOutPatientFollowUpActivity with the rule's URL and title.
 */
package com.evnotra.care.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.AlreadyOutPatientFollowUpActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;

import java.util.ArrayList;
import java.util.List;

public class ChooseFollowUpAdapter extends BaseAdapter {

    private List<DiseaseRuleVO> data;
    private Context mContext;
    /**
     * Static, so selections from all adapter instances collect here; nothing in this class clears
     * it, only the uncheck path removes entries.
     */
    public static List<DiseaseRuleVO> checkedVo = new ArrayList<>();

    public ChooseFollowUpAdapter(Context context, List<DiseaseRuleVO> data) {
        mContext = context;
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

    @SuppressWarnings({"UnusedAssignment", "ResourceType"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseFollowViewHolder viewHolder = null;
        final DiseaseRuleVO diseaseRuleVO = data.get(position);
        if (convertView == null) {
            viewHolder = new ChooseFollowViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_followup, null);
            viewHolder.llHeaderFollowUp = (LinearLayout) convertView.findViewById(R.id.ll_header_follow_up);
            viewHolder.llCheckFollowUp = (LinearLayout) convertView.findViewById(R.id.ll_check_follow_up);
            viewHolder.tvDeptName = (TextView) convertView.findViewById(R.id.tv_department_name);
            viewHolder.ivCheckChooseFollowUp = (ImageView) convertView.findViewById(R.id.iv_check_choose_followup);
            viewHolder.tvDiagName = (TextView) convertView.findViewById(R.id.tv_diagName);
            viewHolder.llAllowToFollowUp = (LinearLayout) convertView.findViewById(R.id.ll_allowTo_followup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChooseFollowViewHolder) convertView.getTag();
        }

        // The header row is shown only for rules flagged with isShowDeptName and is hidden
        // otherwise, because a recycled view may still show a previous header.
        if (diseaseRuleVO.isShowDeptName) {
            viewHolder.tvDeptName.setText(diseaseRuleVO.getDeptName());
            viewHolder.llHeaderFollowUp.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llHeaderFollowUp.setVisibility(View.GONE);
        }

        if (diseaseRuleVO.isCheck) {
            viewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_check_icon1);
        } else {
            viewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_uncheck_icon1);
        }

        final ChooseFollowViewHolder finalViewHolder = viewHolder;
        viewHolder.llCheckFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the icon directly through the captured holder instead of calling
                // notifyDataSetChanged, so only this row is redrawn.
                if (diseaseRuleVO.isCheck) {
                    diseaseRuleVO.isCheck = false;
                    finalViewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_uncheck_icon1);
                    // Walking backwards lets remove(i) run without shifting indices still to be
                    // visited, and every entry with the same ruleId is removed; getRuleId must not
                    // be null.
                    for (int i = checkedVo.size() - 1; i >= 0; i--) {
                        if (checkedVo.get(i).getRuleId().equals(diseaseRuleVO.getRuleId())) {
                            checkedVo.remove(i);
                        }
                    }
                } else {
                    diseaseRuleVO.isCheck = true;
                    finalViewHolder.ivCheckChooseFollowUp.setImageResource(R.drawable.rectangle_check_icon1);
                    // A rule is only added while its isCheck is false, so repeated taps on the
                    // same row alternate between adding and removing it.
                    checkedVo.add(diseaseRuleVO);
                }
            }
        });

        viewHolder.tvDiagName.setText(diseaseRuleVO.getDiagName());

        viewHolder.llAllowToFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the rule's URL and title under the keys "webUrl" and "title" for the
                // started activity to read.
                String url = diseaseRuleVO.getUrl();
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", url);
                bundle.putString("title", diseaseRuleVO.getRuleTitle());
                TransitionUtil.startActivity(mContext, AlreadyOutPatientFollowUpActivity.class, bundle);
            }
        });

        return convertView;
    }

    public static class ChooseFollowViewHolder {
        LinearLayout llHeaderFollowUp;
        TextView tvDeptName;
        LinearLayout llCheckFollowUp;
        ImageView ivCheckChooseFollowUp;
        TextView tvDiagName;
        LinearLayout llAllowToFollowUp;
    }
}
