/*
 * Central static configuration: download folder paths, the push key, the host prefixes that
 * network URLs are built from, list view-type and activity request codes, and string event keys.
 * Static initialization runs top to bottom. Field initializers set the defaults, then the static
 * block overrides the push key and the base prefix and derives the nurse-project and care-central
 * prefixes from it. Most prefixes are public non-final statics that other code may reassign, but
 * ConstantUrls copies them into its final strings when it is first initialized. The push key
 * depends on what NurseApplicationContext.getContext() returns at the moment this class first
 * initializes.
 */
package com.evnotra.xiachengwj.utils;

import android.os.Environment;

import com.evnotra.core.utils.CoreConstants;
import com.evnotra.xiachengwj.BuildConfig;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.receiver.baidu.Utils;

/**
 * Every event key below has a value equal to its own field name, so keys compared with equals
 * cannot collide with one another.
 */
public class Constants {
	/**
	 * 下载文件夹
	 */
	public static final String CARE_NURSE_DOWNLOAD_FOLDER_NAME = Environment.getExternalStorageDirectory() + "/nursingapp_download";
	/**
	 * 学护理课程视频文件夹
	 */
	public static final String CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/train/course/video";

	/**
	 * 百度推送key
	 */
	public static String BAIDU_PUSH_API_KEY = Utils.getMetaValue(NurseApplicationContext.getContext(), "bd_push_debug_api_key");
	
	
	//////////////////////////// 请求域名前缀 //////////////////////////////////////////////////////////////////////

	/**
	 * 域名前缀
	 */
	public static String HTTP_REQUEST_PREFIX = "";

	/**
	 * 不带case前缀的域名前缀
	 */
	public static String ORIGINAL_HTTP_REQUEST_PREFIX = "";
	/**
	 * Used together with SOCKET_PORT. Unlike the port, this value is a plain literal, and the
	 * static block does not override it.
	 */
	public static String SOCKET_IP="203.0.113.10";
	/**
	 * Comes from the generated BuildConfig, so each build variant fixes its own port at compile
	 * time.
	 */
	public static int SOCKET_PORT = BuildConfig.SOCKET_PORT;

	/**
	 * 学护理项目请求前缀
	 */
	public static String NURSE_TRAIN_REQUEST_PREFIX = "http://nursetrain.prd.nursing-app.example/nurse-train-web";

	/**
	 * 护理中心地址。
	 */
	public static String  NURSE_PROJECT_HTTP_REQUEST_PREFIX;

	/**
	 * 数据统计
	 */
	public static String DATA_STATISTICS_REQUEST_PREFIX = "http://statistics.nursing-app.example/data-statistics-web";
	/**
	 * 护理中心主站地址
	 */
	public static final String CARE_CENTRAL_PREFIX;

	/**
	 * 课程平台的Hosts
	 */
	public static String COURSE_CENTER_HOST  ="http://coursecenter.nursing-app.example";

	/**
	 * 交易平台的Hosts
	 */
	public static String TRADE_CENTER_HOST = "http://tradecenter.nursing-app.example";

    /**
     * 用户中心的域名
     */
	public static String USER_CENTER_HOST = "http://usercentral.nursing-app.example";

	/**
	 * 疾病辨别的Host
	 */
	public static String DISEASE_HOST = "http://accurate.nursing-app.example";
	
	///////////////////////// 资源（图片和视频）请求前缀  //////////////////////////////////////////////////////////////////////

    /**
     * 图片上传
     */
	public static String UPLOAD_IMAGE_PREFIX = "http://image.nursing-app.example//image";
    /**
     * Ends with a slash, so a relative resource path can be appended directly.
     */
    public static String GET_IMAGE_PREFIX =   "http://image.nursing-app.example/";
	/**
	 * Holds the same value as the image prefix, so videos and images resolve against one host.
	 */
	public static String GET_VIDEO_PREFIX =   "http://image.nursing-app.example/";

	/**
	 * 阿里云日志开关
	 */
	public static boolean ALIYUN_LOG_FLAG = true;

