/*
 * Builds the app's home screen as a four-tab TabHost and keeps its bottom bar in step with the
 * selected tab. onCreate publishes the instance and its key views through companion fields, builds
 * the tabs and bar in initViews, registers with EventBus, starts push and a version check, and
 * forwards any "skipTag" extra to SkipModuleUtil after a delay. A tab-change listener recolors all
 * four icons and labels. Clicks on the train, patient and mine entries open LoginMainActivity;
 * only discovery switches tabs. Back shows a confirm dialog whose positive button sends an exit
 * log and finishes.
 */
package com.evnotra.xiachengwj.activity

import android.annotation.SuppressLint
import android.app.TabActivity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TabHost
import android.widget.TextView
import com.baidu.android.pushservice.PushManager
import com.baidu.mobstat.StatService
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.ActivitiesUtil
import com.evnotra.nurse.utils.AliyunLogUtil
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.utils.CacheUtil
import com.evnotra.xiachengwj.utils.Constants
import com.evnotra.xiachengwj.utils.SkipModuleUtil
import com.evnotra.xiachengwj.utils.UpDateVersionUtils
import com.jauker.widget.BadgeView
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
class MainMockActivity : TabActivity(), View.OnClickListener {

    /**
     * Static holders shared with other code; each onCreate and initViews overwrites them with the
     * newest instance's views, and onDestroy does not clear them.
     */
    companion object {
        var mTabHost: TabHost? = null
        @SuppressLint("StaticFieldLeak")
        var group_top: LinearLayout? = null
        /**
         * Assigned at the very start of onCreate, before super, so UpDateVersionUtils and other
         * code reached from onCreate already see this instance.
         */
        var MAIN_ACTIVITY: MainMockActivity? = null
        var badgeHome: BadgeView? = null
        @SuppressLint("StaticFieldLeak")
        var push_layout: LinearLayout? = null
        /**
         * Maps module codes from the cached module config to the inflated tab views; keys "1-0" to
         * "4-0" are rewritten on every initViews call.
         */
        private val tabMap = HashMap<String, View>()
        @SuppressLint("StaticFieldLeak")
        var flTabContent: FrameLayout? = null

        private var PASSWORD = ""
    }

    private var llHomeMine: LinearLayout? = null
    private var llHomePatient: LinearLayout? = null
    private var llHomeTrain: LinearLayout? = null
    private var llHomeDiscovery: LinearLayout? = null
    private var ivHomePatient: ImageView? = null
    private var ivHomeTrain: ImageView? = null
    private var ivHomeDiscovery: ImageView? = null
    private var ivHomeMine: ImageView? = null
    private var tvHomePatient: TextView? = null
    private var tvHomeTrain: TextView? = null
    private var tvHomeDiscovery: TextView? = null
    private var tvHomeMine: TextView? = null
    private var passwordFlag: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        MAIN_ACTIVITY = this
        // Android accepts window features only before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        CommonUtil.setWindowStatusBarColor(this, R.color.status_bar_color)

        initViews()
        // Registered after initViews, so badgeHome already exists when an event reaches
        // onReceiveBadgeMsg; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        initBaiduPush()

        // 升级
        UpDateVersionUtils.mainUpDateVersion(MAIN_ACTIVITY)

