/*
 * Describes one locally stored image by its path and file name, and orders images by a number read
 * from the file name. getPriority recomputes the priority field on every call, so a value given to
 * setPriority is overwritten on the next read. compareTo relies on that parse.
 */
package com.evnotra.xiachengwj.nurseconference.vo;

import java.io.Serializable;

public class BitmapShowVO implements Serializable,Comparable<BitmapShowVO>{
    /**
     * 本地文件路径，用于加载显示
     */
    private String filePath = null;

    /**
     * 本地文件名，用于排序
     */
    private String fileName = null;

    /**
     * 排序优先级，由文件名第4位起至"."之前的数字解析得到
     */
    private Integer priority = null;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getPriority() {
        // fileName must be set and must have a '.' at index 3 or later, because this substring
        // runs outside the try. For example, "img12.png" gives "12", which parses to 12.
        String priorityStr = fileName.substring(3,fileName.indexOf("."));
        try {
            priority = Integer.valueOf(priorityStr);
        }catch (Exception e){
            // Text that is not a number, such as "abc", falls back to 0, so those files sort
            // together with priority 0.
            priority = 0;
        }
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(BitmapShowVO o) {
        return (this.getPriority()).compareTo(o.getPriority());
    }
}
