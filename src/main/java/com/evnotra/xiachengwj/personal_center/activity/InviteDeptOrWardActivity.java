/*
 * Picks one department or one ward from a list passed in by the caller and returns it. The mode is
 * decided by which extra arrived: "deptListData" shows departments, otherwise "wardListData" shows
 * wards. The chosen object is returned under "inviteDeptVO" with result code 100, or
 * "inviteWardVO" with result code 101.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.DeptOrWardAdapter;
import com.evnotra.xiachengwj.vo.InviteDeptVO;
import com.evnotra.xiachengwj.vo.InviteWardVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteDeptOrWardActivity extends BaseActivity{
	private List<String> listData = new ArrayList<String>();
	private DeptOrWardAdapter adapter;
	private List<InviteDeptVO> deptListData;
	private List<InviteWardVO> wardListData;
	private ListView lv_deptOrWard;
	private View rootView;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The inflated root is kept and reused if `setUpUI` runs again.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.activity_invite_dept_or_ward, null);
		}
		setContentView(rootView);
		
		deptListData = (List<InviteDeptVO>) getIntent().getSerializableExtra("deptListData");
		wardListData = (List<InviteWardVO>) getIntent().getSerializableExtra("wardListData");
		
		lv_deptOrWard = (ListView) findViewById(R.id.lv_deptOrWard);
		// Clearing before `initData` keeps names from being added twice when setup repeats.
		listData.clear();
		initData();
		
		lv_deptOrWard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// no department list means a ward was picked
				if (deptListData == null) {
					Intent intent = getIntent();
					// The list position maps straight to the source list index, because `initData`
					// adds names in the same order.
					intent.putExtra("inviteWardVO", (Serializable) wardListData.get(position));
					setResult(101, intent);
					finish();
				} else {
					Intent intent = getIntent();
					intent.putExtra("inviteDeptVO", (Serializable) deptListData.get(position));
					setResult(100, intent);
					finish();
				}
			}
		});

		AnnotationScanner.inject(this);
	}
	
	private void initData() {
		if (deptListData == null) {
			setTitle("我的病区");
			for (InviteWardVO vo : wardListData) {
				listData.add(vo.getWardName());
			}
		} else {
			setTitle("我的科室");
			for (InviteDeptVO vo : deptListData) {
				listData.add(vo.getDeptName());
			}
		}
		adapter = new DeptOrWardAdapter(this,listData);
		lv_deptOrWard.setAdapter(adapter);
	}



}
