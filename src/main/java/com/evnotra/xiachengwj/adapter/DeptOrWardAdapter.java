/*
 * Adapts a plain list of department or ward names to the platform's simple_list_item_1 row,
 * showing one TextView per name.
 */
package com.evnotra.xiachengwj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 科室或病区名称列表
 */
public class DeptOrWardAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;

    public DeptOrWardAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be set before data arrives. getItem,
        // however, still needs a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so a recycled convertView can be reused
        // directly as that view.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        tv.setText(getItem(position));
        return tv;
    }
}
