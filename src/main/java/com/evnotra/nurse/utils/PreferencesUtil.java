/*
 * Wraps Android SharedPreferences. Each method opens the named file in MODE_PRIVATE through the
 * context held by StaticHolder, then reads or writes one or more keys. Writes go through an Editor
 * and commit(), which stores on the calling thread before returning. Reads return a fixed default
 * when the key is absent. StaticHolder.init must run first, because getContext() is null until
 * then and the call would throw NullPointerException.
 */
package com.evnotra.nurse.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences 数据存储工具封装类
 *
 */
public class PreferencesUtil {

	/**
	 * 存储参数信息到指定区域
	 * 
	 * @param file 区域名称
	 * @param paramName 参数名称
	 * @param value 保存的值
	 */
	public static void savePreferences(String file, String paramName,
			String value) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(paramName, value);
		// commit() blocks until the value is stored; its true/false result is not passed to the
		// caller.
		editor.commit();
	}

	/**
	 * 清除指定打文件
	 * 
	 * @param file
	 */
	public static void clearPreferences(String file) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// clear() drops every key in the file. For example, clearing the user file would also
		// remove the login state and token.
		editor.clear().commit();
	}

	/**
	 * 清除file文件下的paramName参数值
	 * @param file
	 * @param paramName
	 */
	public static void clearSpecifyPreference(String file, String paramName) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// Removing a key that is not present leaves the file unchanged.
		editor.remove(paramName).commit();
	}

	/**
	 *  存储boolean类型参数信息到指定区域
	 * @param file 区域名称
	 * @param paramName 参数名称
	 * @param value 保存的值
	 */
	public static void saveBooleanPreference(String file, String paramName,
			boolean value) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean(paramName, value);
		editor.commit();
	}

	/**
	 * 存储int类型参数信息到指定区域
	 * @param file 区域名称
	 * @param paramName 参数名称
	 * @param value 保存的值
	 */
	public static void saveIntPreference(String file, String paramName,
			int value) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// A key written with putInt must be read with getInt; reading it with getString throws
		// ClassCastException.
		editor.putInt(paramName, value);
		editor.commit();
	}

	/**
	 * 存储long类型的数据
	 * 
	 * @param file
	 * @param paramName
	 * @param value
	 */
	public static void saveLongPreference(String file, String paramName,
			long value) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putLong(paramName, value);
		editor.commit();
	}

	/**
	 * 存储参数信息到指定区域
	 * 
	 * @param file
	 *            区域名称
	 * @param MapParams
	 *            参数名与保存的值
	 */
	public static void savePreferences(String file,
			Map<String, String> MapParams) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// All keys go into one editor and are written by a single commit. A null map throws
		// NullPointerException here.
		Iterator<String> iterator = MapParams.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			editor.putString(key, MapParams.get(key));
		}
		editor.commit();
	}

	/**
	 * 获取存储在指定文件名下某个参数的信息
	 * 
	 * @param file
	 * @param param
	 * @return
	 */
	public static String getPreferences(String file, String param) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Returns "" for a missing key, so callers cannot tell an absent key from a stored empty
		// string.
		return preference.getString(param, "");
	}

	/**
	 * 获取存储在指定文件名下某个参数的信息
	 * @param file
	 * @param param
	 * @return
	 */
	public static boolean getBooleanPreference(String file, String param) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Returns false for a missing key.
		return preference.getBoolean(param, false);
	}

	/**
	 * 获取存储在指定文件名下某个参数的信息
	 * @param file
	 * @param param
	 * @return
	 */
	public static int getIntPreference(String file, String param) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Returns 0 for a missing key; a key holding another type throws ClassCastException.
		return preference.getInt(param, 0);
	}

	/**
	 * 获取存储在指定文件名下某个参数的信息
	 * 
	 * @param file
	 * @param param
	 * @return
	 */
	public static long getLongPreference(String file, String param) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Returns 0L for a missing key.
		return preference.getLong(param, 0);
	}

	/**
	 * 获取存储在指定文件名下某个参数的信息
	 * @param file
	 * @param names
	 * @return
	 */
	public static Map<String, String> getPreferences(String file,
			List<String> names) {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Every requested name appears in the result, with "" for names not stored; a repeated
		// name maps only once.
		for (String key : names)
			params.put(key, preference.getString(key, ""));
		return params;
	}

	/**
	 * 获取存储在指定文件名下全部的信息
	 * @param file
	 * @return
	 */
	public static Map<String, ?> getPreferences(String file) {
		SharedPreferences preference = StaticHolder.getContext()
				.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Returns every entry in the file with its stored type, so strings, ints, longs and
		// booleans can be mixed.
		return preference.getAll();
	}
}
