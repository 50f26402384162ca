/*
 * Adapts a list of Department objects to white-text simple_list_item_1 rows, each showing the
 * department's name.
 */
package com.evnotra.xiachengwj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.nurse.vo.Department;

import java.util.List;

/**
 * 数据报告标题弹窗里的科室列表
 */
public class PopupPatientDeptAdapter extends BaseAdapter {

    private Context context;
    private List<Department> data;

    public PopupPatientDeptAdapter(Context context, List<Department> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Exposes the backing list itself, which may be null. Changes made through it need
     * notifyDataSetChanged.
     */
    public List<Department> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup can be built before departments load.
        return data == null ? 0 : data.size();
    }

    @Override
    public Department getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
            // The colour is set only on inflation. That is enough, because recycled rows come from
            // this adapter and are already white.
            tv.setTextColor(0xffffffff);
        }
        tv.setText(getItem(position).getName());
        return tv;
    }
}
