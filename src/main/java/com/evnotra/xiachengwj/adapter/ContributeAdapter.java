/*
 * List adapter over ScriptInfo items; it keeps the caller's list by reference when it is non-empty
 * and an empty list otherwise. Each row's view type comes from the item's getLayoutType().
 */
package com.evnotra.xiachengwj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.vo.ScriptInfo;

import java.util.ArrayList;
import java.util.List;

public class ContributeAdapter extends BaseAdapter {

    private List<ScriptInfo> data = new ArrayList<>();

    private BaseActivity activity;

    public ContributeAdapter(BaseActivity activity,List<ScriptInfo> data){
        this.activity = activity;

        if(!BaseUtil.isEmpty(data)){
            this.data = data;
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ScriptInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * With two view types, getLayoutType() must return 0 or 1 for ListView to recycle rows by
     * type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
