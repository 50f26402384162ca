/*
 * Course list for the right side of the push screen in PushCourseActivity. Each GuidanceClass row
 * shows a title that opens the course detail and a check icon. The check state lives on the items,
 * and toggling it updates the left adapter's badge for the item's department, this list, and the
 * activity's selected total. Each bind also syncs the activity's select-all button and push-button
 * colour from the whole list. Items whose VIP service flag is set cannot be selected and show
 * their message instead. setLeftAdapter must be called before any toggle, because the click
 * handler uses leftAdapter.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.activity.PushCourseActivity;
import com.evnotra.xiachengwj.vo.GuidanceClass;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByDeptAdapterNewTwo extends BaseAdapter {

	private List<GuidanceClass> data = new ArrayList<GuidanceClass>();

	private PushCourseActivity activity;
	/**
	 * Rewritten on every getView, so it holds the department of the most recently bound row;
	 * getDeptId returns it.
	 */
	private long id;
	private CourseResultByDeptAdapterNew leftAdapter;

	public void setLeftAdapter(CourseResultByDeptAdapterNew leftAdapter) {
		this.leftAdapter = leftAdapter;
	}

	public CourseResultByDeptAdapterNewTwo(PushCourseActivity activity,
											List<GuidanceClass> Data) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(Data)) {
			data = Data;
		}
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public GuidanceClass getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GuidanceClass vo = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_department_patient, null);

			holder.tvCourseTitle = (TextView) convertView
					.findViewById(R.id.tv_course_title);
			holder.checkBox = (ImageButton) convertView.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvCourseTitle.setText(vo.getName().trim());
		// Rows with the VIP-invalid flag get the c4 title colour; the rest get c2.
		if (vo.isVipServerInvalidFlag()) {
			holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c4_color));
		} else {
			holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c2_color));
		}

        // Already-pushed rows get the pushed icon and only a toast on tap, so they can never be
        // toggled here.
        if (vo.getIsPushed() == 1){
            holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!vo.isVipServerInvalidFlag()) {
						activity.showToast("该课程已经推送，请勿重复推送！");
					} else {
						activity.showToast(vo.getVipServerInvalidMsg());
					}
				}
			});
        } else {

			// 推送background颜色
			if (vo.getCheck()) {
				holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
			} else {
				holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
			}

			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!vo.isVipServerInvalidFlag()) {
						// The badge count sent left is getCheckIds().size(), which counts only
						// this list's unpushed checked rows. The over-20 warning uses the
						// activity's total across lists.
						checkSubCascadeParent(vo);
						leftAdapter.setRightSumNumber(vo.getDeptId(), getCheckIds().size());
						notifyDataSetChanged();
						activity.setTvSelectSum2(String.valueOf(activity.getCheck2AllIds().size()));
						if(activity.getCheck2AllIds().size() > 20){
							activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
						}
					} else {
						activity.showToast(vo.getVipServerInvalidMsg());
					}
				}
			});
        }

		// Recomputed on every bind from the whole list. Select-all shows checked when every valid
		// row is checked, and invalid rows are ignored.
		if(checkAllBtnTrue()){
			activity.getCheckBtn2().setCheck(true);
		} else {
			activity.getCheckBtn2().setCheck(false);
		}

		// The push button turns main_blue when anything is selected in the activity and
		// modify_text_color otherwise.
		if(activity.getCheck2AllIds().size() > 0) {
			activity.getPushBtn().setBackgroundColor(
					activity.getResources().getColor(R.color.main_blue));
		} else {
			activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
		}

		// When no valid row is checked, this resets the icon to unchecked or pushed, which
		// replaces the icon chosen above.
		if(!checkAllBtnTrue() && checkAllBtnFalse()){
			if ( vo.getIsPushed() == 0) {
				holder.checkBox
						.setImageResource(R.drawable.circle_check_icon1);
			}else if(vo.getIsPushed() == 1){
				holder.checkBox
						.setImageResource(R.drawable.icon_word_pushed_already);
			}
		}
		id = vo.getDeptId();

		holder.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id",String.valueOf(vo.getId()));
				bundle.putString("title",vo.getName());
				// The detail URL is getUrl() + id + "/" + user id, so a base "base/" with id 7 and
				// user 3 gives "base/7/3".
				bundle.putString("webUrl",vo.getUrl() + vo.getId() + "/"+ CommonCacheUtil.getUserId());
				TransitionUtil.startActivity(activity,
						HospitalCourseDetailActivity.class,bundle);
			}
		});
		return convertView;
	}

	// 判断数据中是否存在未选中的课件
	private Boolean checkAllBtnTrue() {
		// Because invalid rows are skipped, a list whose only unchecked rows are invalid counts as
		// all checked.
		for (GuidanceClass vo : data) {
			if (!vo.getCheck() && !vo.isVipServerInvalidFlag()) {
				return false;
			}
		}
		return true;
	}

	// 判断数据中是否存在选中的课件
	private Boolean checkAllBtnFalse() {
		for (GuidanceClass vo : data) {
			// Returns true when no valid row is checked; checked invalid rows do not count.
			if (vo.getCheck() && !vo.isVipServerInvalidFlag()) {
				return false;
			}
		}
		return true;
	}

	class ViewHolder {
		TextView tvCourseTitle;
		ImageButton checkBox;
	}

	private void checkSubCascadeParent(GuidanceClass vo) {
		// Flips only this item's own flag; no other item changes.
		vo.setCheck(!vo.getCheck());
	}

	/**
	 * 拿到数据中选中的课程id
	 *
	 * @return
	 */
	public List<Long> getCheckIds() {
		// Pushed rows are left out even when checked, so checked rows with isPushed 0, 1, 0 give
		// two ids.
		List<Long> checkids = new ArrayList<Long>();
		for (GuidanceClass vo : data) {
			if (vo.getCheck() && vo.getIsPushed() != 1 ) {
				checkids.add(vo.getId());
			}
		}
		return checkids;
	}

	/**
	 * 判断数据中是否存在无选择的课程
	 *
	 * @return
	 */
	public Boolean getAllNoSelection() {
		// True as soon as one row is unpushed and valid; an empty list gives false.
		boolean b = false;
		if (!BaseUtil.isEmpty(data)) {
			for (GuidanceClass vo : data) {
				if (vo.getIsPushed() == 0  &&
						!vo.isVipServerInvalidFlag()) {
					b = true;
					break;
				} else {
					b = false;
				}
			}
			return b;
		} else {
			return b;
		}
	}

	/**
	 * @return the id
	 */
	public long getDeptId() {
		return id;
	}

	/**
	 * 将所有课程设置某种状态
	 *
	 * @param check
	 *            True:全选、False：全部不选择
	 */
	public void checkAllItems(boolean check) {
		// Invalid rows keep their state, and selecting all shows one toast per invalid row. An
		// empty list changes nothing and does not refresh.
		if (!BaseUtil.isEmpty(data)) {
			for (GuidanceClass vo : data) {
				if(!vo.isVipServerInvalidFlag()){
					vo.setCheck(check);
				} else {
					if (check == true) {
						activity.showToast(vo.getVipServerInvalidMsg());
					}
				}
			}

			notifyDataSetChanged();
		}
	}


}