	// 线上环境配置，覆盖上面的默认值
	static {
		// Runs after the field initializer above, so both meta-data lookups happen and this
		// release key replaces the debug key.
		BAIDU_PUSH_API_KEY = Utils.getMetaValue(NurseApplicationContext.getContext(), "bd_push_release_api_key");
		HTTP_REQUEST_PREFIX = "http://nursing-app.example";
		// Copies the reference. If HTTP_REQUEST_PREFIX is reassigned later, this field still holds
		// the base set here.
		ORIGINAL_HTTP_REQUEST_PREFIX = HTTP_REQUEST_PREFIX;
		// Derived here rather than by a field initializer. Until this line runs the field is null,
		// and ConstantUrls' concatenations need it already set.
		NURSE_PROJECT_HTTP_REQUEST_PREFIX = HTTP_REQUEST_PREFIX + "/care-nurse";
		// A blank final. Java requires it to be assigned exactly once, so this static block is its
		// only assignment.
		CARE_CENTRAL_PREFIX = HTTP_REQUEST_PREFIX + "/care-central";
	}

	
	///////////////////////// 分隔符  //////////////////////////////////////////////////////////////////////

	/**
	 * 水平列表 -- 普通护士首页
	 */
	public static final int ITEM_HEAD = 1;
	/**
	 * The item codes 0 to 3 are distinct, so an adapter can switch on them. The layout-type codes
	 * reuse 0 to 5 as a separate set and should not be mixed with these in one switch.
	 */
	public static final int ITEM_BODY = 2;
	/**
	 * 只有一项目数据 -- 标准化培训 患者信息界面
	 */
	public static final int ITEM_ONLY_ONE = 0;
	/**
	 * Footer row code. It is the highest value in the item set, after head 1 and body 2.
	 */
	public static final int ITEM_FOOT = 3;
	/**
	 * 4 布局界面 -- 普通护士首页
	 */
	public static final int ITEM_LAYOUT_TYPE_ZERO = 0;
	/**
	 * 详情布局1  -- 普通护士首页、申请添加人、在院患者、出院患者
	 */
	public static final int ITEM_LAYOUT_TYPE_ONE = 1;
	/**
	 * 详情布局2  -- 普通护士首页、申请添加人、在院患者、出院患者
	 */
	public static final int ITEM_LAYOUT_TYPE_TWO = 2;
	/**
	 * 详情布局3  -- 普通护士首页、申请添加人、在院患者、出院患者
	 */
	public static final int ITEM_LAYOUT_TYPE_THREE = 3;
	/**
	 * 详情布局4  -- 普通护士首页
	 */
	public static final int ITEM_LAYOUT_TYPE_FOUR = 4;
	/**
	 * 详情布局5  -- 普通护士首页
	 */
	public static final int ITEM_LAYOUT_TYPE_FIVE = 5;
	/**
	 * PayActivity 请求和设置回调的码
	 */
	public static final int PAY_REQUEST_CODE = 888;
	/**
	 * Same value as the request code. The two are told apart only by which onActivityResult
	 * parameter they arrive in, and 888 matches neither Activity.RESULT_OK nor RESULT_CANCELED.
	 */
	public static final int PAY_RESULT_CODE = 888;
	/**
	 * A key string whose value is its own name, like the event keys below.
	 */
	public static final String PAY_FRAGMENT = "PAY_FRAGMENT";

	/**
	 * 未绑定帐号时保存到默认医院ID
	 */
	public static final int UNBIND_ACCOUNT_HSPT_ID=-2;

