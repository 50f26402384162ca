/*
 * Builds the report screen in code: a summary frame on top, a row of three equal-width tabs, and a
 * list frame filling the rest of the height. The nurse id and name are copied from the launch
 * bundle into static fields before any fragment is added, so the fragments can read them. The
 * summary fragment is added once, while the list frame gets a new fragment on every tab change.
 */
package com.evnotra.xiachengwj.report.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.report.fragment.MyDataReportTitleFragment2;
import com.evnotra.xiachengwj.report.fragment.MyFlowerListFragment;
import com.evnotra.xiachengwj.report.fragment.MyNewPatientListFragment;
import com.evnotra.xiachengwj.report.fragment.MyPushListFragment;

/**
 * The personal data report of one nurse (extras nurseId, nurseName; position picks the tab:
 * 1 pushes, 2 new patients, 3 flowers): the summary on top, the chosen ranking below. The
 * fragments read the nurse from NURSE_ID and nurseName.
 */
public class MyDataReportActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static and overwritten on every launch, so the report opened last decides what the fragments
	 * read.
	 */
	public static String NURSE_ID = "";
	public static String nurseName = "";
	private static final String[] TABS = {"推送", "新增患者", "鲜花"};
	private final TextView[] tabs = new TextView[3];
	private int listId;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		Bundle bundle = getBundle();
		NURSE_ID = bundle.getString("nurseId", "");
		nurseName = bundle.getString("nurseName", "");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout top = new FrameLayout(this);
		// Views built in code need generated ids before a fragment transaction can target them.
		top.setId(View.generateViewId());
		root.addView(top);
		LinearLayout tabRow = new LinearLayout(this);
		for (int i = 0; i < 3; i++) {
			tabs[i] = new TextView(this);
			tabs[i].setText(TABS[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, 24, 0, 24);
			// The tag holds the tab index that onClick passes back to showTab.
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
			// Zero width with weight 1 splits the row evenly among the three tabs.
			tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(tabRow);
		FrameLayout list = new FrameLayout(this);
		listId = View.generateViewId();
		list.setId(listId);
		// Zero height with weight 1 gives the list frame all the height left below the summary and
		// the tabs.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		setTitle("数据报表");
		getSupportFragmentManager().beginTransaction().replace(top.getId(), new MyDataReportTitleFragment2()).commitAllowingStateLoss();
		int position = bundle.getInt("position", 1);
		// position is one-based. For example, 3 selects index 2, the flower list, while anything
		// outside 1 to 3, such as 0 or 5, falls back to the first tab.
		showTab(position >= 1 && position <= 3 ? position - 1 : 0);
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	private void showTab(int index) {
		for (int i = 0; i < 3; i++) {
			tabs[i].setTextColor(i == index ? Color.parseColor("#2C9BFF") : Color.parseColor("#424242"));
		}
		// Index 0 shows pushes and 1 new patients; any other value shows flowers, each time as a
		// new fragment instance.
		Fragment fragment = index == 0 ? new MyPushListFragment() : index == 1 ? new MyNewPatientListFragment() : new MyFlowerListFragment();
		getSupportFragmentManager().beginTransaction().replace(listId, fragment).commitAllowingStateLoss();
	}
}
