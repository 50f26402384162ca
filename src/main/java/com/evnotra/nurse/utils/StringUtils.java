/*
 * Static string helpers for the Android UI. They build spanned text from string resources, check
 * for blank and numeric text, format numbers, dates and percentages, and do light format checks
 * for JSON, emoji and email. The only state is a per-thread date formatter. StringUtils.isEmpty is
 * the blank check CommonCacheUtil applies to stored values.
 */
package com.evnotra.nurse.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作类
 *
 *
 */
public class StringUtils {

    /**
     * 前面颜色字体设置
     *
     * @param context
     * @param resourceId
     * @param span
     * @return
     */
    public static SpannableString getSpannableString(Context context,
                                                     int resourceId,
                                                     String span) {
        // The raw resource is fetched unformatted, so its first "%" gives the offset where span
        // lands in the formatted text. With resource "共%1$s条" and span "12" the text is "共12条",
        // index is 1, and characters 1 to 3, "12", are coloured.
        String resource = context.getString(resourceId);
        SpannableString msp = new SpannableString(context.getString(resourceId,
                span));
        int index = resource.indexOf("%");
        int lastIndex = resource.lastIndexOf("%");
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#5DA7E8")),
                index, span.length() + index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * 前面删除线
     *
     * @param context
     * @param resourceId
     * @param spanText
     * @return
     */
    public static SpannableString getStrikethroughSpan(Context context,
                                                       int resourceId,
                                                       String spanText) {
        String resource = context.getString(resourceId);
        // Strikes from the start through the inserted text, including any prefix before the
        // placeholder. For example, "¥%1$s" with "99" strikes all of "¥99".
        SpannableString msp = new SpannableString(context.getString(resourceId, spanText));
        int index = resource.indexOf("%");
        msp.setSpan(new StrikethroughSpan(), 0, spanText.length() + index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance from the
     * ThreadLocal.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * 获取当前时间 格式:yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurTimeStr() {
        Calendar cal = Calendar.getInstance();
        return dateFormater.get().format(cal.getTime());
    }

    /**
     * 字符串是否为null或者是空格（可以替代isEmptyTrim）
     *
     * @param input
     * @return
     */
    public static boolean isEmpty(String input) {
        // The literal text "null" counts as empty, as does text made only of spaces, tabs, CR and
        // LF. Other whitespace, such as a non-breaking space, makes the text non-empty.
        if (input == null || "".equals(input) || "null".equals(input))
            return true;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为null或空字符串
     *
     * @param x
     * @return
     */
    public static boolean isEmptyTrim(String x) {
        // trim() strips every character up to U+0020, so control characters also count as blank
        // here, unlike in isEmpty.
        return (x == null || x.equals("") || x.equals("null") || x.trim().equals(""));
    }

    /**
     * 是否为数字格式
     *
     * @param value
     * @return
     */
    public static boolean isInteger(String value) {
        boolean result = false;
        if (isEmptyTrim(value) == false) {
            try {
                // Surrounding spaces, or a value outside the int range such as "3000000000", make
                // parseInt throw, giving false.
                Integer.parseInt(value);
                result = true;
            } catch (NumberFormatException e) {
                // 不能转换成整数
            }
        }
        return result;
    }

    /**
     * 是否为小数格式
     *
     * @param value
     * @return
     */
    public static boolean isDouble(String value) {
        boolean result = false;
        if (isEmptyTrim(value) == false) {
            try {
                Double.parseDouble(value);
                // A "." is required, so "12" and "1e3" give false while "1.5" gives true.
                if (value.contains("."))
                    result = true;
            } catch (NumberFormatException e) {
                // 不能转换成小数
            }
        }
        return result;
    }

    /**
     * 是否为数字格式
     *
     * @param value
     * @return
     */
    public static boolean isNumber(String value) {
        return (isInteger(value) || isDouble(value));
    }

    /**
     * 根据需要匹配颜色的情况
     *
     * @param tv
     * @param source
     * @param match
     */
    public static void matchTextShow(TextView tv, String source, String match,
                                     int color) {
        SpannableString s = new SpannableString(source);
        // match is a regular expression, so "." or "+" must be escaped to match literally. Each
        // non-overlapping match gets its own colour span.
        Pattern p = Pattern.compile(match);
        Matcher m = p.matcher(s);
        int start, end;
        while (m.find()) {
            start = m.start();
            end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(s);
    }

    /**
     *
     * @param str  要是被截取的字符串
     * @param n 截取到第几个匹配
     * @param insert 匹配字符
     * @return String : @point String
     */
    public static String getStr(String str, int n, String insert) {
        int i = 0;
        int j = 0;
        // 从下标1开始查找，找不到第n个匹配时返回原字符串
        while (i < n) {
            // The search starts at j + 1 with j starting at 0, so a match at index 0 is never
            // counted. getStr("a,b,c", 2, ",") finds 1, then 3, and returns "a,b". With n of 0 the
            // loop never runs and "" is returned.
            j = str.indexOf(insert, j + 1);
            if (j == -1) {
                return str;
            }
            i++;
        }
        return str.substring(0, j);
    }

    /**
     * 数字格式化返回千分位方式.比如”88,888,888”
     *
     * @param data
     * @return
     */
    public static String formatAddComma(long data) {
        // 88888888 gives "88,888,888" and -1234 gives "-1,234"; the separator follows the default
        // locale.
        DecimalFormat df = new DecimalFormat("###,###,###");
        return df.format(data);
    }

    /**
     * 将小数转化为百分比
     *
     * @param fractionDigits
     * @param value
     * @return
     */
    public static String formatPercentage(int fractionDigits, double value) {
        // The value is multiplied by 100: 0.1234 with 2 fraction digits gives "12.34%".
        NumberFormat num = NumberFormat.getPercentInstance();
        num.setMaximumIntegerDigits(3);
        num.setMaximumFractionDigits(fractionDigits);
        return num.format(value);
    }

    /**
     * double返回有效小数点最后为2位数
     *
     * @param value
     * @return
     */
    public static String formatMoneyNumber(int value) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The int is formatted as it is, so 5 gives "5.00" and 1234 gives "1234.00".
        return df.format(Double.valueOf(value));
    }

    /**
     * double返回有效小数点最后为2位数
     *
     * @param value
     * @return
     */
    public static String formatMoneyNumber(long value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * double返回有效小数点最后为2位数
     *
     * @param value
     * @return
     */
    public static String formatMoneyNumber(double value) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * double返回有效小数点最后为1位数
     *
     * @param value
     * @return
     */
    public static String formatNumber(double value) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value);
    }

    /**
     * JSON字符串判断 {---} {}
     *
     * @param str
     * @return
     */
    public static boolean isJsonStr(String str) {
        boolean isJson = false;
        if (TextUtils.isEmpty(str)) {
            isJson = false;
        } else {
            // Only the first and last characters are checked, so "{x}" passes without being valid
            // JSON.
            if (str.startsWith("{") && str.endsWith("}")) {
                isJson = true;
            }
        }
        return isJson;
    }

    /**
     * JSONArray字符串判断 [---] []
     *
     * @param str
     * @return
     */
    public static boolean isJsonArrayStr(String str) {
        boolean isJson = false;
        if (TextUtils.isEmpty(str)) {
            isJson = false;
        } else {
            if (str.startsWith("[") && str.endsWith("]")) {
                isJson = true;
            }
        }
        return isJson;
    }

    /**
     * 是否有表情
     *
     * @param content
     * @return
     */
    public static boolean hasEmoji(String content) {
        Boolean isEmoji = false;
        if (!isEmpty(content)) {
            // The first two ranges are surrogate pairs covering U+1F000 to U+1F3FF and U+1F400 to
            // U+1F7FF. The third covers U+2600 to U+27FF. Blank or "null" content returns false
            // before matching.
            Pattern pattern = Pattern
                    .compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                isEmoji = true;
            }
        }
        return isEmoji;
    }

    /**
     * 邮箱格式验证
     *
     * @param string
     * @return true if string is email
     */

    public static boolean isEmail(String string) {
        boolean result = false;
        if (string != null) {
            String regEx1 = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p;
            Matcher m;
            p = Pattern.compile(regEx1);
            m = p.matcher(string);
            if (m.matches()) {
                result = true;
            }
        }
        return result;
    }

}
