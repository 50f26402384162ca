// Stand-in for the Umeng share SDK: the share board is never shown (no share service here); open() does nothing and no callback comes.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        return this;
    }

    /**
     * Empty here; Umeng's ShareAction opens the share board.
     */
    public void open() {
    }

    public void open(ShareBoardConfig config) {
    }
}
