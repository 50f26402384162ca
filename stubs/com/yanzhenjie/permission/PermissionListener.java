// Replacement for com.yanzhenjie.permission.PermissionListener (the old AndPermission API): the outcome
// of a permission request.
package com.yanzhenjie.permission;

public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
