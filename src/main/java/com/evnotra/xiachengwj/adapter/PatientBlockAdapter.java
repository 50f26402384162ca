/*
 * Shows patient cards, one per PatientInhospitalInfoVO, from the caller's list, which the adapter
 * keeps by reference and changes in place. getView fills a recycled row through a ViewHolder, then
 * sets click listeners that depend on the item's edit-mode flag. Outside edit mode a tap opens the
 * patient screen or the leave-time screen; in edit mode a tap toggles the item's selected flag and
 * redraws. setEditMode flips that flag on every item, and getSelectedPatients then reads back the
 * items the user picked.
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
import android.widget.LinearLayout;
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

public class PatientBlockAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * Starts empty so getCount works when the constructor gets null; otherwise it is replaced by
	 * the caller's own list, which getData hands back as is.
	 */
	private List<PatientInhospitalInfoVO> data = new ArrayList<PatientInhospitalInfoVO>();

	public PatientBlockAdapter(BaseActivity activity, List<PatientInhospitalInfoVO> data) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final PatientInhospitalInfoVO vo = data.get(position);
		// A row is inflated only when no recycled view is passed in; the holder stored as the
		// view's tag saves repeating findViewById on each later bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_block_patient, null);
			holder = new ViewHolder();
			holder.header = (RelativeLayout) convertView.findViewById(R.id.header);
			holder.up_layout = (LinearLayout) convertView.findViewById(R.id.up_layout);
			holder.new_flag = (ImageView) convertView.findViewById(R.id.new_flag);
			holder.doubt_flag = (ImageView) convertView.findViewById(R.id.doubt_flag);
			holder.bed_no = (TextView) convertView.findViewById(R.id.bed_no);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unpush_status = (TextView) convertView.findViewById(R.id.unpush_status);
			holder.finish_status = (TextView) convertView.findViewById(R.id.finish_status);
			holder.in_out_status = (TextView) convertView.findViewById(R.id.in_out_status);
			holder.progress_layout = (LinearLayout) convertView.findViewById(R.id.progress_layout);
			holder.blue_progress = convertView.findViewById(R.id.blue_progress);
			holder.white_progress = convertView.findViewById(R.id.white_progress);
			holder.shadow = (Button) convertView.findViewById(R.id.shadow);
			holder.right_arrow = (ImageView) convertView.findViewById(R.id.right_arrow);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every visibility, text and listener below is set again on each bind, because a recycled
		// row still carries the state of the item it showed before. The overlay marks a selected
		// card.
		if (vo.isSelected())
			holder.shadow.setVisibility(View.VISIBLE);
		else
			holder.shadow.setVisibility(View.GONE);

		// Tapping the overlay clears the selection of the item at the captured position and
		// redraws, which hides the overlay again.
		holder.shadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.get(position).setSelected(false);
				notifyDataSetChanged();
			}
		});

		// Status 1 shows the new marker, 2 the doubt marker, and 0 and 3 hide both.
		if (vo.getInpatientStatus() == 1) {
			holder.new_flag.setVisibility(View.VISIBLE);
			holder.doubt_flag.setVisibility(View.GONE);
		} else if (vo.getInpatientStatus() == 2) {
			holder.new_flag.setVisibility(View.GONE);
			holder.doubt_flag.setVisibility(View.VISIBLE);
		} else if (vo.getInpatientStatus() == 3) {
			holder.new_flag.setVisibility(View.GONE);
			holder.doubt_flag.setVisibility(View.GONE);
		} else if (vo.getInpatientStatus() == 0) {
			holder.new_flag.setVisibility(View.GONE);
			holder.doubt_flag.setVisibility(View.GONE);
		}

		// Inorout 1 gives a white header. A progress of exactly 1 labels the card 完成 (done), a
		// fractional progress hides the label, and 0 labels it 未推送 (not pushed). The block at the
		// end decides the label's final visibility.
		if (vo.getInorout() == 1) {
			holder.header.setBackgroundColor(activity.getResources().getColor(R.color.white));
			holder.bed_no.setTextColor(activity.getResources().getColor(R.color.gray_d1));
			if (vo.getProgress() == 1) {
				holder.unpush_status.setVisibility(View.VISIBLE);

				holder.unpush_status.setText("完成");
				holder.unpush_status.setTextColor(activity.getResources().getColor(R.color.blue_text));
			} else if (vo.getProgress() > 0) {
				holder.unpush_status.setVisibility(View.INVISIBLE);
			} else if (vo.getProgress() == 0) {
				holder.unpush_status.setVisibility(View.VISIBLE);
				holder.unpush_status.setText("未推送");
				holder.unpush_status.setTextColor(Color.parseColor("#46ed7e"));
			}
		} else if (vo.getInorout() == 2) {
			// Inorout 2 greys the header and sets the label to 待出院 (awaiting discharge); its
			// visibility is left to the block at the end.
			holder.header.setBackgroundColor(activity.getResources().getColor(R.color.gray_d1));
			holder.bed_no.setTextColor(activity.getResources().getColor(R.color.white));
			holder.unpush_status.setText("待出院");
			holder.unpush_status.setTextColor(activity.getResources().getColor(R.color.gray9));

		}

		// A progress of 0.25 gives the blue bar weight 0.75 and the white bar 0.25, so white fills
		// a quarter of the row. Zero or negative progress hides the bar but keeps its space, since
		// it is INVISIBLE rather than GONE.
		if (vo.getProgress() > 0) {
			holder.progress_layout.setVisibility(View.VISIBLE);

			// The two bars share the row by weight: blue for the remaining part, white for the done part
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params1.weight = 1 - vo.getProgress();
			holder.blue_progress.setLayoutParams(params1);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params2.weight = vo.getProgress();
			holder.white_progress.setLayoutParams(params2);
		} else {
			holder.progress_layout.setVisibility(View.INVISIBLE);
		}

		holder.name.setText(vo.getName());
		// The bed label gets the 床 (bed) suffix, and the same string is passed in the bundle
		// below.
		holder.bed_no.setText(vo.getBedName() + "床");

		// Listeners are replaced on every bind, so a row follows the mode of the item it now
		// shows.
		if (!vo.isInEditMode()) {

			holder.up_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In normal mode a tap on an empty bed does nothing; otherwise the patient
					// screen opens with the name, bed label and in-hospital id.
					if (!vo.isEmpty()) {
						Bundle bundle = new Bundle();
						bundle.putString("patientName", vo.getName());
						bundle.putString("bedName", vo.getBedName()+"床");
						bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
						TransitionUtil.startActivity(activity, PatientInActivity.class, bundle);
					}
				}
			});

			holder.in_out_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Opens the leave-time screen for this stay with request code 100. The end
					// block hides this view for empty beds.
					Bundle bundle = new Bundle();
					bundle.putLong("patientInhospitalId", vo.getPatientInhospitalId());
					TransitionUtil.startActivityForResult(activity, TranslucentLeaveHsptTimeActivity.class, bundle, 100);
				}
			});
		} else {
			holder.up_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In edit mode a tap toggles the selected flag and redraws; for an empty bed
					// it only shows a toast saying an empty bed cannot be selected.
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

			// This does the same toggle as the card body, so either tap area selects the card.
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

		// Runs last, so it overrides the label visibility set above. Empty beds show 空位 (empty
		// slot) and hide the status, label and arrow. For an occupied bed the label is hidden only
		// for an inorout 1 card with fractional progress (for example 0.5) and is shown otherwise,
		// including on every inorout 2 card.
		if (vo.isEmpty()) {
			holder.name.setText("空位");
			holder.in_out_status.setVisibility(View.INVISIBLE);
			holder.unpush_status.setVisibility(View.INVISIBLE);
			holder.right_arrow.setVisibility(View.INVISIBLE);
		} else {
			holder.in_out_status.setVisibility(View.VISIBLE);
			if (vo.getInorout() == 1 && vo.getProgress() > 0 && vo.getProgress() != 1)
				holder.unpush_status.setVisibility(View.INVISIBLE);
			else
				holder.unpush_status.setVisibility(View.VISIBLE);
			holder.right_arrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row; it is reused through the row's tag.
	 */
	class ViewHolder {
		RelativeLayout header;
		LinearLayout up_layout;
		ImageView new_flag;
		ImageView doubt_flag;
		TextView bed_no;
		TextView name;
		TextView unpush_status;
		TextView finish_status;
		TextView in_out_status;
		LinearLayout progress_layout;
		View blue_progress;
		View white_progress;
		ImageView right_arrow;
		Button shadow;
	}

	/**
	 * Puts every item into or out of edit mode; leaving edit mode also clears every selection, so
	 * no old choice carries into the next edit session. When BaseUtil.isEmpty reports the list
	 * empty, nothing changes and no redraw is requested.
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
	 * Builds a new list, in adapter order, of the items whose selected flag is set; it is empty
	 * when nothing is selected.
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
	
	private void setSelected(int position, boolean flag) {
		data.get(position).setSelected(flag);
	}

	/**
	 * Returns the live backing list, so changes the caller makes show after notifyDataSetChanged.
	 */
	public List<PatientInhospitalInfoVO> getData() {
		return data;
	}
}
