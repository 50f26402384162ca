// Stand-in for the Baidu push SDK: starting and stopping push does nothing (no push service here).
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
