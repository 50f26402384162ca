/*
 * Shows the user's saved courses in three swipeable tabs, each a MyCollectBaseFragment subclass,
 * and lets the user select and delete them. The title-bar right text and the select-all button
 * label act as the state: the right text marks whether the current tab is in edit mode, and the
 * button label marks whether all rows are checked. currFragment holds the visible tab and is what
 * the edit toggle, select-all and delete handlers act on; the page listener moves it and takes the
 * tab just left out of edit mode. A delete posts the tab's type list and chosen ids to the server,
 * and on success resets the UI and sends a local broadcast so the matching list reloads.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter;
import com.evnotra.xiachengwj.personal_center.fragment.EducationCourseLibraryFragment;
import com.evnotra.xiachengwj.personal_center.fragment.HospitalEducationFragment;
import com.evnotra.xiachengwj.personal_center.fragment.MyCollectBaseFragment;
import com.evnotra.xiachengwj.personal_center.fragment.TrainCourseLibraryFragment;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener{
	private View rootView;
	private ViewPager vpCollectSort;
	private TextView tvGuideHospitalEducation;
	private TextView tvGuideEducationCourseLibrary;
	private TextView tvGuideTrainCourseLibrary;
	private ImageView ivCursor1;
	private ImageView ivCursor2;
	private ImageView ivCursor3;
	private LinearLayout llBottom;
	private TextView btnCheck;
	private TextView tvDelete;
	private LocalBroadcastManager manager;
	private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
	private HospitalEducationFragment hospitalEducationFragment;
	private EducationCourseLibraryFragment educationCourseLibraryFragment;
	private TrainCourseLibraryFragment trainCourseLibraryFragment;
	
	/**
	 * Index of the page shown before the current one; onPageSelected reads it to take that page
	 * out of edit mode, then overwrites it with the new position.
	 */
	private int lastPageIndex = 0;//当前页
	/**
	 * Set from the current tab when delete is tapped and read again in the success callback to
	 * pick the reload broadcast, so it holds the value from the latest delete tap.
	 */
	private String collectClassType ="";//表示收藏类型
	/**
	 * Server endpoint that deletes saved courses, either by the given ids or all of the given
	 * types, depending on deleteType.
	 */
	private String DELETE_COLLECT_COURSE_URL = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/write/myCollectClass/delete/byIds";
	/**
	 * Unchecked select-all icon, loaded once in initView and reused wherever the button is reset
	 * to the unchecked state.
	 */
	private Drawable left;
	/**
	 * The tab page on screen; initView sets it to the first page and onPageSelected replaces it on
	 * every page change.
	 */
	private MyCollectBaseFragment currFragment;
	
	/**
	 * Gives other classes access to the select-all button, whose trimmed label is the state that
	 * onClick reads.
	 */
	public TextView getBtnCheck() {
		return btnCheck;
	}
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = getLayoutInflater().inflate(R.layout.activity_my_collecttion, null);
		setContentView(rootView);
		manager = LocalBroadcastManager.getInstance(this);
		setTitle("我的收藏");
		setRightText("编辑");
		initView();
	}

	private void initView() {
		ivCursor1 = (ImageView) rootView.findViewById(R.id.iv_cursor1);
		ivCursor2 = (ImageView) rootView.findViewById(R.id.iv_cursor2);
		ivCursor3 = (ImageView) rootView.findViewById(R.id.iv_cursor3);
		vpCollectSort = (ViewPager) rootView.findViewById(R.id.vp_collect_sort);
		tvGuideHospitalEducation = (TextView) rootView.findViewById(R.id.tv_guide_hospital_education);
		tvGuideEducationCourseLibrary = (TextView) rootView.findViewById(R.id.tv_guide_education_course_library);
		tvGuideTrainCourseLibrary = (TextView) rootView.findViewById(R.id.tv_guide_train_course_library);
		llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
		btnCheck = (TextView) rootView.findViewById(R.id.btn_check);
		tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
		// The activity is the one click handler for the select-all, delete and three tab-header
		// views, told apart by id in onClick.
		btnCheck.setOnClickListener(this);//点击事件
		tvDelete.setOnClickListener(this);//点击事件
		
		tvGuideHospitalEducation.setOnClickListener(this);//点击事件
		tvGuideEducationCourseLibrary.setOnClickListener(this);//点击事件
		tvGuideTrainCourseLibrary.setOnClickListener(this);//点击事件
		
		left = getResources().getDrawable(R.drawable.circle_check_icon1);  
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		// Right title text toggles edit mode for the current tab only.
		setRightTextClickListener(new View.OnClickListener() {//右上角点击事件
			@Override
			public void onClick(View v) {
				// Sends a browse-action log entry for this click before any state changes.
				Map<String, String> params = new HashMap<String, String>();
				params.put("browse_in_page_id", "30603");
				params.put("browse_in_page_type", "click");
				AliyunLogUtil.sendBrowseActionLog(MyCollectionActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
				// Any text other than "编辑" means edit mode is on, so this branch leaves it: clears
				// the fragment's flag, resets select-all to unchecked, hides the bottom bar and
				// turns off edit status in the adapter.
				if (!getRightText().equals("编辑")) {
					setRightText("编辑");
					currFragment.setInEdit(false);
					btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					btnCheck.setText("  全选");
					llBottom.setVisibility(View.GONE);
					// A tab whose adapter is still null is skipped quietly; its setInEdit flag has
					// already been changed above either way.
					if (currFragment instanceof HospitalEducationFragment) {
						if (((HospitalEducationFragment) currFragment).getAdapter()!=null) {
							((HospitalEducationFragment) currFragment).getAdapter().changeAllEditStatus(false);
						}
					}else if (currFragment instanceof EducationCourseLibraryFragment) {
						if (((EducationCourseLibraryFragment) currFragment).getAdapter()!=null) {
							((EducationCourseLibraryFragment) currFragment).getAdapter().changeAllEditStatus(false);
						}
					}else if (currFragment instanceof TrainCourseLibraryFragment) {
						if (((TrainCourseLibraryFragment) currFragment).getAdapter()!=null) {
							((TrainCourseLibraryFragment) currFragment).getAdapter().changeAllEditStatus(false);
						}
					}
				}else{
					// Entering edit mode: the text becomes "完成" so the next tap takes the other
					// branch, and the bottom select/delete bar is shown.
					setRightText("完成");
					currFragment.setInEdit(true);
					llBottom.setVisibility(View.VISIBLE);
					if (currFragment instanceof HospitalEducationFragment) {
						if (((HospitalEducationFragment) currFragment).getAdapter()!=null) {
							((HospitalEducationFragment) currFragment).getAdapter().changeAllEditStatus(true);
						}
					}else if (currFragment instanceof EducationCourseLibraryFragment) {
						if (((EducationCourseLibraryFragment)currFragment).getAdapter()!=null) {
							((EducationCourseLibraryFragment)currFragment).getAdapter().changeAllEditStatus(true);
						}
					}else if (currFragment instanceof TrainCourseLibraryFragment) {
						if (((TrainCourseLibraryFragment) currFragment).getAdapter()!=null) {
							((TrainCourseLibraryFragment) currFragment).getAdapter().changeAllEditStatus(true);
						}
					}
				}
			}
		});
		
		// The order of this list fixes the page indices 0, 1 and 2 that onClick and onPageSelected
		// rely on.
		List<Fragment> allFragments = new ArrayList<Fragment>();
		// currFragment is only assigned here when the first page is created, since the pager opens
		// on page 0.
		if (hospitalEducationFragment==null) {
			hospitalEducationFragment = new HospitalEducationFragment();
			currFragment = hospitalEducationFragment;//首先默认初始化第一个
		}
		if (educationCourseLibraryFragment==null) {
			educationCourseLibraryFragment = new EducationCourseLibraryFragment();
		}
		if (trainCourseLibraryFragment==null) {
			trainCourseLibraryFragment = new TrainCourseLibraryFragment();
		}
		allFragments.add(hospitalEducationFragment);
		allFragments.add(educationCourseLibraryFragment);
		allFragments.add(trainCourseLibraryFragment);
		
		fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(),
				allFragments);
		vpCollectSort.setAdapter(fragmentPagerBaseAdapter);
		// The listener is attached after selecting page 0, so onPageSelected does not run for the
		// first page and currFragment comes from the assignment above.
		vpCollectSort.setCurrentItem(0);
		vpCollectSort.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	public void onClick(View v) {
		// Tab headers jump the pager to their page, which then triggers onPageSelected; the other
		// two ids act on currFragment.
		switch (v.getId()) {
		case R.id.tv_guide_hospital_education:
			vpCollectSort.setCurrentItem(0);
			break;
		case R.id.tv_guide_education_course_library:
			vpCollectSort.setCurrentItem(1);
			break;
		case R.id.tv_guide_train_course_library:
			vpCollectSort.setCurrentItem(2);
			break;
		// Flips every row of the current tab between checked and unchecked; for example with label
		// "  全选" a tap checks all rows, shows the checked icon and relabels to "  全反选", and the
		// next tap reverses it.
		case R.id.btn_check:
			if (currFragment instanceof HospitalEducationFragment) {
				// The label is padded with two leading spaces to separate it from the icon, hence
				// the trim before comparing. Nothing is toggled while the adapter is not built yet,
				// as in the edit toggle.
				if (((HospitalEducationFragment) currFragment).getAdapter()==null) {
					break;
				}
				if (btnCheck.getText().toString().trim().equals("全选")) {
					((HospitalEducationFragment) currFragment).getAdapter().changeAllCheckStatus(true);
					Drawable left = getResources().getDrawable(R.drawable.circle_check_icon2);  
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					btnCheck.setText("  全反选");
				}else if (btnCheck.getText().toString().trim().equals("全反选")) {
					((HospitalEducationFragment) currFragment).getAdapter().changeAllCheckStatus(false);
					Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);  
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					btnCheck.setText("  全选");
				}
			}else if (currFragment instanceof EducationCourseLibraryFragment) {
				if (((EducationCourseLibraryFragment) currFragment).getAdapter()==null) {
					break;
				}
				if (btnCheck.getText().toString().trim().equals("全选")) {
					((EducationCourseLibraryFragment) currFragment).getAdapter().changeAllCheckStatus(true);
					Drawable left = getResources().getDrawable(R.drawable.circle_check_icon2);  
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					btnCheck.setText("  全反选");
				}else if (btnCheck.getText().toString().trim().equals("全反选")) {
					((EducationCourseLibraryFragment) currFragment).getAdapter().changeAllCheckStatus(false);
					Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);  
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					btnCheck.setText("  全选");
				}
			}else if (currFragment instanceof TrainCourseLibraryFragment) {
				if (((TrainCourseLibraryFragment) currFragment).getAdapter()==null) {
					break;
				}
				if (btnCheck.getText().toString().trim().equals("全选")) {
					((TrainCourseLibraryFragment) currFragment).getAdapter().changeAllCheckStatus(true);
					Drawable left = getResources().getDrawable(R.drawable.circle_check_icon2);  
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					btnCheck.setText("  全反选");
				}else if (btnCheck.getText().toString().trim().equals("全反选")) {
					((TrainCourseLibraryFragment) currFragment).getAdapter().changeAllCheckStatus(false);
					Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);  
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					btnCheck.setText("  全选");
				}
			}
			break;
		case R.id.tv_delete:
			String classIds = "";//表示收藏id主键
			String deleteType = "";//删除方式：1按勾选的id删除，2已全选
			// The label decides the delete mode: "全选" still shown means not everything is checked,
			// so delete by the checked ids ("1"); "全反选" shown means all rows were checked ("2")
			// and ids stay empty. Any other label leaves deleteType empty.
			if (btnCheck.getText().toString().trim().equals("全选")) {
				deleteType = "1";
			}else if (btnCheck.getText().toString().trim().equals("全反选")) {
				deleteType = "2";
			}
			
			Map<String, String> params;
			if (currFragment instanceof HospitalEducationFragment) {
				// Each tab maps to the collection types it lists, sent as a comma-joined value:
				// "2" for the first tab, "1,3" for the second, "4,5" for the third.
				collectClassType = "2";
				if (deleteType.equals("1")) {
					classIds = ((HospitalEducationFragment) currFragment).getAdapter().getDeleteMsgId();
				}
			}else if (currFragment instanceof EducationCourseLibraryFragment) {
				collectClassType = "1,3";
				if (deleteType.equals("1")) {
					classIds = ((EducationCourseLibraryFragment) currFragment).getAdapter().getDeleteMsgId();
				}
			}else if (currFragment instanceof TrainCourseLibraryFragment) {
				collectClassType = "4,5";
				if (deleteType.equals("1")) {
					classIds = ((TrainCourseLibraryFragment) currFragment).getAdapter().getDeleteMsgId();
				}
			}
			// The request is skipped only for an id-based delete with nothing checked, which shows
			// a toast; a select-all delete goes out with empty ids.
			if (!(deleteType.equals("1") && BaseUtil.isEmpty(classIds))) {
				// ImmutableMap.of throws on a null key or value, so all four values must be
				// non-null here.
				params = ImmutableMap.of("nurseId"           ,CommonCacheUtil.getUserId(), 
						"collectClassTypes",collectClassType,  
						"ids"               ,classIds,  
						"deleteType"        ,deleteType);
				
				HttpUtil.sendPostRequest(this, DELETE_COLLECT_COURSE_URL, params, false, new HttpStringCallback<String>() {
					// No UI change on failure, so the tab stays in edit mode with its current
					// selection.
					@Override
					public void onFailed(HttpException exception, String msg) {
					}
					@Override
					public void onSucceed(BaseResult result) {
						// On success the screen returns to its not-editing state: unchecked
						// select-all, hidden bottom bar, fragment flag cleared and "编辑" restored.
						if (result.isSuccess()) {
							Drawable left = getResources().getDrawable(R.drawable.circle_check_icon1);  
							left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
							btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
							btnCheck.setText("  全选");
							llBottom.setVisibility(View.GONE);
							currFragment.setInEdit(false);
							setRightText("编辑");
							// collectClassType still holds the tab type set when delete was
							// tapped, and picks which local reload broadcast is sent.
							if (collectClassType.equals("2")) {
								Intent reloadWeek = new Intent();
								reloadWeek.setAction("RELOAD_PUBLIC_PLATFORM_COLLECTION");
								manager.sendBroadcast(reloadWeek);
							}else if (collectClassType.equals("1,3")) {
								Intent reloadWeek = new Intent();
								reloadWeek.setAction("RELOAD_MY_HSPT_COLLECTION");
								manager.sendBroadcast(reloadWeek);
							}else if (collectClassType.equals("4,5")) {
								Intent reloadWeek = new Intent();
								reloadWeek.setAction("RELOAD_MY_NEW_COURSE");
								manager.sendBroadcast(reloadWeek);
							}
						}
					}
				});
			}else{
				showToast("尚未选择课程");
			}
			break;
		}
	}
	
