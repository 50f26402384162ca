/*
 * Shows an app-update prompt in a translucent window, then downloads the new APK and hands it to
 * the system package installer. setUpUI reads url, title, apkMD5 and the "yes" flag from the
 * intent extras and starts with the dialog parts hidden. The first window-focus callback sizes the
 * content and posts a delayed message; its handler slides the plane image in and then reveals the
 * rest. Confirm starts HttpUtil.downloadFile: onStarted builds the progress notification and
 * closes the prompt, onLoading updates it, and onSucceed checks the MD5 before launching the
 * installer. Every end path finishes this activity and MainActivity.MAIN_ACTIVITY when it is set.
 */
package com.evnotra.xiachengwj.activity.translucent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.CoreConstants;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpFileCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.MainActivity;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class TranslucentUpDateVersionActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivWhiteBg, ivVersionLogo, ivDelete;

	private TextView tvContent, tvConfirm, tvLl;

	private RelativeLayout rlWrapper;

	private ImageView ivPlane;

	private View rootView;

	private ScrollView svContent;

	/**
	 * One-shot guard: window focus can change many times, but the sizing and the delayed reveal
	 * must run only on the first change after setUpUI.
	 */
	private boolean shouldCallShowFocusChanged = true;

	private String url = "";
	private String title = "";
	/**
	 * Set to "yes" for a forced update; onBackPressed then ignores the back key.
	 */
	private String mustUpgrade = "";
	/**
	 * Expected digest of the APK; null or empty skips the check in onSucceed.
	 */
	private String apkMD5;

	/**
	 * The notification fields are created in createNotification, which runs from onStarted.
	 * updateNotification and the notify call in onFailed use them afterwards.
	 */
	private Notification.Builder nBuilder;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews contentView;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_translucent_up_version, null);

		setContentView(rootView);

		setTitleVisibility(View.GONE);

		initViews();

		// getExtras() must be non-null, so the starting intent has to carry extras; each missing
		// key falls back to "".
		url = getIntent().getExtras().getString("url", "");
		title = getIntent().getExtras().getString("title", "");
		apkMD5 = getIntent().getExtras().getString("apkMD5", "");

		// Turns literal two-character "\n" sequences into real line breaks, so "A\nB" from the
		// server shows as two lines.
		tvContent.setText(title.replace("\\n", "\n"));

		// 优先级最高，无法取消
		if ("yes".equals(getIntent().getExtras().getString("yes", ""))) {
			// Hides the close controls at once for a forced update; the handler hides them again
			// after the reveal.
			tvLl.setVisibility(View.GONE);
			ivDelete.setVisibility(View.GONE);
			mustUpgrade = "yes";
		}

		shouldCallShowFocusChanged = true;
		// Everything starts invisible and is shown only after the plane transition finishes.
		setOthersVisibility(View.INVISIBLE);

	}

	private void initViews() {

		ivWhiteBg = (ImageView) findViewById(R.id.iv_white_bg);
		ivVersionLogo = (ImageView) findViewById(R.id.iv_version_logo);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		tvContent = (TextView) findViewById(com.evnotra.pay.R.id.tv_content);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		tvLl = (TextView) findViewById(R.id.tv_ll);
		rlWrapper = (RelativeLayout) findViewById(R.id.rl_wrapper);

		ivPlane = (ImageView) findViewById(R.id.iv_plane);

		svContent = (ScrollView) findViewById(R.id.sv_content);

		// 交互事件
		tvConfirm.setOnClickListener(this);
		ivDelete.setOnClickListener(this);

	}

	/**
	 * The message content is ignored; the only message is the delayed one from
	 * onWindowFocusChanged. The plane slides in from the bottom over 500 ms, and the other views
	 * appear only once that transition is done.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TransitionUtil.setVisibility((ViewGroup) rootView, ivPlane,
					View.VISIBLE, TransitionType.SLIDE_BOTTOM, 500,
					new TransitionUtil.TransitionDoneTrigger() {

						@Override
						public void exec() {
							setOthersVisibility(View.VISIBLE);
							// 优先级最高，无法取消
							if ("yes".equals(getIntent().getExtras().getString(
									"yes", ""))) {
								// setOthersVisibility(VISIBLE) has just made tvLl and ivDelete
								// visible again, so a forced update must hide them a second time
								// here.
								cannotClose();
								mustUpgrade = "yes";
							}

						}
					});
		}
	};

	/**
	 * Every view goes through TransitionUtil with rlWrapper as the root, so show and hide both use
	 * the same animated path.
	 */
	private void setOthersVisibility(int visibility) {
		TransitionUtil
				.setVisibility(rlWrapper, ivVersionLogo, visibility);
		TransitionUtil.setVisibility(rlWrapper, tvLl, visibility);
		TransitionUtil.setVisibility(rlWrapper, ivWhiteBg, visibility);
		TransitionUtil.setVisibility(rlWrapper, ivDelete, visibility);
		TransitionUtil.setVisibility(rlWrapper, svContent, visibility);
		TransitionUtil.setVisibility(rlWrapper, tvConfirm, visibility);
		TransitionUtil.setVisibility(rlWrapper, tvContent, visibility);
	}

	private void cannotClose() {
		tvLl.setVisibility(View.INVISIBLE);
		ivDelete.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (shouldCallShowFocusChanged) {
			// The reveal starts 800 ms after the window first gains focus.
			handler.sendEmptyMessageDelayed(1, 800);
			// View widths are only known after layout, so this runs on focus and not in setUpUI.
			// The content text is set to the logo's width and 100 dp high, with 30 px side
			// padding.
			int logoWidth = ivVersionLogo.getWidth();
			int tvHeight = CommonUtil.dip2px(this, 100);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					logoWidth, tvHeight);

			tvContent.setLayoutParams(params);
			tvContent.setPadding(30, 0, 30, 0);

			int selfWidth = ivPlane.getWidth();
			ivPlane.setPadding(selfWidth + 1, 0, 0, 0);

			shouldCallShowFocusChanged = false;
		}

	}

	/**
	 * Back acts like the close button unless the update is forced.
	 */
	@Override
	public void onBackPressed() {
		// 如果优先级最高，则无法点击后退
		if (!"yes".equals(mustUpgrade)) {
			ivDelete.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			setOthersVisibility(View.INVISIBLE);
			ivPlane.setVisibility(View.INVISIBLE);
			finish();
			break;
		case R.id.tv_confirm:
			// The target is always recovery.apk in the download folder.
			String pathSdCard = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME
					+ "/recovery.apk";

			HttpUtil.downloadFile(this, url, pathSdCard,
					new HttpFileCallback<File>() {
						@Override
						public void onFailed(HttpException error, String msg) {
							notificationManager.notify(
									R.layout.notification_download_progress_builder,
									notification);
							showToast("下载失败");
							LogUtils.e(error);
							LogUtils.e(error.getMessage());
							LogUtils.e(msg);
							finish();
							if (MainActivity.MAIN_ACTIVITY != null) {
								MainActivity.MAIN_ACTIVITY.finish();
							}

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// Byte counts become a whole percent; multiplying before dividing
							// keeps the precision, so 512 of 2048 gives 25.
							int  progress = (int) ((current * 100L) / total);
							updateNotification(progress);
						}

						@Override
						public void onSucceed(File file) {

							// The progress notification is removed on success even if
							// updateNotification never reached 100.
							notificationManager
									.cancel(R.layout.notification_download_progress_builder);
							showToast("下载完成");

							if (file.exists() && file != null) {
								// The expected hash is trimmed and compared case-insensitively
								// with fileMd5's lowercase hex. If fileMd5 fails it returns null,
								// which counts as a mismatch, so the file is deleted.
								if (apkMD5 != null && !apkMD5.isEmpty()
										&& !apkMD5.trim().equalsIgnoreCase(fileMd5(file))) {
									file.delete();
									showToast("下载失败");
									finish();
									if (MainActivity.MAIN_ACTIVITY != null) {
										MainActivity.MAIN_ACTIVITY.finish();
									}
									return;
								}
								// 执行动作
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(file),
										"application/vnd.android.package-archive");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
								if (MainActivity.MAIN_ACTIVITY != null) {
									MainActivity.MAIN_ACTIVITY.finish();
								}
							}
						}

						@Override
						public void onStarted() {
							// The notification must exist before the first onLoading. performClick
							// then closes the prompt through the close-button path.
							createNotification();
							ivDelete.performClick();
							showToast("正在后台下载，下载完成后将进行安装");
						}
					});
			break;

		}

	}

	/**
	 * Streams the file into MD5 in 8 KB chunks and returns 32 lowercase hex characters. Each byte
	 * is masked with 0xff so negative values print as two digits, e.g. -1 gives "ff". Any
	 * exception gives null, and the stream is closed in finally either way.
	 */
	private static String fileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Builds a base notification and swaps in a custom RemoteViews layout with a "0%" label and a
	 * progress bar at 0 of 100. The layout resource id doubles as the notification id, which
	 * updateNotification and the cancel calls reuse.
	 */
	private void createNotification() {
		// Notification 加刷新
		nBuilder = new Notification.Builder(this);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent();
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		nBuilder.setSmallIcon(R.mipmap.ic_launcher)
				.setTicker(getText(R.string.app_name)).setAutoCancel(true)
				.setOnlyAlertOnce(true).setDefaults(Notification.DEFAULT_ALL)
				.setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis());
		notification = nBuilder.build();
		// 通知栏显示所用到的布局文件
		contentView = new RemoteViews(getPackageName(),
				R.layout.notification_download_progress_builder);
		contentView.setTextViewText(R.id.tv_download, 0 + "%");
		contentView.setProgressBar(R.id.pb, 100, 0, false);

		notification.contentView = contentView;
		notificationManager.notify(
				R.layout.notification_download_progress_builder, notification);
	}

	/**
	 * Changes the shared contentView and re-posts the same notification under the same id. At 100
	 * or more it removes the notification instead of leaving it at full.
	 */
	private void updateNotification(int progress) {
		contentView.setTextViewText(R.id.tv_download, "已下载：" + progress
				+ "%");
		contentView.setProgressBar(R.id.pb, 100, progress, false);
		notificationManager.notify(
				R.layout.notification_download_progress_builder, notification);
		if(progress>=100){
			notificationManager.cancel(R.layout.notification_download_progress_builder);
		}

	}
}
