/*
 * Shows a satisfaction card in the chat list and opens its url in a web view when tapped,
 * following the same pattern as the follow card holder but with its own layout and views. Text and
 * button colours depend on whether the message was received or sent, and only the title is set
 * from the attachment. A click logs a line, then passes the attachment's url and title to the web
 * view screen.
 */
package com.evnotra.xiachengwj.session.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.xiachengwj.R;
import com.netease.nim.uikit.session.extension.SatisfactionAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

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
        tv_satisfactionTitle = (TextView) view.findViewById(R.id.tv_satisfactionTitle);
        tv_satisfaction_desc = (TextView) view.findViewById(R.id.tv_satisfaction_desc);
        btn_satisfaction = (Button) view.findViewById(R.id.btn_satisfaction);
    }

    @Override
    protected void bindContentView() {
        // The cast requires the message to carry a satisfaction attachment; any other attachment
        // type throws ClassCastException here.
        SatisfactionAttachment attachment = (SatisfactionAttachment) message.getAttachment();
        tv_satisfactionTitle.setTextColor(isReceivedMessage()? Color.rgb(51,51,51):Color.WHITE);
        tv_satisfaction_desc.setTextColor(isReceivedMessage()? Color.rgb(102,102,102):Color.WHITE);
        btn_satisfaction.setTextColor(isReceivedMessage()? Color.WHITE:Color.parseColor("#ff50ABF2"));
        btn_satisfaction.setBackgroundResource(isReceivedMessage()?  R.drawable.bg_circle_maincolor: R.drawable.bg_circle_ffffff);
        tv_satisfactionTitle.setText(attachment.getTitle());
    }

    @Override
    protected void onItemClick() {
        SatisfactionAttachment attachment = (SatisfactionAttachment) message.getAttachment();
        Log.e("这是自定义课程的","点击事件==================");
        Bundle bundle = new Bundle();
        // The web view screen receives the webUrl and title keys, both taken directly from the
        // attachment.
        bundle.putString("webUrl", attachment.getUrl());
        bundle.putString("title",attachment.getTitle());
        TransitionUtil.startActivity(context, WebViewActivity.class,bundle);
    }
}
