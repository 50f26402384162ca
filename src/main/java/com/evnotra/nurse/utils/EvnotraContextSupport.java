/*
 * Lists what the utilities and shared screens need from the hosting application: server prefixes
 * and hosts, the socket endpoint, version and debug flags, the log switch, start and end times,
 * main-screen views and an upload manager. StaticHolder.getSupport returns the application cast to
 * this type, so one object answers every method. AliyunLogUtil, for example, reads getLogOnOff and
 * getVersionName before each post.
 */
package com.evnotra.nurse.utils;

import android.view.View;

import com.qiniu.android.storage.UploadManager;

/**
 * What the shared modules ask of the application: server prefixes, switches and a few views of the
 * main screen.
 */
public interface EvnotraContextSupport {

    String getHttpRequestPrefix();

    String getNurseCareRequestPrefix();

    String getNurseTrainRequestPrefix();

    String getCourseCenterRequestPrefix();

    String getTradeCenterHost();

    String getDiseaseHost();

    String getImagePrefix();

    String getSocketIp();

    int getSocketPort();

    String getVersionName();

    boolean isDebug();

    /** whether action logs are sent to the log service */
    boolean getLogOnOff();

    /** refreshes the salt used in the request signature (HttpUtil.SALT) */
    void setSalt();

    void setAppStartTime(String time);

    void setAppEndTime(String time);

    View getFlTabContentInMainActivity();

    View getGroupTopInMainActivity();

    View getPushLayoutInMainActivity();

    /** canonical names of the screens that need the server time before they open */
    String[] getNeedServerTimeClassNameArray();

    UploadManager getUploadManager();
}
