/*
 * Hosts the app's four-tab home screen: each tab runs its own activity inside the TabHost, and a
 * custom bar of icon and label views selects tabs and shows two red-dot badges. onCreate reads the
 * launch extras, checks the hot-patch setting and password strength over HTTP, builds the tabs in
 * initViews, then registers with EventBus and two local broadcast receivers, which onDestroy
 * unregisters. Taps on the train and patient tabs and broadcast tab switches go through
 * setTabOrNot, which opens the login or unbind-hospital screen instead of switching when needed.
 * The TabHost, a badge and some layouts are public static, so other classes reach the instance
 * built by the latest onCreate. A main-thread Handler runs the delayed deep-link jump and the
 * five-minute poll for unreviewed users.
 */
package com.evnotra.xiachengwj.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.ActivitiesUtil;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.ValidFlag;
import com.evnotra.train.activity.HomeTrainActivity;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.translucent.TranslucentUnbindHospitalActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.SkipModuleUtil;
import com.evnotra.xiachengwj.utils.SwitchHsptUtil;
import com.evnotra.xiachengwj.utils.UpDateVersionUtils;
import com.evnotra.xiachengwj.vo.AppPrivilegeRespDTO;
import com.evnotra.xiachengwj.vo.PatchVersionInfoVO;
import com.evnotra.xiachengwj.vo.RemindQueryRespDTO;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.exception.HttpException;
import com.taobao.sophix.SophixManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends TabActivity implements OnClickListener {
	/**
	 * Set from getTabHost in initViews. Tab indices follow the addTab order there: 0 train, 1
	 * patient, 2 discovery, 3 mine.
	 */
	public static TabHost mTabHost;
	// tab
	private LinearLayout llHomePatient;
	private LinearLayout llHomeTrain;
	private LinearLayout llHomeDiscovery;
	private LinearLayout llHomeMine;
	private ImageView ivHomePatient;
	private ImageView ivHomeTrain;
	private ImageView ivHomeDiscovery;
	private ImageView ivHomeMine;
	private TextView tvHomePatient;
	private TextView tvHomeTrain;
	private TextView tvHomeDiscovery;
	private TextView tvHomeMine;
	/**
	 * Red dot on the mine icon. initNewMessage shows it when the unread count is above zero, and
	 * onReceiveBadgeMsg(false) hides it.
	 */
	public static BadgeView badgeHome;
	/**
	 * Red dot on the discovery icon, driven by remindQueryRespDTO.isShow().
	 */
	private BadgeView badgeHome2;
	public static LinearLayout group_top;
	public static LinearLayout push_layout;
	public static FrameLayout flTabContent;
	
	/**
	 * Keys are privilege codes matched in initViews. The map is static, so each initViews
	 * overwrites the four entries with newly inflated views.
	 */
	private static Map<String, View> tabMap = new HashMap<String, View>();
	private static String PASSWORD = "";
	
	private String GET_NO_READ_MSGS_NUM_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/getNoReadNum";
	private String GET_HOME_EXPLORE_REMIND = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/discover/v2.5.4/remind";
	private String GET_HOME_EXPLORE_REMIND_DELETE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/discover/v2.5.4/delRemind";

	private String GET_PATCH_INFO = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/system/config/appPatch";
	private String GET_PASSWORD_MODIFY = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/account/appJudgePassword";

	/**
	 * Last discovery-remind response. It stays null until initHomeExploreRemind succeeds, which is
	 * why onClick and deleteHomeExploreRemind check for null.
	 */
	private RemindQueryRespDTO remindQueryRespDTO;

	private ReloadNewMsgCountByConditionReceiver reloadNewMsgCountByCondition = new ReloadNewMsgCountByConditionReceiver();
	private SwitchTabReceiver switchTabReceiver = new SwitchTabReceiver();
	private LocalBroadcastManager manager;
	/**
	 * Created with the activity on the main thread. It runs the delayed skipTag jump and
	 * unAuditRunnable.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before anything else so that UpDateVersionUtils.mainUpDateVersion and other
		// readers of the static reference get this instance.
		MAIN_ACTIVITY = this;
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		CommonUtil.setWindowStatusBarColor(this, R.color.status_bar_color);

		loadPatchInfo();

		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			PASSWORD = bundle.getString("password", "");
			passwordFlag = bundle.getString("passwordFlag", "");
			isFromReg = bundle.getBoolean("isFromReg", false);
			// A flag of "SIMPLE" or "3175" sets the matching persisted boolean through CacheUtil.
			// Any other value, including the empty default, changes neither.
			if ("SIMPLE".equals(passwordFlag))
				CacheUtil.saveSimplePassword(true);
			if ("3175".equals(passwordFlag))
				CacheUtil.saveFreeCheckPassword(true);

			final String tag = bundle.getString("skipTag", "");
			if (!BaseUtil.isEmpty(tag)) {
				// Posting to the main looper delays parseTag until onCreate has returned, so the
				// tabs built by initViews already exist. An empty tag posts nothing.
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						SkipModuleUtil.Companion.parseTag(MainActivity.this, tag);
					}
				},800);
			}
		}

		UpDateVersionUtils.mainUpDateVersion(MAIN_ACTIVITY);
		
		checkPasswordModify();
		// 注册按钮
		initViews();
		// Delivers Boolean events to onReceiveBadgeMsg.
		EventBus.getDefault().register(this);
		initBaiduPush();
		initHomeExploreRemind();

		
		// 注册接收广播
		manager = LocalBroadcastManager.getInstance(this);
		// Both receivers are registered on the manager field, which onDestroy uses to unregister
		// them.
		manager.registerReceiver(reloadNewMsgCountByCondition, new IntentFilter("RELOAD_BADGE_NEW_MSG_BY_CONDITION"));//接收侧滑消息中心有未读消息的时候的广播
		manager.registerReceiver(switchTabReceiver, new IntentFilter("SWITCH_MAIN_TAB"));//接收从未加入医院的广播，切换tab

		// 未审核的新用户轮询请求
		if (String.valueOf(-2).equals(CommonCacheUtil.getHospitalId()) || "0".equals(CommonCacheUtil.getHospitalId())) {
			// Only runs for hospital id "-2" or "0". The first poll fires after 1000*60*5 = 300000
			// ms. unAuditRunnable is a field initializer, so it is already set here even though it
			// is declared lower in the class.
			handler.postDelayed(unAuditRunnable, 1000 * 60 * 5);
		}
	}

	/**
	 * Posts the user id. When the response data is "true" (any case), it shows a dialog that only
	 * its buttons can close, and the positive button opens CheckVerificationPwActivity. A failure
	 * or any other data shows nothing.
	 */
	private void checkPasswordModify() {
		Map<String,String> params = new HashMap<>();
		params.put("id", CommonCacheUtil.getUserId());
		HttpUtil.sendPostRequest(this, GET_PASSWORD_MODIFY, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String s) {

			}
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					String passwordFlag = result.getData();
					if (Boolean.TRUE.toString().equalsIgnoreCase(passwordFlag)) {
						final AlertDialog alertDialog = new AlertDialog(MainActivity.this);
						alertDialog.setCancelable(false);
						alertDialog.setDisplayMsg("温馨提示","您的密码太简单，请及时更改", false);
						alertDialog.setNegative("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
						alertDialog.getBtnNegative().setTextColor(getResources().getColor(R.color.gray6));

						alertDialog.setPositive("前往修改", new OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								TransitionUtil.startActivity(MainActivity.this,
										CheckVerificationPwActivity.class);
							}
						});
						alertDialog.getBtnPositive().setTextColor(getResources().getColor(R.color.blue_text));

						alertDialog.show();
					}
				}
			}
		});
	}

	/**
	 * Stores any patch version recorded by the application context, then asks the server for the
	 * patch setting of the running version name. It queries SophixManager for a new patch when the
	 * setting allows it.
	 */
	private void loadPatchInfo() {
		// When the static holds anything other than -10086, its value is saved with "1.0.0" and
		// then reset to -10086. Later creations therefore skip the save until the value changes
		// again.
		if (NurseApplicationContext.SOPHIX_HANDLE_PATCH_VERSION!=-10086) {
			CacheUtil.saveSophixPatchVersion(String.valueOf(NurseApplicationContext.SOPHIX_HANDLE_PATCH_VERSION), "1.0.0");
			NurseApplicationContext.SOPHIX_HANDLE_PATCH_VERSION=-10086;
		}
        
        Map<String,String> params = new HashMap<>();
		params.put("appVersion",StaticHolder.getSupport().getVersionName());
		HttpUtil.sendGetRequest(this,GET_PATCH_INFO,params,false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String s) {

			}
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					PatchVersionInfoVO infoVO=result.toObject(PatchVersionInfoVO.class);
					String[] patchInfo=CacheUtil.getSophixPatchVersion();
					String appVersion=StaticHolder.getSupport().getVersionName();
					// The test reduces to: flag is ENABLE, and either cached element 1 differs
					// from the running version name or cached element 0 differs from the server's
					// patch version. For example, if element 1 is "1.0.0" and the version name is
					// anything else, the query runs whatever the patch versions are.
					if (ValidFlag.ENABLE.toString().equals(infoVO.getValidFlag()) &&
							(!patchInfo[1].equals(appVersion) || (patchInfo[1].equals(appVersion) && !patchInfo[0].equals(infoVO.getPatchVersion())) )) {
						SophixManager.getInstance().queryAndLoadNewPatch();
					}
				}
			}
		});
	}
	/**
	 * Called from onResume with the launch intent. The className extra is removed after the
	 * launch, so a later resume does not reopen that page. The position extra is kept, so the tab
	 * click repeats on each resume while this intent stays current. A position of 0, or none, does
	 * nothing.
	 */
	private void dealNotification(Intent intent){
		Bundle bundle=intent.getExtras();
		if (bundle!=null) {
			int position=bundle.getInt("position", 0);
			String className=bundle.getString("className", "");
			if (!BaseUtil.isEmpty(className)) {
				Intent intent0=new Intent();
				intent0.setClassName(MainActivity.this, className);
				startActivity(intent0);
				intent.removeExtra("className");
			}else {
				if (position>0) {
					// Clicks the tab widget's indicator at that index, then paints the discovery
					// icon as selected using main_blue and main_gray.
					mTabHost.getTabWidget().getChildTabViewAt(position).performClick();
					ivHomePatient.setImageResource(R.drawable.navigate_icon1_gray);
					ivHomeTrain.setImageResource(R.drawable.navigate_icon2_gray);
					ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_light);
					ivHomeMine.setImageResource(R.drawable.navigate_icon4_gray);
					tvHomePatient.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeTrain.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeDiscovery.setTextColor(getResources().getColor(R.color.main_blue));
					tvHomeMine.setTextColor(getResources().getColor(R.color.main_gray));
				}
			}
		}
	}

	/**
	 * Fetches the nurse's unread count. The data string is parsed as an int: "3" shows badgeHome
	 * and "0" hides it. A failed request leaves the badge as it was, and an unsuccessful result
	 * only logs.
	 */
	public void initNewMessage() {
		// 获取未读消息的数目
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("systemMsgFlag", "1,0");

		HttpUtil.sendGetRequest(this, GET_NO_READ_MSGS_NUM_URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String s) {

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					if (Integer.parseInt(result.getData()) > 0) {
						badgeHome.setVisibility(View.VISIBLE);
					}else {
						badgeHome.setVisibility(View.GONE);
					}
				} else {
					LogUtils.e("获取未读消息数错误： ",result.getErrMsg());
				}
			}
		});
	}

	// 获取homeExplore的红点提醒
	public void initHomeExploreRemind() {
		// The response is kept so onClick can tell whether the dot still needs clearing. isShow
		// true shows badgeHome2, false hides it.
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());

		HttpUtil.sendGetRequest(this, GET_HOME_EXPLORE_REMIND, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String s) {

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					remindQueryRespDTO = result.toObject(RemindQueryRespDTO.class);
					if (remindQueryRespDTO.isShow()) {
						badgeHome2.setVisibility(View.VISIBLE);
					} else {
						badgeHome2.setVisibility(View.GONE);
					}
				} else {
					LogUtils.e("homeExplore红点提醒： ",result.getErrMsg());
				}
			}
		});
	}

	// 删除homeExplorer提醒IsShow
	public void deleteHomeExploreRemind() {
		// onClick hides the dot before calling this. The cached isShow is cleared only on success,
		// so after a failed request the next tap on discovery sends the deletion again.
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());

		HttpUtil.sendPostRequest(this, GET_HOME_EXPLORE_REMIND_DELETE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String s) {

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					LogUtils.e("取消homeExplore红点提醒");
					if (remindQueryRespDTO != null) {
						remindQueryRespDTO.setShow(false);
					}
				} else {
					LogUtils.e("取消homeExplore红点提醒： ",result.getErrMsg());
				}
			}
		});
	}

	private void initViews() {
		mTabHost = getTabHost();
		// The addTab order below, not the order of these specs, fixes the indices that onClick and
		// setTabOrNot use: train 0, patient 1, discovery 2, mine 3.
		TabSpec careSpec = mTabHost.newTabSpec("patient");
		TabSpec exploreSpec = mTabHost.newTabSpec("discovery");
		TabSpec khoosSpec = mTabHost.newTabSpec("mine");
		TabSpec homeTrainSpec = mTabHost.newTabSpec("train");

		exploreSpec.setIndicator("discovery").setContent(new Intent(this,HomeExploreActivity.class));
		khoosSpec.setIndicator("mine").setContent(new Intent(this,HomeMeActivity.class));
		homeTrainSpec.setIndicator("train").setContent(new Intent(this,HomeTrainActivity.class));
		careSpec.setIndicator("patient").setContent(new Intent(this,InpatientAreaActivity.class));

		// 加入TabWidget
		mTabHost.addTab(homeTrainSpec);
		mTabHost.addTab(careSpec);
		mTabHost.addTab(exploreSpec);
		mTabHost.addTab(khoosSpec);

		group_top = (LinearLayout) findViewById(R.id.group_top);
		push_layout = (LinearLayout) findViewById(R.id.push_layout);
		// Looks up the view tagged "FOR_GUIDE" anywhere under the decor view. It is null if no
		// view carries that tag.
		flTabContent = (FrameLayout) getWindow().getDecorView().findViewWithTag("FOR_GUIDE");
		
		// 获取tab
		View trainView = getLayoutInflater().inflate(R.layout.tab_train, null);
		View carefulView = getLayoutInflater().inflate(R.layout.tab_care, null);
		View exploreView = getLayoutInflater().inflate(R.layout.tab_explore, null);
		View mineView = getLayoutInflater().inflate(R.layout.tab_me, null);
		
		tabMap.put("1-0", trainView);
		tabMap.put("2-0", carefulView);
		tabMap.put("3-0", exploreView);
		tabMap.put("4-0", mineView);

		List<AppPrivilegeRespDTO> privileges = CacheUtil.getModuleConfig();
		
		// The views are added to group_top before their layout params are read. Views inflated
		// with a null root get their LinearLayout.LayoutParams from this parent, so the casts
		// below depend on this order.
		group_top.addView(trainView);
		group_top.addView(carefulView);
		group_top.addView(exploreView);
		group_top.addView(mineView);
		trainView.setVisibility(View.GONE);
		carefulView.setVisibility(View.GONE);
		exploreView.setVisibility(View.GONE);
		mineView.setVisibility(View.GONE);
		// All four start GONE, and only tabs whose code appears in the cached privileges are
		// shown. For example, a code of "3-0" reveals exploreView. Unknown codes fail the null
		// check and are skipped.
		for (AppPrivilegeRespDTO vo : privileges) {
			if(tabMap.get(vo.getCode()) != null) tabMap.get(vo.getCode()).setVisibility(View.VISIBLE);
		}
		
		// Converts a 5 dp top margin to pixels. The equal weights of 1 split the width among
		// visible tabs, and GONE tabs take no space.
		int top = CommonUtil.dip2px(this, 5f);
		((LinearLayout.LayoutParams)trainView.getLayoutParams()).setMargins(0, top, 0, 0);
        //设置权重
		((LinearLayout.LayoutParams)trainView.getLayoutParams()).weight = 1.0f;
		((LinearLayout.LayoutParams)carefulView.getLayoutParams()).setMargins(0, top, 0, 0);
		((LinearLayout.LayoutParams)carefulView.getLayoutParams()).weight = 1.0f;
		((LinearLayout.LayoutParams)exploreView.getLayoutParams()).setMargins(0, top, 0, 0);
		((LinearLayout.LayoutParams)exploreView.getLayoutParams()).weight = 1.0f;
		((LinearLayout.LayoutParams)mineView.getLayoutParams()).setMargins(0, top, 0, 0);
		((LinearLayout.LayoutParams)mineView.getLayoutParams()).weight = 1.0f;
        
		llHomeTrain = (LinearLayout) findViewById(R.id.home_train_layout);
		llHomePatient = (LinearLayout) findViewById(R.id.home_patient_layout);
		llHomeDiscovery = (LinearLayout) findViewById(R.id.home_discovery_layout);
		llHomeMine = (LinearLayout) findViewById(R.id.home_mine_layout);
		ivHomeTrain = (ImageView) findViewById(R.id.home_train_iv);
		ivHomePatient = (ImageView) findViewById(R.id.home_patient_iv);
		ivHomeDiscovery = (ImageView) findViewById(R.id.home_discovery_iv);
		ivHomeMine = (ImageView) findViewById(R.id.home_mine_iv);
		tvHomeTrain = (TextView) findViewById(R.id.home_train_tv);
		tvHomePatient = (TextView) findViewById(R.id.home_patient_tv);
		tvHomeDiscovery = (TextView) findViewById(R.id.home_discovery_tv);
		tvHomeMine = (TextView) findViewById(R.id.home_mine_tv);
		// The badges attach to the icon views, so those views must be found first.
		badgeHome = new BadgeView(this);
		badgeHome.setTargetView(ivHomeMine);
		badgeHome.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		badgeHome.setText("");
		badgeHome.setTextSize(6);
		badgeHome.setVisibility(View.GONE);
		
		//homeExplore徽章
		badgeHome2 = new BadgeView(this);
		badgeHome2.setTargetView(ivHomeDiscovery);
		badgeHome2.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		badgeHome2.setText("");
		badgeHome2.setTextSize(6);
		badgeHome2.setVisibility(View.GONE);

		ivHomePatient.setOnClickListener(this);
		ivHomeTrain.setOnClickListener(this);
		ivHomeDiscovery.setOnClickListener(this);
		ivHomeMine.setOnClickListener(this);
		llHomePatient.setOnClickListener(this);
		llHomeTrain.setOnClickListener(this);
		llHomeDiscovery.setOnClickListener(this);
		llHomeMine.setOnClickListener(this);

		// 未加入医院的用户，显示第3个tab
		if (String.valueOf(-2).equals(CommonCacheUtil.getHospitalId())) {
			// Not-joined users open on tab 2 unless a "position" extra says otherwise. The icons
			// are painted here by hand because the change listener is only attached below, so this
			// first selection never reaches it.
			MainActivity.mTabHost.setCurrentTab(getIntent().getIntExtra("position", 2));
			ivHomePatient.setImageResource(R.drawable.navigate_icon1_gray);
			ivHomeTrain.setImageResource(R.drawable.navigate_icon2_gray);
			ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_light);
			ivHomeMine.setImageResource(R.drawable.navigate_icon4_gray);
			tvHomePatient.setTextColor(getResources().getColor(R.color.blue_font_noselect));
			tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_noselect));
			tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_selected));
			tvHomeMine.setTextColor(getResources().getColor(R.color.blue_font_noselect));

			if (isFromReg) {
				TransitionUtil.startActivity(this, TranslucentUnbindHospitalActivity.class);
			}
		} else {
			MainActivity.mTabHost.setCurrentTab(getIntent().getIntExtra("position", 0));
		}

		// Matches on the tab tag. Any tag other than the three named ones, meaning "mine", falls
		// into the last branch.
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				if (arg0.equals("patient")) {
					ivHomePatient.setImageResource(R.drawable.navigate_icon1_light);
					ivHomeTrain.setImageResource(R.drawable.navigate_icon2_gray);
					ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_gray);
					ivHomeMine.setImageResource(R.drawable.navigate_icon4_gray);
					tvHomePatient.setTextColor(getResources().getColor(R.color.blue_font_selected));
					tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeMine.setTextColor(getResources().getColor(R.color.blue_font_noselect));
				} else if (arg0.equals("train")) {
					ivHomePatient.setImageResource(R.drawable.navigate_icon1_gray);
					ivHomeTrain.setImageResource(R.drawable.navigate_icon2_light);
					ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_gray);
					ivHomeMine.setImageResource(R.drawable.navigate_icon4_gray);
					tvHomePatient.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_selected));
					tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeMine.setTextColor(getResources().getColor(R.color.blue_font_noselect));
				} else if (arg0.equals("discovery")) {
					ivHomePatient.setImageResource(R.drawable.navigate_icon1_gray);
					ivHomeTrain.setImageResource(R.drawable.navigate_icon2_gray);
					ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_light);
					ivHomeMine.setImageResource(R.drawable.navigate_icon4_gray);
					tvHomePatient.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_selected));
					tvHomeMine.setTextColor(getResources().getColor(R.color.blue_font_noselect));
				} else {
					ivHomePatient.setImageResource(R.drawable.navigate_icon1_gray);
					ivHomeTrain.setImageResource(R.drawable.navigate_icon2_gray);
					ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_gray);
					ivHomeMine.setImageResource(R.drawable.navigate_icon4_light);
					tvHomePatient.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_noselect));
					tvHomeMine.setTextColor(getResources().getColor(R.color.blue_font_selected));
				}
			}
		});

	}

	private void initBaiduPush() {
		// Starts the push service with the API key from Constants.
		PushManager.startWork(getApplicationContext(), 0, Constants.BAIDU_PUSH_API_KEY);
	}
	
	
	// 发送退出app日志
	private void sendLogExit() {
		// Called only from the exit dialog's confirm button, just before finish. It records the
		// exit time formatted with DateUtil.TIMESTAMP_PATTERN.
		Map<String,String> params = new HashMap<>();
		params.put("exit_time", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, new Date()));
		AliyunLogUtil.sendSystemConfigLog(this, "317hu_android_app_version", "bz_317hu_prod_app_version", params);
	}

	private boolean isFromReg;

	private String passwordFlag;
	//监听tab跳转的广播
	class SwitchTabReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing tabIndex defaults to 0 (train). Going through setTabOrNot applies the same
			// login and hospital checks as tapping the bar.
			int index = intent.getIntExtra("tabIndex", 0);
			setTabOrNot(index);
		}
	}

	class ReloadNewMsgCountByConditionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	}

	/**
	 * Each icon and its surrounding layout share a case. Train and patient go through setTabOrNot,
	 * but discovery and mine switch directly without those checks. setCurrentTab is only called
	 * when the index differs from the current one.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.home_train_iv:
		case R.id.home_train_layout:
			setTabOrNot(0);
			break;
		case R.id.home_patient_iv:
		case R.id.home_patient_layout:
			setTabOrNot(1);
			break;
		case R.id.home_discovery_iv:
		case R.id.home_discovery_layout:
			// Hides the dot at once rather than waiting for the deletion request to return.
			if (remindQueryRespDTO != null && remindQueryRespDTO.isShow()) {
				badgeHome2.setVisibility(View.GONE);
				deleteHomeExploreRemind();// 取消homeExplore红点提醒
			}
			if (mTabHost.getCurrentTab() != 2) {
				mTabHost.setCurrentTab(2);
			}
			break;
		case R.id.home_mine_iv:
		case R.id.home_mine_layout:
			if (mTabHost.getCurrentTab() != 3) {
				mTabHost.setCurrentTab(3);
			}
			break;
		}

	}

	// 未登录，弹出登录页
	private void setTabOrNot(int i) {
		// There are three outcomes. A logged-out user gets the login screen. A logged-in user with
		// hospital id "-2" gets the unbind-hospital screen. Everyone else switches to tab i if it
		// is not already current.
		if (CommonCacheUtil.getLoginState()) {
			// 是否加入医院
			if (String.valueOf(-2).equals(CommonCacheUtil.getHospitalId())) {
				TransitionUtil.startActivity(this, TranslucentUnbindHospitalActivity.class);
			} else {
				if (mTabHost.getCurrentTab() != i) {
					mTabHost.setCurrentTab(i);
				}
			}
		} else {
			TransitionUtil.startActivity(this, LoginMainActivity.class);
		}
	}

	/**
	 * Static reference to the most recently created instance, assigned at the top of onCreate.
	 */
	public static MainActivity MAIN_ACTIVITY;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 监听退出键(KEYCODE_BACK)
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only a back key-down is handled here. Returning false without calling super keeps
			// the activity open, and the dialog's confirm button logs the exit and finishes. All
			// other keys and actions go to super.
			final AlertDialog alertDialog = new AlertDialog(MainActivity.this).setDisplayMsg("请确认", "确定要退出吗？", false);
			alertDialog.setNegative("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			alertDialog.setPositive("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					sendLogExit();
					finish();
				}
			});
			alertDialog.show();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		// StatService.onResume pairs with StatService.onPause in onPause. dealNotification runs on
		// every resume, not just the first.
		super.onResume();
		// 百度统计
		StatService.onResume(this);
		// 处理通知的跳转
		dealNotification(getIntent());
		
		// 记录当前Activity
		ActivitiesUtil.add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered in onCreate. Unregistering here ends badge events once the activity is gone.
		EventBus.getDefault().unregister(this);

		// The receivers are removed from the same manager that registered them in onCreate.
		ActivitiesUtil.remove(this);
		// 取消注册receiver
		manager.unregisterReceiver(reloadNewMsgCountByCondition);
		manager.unregisterReceiver(switchTabReceiver);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveBadgeMsg(Boolean haveNewMsg) {
		// Only false has an effect. A true value leaves the badge to initNewMessage.
		// ThreadMode.MAIN means the view is touched on the UI thread.
		if (!haveNewMsg) {
			badgeHome.setVisibility(View.GONE);
		}
	}

	// 未审核用户的轮询方法
	private Runnable unAuditRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The hospital id is checked again on each run. Once it is neither "-2" nor "0",
				// nothing is reposted and polling stops. An exception from the update also skips
				// the repost, so it ends the polling after being logged.
				if (String.valueOf(-2).equals(CommonCacheUtil.getHospitalId()) || "0".equals(CommonCacheUtil.getHospitalId())) {
					SwitchHsptUtil.updateUserInfoForNet(MainActivity.this, String.valueOf(CommonCacheUtil.getUserId()), "0");

					//5分钟请求一次
					handler.postDelayed(this, 1000 * 60 * 5);
				}
			} catch (Exception e) {
				LogUtils.e("未加入医院的新用户,开启5分钟轮询请求=====" + e);
			}

		}
	};
}
