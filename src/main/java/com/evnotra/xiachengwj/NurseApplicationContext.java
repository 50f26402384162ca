/*
 * On start, onCreate publishes the instance through getContext and then runs, in order:
 * StaticHolder, the launch time, the socket default, ServiceInitializer with R.raw.service_config,
 * x.Ext, the image loader, ARouter and SessionHelper. The remaining overrides answer
 * EvnotraContextSupport from Constants and BuildConfig. The exceptions are getSocketIp, which
 * compares against the value captured at start, and the MainActivity views, which are read by
 * reflection.
 */
package com.evnotra.xiachengwj;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.AbstractEvnotraSupport;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.EvnotraContextSupport;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.interact.ServiceInitializer;
import com.evnotra.xiachengwj.session.SessionHelper;
import com.evnotra.xiachengwj.utils.Constants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiniu.android.storage.UploadManager;

import org.xutils.x;

import android.os.Environment;

import java.io.File;

/**
 * The application: the context and settings every module reads through StaticHolder, the service
 * factory, the image loader, xUtils, the router and the chat cards of the IM UIKit.
 */
public class NurseApplicationContext extends AbstractEvnotraSupport implements EvnotraContextSupport {

    /**
     * Assigned in onCreate; null before that.
     */
    private static NurseApplicationContext context;

    /** at least one course has been pushed to a patient */
    public static boolean HAS_CLASS_PATIENT_PUSHED = false;

    /** patch version reported by the hot-fix service; -10086 until it reports */
    public static int SOPHIX_HANDLE_PATCH_VERSION = -10086;

    private static final String SIGN_SALT = "evnotra-nurse";

    private UploadManager uploadManager;
    private String defaultSocketIp;
    private String appStartTime;
    private String appEndTime;

    public static NurseApplicationContext getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext() already returns this instance to everything initialised
        // below.
        context = this;
        try {
            StaticHolder.init(this);
        } catch (Exception e) {
            // A failure here stops the start rather than letting the app run without StaticHolder.
            throw new IllegalStateException(e);
        }
        // Milliseconds since the epoch, as a string.
        AliyunLogUtil.APP_LAUNCH_TIME = String.valueOf(System.currentTimeMillis());
        // A snapshot of the address before any server config, used by getSocketIp to detect a
        // change.
        defaultSocketIp = Constants.SOCKET_IP;
        ServiceInitializer.init(this, R.raw.service_config);
        x.Ext.init(this);
        // Images are cached on external storage in evnotra_com_images, and UnlimitedDiskCache sets
        // no size limit on that cache.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory(), "evnotra_com_images")))
                .build());
        ARouter.init(this);
        SessionHelper.init();
    }

    @Override
    public String getHttpRequestPrefix() {
        return Constants.HTTP_REQUEST_PREFIX;
    }

    @Override
    public String getNurseCareRequestPrefix() {
        return Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX;
    }

    @Override
    public String getNurseTrainRequestPrefix() {
        return Constants.NURSE_TRAIN_REQUEST_PREFIX;
    }

    @Override
    public String getCourseCenterRequestPrefix() {
        return Constants.COURSE_CENTER_HOST;
    }

    @Override
    public String getTradeCenterHost() {
        return Constants.TRADE_CENTER_HOST;
    }

    @Override
    public String getDiseaseHost() {
        return Constants.DISEASE_HOST;
    }

    @Override
    public String getImagePrefix() {
        return Constants.GET_IMAGE_PREFIX;
    }

    /**
     * The address the server's config gave (NetworkConfigUtil sets Constants.SOCKET_IP); until it
     * has, the setting socket.host (default 127.0.0.1), never the fixed default of Constants.
     */
    @Override
    public String getSocketIp() {
        // A change is detected only by value: if the server's config sets the same address as the
        // default, the system property is still used.
        if (!Constants.SOCKET_IP.equals(defaultSocketIp)) {
            return Constants.SOCKET_IP;
        }
        return System.getProperty("socket.host", "127.0.0.1");
    }

    @Override
    public int getSocketPort() {
        return Constants.SOCKET_PORT;
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean getLogOnOff() {
        return Constants.ALIYUN_LOG_FLAG;
    }

    @Override
    public void setSalt() {
        // HttpUtil.SALT stays unchanged until this is called.
        HttpUtil.SALT = SIGN_SALT;
    }

    @Override
    public void setAppStartTime(String time) {
        appStartTime = time;
    }

    @Override
    public void setAppEndTime(String time) {
        appEndTime = time;
    }

    @Override
    public View getFlTabContentInMainActivity() {
        // The three view getters differ only in the field name they read.
        return mainActivityView("flTabContent");
    }

    @Override
    public View getGroupTopInMainActivity() {
        return mainActivityView("group_top");
    }

    @Override
    public View getPushLayoutInMainActivity() {
        return mainActivityView("push_layout");
    }

    /** a static view of MainActivity, null while it is not loaded */
    private View mainActivityView(String field) {
        try {
            // Reads a public static field of MainActivity by name, without referring to that class
            // in code.
            return (View) Class.forName("com.evnotra.xiachengwj.activity.MainActivity").getField(field).get(null);
        } catch (Exception e) {
            // Any failure, such as a missing class or field, or a value that is not a View, also
            // gives null.
            return null;
        }
    }

    @Override
    public String[] getNeedServerTimeClassNameArray() {
        // A new array is built on each call, so a caller may change it without affecting later
        // calls.
        return new String[]{"com.evnotra.train.exam.ExamInstructionsActivity",
                "com.evnotra.train.exam.DoExaminationActivity", "com.evnotra.train.exam.DoTestActivity"};
    }

    @Override
    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            // Created on the first call and returned on every later one.
            uploadManager = new UploadManager();
        }
        return uploadManager;
    }
}
