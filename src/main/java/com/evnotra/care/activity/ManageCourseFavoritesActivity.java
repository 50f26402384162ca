/*
 * Runs a two-pane screen for managing course folders: the left list shows the folders, and the
 * right list shows the courses of the selected folder. The first data comes from the starting
 * intent's extras. After a folder is created, courses are added or a folder is deleted, getData
 * reloads every folder from the server and selects the first one again. The field
 * currentLeftPosition links the left-item click, the add action and the delete action, since each
 * of them reads the folder at that index.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.care.R;
import com.evnotra.care.activity.course.SearchCourseActivity;
import com.evnotra.care.adapter.ManageCourseFavoriteLeftAdapter;
import com.evnotra.care.adapter.ManageCourseFavoriteRightAdapter;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程夹管理界面
 * 
 */
public class ManageCourseFavoritesActivity extends BaseActivity implements
		View.OnClickListener {
	
    /**
     * GET endpoint that getData calls with the nurse id and patient id to fetch the full folder
     * list.
     */
    private String GET_ALL_FAVORITES = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/nurseClassFavrite/listFavrite";
    /**
     * POST endpoint that deleteCurrentFavorite calls with the selected folder's id and the nurse
     * id.
     */
    private String DELETE_FAVORITE = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/nurseClassFavrite/deleteFavrite";

	private View rootView;
	private ReboundListView lvLeft, lvRight;
	private TextView tvDel, tvAdd;

	/**
	 * Replaced whole, first from the intent extras and then from each server reply; refreshUI
	 * reads course lists from it by index, so it must hold the same list that leftAdapter was
	 * built from.
	 */
	private List<NurseClassFavorite> favorites = new ArrayList<NurseClassFavorite>();
	private List<NurseClassFavoriteMapper> favoriteMappers = new ArrayList<NurseClassFavoriteMapper>();
	private ManageCourseFavoriteLeftAdapter leftAdapter;
	private ManageCourseFavoriteRightAdapter rightAdapter;

	private String patientInHospitalId;
	private String webUrl;
	/**
	 * Index of the selected folder in the left list; set on item click and reset to 0 after each
	 * reload.
	 */
	private int currentLeftPosition = 0;
	
	@Override
	public void setUpUI(Bundle arg0) {
		rootView = getLayoutInflater().inflate(
				R.layout.activity_manage_course_favorites, null);
		this.setContentView(rootView);
		// Each of these reads needs the intent to carry an extras bundle; if there is none,
		// getExtras() returns null and these calls throw.
		patientInHospitalId = getIntent().getExtras().getString("patientInhospitalId", "0");
		favorites = (List<NurseClassFavorite>) getIntent().getExtras().getSerializable("favorites");
		webUrl = getIntent().getExtras().getString("webUrl", "0");
		
		setTitle("管理课程夹");
		setRightText("创建");
		setRightTextClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 100 is checked in onActivityResult, which reloads only when the
				// result code is also 100.
				ARouter.getInstance().build("/nurse/translucent/TranslucentAddFavoriteActivity")
						.navigation(ManageCourseFavoritesActivity.this,100);
			}
		});
		getBackView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		NoDataVO noDataVO = new NoDataVO();
		noDataVO.setDrawable(com.evnotra.core.R.drawable.empty_render_05);
		noDataVO.setTips(com.evnotra.core.R.string.empty_render_tips_00);
		noDataVO.setPaddingBottom(100);
		// The empty-state settings are registered before showFavorites, whose empty branch shows
		// the no-data view.
		AnnotationScanner.injectWithNoDataVO(this, noDataVO);
		// Must run before showFavorites, which sets adapters on lvLeft and lvRight; those fields
		// stay null until they are found here.
		initViews();
		showFavorites();
	}
	

	/**
	 * 展示课程夹
	 */
	private void showFavorites() {
		if (!BaseUtil.isEmpty(favorites)) {
			leftAdapter = new ManageCourseFavoriteLeftAdapter(this, favorites);
			lvLeft.setAdapter(leftAdapter);
			//初始化加载第一个课程夹的课程
			rightAdapter = new ManageCourseFavoriteRightAdapter(this,favorites.get(0).getNurseClassFavoriteMapper(),webUrl);
			// The right adapter is given the left adapter, so both panes share the current folder
			// objects.
			rightAdapter.setLeftAdapter(leftAdapter);
			lvRight.setAdapter(rightAdapter);
		}else {
			AbstractNoDataHandler.ViewHelper.show(this);
		}
	}
	
	/**
	 * 刷新UI
	 */
	private void refreshUI(int position) {
		// Clears the selected flag on every folder, marks the one at position, then rebuilds the
		// right pane from that folder's course list; when the list is empty it does nothing, and
		// position must be below the count.
		if (leftAdapter.getCount()>0) {
			for (int i = 0; i < leftAdapter.getCount(); i++) {
				leftAdapter.getItem(i).setSelected(false);
			}
			leftAdapter.getItem(position).setSelected(true);
			leftAdapter.notifyDataSetChanged();
			// Reads from favorites rather than from the adapter, which is correct only because
			// both are built from the same list.
			rightAdapter = new ManageCourseFavoriteRightAdapter(this,favorites.get(position).getNurseClassFavoriteMapper(),webUrl);
			rightAdapter.setLeftAdapter(leftAdapter);
			lvRight.setAdapter(rightAdapter);
		}
	}

	/**
	 * 初始化各个view
	 */
	private void initViews() {
		lvLeft = (ReboundListView) findViewById(R.id.lv_left);
		lvRight = (ReboundListView) findViewById(R.id.lv_right);
		tvDel = (TextView) findViewById(R.id.tv_del);
		tvAdd = (TextView) findViewById(R.id.tv_add);
		
		tvDel.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentLeftPosition = position;
				refreshUI(position);
			}
		});
	}
	
	/**
	 * 获取所有课程夹
	 */
	private void getData() {
		showLoading2Uncanceled("");
		// Guava's ImmutableMap.of throws on a null value, so a missing user id fails here before
		// any request is sent.
		Map<String, String> params = ImmutableMap.of(
				"nurseId",CommonCacheUtil.getUserId(),
				"patientInHospitalId",String.valueOf(patientInHospitalId)
				);
		HttpUtil.sendGetRequest(ManageCourseFavoritesActivity.this, GET_ALL_FAVORITES, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							// Reset so the index stays valid after the list shrinks: after
							// deleting the third of three folders, an old index of 2 would be out
							// of range in the two-item reply.
							currentLeftPosition = 0;
							favorites = result.toArray(NurseClassFavorite.class);
							leftAdapter = new ManageCourseFavoriteLeftAdapter(ManageCourseFavoritesActivity.this, favorites);
							lvLeft.setAdapter(leftAdapter);
							// Selects and shows the first folder; when the reply holds no folders,
							// refreshUI skips and the branch below shows the empty view.
							refreshUI(currentLeftPosition);
							
							if (leftAdapter.getCount() > 0) {
								AbstractNoDataHandler.ViewHelper.hide(ManageCourseFavoritesActivity.this);
								lvLeft.smoothScrollToPosition(0);
							}else {
								AbstractNoDataHandler.ViewHelper.show(ManageCourseFavoritesActivity.this);
							}
						}else {
							AbstractNoDataHandler.ViewHelper.show(ManageCourseFavoritesActivity.this);
							showToast(result.getErrMsg());
						}
					}
				});
	}
	
	/* 获取添加课程夹界面传递来的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from the create-folder screen and code 200 from SearchCourseActivity;
		// both cause a full reload.
		if (requestCode == 100 && resultCode==100) {
			System.out.println("来自于添加课程夹界面的返回");
			getData();
		}else if (requestCode == 200 && resultCode==200) {//在管理课程界面操作完课程之后的返回
			getData();
		}
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tv_del) {//删除
			deleteCurrentFavorite();
		} else if (i == R.id.tv_add) {//添加
			addCourseToFavorite();
		}
	}

	/**
	 * 往课程夹中添加课程
	 */
	private void addCourseToFavorite() {
		if (leftAdapter != null && leftAdapter.getCount()>0) {
			NurseClassFavorite favorite = leftAdapter.getItem(currentLeftPosition);
			// Courses can be added only to folders whose owner nurseId matches the current user;
			// both ids are compared as strings, so a user id of "12" matches a nurseId of 12.
			if (!CommonCacheUtil.getUserId().equals(String.valueOf(favorite.getNurseId()))) {
				showToast("抱歉！您无法在共享课程夹中添加课程");
			}else {
				Bundle bundle = new Bundle();
				bundle.putLong("favoriteId", favorite.getId());
				bundle.putSerializable("mode", SearchCourseActivity.SearchCourseMode.ADD_COURSE);
				// Request code 200 pairs with the reload branch in onActivityResult.
				TransitionUtil.startActivityForResult(ManageCourseFavoritesActivity.this,SearchCourseActivity.class, bundle, 200);
			}
		}else {
			showToast("请先添加课程夹");
		}
	
	}

	/**
	 * 删除当前选中的课程夹
	 */
	private void deleteCurrentFavorite() {
		if (leftAdapter != null && leftAdapter.getCount()>0) {
			final AlertDialog alertDialog=new AlertDialog(this);
			// The title names the folder at currentLeftPosition when the dialog opens.
			alertDialog.setDisplayMsg("请确认", "您正在删除课程夹《"+ leftAdapter.getItem(currentLeftPosition).getName()+"》", false);
			
			alertDialog.setNegative("取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			alertDialog.setPositive("确定", new View.OnClickListener() {
				public void onClick(View v) {
					showLoading2Uncanceled("");
					Map<String, String> params = new HashMap<String, String>();
					// The id is read when the confirm button is tapped, taken from the folder at
					// the current selection.
					params.put("id", String.valueOf(leftAdapter.getItemId(currentLeftPosition)));
					params.put("nurseId", CommonCacheUtil.getUserId());
					HttpUtil.sendPostRequest(ManageCourseFavoritesActivity.this, DELETE_FAVORITE, params, false, new HttpStringCallback<String>() {
						
						@Override
						public void onFailed(HttpException exception, String msg) {
							dismissProgressDialog();
							// The dialog closes whether the request fails or succeeds; only a
							// successful result triggers the reload.
							alertDialog.dismiss();
						}
						
						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							alertDialog.dismiss();
							if (result.isSuccess()) {
								getData();
							}else {
								showToast(result.getErrMsg());
							}
						}
					});
				}
			});
			alertDialog.show();
		}else {
			showToast("没有课程夹可删除");
		}
	}
	
	@Override
	public void onBackPressed() {
		// 结果须在 finish 之前设置才会传回
		setResult(100);
		super.onBackPressed();
		finish();
	}

}
