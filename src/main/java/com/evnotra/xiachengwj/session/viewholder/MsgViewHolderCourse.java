/*
 * Renders a course card in the chat message list and opens the course detail screen when the card
 * is tapped. It overrides the message view holder hooks for the layout id, view lookup,
 * per-message binding and click handling. Binding and clicking both cast the message attachment to
 * a course attachment, so the message must carry that type.
 */
package com.evnotra.xiachengwj.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.HomeCourseDetailActivity;
import com.netease.nim.uikit.session.extension.CourseAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自定义消息ViewHolder 课程卡片
 */
public class MsgViewHolderCourse extends MsgViewHolderBase{
    private TextView tvCourseTitle;
    private TextView tvCourseDesc;
    private ImageView ivCourse;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_course;
    }

    @Override
    protected void inflateContentView() {
        tvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
        tvCourseDesc = (TextView) view.findViewById(R.id.tv_course_desc);
        ivCourse = (ImageView) view.findViewById(R.id.iv_course);
    }
    @Override
    protected void bindContentView() {
        CourseAttachment attachment = (CourseAttachment) message.getAttachment();
        // Received cards get grey text, for example rgb(51,51,51) for the title, while sent cards
        // get white.
        tvCourseTitle.setTextColor(isReceivedMessage()? Color.rgb(51,51,51):Color.rgb(255,255,255));
        tvCourseDesc.setTextColor(isReceivedMessage()? Color.rgb(102,102,102):Color.rgb(255,255,255));
        tvCourseTitle.setText(attachment.getTitle());
        ImageLoader.getInstance().displayImage(attachment.getImgUrl(),ivCourse);
    }
    @Override
    protected void onItemClick() {
        CourseAttachment attachment = (CourseAttachment) message.getAttachment();
        Bundle bundle = new Bundle();
        bundle.putString("id",attachment.getId());
        bundle.putString("title",attachment.getTitle());
        // The web url is the attachment url followed by the course id, a slash and the current
        // user id; for example, a url ending in "/", id 12 and user 7 give ".../12/7".
        bundle.putString("webUrl",attachment.getUrl()+attachment.getId()+"/"+ CommonCacheUtil.getUserId());
        TransitionUtil.startActivity(context,HomeCourseDetailActivity.class,bundle);
    }
}
