// Replacement for com.yanzhenjie.permission.AndPermission (the old API the served versions lack):
// hands a permission result to the listener, onSucceed when every permission was granted.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class AndPermission {
    private AndPermission() {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                listener.onFailed(requestCode);
                return;
            }
        }
        listener.onSucceed(requestCode);
    }
}
