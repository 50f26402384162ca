// Stand-in for the NIM UIKit message item base: the item view, its message and context; a tap on the item calls onItemClick.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;

    /** inflates the item for the message and binds it */
    public View getView(Context context, IMMessage message) {
        this.context = context;
        // Context and message are replaced on every call before binding, so bindContentView and
        // onItemClick see the latest message.
        this.message = message;
        // Each holder builds its view once and reuses it: inflateContentView and the click
        // listener are set up on the first call only, while bindContentView runs every time.
        if (view == null) {
            // Inflated without a parent, so the layout params of the layout's root element are not
            // applied.
            view = LayoutInflater.from(context).inflate(getContentResId(), null);
            inflateContentView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
        }
        bindContentView();
        return view;
    }

    protected boolean isReceivedMessage() {
        // Needs a bound message: before the first getView the message field is null.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }
}
