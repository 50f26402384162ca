/*
 * Renders system and hospital push messages as rows of item_msg_system, kept newest first by
 * creation time; sorting runs in the constructor and again on every notifyDataSetChanged. Each
 * bind picks the content text, type label, image and background from the message. For clickable
 * messages it attaches a handler that routes by message type to a screen, a web page, or a server
 * fetch of the message detail before opening it. Edit mode lives in per-message flags that
 * changeAllEditStatus, changeAllCheckStatus and changeAllClickStatus set on every message before
 * refreshing. getDeleteMsgId and getReadMsgId turn checked or unread ids into comma-separated
 * strings.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.Hospital;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.train.expert.QuestionsAndAnswersListActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.MsgDetailActivity;
import com.evnotra.xiachengwj.personal_center.activity.CourseReviewActivity;
import com.evnotra.xiachengwj.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageJoinTheHospitalActivity;
import com.evnotra.xiachengwj.personal_center.activity.StaffAuditDetailActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.evnotra.xiachengwj.vo.StaffAuditDetailVO;
import com.evnotra.xiachengwj.vo.enums.BusinessPushMessageType;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Ordering;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageSystemInHospitalAdapter
		extends BaseAdapter {
	
	/**
	 * Requested with the message id when a message of an unrouted type has no url.
	 */
	private String GET_MSG_DETAIL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/find/byId";//查看消息详情
	private String UPDATE_MSG_READ_STATUS = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/updateReadStatus";//更新消息读取状态

	private BaseActivity activity;

	/**
	 * Holds the caller's list by reference, so sort reorders that list in place; a null
	 * constructor argument leaves this empty list.
	 */
	private List<BusinessReceivePushMessage> data = new ArrayList<BusinessReceivePushMessage>();

	/**
	 * Holds the background of the type label bound most recently; each bind recolors it.
	 */
	private GradientDrawable gdTvMsgType;
	
	private float downX;
	private float downY;
	
	/**
	 * Image size in pixels: screen width minus 48dp, with height at a 540:300 ratio; e.g. a 1080
	 * px screen at density 3 gives 1080-144=936 wide and 936*300/540=520 high.
	 */
	private int itemWidth;
	private int itemHeight;

	public MessageSystemInHospitalAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
		super();

		this.activity = activity;
		
		itemWidth = BaseUtil.getScreenWidth(activity)-BaseUtil.dip2px(activity, 48);
		itemHeight = itemWidth*300/540;
		
		if(data!=null){
			LogUtils.e("未排序");
			LogUtils.e(data);
			this.data = data;
			sort();
			LogUtils.e("已排序");
			LogUtils.e(data);
		}

	}
	
	/**
	 * Sorts in place with a stable sort, so messages with equal creation times keep their current
	 * order; every message needs a non-null creation time.
	 */
	private void sort(){

		Ordering<BusinessReceivePushMessage> mixedOrdering = Ordering.from(new OrderByTime());; // 时间
		
		// 对列表进行排序
		Collections.sort(data, mixedOrdering);
	}
	
	@Override
	public void notifyDataSetChanged() {
		sort();

		super.notifyDataSetChanged();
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
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BusinessReceivePushMessage vo = data.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_system, null);

			holder.ll_msg_block = (LinearLayout) convertView.findViewById(R.id.ll_msg_block);
			holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			
			holder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
			holder.tv_msg_type = (TextView) convertView.findViewById(R.id.tv_msg_type);
			holder.tv_upload_name = (TextView) convertView.findViewById(R.id.tv_upload_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_img = (ImageView)convertView.findViewById(R.id.iv_img);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_msg_no_read = (ImageView) convertView.findViewById(R.id.iv_msg_no_read);

			holder.iv_msg_checkbox = (ImageView) convertView.findViewById(R.id.iv_msg_checkbox);//复选框
			holder.tv_msg_read = (TextView) convertView.findViewById(R.id.tv_msg_read);//消息全部已读
			holder.tv_msg_no_read = (TextView) convertView.findViewById(R.id.tv_msg_no_read);//标为未读
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_title.setText(vo.getTitle());
		if(!vo.containsRegex()){//没有替换标志位 ，则将全文显示为2行
			holder.tv_content.setLines(2);
		}
		
		if(BusinessPushMessageType.AUDIT_MESSAGE.toString().equals(vo.getType())){//处理加入医院消息
			// The content is parsed as JSON into an audit detail; the hospital name is used for
			// states 1 and 2, the user name for 0 and 3, and any other state shows an error
			// sentence.
			StaffAuditDetailVO detailVO = JSON.parseObject(vo.getContent(), StaffAuditDetailVO.class);

			if(detailVO.getAuditState()==1){//已同意
				holder.tv_content.setText(detailVO.getHospitalName()+"同意了您的加入医院申请！");
			}else if(detailVO.getAuditState()==2){//拒绝
				holder.tv_content.setText(detailVO.getHospitalName()+"拒绝了您的加入医院申请！");
			}else if(detailVO.getAuditState()==3){//失效
				holder.tv_content.setText("已失效  "+detailVO.getUserName()+"申请加入医院！");
			}else if(detailVO.getAuditState()==0){//未审核
				holder.tv_content.setText(detailVO.getUserName()+"申请加入医院！");
			}else{
				holder.tv_content.setText("申请状态有误！");
			}
		}else{
			// All other types show the formatted content.
			holder.tv_content.setText(vo.getFormatContent());
		}
		
		holder.tv_msg_type.setText(vo.getTypeName());

		// The type label's background must be a GradientDrawable or the cast throws; every type
		// gets the same main_blue fill.
		gdTvMsgType = (GradientDrawable)holder.tv_msg_type.getBackground();
		gdTvMsgType.setColor(activity.getResources().getColor(R.color.main_blue));
		
		if(BusinessPushMessageType.CLASS_CHECK.toString().equals(vo.getType())){//课堂点评
			holder.tv_upload_name.setVisibility(View.VISIBLE);
			holder.tv_upload_name.setText(vo.getMsgFromName());
		}else{
			holder.tv_upload_name.setVisibility(View.GONE);
		}
		
		// Clickable messages get the clickable background, show the bottom bar and route by type
		// when tapped.
		if(vo.isClickable()){
			holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_clickable));
			holder.ll_msg_block.setClickable(true);
			holder.ll_bottom.setVisibility(View.VISIBLE);
			holder.ll_msg_block.setOnClickListener(new View.OnClickListener() {//所有可以点击的消息区域

                @Override
                public void onClick(View v) {
                    //消息不属于当前医院时，提示消息来源医院
                    if (vo.getSystemMsgFlag() == 0 && !String.valueOf(vo.getHospitalId()).equals(CommonCacheUtil.getHospitalId())) {
                        // Runs only for non-system messages (flag 0) whose hospital id differs
                        // from the cached current one; when no hospital of the user matches, no
                        // toast is shown, and routing below runs either way.
                        List<Hospital> list = CommonCacheUtil.getUserInfo().getHospitalsList();//遍历用户所属医院
                        for (Hospital h : list) {
                            if (h.getId() == vo.getHospitalId()) {//消息来源医院
                                activity.showToastLong("此消息来自" + h.getName());
                                break;
                            }
                        }
                    }

                    //跳转到具体模块
                    if (BusinessPushMessageType.CLASS_CHECK.toString().equals(vo.getType())) {//课堂点评
                        // Passes the resource id as a long together with the row position, the
                        // uploader name and the upload time.
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", vo.getResource());
                        bundle.putInt("position", position);

                        bundle.putString("uploadName", vo.getMsgFromName());
                        bundle.putString("createTime", DateUtil.formatDate(DateUtil.DEFAULT_PATTERN, vo.getUploadTime()));

                        TransitionUtil.startActivity(activity, CourseReviewActivity.class, bundle);
                    } else if (BusinessPushMessageType.EXPERT_ANSWER.toString().equals(vo.getType())) {//专家回答(问答记录)
                        Bundle bundle = new Bundle();

                        // For expert answers the resource id is passed as a string with type 0.
                        bundle.putString("id", String.valueOf(vo.getResource()));
                        bundle.putInt("type", 0);

                        TransitionUtil.startActivity(activity, QuestionsAndAnswersListActivity.class, bundle);
                    } else if (BusinessPushMessageType.EXPERT_COURSE.toString().equals(vo.getType())) {//专家课程(购买)
                        Bundle bundle = new Bundle();

                        bundle.putLong("courseId", vo.getResource());
                        TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
                    } else if (BusinessPushMessageType.AUDIT_MESSAGE.toString().equals(vo.getType())) {//加入医院消息
                        // The content is parsed again so the audit screen receives the full detail
                        // object, with isAdmin false and the message's own id.
                        StaffAuditDetailVO detailVO = JSON.parseObject(vo.getContent(), StaffAuditDetailVO.class);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAdmin", false);
                        bundle.putLong("id", vo.getId());
                        bundle.putSerializable("detailVO", detailVO);

                        bundle.putString("date", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getUpdateTime()));

                        TransitionUtil.startActivity(activity, StaffAuditDetailActivity.class, bundle);
                    } else if (BusinessPushMessageType.ADMISSION_TO_HOSPITAL.toString().equals(vo.getType())) {//加入医院信息通知
                        Bundle bundle = new Bundle();
                        bundle.putString("createTime", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getUploadTime()));
                        bundle.putString("uploadName", vo.getMsgFromName());
                        bundle.putString("content", vo.getContent());
                        bundle.putString("title", vo.getTitle());

                        TransitionUtil.startActivity(activity, MessageJoinTheHospitalActivity.class, bundle);
                    } else if (BusinessPushMessageType.SATISFACTION.toString().equals(vo.getType())) {//满意度调查
                        TransitionUtil.startActivity(activity, HospitalSatisfactionActivity.class);
                    } else if (BusinessPushMessageType.OPEN_URL.toString().equals(vo.getType())) {//跳转至网页

                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", vo.getContent());

                        TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                    } else {//跳转到webView这种没有规定的页面
                        // Types not listed above fetch the message detail from the server when the
                        // url is blank; the loading dialog is shown first and both callbacks
                        // dismiss it, and a failed request or an unsuccessful result only shows a
                        // toast.
                        if (StringUtils.isEmptyTrim(vo.getUrl())) {//没有链接地址的跳转到详情页
                            activity.showLoading2("");
                            Map<String, String> params = ImmutableMap.of(
                                    "id", String.valueOf(vo.getId())
                            );
                            HttpUtil.sendGetRequest(activity, GET_MSG_DETAIL, params, false, new HttpStringCallback<String>() {

                                @Override
                                public void onFailed(HttpException exception, String msg) {
                                    activity.dismissProgressDialog();
                                    activity.showToast("数据获取错误，无法打开");
                                }

                                @Override
                                public void onSucceed(BaseResult result) {
                                    activity.dismissProgressDialog();
                                    if (result.isSuccess()) {
                                        // On success the detail screen gets the decorated content
                                        // and this row's position.
                                        BusinessReceivePushMessage detailVO = result.toObject(BusinessReceivePushMessage.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", detailVO.getTitle());
                                        bundle.putString("content", detailVO.getDecorateContent());
                                        bundle.putInt("position", position);

                                        TransitionUtil.startActivity(activity, MsgDetailActivity.class, bundle);
                                    } else {
                                        activity.showToast("数据获取错误，无法打开");
                                    }
                                }
                            });
                        } else {//跳转至网页

                            Bundle bundle = new Bundle();

                            // A blank title is replaced by a fixed default title before the url is
                            // opened in the web view.
                            if (StringUtils.isEmptyTrim(vo.getTitle())) {
                                bundle.putString("title", "锦旗消息通知");
                            } else {
                                bundle.putString("title", vo.getTitle());
                            }

                            bundle.putString("webUrl", vo.getUrl());

                            TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                        }
                    }
                }
            });
		}else{
			// Unclickable messages lose the clickable background and the bottom bar.
			holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_unclickable));
			holder.ll_msg_block.setClickable(false);
			holder.ll_bottom.setVisibility(View.GONE);
		}
		
		holder.tv_datetime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
		
		// When a book image is set, the view gets the computed size and a top margin of 8 pixels,
		// and loads from the image prefix joined with the image path.
		if(!BaseUtil.isEmpty(vo.getBookImage())){//如果有介绍图片，则展示
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			params.setMargins(0, 8, 0, 0);
			holder.iv_img.setLayoutParams(params);
			holder.iv_img.setVisibility(View.VISIBLE);
			
			ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX+vo.getBookImage(), holder.iv_img);
		}else{
			holder.iv_img.setVisibility(View.GONE);
		}
		
		//编辑状态
		if(vo.isInEdit()){
			
			// In edit mode every row shows its checkbox.
			holder.iv_msg_checkbox.setVisibility(View.VISIBLE);
			
			// Only unclickable messages become check toggles in edit mode; an unread one
			// (readStatus 0) gets the no-read background. A tap flips the check and refreshes the
			// whole list, while clickable messages keep their routing handler.
			if(!vo.isClickable()){
				holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_clickable));
								
				if(vo.getReadStatus()==0){//未读
					holder.ll_msg_block.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_msg_center_system_block_clickable_no_read));
				}

				holder.ll_msg_block.setClickable(true);
				holder.ll_msg_block.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(vo.isChecked()){
							vo.setChecked(false);
						}else{
							vo.setChecked(true);
						}
						
						MessageSystemInHospitalAdapter.this.notifyDataSetChanged();
						
					}
				});
				
				// Returning false leaves the long press unconsumed.
				holder.ll_msg_block.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						
						return false;//不消费事件，事件继续传递
					}
				});
			}
			
			// The checkbox image follows the message's checked flag, so recycled rows show the
			// right state.
			if(vo.isChecked()){//选中状态
				
				holder.iv_msg_checkbox.setBackgroundResource(R.drawable.rectangle_check_icon1);
				
			}else{//未选中状态
				
				holder.iv_msg_checkbox.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
				
				Drawable drawable = activity.getResources().getDrawable(R.drawable.rectangle_uncheck_icon1);  
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}
			
		}else{
			holder.iv_msg_checkbox.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * 统一设置instance消息为可点击模式
	 */
	public void changeAllClickStatus(boolean click) {
		// Sets the flag on every message, then refreshes, which also re-sorts.
		for (BusinessReceivePushMessage vo : data) {
			vo.setClickable(click);
		}

		notifyDataSetChanged();
	}

	/**
	 * 设置进入编辑状态或者恢复到正常状态,恢复到正常状态时取消选中所有选中状态
	 */
	public void changeAllEditStatus(boolean inEdit) {
		// An empty or null list is skipped, but the refresh still runs. Leaving edit mode also
		// clears every check, so the next edit session starts with nothing selected.
		if(!BaseUtil.isEmpty(data)){
			for (int i = 0; i < data.size(); i++) {
				data.get(i).setInEdit(inEdit);
				
				if(!inEdit){//退出编辑状态
					changeAllCheckStatus(false);//取消列表内所有选中状态
				}
			}
		}

		notifyDataSetChanged();
	}
	
	/**
	 * 统一设置所有instance消息选中状态
	 */
	public void changeAllCheckStatus(boolean checked) {
		// Applies to every message, including ones that cannot be toggled by tapping in edit mode.
		for (BusinessReceivePushMessage vo : data) {
			vo.setChecked(checked);
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's child views so recycled rows skip the lookups in getView.
	 */
	class ViewHolder {
		LinearLayout ll_msg_block, ll_bottom;
		TextView tv_datetime;
		TextView tv_msg_type;
		TextView tv_upload_name;
		TextView tv_title;
		TextView tv_content;
		ImageView iv_img;
		ImageView iv_msg_no_read;
		ImageView iv_msg_checkbox;
		TextView tv_msg_read;
		TextView tv_msg_no_read;
	}

	/**
	 * 获取选中的将要删除的消息id
	 */
	public String getDeleteMsgId() {
		// Joins the checked ids in list order, newest first; e.g. checked ids 12 then 7 give
		// "12,7", and no checked messages give an empty string.
		StringBuilder sb = new StringBuilder();

		List<Long> idList = new ArrayList<Long>();

		for (BusinessReceivePushMessage vo : data) {
			if (vo.isChecked()) {
				idList.add(vo.getId());
			}
		}

		return Joiner.on(",").appendTo(sb, idList).toString();
	}
	
	/**
	 * 获取全部未读消息id
	 */
	public String getReadMsgId() {
		// Collects ids whose readStatus is 0, the unread ones, in list order; e.g. unread ids 5
		// and 3 give "5,3", and none give an empty string.
		StringBuilder sb = new StringBuilder();

		List<Long> idList = new ArrayList<Long>();

		for (BusinessReceivePushMessage vo : data) {
			if (vo.getReadStatus()==0) {
				idList.add(vo.getId());
			}
		}

		return Joiner.on(",").appendTo(sb, idList).toString();
	}

	//按时间从新到旧排序
	private class OrderByTime implements Comparator<BusinessReceivePushMessage> {
		
		@Override
		public int compare(BusinessReceivePushMessage instance1, BusinessReceivePushMessage instance2) {
			// Compares creation times in milliseconds and returns -1 when the first is newer; e.g.
			// 2000 against 1000 gives -1, so the newer message sorts first, and equal times give
			// 0.
			int flag = 0;

			// 按创建时间降序
			if (instance1.getCreateTime().getTime() > instance2.getCreateTime().getTime()) {
				flag = -1;
			} else if (instance1.getCreateTime().getTime() < instance2.getCreateTime().getTime()) {
				flag = 1;
			}

			return flag;
		}
	}
	
	//按状态从未读到已读排序
	private class OrderByStatus implements Comparator<BusinessReceivePushMessage> {
				
		/**
		 * Orders by ascending read status; e.g. status 0 against 1 gives -1, so unread comes
		 * before read.
		 */
		@Override
		public int compare(BusinessReceivePushMessage instance1, BusinessReceivePushMessage instance2) {
			return instance1.getReadStatus() - instance2.getReadStatus();
		}
		
	}
	
	/**
	 * Returns the list the adapter reads, so callers edit it in place and then call
	 * notifyDataSetChanged, which re-sorts it.
	 */
	public List<BusinessReceivePushMessage> getData() {
		return data;
	}

}
