/*
 * Builds a new centred text view on every getView call, without reusing convertView, and appends
 * each one to the list that getTestViews returns.
 */
package com.evnotra.care.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 床位号滚轮的数据：当前项用大号字，其余用小号字；每个生成的文字控件以位置为 tag 记下，供调整字号
 */
public class BedNoWheelAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Set only in the constructor, so getView always enlarges this same position.
     */
    private int currentItem;
    /**
     * Both sizes are passed to setTextSize(float), so they are in sp.
     */
    private int maxSize;
    private int minSize;
    private ArrayList<View> testViews = new ArrayList<>();

    public BedNoWheelAdapter(Context context, List<String> list, int currentItem, int maxSize, int minSize) {
        this.context = context;
        this.list = list;
        this.currentItem = currentItem;
        this.maxSize = maxSize;
        this.minSize = minSize;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    /**
     * Returns the live list, not a copy; it holds every view made so far, so a position that was
     * shown twice has two entries.
     */
    public ArrayList<View> getTestViews() {
        return testViews;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(getItemText(position));
        tv.setTextSize(position == currentItem ? maxSize : minSize);
        tv.setTag(position);
        testViews.add(tv);
        return tv;
    }
}
