/*
 * Holds one downloadable presentation entry for list display: title, URLs, key, time, size and
 * download progress. Several getters derive their value on every call instead of returning the
 * stored field. getDateStr and getTimeStr split the time text, getSubConference maps the key to a
 * sub-conference label, and getSizeValue parses the size text. Each of these writes its result
 * back into its field, so a value passed to the matching setter lasts only until the getter runs
 * again.
 */
package com.evnotra.xiachengwj.nurseconference.vo;

import com.evnotra.nurse.utils.BaseUtil;

public class PPTVO {
    private String title;
    private String name;
    /**
     * Defaults to an empty string so that getDateStr and getTimeStr can split it before setTime is
     * called.
     */
    private String time = "";
    private String pageUrl;
    private String downLoadUrl;
    private String key;
    private String type;
    private String dateStr = "";//存放当前item的日期
    private String timeStr = "";//存放当前item的时间
    private String allPPTUrl;
    private int layoutType;
    private String subConference = " ";
    private String subConferenceChinese = " ";//存放当前大会的分会的中文说明
    /**
     * Expected as a number followed by a one-character unit, such as "12.5M". getSizeValue parses
     * it that way.
     */
    private String size = "0M";//大小
    private double sizeValue = 0;//大小的数值
    private boolean isDownloading;//是否正处于下载状态


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Download progress kept as display text, starting at "0%".
     */
    private String progress = "0%";

    public String getDateStr(){
        // Takes the part before the first space, so "2017-05-20 09:30" gives "2017-05-20". An
        // empty time gives "", because split returns a single empty element.
        dateStr = time.split(" ")[0];
        return  dateStr;
    }

    public void setDateStr(String dateStr){
        this.dateStr = dateStr;
    }

    public String getTimeStr(){
        // A time with no space has nothing after the date, so the time part is "". For "2017-05-20
        // 09:30", split[1] is "09:30". Two spaces in a row would make split[1] "".
        String[] split = time.split(" ");
        if(split.length == 1){
            timeStr = "";
        }else{
            timeStr = split[1];
        }
        return  timeStr;
    }

    public String getAllPPTUrl() {
        return allPPTUrl;
    }

    public void setAllPPTUrl(String allPPTUrl) {
        this.allPPTUrl = allPPTUrl;
    }

    public void setTimeStr(String timeStr){
        this.timeStr = timeStr;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getSubConference() {
        // When BaseUtil.isEmpty reports the key as empty, the field is returned unchanged:
        // initially a single space, or whatever setSubConference stored.
        if(!BaseUtil.isEmpty(key)){
            // Keys must equal one of the listed strings exactly; any other key, such as "2017-21",
            // reaches the final else. Each label keeps a leading space, while an unmatched key
            // yields "".
            if(key.equals("2017-17") || key.equals("2017-18") || key.equals("2017-19") || key.equals("2017-20") || key.equals("2017-22") || key.equals("2017-23") || key.equals("2017-24") ||key.equals("2017-25") || key.equals("2017-26") || key.equals("2017-27") || key.equals("2017-28") || key.equals("2017-29") || key.equals("2017-31") || key.equals("2017-32") || key.equals("2017-33") || key.equals("2017-34") || key.equals("2017-35") || key.equals("2017-36")){
                subConference = " 管理改革";
            }else if(key.equals("2017-37") || key.equals("2017-39") || key.equals("2017-40") || key.equals("2017-41") || key.equals("2017-42") || key.equals("2017-43") || key.equals("2017-44") || key.equals("2017-45") || key.equals("2017-46") || key.equals("2017-47") || key.equals("2017-48") || key.equals("2017-49") || key.equals("2017-50") || key.equals("2017-51") || key.equals("2017-52") || key.equals("2017-53")){
                subConference = " 科技创新";
            }else if(key.equals("2017-54") || key.equals("2017-55") || key.equals("2017-56") || key.equals("2017-57") || key.equals("2017-58") || key.equals("2017-59") || key.equals("2017-60") || key.equals("2017-61") || key.equals("2017-62") || key.equals("2017-63") || key.equals("2017-64") || key.equals("2017-65")){
                subConference = " 专科发展";
            }else if(key.equals("2017-66") || key.equals("2017-67") || key.equals("2017-68") || key.equals("2017-69") || key.equals("2017-70") || key.equals("2017-71") || key.equals("2017-72") || key.equals("2017-73") || key.equals("2017-74") || key.equals("2017-75") || key.equals("2017-76")){
                subConference = " 职业成长";
            }else {
                subConference = "";
            }
        }

        return subConference;
    }




    public void setSubConference(String subConference) {
        this.subConference = subConference;
    }

    public String getSubConferenceChinese() {
        return subConference;
    }

    public void setSubConferenceChinese(String subConferenceChinese) {
        this.subConferenceChinese = subConferenceChinese;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {

        this.size = size;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public double getSizeValue() {
        // A size that BaseUtil.isEmptyTrim reports as empty, or that is one character or less
        // after trimming, counts as 0.
        if(BaseUtil.isEmptyTrim(size) || size.trim().length()<=1){
            sizeValue = 0;
        }else {

            // Drops the last character (the unit) after trimming, so " 12.5M " becomes "12.5" and
            // then 12.5. A remainder that is not numeric makes Double.valueOf throw a
            // NumberFormatException, which is not caught here.
            String sizeStr = size.trim().substring(0, size.trim().length() - 1);
            sizeValue = Double.valueOf(sizeStr);
        }
        return sizeValue;
    }

    public void setSizeValue(double sizeValue) {
        this.sizeValue = sizeValue;
    }
}
