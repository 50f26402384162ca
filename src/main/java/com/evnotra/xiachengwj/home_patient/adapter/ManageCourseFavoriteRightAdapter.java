/*
 * Shows a list of favorited courses, each row with a name and a delete icon. The delete icon posts
 * the entry's id and the cached user id to a server endpoint and, on a successful result, drops
 * the row locally. Both this adapter and the left adapter set through setLeftAdapter are then
 * refreshed. Tapping a row opens the course detail screen with a URL built from the stored base
 * URL.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageCourseFavoriteRightAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	
	/**
	 * Endpoint for the delete request, built once from the shared request prefix.
	 */
	private String DELETE_CLASS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/deleteFavriteMapper";
	private List<NurseClassFavoriteMapper> data = new ArrayList<NurseClassFavoriteMapper>();
	private String webUrl="";
	private ManageCourseFavoriteLeftAdapter leftAdapter;
	
	/**
	 * The supplied list is kept as the adapter's backing list only when it is non-empty; otherwise
	 * the empty default list stays and webUrl also stays the empty string.
	 */
	public ManageCourseFavoriteRightAdapter(BaseActivity activity, List<NurseClassFavoriteMapper> data,String webUrl) {
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
			this.webUrl=webUrl;
		}
		this.activity = activity;
	}
	
	/**
	 * The left adapter is used without a null check in the delete success path, so this must be
	 * called before any delete can complete.
	 */
	public void setLeftAdapter(ManageCourseFavoriteLeftAdapter leftAdapter) {
		this.leftAdapter = leftAdapter;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NurseClassFavoriteMapper getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return  0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NurseClassFavoriteMapper vo = data.get(position);
		// Recycled rows reuse the holder stored in the tag, so the view lookups run once per
		// inflated row.
		ViewHolder holder = null;
		if (convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_mc_right, null);
			holder = new ViewHolder();
			holder.tvCName = (TextView) convertView.findViewById(R.id.tv_c_name);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCName.setText(vo.getName());
		
		// Listeners are set again on every bind so a recycled row captures its current entry and
		// position, not the one it first showed.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.showLoading2("");
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", String.valueOf(vo.getId()));
				params.put("nurseId", CommonCacheUtil.getUserId());
				HttpUtil.sendPostRequest(activity, DELETE_CLASS, params, false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						// On failure only the loading dialog is closed; the list is left unchanged
						// and no message is shown.
						activity.dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						activity.dismissProgressDialog();
						if (result.isSuccess()) {
							// Removes by the position captured when the row was bound, and then
							// refreshes both adapters so they redraw from their data.
							data.remove(position);
							ManageCourseFavoriteRightAdapter.this.notifyDataSetChanged();
							leftAdapter.notifyDataSetChanged();
						} else {
							activity.showToast(result.getErrMsg());
						}
					}
				});
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(vo.getClassId()));
				bundle.putString("title", vo.getName());//关注列表里的课程名称
				// The URL is the base URL, then class id, a slash and the user id; for example,
				// base ".../detail/", class 7 and user "42" give ".../detail/7/42".
				bundle.putString("webUrl", webUrl+vo.getClassId()+"/"+CommonCacheUtil.getUserId());
				TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView ivDel;
		TextView tvCName;
	}

}
