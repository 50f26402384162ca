/*
 * Lists questionnaire papers (SrvPushPaperInfo) for SatisfactionSurveyChooseActivity, each showing
 * its name, a scope label chosen by push type and a check icon. Papers with isPushOver == 1 are
 * greyed out, and their icon only shows a toast. For other papers the icon toggles selection
 * through checkItemsByPaperId, which flips isCheck on every entry with that paper id, redraws the
 * list and recolours the activity's push button by whether anything is still selected. Tapping a
 * row opens the paper URL in WebViewActivity, and getCheckids and getCheckUrls read the selection
 * back for the activity.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.SrvPushPaperInfo;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.SatisfactionSurveyChooseActivity;

import java.util.ArrayList;
import java.util.List;

public class SatisfactionSurveyAdapter extends BaseAdapter {

    private SatisfactionSurveyChooseActivity activity;
    /**
     * Row view for the current getView call; it is reassigned on each call and returned at its
     * end.
     */
    private View view;
    /**
     * Starts as an empty list, so a null or empty constructor argument gives getCount 0. A
     * non-empty list is kept by reference, so isCheck changes are written into the caller's
     * objects.
     */
    private List<SrvPushPaperInfo> data = new ArrayList<>();

    public SatisfactionSurveyAdapter(SatisfactionSurveyChooseActivity ctx, List<SrvPushPaperInfo> data) {
        this.activity = ctx;
        if (!BaseUtil.isEmpty(data))
            this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SrvPushPaperInfo vo = data.get(position);
		SatisfactionSurveyViewHolder holder = null;
		
		if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_satisfaction_survey, null);
			holder = new SatisfactionSurveyViewHolder();
			holder.llViewSatisfySrv = (LinearLayout) view.findViewById(R.id.ll_view_satisfy_srv);
			holder.tvSatisfactionTitle = (TextView) view.findViewById(R.id.tv_satisfaction_title);
			holder.tvSatisfactionForm = (TextView) view.findViewById(R.id.tv_satisfaction_form);
			holder.btnSatisfaction = (ImageButton) view.findViewById(R.id.btn_satisfaction);
				
			view.setTag(holder);
		}else {
            view = convertView;
			holder = (SatisfactionSurveyViewHolder) view.getTag();
		}
		
		// Push types 1, 2 and 3 label the paper as 医院, 科室 and 病区. Any other value leaves the label
		// untouched, so a recycled row keeps the text from whatever it showed before.
		switch (vo.getPushType()) {
		case 1:
			holder.tvSatisfactionForm.setText("医院");
			break;
		case 2:
			holder.tvSatisfactionForm.setText("科室");
			break;
		case 3:
			holder.tvSatisfactionForm.setText("病区");
			break;
		default:
			break;
		}
        holder.tvSatisfactionTitle.setText(vo.getPaperName());
		
		// Already pushed papers are drawn grey with circle_check_icon3, and their click can never
		// change the selection.
		if (vo.getIsPushOver() == 1) {
            holder.btnSatisfaction.setImageResource(R.drawable.circle_check_icon3);
            holder.tvSatisfactionTitle.setTextColor(Color.argb(255, 165, 165, 165));//#a5a5a5
            holder.btnSatisfaction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showToast("该问卷已经开展，请勿重复推送！");
				}
			});
		}else {
            holder.tvSatisfactionTitle.setTextColor(Color.argb(255, 2, 2, 2));//#020202
            if (vo.getIsCheck()) {
                holder.btnSatisfaction
						.setImageResource(R.drawable.circle_check_icon2);
            } else {
                holder.btnSatisfaction
						.setImageResource(R.drawable.circle_check_icon1);
			}
            holder.btnSatisfaction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
                    // Passes the negated current state: a checked paper becomes false and an
                    // unchecked one becomes true.
                    checkItemsByPaperId(vo.getIsCheck() ? false : true,  vo.getPaperId());

				}
			});
		}

        holder.llViewSatisfySrv.setOnClickListener(new View.OnClickListener() {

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
	
    private void checkItemsByPaperId(boolean isCheck, Long paperId) {
		if (!BaseUtil.isEmpty(data)) {
            for (SrvPushPaperInfo vo : data) {
				// Null-safe id match: a null paperId matches only entries whose id is also null,
				// and every matching entry is updated, not just the first.
				if (paperId == null ? vo.getPaperId() == null : paperId.equals(vo.getPaperId())) {
                    vo.setIsCheck(isCheck);
				}
			}

            // Redraws every row so that each icon reflects the new isCheck value.
            notifyDataSetChanged();
			// For example, unchecking the only selected paper leaves 0 ids, so the button turns
			// modify_text_color; checking any paper turns it main_blue.
			if (getCheckids().size() > 0) {
				activity.getBtn_Push().setBackgroundColor(
						activity.getResources().getColor(R.color.main_blue));
			} else {
				activity.getBtn_Push().setBackgroundColor(
						activity.getResources().getColor(R.color.modify_text_color));
			}
		}

	}
	
    /**
     * Ids come back in list order, one per checked entry. getCheckUrls uses the same loop and
     * filter, so the two lists line up index by index.
     */
    public List<Long> getCheckids() {
        List<Long> checkids = new ArrayList<>();
		for (SrvPushPaperInfo vo : data) {
			if (vo.getIsCheck()) {
				checkids.add(vo.getPaperId());
			}
		}
		return checkids;
	}
	
    public List<String> getCheckUrls() {
        List<String> checkUrls = new ArrayList<String>();
		for (SrvPushPaperInfo vo : data) {
			if (vo.getIsCheck()) {
				checkUrls.add(vo.getPaperUrl());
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
