/*
 * Reads every phone-number row from the contacts provider, sorted by display name, into two
 * parallel lists: contacts holds the objects and rows holds the text shown in a multiple-choice
 * list. Position i in the list always matches contacts.get(i). The confirm button relies on this
 * to map checked positions back to objects, marks them as checked and returns them.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.vo.ContactsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks people from the phone's contacts; "确定" returns the checked ones as contactsList
 * (ArrayList of ContactsVO) with result code 200.
 */
public class ContactsListActivity extends BaseActivity {
	private final List<ContactsVO> contacts = new ArrayList<ContactsVO>();
	private ListView listView;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		List<String> rows = new ArrayList<String>();
		try {
			Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			// There is one entry per phone-number row, so a contact with two numbers appears
			// twice; a null cursor gives an empty list.
			while (cursor != null && cursor.moveToNext()) {
				ContactsVO vo = new ContactsVO();
				vo.setContactsName(cursor.getString(0));
				// Keeps digits only, so +86 138-0000 becomes 861380000; a null number becomes an
				// empty string.
				vo.setContactsPhoneNumber(cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", ""));
				contacts.add(vo);
				rows.add(vo.getContactsName() + "  " + vo.getContactsPhoneNumber());
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (SecurityException e) {
			showToast("请允许读取通讯录");
		}
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		setContentView(listView);
		setTitle("通讯录");
		setRightText("确定");
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ContactsVO> checked = new ArrayList<ContactsVO>();
				SparseBooleanArray positions = listView.getCheckedItemPositions();
				for (int i = 0; i < contacts.size(); i++) {
					// Positions that were never checked read as false, so those rows are skipped.
					if (positions.get(i)) {
						contacts.get(i).setCheck(true);
						checked.add(contacts.get(i));
					}
				}
				// With nothing checked, the screen stays open and no result is set.
				if (checked.isEmpty()) {
					showToast("请选择联系人");
					return;
				}
				setResult(200, new Intent().putExtra("contactsList", checked));
				finish();
			}
		});
	}
}
