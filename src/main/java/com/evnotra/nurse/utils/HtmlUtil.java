/*
 * Removes script and style blocks with their contents, then all other tags, then decodes five
 * common entities and trims the result.
 */
package com.evnotra.nurse.utils;

/**
 * Plain text of an HTML fragment.
 */
public class HtmlUtil {

    public static String getTextFromHtml(String html) {
        if (html == null) {
            return "";
        }
        // &amp; is decoded last, so "&amp;lt;" ends as "&lt;", not "<".
        String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        return text.trim();
    }
}
