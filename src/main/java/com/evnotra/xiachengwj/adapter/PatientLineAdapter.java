/*
 * Shows each PatientInhospitalInfoVO as a one-line row, keeping the caller's list by reference and
 * changing its selected and edit-mode flags in place. getView binds a recycled row through a
 * ViewHolder and sets click listeners. Outside edit mode they open the patient screen or the
 * leave-time screen; in edit mode they toggle selection and redraw. setEditMode switches every
 * item's mode and clears selections on exit, and getSelectedPatients reads the chosen items back
 * out.
 */
package com.evnotra.xiachengwj.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.PatientInActivity;
import com.evnotra.xiachengwj.activity.translucent.TranslucentLeaveHsptTimeActivity;

import java.util.ArrayList;
import java.util.List;

public class PatientLineAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<PatientInhospitalInfoVO> data = new ArrayList<PatientInhospitalInfoVO>();

	/**
	 * The elements must be PatientInhospitalInfoVO, since getView and the loops read them as that
	 * type. A null list keeps the empty default.
	 */
	public PatientLineAdapter(BaseActivity activity, List data) {
		this.activity = activity;
		if (data != null)
			this.data = data;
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
		return 0;
	}

	/**
	 * Leaving edit mode clears all selections. When BaseUtil.isEmpty reports the list empty,
	 * nothing changes and no redraw is requested.
	 */
	public void setEditMode(boolean b) {
		if (!BaseUtil.isEmpty(data)) {
			for (PatientInhospitalInfoVO vo : data) {
				vo.setInEditMode(b);
				if (!b)
					vo.setSelected(false);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns a new list of the selected items, in adapter order.
	 */
	public List<PatientInhospitalInfoVO> getSelectedPatients() {
		List<PatientInhospitalInfoVO> patients = new ArrayList<PatientInhospitalInfoVO>();
		if (!BaseUtil.isEmpty(data)) {
			for (PatientInhospitalInfoVO vo : data) {
				if (vo.isSelected())
					patients.add(vo);
			}
		}
		return patients;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final PatientInhospitalInfoVO vo = data.get(position);
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_line_patient, null);
			holder = new ViewHolder();
			holder.left_part = (RelativeLayout) convertView.findViewById(R.id.left_part);
			holder.status_flag = (ImageView) convertView.findViewById(R.id.status_flag);
			holder.bed_no = (TextView) convertView.findViewById(R.id.bed_no);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.push_or_reading = (TextView) convertView.findViewById(R.id.push_or_reading);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.in_out_status = (TextView) convertView.findViewById(R.id.in_out_status);
			holder.shadow = (Button) convertView.findViewById(R.id.shadow);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind resets the overlay, flag, label and listeners, because a recycled row keeps
		// the last item's state. The overlay marks a selected row, and tapping it deselects the
		// row.
		if (vo.isSelected())
			holder.shadow.setVisibility(View.VISIBLE);
		else
			holder.shadow.setVisibility(View.GONE);

		holder.shadow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				data.get(position).setSelected(false);
				notifyDataSetChanged();
			}
		});

		// A single flag view swaps its image: status 1 shows the new image, 2 the doubt image, and
		// 0 and 3 hide it.
		if (vo.getInpatientStatus() == 1) {
			holder.status_flag.setVisibility(View.VISIBLE);
			holder.status_flag.setImageResource(R.drawable.new_flag);
		} else if (vo.getInpatientStatus() == 2) {
			holder.status_flag.setVisibility(View.VISIBLE);
			holder.status_flag.setImageResource(R.drawable.doubt_flag);
		} else if (vo.getInpatientStatus() == 3) {
			holder.status_flag.setVisibility(View.GONE);
		} else if (vo.getInpatientStatus() == 0) {
			holder.status_flag.setVisibility(View.GONE);
		}

		// A progress of exactly 1 shows 完成 (done), a fractional progress shows the text from
		// getProgressPercent, and 0 shows 未推送 (not pushed).
		if (vo.getInorout() == 1) {
			holder.bed_no.setBackgroundColor(activity.getResources().getColor(R.color.white));
			holder.bed_no.setTextColor(activity.getResources().getColor(R.color.gray_d1));
			if (vo.getProgress() == 1) {
				holder.push_or_reading.setVisibility(View.VISIBLE);
				holder.push_or_reading.setText("完成");
				holder.push_or_reading.setTextColor(activity.getResources().getColor(R.color.blue_text));
			} else if (vo.getProgress() > 0) {
				holder.push_or_reading.setVisibility(View.VISIBLE);
				holder.push_or_reading.setText(vo.getProgressPercent());
			} else if (vo.getProgress() == 0) {
				holder.push_or_reading.setVisibility(View.VISIBLE);
				holder.push_or_reading.setText("未推送");
				holder.push_or_reading.setTextColor(Color.parseColor("#46ed7e"));
			}
		} else if (vo.getInorout() == 2) {
			// Awaiting-discharge rows (inorout 2) get a grey bed label and the 待出院 text.
			holder.bed_no.setBackgroundColor(activity.getResources().getColor(R.color.gray_d1));
			holder.bed_no.setTextColor(activity.getResources().getColor(R.color.white));
			holder.push_or_reading.setText("待出院");
			holder.push_or_reading.setTextColor(activity.getResources().getColor(R.color.gray9));

		}

		holder.name.setText(vo.getName());
		holder.bed_no.setText(vo.getBedName() + "床");

		// In normal mode, tapping the left part opens the patient screen for an occupied bed, and
		// tapping the status opens the leave-time screen with request code 100.
		if (!vo.isInEditMode()) {

			holder.left_part.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!vo.isEmpty()) {
						Bundle bundle = new Bundle();
						bundle.putString("patientName", vo.getName());
						bundle.putString("bedName", vo.getBedName() + "床");
						bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
						TransitionUtil.startActivity(activity, PatientInActivity.class, bundle);
					}

				}
			});

			holder.in_out_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
					TransitionUtil.startActivityForResult(activity, TranslucentLeaveHsptTimeActivity.class, bundle,
							100);
				}
			});
		} else {
			// In edit mode, both tap areas toggle the item's selected flag and redraw, while an
			// empty bed only shows a toast.
			holder.left_part.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (data.get(position).isEmpty()) {
						activity.showToast("空床不能被选择");
					} else {
						if (data.get(position).isSelected())
							data.get(position).setSelected(false);
						else
							data.get(position).setSelected(true);
						notifyDataSetChanged();
					}
				}
			});

			holder.in_out_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (data.get(position).isEmpty()) {
						activity.showToast("空位不能被选择");
					} else {
						if (data.get(position).isSelected())
							data.get(position).setSelected(false);
						else
							data.get(position).setSelected(true);
						notifyDataSetChanged();
					}
				}
			});

		}

		// Applied last, so it wins over the visibility set above. Unlike the card adapter, every
		// occupied row shows the label, including rows still in progress.
		if (vo.isEmpty()) {
			holder.name.setText("空位");
			holder.in_out_status.setVisibility(View.INVISIBLE);
			holder.push_or_reading.setVisibility(View.INVISIBLE);
			holder.arrow.setVisibility(View.INVISIBLE);
		} else {
			holder.in_out_status.setVisibility(View.VISIBLE);
			holder.push_or_reading.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row.
	 */
	class ViewHolder {
		RelativeLayout left_part;
		ImageView status_flag;
		TextView bed_no;
		TextView name;
		TextView push_or_reading;
		TextView in_out_status;
		ImageView arrow;
		Button shadow;
	}
}
