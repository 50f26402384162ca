/*
 * Uses the platform layout simple_list_item_1, finds its text1 once in inflateContentView and
 * writes the attachment's JSON into it on every bind.
 */
package com.evnotra.xiachengwj.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.session.extension.CustomAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 自定义消息的默认显示：没有专门卡片的自定义消息显示其类型与数据
 */
public class MsgViewHolderDefCustom extends MsgViewHolderBase {
    private TextView tvContent;

    @Override
    protected int getContentResId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void inflateContentView() {
        tvContent = view.findViewById(android.R.id.text1);
    }

    @Override
    protected void bindContentView() {
        // Precondition: the message's attachment is a CustomAttachment, or the cast throws.
        tvContent.setText(((CustomAttachment) message.getAttachment()).toJson(false));
    }
}
