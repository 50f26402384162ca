/*
 * Runs the app's home screen as a four-tab TabActivity whose bottom bar is made of custom inflated
 * views, not the TabHost's own indicators. onCreate stores the instance and key views in static
 * fields, builds the tabs and the bar in initViews, registers with EventBus for badge events,
 * starts push and a version check, and can schedule a jump named by a "skipTag" extra. The cached
 * module config picks which bar items appear and in what order. Tapping train, patient or mine
 * opens LoginMainActivity, and only the discovery item switches tabs. Back asks for confirmation
 * before it logs an exit event and finishes.
 */
package com.evnotra.xiachengwj.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.ActivitiesUtil;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.SkipModuleUtil;
import com.evnotra.xiachengwj.utils.UpDateVersionUtils;
import com.evnotra.xiachengwj.vo.AppPrivilegeRespDTO;
import com.jauker.widget.BadgeView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMockActivity1 extends TabActivity implements View.OnClickListener {

    /**
     * Set in onCreate, and onDestroy does not reset it, so it holds the most recently created home
     * activity.
     */
    public static MainMockActivity1 MAIN_ACTIVITY;  //主页
    /**
     * Maps a module code to its inflated bar view. It is static, and initViews overwrites all four
     * codes on each creation, so after that call it holds the current instance's views.
     */
    private static Map<String, View> tabMap = new HashMap<>();
    private static String PASSWORD = "";

    /**
     * Assigned in initViews. onCreate posts the skip jump on it, so that post must come after
     * initViews.
     */
    public static TabHost mTabHost;

    public static LinearLayout push_layout;

    /**
     * Looked up by the tag "FOR_GUIDE" in the decor view. It is null when no view carries that
     * tag.
     */
    public static FrameLayout flTabContent;
    public static LinearLayout group_top;

    private ImageView ivHomeTrain;
    private ImageView ivHomePatient;
    private ImageView ivHomeDiscovery;
    private ImageView ivHomeMine;
    private LinearLayout llHomePatient;
    private LinearLayout llHomeTrain;
    private LinearLayout llHomeDiscovery;
    private LinearLayout llHomeMine;
    private TextView tvHomePatient;
    private TextView tvHomeTrain;
    private TextView tvHomeDiscovery;
    private TextView tvHomeMine;
    /**
     * Attached to the mine icon and created hidden. onReceiveBadgeMsg can only hide it again.
     */
    public static BadgeView badgeHome;
    private String passwordFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MAIN_ACTIVITY = this;
        // Must run before setContentView, because the platform rejects a feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉窗口标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        CommonUtil.setWindowStatusBarColor(this, R.color.status_bar_color);

        initViews(); //初始化布局
        EventBus.getDefault().register(this);

        initBaiduPush(); //初始化消息推送

        /** 检查是否有新版本 */
        UpDateVersionUtils.mainUpDateVersion(MAIN_ACTIVITY);

        /** 跳页判断 */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The default "" is returned when the key is absent, so a bundle without "skipTag"
            // skips the jump.
            final String tag = bundle.getString("skipTag", "");
            if (!BaseUtil.isEmpty(tag)) {
                // Runs parseTag 800 ms later on the UI thread, after onCreate has returned. This
                // relies on mTabHost already being set by initViews.
                mTabHost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SkipModuleUtil.Companion.parseTag(MainMockActivity1.this, tag);
                    }
                }, 800);
            }
        }
    }

    /** 初始化布局，并实现点击切换 */
    private void initViews() {
        mTabHost = getTabHost();
        // These tags are the tabId values that onTabChanged compares against.
        TabHost.TabSpec patientSpec = mTabHost.newTabSpec("patient");
        TabHost.TabSpec trainSpec = mTabHost.newTabSpec("train");
        TabHost.TabSpec discoverySpec = mTabHost.newTabSpec("discovery");
        TabHost.TabSpec mineSpec = mTabHost.newTabSpec("mine");

        patientSpec.setIndicator("patient").setContent(new Intent(this, EmptyRender0Activity.class));
        trainSpec.setIndicator("train").setContent(new Intent(this, EmptyRender1Activity.class));
        discoverySpec.setIndicator("discovery").setContent(new Intent(this, HomeExploreActivity.class));
        mineSpec.setIndicator("mine").setContent(new Intent(this, EmptyRender2Activity.class));

        // Train is added first, so the indexes are 0 train, 1 patient, 2 discovery and 3 mine. The
        // default position 2 and the index check in onClick depend on this order.
        mTabHost.addTab(trainSpec);
        mTabHost.addTab(patientSpec);
        mTabHost.addTab(discoverySpec);
        mTabHost.addTab(mineSpec);

        // With no "position" extra this is 2, the discovery tab; for example, passing 0 opens on
        // train.
        int position = getIntent().getIntExtra("position", 2); // 如果没有传值 则默认从探索模块执行
        // The tab-change listener is attached only at the end of initViews, so this first
        // selection does not recolor the bar. The fixed discovery highlight set further down is
        // what shows at first, whatever position was given.
        mTabHost.setCurrentTab(position);

        /** 获取顶部布局 */
        group_top = (LinearLayout) findViewById(R.id.group_top);
        push_layout = (LinearLayout) findViewById(R.id.push_layout);
        // Both views come from the same activity_main layout, so both lookups need setContentView
        // to have run first.
        flTabContent = (FrameLayout) getWindow().getDecorView().findViewWithTag("FOR_GUIDE");

        /** 加载各个tab的布局 */
        View trainTabView = getLayoutInflater().inflate(R.layout.tab_train, null);
        View patientTabView = getLayoutInflater().inflate(R.layout.tab_care, null);
        View discoveryTabView = getLayoutInflater().inflate(R.layout.tab_explore, null);
        View mineTabView = getLayoutInflater().inflate(R.layout.tab_me, null);

        /** 存入map集合中，key为模块配置的code */
        tabMap.put("1-0", trainTabView);
        // These codes are matched against AppPrivilegeRespDTO.getCode from the cached config.
        tabMap.put("2-0", patientTabView);
        tabMap.put("3-0", discoveryTabView);
        tabMap.put("4-0", mineTabView);

        List<AppPrivilegeRespDTO> privileges = CacheUtil.getModuleConfig();
        // When the config is empty, all four items are added in the default order. Otherwise only
        // configured codes are added, in config order, and codes missing from tabMap are skipped.
        // A code listed twice would make addView throw, because that view already has a parent.
        if (BaseUtil.isEmpty(privileges)) {
            group_top.addView(trainTabView);
            group_top.addView(patientTabView);
            group_top.addView(discoveryTabView);
            group_top.addView(mineTabView);
        } else {
            for (AppPrivilegeRespDTO vo : privileges) {
                if (tabMap.get(vo.getCode()) != null) {
                    group_top.addView(tabMap.get(vo.getCode()));
                }
            }
        }

        // The margins and weights below are set only on views that addView attached.
        // getLayoutParams is only non-null for such a view, so a tab the config left out is
        // skipped here.
        int tabMarginTop = CommonUtil.dip2px(this, 5);
        // A view never passed to addView has null layout params, so it keeps none of these
        // settings.
        for (View tabView : new View[]{trainTabView, patientTabView, discoveryTabView, mineTabView}) {
            if (tabView.getLayoutParams() != null) {
                ((LinearLayout.LayoutParams) tabView.getLayoutParams()).setMargins(0, tabMarginTop, 0, 0);
                ((LinearLayout.LayoutParams) tabView.getLayoutParams()).weight = 1.0f;
            }
        }

        // Children are looked up in all four inflated views, including ones left out of the bar,
        // so every field and listener below is non-null.
        llHomeTrain = (LinearLayout) trainTabView.findViewById(R.id.home_train_layout);
        llHomePatient = (LinearLayout) patientTabView.findViewById(R.id.home_patient_layout);
        llHomeDiscovery = (LinearLayout) discoveryTabView.findViewById(R.id.home_discovery_layout);
        llHomeMine = (LinearLayout) mineTabView.findViewById(R.id.home_mine_layout);
        ivHomeTrain = (ImageView) trainTabView.findViewById(R.id.home_train_iv);
        ivHomePatient = (ImageView) patientTabView.findViewById(R.id.home_patient_iv);
        ivHomeDiscovery = (ImageView) discoveryTabView.findViewById(R.id.home_discovery_iv);
        ivHomeMine = (ImageView) mineTabView.findViewById(R.id.home_mine_iv);
        tvHomeTrain = (TextView) trainTabView.findViewById(R.id.home_train_tv);
        tvHomePatient = (TextView) patientTabView.findViewById(R.id.home_patient_tv);
        tvHomeDiscovery = (TextView) discoveryTabView.findViewById(R.id.home_discovery_tv);
        tvHomeMine = (TextView) mineTabView.findViewById(R.id.home_mine_tv);

        // Badge text is empty and its size is 6, so a shown badge acts as a small dot on the mine
        // icon.
        badgeHome = new BadgeView(this);
        badgeHome.setTargetView(ivHomeMine); //关联的视图组件
        badgeHome.setBadgeGravity(Gravity.RIGHT | Gravity.TOP); //设置位置
        badgeHome.setText("");
        badgeHome.setTextSize(6);
        badgeHome.setVisibility(View.GONE);

        /** 事件监听 */
        ivHomePatient.setOnClickListener(this);
        ivHomeTrain.setOnClickListener(this);
        ivHomeDiscovery.setOnClickListener(this);
        ivHomeMine.setOnClickListener(this);
        llHomePatient.setOnClickListener(this);
        llHomeTrain.setOnClickListener(this);
        llHomeDiscovery.setOnClickListener(this);
        llHomeMine.setOnClickListener(this);

        //默认显示到探索模块
        ivHomeTrain.setImageResource(R.drawable.navigate_icon2_gray);
        tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_noselect));
        ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_light);
        tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_selected));

        // tab切换时，更新导航图标和文字颜色
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // tabId is the tag given to newTabSpec. Any id other than the first three, which
                // here means only "mine", falls into the last branch. That branch lights the mine
                // icon and grays the rest.
                if (tabId.equals("patient")) {
                    ivHomePatient.setImageResource(R.drawable.navigate_icon1_light);
                    ivHomeTrain.setImageResource(R.drawable.navigate_icon2_gray);
                    ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_gray);
                    ivHomeMine.setImageResource(R.drawable.navigate_icon4_gray);
                    tvHomePatient.setTextColor(getResources().getColor(R.color.blue_font_selected));
                    tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_noselect));
                    tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_noselect));
                    tvHomeMine.setTextColor(getResources().getColor(R.color.blue_font_noselect));
                } else if (tabId.equals("train")) {
                    ivHomePatient.setImageResource(R.drawable.navigate_icon1_gray);
                    ivHomeTrain.setImageResource(R.drawable.navigate_icon2_light);
                    ivHomeDiscovery.setImageResource(R.drawable.navigate_icon3_gray);
                    ivHomeMine.setImageResource(R.drawable.navigate_icon4_gray);
                    tvHomePatient.setTextColor(getResources().getColor(R.color.blue_font_noselect));
                    tvHomeTrain.setTextColor(getResources().getColor(R.color.blue_font_selected));
                    tvHomeDiscovery.setTextColor(getResources().getColor(R.color.blue_font_noselect));
                    tvHomeMine.setTextColor(getResources().getColor(R.color.blue_font_noselect));
                } else if (tabId.equals("discovery")) {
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

    /**
     * 初始化百度推送
     */
    private void initBaiduPush() {
        // Push: 启动百度push
        PushManager.startWork(getApplicationContext(), 0, Constants.BAIDU_PUSH_API_KEY);
    }

    /**
     * 埋点，退出应用
     */
    private void sendLogExit() {
        // Called only from the exit dialog's confirm button, just before finish. It sends the
        // current time formatted with TIMESTAMP_PATTERN as "exit_time".
        HashMap<String, String> params = new HashMap<>();
        params.put("exit_time", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, new Date())); //退出时间
        AliyunLogUtil.sendSystemConfigLog(this, "317hu_android_app_version", "bz_317hu_prod_app_version", params);
    }

    @Override
    public void onClick(View view) {
        // Three of the four items only open LoginMainActivity and leave the current tab as it is.
        // Only discovery changes tabs here.
        switch (view.getId()) {
            case R.id.home_train_iv:
            case R.id.home_train_layout:
                TransitionUtil.startActivity(this, LoginMainActivity.class);
                break;
            case R.id.home_patient_iv:
            case R.id.home_patient_layout:
                TransitionUtil.startActivity(this, LoginMainActivity.class);
                break;
            case R.id.home_discovery_iv:
            case R.id.home_discovery_layout:
                // Index 2 is discovery because of the order in which initViews adds the tabs. The
                // guard avoids re-selecting a tab that is already current.
                if (mTabHost.getCurrentTab() != 2) {
                    mTabHost.setCurrentTab(2);
                }
                break;
            case R.id.home_mine_iv:
            case R.id.home_mine_layout:
                TransitionUtil.startActivity(this, LoginMainActivity.class);
                break;
        }
    }


    /**
     * 点击返回键回退 弹出对话框
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // Only the back key's ACTION_DOWN is caught. super is not called for it, so the default
        // back handling does not run, and each press builds and shows a new dialog. All other
        // events, including the back key's ACTION_UP, go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("请确认", "确定要退出吗？", false);
            alertDialog.setNegative("取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

            alertDialog.setPositive("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before finish, and the exit log is sent after that
                    // but still before finish.
                    alertDialog.dismiss();
                    sendLogExit();
                    finish();
                }
            });

            alertDialog.show();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }


    /**
     * 接收badge信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBadgeMsg(Boolean hasNewMsg) {
        // Only false changes anything: it hides the badge. A true event leaves the visibility as
        // it is, so nothing in this class ever shows the badge.
        if (!hasNewMsg) {
            badgeHome.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);

        // Called on every resume, while onDestroy removes the activity once, so how repeat adds
        // are handled is up to ActivitiesUtil.
        ActivitiesUtil.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. The unregister and the list removal follow it.
        super.onDestroy();
        // Registered in onCreate. Unregistering here ends badge events once the activity is gone.
        EventBus.getDefault().unregister(this);

        /** 从Activity列表中移除 */
        ActivitiesUtil.remove(this);
    }
}
