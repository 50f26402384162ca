/*
 * Shows a two-page elective-course screen whose tabs and swipes stay in sync and that can open the
 * course search. setUpUI builds the view tree and then initView wires the pager, tab labels and
 * buttons. Page index 0 is the plan list and index 1 the record list, fixed by the order in which
 * the fragments are added. Tapping a tab moves the pager, and the page-change listener then
 * restyles both tabs. The search button forwards the current page index so the search screen knows
 * which list the user came from.
 */
package com.evnotra.train.elective;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.FragmentPagerBaseAdapter;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.train.R;
import com.evnotra.train.activity.SearchTrainCourseActivity;
import com.evnotra.train.elective.fragment.ElectivePlanListFragment;
import com.evnotra.train.elective.fragment.ElectiveRecordListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选修课列表
 */
public class ElectiveActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;

	private TextView tvGuideElectivePlan;
	private TextView tvGuideElectiveRecord;
	private ImageButton btnTitleBack;
	private ImageButton btnSearch;

	private ViewPager vpStandardElective;
	private ElectivePlanListFragment electivePlanFragment;
	private ElectiveRecordListFragment electiveRecordFragment;
	private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The inflated view is kept in a field so a repeated setUpUI call reuses it instead of
		// inflating again.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.train_activity_elective, null);
		}
		setContentView(rootView);
		// The layout supplies its own back and search buttons, so the base activity's title bar is
		// hidden.
		setTitleVisibility(View.GONE);

		initView();
	}

	private void initView() {
		tvGuideElectivePlan = (TextView) rootView.findViewById(R.id.tv_guide_elective_plan);
		tvGuideElectiveRecord = (TextView) rootView.findViewById(R.id.tv_guide_elective_record);
		btnTitleBack = (ImageButton) rootView.findViewById(R.id.btn_title_back);
		btnSearch = (ImageButton) rootView.findViewById(R.id.btn_search);

		tvGuideElectivePlan.setOnClickListener(this);
		tvGuideElectiveRecord.setOnClickListener(this);
		btnTitleBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		vpStandardElective = (ViewPager) rootView.findViewById(R.id.vp_standard_elective);

		List<Fragment> allFragments = new ArrayList<Fragment>();
		// Fragments are created only when the fields are still null, so a second initView call
		// reuses the same instances.
		if (electivePlanFragment == null) {
			electivePlanFragment = new ElectivePlanListFragment();
		}
		if (electiveRecordFragment == null) {
			electiveRecordFragment = new ElectiveRecordListFragment();
		}
		// Adding order defines the page indices: plan is 0 and record is 1, matching the tab
		// clicks and onPageSelected.
		allFragments.add(electivePlanFragment);
		allFragments.add(electiveRecordFragment);

		fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
		vpStandardElective.setAdapter(fragmentPagerBaseAdapter);
		vpStandardElective.setOnPageChangeListener(new MyOnPageChangeListener());
		// The pager opens on the plan page.
		vpStandardElective.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tab clicks only change the pager page; the tab colours are updated by the page-change
		// listener, not here.
		if (id == R.id.tv_guide_elective_plan) {
			vpStandardElective.setCurrentItem(0);
		} else if (id == R.id.tv_guide_elective_record) {
			vpStandardElective.setCurrentItem(1);
		} else if (id == R.id.btn_title_back) {
			finish();
		} else if (id == R.id.btn_search) {
			Bundle bundle = new Bundle();
			bundle.putInt("courseType", 2);//搜索选修课
			//确定用户当前页面
			bundle.putInt("electiveType", vpStandardElective.getCurrentItem());
			TransitionUtil.startActivity(this, SearchTrainCourseActivity.class, bundle);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The selected tab gets white text on a "click" background and the other gets blue
			// text on an "unclick" background. Any index other than 0 or 1 leaves both tabs
			// unchanged.
			switch (position) {
			case 0:
				tvGuideElectivePlan.setTextColor(getResources().getColor(R.color.white));
				tvGuideElectiveRecord.setTextColor(getResources().getColor(R.color.main_blue));

				tvGuideElectivePlan.setBackgroundResource(R.drawable.left_corners_detail_click);
				tvGuideElectiveRecord.setBackgroundResource(R.drawable.right_corners_detail_unclick);
				break;
			case 1:
				tvGuideElectivePlan.setTextColor(getResources().getColor(R.color.main_blue));
				tvGuideElectiveRecord.setTextColor(getResources().getColor(R.color.white));

				tvGuideElectivePlan.setBackgroundResource(R.drawable.left_corners_detail_unclick);
				tvGuideElectiveRecord.setBackgroundResource(R.drawable.right_corners_detail_click);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Delegates to the base class and adds no handling of its own.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