/**
 * Inner listener that uses the activity's fields, keeping currFragment and the tab header styling
 * in step with the pager.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {           //页面改变的PageChange事件的监听处理类别
		
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {   //当前的位置， 当前页面所占的百分比， 在屏幕上所占的位置

	}

	@Override
	public void onPageSelected(int position) {   //选中第几个位置上面的页面
		// The cast assumes every page in the adapter is a MyCollectBaseFragment, which holds for
		// the three pages added in initView.
		currFragment = (MyCollectBaseFragment) fragmentPagerBaseAdapter.getItem(position);
		// The page left behind is taken out of edit mode so that no hidden tab stays editing, with
		// the same null-adapter guard as the edit toggle.
		Fragment lastFragment = fragmentPagerBaseAdapter.getItem(lastPageIndex);
		if (lastFragment instanceof HospitalEducationFragment) {//是否显示删除模块的改变
			if (((HospitalEducationFragment) lastFragment).getAdapter()!=null) {
				((HospitalEducationFragment) lastFragment).getAdapter().changeAllEditStatus(false);
			}
			((HospitalEducationFragment) lastFragment).setInEdit(false);
		}else if (lastFragment instanceof EducationCourseLibraryFragment) {
			if (((EducationCourseLibraryFragment) lastFragment).getAdapter()!=null) {
				((EducationCourseLibraryFragment) lastFragment).getAdapter().changeAllEditStatus(false);
			}
			((EducationCourseLibraryFragment) lastFragment).setInEdit(false);
		}else if (lastFragment instanceof TrainCourseLibraryFragment) {
			if (((TrainCourseLibraryFragment) lastFragment).getAdapter()!=null) {
				((TrainCourseLibraryFragment) lastFragment).getAdapter().changeAllEditStatus(false);
			}
			((TrainCourseLibraryFragment) lastFragment).setInEdit(false);
		}
		// Each case highlights the chosen header text and cursor bar and greys the other two, then
		// resets the bottom bar, right text and select-all button, since the new page starts out
		// of edit mode.
		switch (position) {

		case 0:
			tvGuideHospitalEducation.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			tvGuideEducationCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
			tvGuideTrainCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
			
			ivCursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
			ivCursor2.setBackgroundColor(getResources().getColor(R.color.white));
			ivCursor3.setBackgroundColor(getResources().getColor(R.color.white));
			llBottom.setVisibility(View.GONE);
			setRightText("编辑");
			btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
			btnCheck.setText("  全选");
			break;
			
		case 1:
			tvGuideHospitalEducation.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
			tvGuideEducationCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			tvGuideTrainCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
			
			ivCursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
			ivCursor1.setBackgroundColor(getResources().getColor(R.color.white));
			ivCursor3.setBackgroundColor(getResources().getColor(R.color.white));
			llBottom.setVisibility(View.GONE);
			setRightText("编辑");
			btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
			btnCheck.setText("  全选");
			break;
			
		case 2:
			tvGuideHospitalEducation.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
			tvGuideEducationCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
			tvGuideTrainCourseLibrary.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			
			ivCursor3.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
			ivCursor2.setBackgroundColor(getResources().getColor(R.color.white));
			ivCursor1.setBackgroundColor(getResources().getColor(R.color.white));
			llBottom.setVisibility(View.GONE);
			setRightText("编辑");
			btnCheck.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
			btnCheck.setText("  全选");
			break;
		}
		// Stored so the next page change knows which page to reset.
		lastPageIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {          //当页面状态发生改变时做什么样的事件

	}

}
}
