/*
 * Shows the entries passed in majorEducationList and sends adding or editing to one of two editor
 * screens, chosen once from the title extra. Both paths start the editor with request code 1 and
 * the caller's bundle, and an edit also adds replace and position. When an editor returns an
 * arrayEducate extra, the whole result intent is passed up unchanged and this screen closes.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.xiachengwj.personal_center.adapter.UserCenterEducateAndWorkAdapter;
import com.evnotra.xiachengwj.vo.EducateExpericeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of my education (title 专业教育经历) or work (专业工作经历) history, given in
 * majorEducationList. "添加" adds an entry and a tap edits one, in the matching editor; what the
 * editor returns goes back to the caller as EDUCATE or WORK.
 */
public class ExperienceListActivity extends BaseActivity {
	/**
	 * This is true only when the title extra equals 专业教育经历 exactly; any other title, or none,
	 * selects the work editor.
	 */
	private boolean education;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		final Bundle bundle = getBundle();
		education = "专业教育经历".equals(bundle.getString("title"));
		List<EducateExpericeVO> list = (List<EducateExpericeVO>) bundle.getSerializable("majorEducationList");
		ListView listView = new ListView(this);
		// A missing list shows an empty screen instead of failing.
		listView.setAdapter(new UserCenterEducateAndWorkAdapter(this, list == null ? new ArrayList<EducateExpericeVO>() : list));
		setContentView(listView);
		setTitle(bundle.getString("title", ""));
		setRightText("添加");
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TransitionUtil.startActivityForResult(ExperienceListActivity.this, editor(), bundle, 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bundle is copied so that the replace and position keys never reach the
				// bundle the add button passes.
				Bundle edit = new Bundle(bundle);
				edit.putString("replace", "replace");
				// position is the tapped row's index, e.g. 2 for the third entry.
				edit.putInt("position", position);
				TransitionUtil.startActivityForResult(ExperienceListActivity.this, editor(), edit, 1);
			}
		});
	}

	private Class<?> editor() {
		return education ? AddEducationExperienceActivity.class : AddWorkExperienceActivity.class;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without arrayEducate, such as a cancelled editor with null data, leaves this
		// list open; requestCode is not checked.
		if (data != null && data.hasExtra("arrayEducate")) {
			setResult(education ? TrainCompletePersonalInfoActivity.Const.EDUCATE : TrainCompletePersonalInfoActivity.Const.WORK, data);
			finish();
		}
	}
}
