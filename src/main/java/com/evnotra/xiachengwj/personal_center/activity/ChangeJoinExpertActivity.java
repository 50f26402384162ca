/*
 * Lets the user choose whether they are willing to join the expert group, using two image views
 * that act as a radio pair. The starting choice comes from the "join" extra, and a tap swaps both
 * backgrounds only when the choice actually changes. The title bar's right text starts
 * ModifyPersonalInfoActivity with the current choice under "join" and closes this screen.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.xiachengwj.R;

/**
 * 更改是否愿意加入专家团页面
 */
public class ChangeJoinExpertActivity extends BaseActivity implements
		View.OnClickListener {
		
	private Boolean isJoin;
	
	private ImageView iv_join_Group;

	private ImageView iv_join_Group_no;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(
				R.layout.activity_join_expert_group, null);
		setContentView(view);
		// getBoolean gives false when "join" is absent, but getExtras itself must not be null or
		// this throws.
		isJoin = getIntent().getExtras().getBoolean("join");
		setTitle("完善信息");
		setRightText("完成");
		initView();
	}

	private void initView() {
		iv_join_Group = (ImageView) findViewById(R.id.iv_join);
		iv_join_Group.setOnClickListener(this);
		iv_join_Group_no = (ImageView) findViewById(R.id.iv_join_no);
		iv_join_Group_no.setOnClickListener(this);
		
		// Exactly one of the two images shows the checked drawable, matching isJoin.
		if (isJoin) {
			iv_join_Group.setBackgroundResource(R.drawable.rectangle_check_icon1);
			iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
		} else {
			iv_join_Group.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
			iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_check_icon1);
		}
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putBoolean("join", isJoin);
				// Passes the choice on by starting a new activity rather than through setResult,
				// then finishes so this page does not stay on the back stack.
				TransitionUtil.startActivity(ChangeJoinExpertActivity.this, ModifyPersonalInfoActivity.class, b);
				finish();
			}
			
		});
		
		
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_join :
			if (!isJoin) {
				isJoin=true;
				iv_join_Group.setBackgroundResource(R.drawable.rectangle_check_icon1);
				iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
			}
			break;
			
		case R.id.iv_join_no :
			if (isJoin) {
				isJoin=false;
				iv_join_Group.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
				iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_check_icon1);
			}
			break;

		}
		
	}

}
