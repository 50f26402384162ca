package com.evnotra.xiachengwj.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.pay.FindFundsRespDTO
import com.evnotra.nurse.ui.view.MyClickableGridView
import com.evnotra.nurse.ui.view.RoundImageView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.nurse.vo.WebAccountVO
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.adapter.HomeMeFuncAdapter
import com.evnotra.xiachengwj.adapter.PopupMeHsptAdapter
import com.evnotra.xiachengwj.nurseconference.activity.MainActivityNurseconference
import com.evnotra.xiachengwj.personal_center.activity.CreditActivity
import com.evnotra.xiachengwj.personal_center.activity.ModifyPersonalInfoActivity
import com.evnotra.xiachengwj.personal_center.activity.MyAccountGoldDetailActivity
import com.evnotra.xiachengwj.personal_center.activity.MyAccountPointDetailActivity
import com.evnotra.xiachengwj.personal_center.activity.MyAccountPointMissionsActivity
import com.evnotra.xiachengwj.personal_center.activity.MyBloomActivity
import com.evnotra.xiachengwj.utils.CacheUtil
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.utils.Constants
import com.evnotra.xiachengwj.utils.SwitchHsptUtil
import com.evnotra.xiachengwj.vo.Duiba
import com.evnotra.xiachengwj.vo.EventVO
import com.evnotra.xiachengwj.vo.HomeMeFuncVO
import com.evnotra.xiachengwj.vo.PointCountAndGoldCount
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import java.util.Calendar

class HomeMeActivity : BaseActivity(), View.OnClickListener {

    private var newMsgCount = 0//未读消息数量
    private var undoneOrderCount = 0//待提交订单数量
    private var func_adapter: HomeMeFuncAdapter? = null
    private var hspt_popup: PopupWindow? = null
    private var strMoney = "¥0"//资金
    private var pointCountAndGoldCount: PointCountAndGoldCount? = null//积分和金币个数
    private var noSunmitTotal = 0//满意度问卷个数
    private lateinit var rootView: View

