/*
 * Renders the user's collected training courses with cover, publisher, view and usage counts and a
 * free badge. Each row switches between browse mode and edit mode. While the fragment reports edit
 * mode, each entry bound is put into edit mode, and tapping it toggles its checked flag; otherwise
 * tapping opens TrainCourseBuyActivity. changeAllEditStatus and changeAllCheckStatus set those
 * flags across the whole list, and getDeleteMsgId collects the ids of checked entries. Binding any
 * unchecked row in edit mode resets the activity's select-all button to its unchecked look.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.MyCollectionActivity;
import com.evnotra.xiachengwj.personal_center.fragment.MyCollectBaseFragment;
import com.google.common.base.Joiner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏--培训课程库adapter
 */
public class TrainCourseLibraryAdapter extends BaseAdapter {
	
	private MyCollectionActivity activity;
	/**
	 * Queried on every bind for the list-wide edit state.
	 */
	private MyCollectBaseFragment fragment;
	private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();
	private DisplayImageOptions options;

	public TrainCourseLibraryAdapter(MyCollectionActivity activity, MyCollectBaseFragment fragment, List<PublicCourseSerarchRespDTO> data) {
		this.activity = activity;
		this.data = data;
		this.fragment = fragment;
		// These options apply only to publisher avatars: the same placeholder covers loading, an
		// empty URI and failure, and images are cached on disk but not in memory. The cover image
		// uses the loader's default options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_people)
				.showImageForEmptyUri(R.drawable.icon_people)
				.showImageOnFail(R.drawable.icon_people)
				.cacheInMemory(false)
			    .cacheOnDisk(true)
			    .considerExifParams(true)
			    .build();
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
	public View getView(final int i, View view, final ViewGroup parent) {
		ViewHolder holder;
		final  PublicCourseSerarchRespDTO vo = data.get(i);
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_collect_train_course, null);
			holder.rlCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
			holder.ivCourse = (ImageView) view.findViewById(R.id.iv_course);
			holder.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
			holder.tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
			holder.tvSeeSum = (TextView) view.findViewById(R.id.tv_see_sum);
			holder.ivPublisherIcon = (RoundImageView) view.findViewById(R.id.iv_publisher_icon);
			holder.ivFreeFlag = (ImageView) view.findViewById(R.id.iv_free_flag);
			holder.ivCollectCheckbox = (ImageView) view.findViewById(R.id.iv_collect_checkbox);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvCourseName.setText(vo.getName());
		// Upload type picks the publisher source: 1 the creator, 2 the hospital, 3 the training
		// expert. Any other value leaves a recycled row's previous publisher name and avatar in
		// place.
		if(vo.getUploadType() == 1) {
			holder.tvPublisherName.setText(vo.getCreateName());
			ImageLoader.getInstance().displayImage(vo.getCreateAvatarFileId(), holder.ivPublisherIcon, options);
		}else if(vo.getUploadType() == 2){
			holder.tvPublisherName.setText(vo.getHospitalName());
			ImageLoader.getInstance().displayImage(vo.getHospitalAvatarFileId(), holder.ivPublisherIcon, options);
		}else if(vo.getUploadType() == 3){
			holder.tvPublisherName.setText(vo.getNurseTrainExpertName());
			ImageLoader.getInstance().displayImage(vo.getNurseTrainExpertAvatarFileId(), holder.ivPublisherIcon, options);
		}
		// Example: read count 120 and use count 3 give "浏览量120     3家医院已使用".
		holder.tvSeeSum.setText("浏览量"+vo.getNurseReadNum()+"     "+vo.getCourseUseNum()+"家医院已使用");
		// The badge hides only when the normal price is above zero; zero or a negative price shows
		// it.
		if(vo.getPriceNormal() > 0) {
			holder.ivFreeFlag.setVisibility(View.GONE);
		}else{
			holder.ivFreeFlag.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.ivCourse);
		
		// 列表处于编辑状态时，每一项都进入编辑状态
		if(fragment.isInEdit()) {
			// The edit flag is set as entries are bound, so rows enter edit mode as they are
			// displayed rather than all at once.
			vo.setInEdit(true);
			notifyDataSetChanged();
		}
		if(vo.isInEdit()){
			holder.ivCollectCheckbox.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind because a recycled row may have carried the
			// browse-mode listener.
			holder.rlCourse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the flag; the refresh redraws the checkbox icon.
					if(vo.isChecked()){
						vo.setChecked(false);
					}else{
						vo.setChecked(true);
					}
					notifyDataSetChanged();
				}
			});

			// Checked rows show circle_check_icon2 and unchecked rows show circle_check_icon1.
			if(vo.isChecked()){
				holder.ivCollectCheckbox.setBackgroundResource(R.drawable.circle_check_icon2);
			}else {
				holder.ivCollectCheckbox.setBackgroundResource(R.drawable.circle_check_icon1);
				// The icon needs explicit bounds (its minimum size) before it is set as the
				// button's left drawable.
				Drawable left = activity.getResources().getDrawable(R.drawable.circle_check_icon1);
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
				// Any single unchecked row is enough to reset the select-all button to unchecked
				// with the text "  全选".
				activity.getBtnCheck().setCompoundDrawablesWithIntrinsicBounds(left,null,null,null);
				activity.getBtnCheck().setText("  全选");
			}
		}else {
			holder.ivCollectCheckbox.setVisibility(View.GONE);
			holder.rlCourse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putLong("courseId", vo.getClassId());
					// Expert uploads (type 3) open as class type 5 without a version; all others
					// open as class type 4 with the version id.
					if(vo.getUploadType() == 3){
						bundle.putInt("classType", 5);
					}else{
						bundle.putInt("classType", 4);
						bundle.putLong("courseVersion",vo.getClassVersionId());
					}

					TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
				}
			});
		}
		return view;
	}

	class ViewHolder{
		RelativeLayout rlCourse;
		ImageView ivCourse;
		TextView tvCourseName;
		TextView tvPublisherName;
		TextView tvSeeSum;
		RoundImageView ivPublisherIcon;
		ImageView ivFreeFlag;
		ImageView ivCollectCheckbox;
	}

	/**
	 * Turning edit mode off also clears every checked flag, so no stale selection survives into
	 * the next edit session.
	 */
	public void changeAllEditStatus(boolean inEdit) {
		// An empty list skips the loop, but the adapter still refreshes.
		if(!BaseUtil.isEmpty(data)){
			for (int i = 0; i < data.size(); i++) {
				data.get(i).setInEdit(inEdit);
				if(!inEdit){
					changeAllCheckStatus(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void changeAllCheckStatus(boolean checked){
		if(!BaseUtil.isEmpty(data)){
			for (int i = 0; i < data.size(); i++) {
				data.get(i).setChecked(checked);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Example: checked entries with ids 5 and 9 give "5,9"; with none checked the result is an
	 * empty string.
	 */
	public String getDeleteMsgId() {
		StringBuilder deleteMsgIds = new StringBuilder();
		List<Long> idList = new ArrayList<>();
		for (PublicCourseSerarchRespDTO vo : data) {
			if(vo.isChecked()){
				idList.add(vo.getId());
			}
		}
		// Guava's Joiner throws if any collected id is null, since no null handling is configured.
		return Joiner.on(",").appendTo(deleteMsgIds,idList).toString();
	}
}
