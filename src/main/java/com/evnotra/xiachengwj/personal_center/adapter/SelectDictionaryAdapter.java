/*
 * Base of the profile picker lists. Each row is a padded TextView showing a dictionary entry's
 * value, and tapping it hands that entry to the subclass's onSelect. A subclass then either calls
 * returnChoice, which sets the activity result with the entry's key and value and finishes the
 * activity, or saves the choice through its own screen.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.nurse.vo.DataDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a data dictionary (value shown) for the profile pickers; a tap calls onSelect with
 * the row's entry.
 */
abstract class SelectDictionaryAdapter extends BaseAdapter {
	protected final Activity activity;
	private final List<DataDictionary> data;

	SelectDictionaryAdapter(Activity activity, List<DataDictionary> data) {
		this.activity = activity;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		this.data = data == null ? new ArrayList<DataDictionary>() : data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(activity) : (TextView) convertView;
		tv.setPadding(40, 36, 40, 36);
		final DataDictionary item = data.get(position);
		tv.setText(item.getValue());
		// The listener is replaced on every bind, so a recycled row always reports the entry it
		// now shows.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelect(item);
			}
		});
		return tv;
	}

	abstract void onSelect(DataDictionary item);

	/** Gives the choice back to the screen that asked (extras key and name) and closes the picker. */
	void returnChoice(int resultCode, DataDictionary item) {
		activity.setResult(resultCode, new Intent().putExtra("key", item.getKey()).putExtra("name", item.getValue()));
		activity.finish();
	}
}
