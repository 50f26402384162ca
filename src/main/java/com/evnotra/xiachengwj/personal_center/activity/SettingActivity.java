/*
 * Settings screen that shows the combined size of cached files and offers clear-cache, about,
 * password recovery, version check, update log and logout. setUpUI binds the rows, then initData
 * starts a background thread that measures the image folder on external storage, the ppt folder
 * and the training-video folder, and posts the formatted total to tv_cacheSize on the UI thread.
 * Clear-cache deletes those folders plus the pdf folder after the user confirms. Logout stops both
 * push services, clears the stored user info and login state, opens the login screen, and finishes
 * this screen and one live main activity.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.CoreConstants;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.FileSizeUtil;
import com.evnotra.nurse.utils.FileUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.CheckVerificationPwActivity;
import com.evnotra.xiachengwj.activity.LoginMainActivity;
import com.evnotra.xiachengwj.activity.MainActivity;
import com.evnotra.xiachengwj.nurseconference.activity.MainActivityNurseconference;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.UpDateVersionUtils;
import com.evnotra.xiachengwj.vo.AndrAppUpgradeInfoRespDTO;

import java.io.File;
import java.text.DecimalFormat;

@ActionLog(currentId = "308")
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlVersionUpDate;
	@ActionLog(currentId = "30803")
	private RelativeLayout rlClearCache;
	@ActionLog(currentId = "30804")
	private RelativeLayout rlLogOut;
	private RelativeLayout rlAbout;
	private TextView tvNewUpVersion;
	private RelativeLayout rlUpdateLog;
	/**
	 * 更新版本
	 */
	private static String GET_VERSION_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/AppUpgradeReadRest/V1/V1/Android/queryAppHandUpgrade";
	private String VERSION_NAME;
	private AndrAppUpgradeInfoRespDTO andrAppUpgradeInfoRespDTO;
	private int upGradeMode = -1;

	private RelativeLayout restorationPassword;// 恢复密码
	private TextView tv_cacheSize;

	/**
	 * Path of the image cache folder; clear-cache deletes it.
	 */
	private String imgFile;
	/**
	 * The ppt and pdf folders sit under the download folder. The pdf folder is deleted on clear
	 * but is not counted in the displayed size.
	 */
	private String pptFile = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/2017";
	private String pdfFile = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/pdf";
	private String trainVideoFile = Constants.CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME;
	/**
	 * Written on the background thread; the total is read inside runOnUiThread only after all
	 * three have been assigned.
	 */
	private double imgLong;
	private double pptLong;
	private double videoLong;
	private Handler mHandler = new Handler();
	/**
	 * Started on a plain Thread by initData, so the folder scans do not block the UI thread.
	 * TextView updates go back through runOnUiThread.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			File file = Environment.getExternalStorageDirectory();
			// 加载图片的 文件
			File imgCacheFile = new File(file, "evnotra_com_images");
			imgFile = imgCacheFile.toString();
			imgLong = FileSizeUtil.getFolderSize(imgCacheFile, 3);
			pptLong = FileSizeUtil.getFileOrFilesSize(pptFile, 3);
			videoLong = FileSizeUtil.getFolderSize(new File(trainVideoFile), 3);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Formats with two decimals and a unit letter: 1.5 + 0.25 + 0 gives "1.75M",
					// and empty folders give "0.00M".
					DecimalFormat df = new DecimalFormat("######0.00");
					tv_cacheSize.setText((df.format(imgLong + pptLong + videoLong)) + "M");
				}
			});
		}
	};

	private void initUpVersionData() {
	}

	private void initData() {
		// Set synchronously before the thread starts, so a clear-cache tap has a path even if the
		// size scan has not finished.
		imgFile = new File(Environment.getExternalStorageDirectory(), "evnotra_com_images").toString();
		new Thread(mRunnable).start();
	}

	@Override
	public void setUpUI(Bundle arg0) {
		View view = getLayoutInflater().inflate(R.layout.activity_settings, null);
		setContentView(view);
		setTitle("设置");
		rlClearCache = (RelativeLayout) findViewById(R.id.ll1);
		rlLogOut = (RelativeLayout) findViewById(R.id.ll3);
		rlVersionUpDate = (RelativeLayout) findViewById(R.id.rl_versionUpDate);
		tv_cacheSize = (TextView) findViewById(R.id.tv_cacheSize);
		restorationPassword = (RelativeLayout) findViewById(R.id.restoration_password);
		rlAbout = (RelativeLayout) findViewById(R.id.rl_1);
		tvNewUpVersion = (TextView) findViewById(R.id.tv_new_up_version);
		rlUpdateLog = (RelativeLayout) findViewById(R.id.rl_update_log);
		rlAbout.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);
		rlLogOut.setOnClickListener(this);
		rlVersionUpDate.setOnClickListener(this);
		restorationPassword.setOnClickListener(this);
		rlUpdateLog.setOnClickListener(this);
		// Called after tv_cacheSize is bound, because the runnable writes to it.
		initData();
		//日志
		AnnotationScanner.inject(this);
		initUpVersionData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 清除缓存
		case R.id.ll1:
			// Nothing is deleted unless the user taps the positive button; cancel only closes the
			// dialog.
			final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg(" ", "您确定要清除缓存吗？", false);
			alertDialog.setNegative("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			alertDialog.setPositive("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					FileUtil.deleteDir(new File(imgFile));
					FileUtil.deleteDir(new File(pptFile));
					FileUtil.deleteDir(new File(pdfFile));
					FileUtil.deleteDir(new File(trainVideoFile));
					// The label is reset directly instead of measuring the folders again.
					tv_cacheSize.setText("0.0M");
				}
			});
			alertDialog.show();
			break;
		case R.id.rl_1:
			TransitionUtil.startActivity(this,AboutQuanquanActivity.class);
			break;
		case R.id.restoration_password:
			TransitionUtil.startActivity(this, CheckVerificationPwActivity.class);
			break;
		case R.id.rl_versionUpDate:
			UpDateVersionUtils.updateVersion(this);
			break;
		case R.id.rl_update_log:
			TransitionUtil.startActivity(this, UpdateLogActivity.class);
			break;
		// 退出当前账号
		case R.id.ll3:
			outLogin();
			break;
		default:
			break;
		}
	}

	private void outLogin() {
		final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("温馨提示", "您确定要退出登录？", false);
		alertDialog.setNegative("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setPositive("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Push services are stopped and the cached user and login state cleared before the
				// login screen opens, so later launches start logged out.
				PushManager.stopWork(getApplicationContext());
				JPushInterface.stopPush(getApplicationContext());
				CommonCacheUtil.clearUserInfo();
				CommonCacheUtil.saveLoginState(false);
				TransitionUtil.startActivity(SettingActivity.this, LoginMainActivity.class);
				SettingActivity.this.finish();
				// Only one main activity is finished: if MainActivity.MAIN_ACTIVITY is non-null,
				// MainActivityNurseconference is not checked.
				if (MainActivity.MAIN_ACTIVITY != null) {
					MainActivity.MAIN_ACTIVITY.finish();
				}else if (MainActivityNurseconference.MAIN_ACTIVITY != null) {
					MainActivityNurseconference.MAIN_ACTIVITY.finish();
				}
			}
		});
		alertDialog.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any posts of mRunnable waiting on mHandler when the screen is destroyed.
		mHandler.removeCallbacks(mRunnable);
	}
}
