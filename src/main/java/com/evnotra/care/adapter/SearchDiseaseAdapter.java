/*
 * Shows disease search results in a list and hands the tapped disease back to the calling
 * activity. The adapter keeps its own list, filled by the constructor and by addData. Each bound
 * row gets the disease name and a click listener that puts the item in an Intent under
 * "selectDisease", sets result code 101 and finishes the activity.
 */
package com.evnotra.care.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.SearchDiseaseActivity;
import com.evnotra.interact.vo.care.DiseaseForSearchVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDiseaseAdapter extends BaseAdapter {
    private SearchDiseaseActivity activity;
    /**
     * Elements are copied into this list, so later edits to the caller's list are not seen here;
     * getData returns this list itself.
     */
    private List<DiseaseForSearchVO> data = new ArrayList<>();

    public SearchDiseaseAdapter(SearchDiseaseActivity activity, List<DiseaseForSearchVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public Object getItem(int i) {
        return data.get(i);
    }

    /**
     * Every row reports id 0.
     */
    @Override public long getItemId(int i) {
        return 0;
    }

    public List<DiseaseForSearchVO> getData() {
        return data;
    }

    /**
     * Appends after the existing rows with no duplicate check and does not call
     * notifyDataSetChanged, so the caller must.
     */
    public void addData(List<DiseaseForSearchVO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    @Override public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder tag;
        final DiseaseForSearchVO vo = data.get(position);
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_disease_search, null);
            tag.tvDiseaseName = convertView.findViewById(R.id.tv_disease_name);
            tag.llItem = convertView.findViewById(R.id.ll_item);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        tag.tvDiseaseName.setText(vo.getDiseaseName());
        // A new listener is attached on each bind, so a recycled row never returns the item it
        // showed before.
        tag.llItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("selectDisease", (Serializable) data.get(position));
                activity.setResult(101, intent);
                activity.finish();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvDiseaseName;
        LinearLayout llItem;
    }
}
