/*
 * Binds one menu grid cell with its icon and name, plus a tap that opens a screen chosen by the
 * category id. Ids "3-1" and "3-2" start EducationToShareActivity and StandardClassActivity
 * through TransitionUtil. Every other id is routed by ARouter path to the explore training screen,
 * along with the category's key and title.
 */
package com.evnotra.xiachengwj.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.train.standard.StandardClassActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.EducationToShareActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ClassifyRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuItemHolder {

	private BaseActivity activity;

	private final DisplayImageOptions options;

	public MenuItemHolder(BaseActivity activity, View convertView) {
		this.activity = activity;
		// Icons are cached in memory and not on disk, and no placeholder images are set.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(false)
				.considerExifParams(true).build();

		if(null != convertView) {
			rlMenuItem = (RelativeLayout) convertView.findViewById(R.id.rl_menu_item);
			ivMenuIten = (ImageView) convertView.findViewById(R.id.iv_menu_iten);
			tvMenuItemName = (TextView) convertView.findViewById(R.id.tv_menu_item_name);
		}
	}

	public void refreshUI(final ClassifyRespDTO classifyRespDTO){
		ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX+classifyRespDTO.getImg(), ivMenuIten, options);
		tvMenuItemName.setText(classifyRespDTO.getName());

		rlMenuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getId() must be non-null, since equals is called on it. Only the title is passed
				// to this screen, without the key.
				if(classifyRespDTO.getId().equals("3-1")){	//分享课堂
					Bundle bundle = new Bundle();
					bundle.putString("title",classifyRespDTO.getName());
					TransitionUtil.startActivity(activity, EducationToShareActivity.class, bundle);
				}else if(classifyRespDTO.getId().equals("3-2")){	//标准课堂
					Bundle bundle = new Bundle();
					bundle.putString("key", classifyRespDTO.getKey());
					bundle.putString("title",classifyRespDTO.getName());
					TransitionUtil.startActivity(activity, StandardClassActivity.class, bundle);
				}else{	//其他课堂
					Bundle bundle = new Bundle();
					bundle.putString("key", classifyRespDTO.getKey());
					bundle.putString("title",classifyRespDTO.getName());
					// The target is found by its registered route path, so this string must match
					// that registration exactly; navigation(activity) starts it from this
					// activity.
					ARouter.getInstance().build("/train/activity/ExploreTrainActivity")
							.with(bundle)
							.navigation(activity);
				}
			}
		});
	}

	private RelativeLayout rlMenuItem;
	private ImageView ivMenuIten;
	private TextView tvMenuItemName;
}
