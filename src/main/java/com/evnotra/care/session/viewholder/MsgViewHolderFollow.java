/*
 * Renders a follow-up card in the chat list and opens its web page when tapped. The base class
 * supplies view, message and context and calls these hooks: inflateContentView finds the views,
 * and bindContentView styles and fills them from a FollowAttachment. onItemClick reads the same
 * attachment, so any other attachment type throws on the cast.
 */
package com.evnotra.care.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.netease.nim.uikit.session.extension.FollowAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderFollow extends MsgViewHolderBase {
    private TextView tv_followTitle;
    private TextView tv_follow_desc;
    private Button btn_follow;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_follow;
    }

    @Override
    protected void inflateContentView() {
        tv_followTitle = view.findViewById(R.id.tv_follwTitle);
        tv_follow_desc = view.findViewById(R.id.tv_follow_desc);
        btn_follow = view.findViewById(R.id.btn_follow);

    }

    @Override
    protected void bindContentView() {
        FollowAttachment attachment = (FollowAttachment) message.getAttachment();

        // Received cards get black title text, sent cards white.
        tv_followTitle.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);
        tv_follow_desc.setTextColor(isReceivedMessage() ? Color.rgb(0x66, 0x66, 0x66) : Color.WHITE);
        // Button colours swap by direction: received cards show white text on the main-colour
        // background, sent cards show blue text on a white one.
        btn_follow.setTextColor(isReceivedMessage() ? Color.WHITE : Color.parseColor("#ff50ABF2"));
        btn_follow.setBackgroundResource(isReceivedMessage() ? R.drawable.bg_circle_maincolor : R.drawable.bg_circle_ffffff);
        tv_followTitle.setText(attachment.getTitle());


    }

    @Override
    protected void onItemClick() {
        FollowAttachment attachment = (FollowAttachment) message.getAttachment();
        Bundle bundle = new Bundle();
        // The attachment url is opened as is, with the title passed for the web view's header.
        bundle.putString("webUrl", attachment.getUrl());
        bundle.putString("title", attachment.getTitle());
        TransitionUtil.startActivity(context, WebViewActivity.class, bundle);

    }


}