    private val MIN_CLICK_DELAY_TIME = 1000
    private var lastClickTime: Long = 0
    private var signState: Boolean = false


    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_home_me, null)
        setContentView(rootView)
        initFuncModule()
        initNewMessageSign()
        initClicks()
        manager = LocalBroadcastManager.getInstance(this)
        manager!!.registerReceiver(reloadNurseInfo, IntentFilter("RELOAD_NURSE_INFO"))
        manager!!.registerReceiver(reloadNewMsgCountByCondition, IntentFilter("RELOAD_BADGE_NEW_MSG_BY_CONDITION"))
        // The base title bar is hidden because the layout supplies its own header.
        setTitleVisibility(View.GONE)//隐藏基类标题栏

        disableSlideBack()
    }

    /**
     * 加载个人中心功能模块
     */
    private fun initFuncModule() {
        // Reuses an existing adapter so its visibility state survives repeated calls.
        if (null == func_adapter)
            func_adapter = HomeMeFuncAdapter(this@HomeMeActivity, FUNC_DATA)
        (findViewById(R.id.mgv_func) as MyClickableGridView).adapter = func_adapter
        TOP_FUNC_DATA.forEach {
            val code = it
            // The top entries start hidden in the layout and appear only when their code is
            // present in the config.
            if ("4-14".contentEquals(code)) {
                (findViewById(R.id.rl_money) as RelativeLayout).visibility = View.VISIBLE
            }
            if ("4-15".contentEquals(code)) {
                (findViewById(R.id.rl_coin) as RelativeLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_sign_everyday) as TextView).visibility = View.VISIBLE
            }
            if ("4-16".contentEquals(code)) {
                (findViewById(R.id.rl_bloom) as RelativeLayout).visibility = View.VISIBLE
            }
        }
    }

    private fun initClicks() {
        (findViewById(R.id.tv_hspt_name) as TextView).setOnClickListener(this)
        (findViewById(R.id.riv_user_head) as RoundImageView).setOnClickListener(this)
        (findViewById(R.id.rl_money) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.rl_coin) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.tv_how_get_bonus) as TextView).setOnClickListener(this)
        (findViewById(R.id.tv_sign_everyday) as TextView).setOnClickListener(this)
        (findViewById(R.id.rl_bloom) as RelativeLayout).setOnClickListener(this)
    }

    private val reloadNurseInfo = ReloadNurseInfo()
    private val reloadNewMsgCountByCondition = ReloadNewMsgCountByConditionReceiver()
    private var manager: LocalBroadcastManager? = null

    inner class ReloadNurseInfo : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            reRenderNurseInfo()
        }
    }

    inner class ReloadNewMsgCountByConditionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            initNewMessageSign()
        }
    }


    internal fun reRenderNurseInfo() {
        val accountVO = CommonCacheUtil.getUserInfo()
        //渲染信息-姓名、头像
        LogUtils.e(Constants.GET_IMAGE_PREFIX + accountVO.avatarFileId)
        if (!BaseUtil.isEmpty(accountVO.avatarFileId)) {
            var USER_HEAD_URL: String
            // File ids that are not already absolute URLs are prefixed with the image host; full
            // http or https URLs are used as they are.
            USER_HEAD_URL = if (!accountVO.getAvatarFileId().startsWith("http")) {
                Constants.GET_IMAGE_PREFIX + accountVO.avatarFileId
            } else {
                accountVO.avatarFileId
            }
            ImageLoader.getInstance().displayImage(USER_HEAD_URL, findViewById(R.id.riv_user_head) as RoundImageView, object : ImageLoadingListener {
                override fun onLoadingStarted(s: String, view: View) {

                }

                override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {

                }

                override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {

                }

                override fun onLoadingCancelled(s: String, view: View) {

                }
            })
        }
        (findViewById(R.id.tv_nurse_name) as TextView).text = accountVO.name
    }

    /**
     * 初始化余额
     */
    fun initMyCoin() {
        val params = HashMap<String, String>()
        params.put("accountId", CommonCacheUtil.getUserId())//账户id
        params.put("fundType", "1")
        HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_MY_COIN_COUNT, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(result: BaseResult) {

                if (result.isSuccess) {
                    val vo = result.toObject(FindFundsRespDTO::class.java!!)
                    // balanceFee is divided by 100 before formatting; if it is an integral type
                    // the cents are dropped, for example 12345 gives 123 and shows as ¥123 after
                    // formatting.
                    strMoney = "¥" + StringUtils.formatMoneyNumber(vo.balanceFee / 100)
                    (findViewById(R.id.tv_money) as TextView).text = strMoney
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {

            }
        })

    }

    /**
     * 初始化个人中心金币等
     */
    private fun initMyGoldCoin() {
        val params = ImmutableMap.of<String, String>("accountId", CommonCacheUtil.getUserId())
        HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_MY_GOLD_COUNT, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    pointCountAndGoldCount = result.toObject(PointCountAndGoldCount::class.java!!)
                    if (StringUtils.isEmpty(pointCountAndGoldCount?.pointCount)) {
                        (findViewById(R.id.tv_coin) as TextView).text = "0"
                    } else {
                        if (StringUtils.isNumber(pointCountAndGoldCount?.pointCount)) {
                            val goldCount = pointCountAndGoldCount!!.pointCount.toDouble()
                            // Values above 9999 are shown in thousands, truncated: 10000 shows
                            // "10k+", 123456 shows "123k+". Non-numeric non-empty values leave the
                            // text unchanged.
                            if (goldCount > 9999) {
                                (findViewById(R.id.tv_coin) as TextView).text = "" + (pointCountAndGoldCount!!.pointCount.toDouble() / 1000).toInt() + "k+"
                            } else {
                                (findViewById(R.id.tv_coin) as TextView).text = pointCountAndGoldCount?.pointCount
                            }
                        }
                    }
                    if (StringUtils.isEmpty(pointCountAndGoldCount?.flowerCount)) {
                        (findViewById(R.id.tv_bloom) as TextView).text = "0"
                    } else {
                        (findViewById(R.id.tv_bloom) as TextView).text = pointCountAndGoldCount?.flowerCount
                    }
                } else {
                    LogUtils.e("获取失败： " + result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {

            }
        })
    }

    /**
     * 初始化个人中心满意度问卷个数
     */
    private fun initSatisfaction() {
        val params = HashMap<String, String>()
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("accountId", CommonCacheUtil.getUserId())
        HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_TOTAL_NO_SUBMIT, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // The count only drives the visibility of the satisfaction cell; any failure
                    // result hides it.
                    noSunmitTotal = result.asJsonObject.getIntValue("noSunmitTotal")
                    if (noSunmitTotal > 0) {
                        if (null != func_adapter)
                            func_adapter!!.notifyVisibility("4-12", true)
                    } else {
                        if (null != func_adapter)
                            func_adapter!!.notifyVisibility("4-12", false)
                    }
                } else {
                    if (null != func_adapter)
                        func_adapter!!.notifyVisibility("4-12", false)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {

            }
        })
    }

    /**
     * 红点标记 初始化待提交Orders数量
     */
    private fun initOrdersSign() {
        val params = HashMap<String, String>()
        params.put("tradeType", "2")
        params.put("status", "1;2")
        params.put("customerId", CommonCacheUtil.getUserId())
        HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_ORDER_NUM, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // A non-positive count or a failed result hides the orders dot, while the same
                    // count still feeds the bottom badge in setRedDotVisibility.
                    undoneOrderCount = result.asJsonObject.getIntValue("countOrders")
                    if (undoneOrderCount > 0) {
                        if (null != func_adapter)
                            func_adapter!!.notifyVisibility("4-7", true)
                    } else {
                        if (null != func_adapter)
                            func_adapter!!.notifyVisibility("4-7", false)
                    }
                } else {
                    if (null != func_adapter)
                        func_adapter!!.notifyVisibility("4-7", false)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {

            }
        })
    }

    /**
     * 初始化医院名字和选择列表
     */
    private fun initHsptPopup() {
        (findViewById(R.id.tv_hspt_name) as TextView).text = CommonCacheUtil.getUserInfo().hospital.name
        val list = CommonCacheUtil.getUserInfo().hospitalsList
        // With zero or one hospital no popup is built, hspt_popup keeps any earlier value, and the
        // dropdown arrow is removed.
        if (list.size <= 1) {
            (findViewById(R.id.tv_hspt_name) as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            val hsptAdapter = PopupMeHsptAdapter(this@HomeMeActivity, list)
            val view = layoutInflater.inflate(R.layout.popup_me_hspt, null)
            val view_empty = view.findViewById(R.id.view_empty) as View
            view_empty.setOnClickListener {
                if (hspt_popup != null)
                    hspt_popup!!.dismiss()
            }
            val lv_hspt = view.findViewById(R.id.lv_hspt) as ListView
            lv_hspt.adapter = hsptAdapter
            lv_hspt.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, rowId ->
                val hospital = list[position]
                // Picking the current hospital does nothing and leaves the popup open.
                if (hospital.id != CommonCacheUtil.getUserInfo().hospital.id) {
                    val params =
                            ImmutableMap.of("userId", CommonCacheUtil.getUserId(), "hospitalId", hospital.id.toString())
                    HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_SWITCH_HSPT_INFO, params, false, object : HttpStringCallback<String>() {
                        override fun onSucceed(result: BaseResult) {
                            if (result.isSuccess) {
                                val webAccountVO = result.toObject(WebAccountVO::class.java!!)
                                // User info is updated before reRenderNurseInfo so the header
                                // redraws from the new hospital's account data.
                                SwitchHsptUtil.updateUserInfo(this@HomeMeActivity, webAccountVO)
                                (findViewById(R.id.tv_hspt_name) as TextView).text = hospital.name
                                reRenderNurseInfo()
                                hsptAdapter.notifyDataSetChanged()

                                if (hspt_popup != null)
                                    hspt_popup!!.dismiss()
                            } else {
                                showToast(result.errMsg)
                            }
                        }

                        override fun onFailed(exception: HttpException, msg: String) {
                            showToast(msg)
                        }

                    })
                }
            }
            hspt_popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                isFocusable = true
                // Created as full size and then shrunk to wrap its content in height, while the
                // width stays match parent.
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // A non-null background lets the focusable popup receive outside touches and the
                // back key for dismissal.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            view.setOnKeyListener { view, keyCode, keyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (hspt_popup != null)
                        hspt_popup!!.dismiss()
                    true
                } else {
                    false
                }
            }
            // Restores the down arrow whenever the popup closes, whichever path dismissed it.
            hspt_popup?.setOnDismissListener {
                val drawable = resources.getDrawable(R.drawable.arrow_down_gray)
                (findViewById(R.id.tv_hspt_name) as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                (findViewById(R.id.tv_hspt_name) as TextView).compoundDrawablePadding = BaseUtil.dip2px(this@HomeMeActivity, 8f)
            }
        }
    }


    /**
     * 初始化未读消息数
     */
    private fun initNewMessageSign() {
        // Reset so repeated calls from the broadcast receiver do not accumulate onto a previous
        // total.
        newMsgCount = 0
        val params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "systemMsgFlag", "0,1,2,3,7")
        HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_UNREAD_MSG_COUNT_FROM_NURSE, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                // The second count is requested whether this call succeeds or fails, so the red
                // dot is always re-evaluated once the chain finishes.
                getUnreadMsgCountFromTrain()
                if (result.isSuccess) {
                    // Assigned before the train count is added only if this callback runs before
                    // the second request returns; the two requests are chained, so the second
                    // result is added on top of this one.
                    newMsgCount = Integer.parseInt(result.data)
                } else {
                    LogUtils.e("获取未读消息数错误： " + result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {

                getUnreadMsgCountFromTrain()
            }
        })
    }

    private fun getUnreadMsgCountFromTrain() {
        val params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId())
        HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_UNREAD_MSG_COUNT_FROM_TRAIN, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // Adds to the nurse message count; the dot decision below uses the sum of both
                    // sources.
                    newMsgCount += result.asJsonObject.getIntValue("noReadNum")
                }
                setRedDotVisibility()
            }

            override fun onFailed(exception: HttpException, msg: String) {
                setRedDotVisibility()
            }
        })
    }

    private fun setRedDotVisibility() {
        // The message-center cell follows only newMsgCount, but the bottom navigation badge also
        // stays visible while undoneOrderCount is positive.
        if (newMsgCount <= 0 && undoneOrderCount <= 0) {
            if (null != func_adapter)
                func_adapter!!.notifyVisibility("4-1", false)
            //底部导航
            if (MainActivity.MAIN_ACTIVITY != null && MainActivity.badgeHome != null) {
                MainActivity.badgeHome!!.visibility = View.GONE
            } else if (MainActivityNurseconference.MAIN_ACTIVITY != null && MainActivityNurseconference.badgeHome != null) {
                MainActivityNurseconference.badgeHome!!.visibility = View.GONE
            }
        } else {
            if (newMsgCount > 0) {
                if (null != func_adapter)
                    func_adapter!!.notifyVisibility("4-1", true)
            }
            //底部导航
            if (MainActivity.MAIN_ACTIVITY != null && MainActivity.badgeHome != null) {
                MainActivity.badgeHome!!.visibility = View.VISIBLE
            } else if (MainActivityNurseconference.MAIN_ACTIVITY != null && MainActivityNurseconference.badgeHome != null) {
                MainActivityNurseconference.badgeHome!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_hspt_name//切换医院
            -> {
                if (hspt_popup != null) {
                    hspt_popup!!.showAsDropDown((findViewById(R.id.tv_hspt_name) as TextView), 0, BaseUtil.dip2px(this@HomeMeActivity, 10f))
                    val drawable = resources.getDrawable(R.drawable.arrow_up_gray)
                    (findViewById(R.id.tv_hspt_name) as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    (findViewById(R.id.tv_hspt_name) as TextView).compoundDrawablePadding = BaseUtil.dip2px(this@HomeMeActivity, 8f)
                }
            }
            R.id.riv_user_head// 头像 编辑
            -> {
                TransitionUtil.startActivity(this@HomeMeActivity, ModifyPersonalInfoActivity::class.java)
            }
            R.id.rl_money ->//我的余额
            {
                val bundle = Bundle()
                bundle.putString("strMoney", strMoney)
                TransitionUtil.startActivity(this@HomeMeActivity, MyAccountGoldDetailActivity::class.java, bundle)
            }
            R.id.rl_coin ->//我的金币
                TransitionUtil.startActivity(this@HomeMeActivity, MyAccountPointDetailActivity::class.java)
            R.id.rl_bloom ->//我的小红花
                TransitionUtil.startActivity(this@HomeMeActivity, MyBloomActivity::class.java)
            R.id.tv_how_get_bonus ->//我的任务
                TransitionUtil.startActivity(this@HomeMeActivity, MyAccountPointMissionsActivity::class.java)
            R.id.tv_sign_everyday ->//每日签到
                signEveryday()
        }
    }

    /**
     * 每日签到
     */
    private fun signEveryday() {
        // signState comes only from getSignState; a successful sign-in here changes the label but
        // not signState, so a second tap sends another request until the next refresh.
        if (signState) {
            showToast("您今日已签到(*^__^*)")
        } else {
            val params = ImmutableMap.of<String, String>("nurseId", CommonCacheUtil.getUserId())
            HttpUtil.sendPostRequest(this@HomeMeActivity, ConstantUrls.SIGN_EVERYDAY, params, false, object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    if (result.isSuccess) {
                        (findViewById(R.id.tv_sign_everyday) as TextView).text = "已签到"
                    } else {
                        showToast(result.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException?, msg: String?) {
                }
            })
        }
    }

    fun getDuibaUrl() {
        val calendar: Calendar = Calendar.getInstance()
        val currentClickTime = calendar.getTimeInMillis()
        // Taps less than one second after the last accepted one are ignored; the timestamp is
        // updated before the request, so a failed request still blocks for that second.
        if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime
            val params = ImmutableMap.of<String, String>("accountId", CommonCacheUtil.getUserId(), "redirect", "https://home.m.duiba.com.cn/#/chome/index")
            HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_DUIBA_URL, params, false, object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    if (result.isSuccess) {
                        val duiba = result.toObject(Duiba::class.java!!)
                        val bundle = Bundle()
                        bundle.putString("navColor", "#FEFEFE")
                        bundle.putString("titleColor", "#424242")
                        bundle.putString("url", duiba.getDuibaUrl())
                        bundle.putString("from", "1")
                        TransitionUtil.startActivity(this@HomeMeActivity, CreditActivity::class.java, bundle)
                    } else {
                        LogUtils.e("获取失败： " + result.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException, msg: String) {
                }
            })
        }
    }

    /**
     * Both counts are zeroed here but the message count is not refetched in onResume; it is
     * refreshed from setUpUI and the broadcast receiver.
     */
    override fun onResume() {
        super.onResume()
        //初始化未读消息数量
        newMsgCount = 0
        //初始化待提交订单数量
        undoneOrderCount = 0
        reRenderNurseInfo()
        initMyGoldCoin()
        initMyCoin()
        initOrdersSign()
        // Rebuilt on every resume so a hospital list change in cached user info is picked up.
        initHsptPopup()
        getSignState()
        //满意度问卷列表
        initSatisfaction()
    }

    private fun getSignState() {
        val params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "hospitalId", CommonCacheUtil.getHospitalId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_SIGN_STATE_TODAY, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    val eventVO = result.toObject(EventVO::class.java!!)
                    when (eventVO.state) {
                        0 -> {
                            (findViewById(R.id.tv_sign_everyday) as TextView).text = "签到"
                            signState = false
                        }
                        1 -> {
                            (findViewById(R.id.tv_sign_everyday) as TextView).text = "已签到"
                            signState = true
                        }
                    }
                }

            }

            override fun onFailed(exception: HttpException?, msg: String?) {

            }
        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // manager is only unregistered if it was set, so receivers are never unregistered when it
        // stays null.
        if (null != manager) {
            manager!!.unregisterReceiver(reloadNurseInfo)
        }
        if (null != manager) {
            manager!!.unregisterReceiver(reloadNewMsgCountByCondition)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request and result code 100 both mark a return from a screen that reports whether unread
        // messages remain.
        if (requestCode == 100) {
            if (resultCode == 100) {
                var havaNewMsg = false
                if (data != null) {
                    havaNewMsg = data.getBooleanExtra("haveNewMsg", false)
                }
                // Sets the message cell and bottom badge directly from the returned flag, without
                // considering pending orders.
                if (havaNewMsg) {
                    if (null != func_adapter)
                        func_adapter!!.notifyVisibility("4-1", true)
                    //底部导航
                    if (MainActivity.MAIN_ACTIVITY != null && MainActivity.badgeHome != null) {
                        MainActivity.badgeHome!!.visibility = View.VISIBLE
                    } else if (MainActivityNurseconference.MAIN_ACTIVITY != null && MainActivityNurseconference.badgeHome != null) {
                        MainActivityNurseconference.badgeHome!!.visibility = View.VISIBLE
                    }

                } else {
                    if (null != func_adapter)
                        func_adapter!!.notifyVisibility("4-1", false)
                    //底部导航
                    if (MainActivity.MAIN_ACTIVITY != null && MainActivity.badgeHome != null) {
                        MainActivity.badgeHome!!.visibility = View.GONE
                    } else if (MainActivityNurseconference.MAIN_ACTIVITY != null && MainActivityNurseconference.badgeHome != null) {
                        MainActivityNurseconference.badgeHome!!.visibility = View.GONE
                    }

                }
            }
        }
    }

    companion object {

        /**
         * Keys must equal the code stored in each HomeMeFuncVO, since the init block looks up by
         * the config code and the adapter is notified by these same code strings.
         */
        var FUNC_MAP = hashMapOf<String, HomeMeFuncVO>(//key:code
                "4-1" to HomeMeFuncVO("4-1", R.drawable.func_message_center, "消息中心"),
                "4-2" to HomeMeFuncVO("4-2", R.drawable.func_education_course, "宣教课程"),
                "4-3" to HomeMeFuncVO("4-3", R.drawable.func_my_favorite, "我的收藏"),
                "4-4" to HomeMeFuncVO("4-4", R.drawable.func_bonus_mall, "积分商城"),
                "4-5" to HomeMeFuncVO("4-5", R.drawable.func_credit_query, "学分查询"),
                "4-6" to HomeMeFuncVO("4-6", R.drawable.func_mistake_collection, "错题集"),
                "4-17" to HomeMeFuncVO("4-17", R.drawable.func_my_work, "我的作业"),
                "4-13" to HomeMeFuncVO("4-13", R.drawable.func_exam_papers, "真题试卷"),
                "4-7" to HomeMeFuncVO("4-7", R.drawable.func_my_orders, "我的订单"),
                "4-8" to HomeMeFuncVO("4-8", R.drawable.func_educated_analyse, "宣教数据"),
                "4-12" to HomeMeFuncVO("4-12", R.drawable.func_staff_satisfy, "职工满意度"),
                "4-9" to HomeMeFuncVO("4-9", R.drawable.func_hr_manage, "人员管理"),
                "4-10" to HomeMeFuncVO("4-10", R.drawable.func_help_feedback, "帮助与反馈"),
                "4-11" to HomeMeFuncVO("4-11", R.drawable.func_system_settings, "系统设置")
        )

        //功能模块列表
        var FUNC_DATA = ArrayList<HomeMeFuncVO>()

        //顶部功能入口列表 如 “我的余额”等
        //code不在FUNC_MAP中，如4-14、4-15、4-16
        var TOP_FUNC_DATA = ArrayList<String>()

        /**
         * Only children of the module whose code equals this value are read from the config; other
         * modules are ignored.
         */
        private val MODULE_CODE = "4-0"
    }

    /**
     * Runs on every instance before setUpUI, rebuilding the shared FUNC_DATA and TOP_FUNC_DATA
     * lists from the cached module config, so the last activity created decides what every later
     * reader of these lists sees.
     */
    init {
        FUNC_DATA.clear()
        TOP_FUNC_DATA.clear()
        //后台配置的模块
        val allFuncData = CacheUtil.getModuleConfig()
        if (!BaseUtil.isEmpty(allFuncData)) {
            for (vo in allFuncData) {
                if (MODULE_CODE == vo.code) {
                    for (func in vo.childPrivilegeRespDTO) {
                        // A child code with no entry in FUNC_MAP is treated as a top entry (for
                        // example 4-14, 4-15, 4-16) rather than a grid cell; duplicates are added
                        // as many times as they appear.
                        if (null == FUNC_MAP[func.code]) {
                            TOP_FUNC_DATA.add(func.code)
                        } else {
                            if (!StringUtils.isEmptyTrim(func.restUrl)) {
                                // This writes into the shared HomeMeFuncVO held by FUNC_MAP, so
                                // the icon URL stays on that object for every later instance until
                                // overwritten by another non-blank restUrl.
                                FUNC_MAP[func.code]!!.iconUrl = func.restUrl
                            }
                            FUNC_DATA.add(FUNC_MAP[func.code]!!)
                        }
                    }
                }
            }
            // If the config exists but contributes no grid entry under MODULE_CODE, the same fixed
            // six modules as the no-config branch are used, so the grid is never empty.
            if (BaseUtil.isEmpty(FUNC_DATA)) {
                FUNC_DATA.add(FUNC_MAP["4-1"]!!)
                FUNC_DATA.add(FUNC_MAP["4-5"]!!)
                FUNC_DATA.add(FUNC_MAP["4-12"]!!)
                FUNC_DATA.add(FUNC_MAP["4-9"]!!)
                FUNC_DATA.add(FUNC_MAP["4-10"]!!)
                FUNC_DATA.add(FUNC_MAP["4-11"]!!)
            }
        } else {
            //本地写死
            FUNC_DATA.add(FUNC_MAP["4-1"]!!)
            FUNC_DATA.add(FUNC_MAP["4-5"]!!)
            FUNC_DATA.add(FUNC_MAP["4-12"]!!)
            FUNC_DATA.add(FUNC_MAP["4-9"]!!)
            FUNC_DATA.add(FUNC_MAP["4-10"]!!)
            FUNC_DATA.add(FUNC_MAP["4-11"]!!)
        }
    }
}
