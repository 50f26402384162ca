/*
 * Builds its layout in code: a row of three equal-width tab labels above a frame that holds one
 * fragment at a time. Each label stores its index as a tag, so clicks and the first display both
 * go through showTab. showTab recolours the labels and swaps in a new fragment for that index.
 * setNumber is public so other code can update the first label's count, and it needs setUpUI to
 * have filled the tabs array first.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.personal_center.fragment.HaveExpiredFragment;
import com.evnotra.xiachengwj.personal_center.fragment.NotSubmitFragment;
import com.evnotra.xiachengwj.personal_center.fragment.SubmittedFragment;

/**
 * Hospital satisfaction questionnaires in three tabs: not submitted, submitted, expired. The
 * not-submitted tab shows how many are waiting (setNumber).
 */
public class HospitalSatisfactionActivity extends BaseActivity implements View.OnClickListener {
	private static final String[] TABS = {"未提交", "已提交", "已过期"};
	/**
	 * Filled in setUpUI; each index matches TABS and the fragment order in showTab.
	 */
	private final TextView[] tabs = new TextView[3];
	private int containerId;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabRow = new LinearLayout(this);
		for (int i = 0; i < 3; i++) {
			tabs[i] = new TextView(this);
			tabs[i].setText(TABS[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, 24, 0, 24);
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
			// A width of 0 with weight 1 splits the row into three equal parts.
			tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(tabRow);
		FrameLayout container = new FrameLayout(this);
		// The frame needs an id for the fragment manager's replace, so one is generated here.
		containerId = View.generateViewId();
		container.setId(containerId);
		// A height of 0 with weight 1 lets the frame take all the height left under the tab row.
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		setTitle("职工满意度");
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	private void showTab(int index) {
		for (int i = 0; i < 3; i++) {
			tabs[i].setTextColor(i == index ? Color.parseColor("#2C9BFF") : Color.parseColor("#424242"));
		}
		// Index 0 is not submitted, 1 is submitted and any other value is expired. A new fragment
		// is made on every switch, so a tab keeps no state from its last showing.
		Fragment fragment = index == 0 ? new NotSubmitFragment() : index == 1 ? new SubmittedFragment() : new HaveExpiredFragment();
		// The replace is committed even if the activity's state was already saved; a switch made
		// then may be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	/** Shows the number of questionnaires not yet submitted on the first tab. */
	public void setNumber(int number) {
		// Zero or a negative count restores the bare label; a count of 3 shows 未提交(3).
		tabs[0].setText(number > 0 ? TABS[0] + "(" + number + ")" : TABS[0]);
	}
}
