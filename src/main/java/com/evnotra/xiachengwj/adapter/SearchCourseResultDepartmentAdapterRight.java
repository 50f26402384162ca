/*
 * Drives the right-hand course list of the department pane, where each row has a title and an
 * image-button checkbox that works per search mode. A checkbox click flips the item's check flag,
 * sends the list's checked count to the paired left adapter under the item's long department id,
 * redraws, and updates selection total 3 or 4 on the activity. Each render recolours the action
 * button from getCheckAll3Ids and syncs the select-all button. A row click opens the course detail
 * screen. setLeftAdapter must precede any checkbox click.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.activity.SearchCourseActivity;
import com.evnotra.xiachengwj.activity.SearchCourseActivity.SearchCourseMode;
import com.evnotra.xiachengwj.vo.GuidanceClass;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseResultDepartmentAdapterRight extends BaseAdapter {
	private List<GuidanceClass> data = new ArrayList<GuidanceClass>();
	private SearchCourseActivity activity;
	/** 搜索模式 */
	private SearchCourseMode mode;
	/**科室ID*/
	private long deptId;
	
	/**
	 * Set through setLeftAdapter; receives the checked count keyed by department id.
	 */
	private SearchCourseResultDepartmentAdapterLeft leftAdapter;

	/**
	 * 构造函数
	 * @param activity
	 * @param data
	 * @param mode
	 */
	public SearchCourseResultDepartmentAdapterRight(SearchCourseActivity activity,
			List<GuidanceClass> data, SearchCourseMode mode) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(data)) {
			// The mode is stored only with a non-empty list; an empty list yields zero rows, so
			// the mode is never read.
			this.data = data;
			this.mode = mode;
		}
	}
	
	/**
	 * 设置leftAdapter
	 * @param leftAdapter
	 */
	public void setLeftAdapter(SearchCourseResultDepartmentAdapterLeft leftAdapter) {
		this.leftAdapter = leftAdapter;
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
		// 声明一个绑定对象
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_department_patient, null);

			holder.tvCourseTitle = (TextView) convertView.findViewById(R.id.tv_course_title);
			holder.checkBox = (ImageButton) convertView.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCourseTitle.setText(vo.getName());
		
		// ADD_COURSE works from isAdded and selection total 3; any other mode, null included,
		// works from isPushed and total 4.
		if (SearchCourseMode.ADD_COURSE.equals(mode)) {
			// 加入课程 ，判断是否添加
			if (vo.getIsAdded() == 1) {
				// Added items get the done icon and a toast-only listener, so clicking them never
				// toggles the flag.
				holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
				holder.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showToast("\u8be5\u8bfe\u7a0b\u5df2\u6dfb\u52a0\uff0c\u8bf7\u52ff\u91cd\u590d\u6dfb\u52a0\uff01");
					}
				});
			} else if (vo.getIsAdded() == 0) {
				// 课程未添加，判断之前是否已选择
				if (vo.getCheck()) {
					holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
				} else {
					holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
				}
				// The listener is replaced on every render because recycled views may carry
				// another item's listener.
				holder.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						vo.setCheck(!vo.getCheck());
						// Sends the number of checked items across this whole list; two checked
						// rows set the left row for this department id to 2.
						leftAdapter.setRightSumNumber(vo.getDeptId(), getCheckIds().size());
						//重新加载右侧的数据
						notifyDataSetChanged();
						activity.setTvSelectSum3(String.valueOf(activity.getCheckAll3Ids().size()));
					}
				});
			}
		} else {
			// 推送课程,判断是否已推送
			if (vo.getIsPushed() == 1) {
				holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
				holder.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showToast("\u8be5\u8bfe\u7a0b\u5df2\u7ecf\u63a8\u9001\uff0c\u8bf7\u52ff\u91cd\u590d\u63a8\u9001\uff01");
					}
				});
			} else if (vo.getIsPushed() == 0) {
				// 判断之前是否已选择
				if (vo.getCheck()) {
					holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
				} else {
					holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
				}
				holder.checkBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						vo.setCheck(!vo.getCheck());
						leftAdapter.setRightSumNumber(vo.getDeptId(), getCheckIds().size());
						//重新加载右侧的数据
						notifyDataSetChanged();
						// Total 4 is updated before the check, so the toast first appears when the
						// count reaches 21.
						activity.setTvSelectSum4(String.valueOf(activity.getCheckAll4Ids().size()));
						//如果推送超过20篇，给出提示
						if (activity.getCheckAll4Ids().size() > 20) {
							activity.showToast("\u5355\u6b21\u63a8\u9001\u5efa\u8bae20\u7bc7\u4ee5\u5185\uff0c\u8d85\u8fc750\u7bc7\u5c06\u9650\u5236\u63a8\u9001");
						}
					}
				});
			}
		}
		//设置头部右侧按钮的背景颜色
		if (activity.getCheckAll3Ids().size() > 0) {
			// The colour follows getCheckAll3Ids in both modes: main blue while it is non-empty,
			// muted otherwise.
			activity.getActionBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
		} else {
			activity.getActionBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
		}
		
		//点击跳转到课程详情
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(vo.getId()));
				bundle.putString("title", vo.getName());
				// The URL is formed as url + id + "/" + user id; url "base/", id 7 and user "u1"
				// give "base/7/u1".
				bundle.putString("webUrl", vo.getUrl() + vo.getId() + "/" + CommonCacheUtil.getUserId());
				TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);

			}
		});
		
		//全部未选中时重置checkBox图标
		if (!checkAllBtnTrue() && checkAllBtnFalse()) {
			// Runs only when the list is non-empty and no item is checked, since an empty list
			// makes both helpers true and the outer test false.
			if (SearchCourseMode.ADD_COURSE.equals(mode)) { //添加课程
				if (vo.getIsAdded() == 0) { //没有添加课程
					holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
				} else if (vo.getIsAdded() == 1) { //添加课程
					holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
				}
			} else { //推送
				if (vo.getIsPushed() == 0) { //没有推送
					holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
				} else if (vo.getIsPushed() == 1) {
					holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
				}
			}
		}
		
		// 根据是否全部选中设置全选按钮
		activity.getCheckBtn().setCheck(checkAllBtnTrue());
		// Ends up as the department id of the last row rendered, which getDeptId returns.
		deptId = vo.getDeptId();
		return convertView;
	}
	
	/**
	 * 判断checkBox是否全部选中
	 * @return
	 */
	private Boolean checkAllBtnTrue() {
		// Stops at the first unchecked item; an empty list yields true.
		for (GuidanceClass vo : data) {
			if (!vo.getCheck()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断checkBox是否全部未选中
	 * @return
	 */
	public Boolean checkAllBtnFalse() {
		for (GuidanceClass vo : data) {
			if (vo.getCheck()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取选中的ID CheckList
	 * @return
	 */
	public List<Long> getCheckIds() {
		List<Long> checkids = new ArrayList<>();
		for (GuidanceClass vo : data) {
			if (vo.getCheck()) {
				checkids.add(vo.getId());
			}
		}
		return checkids;
	}
	
	/**
	 * 获取选中的ID CheckList(不带已发送的ID)
	 * @return
	 */
	public List<Long> getCheckIdsSort() {
		List<Long> checkids = new ArrayList<>();
		for (GuidanceClass vo : data) {
			// Excludes checked items already pushed (isPushed 1); getCheckIds includes them.
			if (vo.getCheck() && vo.getIsPushed() != 1) {
				checkids.add(vo.getId());
			}
		}
		return checkids;
	}

	class ViewHolder {
		TextView tvCourseTitle;
		ImageButton checkBox;
	}
	
	public long getDeptId() {
		return deptId;
	}

	/**
	 * 全选
	 * @param check
	 */
	public void checkAllItems(boolean check) {
		// An empty list is left untouched with no redraw; otherwise every flag is set and the
		// redraw re-syncs the select-all button.
		if(!BaseUtil.isEmpty(data)){
			for(GuidanceClass vo:data){
				vo.setCheck(check);
			}
			notifyDataSetChanged();
		}
	}
}
