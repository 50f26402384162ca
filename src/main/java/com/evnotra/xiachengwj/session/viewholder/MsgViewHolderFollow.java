/*
 * Shows a follow-up card in the chat list and opens its url in a web view when tapped. The hooks
 * supply the layout, look up the title, description and button, colour them by message direction
 * and set the title. On click, the attachment's url and title are passed in a bundle to the web
 * view screen. The message must carry a follow attachment, or the casts fail.
 */
package com.evnotra.xiachengwj.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.xiachengwj.R;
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
        tv_followTitle = (TextView) view.findViewById(R.id.tv_follwTitle);
        tv_follow_desc = (TextView) view.findViewById(R.id.tv_follow_desc);
        btn_follow = (Button) view.findViewById(R.id.btn_follow);
    }

    @Override
    protected void bindContentView() {
        FollowAttachment attachment = (FollowAttachment) message.getAttachment();
        tv_followTitle.setTextColor(isReceivedMessage()? Color.BLACK:Color.WHITE);
        tv_follow_desc.setTextColor(isReceivedMessage()? Color.rgb(102,102,102):Color.WHITE);
        // Colours swap with direction: received cards get white button text on the main-colour
        // background, and sent cards get #ff50ABF2 text on a white background.
        btn_follow.setTextColor(isReceivedMessage()? Color.WHITE:Color.parseColor("#ff50ABF2"));
        btn_follow.setBackgroundResource(isReceivedMessage()?  R.drawable.bg_circle_maincolor: R.drawable.bg_circle_ffffff);
        tv_followTitle.setText(attachment.getTitle());
    }

    @Override
    protected void onItemClick() {
        FollowAttachment attachment = (FollowAttachment) message.getAttachment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", attachment.getUrl());
        bundle.putString("title",attachment.getTitle());
        TransitionUtil.startActivity(context, WebViewActivity.class,bundle);
    }


}
