// Stand-in for the WeChat open SDK: ANSWERS UNPAID - WeChat is not installed, sendReq sends nothing and no pay result ever comes; the last request is kept for tests.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** The last request handed to sendReq, only kept. */
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // All return false here; the WeChat SDK registers, checks installation and opens WeChat.
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }

            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return false;
            }

            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