        // 解析跳转标签，延迟后跳转到对应模块
        val bundle = intent.extras
        // A missing "skipTag" reads as an empty string and is skipped; a non-empty tag is parsed
        // 800 ms later on the UI thread via the tab host's handler, and nothing is posted if
        // mTabHost is null.
        if (bundle != null) {
            val tag = bundle.getString("skipTag", "")
            if (!BaseUtil.isEmpty(tag)) {
                mTabHost?.postDelayed(object : Runnable {
                    override fun run() {
                        SkipModuleUtil.parseTag(this@MainMockActivity, tag)
                    }
                }, 800)
            }
        }
    }

    private fun initViews() {
        // The TabHost comes from TabActivity, which looks it up in the layout set just before in
        // onCreate.
        mTabHost = tabHost
        // These tags are the same strings onTabChanged compares against.
        val patientTabSpec = mTabHost?.newTabSpec("patient")
        val trainTabSpec = mTabHost?.newTabSpec("train")
        val discoveryTabSpec = mTabHost?.newTabSpec("discovery")
        val mineTabSpec = mTabHost?.newTabSpec("mine")
        if (patientTabSpec != null) {
            patientTabSpec.setIndicator("patient")
                ?.setContent(Intent(this, EmptyRender0Activity::class.java))
        }
        if (trainTabSpec != null) {
            trainTabSpec.setIndicator("train")
                ?.setContent(Intent(this, EmptyRender1Activity::class.java))
        }
        if (discoveryTabSpec != null) {
            discoveryTabSpec.setIndicator("discovery")
                ?.setContent(Intent(this, HomeExploreActivity::class.java))
        }
        if (mineTabSpec != null) {
            mineTabSpec.setIndicator("mine")
                ?.setContent(Intent(this, EmptyRender2Activity::class.java))
        }
        // Add order fixes the indices: train 0, patient 1, discovery 2, mine 3, so the default
        // "position" of 2 and the check in onClick both mean discovery.
        mTabHost?.addTab(trainTabSpec)
        mTabHost?.addTab(patientTabSpec)
        mTabHost?.addTab(discoveryTabSpec)
        mTabHost?.addTab(mineTabSpec)
        // The tab-change listener is attached only at the end of initViews, so this first
        // selection does not run it; the starting icon colors come from the explicit calls further
        // down.
        mTabHost?.currentTab = intent.getIntExtra("position", 2)
        group_top = findViewById<View>(R.id.group_top) as LinearLayout
        push_layout = findViewById<View>(R.id.push_layout) as LinearLayout
        // The content frame is found by its "FOR_GUIDE" tag anywhere under the window's decor
        // view, not by id.
        flTabContent = window.decorView.findViewWithTag<View>("FOR_GUIDE") as FrameLayout

        val tabTrain = layoutInflater.inflate(R.layout.tab_train, null)// 培训
        val tabPatient = layoutInflater.inflate(R.layout.tab_care, null)// 病患
        val tabHomeExplore = layoutInflater.inflate(R.layout.tab_explore, null)// 探索
        val tabMe = layoutInflater.inflate(R.layout.tab_me, null)// 我
        tabMap["1-0"] = tabTrain
        tabMap["2-0"] = tabPatient
        tabMap["3-0"] = tabHomeExplore
        tabMap["4-0"] = tabMe
        // With no cached config all four tabs are added in fixed order; otherwise tabs follow the
        // list order and codes missing from tabMap are skipped. Example: codes "3-0", "9-9", "1-0"
        // give explore then train. A code listed twice would add a view that already has a parent,
        // which addView rejects with an exception.
        val lists = CacheUtil.getModuleConfig()
        if (BaseUtil.isEmpty(lists)) {
            group_top?.addView(tabTrain)
            group_top?.addView(tabPatient)
            group_top?.addView(tabHomeExplore)
            group_top?.addView(tabMe)
        } else {
            for (vo in lists!!) {
                if (tabMap[vo.code] != null) {
                    group_top?.addView(tabMap[vo.code])
                }
            }
        }
        // Views inflated with a null parent have no layout params until addView gives them
        // defaults, so the safe calls below only touch tabs actually added; each gets a 5 dp top
        // margin and weight 1 so they share the row's spare width equally.
        val tab_margin_top = CommonUtil.dip2px(this, 5f)
        (tabTrain?.layoutParams as LinearLayout.LayoutParams?)?.setMargins(0, tab_margin_top, 0, 0)
        (tabTrain?.layoutParams as LinearLayout.LayoutParams?)?.weight = 1f

        (tabPatient?.layoutParams as LinearLayout.LayoutParams?)?.setMargins(0, tab_margin_top, 0, 0)
        (tabPatient?.layoutParams as LinearLayout.LayoutParams?)?.weight = 1f

        (tabHomeExplore?.layoutParams as LinearLayout.LayoutParams?)?.setMargins(0, tab_margin_top, 0, 0)
        (tabHomeExplore?.layoutParams as LinearLayout.LayoutParams?)?.weight = 1f

        (tabMe?.layoutParams as LinearLayout.LayoutParams?)?.setMargins(0, tab_margin_top, 0, 0)
        (tabMe?.layoutParams as LinearLayout.LayoutParams?)?.weight = 1f

        // These ids are looked up through the activity's window, so views in a tab left out by the
        // module config stay null and every later safe call on them does nothing.
        llHomeTrain = findViewById<View>(R.id.home_train_layout) as LinearLayout?
        llHomePatient = findViewById<View>(R.id.home_patient_layout) as LinearLayout?
        llHomeDiscovery = findViewById<View>(R.id.home_discovery_layout) as LinearLayout?
        llHomeMine = findViewById<View>(R.id.home_mine_layout) as LinearLayout?

        ivHomeTrain = findViewById<View>(R.id.home_train_iv) as ImageView?
        ivHomePatient = findViewById<View>(R.id.home_patient_iv) as ImageView?
        ivHomeDiscovery = findViewById<View>(R.id.home_discovery_iv) as ImageView?
        ivHomeMine = findViewById<View>(R.id.home_mine_iv) as ImageView?


        tvHomeTrain = findViewById<View>(R.id.home_train_tv) as TextView?
        tvHomePatient = findViewById<View>(R.id.home_patient_tv) as TextView?
        tvHomeDiscovery = findViewById<View>(R.id.home_discovery_tv) as TextView?
        tvHomeMine = findViewById<View>(R.id.home_mine_tv) as TextView?

        badgeHome = BadgeView(this)
        // The badge sits at the top right of the mine icon and starts hidden; within this class
        // its visibility is only ever set to GONE.
        badgeHome?.setTargetView(ivHomeMine)
        badgeHome?.setBadgeGravity(Gravity.RIGHT or Gravity.TOP)
        badgeHome?.text = ""
        badgeHome?.textSize = 6f
        badgeHome?.visibility = View.GONE


        // Icon and surrounding layout both route here, and onClick handles each pair of ids
        // identically.
        ivHomePatient?.setOnClickListener(this)
        ivHomeTrain?.setOnClickListener(this)
        ivHomeDiscovery?.setOnClickListener(this)
        ivHomeMine?.setOnClickListener(this)

        llHomePatient?.setOnClickListener(this)
        llHomeTrain?.setOnClickListener(this)
        llHomeDiscovery?.setOnClickListener(this)
        llHomeMine?.setOnClickListener(this)

        // Sets the starting look with discovery highlighted and train gray; patient and mine keep
        // whatever their layouts define.
        ivHomeTrain?.setImageResource(R.drawable.navigate_icon2_gray)
        tvHomeTrain?.setTextColor(resources.getColor(R.color.blue_font_noselect))
        ivHomeDiscovery?.setImageResource(R.drawable.navigate_icon3_light)
        tvHomeDiscovery?.setTextColor(resources.getColor(R.color.blue_font_selected))
        // Each branch resets all four icons and labels, so exactly one tab shows as selected after
        // any change.
        mTabHost?.setOnTabChangedListener(object : TabHost.OnTabChangeListener {
            override fun onTabChanged(tabId: String?) {
                if (tabId == "train") {
                    ivHomePatient?.setImageResource(R.drawable.navigate_icon1_gray)
                    ivHomeTrain?.setImageResource(R.drawable.navigate_icon2_light)
                    ivHomeDiscovery?.setImageResource(R.drawable.navigate_icon3_gray)
                    ivHomeMine?.setImageResource(R.drawable.navigate_icon4_gray)

                    tvHomePatient?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeTrain?.setTextColor(resources.getColor(R.color.blue_font_selected))
                    tvHomeDiscovery?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeMine?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                } else if (tabId == "patient") {
                    ivHomePatient?.setImageResource(R.drawable.navigate_icon1_light)
                    ivHomeTrain?.setImageResource(R.drawable.navigate_icon2_gray)
                    ivHomeDiscovery?.setImageResource(R.drawable.navigate_icon3_gray)
                    ivHomeMine?.setImageResource(R.drawable.navigate_icon4_gray)

                    tvHomePatient?.setTextColor(resources.getColor(R.color.blue_font_selected))
                    tvHomeTrain?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeDiscovery?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeMine?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                } else if (tabId == "discovery") {
                    ivHomePatient?.setImageResource(R.drawable.navigate_icon1_gray)
                    ivHomeTrain?.setImageResource(R.drawable.navigate_icon2_gray)
                    ivHomeDiscovery?.setImageResource(R.drawable.navigate_icon3_light)
                    ivHomeMine?.setImageResource(R.drawable.navigate_icon4_gray)

                    tvHomePatient?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeTrain?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeDiscovery?.setTextColor(resources.getColor(R.color.blue_font_selected))
                    tvHomeMine?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                } else {
                    ivHomePatient?.setImageResource(R.drawable.navigate_icon1_gray)
                    ivHomeTrain?.setImageResource(R.drawable.navigate_icon2_gray)
                    ivHomeDiscovery?.setImageResource(R.drawable.navigate_icon3_gray)
                    ivHomeMine?.setImageResource(R.drawable.navigate_icon4_light)

                    tvHomePatient?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeTrain?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeDiscovery?.setTextColor(resources.getColor(R.color.blue_font_noselect))
                    tvHomeMine?.setTextColor(resources.getColor(R.color.blue_font_selected))
                }
            }
        })
    }

    private fun initBaiduPush() {
        // Uses the application context, so the push service is started with a context that
        // outlives this activity.
        PushManager.startWork(
            applicationContext, 0,
            Constants.BAIDU_PUSH_API_KEY
        )
    }

    /**
     * 退出上报日志
     */
    private fun sendLogExit() {
        // Builds a one-entry map holding the current time formatted with DateUtil's timestamp
        // pattern.
        val items = HashMap<String, String>()
        items["exit_time"] = DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, Date())
        AliyunLogUtil.sendSystemConfigLog(this, "317hu_android_app_version", "bz_317hu_prod_app_version", items)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.home_train_iv, R.id.home_train_layout -> {
                TransitionUtil.startActivity(this, LoginMainActivity::class.java)
            }
            R.id.home_patient_iv, R.id.home_patient_layout -> {
                TransitionUtil.startActivity(this, LoginMainActivity::class.java)
            }
            R.id.home_discovery_iv, R.id.home_discovery_layout -> {
                // Index 2 is discovery given the add order; the check skips reassigning a tab that
                // is already current.
                if (mTabHost?.currentTab != 2) {
                    mTabHost?.currentTab = 2
                }
            }
            R.id.home_mine_iv, R.id.home_mine_layout -> {
                TransitionUtil.startActivity(this, LoginMainActivity::class.java)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Each back press-down builds and shows a fresh dialog and returns false without passing
        // the event to super, so the activity is finished only from the dialog's positive button;
        // other keys and back press-up go to super.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val dialog = AlertDialog(this@MainMockActivity)
                .setDisplayMsg("请确认", "确定要退出吗？", false)
            dialog.setNegative("取消", object : View.OnClickListener {

                override fun onClick(v: View) {

                    dialog.dismiss()

                }
            })
            dialog.setPositive("确定", object : View.OnClickListener {

                override fun onClick(v: View) {
                    // The dialog is dismissed before finish, and the exit log is sent before the
                    // activity is finished.
                    dialog.dismiss()
                    // 上报退出日志
                    sendLogExit()
                    finish()

                }
            })
            dialog.show()
            return false
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where changing the badge's visibility
     * is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBadgeMsg(haveNewMsg: Boolean?) {
        // Only a false value is handled here, and it hides the badge. A true value changes nothing
        // in this method. The parameter is nullable so that it compiles to java.lang.Boolean, the
        // type EventBus matches a posted Boolean against (a primitive boolean never matches).
        if (haveNewMsg == false) {
            badgeHome?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // StatService.onResume here pairs with StatService.onPause in onPause.
        StatService.onResume(this)
        // Registered with ActivitiesUtil on every resume and removed only in onDestroy.
        ActivitiesUtil.add(this)
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the registration in onCreate, so events stop being delivered to
        // this instance once it is destroyed.
        EventBus.getDefault().unregister(this)
        ActivitiesUtil.remove(this)
    }
}
