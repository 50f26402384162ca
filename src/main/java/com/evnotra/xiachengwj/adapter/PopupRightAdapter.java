/*
 * Lists RightPopupVO entries as text rows for a popup, each with an optional icon on the left.
 * getView picks one of two row layouts by whether the item has a drawable id, sets the text, and
 * hides the divider on the last row.
 */
package com.evnotra.xiachengwj.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.interact.vo.care.RightPopupVO;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;
import java.util.List;

public  class PopupRightAdapter extends BaseAdapter {
	private Activity activity;
	private List<RightPopupVO> data = new ArrayList<RightPopupVO>();
	public PopupRightAdapter(Activity activity,List<RightPopupVO> data) {
		this.activity = activity;	
		if(data!=null)
			this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final RightPopupVO vo = data.get(position);
		if (convertView == null) {
			// The layout is chosen only when the row is inflated, so a recycled row keeps the
			// layout it was first built with. A drawable id of 0 means the item has no icon.
			if(vo.getDrawable()!=0)
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_popup_right, null);
			else
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_popup_right1, null);
			holder = new ViewHolder();
			holder.ward = (TextView)convertView.findViewById(R.id.ward);
			holder.split = convertView.findViewById(R.id.split);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		holder.ward.setText(vo.getContent());
		// With three items, only position 2 hides its divider; every other row shows one.
		if(position==data.size()-1){
			holder.split.setVisibility(View.GONE);
		}else{
			holder.split.setVisibility(View.VISIBLE);
		}
		// The icon is attached to the left of the text only when the item has a drawable id.
		if(vo.getDrawable()!=0){
			Drawable drawable= activity.getResources().getDrawable(vo.getDrawable());
		    drawable.setBounds(20, 0, 20+drawable.getMinimumWidth(), drawable.getMinimumHeight());
		    holder.ward.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView ward;
		View split;
		
	}

	/**
	 * Returns the caller's own list, not a copy.
	 */
	public List<RightPopupVO> getData() {
		return data;
	}


}
