/*
 * Runs a translucent dialog that creates a new course folder for the current nurse and returns it
 * to the caller. The user first picks a shared folder (type 2) or a private one (type 1) from the
 * bottom bar. That choice hides the bar and reveals the name dialog. Confirming checks the name,
 * posts it along with the stored type, and on success returns a NurseClassFavorite under result
 * code 100. The type field is the only state shared across these steps, so it must be set before
 * the request is built.
 */
package com.evnotra.xiachengwj.activity.translucent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

@Route(path = "/nurse/translucent/TranslucentAddFavoriteActivity")
public class TranslucentAddFavoriteActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Server endpoint that creates the folder; its response data carries the new folder's id.
	 */
	private String ADD_COURSE_FAVORITE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX  + "/nurseClassFavrite/addFavrite";
	
	private View rootView;
	private LinearLayout llFcDialog;
	private EditText etCfName;
	private TextView tvCfCancel;
	private TextView tvCfSure;
	private TextView tvMakeShare;
	private TextView tvMakePrivate;
	private TextView tvMakeCancel;
	private LinearLayout llBottomOperate;
	
	/**
	 * Holds 0 until the shared or private option is tapped; the same value is sent as the "type"
	 * parameter and copied into the returned folder.
	 */
	private int type;//当前创建的新夹子的类型
	
	@Override
	public void setUpUI(Bundle arg0) {
	    // The inflated root is kept because it is later passed to TransitionUtil as the container
	    // when the name dialog is revealed.
	    rootView = LayoutInflater.from(this).inflate(R.layout.activity_translucent_add_favorite, null);
	    setContentView(rootView);
	    initViews();
	    setTitleVisibility(View.GONE);
	}

	private void initViews() {
		llFcDialog = (LinearLayout) findViewById(R.id.ll_fc_dialog);
		etCfName = (EditText) findViewById(R.id.et_cf_name);
		tvCfCancel = (TextView) findViewById(R.id.tv_cf_cancel);
		tvCfSure = (TextView) findViewById(R.id.tv_cf_sure);
		tvMakeShare = (TextView) findViewById(R.id.tv_make_share);
		tvMakePrivate = (TextView) findViewById(R.id.tv_make_private);
		tvMakeCancel = (TextView) findViewById(R.id.tv_make_cancel);
		llBottomOperate = (LinearLayout) findViewById(R.id.ll_bottom_operate);
		
		etCfName.setOnClickListener(this);
		tvCfCancel.setOnClickListener(this);
		tvCfSure.setOnClickListener(this);
		tvMakeShare.setOnClickListener(this);
		tvMakePrivate.setOnClickListener(this);
		tvMakeCancel.setOnClickListener(this);
		
		// Only users whose type id is 51 or 53 see the shared-folder option; everyone else can
		// only create a private folder.
		if(CommonCacheUtil.getUserInfo().getUserTypeId()==51L||CommonCacheUtil.getUserInfo().getUserTypeId()==53L){
			tvMakeShare.setVisibility(View.VISIBLE);
		}else {
			tvMakeShare.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cf_cancel:
			finish();
			break;
			
		case R.id.tv_cf_sure:
			String content = etCfName.getText().toString();
			// The length is counted on the untrimmed text. For example, "abcdefg" (7 chars)
			// passes, but the same text with two leading spaces (9 chars) is rejected with the
			// toast.
			if (BaseUtil.isEmptyTrim(content)||content.length()>7) {
				CustomToast.showToast(this, "请输入课程夹名称，最多可输入7个字。", 1);
			}else {
				addFavoriteName(content);
			}
			
			break;
		case R.id.tv_make_share: //新建共享课程夹
			// Clearing the text keeps a name typed for one folder type from carrying over to the
			// other.
			type = 2;
			etCfName.setText("");
			etCfName.setHint("共享课程夹名称");
			// Reveals the name dialog and hides the bottom option bar, so only one step is on
			// screen at a time.
			TransitionUtil.setVisibility((ViewGroup)rootView, llFcDialog, 0);
			llBottomOperate.setVisibility(View.GONE);
			break;
			
		case R.id.tv_make_private: //新建私人课程夹
			type = 1;
			etCfName.setText("");
			etCfName.setHint("私人课程夹名称");
			TransitionUtil.setVisibility((ViewGroup)rootView, llFcDialog, 0);
			llBottomOperate.setVisibility(View.GONE);
			break;
			
		case R.id.tv_make_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
    private void addFavoriteName(final String name) {
	  // This loading indicator cannot be cancelled, so both callbacks below must dismiss it.
	  showLoading2Uncanceled("");
	  // Guava's ImmutableMap.of throws on a null value, so a null cached user id fails here before
	  // any request is sent. The sort value is always "1".
	  Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "name", name,"sort","1","type",String.valueOf(type));
	  HttpUtil.sendPostRequest(this, ADD_COURSE_FAVORITE, params , false, new HttpStringCallback<String>(){

		@Override
		public void onFailed(HttpException exception, String msg) {
			dismissProgressDialog();
		}

		@Override
		public void onSucceed(BaseResult result) {
			dismissProgressDialog();
		  if(result.isSuccess()) {	//添加成功
				NurseClassFavorite favorite = new NurseClassFavorite();
				// The server returns the new folder's id in the data field; the rest of the folder
				// is filled from local values.
				favorite.setId(Long.valueOf(result.getData()));
				favorite.setName(name);
				favorite.setSelected(false);
				favorite.setType(type);
			  Intent intent = new Intent();
			  intent.putExtra("newAddFavorite", favorite);
			  // The caller reads result code 100 and the "newAddFavorite" extra to insert the
			  // folder without reloading.
			  setResult(100, intent);
			  finish();
		  }else {/** 处理错误提示 */
			  // On a business failure the dialog stays open, so the user can edit the name and try
			  // again.
			  showToast(result.getErrMsg());
		  }
	  }});
	}
	
	
}
