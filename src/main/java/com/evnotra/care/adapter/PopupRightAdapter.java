/*
 * Fills a popup list with text rows, each with an optional icon placed left of the text and a
 * divider below every row except the last. getData hands back the list the adapter reads from.
 */
package com.evnotra.care.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.interact.vo.care.RightPopupVO;

import java.util.ArrayList;
import java.util.List;

public class PopupRightAdapter extends BaseAdapter {
	private List<RightPopupVO> data = new ArrayList<>();
	private Activity activity;
    
	public PopupRightAdapter(Activity activity, List<RightPopupVO> data) {
		this.activity = activity;
		// A null list leaves the empty default in place, so getCount returns 0.
		if (data !=null) {
            		this.data = data;
        	}
    	}
    
    	@Override
    	public int getCount() {
        	return data.size();
    	}
    
    	@Override
    	public Object getItem(int i) {
        	return data.get(i);
    	}
    
    	@Override
    	public long getItemId(int i) {
        	return 0;
    	}
    
    	@Override
    	public View getView(int i, View view, ViewGroup viewGroup) {
        	RightPopupVO vo = data.get(i);
        	ViewHolder holder;
        	if (view == null) {
            		// The layout is picked by the entry that first creates the view, one with an
            		// icon and one without. A recycled view keeps the layout it was inflated with.
            		if(vo.getDrawable()!=0){
                		view  = LayoutInflater.from(activity).inflate(R.layout.item_popup_right, null);
            		}else{
                		view  = LayoutInflater.from(activity).inflate(R.layout.item_popup_right1, null);
            		}
            		holder = new ViewHolder();
            		holder.ward = (TextView) view.findViewById(R.id.ward);
            		holder.split = view.findViewById(R.id.split);
            		view.setTag(holder);
        	} else {
            		holder = (ViewHolder) view.getTag();
        	}

        	holder.ward.setText(vo.getContent());
        	// The divider is hidden only on the final row; with 4 entries, position 3 hides it and
        	// positions 0 to 2 show it.
        	if(i == data.size()-1){
            		holder.split.setVisibility(View.GONE);
        	}else{
            		holder.split.setVisibility(View.VISIBLE);
        	}

        	// A drawable value of 0 means no icon, so no compound drawable is set for that entry.
        	if(vo.getDrawable()!=0) {
            		// The entry's drawable field is used as a resource id here.
            		Drawable drawable = activity.getResources().getDrawable(vo.getDrawable());
            		drawable.setBounds(20, 0, 20 + drawable.getMinimumWidth(), drawable.getMinimumHeight());
            		holder.ward.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        	}
        	return view;
    	}
    
    	class ViewHolder {
        	TextView ward;
        	View split;
    	}

    	public List<RightPopupVO> getData(){
        	return data;
    	}

}
