/*
 * Describes one item of a course, which the type codes mark as a video, an exercise or a WeChat
 * article, together with client-side download state. Apart from plain accessors, two getters build
 * local paths from resourceId. getFileNameLocal forms the cache path under CoreConstants' download
 * folder, and getTmpFileNameLocal adds ".tmp" to that, so both need resourceId set before use.
 * Download status, progress, size and the xUtils cancel handle are mutable state kept next to the
 * server-supplied fields.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.core.utils.CoreConstants;

import java.io.Serializable;
import java.util.Date;

import org.xutils.common.Callback;

public class CouserDetailRespVO implements Serializable {
    private long resourceId;
    /**
     * fileName and fileType default to empty strings, and videoTime defaults to the string "0", so
     * display code gets non-null text before any data is set.
     */
    private String fileName="";
    private Date lastLearnTime;
    private int status;
    private String fileType="";
    private String videoTime="0";
    private int type;//1视频 2习题 3微信图文
    private String url;
    private boolean newestLearn;//是否是最新学习
    private int needWatchTime;//视频播放时间，单位为秒（app端不用控制）
    private int downloadFlag;//缓存功能是否启用 1：启用;0 :不启用;
    private boolean currentLearning=false;
    /**
     * Created up front, so getVideoInsertPaperRespVO returns a non-null object unless a null is
     * set.
     */
    private VideoInsertPaperRespVO videoInsertPaperRespVO = new VideoInsertPaperRespVO();

    private int downloadStatus;
    /**
     * Holds the xUtils Callback.Cancelable handle that the caller hands in. This class only stores
     * it and never calls it.
     */
    private Callback.Cancelable cancelable;
    private String tmpFileNameLocal;
    private String fileNameLocal;
    private long size;

    /**
     * Stored as given; no range such as 0 to 1 or 0 to 100 is enforced.
     */
    private double downloadProgress;

    //hadInsertTitle 1 该目录下有插题，2:没有插题
    private int hadInsertTitle;
    private String returnUrl;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(Date lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNewestLearn() {
        return newestLearn;
    }

    public void setNewestLearn(boolean newestLearn) {
        this.newestLearn = newestLearn;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public int getHadInsertTitle() {
        return hadInsertTitle;
    }

    public void setHadInsertTitle(int hadInsertTitle) {
        this.hadInsertTitle = hadInsertTitle;
    }

    public double getDownloadProgress() {
        return downloadProgress;
    }

    public int getNeedWatchTime() {
        return needWatchTime;
    }

    public void setNeedWatchTime(int needWatchTime) {
        this.needWatchTime = needWatchTime;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public boolean isCurrentLearning() {
        return currentLearning;
    }

    public void setCurrentLearning(boolean currentLearning) {
        this.currentLearning = currentLearning;
    }

    public void setDownloadProgress(double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public VideoInsertPaperRespVO getVideoInsertPaperRespVO() {
        return videoInsertPaperRespVO;
    }

    public void setVideoInsertPaperRespVO(VideoInsertPaperRespVO videoInsertPaperRespVO) {
        this.videoInsertPaperRespVO = videoInsertPaperRespVO;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Callback.Cancelable getCancelable() {
        return cancelable;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public String getTmpFileNameLocal() {
        // Built from getFileNameLocal() with ".tmp" added, not from the tmpFileNameLocal field.
        // For resourceId 42 it is the download folder followed by "/train/course/video/42.tmp".
        return getFileNameLocal() + ".tmp";
    }

    public void setTmpFileNameLocal(String tmpFileNameLocal) {
        this.tmpFileNameLocal = tmpFileNameLocal;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileNameLocal() {
        // Derived from resourceId rather than from the fileNameLocal field. For resourceId 42 the
        // result is the download folder constant plus "/train/course/video/42". Items with equal
        // resourceId share one path.
        return CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME+"/train/course/video/" +  resourceId;
    }

    public void setFileNameLocal(String fileNameLocal) {
        this.fileNameLocal = fileNameLocal;
    }
}
