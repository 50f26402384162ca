// Stand-in for the Umeng share SDK: an image to share (nothing is shared here).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Ignores its arguments here; Umeng keeps the image.
     */
    public UMImage(Context context, String url) {
    }
}
