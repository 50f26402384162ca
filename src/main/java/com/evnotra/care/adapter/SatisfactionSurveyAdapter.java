/*
 * Lists satisfaction survey papers for SatisfactionSurveyChooseActivity so the user can choose
 * which ones to push. Each row shows the paper name and its scope (hospital, department or ward).
 * Tapping the row body opens the paper's URL in WebViewActivity, and tapping the check button
 * toggles the paper through checkItemsByPaperId. Papers already pushed are greyed and their button
 * only shows a warning toast. Each toggle redraws the list and recolours the activity's push
 * button, and getCheckids and getCheckUrls then give the chosen ids and URLs.
 */
package com.evnotra.care.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.SatisfactionSurveyChooseActivity;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.SrvPushPaperInfo;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度选择适配类
 */
public class SatisfactionSurveyAdapter extends BaseAdapter {

    private List<SrvPushPaperInfo> data = new ArrayList<>();
    private SatisfactionSurveyChooseActivity activity;

    /**
     * Holds the row view last returned by getView; it is overwritten on every call, so it has
     * meaning only inside getView.
     */
    private View view;

    public SatisfactionSurveyAdapter(SatisfactionSurveyChooseActivity activity, List<SrvPushPaperInfo> data) {
        this.activity = activity;
        // When BaseUtil.isEmpty judges the given list empty, the adapter keeps its own empty list.
        if(!BaseUtil.isEmpty(data)){
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SrvPushPaperInfo vo = data.get(position);
        SatisfactionSurveyViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_satisfaction_survey, null);
            viewHolder = new SatisfactionSurveyViewHolder();
            viewHolder.llViewSatisfySrv = (LinearLayout) view.findViewById(R.id.ll_view_satisfy_srv);
            viewHolder.tvSatisfactionTitle = (TextView) view.findViewById(R.id.tv_satisfaction_title);
            viewHolder.tvSatisfactionForm = (TextView) view.findViewById(R.id.tv_satisfaction_form);
            viewHolder.btnSatisfaction = (ImageButton) view.findViewById(R.id.btn_satisfaction);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SatisfactionSurveyViewHolder) view.getTag();
        }
        // pushType 1, 2 and 3 map to 医院, 科室 and 病区; any other value sets no text.
        switch (vo.getPushType()) {
            case 1:
                viewHolder.tvSatisfactionForm.setText("医院");
                break;
            case 2:
                viewHolder.tvSatisfactionForm.setText("科室");
                break;
            case 3:
                viewHolder.tvSatisfactionForm.setText("病区");
                break;
        }

        viewHolder.tvSatisfactionTitle.setText(vo.getPaperName());

        //1：该问卷已推送过，不可再选
        if (vo.getIsPushOver() == 1) {
            // Grey text (165,165,165) and a separate icon mark the paper; its check flag is
            // neither shown nor changed here.
            viewHolder.btnSatisfaction.setImageResource(R.drawable.circle_check_icon3);
            viewHolder.tvSatisfactionTitle.setTextColor(Color.argb(255, 165, 165, 165));
            viewHolder.btnSatisfaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showToast("该问卷已经开展，请勿重复推送！");
                }
            });
        } else {
            // Near-black text is set again because a recycled row may have been greyed by an
            // earlier paper.
            viewHolder.tvSatisfactionTitle.setTextColor(Color.argb(255, 2, 2, 2));
            if (vo.getIsCheck()) {
                viewHolder.btnSatisfaction.setImageResource(R.drawable.circle_check_icon2);
            } else {
                viewHolder.btnSatisfaction.setImageResource(R.drawable.circle_check_icon1);
            }
            viewHolder.btnSatisfaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle uses the paper id of the item captured for this row, not the row
                    // position.
                    checkItemsByPaperId(!vo.getIsCheck(), vo.getPaperId());
                }
            });
        }
        // The whole row body opens the paper, whether or not it has already been pushed.
        viewHolder.llViewSatisfySrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", vo.getPaperUrl());
                bundle.putString("title", vo.getPaperName());
                TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
            }
        });
        return view;
    }

    private void checkItemsByPaperId(boolean isCheck, Long key) {
        if (!BaseUtil.isEmpty(data)) {
            for (SrvPushPaperInfo vo : data) {
                // A null key matches nothing. Every entry with an equal paper id is updated, so
                // duplicates change together.
                if (key != null && key.equals(vo.getPaperId())) {
                    vo.setIsCheck(isCheck);
                }
            }
            notifyDataSetChanged();
            // One checked paper is enough to colour the push button main_blue. Unchecking the last
            // one switches it to modify_text_color.
            if (getCheckids().size() > 0) {
                activity.getBtn_Push().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
            } else {
                activity.getBtn_Push().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
            }
        }
    }

    /**
     * Returns ids of checked papers in list order, empty when none is checked.
     */
    public List<Long> getCheckids(){
        List<Long> checkids = new ArrayList<>();
        for(SrvPushPaperInfo itemsvo : data){
            if(itemsvo.getIsCheck()){
                checkids.add(itemsvo.getPaperId());
            }
        }
        return checkids;
    }

    /**
     * Uses the same order as getCheckids, so index i in both lists refers to the same paper.
     */
    public List<String> getCheckUrls(){
        List<String> checkUrls = new ArrayList<>();
        for(SrvPushPaperInfo itemsvo : data){
            if(itemsvo.getIsCheck()){
                checkUrls.add(itemsvo.getPaperUrl());
            }
        }
        return checkUrls;
    }

    public static class SatisfactionSurveyViewHolder {
        TextView tvSatisfactionTitle;
        TextView tvSatisfactionForm;
        ImageButton btnSatisfaction;
        LinearLayout llViewSatisfySrv;
    }
}
