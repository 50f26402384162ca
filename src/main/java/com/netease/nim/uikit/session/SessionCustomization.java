// Stand-in for the NIM UIKit chat screen customization (kept, no chat screen uses it).
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;

public class SessionCustomization {
    /**
     * Public lists with no initial value, so they stay null until a caller assigns them.
     */
    public ArrayList<BaseAction> actions;
    public ArrayList<OptionsButton> buttons;
    public boolean withSticker;

    public interface OptionsButton {
        void onClick(Context context, View view, String sessionId);
    }

    /**
     * Has an empty body by default; subclasses override it to react to activity results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returns null by default, so no sticker attachment is made unless a subclass overrides it.
     */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }
}
