/*
 * Start-up advertisement screen. It requests the start-image ad configuration, shows the first ad,
 * and counts a skip button down over three seconds. Message 100 on the handler, the skip button
 * and any failed or empty ad fetch all end in the same routing to a main screen. That routing
 * depends on the new-version first-login flag, the login state and the conference flag. onResume
 * schedules message 100 and onPause removes it, and every ad-triggered navigation removes it first
 * so the screen routes only once. Tapping the ad opens the main screen with a tag, a login-gated
 * signed page or a web page, depending on the ad.
 */
package com.evnotra.xiachengwj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.activity.webview.WebViewShareActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.CoreConstants;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.FileUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.nurseconference.activity.MainActivityNurseconference;
import com.evnotra.xiachengwj.personal_center.activity.CreditActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ConfigImage;
import com.evnotra.xiachengwj.vo.Duiba;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 启动页广告
 */
public class OpenScreenAdvtiseActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_openScreenAd;
	private Button btn_Skip;
	private SkipButton skipButton;
	
	private String GET_ADVERTISE_OPEN_SCREEN = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/configImage/query/byType";
	
	private List<ConfigImage> adList;

	private String GET_DUIBA_RUL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/duiba/buildUrlWithSign";

	/**
	 * This folder is deleted whenever the current version has not yet recorded its first login.
	 */
	private String pptFile = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME+"/2017";//ppt下载到本地的地址
	
	/**
	 * Message 100 is the automatic advance fired three seconds after resume. It routes the same
	 * way as the skip button.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String versionName =StaticHolder.getSupport().getVersionName();
				boolean flag = CacheUtil.hasFirstLoginInNewVersion(versionName);
				// A version without a recorded first login clears the downloaded folder and always
				// goes to MainMockActivity, whatever the login state.
				if (!flag) {
					File pptFolder = new File(pptFile);
					if(pptFolder.exists()){
						FileUtil.deleteDir(pptFolder);
					}
					TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this,MainMockActivity.class);
				}else {
					// A logged-in user goes to the conference main screen or the regular one,
					// depending on the cached conference flag. Everyone else goes to
					// MainMockActivity.
					if(CommonCacheUtil.getLoginState())
					{
						if(CacheUtil.getConference())
						{
							TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this,MainActivityNurseconference.class);
						}
						else
						{
							TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this,MainActivity.class);
						}
					}
					else
					{
						TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this,MainMockActivity.class);
					}
				}
				// Finishing keeps the splash out of the back stack once it has routed.
				OpenScreenAdvtiseActivity.this.finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_open_screen_advtise, null);
		setContentView(view);
		
		// Swipe-back is disabled and the title bar is hidden, so the ad fills the screen and
		// cannot be swiped away.
		disableSlideBack();
		setTitleVisibility(View.GONE);
		iv_openScreenAd = (ImageView) findViewById(R.id.iv_openScreenAd);
		btn_Skip = (Button) findViewById(R.id.btn_Skip);
		btn_Skip.setOnClickListener(this);
		// The 3000 ms countdown with 100 ms ticks matches the 3000 ms handler delay. Both
		// background arguments use the same drawable.
		skipButton=new SkipButton(btn_Skip, 3000, 100, R.drawable.bg_black_round, R.drawable.bg_black_round);
		getAdvertise();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the full three seconds, because onPause removes the pending message
		// and cancels the countdown.
		handler.sendEmptyMessageDelayed(100, 3000);
		skipButton.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(100);
		skipButton.cancel();
	}

	/*
	 * 获取广告配置图片
	 */
	private void getAdvertise(){
		Map<String,String> params = new HashMap();
		// The request asks for ads of the app-start image type for the running version name.
		params.put("type", "APP_START_IMAGE");
		params.put("allShow", "0");
		params.put("version", StaticHolder.getSupport().getVersionName());

		HttpUtil.sendGetRequest(this,
				GET_ADVERTISE_OPEN_SCREEN,
				params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String errMsg) {
						showToast(errMsg);
						Log.e("获取广告===", "============failed=======");
						// If the fetch fails, the skip handler is triggered at once, so the user
						// is routed without waiting for the countdown.
						btn_Skip.performClick();
					}
					
					@Override
					public void onSucceed(BaseResult result) {
						if(result.isSuccess()){
						//解析结果并显示图片
							adList = result.toArray(ConfigImage.class);
							// An empty ad list is treated like a failure and routes immediately.
							if(BaseUtil.isEmpty(adList)){
								showToast("无广告");
								btn_Skip.performClick();
							}else{
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.splash_bg) 
										.showImageForEmptyUri(R.drawable.splash_bg)
										.showImageOnFail(R.drawable.splash_bg) 
										.cacheInMemory(false)
										.cacheOnDisk(true)
										.considerExifParams(true)
										.build();
								// Only the first ad is shown. The splash drawable covers loading,
								// empty URI and load failure, and the image is cached on disk but
								// not in memory.
								ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + adList.get(0).getImageId(), iv_openScreenAd,options);
								iv_openScreenAd.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ConfigImage ad = adList.get(0);
										// Content type 3 cancels the auto-advance and opens the
										// main or mock main screen with the ad content as
										// "skipTag". The choice depends only on login state.
										if (ad.getContentType() == 3) {
											handler.removeMessages(100);
											Bundle  bundle = new Bundle();
											bundle.putString("skipTag", ad.getContent() );
											if (CommonCacheUtil.getLoginState()){
												TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this,MainActivity.class , bundle);
											}else {
												TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this,MainMockActivity.class , bundle);
											}
											OpenScreenAdvtiseActivity.this.finish();
										} else if (!BaseUtil.isEmpty(ad.getUrl())) {
											// URLs with this marker need a logged-in user. Without
											// one, a toast is shown and LoginMainActivity opens
											// with "sign" set to "1".
											if(ad.getUrl().contains("?code=duiba")) {
												if (CommonCacheUtil.getLoginState()){
													getDuibaUrl();
												}else{
													showToast("请先登录");
													// The pending message is removed before navigating,
													// so the handler cannot start a second screen after
													// this one.
													handler.removeMessages(100);
													Bundle bundle = new Bundle();
													bundle.putString("sign", "1");
													TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, LoginMainActivity.class, bundle);
													OpenScreenAdvtiseActivity.this.finish();
												}
											}else{
												Map<String, String> params = new HashMap<String, String>();
												params.put("browse_in_page_type", "click");//浏览类型
												params.put("browse_in_page_id", "601");//浏览位置id
												// The browse-action log records a click at page id
												// 601, with the ad id as the extra field.
												params.put("log_extract_others",String.valueOf(ad.getId()));//其他额外

												AliyunLogUtil.sendBrowseActionLog(OpenScreenAdvtiseActivity.this,
														"317hu_android_browse_action",
														"bz_317hu_prod_app_browse_action",
														params);
												// This branch does not finish the splash. On return
												// from the web page, onResume schedules the
												// auto-advance and countdown again.
												handler.removeMessages(100);
												Bundle bundle = new Bundle();
												bundle.putString("webUrl", ad.getUrl() );
												bundle.putString("title", ad.getTitle());
												bundle.putString("imageUrl", Constants.GET_IMAGE_PREFIX + ad.getImageId());
												Log.e("获取广告===", "===========url======"+ad.getUrl());
												TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, WebViewShareActivity.class , bundle);
											}

										}
									}
								});
							}
						}else{
							Log.e("获取广告===", "============noSucess=======");
							btn_Skip.performClick();
						}
					}
				});
	}

	/**
	 * 获取兑吧免登录地址
	 */
	private void getDuibaUrl(){
		// The signed-URL request carries the user id and a fixed redirect target.
		Map<String, String> params = ImmutableMap.<String, String>of(
				"accountId", CommonCacheUtil.getUserId(),
				"redirect", "https://home.m.duiba.com.cn/#/chome/index");

		HttpUtil.sendGetRequest(this,
				GET_DUIBA_RUL,
				params, false,
				new HttpStringCallback<String>() {
					// A failure here is ignored. Message 100 is still pending, so the splash
					// advances on its own.
					@Override
					public void onFailed(HttpException e, String errMsg) {
					}
					@Override
					public void onSucceed(BaseResult result) {
						if(result.isSuccess()){
							// The auto-advance is cancelled only once a signed URL has arrived.
							// The credit page then opens with fixed navigation and title colours.
							handler.removeMessages(100);
							Duiba duiba = result.toObject(Duiba.class);
							Bundle bundle = new Bundle();
							bundle.putString("navColor","#FEFEFE");
							bundle.putString("titleColor","#424242");
							bundle.putString("url",duiba.getDuibaUrl());
							TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, CreditActivity.class, bundle);
							OpenScreenAdvtiseActivity.this.finish();
						}else{
							LogUtils.e( "获取失败： " + result.getErrMsg());
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	public class SkipButton extends CountDownTimer {  
	  
	    private Button btn;  
	      
	    private int noselectbg;  
	      
	    private int selectedbg;  
	  
	    public SkipButton(Button btn, long millisInFuture, long countDownInterval,  
	            int noselectbg, int selectedbg) {  
	        super(millisInFuture, countDownInterval);  
	        this.btn = btn;  
	        this.noselectbg=noselectbg;  
	        this.selectedbg=selectedbg;  
	    }  
	  
	    @Override  
	    public void onFinish() {  
	        btn.setText("跳过");  
	        // A resource id of 0 leaves the button's current background unchanged.
	        if(noselectbg!=0){  
	        	btn.setBackgroundResource(noselectbg);
	        }  
	        btn.setTextColor(NurseApplicationContext.getContext().getResources().getColor(R.color.white));
	        btn.setClickable(true);  
	      
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	        if (selectedbg != 0) {  
	            btn.setBackgroundResource(selectedbg); 
	        } 
	        btn.setTextColor(Color.parseColor("#9b9b9b"));  
	        btn.setText(millisUntilFinished / 1000 + "秒跳过");
	    }  
	  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Skip:

			// Routing here matches message 100, except that the version name is resolved through
			// CommonUtil first.
			String versionName = CommonUtil.getVersionName(NurseApplicationContext.getContext(),StaticHolder.getSupport().getVersionName());
			boolean flag = CacheUtil.hasFirstLoginInNewVersion(versionName);
			if (!flag) {
				File pptFolder = new File(pptFile);
				if(pptFolder.exists()){
					FileUtil.deleteDir(pptFolder);
				}
				TransitionUtil.startActivity(this, MainMockActivity.class);
			} else {
				if(CommonCacheUtil.getLoginState()) {
					if(CacheUtil.getConference())
					{
						TransitionUtil.startActivity(this, MainActivityNurseconference.class);
					}
					else
					{
						TransitionUtil.startActivity(this, MainActivity.class);
					}
				}
				else
				{
					TransitionUtil.startActivity(this, MainMockActivity.class);
				}

			}
			finish();
			// Removing the pending message stops the handler from routing a second time after a
			// manual skip.
			handler.removeMessages(100);
			break;
		}
	}
}
