/*
 * Shows one row per disease rule with its diagnosis name and a delete icon. One listener, given
 * through setClickListener, is shared by the delete icon of every row. Each rule id is stored as
 * its icon's tag, so that listener can read the tag of the clicked view to tell which rule was
 * tapped.
 */
package com.evnotra.care.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.interact.vo.care.DiseaseRuleVO;

import java.util.List;

public class PatientLineAdapter extends BaseAdapter {

    private Context mContext;
    private List<DiseaseRuleVO> data;
    /**
     * Null until setClickListener is called; rows bound before that call keep a null listener
     * until they are drawn again.
     */
    private View.OnClickListener clickListener;

    public PatientLineAdapter(Context mContext, List<DiseaseRuleVO> data) {
        this.mContext = mContext;
        this.data = data;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        DiseaseRuleVO diseaseRuleVO = data.get(position);
        ChooseFollowViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChooseFollowViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_visit_inpatient, null);
            viewHolder.tvVisitInpatient = (TextView) view.findViewById(R.id.tv_visit_inpatient);
            viewHolder.btnDel = (ImageView) view.findViewById(R.id.btn_delete_item);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ChooseFollowViewHolder) view.getTag();
        }
        viewHolder.tvVisitInpatient.setText(diseaseRuleVO.getDiagName());
        // The listener and the tag are both rewritten on each bind, so a recycled icon always
        // reports the rule it now shows.
        viewHolder.btnDel.setOnClickListener(clickListener);
        viewHolder.btnDel.setTag(diseaseRuleVO.getRuleId());
        return view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ChooseFollowViewHolder {
        TextView tvVisitInpatient;
        ImageView btnDel;
    }
}
