/*
 * Shows the courses in one favorite category as rows with a name and a delete icon, and lets the
 * user delete or open them. Deleting posts the mapping id and the cached user id to the server and
 * shows a loading dialog until the reply arrives. On success the row is removed locally and both
 * this list and the paired left-hand adapter are refreshed; a failed result shows the server's
 * message. Tapping a row opens the course detail screen with a URL built from webUrl, the class id
 * and the user id.
 */
package com.evnotra.care.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.course.HospitalCourseDetailActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageCourseFavoriteRightAdapter extends BaseAdapter {

	private List<NurseClassFavoriteMapper> data = new ArrayList<>();
	/**
	 * Built once, when the adapter is created, from the request prefix current at that moment.
	 */
	private String DELETE_CLASS = StaticHolder.getSupport().getHttpRequestPrefix() +"/care-nurse/nurseClassFavrite/deleteFavriteMapper";
	private BaseActivity activity ;
	/**
	 * Stays empty when the constructor receives an empty list, because it is only assigned
	 * together with the data.
	 */
	private String webUrl = "";
	private ManageCourseFavoriteLeftAdapter leftAdapter;
	
	public ManageCourseFavoriteRightAdapter(BaseActivity activity, List<NurseClassFavoriteMapper> data,String webUrl) {
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
			this.webUrl = webUrl;
		}
		this.activity = activity;
	}

	/**
	 * Must be called before any delete succeeds, because the success callback calls
	 * notifyDataSetChanged on this adapter.
	 */
	public void setLeftAdapter(ManageCourseFavoriteLeftAdapter leftAdapter){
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
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final NurseClassFavoriteMapper vo = data.get(position);
		ViewHolder holder = null;
		if(view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.item_mc_right, null);
			holder = new ViewHolder();
			holder.tvCName = (TextView) view.findViewById(R.id.tv_c_name);
			holder.ivDel = (ImageView) view.findViewById(R.id.iv_del);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		holder.tvCName.setText(vo.getName());
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog is dismissed in both onFailed and onSucceed, so every reply
				// closes it.
				activity.showLoading2("");
				Map<String, String> params = new HashMap<>();
				params.put("id", String.valueOf(vo.getId()));
				params.put("nurseId", CommonCacheUtil.getUserId());
				HttpUtil.sendPostRequest(activity, DELETE_CLASS, params, false,
						new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException error, String msg) {
						activity.dismissProgressDialog();
					}
					@Override
					public void onSucceed(BaseResult result) {
						activity.dismissProgressDialog();
						if(result.isSuccess()){
							// Removes the item at the position captured when this row was bound,
							// then redraws this list and the left-hand list.
							data.remove(position);
							notifyDataSetChanged();
							leftAdapter.notifyDataSetChanged();
						}else{
							activity.showToast(result.getErrMsg());
						}
					}
				});
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(vo.getClassId()));
				bundle.putString("title", vo.getName());
				// The URL is webUrl followed directly by the class id, a slash and the user id, so
				// class id 7 gives webUrl + "7/" + user id. No separator is added before the class
				// id.
				bundle.putString("webUrl", webUrl+vo.getClassId()+"/"+CommonCacheUtil.getUserId());
				TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
			}
		});
		return view;
	}

	class ViewHolder{
		TextView tvCName;
		ImageView ivDel;
	}
}
