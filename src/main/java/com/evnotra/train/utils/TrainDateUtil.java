/*
 * Formats train and exam times for display: date ranges for exam and admin views, countdown labels
 * measured against the device clock, and a plain duration text. The countdown methods split a
 * millisecond difference into zero-padded days, hours and minutes. They pick a label by whether
 * now falls before, inside or after the start–end range.
 */
package com.evnotra.train.utils;

import com.evnotra.nurse.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainDateUtil {

    /**
     * 输入两个日期 返回一个String型的日期  yyyy/MM/dd  HH:mm - HH:mm   若两个日期不是同一天 yyyy/MM/dd  HH:mm 换行显示 yyyy/MM/dd  HH:mm
     */
    public static String optExamDateStr(Date startDate, Date endDate) {
        // Null on either side gives an empty string. When DateUtil.daysBetween reports 0, the end
        // shows only HH:mm after the full start; otherwise both show full stamps, with a line
        // break after the dash.
        if (startDate == null || endDate == null) {
            return "";
        } else {
            if (DateUtil.daysBetween(startDate, endDate) == 0) {
                SimpleDateFormat sdf1, sdf2;

                // New SimpleDateFormat objects are made on each call, using the default locale and
                // time zone, so no formatter is shared between calls.
                sdf1 = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
                sdf2 = new SimpleDateFormat("HH:mm");

                String startText = sdf1.format(startDate);
                String endText = sdf2.format(endDate);
                return startText + " — " + endText;
            } else {
                SimpleDateFormat sdf;

                sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm");

                String startText = sdf.format(startDate);
                String endText = sdf.format(endDate);
                return startText + "  —\n" + endText;
            }


        }
    }

    public static String planDateStr(long start, long end) {
        long curTime = System.currentTimeMillis();
        String nowStr;
        // The range includes start and excludes end: at curTime equal to start the plan counts as
        // running, and at curTime equal to end it is expired.
        if (start <= curTime && end > curTime) {// 如果当前时间处于开始时间和结束时间之间，那么就是进行中
            long diff = end - curTime;//这样得到的差值是毫秒级别
            // Each unit is the truncated total minus the larger units. For example, diff 3,723,000
            // ms gives 0 days, 1 hour and 2 minutes, so the label reads 01小时02分后结束.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff / (1000 * 60 * 60)) - (days * 24);
            long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
            long second = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
            String day = String.format("%02d", days);
            String hour = String.format("%02d", hours);
            String minute = String.format("%02d", minutes);
            // With a day or more left, the running label shows no countdown.
            if (day.equals("00")) {// 说明不足一天就结束
                nowStr = hour + "小时" + minute + "分后结束";
            } else {
                nowStr = "进行中";
            }
        } else if (start > curTime) {// 如果当前时间处于开始时间前，那么就是未开始
            long diff = start - curTime;//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff / (1000 * 60 * 60)) - (days * 24);
            long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
            long second = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
            String day = String.format("%02d", days);
            String hour = String.format("%02d", hours);
            String minute = String.format("%02d", minutes);
            if (day.equals("00")) {// 说明不足一天就开始
                nowStr = hour + "小时" + minute + "分后开始";
            } else {
                // Upcoming plans a day or more away show the full countdown. For example,
                // 90,000,000 ms gives 1 day, 1 hour and 0 minutes, so the label reads
                // 01天01小时00分后开始.
                nowStr = day + "天" + hour + "小时" + minute + "分后开始";
            }
        } else {
            nowStr = "已过期";
        }

        return nowStr;
    }

    /**
     * Uses the same ranges and splitting as planDateStr. Only the labels for a day or more differ:
     * fixed started or not-started texts replace the countdown.
     */
    public static String examPlanDateStr(long start, long end) {
        long curTime = System.currentTimeMillis();
        String nowStr;
        if (start <= curTime && end > curTime) {// 如果当前时间处于开始时间和结束时间之间，那么就是已开始
            long diff = end - curTime;//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff / (1000 * 60 * 60)) - (days * 24);
            long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
            long second = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
            String day = String.format("%02d", days);
            String hour = String.format("%02d", hours);
            String minute = String.format("%02d", minutes);
            if (day.equals("00")) {// 说明不足一天就结束
                nowStr = hour + "小时" + minute + "分后结束";
            } else {
                nowStr = "已开始";
            }
        } else if (start > curTime) {// 如果当前时间处于开始时间前，那么就是倒计时
            long diff = start - curTime;//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff / (1000 * 60 * 60)) - (days * 24);
            long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
            long second = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
            String day = String.format("%02d", days);
            String hour = String.format("%02d", hours);
            String minute = String.format("%02d", minutes);
            if (day.equals("00")) {// 说明不足一天就开始
                nowStr = hour + "小时" + minute + "分后开始";
            } else {
                nowStr = "未开始";
            }
        } else {
            nowStr = "已过期";
        }
        return nowStr;
    }

    /**
     * Applies the same split to endDate minus startDate. For example, 26.5 hours gives 01天02小时30分,
     * and a span under one day drops the day part.
     */
    public static String timeDifference(Date startDate, Date endDate) { //计算时间差
        long diff = endDate.getTime() - startDate.getTime();//这样得到的差值是毫秒级别
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60)) - (days * 24);
        long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long second = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
        String day = String.format("%02d", days);
        String hour = String.format("%02d", hours);
        String minute = String.format("%02d", minutes);

        if (day.equals("00")) {
            return hour + "小时" + minute + "分";
        } else {
            return day + "天" + hour + "小时" + minute + "分";
        }
    }

    /**
     * Checks DateUtil.isToday on both dates rather than comparing them with each other. When both
     * are today, the end shows only HH:mm; otherwise both show MM/dd HH:mm on one line with a
     * wider-spaced dash.
     */
    public static String adminTimeToStr(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return "";
        } else {
            if (DateUtil.isToday(startDate) && DateUtil.isToday(endDate)) {
                SimpleDateFormat sdf1, sdf2;

                sdf1 = new SimpleDateFormat("MM/dd HH:mm");
                sdf2 = new SimpleDateFormat("HH:mm");

                String startText = sdf1.format(startDate);
                String endText = sdf2.format(endDate);
                return startText + " — " + endText;
            } else {
                SimpleDateFormat sdf;

                sdf = new SimpleDateFormat("MM/dd HH:mm");

                String startText = sdf.format(startDate);
                String endText = sdf.format(endDate);
                return startText + "  —  " + endText;
            }
        }
    }
}
