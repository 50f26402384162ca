/*
 * Shows a list of names built from either the department list or the ward list passed in the
 * launching intent, and titles the screen after whichever one was used. setUpUI reads both extras
 * and clears the shared name list, then initData fills that list and binds it to the list view
 * through the adapter.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.vo.Department;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.DeptOrWardAdapter;

import java.util.ArrayList;
import java.util.List;

@ActionLog(currentId = "30103")
public class ModifyPersonalInfoMoreActivity extends BaseActivity{

	private View rootView; //UI容器
	private List<String> listData = new ArrayList<String>();//数据集合
	
	private ListView lv_deptOrWard;
	private DeptOrWardAdapter adapter;
	
	private List<Department> deptListData;//上个界面传递过来的数据
	private List<HospitalWard> wardListData;//上个界面传递过来的数据

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The inflated view is kept in rootView, so a repeated setUpUI call reuses it instead of
		// inflating again.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.activity_modify_personal_info_more, null);
		}
		setContentView(rootView);
		deptListData = (List<Department>) getIntent().getSerializableExtra("deptListData");
		wardListData = (List<HospitalWard>) getIntent().getSerializableExtra("wardListData");
		
		lv_deptOrWard = (ListView) findViewById(R.id.lv_deptOrWard);

		// Clearing first stops a repeated setUpUI call from appending the same names to listData a
		// second time.
		listData.clear();
		initData();
		AnnotationScanner.inject(this);
	}
	
	private void initData(){
		
		// The department list wins whenever it is present; ward names are used only when no
		// department list came in the intent.
		if(deptListData == null){
			setTitle("我的病区");
			for(HospitalWard ward:wardListData){
				listData.add(ward.getName());
			}
		}else{
			setTitle("我的科室");
			for(Department dept:deptListData){
				listData.add(dept.getName());
			}
		}
		
		adapter = new DeptOrWardAdapter(this, listData);
		lv_deptOrWard.setAdapter(adapter);
		
	}
	
	
}
