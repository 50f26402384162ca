/*
 * Renders a satisfaction card in the chat list and opens its survey page in a web view when
 * tapped. The base class supplies view, message and context and calls these hooks: getContentResId
 * gives the layout, inflateContentView finds the views, and bindContentView colours and fills
 * them. Both bindContentView and onItemClick cast the attachment to SatisfactionAttachment, so a
 * message with another attachment type throws.
 */
package com.evnotra.care.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.netease.nim.uikit.session.extension.SatisfactionAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 聊天页面中的满意度卡片显示
 */
public class MsgViewHolderSatisfaction extends MsgViewHolderBase {
    private TextView tv_satisfactionTitle;
    private TextView tv_satisfaction_desc;
    private Button btn_satisfaction;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_satisfaction;
    }

    @Override
    protected void inflateContentView() {
        tv_satisfactionTitle = view.findViewById(R.id.tv_satisfactionTitle);
        tv_satisfaction_desc = view.findViewById(R.id.tv_satisfaction_desc);
        btn_satisfaction = view.findViewById(R.id.btn_satisfaction);
    }

    @Override
    protected void bindContentView() {// 数据绑定
        SatisfactionAttachment attachment = (SatisfactionAttachment) message.getAttachment();

        // Text colours depend on direction: grey tones when received, white when sent.
        tv_satisfactionTitle.setTextColor(isReceivedMessage() ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE);
        tv_satisfaction_desc.setTextColor(isReceivedMessage() ? Color.rgb(0x66, 0x66, 0x66) : Color.WHITE);
        // Received cards show white text on the main-colour background, sent cards show blue text
        // on white.
        btn_satisfaction.setTextColor(isReceivedMessage() ? Color.WHITE : Color.parseColor("#ff50ABF2"));
        btn_satisfaction.setBackgroundResource(isReceivedMessage() ? R.drawable.bg_circle_maincolor : R.drawable.bg_circle_ffffff);
        tv_satisfactionTitle.setText(attachment.getTitle());
    }

    @Override
    protected void onItemClick() {
        SatisfactionAttachment attachment = (SatisfactionAttachment) message.getAttachment();
        Log.e("这是自定义课程的", "点击事件==================");
        Bundle bundle = new Bundle();
        // Passes the attachment url unchanged together with the title to the web view screen.
        bundle.putString("webUrl", attachment.getUrl());
        bundle.putString("title", attachment.getTitle());
        TransitionUtil.startActivity(context, WebViewActivity.class, bundle);

    }


}
