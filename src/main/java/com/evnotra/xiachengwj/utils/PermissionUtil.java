/*
 * Maps each request code to one permission by its index in PERMISSIONS, so the code passed to
 * requestPermissions comes back unchanged in onRequestPermissionsResult and picks the same entry.
 * Codes outside 0 to 8 throw ArrayIndexOutOfBoundsException.
 */
package com.evnotra.xiachengwj.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：请求码即下标（2 手机状态，4 相机，5 地理位置，8 存储空间）
 */
public class PermissionUtil {

    /**
     * Order is the contract: moving an entry changes what every existing request code means.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /** 未授予的权限请求码 */
    public static List<Integer> getNoGrantedPermissions(Activity activity, List<Integer> requestCodes) {
        List<Integer> result = new ArrayList<>();
        // Example: codes [4, 8] with the camera allowed and storage not give [8]; the input's
        // order and duplicates are kept.
        for (Integer code : requestCodes) {
            if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[code]) != PackageManager.PERMISSION_GRANTED) {
                result.add(code);
            }
        }
        return result;
    }

    /** 已授予时直接回调，否则向系统申请（结果回到 onRequestPermissionsResult） */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[requestCode]) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            // grant is not called on this path, so the caller must run its own follow-up from the
            // permission result.
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[requestCode]}, requestCode);
        }
    }

    /** 打开本应用的系统设置页 */
    public static void openSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's name points the details screen at this app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
