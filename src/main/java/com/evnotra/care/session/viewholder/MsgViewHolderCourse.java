/*
 * Renders a course card in the chat list and opens the course detail page when tapped. The base
 * class supplies view, message and context and calls these hooks: getContentResId gives the
 * layout, inflateContentView finds the views, and bindContentView fills them. Every hook that
 * reads data casts the attachment to CourseAttachment, so it throws for any other type.
 */
package com.evnotra.care.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.care.R;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.netease.nim.uikit.session.extension.CourseAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聊天页面中的课程卡显示
 */
public class MsgViewHolderCourse extends MsgViewHolderBase {
    private TextView tvCourseTitle;
    private TextView tvCourseDesc;
    private ImageView ivCourse;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_course;
    }

    @Override
    protected void inflateContentView() {
        tvCourseTitle = view.findViewById(R.id.tv_course_title);
        tvCourseDesc = view.findViewById(R.id.tv_course_desc);
        ivCourse = view.findViewById(R.id.iv_course);
    }

    @Override
    protected void bindContentView() {
        CourseAttachment attachment = (CourseAttachment) message.getAttachment();

        // Received cards use grey text and sent cards use white, matching the different bubble
        // backgrounds.
        tvCourseTitle.setTextColor(isReceivedMessage() ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE);
        tvCourseDesc.setTextColor(isReceivedMessage() ? Color.rgb(0x66, 0x66, 0x66) : Color.WHITE);

        tvCourseTitle.setText(attachment.getTitle());

        // The image loader fetches the picture from the attachment's image url into the card.
        ImageLoader.getInstance().displayImage(attachment.getImgUrl(), ivCourse);

    }


    @Override
    protected void onItemClick() {
        CourseAttachment attachment = (CourseAttachment) message.getAttachment();
        Bundle bundle = new Bundle();
        bundle.putString("id", attachment.getId());
        bundle.putString("title", attachment.getTitle());
        // Joins the url, the id, a slash and the current user id, e.g. url ".../course/", id "12",
        // user "7" gives ".../course/12/7".
        bundle.putString("webUrl", attachment.getUrl() + attachment.getId() + "/" + CommonCacheUtil.getUserId());
        // The target screen is found at runtime from this route string, so it must match the path
        // registered for that activity.
        ARouter.getInstance()
                .build("/nurse/education_course/activity/HomeCourseDetailActivity")
                .with(bundle)
                .navigation();
    }


}
