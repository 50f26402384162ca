/*
 * Lists professional licence entries by name and number, with a delete control that shows only
 * when an entry's long-click flag is set. Long-pressing a row sets that flag and refreshes the
 * list. Tapping a row opens AddMajorQualificationsActivity for a result, passing the whole list,
 * the row position and a "replace" marker. Deleting depends on the host activity's complete field:
 * with "complete" the entry is removed locally and the remaining list is returned as the activity
 * result before finishing; otherwise the list and position go to UpdateUserCenterInfo.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.AddMajorQualificationsActivity;
import com.evnotra.xiachengwj.personal_center.activity.QualificationCertificateListActivity;
import com.evnotra.xiachengwj.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.xiachengwj.vo.ProfessionalLicenseVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业资格证书
 */
public class QualificationCertificateListAdapter extends BaseAdapter {

	/**
	 * Must be a QualificationCertificateListActivity, because every click handler casts it to that
	 * type.
	 */
	private Context context;
	private List<ProfessionalLicenseVO> list = new ArrayList<ProfessionalLicenseVO>();

	public QualificationCertificateListAdapter(Context context, List<ProfessionalLicenseVO> list) {
		super();
		this.context = context;
		// Keeps the caller's list object itself, so removals and flag changes made here are seen
		// by whoever passed it in.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Listeners created below capture this position, so they act on whatever entry sits at
		// that index when they fire.
		final ProfessionalLicenseVO vo = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.educate_and_work_item, null);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tvDel = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitleName.setText(vo.getName());
		holder.tvNumber.setText(vo.getNumber());
		// Both branches are needed: a recycled row would otherwise keep the delete control's
		// visibility from the entry it showed before.
		if (vo.getOnLongClick())
			holder.tvDel.setVisibility(View.VISIBLE);
		else
			holder.tvDel.setVisibility(View.GONE);
		holder.tvDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// complete must be non-null here, or the equals call throws.
				if(((QualificationCertificateListActivity)context).complete.equals("complete")){
					// Removing shifts every later entry down by one index.
					list.remove(position);
					Intent i = new Intent();
					// The remaining entries are sent back as a JSON string under arrayLicenseList,
					// with result code PROFESSIONAL.
					i.putExtra("arrayLicenseList", JSON.toJSON(list).toString());
                    ((QualificationCertificateListActivity) context).setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, i);
                    ((QualificationCertificateListActivity) context).showToast("删除成功");
                    ((QualificationCertificateListActivity) context).finish();
				}else{
					((QualificationCertificateListActivity)context).UpdateUserCenterInfo(list, position);
				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Only this entry's flag changes; the refresh then redraws its row with the delete
				// control visible.
				list.get(position).setOnLongClick(true);
				notifyDataSetChanged();
				// Returning true consumes the long press, so the tap listener below does not fire.
				return true;
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("complete", ((QualificationCertificateListActivity)context).complete);
				b.putString("replace", "replace");
				b.putInt("position", position);
				// The cast succeeds only if the list object is Serializable, for example an
				// ArrayList.
				b.putSerializable("arrayLicenseList", (Serializable)list);
				// Request code 100 is how the host activity recognises the edit result.
				TransitionUtil.startActivityForResult(context, AddMajorQualificationsActivity.class, b, 100);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout rlItem;
		TextView tvTitleName, tvNumber, tvDel;
	}
	
	/**
	 * Flags are changed without a refresh, so the caller must call notifyDataSetChanged for the
	 * rows to redraw.
	 */
	public void checkAllTrue(){
		for(ProfessionalLicenseVO vo:list){
			vo.setOnLongClick(true);
		}
	}
	
	public void checkAllFalse(){
		for(ProfessionalLicenseVO vo:list){
			vo.setOnLongClick(false);
		}
	}

}
