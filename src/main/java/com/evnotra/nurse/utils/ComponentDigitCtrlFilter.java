/*
 * An InputFilter that rebuilds the text an edit would produce and drops the edit when that text no
 * longer matches a regex.
 */
package com.evnotra.nurse.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤器：输入后的内容不匹配指定正则时拒绝本次输入
 */
public class ComponentDigitCtrlFilter implements InputFilter {

	private String patternString;

	/**
	 * @param patternStr 控制需要输入的匹配字符串
	 */
	public ComponentDigitCtrlFilter(String patternStr){
		patternString = patternStr;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		if ("".equals(source.toString())) {
			// 如果是删除操作，那么直接放行
			return null;
		} else {
			// 获取原先的字符串
			String oriValue = dest.toString();
			StringBuffer sb = new StringBuffer(oriValue);
			// The new text replaces the range dstart..dend, matching the real result of the edit.
			sb.replace(dstart, dend, source.subSequence(start, end).toString());
			// 将新输入的内容放入原先字符串的对应位置，从而获取变动后的字符串
			String newValue = sb.toString();
			// Any "分" characters are removed first, so they do not count against the pattern.
			newValue = newValue.replace("分", "");
			Pattern p = Pattern.compile(patternString);
			Matcher m = p.matcher(newValue);
			// find() accepts a match anywhere, so the pattern needs ^ and $ to restrict the whole
			// text. Edits into an empty field always pass. With ^\d{0,3}$, "123" plus "4" gives
			// "1234", which does not match, so "" is returned and the edit is dropped.
			if (!m.find() && !"".equals(dest.toString())) {
				source = "";
			}
		}
		return source;
	}
}
