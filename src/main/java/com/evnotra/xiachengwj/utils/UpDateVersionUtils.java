/*
 * Checks the installed app's version name against the newest version a server POST reports, and
 * tells the user in one of two ways. updateVersion shows a toast, or a dialog whose confirm button
 * downloads the package and hands it to the system installer. mainUpDateVersion instead sets
 * IS_VERSION_NEW, or opens TranslucentUpDateVersionActivity with the download url, change log and
 * a "yes"/"no" mandatory marker. Both methods first store the installed version in the shared
 * static VERSION_NAME, and their asynchronous callbacks compare against whatever value the latest
 * call stored.
 */
package com.evnotra.xiachengwj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpFileCallback;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.YesNoType;
import com.evnotra.xiachengwj.activity.translucent.TranslucentUpDateVersionActivity;
import com.evnotra.xiachengwj.vo.AppVersion;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新提示
 */

public class UpDateVersionUtils {
	/**
	 * Shared result of mainUpDateVersion; the code here only ever sets it to true, when the
	 * server's version matches the installed one or is null.
	 */
	public static boolean IS_VERSION_NEW =false;
	/**
	 * Installed versionName; stays null if the package lookup has never succeeded.
	 */
	private static String VERSION_NAME;//版本号
	//判断版本更新
	private static String GET_VERSION_URL=Constants.HTTP_REQUEST_PREFIX + "/care-nurse/app/version/mostRecent";
	/**
	 * 版本更新
	 * @param activity
	 */
	public static void updateVersion(final BaseActivity activity){
		// Looks up this app's own package by its fixed name; on NameNotFoundException the
		// previously stored VERSION_NAME is kept, which is null on a first call.
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo("com.evnotra.xiachengwj", 0);
			VERSION_NAME = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The server picks the release record by app package name and platform.
		Map<String, String> transParams = new HashMap<String, String>();
		transParams.put("appName", "com.evnotra.xiachengwj");
		transParams.put("type", "ANDROID");
		HttpUtil.sendPostRequest(activity, GET_VERSION_URL, transParams, true, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				LogUtils.e(exception);
				LogUtils.e(exception.getMessage());
				LogUtils.e(msg);
			}
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()){
					final AppVersion bean = result.toObject(AppVersion.class);
					String version = bean.getVersion();
					if (VERSION_NAME != null) {
						// Plain string equality: installed "2.1" against server "2.0" counts as
						// different and offers an update, while a null server version counts as up
						// to date.
						if (VERSION_NAME.equals(version) || version == null) {
							activity.showToast("当前已是最新版本：" + VERSION_NAME);
						} else {
							// The dialog is offered only when mustUpgrade differs from YES's
							// string form, which includes a null value.
							if (YesNoType.YES.toString().equals(bean.getMustUpgrade())) {
							} else {
								AlertDialog alertDialog = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT)
								.setTitle("版本更新").setMessage("有新版本" + version + "是否要下载更新？")
								.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Every download targets the same file name, recovery.apk,
										// inside the download folder.
										HttpUtil.downloadFile(activity,bean.getUrl(),Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME+"/" + "recovery.apk", new HttpFileCallback<File>() {
											@Override
											public void onFailed(HttpException exception, String msg) {
												activity.showToast("下载失败");
												LogUtils.e(exception);
												LogUtils.e(exception.getMessage());
												LogUtils.e(msg);
												// A failed download also finishes the calling
												// activity.
												activity.finish();
											}
											@Override
											public void onSucceed(File file) {
												activity.showToast("下载完成");
												if (file.exists()&& file != null) {
													// Asks the system to open the downloaded file as an
													// Android package via a file Uri;
													// FLAG_ACTIVITY_NEW_TASK starts the installer in its
													// own task.
													Intent intent = new Intent(Intent.ACTION_VIEW);
													intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");// 完成后用文件关联的程序打开文件
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													activity.startActivity(intent);
												}
											}
											@Override
											public void onStarted() {
												activity.showToast("开始下载……");
											}
										});
										
									}
								}).setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
									// The negative button only lets the dialog close.
									@Override
									public void onClick(DialogInterface dialog,int which) {
									}
								}).create();
								alertDialog.show();
								
							}
						}
					} else {
						// Reached when the installed version could not be read; the user still
						// sees the up-to-date message.
						activity.showToast("当前已是最新版本：" + VERSION_NAME);
					}
				}else{
					activity.showToast(result.getErrMsg());
				}
			}
		});
		
	}
	/**
	 * Returns the flag's value at call time, so a call made before mainUpDateVersion's response
	 * arrives reads false.
	 */
	public static Boolean upDateVersionNew(Activity activity){
		return IS_VERSION_NEW;
		
	}
	public static void mainUpDateVersion(final Activity activity){
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo("com.evnotra.xiachengwj", 0);
			VERSION_NAME = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		Map<String, String> transParams = new HashMap<String, String>();
		transParams.put("appName", "com.evnotra.xiachengwj");
		transParams.put("type", "ANDROID");
		// Unlike updateVersion, a failed request here is ignored without logging.
		HttpUtil.sendPostRequest(activity, GET_VERSION_URL, transParams, true, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				
			}
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()){
					AppVersion bean = result.toObject(AppVersion.class);
					String version = bean.getVersion();
					Log.e("版本更新", "=======下载地址==="+bean.getUrl());
					
					// With no installed version known, a successful response changes nothing.
					if (VERSION_NAME != null) {
						if (VERSION_NAME.equals(version) || version == null) {
							IS_VERSION_NEW=true;
						} else {
							// Both branches open the same activity and differ only in the "yes"
							// extra: "yes" when mustUpgrade equals YES, "no" otherwise; "title"
							// carries the change log.
							if (YesNoType.YES.toString().equals(bean.getMustUpgrade())) {
								Bundle b=new Bundle();
								b.putString("url", bean.getUrl());
								b.putString("title", bean.getChangeLog());
								b.putString("yes", "yes");
								TransitionUtil.startActivity(activity,TranslucentUpDateVersionActivity.class,b);
							} else {
								Bundle b=new Bundle();
								b.putString("url", bean.getUrl());
								b.putString("title", bean.getChangeLog());
								b.putString("yes", "no");
								TransitionUtil.startActivity(activity,TranslucentUpDateVersionActivity.class,b);
							}
						}
					} 
				}else{
					Toast.makeText(activity, result.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void requestPermissions(Activity mActivity) {
	}
	private void requestPermissionsAgain(Activity mActivity) {

	}

	
}
