/*
 * Reads facts about the device and the running app from Android system services: version name,
 * network state, IP address, device id, running services and processes, memory and the status bar
 * color. Every lookup goes through the context passed in, except isNetworkOpened, which uses the
 * context held by StaticHolder. Missing services or failed lookups mostly give a fallback value
 * (false, "", null or the given default).
 */
package com.evnotra.nurse.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * Device, network and process information.
 */
public class CommonUtil {
    /**
     * The id is cached for the life of the process, so a device without an Android id gets a new
     * random id after each restart.
     */
    private static String deviceId;

    public static int dip2px(Context context, float dp) {
        return BaseUtil.dip2px(context, dp);
    }

    /** The installed version name, or the given one when the package can't tell. */
    public static String getVersionName(Context context, String defaultName) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null, so the default covers that case as well as a package lookup
            // that throws.
            return name == null ? defaultName : name;
        } catch (Exception e) {
            return defaultName;
        }
    }

    public static int getScreenWidth(Context context) {
        return BaseUtil.getScreenWidth(context);
    }

    /** whether the app's context sees an available network */
    public static boolean isNetworkOpened() {
        Context ctx = StaticHolder.getContext();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // This uses isAvailable while getNetworkType uses isConnected, so the two can disagree
        // while a network is still connecting.
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    /** "wifi", "mobile" or "none" */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** the first IPv4 address of the device that is not loopback */
    public static String getPhoneIp() {
        try {
            // Interfaces and addresses are taken in the order the system lists them. Any
            // exception, including one from a null list, and a device without a matching address
            // give "".
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress a = addrs.nextElement();
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** the device's Android id, or a random id kept for the process when there is none */
    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            String id = null;
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            // An empty id is replaced by a random UUID with its dashes removed, which leaves 32
            // hex digits.
            deviceId = BaseUtil.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
        }
        return deviceId;
    }

    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are examined, and serviceName must be the full class
        // name. On newer Android versions the list holds only this app's own services.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo s : services) {
                if (s.service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        // The result is null when this process is not in the list.
        return null;
    }

    /** total memory in GB, rounded up */
    public static int getTotalRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes; 3,900,000,000 bytes is about 3.63 GB and rounds up to 4.
        return (int) Math.ceil(mi.totalMem / (1024f * 1024f * 1024f));
    }

    /** whether the process named packageName runs but not in the foreground */
    public static boolean isBackground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(packageName)) {
                    return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A process that isn't found counts as not in the background.
        return false;
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw the system bar background for the status bar color to show.
            // Below Lollipop nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }
}