	///////////////////////// 在院、出院课程常用参数  //////////////////////////////////////////////////////////////////////
	/**
	 * 在院课程重新获取标识,在院重新获取全部
	 */
	public static final String IN_PATIENT_RELOAD_ALL = "IN_PATIENT_RELOAD_ALL";
	/**
	 * 在院课程重新获取标识,在院课程我的课程重新获取
	 */
	public static final String IN_PATIENT_RELOAD_MINE = "IN_PATIENT_RELOAD_MINE";
	/**
	 * 在院课程重新获取标识,在院课程有疑问的课程重新获取
	 */
	public static final String IN_PATIENT_RELOAD_HAVE_DOUBT = "IN_PATIENT_RELOAD_HAVE_DOUBT";
	/**
	 * 在院级课程重新获取标识,在院课程新入院的课程重新获取
	 */
	public static final String IN_PATIENT_RELOAD_NEW_IN = "IN_PATIENT_RELOAD_NEW_IN";
	/**
	 * 学护理端课程病院端推送已选课程的进度已变化,病院端推送这个事件说明已选课程的进度已经发生变化,需要更新一下对应课程的进度和选课详情页面
	 */
	public static final String IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED = "IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED";
	/**
	 * 学护理端课程病院端推送已选课程的状态已变化,需要更新一下学护理主界面与课程列表
	 */
	public static final String IN_PATIENT_PUSH_CLASS_STATUS_CHANGED = "IN_PATIENT_PUSH_CLASS_STATUS_CHANGED";
	/**
	 * 出院课程课程重新获取标识_全部课程,获取所有
	 */
	public static final String OUT_PATIENT_RELOAD_ALL = "OUT_PATIENT_RELOAD_ALL";
	/**
	 * 出院课程重新获取标识_周推荐,获取周推荐课程
	 */
	public static final String OUT_PATIENT_RELOAD_WEEK = "OUT_PATIENT_RELOAD_WEEK";
	/**
	 * 出院课程重新获取标识_月推荐,获取月推荐课程
	 */
	public static final String OUT_PATIENT_RELOAD_MONTH = "OUT_PATIENT_RELOAD_MONTH";
	/**
	 * 用户信息被病院更新,需要更新个人信息界面
	 */
	public static final String RELOAD_NURSE_INFO = "RELOAD_NURSE_INFO";
	/**
	 * 病院端已选课程收到固定时间推送消息进行相关判断
	 */
	public static final String RELOAD_IN_PATIENT_CLASSES = "RELOAD_IN_PATIENT_CLASSES";
	/**
	 * 病院那边更新了在出院课程
	 */
	public static final String RELOAD_OUT_PATIENT_CLASSES = "RELOAD_OUT_PATIENT_CLASSES";
	/**
	 * 重新获取护士负责的床位
	 */
	public static final String RELOAD_NURSE_DUTY_BEDS = "RELOAD_NURSE_DUTY_BEDS";
	/**
	 * 切换主界面标签
	 */
	public static final String SWITCH_MAIN_TAB = "SWITCH_MAIN_TAB";
	/**
	 * 公共的,添加病人或者检查实名认证后需要重新加载部分界面的事件
	 */
	public static final String RELOAD_PUBLIC_PLATFORM_COLLECTION = "RELOAD_PUBLIC_PLATFORM_COLLECTION";
	/**
	 * 添加或者删除我的课程需要更新一下我的课程的列表
	 */
	public static final String RELOAD_MY_NEW_COURSE = "RELOAD_MY_NEW_COURSE";
	/**
	 * 课程详情进行考试后,进行课程详情的重新获取
	 */
	public static final String RELOAD_COURSE_DETAIL_AFTER_TEST = "RELOAD_COURSE_DETAIL_AFTER_TEST";
	/**
	 * 更新课程信息，完成考试后重新获取数据
	 */
	public static final String RELOAD_HOME_TRAIN_ALL = "RELOAD_HOME_TRAIN_ALL";

	/**
	 * 我的页面重新获取新添加课程数量
	 */
	public static final String RELOAD_MY_HSPT_COLLECTION = "RELOAD_MY_HSPT_COLLECTION";
	/**
	 * 重新获取系统消息数
	 */
	public static final String RELOAD_NEW_SYSTEM_MSG_COUNT = "RELOAD_NEW_SYSTEM_MSG_COUNT";
	/**
	 * 如果历史消息点击查看详情跳转到详情界面需要对应的主页面桩要展示红点pos即业务在主界面的的位置
	 */
	public static final String RELOAD_BADGE_NEW_MSG_BY_CONDITION = "RELOAD_BADGE_NEW_MSG_BY_CONDITION";
	/**
	 * 重新获取医院消息的红点
	 */
	public static final String RELOAD_NEW_HSPT_MSG_COUNT = "RELOAD_NEW_HSPT_MSG_COUNT";
	/**
	 * 护理任务主页任务加载
	 */
	public static final String RELOAD_HOME_TRAIN_ITEMS = "RELOAD_HOME_TRAIN_ITEMS";
	/**
     * 重新获取订单状态
     */
	public static final String RELOAD_ORDER_STATE = "RELOAD_ORDER_STATE";
	/**
	 * 消息中心
     */
	public static final String RELOAD_MESSAGE_CENTER = "RELOAD_MESSAGE_CENTER";



}
