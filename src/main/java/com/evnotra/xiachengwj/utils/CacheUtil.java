/*
 * Static helpers that persist app state in named preference files through PreferencesUtil and, for
 * whole exam papers, in ACache stores. Plain values are saved as strings, booleans, longs or ints.
 * Lists and objects are saved as JSON, mostly with fastjson, while exam attempt counts use Gson.
 * Many entries are scoped by the current user id or hospital id from CommonCacheUtil, read at call
 * time, so the same call under another login or hospital reads and writes different data. Most
 * list savers re-read the stored value, change it in memory (dedupe, move to end, evict) and write
 * the whole value back.
 */
package com.evnotra.xiachengwj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.interact.vo.care.NewUseWards;
import com.evnotra.interact.vo.train.CacheFirstEntryDept;
import com.evnotra.interact.vo.train.ExamNumberList;
import com.evnotra.interact.vo.train.ExamNumberOfTimes;
import com.evnotra.interact.vo.train.ExamPaperRespVO;
import com.evnotra.interact.vo.train.PaperResponseVO;
import com.evnotra.interact.vo.train.VideoInsertPaperRespVO;
import com.evnotra.nurse.utils.ACache;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.PreferencesUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.vo.AppPrivilegeRespDTO;
import com.evnotra.xiachengwj.vo.AppRenderResourceVO;
import com.evnotra.xiachengwj.vo.ClassifyRespDTO;
import com.evnotra.xiachengwj.vo.MissionToShareMemoryDTO;
import com.evnotra.xiachengwj.vo.SearchCourseVO;
import com.evnotra.xiachengwj.vo.WebUserCenterInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 缓存辅助类：
 * 1、通过SharedPreferences实现，存储KV键值对数据；
 * 2、通过ACache本地文件实现，存储Object对象类型数据；
 * </p>
 */
public class CacheUtil {

    private static final String HIGH_SP_FILE = "highSpFile"; //高敏感字段sp文件
    private static final String FREE_CHECK_PASSWORD = "FREE_CHECK_PASSWORD";   //是否免密登录
    private static final String IS_SIMPLE_PASSWORD = "IS_SIMPLE_PASSWORD";             //是否为简单密码
    private static final String IS_FIRST_CHECK_EXAM_PAPER = "IS_FIRST_CHECK_EXAM_PAPER";//是否第一次查看试卷
    private static final String SWITCH_BED_FIRST_SP = "SWITCH_BED_FIRST_SP"; //护士是否为第一次切换床位
    private static final String HOME_PATIENT_IS_LINE_SP = "HOME_PATIENT_IS_LINE_SP"; //护士首页是否为病区患者
    private static final String CONFERENCE_SP = "CONFERENCE_SP"; //护士是否初次出现会议

    private static final String QINIU_VIDEO_URL_SP = "QINIU_VIDEO_URL_SP"; //七牛视频url
    private static final String QINIU_IMAGE_URL_SP = "QINIU_IMAGE_URL_SP"; //七牛图片url
    //baidu push的ChannelId,用于后台推送
    private static final String BAIDU_PUSH_CHANNEL_ID_SP = "BAIDU_PUSH_CHANNEL_ID_SP"; //baidu push的ChannelId
    //极光推送SDK用户标识码
    private static final String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID"; //极光推送SDK用户标识码
    private static final String GUIDE_ID_CONTENT_SP = "GUIDE_ID_CONTENT_SP"; //护士导航id
    private static final String IP_ADDRESS_URL = "IP_ADDRESS_URL"; //IP地址url


    private static final String GENERAL_SP_FILE = "generalSpFile"; //普通字段普通sp文件
    private static final String MEMORY_LAST_WARD_ID_SP = "MEMORY_LAST_WARD_ID_SP_V1"; //记住护士最后一次的病区
    private static final String HISTORY_SEARCH_SP_FILE = "historySearchSpFile"; //历史搜索sp文件
    private static final String HISTORY_SEARCH_CONTENT_SP = "HISTORY_SEARCH_CONTENT_SP"; //历史搜索内容
    private static final String HISTORY_SEARCH_COURSE_SP = "HISTORY_SEARCH_COURSE_SP"; //历史搜索课程
    private static final String FAKE_UUID = "FAKE_UUID"; //假UUID
    private static final String USER_ID_SP = "USER_ID_SP"; //用户ID
    private static final String USER_ACCOUNT_SP = "USER_ACCOUNT_SP"; //用户账号
    private static final String USER_TOKEN_SP = "USER_TOKEN_SP"; //用户认证码
    private static final String USER_INFO_SP = "USER_INFO_SP"; //用户信息
    private static final String LOGIN_STATE_SP = "LOGIN_STATE_SP"; //用户登陆状态
    private static final String FIRST_GUIDE = "FIRST_GUIDE"; //首次进行住院区导航
    private static final String FUNCTION_GUIDE_FIRST = "FUNCTION_GUIDE_FIRST"; //首次功能引导
    private static final String INSTALL_TIME_SP = "INSTALL_TIME_SP"; //首次安装时间
    private static final String NEW_VERSION_FIRST_LOGIN = "NEW_VERSION_FIRST_LOGIN"; //新版上线之后，第一次登录

    public static final String COMMA_SEPARATOR = ","; //逗号分隔符


    public static final String COMMON_SP_FILE = "commonSpFile"; //公共sp文件
    private static final String COMMON_SEARCH_COURSE_SP = "COMMON_SEARCH_COURSE_SP"; //常用搜索课程
    private static final String MISSION_TO_SHARE_ACTIVITY_MEMORY = "MISSION_TO_SHARE_ACTIVITY_MEMORY"; //任务转赠的临时数据
    private static final String DISCOVER_HOME_PAGE_CONFIGURE = "DISCOVER_HOME_PAGE_CONFIGURE"; //发现首页配置


    private static final String COURSE_DETAIL_COORDINATE_SP_IN_SCROLL = "COURSE_DETAIL_COORDINATE_SP_IN_SCROLL"; //播放滚动的坐标字典
    private static final String COURSE_DETAIL_COORDINATE_SP_IN_WEB = "COURSE_DETAIL_COORDINATE_SP_IN_WEB"; //浏览器播放坐标


    private static final String SOPHIX_PATCH_SP_FILE = "sophixPatchSpFile"; //软件升级字段文件
    private static final String PATCH_VERSION = "PATCH_VERSION"; //软件更新版本号


    //----模块配置配置文件----
    private static final String APP_MODULE_CONFIG_SP_FILE = "APP_MODULE_CONFIG_SP_FILE"; //模块配置配置文件
    /**
     * In-memory fallbacks, read by getModuleConfig and getAppRenderResource only when the stored
     * preference fails their JSON check. No method of this class assigns them, so they stay null
     * until code outside this class sets them.
     */
    public static List<AppPrivilegeRespDTO> APP_PRIVILEGE_RESP_DTO_LIST; //模块配置列表--内存缓存
    public static AppRenderResourceVO APP_RENDER_RESOURCE_VO; //App模块渲染资源VO--内存缓存
    private static final String APP_MODULE_CONFIG_SP = "APP_MODULE_CONFIG_SP";

    private static final String APP_RENDER_RESOURCE_SP = "APP_RENDER_RESOURCE_SP";

    private static final String SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE = "SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE"; //搜索课程页的sp文件
    private static final String SEARCH_COURSE_PAGE_ACTIVITY_SP = "SEARCH_COURSE_PAGE_ACTIVITY_SP"; //搜索课程页历史搜索 用&&&&&&&&分割
    private static final String SEARCH_COURSE_PAGE_FLAG = "&&&&&&&&"; //搜索课程页历史搜索的分割标志
    //培训模块sp
    public static final String STAND_TRAIN_SP_FILE = "standTrianSpFile"; //培训模块sp缓存文件
    private static final String STAND_TRAIN_FIRST_ENTRY_DEPT = "STAND_TRAIN_FIRST_ENTRY_DEPT"; //护士首次进入的科室

    private static final String TRAIN_MODULE_SP_FILE = "trainModuleSpFile"; //培训模块sp文件
    private static final String TRAIN_HISTORY_SEARCH_CONTENT_SP = "TRAIN_HISTORY_SEARCH_CONTENT_SP"; //培训历史搜索内容
    private static final String TRAIN_VIDEO_WATCH_TIME_SP = "TRAIN_VIDEO_WATCH_TIME_SP"; //视频观看时长
    private static final String TRAIN_DOC_READ_TIME_SP = "TRAIN_DOC_READ_TIME_SP"; //文档阅读时长
    private static final String TRAIN_EXAM_NUMBER_OF_TIMES_SP = "TRAIN_EXAM_NUMBER_OF_TIMES_SP"; //考试次数
    private static final String TRAIN_USER_VIDEO_PROGRESS_SP = "TRAIN_USER_VIDEO_PROGRESS_SP"; //视频播放进度
    private static final String TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP = "TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP"; //购买精品课视频播放进度
    private static final String TRAIN_COURSE_FILE_STUDY_SP_FILE = "TRAIN_COURSE_FILE_STUDY_SP_FILE"; //科目学习sp文件
    private static final String TRAIN_COURSE_FILE_LAST_STUDY_SP = "TRAIN_COURSE_FILE_LAST_STUDY_SP"; //科目最后学习文档

    //试卷缓存文件前缀
    private static final String DOING_EXAM_PAPER_FILE_PREFIX = "bz_cache0_";
    private static final String DOING_TEST_PAPER_FILE_PREFIX = "bz_cache1_";
    private static final String DOING_VIDEO_EXAM_PAPER_FILE_PREFIX = "bz_cache2_";
    private static final String DOING_EXPERIENCE_PAPER_FILE_PREFIX = "bz_cache3_";


    //----病种搜索相关
    private static final String SEARCH_DISEASE_SP = "SEARCH_DISEASE_SP"; //病种搜索历史记录 用&&&&分割
    private static final String SEARCH_DISEASE_FLAG = "&&&&"; //病种历史搜索的分割标志
    private static final String SEARCH_DISEASE_SP_FILE = "SEARCH_DISEASE_SP_FILE"; //病种搜索的sp文件箱
    //病种搜索相关----

    private static final String WARDS_COUNT = "WARDS_COUNT"; //记录护士每个病区进入次数
    private static final String WARDS_NEW_USE = "WARDS_NEW_USE_V1"; //记录护士新使用的三个病区

    /**
     * Drops the whole WARDS_NEW_USE entry. The recent-ward lists of every hospital are cleared
     * together, not only the list of the current hospital.
     */
    public static void ClearWardsNewUse() {

        PreferencesUtil.clearSpecifyPreference(CacheUtil.COMMON_SP_FILE, WARDS_NEW_USE);
    }

    /**
     * Keeps a most-recent-first list of at most three wards for each hospital. A ward already in
     * the list makes the method return early, and its position stays the same. Otherwise the
     * ward's name is looked up by id in the cached account's ward list and the ward is inserted at
     * index 0. Example: [A, B, C] plus ward D becomes [D, A, B].
     */
    public static void saveWardsNewUse(long wardId) {
        //以医院id为key的map存储各医院最近使用的病区
        String result = PreferencesUtil.getPreferences(CacheUtil.COMMON_SP_FILE, CacheUtil.WARDS_NEW_USE);
        Map<String, String> mapList;
        if (!StringUtils.isEmpty(result)) {
            // The stored value is a JSON object keyed by hospital id. Each value is itself a JSON
            // array string, so every hospital's list is serialized twice: once as its own array
            // and once as a string inside the map.
            mapList = (Map) JSON.parse(result);
        } else {
            mapList = new HashMap<>();
        }
        // Reads the current hospital's list through getWardsNewUse, which fetches and parses the
        // same preference again. That gives a separate list instance to edit before it is put back
        // into mapList.
        List<NewUseWards> newWardList = CacheUtil.getWardsNewUse();
        NewUseWards item = new NewUseWards();
        //获取用户本来的病区列表
        WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
        List<HospitalWard> all = webAccountVO.getWardList();
        // A duplicate exits before anything is written, so the stored order is not refreshed when
        // an already listed ward is used again.
        for (NewUseWards hospitalWard : newWardList) {
            //如果存在，直接退出，不添加
            if (hospitalWard.getId() == wardId) {
                return;
            }
        }
        //如果缓存满了，就将最后一个删除
        if (newWardList.size() >= 3) {
            int lastIndex = newWardList.size() - 1;
            newWardList.remove(lastIndex);
        }

        //添加到首位
        for (HospitalWard data : all) {
            if (data.getId() == wardId) {
                item.setId(data.getId());
                item.setName(data.getName());
                newWardList.add(0, item);
                break;
            }
        }
        //以所在医院的id为key存储
        mapList.put(CommonCacheUtil.getHospitalId(), JSON.toJSONString(newWardList));

        PreferencesUtil.savePreferences(CacheUtil.COMMON_SP_FILE, CacheUtil.WARDS_NEW_USE, JSON.toJSONString(mapList));
    }

    /**
     * Returns an empty list when nothing is stored or the current hospital has no entry. Otherwise
     * it parses that hospital's nested array string into NewUseWards items, most recent first.
     */
    public static List<NewUseWards> getWardsNewUse() {
        String result = PreferencesUtil.getPreferences(CacheUtil.COMMON_SP_FILE, CacheUtil.WARDS_NEW_USE);
        List<NewUseWards> data;
        Map<String, String> mapList;
        if (!StringUtils.isEmpty(result)) {
            mapList = (Map) JSON.parse(result);
            String mapListStr = mapList.get(CommonCacheUtil.getHospitalId());
            if (StringUtils.isEmpty(mapListStr)) {
                data = new ArrayList<>();
            } else {
                data = JSON.parseArray(mapListStr, NewUseWards.class);
            }
        } else {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Raises the usage count of the matching ward inside the cached account and saves the account
     * back. It then also writes the whole ward list as JSON under WARDS_COUNT, so getWardsCount
     * can read counts without the account. Example: ward 5 with count 2 becomes 3 in both places.
     */
    public static void saveWardsCount(long wardId) {

        WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
        List<HospitalWard> all = webAccountVO.getWardList();
        for (HospitalWard data : all) {
            if (data.getId() == wardId) {
                // The count is changed on the list object held by the account, so setWardList and
                // saveUserInfo persist the same list that is written under WARDS_COUNT below.
                data.setCount(data.getCount() + 1);
                webAccountVO.setWardList(all);
                CommonCacheUtil.saveUserInfo(webAccountVO);
                break;
            }
        }
        // This write runs whether or not a ward matched. With no match, WARDS_COUNT receives the
        // account's ward list unchanged.
        PreferencesUtil.savePreferences(CacheUtil.COMMON_SP_FILE, CacheUtil.WARDS_COUNT, JSON.toJSONString(all));
    }

    /**
     * Returns the list last written by saveWardsCount, or a new empty list when nothing is stored.
     */
    public static List<HospitalWard> getWardsCount() {
        String result = PreferencesUtil.getPreferences(CacheUtil.COMMON_SP_FILE, CacheUtil.WARDS_COUNT);
        List<HospitalWard> data;
        if (!StringUtils.isEmpty(result)) {
            data = JSON.parseArray(result, HospitalWard.class);
        } else {
            data = new ArrayList<>();
        }
        return data;
    }


    /**
     * 保存模块配置列表
     *
     * @param moduleConfig 模块配置列表
     */
    public static void saveModuleConfig(List<AppPrivilegeRespDTO> moduleConfig) {
        //sp文件缓存
        PreferencesUtil.savePreferences(APP_MODULE_CONFIG_SP_FILE, APP_MODULE_CONFIG_SP, JSON.toJSONString(BaseUtil.isEmpty(moduleConfig) ? new ArrayList<>() : moduleConfig));
    }

    /**
     * 获取模块配置列表
     *
     * @return 模块配置列表
     */
    public static List<AppPrivilegeRespDTO> getModuleConfig() {
        // Lookup runs in three steps. The stored preference wins when StringUtils.isJsonArrayStr
        // accepts it. Otherwise the in-memory APP_PRIVILEGE_RESP_DTO_LIST is used if it is
        // non-empty, and failing that a new empty list. The in-memory list is returned as the same
        // instance, so a caller that edits the result also edits the shared static field.
        List<AppPrivilegeRespDTO> moduleConfig;
        String result = PreferencesUtil.getPreferences(APP_MODULE_CONFIG_SP_FILE, APP_MODULE_CONFIG_SP);
        if (StringUtils.isJsonArrayStr(result)) { //决定性数据sp能拿到
            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("aaaaaaaaaa拿到了List<AppPrivilegeRespDTO>，居然可以" + APP_RENDER_RESOURCE_VO);
            }
            // Parses a fresh list on every call. Changes a caller makes to it are not persisted
            // unless saveModuleConfig is called.
            moduleConfig = JSON.parseArray(result, AppPrivilegeRespDTO.class);
        } else {
            if (!BaseUtil.isEmpty(APP_PRIVILEGE_RESP_DTO_LIST)) {  //兜底数据内存能拿到
                if (StaticHolder.getSupport().isDebug()) {
                    LogUtils.e("aaaaaaaaaa拿到了List<AppPrivilegeRespDTO>" + APP_RENDER_RESOURCE_VO);
                }
                moduleConfig = APP_PRIVILEGE_RESP_DTO_LIST;
            } else {
                if (StaticHolder.getSupport().isDebug()) {
                    LogUtils.e("aaaaaaaaaa没拿到List<AppPrivilegeRespDTO>" + APP_RENDER_RESOURCE_VO);
                }
                moduleConfig = new ArrayList<>();
            }
        }
        return moduleConfig;
    }


    /**
     * 保存APP模块渲染资源
     *
     * @param appRenderResourceVO APP模块渲染资源
     */
    public static void saveAppRenderResource(AppRenderResourceVO appRenderResourceVO) {
        // A null argument is not skipped. The JSON of a newly constructed AppRenderResourceVO is
        // stored instead, so a later read parses a default object from the preference and does not
        // reach the in-memory fallback, as long as StringUtils.isJsonStr accepts that JSON.
        if (appRenderResourceVO == null) {
            //sp文件缓存
            PreferencesUtil.savePreferences(APP_MODULE_CONFIG_SP_FILE, APP_RENDER_RESOURCE_SP, JSON.toJSONString(new AppRenderResourceVO()));
        } else {
            //sp文件缓存
            PreferencesUtil.savePreferences(APP_MODULE_CONFIG_SP_FILE, APP_RENDER_RESOURCE_SP, JSON.toJSONString(appRenderResourceVO));
        }
    }


    /**
     * 获取
     * APP模块渲染资源
     *
     * @return APP模块渲染资源
     */
    public static AppRenderResourceVO getAppRenderResource() {
        // Same three-step lookup as getModuleConfig. The stored preference wins when
        // StringUtils.isJsonStr accepts it. Next comes the APP_RENDER_RESOURCE_VO field when it is
        // non-null, and last a new empty AppRenderResourceVO. Callers get an object in all three
        // branches.
        AppRenderResourceVO appRenderResourceVO;
        String result = PreferencesUtil.getPreferences(APP_MODULE_CONFIG_SP_FILE, APP_RENDER_RESOURCE_SP);
        if (StringUtils.isJsonStr(result)) { //决定性数据sp能拿到

            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("aaaaaaaaaa拿到了AppRenderResourceVO，居然可以" + APP_RENDER_RESOURCE_VO);
            }
            appRenderResourceVO = JSON.parseObject(result, AppRenderResourceVO.class);
        } else {
            if (APP_RENDER_RESOURCE_VO != null) {  //兜底数据内存能拿到
                if (StaticHolder.getSupport().isDebug()) {
                    LogUtils.e("aaaaaaaaaa拿到了AppRenderResourceVO" + APP_RENDER_RESOURCE_VO);
                }
                appRenderResourceVO = APP_RENDER_RESOURCE_VO;
            } else {
                if (StaticHolder.getSupport().isDebug()) {
                    LogUtils.e("aaaaaaaaaa没拿到AppRenderResourceVO" + APP_RENDER_RESOURCE_VO);
                }
                appRenderResourceVO = new AppRenderResourceVO();
            }

        }
        return appRenderResourceVO;
    }

    /**
     * 保存实时请求的sophix修复包版本号
     *
     * @param patchVersion patch版本号
     * @param version      客户端版本号
     */
    public static void saveSophixPatchVersion(String patchVersion, String version) {
        // Both values are joined into one string with a colon. Example: patch "3" with client
        // "2.1.0" is stored as "3:2.1.0", and the getter below splits it back on the colon.
        PreferencesUtil.savePreferences(SOPHIX_PATCH_SP_FILE, PATCH_VERSION, patchVersion + ":" + version);
    }

    /**
     * 获取实时请求的sophix修复包版本号
     *
     * @return 实时请求的sophix修复包版本号
     */
    public static String[] getSophixPatchVersion() {
        // The defaults are returned when nothing is stored or the stored text has no colon. split
        // keeps every part, so a value holding more colons yields more than two elements, and
        // index 1 then holds only the text up to the second colon.
        String[] patchInfo = new String[]{"0", "1.0.0"}; //初始化sp默认值为0
        String patchs = PreferencesUtil.getPreferences(SOPHIX_PATCH_SP_FILE, PATCH_VERSION);
        if (!TextUtils.isEmpty(patchs) && patchs.contains(":")) {
            patchInfo = patchs.split(":");
        }
        return patchInfo;
    }

    /**
     * 保存免密登录标志
     *
     * @param freeCheckPassword 是否免密登陆
     */
    public static void saveFreeCheckPassword(boolean freeCheckPassword) {
        // The flags in this group all live in HIGH_SP_FILE, each under its own key, and are
        // written directly with no read first.
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, FREE_CHECK_PASSWORD, freeCheckPassword);
    }

    /**
     * 获取免密登录标志
     *
     * @return 免密登录标志 true:免密登录、false:需密码登陆
     */
    public static boolean getFreeCheckPassword() {
        // What a flag that was never saved reads as is decided by
        // PreferencesUtil.getBooleanPreference.
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, FREE_CHECK_PASSWORD);
    }

    /**
     * 保存用户密码复杂度
     *
     * @param isSimplePassword 密码复杂度：false:复杂、true:简单
     */
    public static void saveSimplePassword(boolean isSimplePassword) {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, IS_SIMPLE_PASSWORD, isSimplePassword);
    }

    /**
     * 获取用户密码复杂度
     *
     * @return 密码复杂度：false:复杂、true:简单
     */
    public static boolean getSimplePassword() {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, IS_SIMPLE_PASSWORD);
    }

    /**
     * 保存是否第一次查看考试试卷
     *
     * @param isFirstCheckExamPaper 是否第一次查看试卷
     */
    public static void saveIsFirstCheckExamPaper(boolean isFirstCheckExamPaper) {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, IS_FIRST_CHECK_EXAM_PAPER, isFirstCheckExamPaper);
    }

    /**
     * 获取是否第一次查看考试试卷
     *
     * @return 是否第一次查看试卷
     */
    public static boolean getIsFirstCheckExamPaper() {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, IS_FIRST_CHECK_EXAM_PAPER);
    }

    /**
     * 保存护士是否第一次切换床位
     *
     * @param SwithBedFirst 护士是否第一次切换床位
     */
    public static void saveSwitchBedFirst(boolean SwithBedFirst) {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, SWITCH_BED_FIRST_SP, SwithBedFirst);
    }

    /**
     * 获取护士是否第一次切换床位
     *
     * @return 护士是否第一次切换床位
     */
    public static boolean getSwitchBedFirst() {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, SWITCH_BED_FIRST_SP);
    }


    /**
     * 保存护士是否为病区患者
     *
     * @param homePtientIsLine 护士首页是否为病区患者
     */
    public static void saveHomePatientIsLine(boolean homePtientIsLine) {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, HOME_PATIENT_IS_LINE_SP, homePtientIsLine);
    }

    /**
     * 获取护士是否为病区患者
     *
     * @return 护士首页是否为病区患者
     */
    public static boolean getHomePatientIsLine() {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, HOME_PATIENT_IS_LINE_SP);
    }

    /**
     * 保存会议是否为首次进入
     *
     * @param Conference 会议是否为首次进入
     */
    public static void saveConference(boolean Conference) {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, CONFERENCE_SP, Conference);
    }


    /**
     * 获取会议是否为首次进入
     *
     * @return 会议是否为首次进入
     */
    public static boolean getConference() {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, CONFERENCE_SP);
    }

    /**
     * 保存用户个人中心信息到本地
     *
     * @param userCenterInfo 用户信息VO
     */
    public static void saveUserCenterInfo(WebUserCenterInfo userCenterInfo) {
        // Merges the profile response into the cached account instead of replacing it. Fields not
        // copied below keep their cached values. Hospital and department objects are not swapped:
        // only their names are written into the cached account's existing nested objects, so both
        // must be non-null on the cached account and the response.
        WebAccountVO user = CommonCacheUtil.getUserInfo();
        // Ward and department lists are replaced by the response lists. Per-ward counts that
        // saveWardsCount set on the cached list carry over only if the incoming items hold them.
        user.setWardList(userCenterInfo.getWardList());
        user.setDeptList(userCenterInfo.getDeptList());
        user.setAvatarFileId(userCenterInfo.getWebAccount().getAvatarFileId());
        user.setName(userCenterInfo.getWebAccount().getName());
        user.setSexKey(userCenterInfo.getWebAccount().getSexKey());
        user.setSexName(userCenterInfo.getWebAccount().getSexName());
        user.setBirthday(userCenterInfo.getWebAccount().getBirthday());
        user.setMobile(userCenterInfo.getWebAccount().getMobile());
        user.getHospital().setName(userCenterInfo.getWebAccount().getHospital().getName());
        user.getDept().setName(userCenterInfo.getWebAccount().getDept().getName());


        user.setEducationName(userCenterInfo.getWebAccount().getEducationName());
        user.setEducationKey(userCenterInfo.getWebAccount().getEducationKey());
        user.setWorkYear(userCenterInfo.getWebAccount().getWorkYear());
        user.setStandardTrainDate(userCenterInfo.getWebAccount().getStandardTrainDate());
        user.setForeignGradeKey(userCenterInfo.getWebAccount().getForeignGradeKey());
        user.setForeignGradeValue(userCenterInfo.getWebAccount().getForeignGradeValue());
        user.setProfessionalLicense(userCenterInfo.getWebAccount().getProfessionalLicense());
        user.setEducateExperice(userCenterInfo.getWebAccount().getEducateExperice());
        user.setWorkExprice(userCenterInfo.getWebAccount().getWorkExprice());
        user.setStartWorkDate(userCenterInfo.getWebAccount().getStartWorkDate());

        user.setTrainRoleId(userCenterInfo.getWebAccount().getTrainRoleId());
        user.setTierKey(userCenterInfo.getWebAccount().getTierKey());
        user.setTierValue(userCenterInfo.getWebAccount().getTierValue());
        user.setFirstWorkDay(userCenterInfo.getWebAccount().getFirstWorkDay());
        user.setCadetCardNumber(userCenterInfo.getWebAccount().getCadetCardNumber());
        user.setSkill(userCenterInfo.getWebAccount().getSkill());
        user.setPositionDict(userCenterInfo.getWebAccount().getPositionDict());
        user.setTitleDict(userCenterInfo.getWebAccount().getTitleDict());
        user.setTierDict(userCenterInfo.getWebAccount().getTierDict());

        // The single write of this method. All changes above stay in memory until the account is
        // saved here.
        CommonCacheUtil.saveUserInfo(user);
    }

    /**
     * 保存七牛视频url链接
     *
     * @param qiniuUrl 七牛视频url
     */
    public static void saveQiniuVideoUrl(String qiniuUrl) {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, QINIU_VIDEO_URL_SP, qiniuUrl);
    }

    /**
     * 保存七牛图片url链接字段
     *
     * @param qiniuUrl 七牛图片url
     */
    public static void saveQiniuImageUrl(String qiniuUrl) {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, QINIU_IMAGE_URL_SP, qiniuUrl);
    }

    /**
     * 保存IP地址url
     *
     * @param Url IP地址url
     */
    public static void saveIpAddressUrl(String Url) {
        // Stored as given, including null or empty text, with no validation of the address format.
        PreferencesUtil.savePreferences(HIGH_SP_FILE, IP_ADDRESS_URL, Url);
    }

    /**
     * 获取IP地址url
     *
     * @return IP地址url
     */
    public static String getIpAddressUrl() {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, IP_ADDRESS_URL);
    }

    /**
     * 保存baidu push的ChannelId,用于后台推送 sp
     *
     * @param baiduPushChannelId 百度推送ChannelId
     */
    public static void saveBaiduPushChannelIdSp(String baiduPushChannelId) {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, BAIDU_PUSH_CHANNEL_ID_SP, baiduPushChannelId);
    }

    /**
     * 获取baidu push的ChannelId
     *
     * @return 百度推送ChannelId
     */
    public static String getBaiduPushChannelIdSp() {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, BAIDU_PUSH_CHANNEL_ID_SP);
    }

    /**
     * 保存JPush SDK ID,用于后台推送 sp
     *
     * @param rid 用于后台推送
     */
    public static void saveJPushRegistrationId(String rid) {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, JPUSH_REGISTRATION_ID, rid);
    }

    /**
     * 获取极光Id SDK ID
     *
     * @return 极光推送RegistrationId
     */
    public static String getJPushRegistrationId() {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, JPUSH_REGISTRATION_ID);
    }

    /**
     * 保存搜索内容：以分号分割
     *
     * @param historySearchContent 历史搜索关键字（以分号分割）
     */
    public static void saveHistorySearchContent(String historySearchContent) {
        // The new text is placed in front of what StringUtils.getStr returns for the previously
        // stored string (called with 19 and ";"), so the newest search comes first. This method
        // adds no separator of its own between the new text and the older content.
        PreferencesUtil.savePreferences(HISTORY_SEARCH_SP_FILE, HISTORY_SEARCH_CONTENT_SP, historySearchContent + StringUtils.getStr(getHistorySearchContentSp(), 19, ";"));
    }

    /**
     * 获取搜索内容：以分号分割
     *
     * @return 历史搜索关键字（以分号分割）
     */
    public static String getHistorySearchContentSp() {
        return PreferencesUtil.getPreferences(HISTORY_SEARCH_SP_FILE, HISTORY_SEARCH_CONTENT_SP);
    }

    /**
     * 保存培训搜索内容：以分号分割
     *
     * @param historySearchContent 历史搜索关键字（以分号分割）
     */
    public static void saveTrainHistorySearchContent(String historySearchContent) {
        // Same scheme as saveHistorySearchContent, but kept in the training module file under its
        // own key, so general and training search histories never mix.
        PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_HISTORY_SEARCH_CONTENT_SP, historySearchContent + StringUtils.getStr(getTrainHistorySearchContentSp(), 19, ";"));
    }

    /**
     * 获取培训搜索内容：以分号分割
     *
     * @return 历史搜索关键字（以分号分割）
     */
    public static String getTrainHistorySearchContentSp() {
        return PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_HISTORY_SEARCH_CONTENT_SP);
    }

    /**
     * 保存视频观看时长
     *
     * @param releaseId 培训视频releaseID
     * @param time      观看时长
     */
    public static void saveVideoWatchTime(long releaseId, long time) {
        // The key joins prefix, release id and user id with underscores. Example: release 42 for
        // user "7" is stored under "TRAIN_VIDEO_WATCH_TIME_SP_42_7", so each user on the device
        // keeps a separate time for the same video.
        PreferencesUtil.saveLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId(), time);
    }

    /**
     * 获取视频观看时长
     *
     * @param releaseId 培训视频releaseID
     * @return 观看时长
     */
    public static long getVideoWatchTime(long releaseId) {
        // Builds the same key as saveVideoWatchTime from the current user id, so time saved while
        // another user was logged in is not visible here.
        return PreferencesUtil.getLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
    }

    /**
     * 保存完成或退出后，重置视频观看时长
     *
     * @param releaseId 培训视频releaseID
     */
    public static void clearVideoWatchTime(long releaseId) {
        // Removes only this user's entry for this release. Other users' times for the same video
        // remain.
        PreferencesUtil.clearSpecifyPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
    }


    /**
     * 保存文档阅读时长
     *
     * @param releaseId 培训文档releaseID
     * @param time      观看时长
     */
    public static void saveDocReadTime(long releaseId, long time) {
        // Same per-release, per-user key scheme as the video watch time, under a separate prefix
        // so document and video times never collide.
        PreferencesUtil.saveLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId(), time);
    }

    /**
     * 获取文档阅读时长
     *
     * @param releaseId 培训文档releaseID
     * @return 观看时长
     */
    public static long getDocReadTime(long releaseId) {
        // What an unsaved time reads as is decided by PreferencesUtil.getLongPreference.
        return PreferencesUtil.getLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
    }

    /**
     * 保存完成或退出后，重置阅读时长
     *
     * @param releaseId 培训文档releaseID
     */
    public static void clearDocReadTime(long releaseId) {
        // Removes only the current user's reading time for this release.
        PreferencesUtil.clearSpecifyPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
    }

    /**
     * 完成考试，增加考试次数
     *
     * @param paperReleaseId 考试试卷releaseID
     */
    public static void addExamTimes(long paperReleaseId) {
        // All counts are stored as one Gson-serialized ExamNumberList under a single preference.
        // Each entry is keyed by paper release id together with the current user id, so users
        // sharing a device keep separate counts. The call either increments the matching entry or
        // appends a new entry with count 1, and rewrites the whole list each time.
        String examTimesStr = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
        Gson gson = new Gson();
        if (BaseUtil.isEmpty(examTimesStr)) {
            // With nothing stored yet, a new list is created with a single entry for this paper
            // and user, starting at 1.
            ExamNumberOfTimes examNumberOfTimes = new ExamNumberOfTimes();
            ExamNumberList examNumberList = new ExamNumberList();
            examNumberOfTimes.setExamId(paperReleaseId);
            examNumberOfTimes.setExamTimes(1);
            examNumberOfTimes.setAccountId(CommonCacheUtil.getUserId());
            examNumberList.getExamNumberOfTimesList().add(examNumberOfTimes);
            PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
            LogUtils.e("paperId===" + paperReleaseId + "===数据第一次添加，次数加1");
        } else {
            ExamNumberList examNumberList = gson.fromJson(examTimesStr, ExamNumberList.class);
            boolean flag = false;
            for (ExamNumberOfTimes examNumberOfTimes : examNumberList.getExamNumberOfTimesList()) {
                // An entry counts only when both ids match. A user's attempts on one paper never
                // affect another user's count for the same paper.
                if (examNumberOfTimes.getExamId() == paperReleaseId && examNumberOfTimes.getAccountId().equals(CommonCacheUtil.getUserId())) {
                    flag = true;
                    examNumberOfTimes.setExamTimes(examNumberOfTimes.getExamTimes() + 1);
                    LogUtils.e("paperId===" + paperReleaseId + "===已保存，次数加1");
                    break;
                }
            }
            // The flag tells whether the loop already incremented an entry. If not, a new entry
            // with count 1 is appended before the list is saved.
            if (flag) {
                PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
            } else {
                ExamNumberOfTimes examNumberOfTimes = new ExamNumberOfTimes();
                examNumberOfTimes.setExamId(paperReleaseId);
                examNumberOfTimes.setExamTimes(1);
                examNumberOfTimes.setAccountId(CommonCacheUtil.getUserId());
                examNumberList.getExamNumberOfTimesList().add(examNumberOfTimes);
                PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
                LogUtils.e("paperId===" + paperReleaseId + "===没有相同的，新增加一个，次数加1");
            }
        }
    }

    /**
     * 获取用户考试次数
     *
     * @param paperReleaseId 考试试卷releaseID
     * @return 完成考试次数
     */
    public static int getExamTimes(long paperReleaseId) {
        // Returns 0 when nothing is stored or no entry matches both ids. Every non-matching entry
        // sets examTimes to 0, and the loop stops at the first match, so the result is that
        // entry's count. Example: entries (paper 8, user 7, 2) and (paper 9, user 7, 1) queried
        // for paper 9 by user 7 give 1.
        String examTimesStr = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
        Gson gson = new Gson();
        int examTimes = 0;
        if (BaseUtil.isEmpty(examTimesStr)) {
            examTimes = 0;
            LogUtils.e("paperId===" + paperReleaseId + "===文件为空，次数为：0");
        } else {
            ExamNumberList examNumberList = gson.fromJson(examTimesStr, ExamNumberList.class);
            for (ExamNumberOfTimes examNumberOfTimes : examNumberList.getExamNumberOfTimesList()) {
                if (examNumberOfTimes.getExamId() == paperReleaseId && examNumberOfTimes.getAccountId().equals(CommonCacheUtil.getUserId())) {
                    examTimes = examNumberOfTimes.getExamTimes();
                    LogUtils.e("paperId===" + paperReleaseId + "===文件不为空存储过，次数为：" + examTimes);
                    break;
                } else {
                    examTimes = 0;
                    LogUtils.e("paperId===" + paperReleaseId + "===文件不为空，但还没有存储，次数为：0");
                }
            }
        }
        return examTimes;
    }


    /**
     * 删除用户考试次数
     *
     * @param paperReleaseId 考试试卷releaseID
     */
    public static void deleteExamTimes(long paperReleaseId) {
        // Removes the first entry matching the paper and the current user, then saves. Returning
        // right after remove matters: continuing a for-each over the same list after a structural
        // removal would typically throw ConcurrentModificationException.
        String examTimesStr = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
        Gson gson = new Gson();
        if (BaseUtil.isEmpty(examTimesStr)) {
            LogUtils.e("paperId===" + paperReleaseId + "===文件为空,怎么能删除");
        } else {
            ExamNumberList examNumberList = gson.fromJson(examTimesStr, ExamNumberList.class);
            for (ExamNumberOfTimes examNumberOfTimes : examNumberList.getExamNumberOfTimesList()) {
                if (examNumberOfTimes.getExamId() == paperReleaseId && examNumberOfTimes.getAccountId().equals(CommonCacheUtil.getUserId())) {
                    examNumberList.getExamNumberOfTimesList().remove(examNumberOfTimes);
                    PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
                    LogUtils.e("paperId===" + paperReleaseId + "==终于等到你，把你删除啦，啦啦啦");
                    return;
                } else {
                    LogUtils.e("paperId===" + paperReleaseId + "==怎么都等不到你，让我怎么删除");
                }
            }
        }
    }


    /**
     * 保存点播/直播/录播视频播放记录
     *
     * @param keyValueVO 用户Id:视频id、进度比例
     */
    public static void saveUserTrainVideoProgress(KeyValueVO keyValueVO) {
        // Keeps a recency list of at most 50 progress entries, oldest first, with keys of the form
        // "userId:videoId". A matching key is removed and a copy with the new value is appended. A
        // new key added to a full list first evicts index 0. Example: in a full list, a key at
        // index 10 moves to index 49 and the size stays 50.
        List<KeyValueVO> keyValueVOList = getUserTrainVideoProgressList();
        // The evicting branch runs only when the list holds exactly 50 items. For any other size,
        // the else branch replaces or appends without evicting anything.
        if (!BaseUtil.isEmpty(keyValueVOList) && keyValueVOList.size() == 50) {
            boolean isExist = false;
            //处理最近播放
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    // Removing inside the for-each is followed at once by break, so the loop never
                    // advances over the changed list.
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                //列表上限 移除第一个
                if (keyValueVOList.size() >= 50) {
                    // At exactly 50 items this always evicts the oldest entry, so adding the new
                    // key keeps the size at 50.
                    keyValueVOList.remove(0);
                }
                keyValueVOList.add(keyValueVO);
            }

        } else {
            //处理最近播放  如果有 替换 没有 加入
            boolean isExist = false;
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                keyValueVOList.add(keyValueVO);
            }
        }
        // The whole list is rewritten as JSON on every call, even when only one value changed.
        PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(keyValueVOList));

    }


    /**
     * 移除对应releaseId的点播/直播/录播视频播放记录
     *
     * @param releaseId 视频id
     */
    public static void removeUserTrainVideoProgressByReleaseId(long releaseId) {
        // Each key is split on ":" into user id and release id. Every entry of the current user
        // for that release is removed through the iterator, which allows removal during the loop.
        // Keys must contain a colon: a key equal to the user id with nothing after it makes
        // temp[1] throw ArrayIndexOutOfBoundsException.
        List<KeyValueVO> keyValueVOList = getUserTrainVideoProgressList();
        if (!BaseUtil.isEmpty(keyValueVOList)) {
            //处理最近播放
            Iterator<KeyValueVO> iterator = keyValueVOList.iterator();
            while (iterator.hasNext()) {
                String[] temp = iterator.next().getKey().split(":");
                if (CommonCacheUtil.getUserId().equals(temp[0]) && String.valueOf(releaseId).equals(temp[1])) {
                    iterator.remove();
                }
            }
            // Written back whenever the list was non-empty, even if no entry was removed.
            PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(keyValueVOList));
        }
    }

    /**
     * 获取用户观看进度列表,（限制50条）
     *
     * @return 用户观看进度列表
     */
    public static List<KeyValueVO> getUserTrainVideoProgressList() {
        List<KeyValueVO> keyValueVOList;
        String result = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP);
        if (!BaseUtil.isEmpty(result)) {
            // Entries come back in stored order, oldest first, which is the order the save method
            // uses to choose evictions.
            keyValueVOList = JSON.parseArray(result, KeyValueVO.class);
        } else {
            keyValueVOList = new ArrayList<>();
        }
        return keyValueVOList;
    }


    /**
     * 获取用户观看进度
     *
     * @param key "用户ID:视频ID"
     * @return 用户观看进度
     */
    public static KeyValueVO getUserTrainVideoProgress(String key) {
        // Returns an object that carries the requested key. Its value is the stored progress when
        // an entry with that exact key exists, and otherwise the string "1".
        KeyValueVO keyValueVO = new KeyValueVO();
        keyValueVO.setKey(key);
        keyValueVO.setValue("1");
        List<KeyValueVO> keyValueVOList = new ArrayList<>();
        String result = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP);
        if (!BaseUtil.isEmpty(result)) {
            keyValueVOList = JSON.parseArray(result, KeyValueVO.class);
        }
        if (!BaseUtil.isEmpty(keyValueVOList)) {
            for (KeyValueVO temp : keyValueVOList) {
                if (temp.getKey().equals(key)) {
                    keyValueVO.setValue(temp.getValue());
                    break;
                }
            }
        }
        return keyValueVO;
    }

    /**
     * 保存购买培训模块精品课视频的播放记录
     *
     * @param keyValueVO 用户Id:视频id、进度比例
     */
    public static void saveUserTrainCourseBuyVideoProgress(KeyValueVO keyValueVO) {
        // Same capped recency logic and 50-item limit as saveUserTrainVideoProgress, but under its
        // own key. Purchased-course progress and ordinary training progress never evict each
        // other.
        List<KeyValueVO> keyValueVOList = getUserTrainCourseBuyVideoProgressList();
        if (!BaseUtil.isEmpty(keyValueVOList) && keyValueVOList.size() == 50) {
            boolean isExist = false;
            //处理最近播放
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                //列表上限 移除第一个
                if (keyValueVOList.size() >= 50) {
                    keyValueVOList.remove(0);
                }
                keyValueVOList.add(keyValueVO);
            }

        } else {
            //处理最近播放  如果有 替换 没有 加入
            boolean isExist = false;
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                keyValueVOList.add(keyValueVO);
            }
        }
        PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(keyValueVOList));
    }

    /**
     * 移除对应releaseId的购买培训精品课视频播放记录
     *
     * @param releaseId 视频id
     */
    public static void removeUserTrainCourseBuyVideoProgressByReleaseId(long releaseId) {
        // Same colon-split matching as removeUserTrainVideoProgressByReleaseId, applied to the
        // purchased-course list. Keys here must also contain a colon.
        List<KeyValueVO> keyValueVOList = getUserTrainCourseBuyVideoProgressList();
        if (!BaseUtil.isEmpty(keyValueVOList)) {
            //处理最近播放
            Iterator<KeyValueVO> iterator = keyValueVOList.iterator();
            while (iterator.hasNext()) {
                String[] temp = iterator.next().getKey().split(":");
                if (CommonCacheUtil.getUserId().equals(temp[0]) && String.valueOf(releaseId).equals(temp[1])) {
                    iterator.remove();
                }
            }
            PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(keyValueVOList));
        }
    }

    /**
     * 获取购买培训精品课视频用户观看进度列表,（限制50条）
     *
     * @return 用户观看进度列表
     */
    public static List<KeyValueVO> getUserTrainCourseBuyVideoProgressList() {
        List<KeyValueVO> keyValueVOList;
        String result = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP);
        if (!BaseUtil.isEmpty(result)) {
            keyValueVOList = JSON.parseArray(result, KeyValueVO.class);
        } else {
            keyValueVOList = new ArrayList<>();
        }
        return keyValueVOList;
    }


    /**
     * 获取购买培训精品课视频用户观看进度
     *
     * @param key "用户ID:视频ID"
     * @return 用户观看进度
     */
    public static KeyValueVO getUserTrainCourseBuyVideoProgress(String key) {
        // The lookup falls back to the value "1" when no entry matches the key.
        KeyValueVO keyValueVO = new KeyValueVO();
        keyValueVO.setKey(key);
        keyValueVO.setValue("1");
        List<KeyValueVO> keyValueVOList = new ArrayList<>();
        String result = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP);
        if (!StringUtils.isEmpty(result)) {
            keyValueVOList = JSON.parseArray(result, KeyValueVO.class);
        }
        if (!BaseUtil.isEmpty(keyValueVOList)) {
            for (KeyValueVO temp : keyValueVOList) {
                if (temp.getKey().equals(key)) {
                    keyValueVO.setValue(temp.getValue());
                    break;
                }
            }
        }
        return keyValueVO;
    }


    /**
     * 保存护士导航id内容：以分号分割
     *
     * @param guideId 护士导航id内容（以分号分割）
     */
    public static void saveGuideId(String guideId) {
        // Puts the new id in front of the stored string. No separator is added here, so any
        // separator has to be part of the text passed in.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, GUIDE_ID_CONTENT_SP, guideId + getGuideId());
    }

    /**
     * 获取护士导航id内容：以分号分割
     *
     * @return 护士导航id内容（以分号分割）
     */
    public static String getGuideId() {
        return PreferencesUtil.getPreferences(COMMON_SP_FILE, GUIDE_ID_CONTENT_SP);
    }

    /**
     * 获取七牛视频链接url链接
     *
     * @return 七牛视频链接url链接
     */
    public static String getQiniuVideoUrl() {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, QINIU_VIDEO_URL_SP);
    }

    /**
     * 获取七牛图片链接url链接
     *
     * @return 七牛图片链接url链接
     */
    public static String getQiniuImageUrl() {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, QINIU_IMAGE_URL_SP);
    }

    /**
     * 获取全民搜索历史搜索记录
     *
     * @return 搜索课程历史搜索记录
     */
    public static List<SearchCourseVO> getSearchCourseHistories() {
        List<SearchCourseVO> searchCourseVOList;
        // Kept in GENERAL_SP_FILE as a JSON array, whereas the common search courses below live in
        // COMMON_SP_FILE.
        String result = PreferencesUtil.getPreferences(GENERAL_SP_FILE, HISTORY_SEARCH_COURSE_SP);
        if (!BaseUtil.isEmpty(result)) {
            searchCourseVOList = JSON.parseArray(result, SearchCourseVO.class);
        } else {
            searchCourseVOList = new ArrayList<>();
        }
        return searchCourseVOList;
    }

    /**
     * 获取常用搜索课程记录
     *
     * @return 常用搜索课程记录
     */
    public static List<SearchCourseVO> getSearchCourseCommon() {
        List<SearchCourseVO> searchCourseVOList;
        // Returns a new empty list when nothing is stored, so callers can iterate without a null
        // check.
        String result = PreferencesUtil.getPreferences(COMMON_SP_FILE, COMMON_SEARCH_COURSE_SP);
        if (!BaseUtil.isEmpty(result)) {
            searchCourseVOList = JSON.parseArray(result, SearchCourseVO.class);
        } else {
            searchCourseVOList = new ArrayList<>();
        }
        return searchCourseVOList;
    }

    /**
     * 保存全民搜索历史搜索记录
     *
     * @param searchCourseVOList 搜索课程历史搜索记录
     */
    public static void saveSearchCourseHistories(List<SearchCourseVO> searchCourseVOList) {
        // A null or empty list is saved as an empty JSON array, so a later read parses an empty
        // list.
        PreferencesUtil.savePreferences(GENERAL_SP_FILE, HISTORY_SEARCH_COURSE_SP, JSON.toJSONString(BaseUtil.isEmpty(searchCourseVOList) ? new ArrayList<>() : searchCourseVOList));
    }

    /**
     * 保存常用搜索课程记录
     *
     * @param searchCourseVOList 常用搜索课程记录
     */
    public static void saveSearchCourseCommon(List<SearchCourseVO> searchCourseVOList) {
        PreferencesUtil.savePreferences(COMMON_SP_FILE, COMMON_SEARCH_COURSE_SP, JSON.toJSONString(BaseUtil.isEmpty(searchCourseVOList) ? new ArrayList<>() : searchCourseVOList));
    }

    /**
     * 保存新版上线之后第一次登陆
     */
    public static void saveFirstLoginInNewVersion() {
        // Only one record is kept: the current version name as key and "1" as value. Saving under
        // a new version overwrites the record of the previous one.
        KeyValueVO keyValueVO = new KeyValueVO();
        keyValueVO.setKey(CommonUtil.getVersionName(NurseApplicationContext.getContext(), StaticHolder.getSupport().getVersionName()));
        keyValueVO.setValue("1");
        PreferencesUtil.savePreferences(COMMON_SP_FILE, NEW_VERSION_FIRST_LOGIN, JSON.toJSONString(keyValueVO));
    }

    /**
     * 是否已在新版上线之后登陆过
     *
     * @param appVersionName 新版版本号
     * @return true:已在该新版登录过，false：尚未在该新版登录
     */
    public static boolean hasFirstLoginInNewVersion(String appVersionName) {
        // True only when the stored key equals appVersionName and the stored value is "1".
        // Example: a stored record for "2.3.0" returns true for "2.3.0" and false for "2.4.0".
        // appVersionName must be non-null, since equals is called on it.
        boolean middlewareVersionFirstLogin = false;
        String result = PreferencesUtil.getPreferences(COMMON_SP_FILE, NEW_VERSION_FIRST_LOGIN);
        if (!BaseUtil.isEmpty(result)) {
            KeyValueVO keyValueVO = JSON.parseObject(result, KeyValueVO.class);
            if (appVersionName.equals(keyValueVO.getKey()) && "1".equals(keyValueVO.getValue())) {
                middlewareVersionFirstLogin = true;
            }
        }
        return middlewareVersionFirstLogin;
    }

    /**
     * 保存浏览器坐标信息，10条数据
     *
     * @param keyValueVO 坐标信息
     */
    public static void saveCourseDetailCoordinatesInWeb(KeyValueVO keyValueVO) {
        // Same move-to-end recency scheme as the video progress lists, capped at 10 entries. The
        // cap branch runs only at exactly 10, where a new key evicts index 0.
        List<KeyValueVO> keyValueVOList = getCourseDetailCoordinatesInWeb();
        if (!BaseUtil.isEmpty(keyValueVOList) && keyValueVOList.size() == 10) {
            boolean isExist = false;
            //处理最近播放
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                //列表上限 移除第一个
                if (keyValueVOList.size() >= 10) {
                    keyValueVOList.remove(0);
                }
                keyValueVOList.add(keyValueVO);
            }

        } else {
            //处理最近播放  如果有 替换 没有 加入
            boolean isExist = false;
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                keyValueVOList.add(keyValueVO);
            }
        }
        // Written to COMMON_SP_FILE under its own key, separate from the scroll coordinates saved
        // below.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_WEB, JSON.toJSONString(keyValueVOList));
    }


    /**
     * 获取浏览器坐标信息列表
     *
     * @return 坐标列表
     */
    public static List<KeyValueVO> getCourseDetailCoordinatesInWeb() {
        // Entries come back oldest first, as the save method appends each updated key at the end.
        List<KeyValueVO> keyValueVOList;
        String result = PreferencesUtil.getPreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_WEB);
        if (!BaseUtil.isEmpty(result)) {
            keyValueVOList = JSON.parseArray(result, KeyValueVO.class);
        } else {
            keyValueVOList = new ArrayList<>();
        }
        return keyValueVOList;
    }


    /**
     * 保存播放滚动的坐标信息，10条数据
     *
     * @param keyValueVO 坐标信息
     */
    public static void saveCourseDetailCoordinatesInScroll(KeyValueVO keyValueVO) {
        // Same 10-entry move-to-end scheme as saveCourseDetailCoordinatesInWeb, kept under a
        // separate key so web and scroll coordinates don't evict each other.
        List<KeyValueVO> keyValueVOList = getCourseDetailCoordinatesInScroll();
        if (!BaseUtil.isEmpty(keyValueVOList) && keyValueVOList.size() == 10) {
            boolean isExist = false;
            //处理最近播放
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                //列表上限 移除第一个
                if (keyValueVOList.size() >= 10) {
                    keyValueVOList.remove(0);
                }
                keyValueVOList.add(keyValueVO);
            }

        } else {
            //处理最近播放  如果有 替换 没有 加入
            boolean isExist = false;
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                keyValueVOList.add(keyValueVO);
            }
        }
        // The full list is rewritten on every save.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_SCROLL, JSON.toJSONString(keyValueVOList));
    }


    /**
     * 获取可滚动的浏览器坐标信息列表
     *
     * @return 坐标列表
     */
    public static List<KeyValueVO> getCourseDetailCoordinatesInScroll() {
        List<KeyValueVO> keyValueVOList;
        String result = PreferencesUtil.getPreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_SCROLL);
        if (!BaseUtil.isEmpty(result)) {
            keyValueVOList = JSON.parseArray(result, KeyValueVO.class);
        } else {
            keyValueVOList = new ArrayList<>();
        }
        return keyValueVOList;
    }

    /**
     * 是否第一次进行住院区导航
     *
     * @param firstGuide 是否第一次进行住院区导航的标识
     */
    public static void saveGuideFirst(boolean firstGuide) {
        // Kept in COMMON_SP_FILE, unlike the first-time flags stored in HIGH_SP_FILE.
        PreferencesUtil.saveBooleanPreference(COMMON_SP_FILE, FIRST_GUIDE, firstGuide);
    }

    /**
     * 获取是否第一次进行住院区导航标志位
     *
     * @return 是否第一次进行住院区导航的标识
     */
    public static boolean getGuideFirst() {
        return PreferencesUtil.getBooleanPreference(COMMON_SP_FILE, FIRST_GUIDE);
    }

    /**
     * 保存假的UUID
     *
     * @param fakeUuid 假的UUID
     */
    public static void saveFakeUuid(String fakeUuid) {
        // Stored as given in GENERAL_SP_FILE, with no generation or format check here.
        PreferencesUtil.savePreferences(GENERAL_SP_FILE, FAKE_UUID, fakeUuid);
    }

    /**
     * 获取假的UUID
     *
     * @return 假的UUID
     */
    public static String getFakeUuid() {
        return PreferencesUtil.getPreferences(GENERAL_SP_FILE, FAKE_UUID);
    }


    /**
     * 保存护士最后一次进入的病区
     *
     * @param lastWardId 用户病区id
     */
    public static void saveMemoryLastWard(long lastWardId) {
        // Stores one ward id for each hospital in a JSON map of strings. Example: saving ward 305
        // while hospital "12" is current puts {"12":"305"} and leaves other hospitals' entries in
        // place.
        String result = PreferencesUtil.getPreferences(GENERAL_SP_FILE, MEMORY_LAST_WARD_ID_SP);
        Map<String, String> mapList;
        if (!BaseUtil.isEmpty(result)) {
            mapList = (Map) JSON.parse(result);
        } else {
            mapList = new HashMap<>();
        }
        //以所在医院的id为key存储
        mapList.put(CommonCacheUtil.getHospitalId(), String.valueOf(lastWardId));
        PreferencesUtil.savePreferences(GENERAL_SP_FILE, MEMORY_LAST_WARD_ID_SP, JSON.toJSONString(mapList));
    }

    /**
     * 获取护士最后一次进入的病区
     *
     * @return 用户病区id
     */
    public static long getMemoryLastWard() {
        // Returns 0 when nothing is stored or the current hospital has no entry. Otherwise the
        // stored string is converted with Long.parseLong.
        long wardId = 0;
        String result = PreferencesUtil.getPreferences(GENERAL_SP_FILE, MEMORY_LAST_WARD_ID_SP);

        if (!BaseUtil.isEmpty(result)) {
            Map<String, String> mapList = (Map) JSON.parse(result);
            String tempId = mapList.get(CommonCacheUtil.getHospitalId());
            if (!BaseUtil.isEmpty(tempId)) {
                wardId = Long.parseLong(tempId);
            }
        }
        return wardId;
    }

    /**
     * 保存首次安装时间
     *
     * @param installTime 首次安装时间
     */
    public static void saveInstallTime(String installTime) {
        PreferencesUtil.savePreferences(COMMON_SP_FILE, INSTALL_TIME_SP, installTime);
    }

    /**
     * 获取首次安装时间
     *
     * @return 首次安装时间，未保存时为"null"
     */
    public static String getInstallTime() {
        // Callers always get a string. A value that BaseUtil.isEmpty treats as empty is replaced
        // by the literal four-letter text, so checks against a null reference do not detect a
        // missing install time.
        String value = PreferencesUtil.getPreferences(COMMON_SP_FILE, INSTALL_TIME_SP);
        if (BaseUtil.isEmpty(value)) {
            value = "null";
        }
        return value;
    }


    /**
     * 保存patientId（空实现）
     *
     * @param patientId patientId
     */
    public static void savePatientId(String patientId) {
    }


    /**
     * 保存科目最后学习文档
     *
     * @param keyValueVO key：科目ID、value：文档ID
     */
    public static void saveTrainCourseLastLearn(KeyValueVO keyValueVO) {
        // Keeps one entry per course id, with no size limit. An existing entry is replaced by a
        // copy holding the new document id and moved to the end; otherwise the pair is appended.
        // The list therefore runs from least to most recently studied course.
        List<KeyValueVO> keyValueVOList = getTrainCourseLastLearns();
        //存在数据
        if (!BaseUtil.isEmpty(keyValueVOList)) {
            boolean isExist = false;
            //寻找匹配项
            for (KeyValueVO history : keyValueVOList) {
                if (history.getKey().equals(keyValueVO.getKey())) {
                    KeyValueVO vo = new KeyValueVO();
                    vo.setKey(keyValueVO.getKey());
                    vo.setValue(keyValueVO.getValue());
                    keyValueVOList.remove(history);
                    keyValueVOList.add(vo);
                    isExist = true;
                    break;
                }
            }
            //没找到
            if (!isExist) {
                keyValueVOList.add(keyValueVO);
            }

        } else {
            //没有数据直接加入
            keyValueVOList.add(keyValueVO);
        }
        // The full list is written to its own preference file, separate from the other training
        // data.
        PreferencesUtil.savePreferences(TRAIN_COURSE_FILE_STUDY_SP_FILE, TRAIN_COURSE_FILE_LAST_STUDY_SP, JSON.toJSONString(keyValueVOList));
    }


    /**
     * 获取最近学习列表
     *
     * @return 最近学习列表
     */
    public static List<KeyValueVO> getTrainCourseLastLearns() {
        List<KeyValueVO> keyValueVOList;
        String result = PreferencesUtil.getPreferences(TRAIN_COURSE_FILE_STUDY_SP_FILE, TRAIN_COURSE_FILE_LAST_STUDY_SP);
        if (!BaseUtil.isEmpty(result)) {
            keyValueVOList = JSON.parseArray(result, KeyValueVO.class);
        } else {
            keyValueVOList = new ArrayList<>();
        }
        return keyValueVOList;
    }


    /**
     * 获取科目最后学习文档
     *
     * @param key 科目ID
     * @return 始终为null
     */
    public static KeyValueVO getTrainCourseLastLearn(String key) {
        KeyValueVO keyValueVO = null;
        getTrainCourseLastLearns();
        return keyValueVO;
    }

    /**
     * 获取搜索课程页的历史记录
     */
    public static List<String> getSearchCoursePageHistory() {
        // The stored string holds the entries joined by the eight-ampersand flag in storage order.
        // Splitting and reversing puts the last stored entry first. Example: "a&&&&&&&&b" returns
        // [b, a]. The ampersand has no special meaning in a regex, so split treats the flag
        // literally.
        String str = PreferencesUtil.getPreferences(SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE, SEARCH_COURSE_PAGE_ACTIVITY_SP);
        List<String> arrayListResult;
        if (!BaseUtil.isEmpty(str)) {
            String[] array = str.split(SEARCH_COURSE_PAGE_FLAG);
            arrayListResult = new ArrayList<>(Arrays.asList(array));
            Collections.reverse(arrayListResult);
        } else {
            arrayListResult = new ArrayList<>();
        }
        return arrayListResult;
    }

    /**
     * 保存全民搜索历史输入
     *
     * @param edit 搜索内容
     */
    public static void saveSearchCoursePageHistory(String edit) {
        // Empty input is ignored and nothing is written.
        if (BaseUtil.isEmpty(edit)) {
            return;
        }
        List<String> searchCoursePageHistory = getSearchCoursePageHistory();
        // The history is sorted alphabetically before the duplicate check and the rebuild. The
        // stored order becomes sorted rather than chronological, and at the cap the entry removed
        // at index 0 is the alphabetically smallest. Example: stored "b&&&&&&&&a" is read as [a,
        // b]; saving "c" stores "a&&&&&&&&b&&&&&&&&c".
        Collections.sort(searchCoursePageHistory);
        boolean equivalent = false;
        for (String temp : searchCoursePageHistory) {
            // The duplicate test uses the trimmed input, while the text appended further down is
            // the input as given.
            if (TextUtils.equals(temp, edit.trim())) {
                equivalent = true;
                break;
            }
        }
        if (equivalent) {
            return;
        }
        String resultStr = "";
        // With no history yet, the new text alone becomes the stored string, with no flag.
        if (BaseUtil.isEmpty(searchCoursePageHistory)) {
            resultStr = edit;
        } else {
            // At 10 or more entries one is dropped before the new one is appended, so the stored
            // history holds at most 10 entries after this call.
            if (searchCoursePageHistory.size() >= 10) {
                searchCoursePageHistory.remove(0);
            }
            // Rebuilds the joined string. The first element gets no leading flag, and each later
            // one is preceded by the flag.
            for (String temp : searchCoursePageHistory) {
                if ("".equals(resultStr)) {
                    resultStr = temp;
                } else {
                    resultStr = resultStr + SEARCH_COURSE_PAGE_FLAG + temp;
                }
            }
            resultStr = resultStr + SEARCH_COURSE_PAGE_FLAG + edit;
        }
        PreferencesUtil.savePreferences(SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE, SEARCH_COURSE_PAGE_ACTIVITY_SP, resultStr);
   }

    /**
     * 删除全民搜索的所有历史记录
     */
    public static void deleteSearchCoursePageHistory() {
        PreferencesUtil.clearSpecifyPreference(SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE, SEARCH_COURSE_PAGE_ACTIVITY_SP);
    }

    /**
     * 获取病种历史记录
     */
    public static List<String> getSearchDiseaseHistory() {
        // Same format as the course search history, but joined by a four-ampersand flag in its own
        // preference file. Splitting and reversing puts the last stored entry first.
        String str = PreferencesUtil.getPreferences(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP);
        List<String> arrayListResult;
        if (!BaseUtil.isEmpty(str)) {
            String[] array = str.split(SEARCH_DISEASE_FLAG);
            arrayListResult = new ArrayList<>(Arrays.asList(array));
            Collections.reverse(arrayListResult);
        } else {
            arrayListResult = new ArrayList<>();
        }
        return arrayListResult;
    }

    /**
     * 保存病种搜索历史输入
     *
     * @param edit 搜索内容
     */
    public static void saveSearchDiseaseHistory(String edit) {
        // Same algorithm as saveSearchCoursePageHistory: ignore empty input, sort, skip a trimmed
        // duplicate, drop index 0 at 10 entries, and append the new text. Only the flag and the
        // file differ.
        if (BaseUtil.isEmpty(edit)) {
            return;
        }
        List<String> searchCoursePageHistory = getSearchDiseaseHistory();
        Collections.sort(searchCoursePageHistory);
        boolean equivalent = false;
        for (String temp : searchCoursePageHistory) {
            if (TextUtils.equals(temp, edit.trim())) {
                equivalent = true;
                break;
            }
        }
        if (equivalent) {
            return;
        }
        String resultStr = "";
        if (BaseUtil.isEmpty(searchCoursePageHistory)) {
            resultStr = edit;
        } else {
            if (searchCoursePageHistory.size() >= 10) {
                searchCoursePageHistory.remove(0);
            }
            for (String temp : searchCoursePageHistory) {
                if ("".equals(resultStr)) {
                    resultStr = temp;
                } else {
                    resultStr = resultStr + SEARCH_DISEASE_FLAG + temp;
                }
            }
            resultStr = resultStr + SEARCH_DISEASE_FLAG + edit;
        }
        PreferencesUtil.savePreferences(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP, resultStr);
    }

    /**
     * 删除病种搜索的所有历史记录
     */
    public static void deleteSearchDiseaseHistory() {
        // Clears the whole disease history in one step. The course page history lives in another
        // file and is unaffected.
        PreferencesUtil.clearSpecifyPreference(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP);
    }

    /**
     * Each exam paper gets its own ACache store, named by prefix, release paper id, "_" and
     * current user id, and the object is stored under the id as a string key. Example: paper 42
     * for user "7" uses store "bz_cache0_42_7" and key "42". A null paper is ignored.
     */
    public static void saveExamPaper(Context context, ExamPaperRespVO examPaperRespVO) {
        if (examPaperRespVO == null) return;
        ACache mCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX + examPaperRespVO.getReleasePaperId() + "_" + CommonCacheUtil.getUserId());
        mCache.put(String.valueOf(examPaperRespVO.getReleasePaperId()), examPaperRespVO);
    }

    /**
     * When nothing is cached it returns a new empty ExamPaperRespVO, not null, so callers tell the
     * cases apart by its fields, as existUnfinishedPaper does with the release paper id.
     */
    public static ExamPaperRespVO getExamPaper(Context context, long releasePaperId) {
        ACache mCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX + releasePaperId + "_" + CommonCacheUtil.getUserId());
        Object object = mCache.getAsObject(String.valueOf(releasePaperId));
        if (object == null)
            return new ExamPaperRespVO();
        else
            return (ExamPaperRespVO) object;
    }

    /**
     * 移除正在考试的试卷缓存
     */
    public static boolean removeExamPaper(Context context, long releasePaperId) {
        // Builds the same store name as saveExamPaper from the current user id and returns
        // whatever ACache.remove reports.
        ACache mCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX + releasePaperId + "_" + CommonCacheUtil.getUserId());
        return mCache.remove(String.valueOf(releasePaperId));
    }

    /**
     * Same layout as the exam paper store, but under the experience prefix. An exam run and an
     * experience run of the same paper id are kept apart.
     */
    public static void saveExperiencePaper(Context context, ExamPaperRespVO examPaperRespVO) {
        if (examPaperRespVO == null) return;
        ACache mCache = ACache.get(context, DOING_EXPERIENCE_PAPER_FILE_PREFIX + examPaperRespVO.getReleasePaperId() + "_" + CommonCacheUtil.getUserId());
        mCache.put(String.valueOf(examPaperRespVO.getReleasePaperId()), examPaperRespVO);
    }

    /**
     * An empty ExamPaperRespVO stands for "nothing cached", as in getExamPaper.
     */
    public static ExamPaperRespVO getExperiencePaper(Context context, long releasePaperId) {
        ACache mCache = ACache.get(context, DOING_EXPERIENCE_PAPER_FILE_PREFIX + releasePaperId + "_" + CommonCacheUtil.getUserId());
        Object object = mCache.getAsObject(String.valueOf(releasePaperId));
        if (object == null)
            return new ExamPaperRespVO();
        else
            return (ExamPaperRespVO) object;
    }

    /**
     * 移除试卷考试缓存
     */
    public static boolean removeExperiencePaper(Context context, long releasePaperId) {
        // Removes only this user's experience copy. The exam store for the same paper is
        // untouched.
        ACache mCache = ACache.get(context, DOING_EXPERIENCE_PAPER_FILE_PREFIX + releasePaperId + "_" + CommonCacheUtil.getUserId());
        return mCache.remove(String.valueOf(releasePaperId));
    }

    /**
     * 查询未完成的试卷
     */
    public static boolean existUnfinishedPaper(Context context, long releasePaperId) {
        // Looks only in the exam paper store, not the experience one. Returns true when a cached
        // object exists and its releasePaperId is positive, so the empty default object returned
        // elsewhere never counts as unfinished.
        boolean exist = false;
        ACache mCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX + releasePaperId + "_" + CommonCacheUtil.getUserId());
        Object object = mCache.getAsObject(String.valueOf(releasePaperId));
        if (object != null) {
            ExamPaperRespVO paperRespVO = (ExamPaperRespVO) object;
            if (paperRespVO.getReleasePaperId() > 0) exist = true;
        }
        return exist;
    }

    //======================分割线=========================

    public static void saveTestPaper(Context context, long releaseId, PaperResponseVO testPaperRespVO) {
        // The store name and the entry key come from the releaseId argument, not from a field of
        // the response object, so saving and reading must pass the same id.
        if (testPaperRespVO == null) return;
        ACache mCache = ACache.get(context, DOING_TEST_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
        mCache.put(String.valueOf(releaseId), testPaperRespVO);
    }

    /**
     * An empty PaperResponseVO means nothing is cached for this release and user.
     */
    public static PaperResponseVO getTestPaper(Context context, long releaseId) {
        ACache mCache = ACache.get(context, DOING_TEST_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
        Object object = mCache.getAsObject(String.valueOf(releaseId));
        if (object == null)
            return new PaperResponseVO();
        else
            return (PaperResponseVO) object;
    }

    /**
     * 移除测试试卷缓存
     */
    public static boolean removeTestPaper(Context context, long releaseId) {
        ACache mCache = ACache.get(context, DOING_TEST_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
        return mCache.remove(String.valueOf(releaseId));
    }


    //======================分割线=========================插播试卷（视频内考试）

    public static VideoInsertPaperRespVO getVideoExamPaper(Context context, long videoRelaseId, long timePoint) {
        // One store per video and user. Entries are looked up with timePoint as the key, while
        // saveVideoExamPaper stores them under the paper's resource id, so the timePoint passed
        // here must be the value that was saved as resourceId.
        ACache mCache = ACache.get(context, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + videoRelaseId + "_" + CommonCacheUtil.getUserId());
        Object object = mCache.getAsObject(String.valueOf(timePoint));
        if (object == null)
            return new VideoInsertPaperRespVO();
        else
            return (VideoInsertPaperRespVO) object;
    }

    public static void saveVideoExamPaper(Context context, VideoInsertPaperRespVO videoInsertPaperRespVO, long videoRelaseId) {
        if (videoInsertPaperRespVO == null) return;
        ACache mCache = ACache.get(context, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + videoRelaseId + "_" + CommonCacheUtil.getUserId());
        // Several inserted papers of one video share this store, each under its own resource id
        // key.
        mCache.put(String.valueOf(videoInsertPaperRespVO.getResourceId()), videoInsertPaperRespVO);
    }

    //======================分割线=========================

    /**
     * 清除视频插播试卷的全部缓存
     */
    public static void removeVideoExamPaper(Context context, long videoRelaseId) {
        // clear() empties the whole store for this video and user, so every inserted paper of the
        // video is dropped at once.
        ACache mCache = ACache.get(context, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + videoRelaseId + "_" + CommonCacheUtil.getUserId());
        mCache.clear();
    }


    /**
     * 保存任务转赠的临时数据
     */
    public static void saveMissionToShareMemory(MissionToShareMemoryDTO missionToShareMemoryDTO) {
        //sp文件缓存
        PreferencesUtil.savePreferences(COMMON_SP_FILE, MISSION_TO_SHARE_ACTIVITY_MEMORY, JSON.toJSONString(missionToShareMemoryDTO == null ? new MissionToShareMemoryDTO() : missionToShareMemoryDTO));
    }

    /**
     * 获取任务转赠的临时数据
     */
    public static MissionToShareMemoryDTO getMissionToShareMemory() {
        // Returns a new empty DTO when nothing is stored. A null passed to the saver is also
        // stored as an empty DTO, so callers get an object in both cases.
        MissionToShareMemoryDTO missionToShareMemoryDTO;
        String result = PreferencesUtil.getPreferences(COMMON_SP_FILE, MISSION_TO_SHARE_ACTIVITY_MEMORY);
        if (!BaseUtil.isEmpty(result)) { //决定性数据sp能拿到
            missionToShareMemoryDTO = JSON.parseObject(result, MissionToShareMemoryDTO.class);
        } else {
            missionToShareMemoryDTO = new MissionToShareMemoryDTO();
        }
        return missionToShareMemoryDTO;
    }

    /**
     * 保存发现首页配置
     *
     * @param DiscoverHomePageConfigure 首页配置
     */
    public static void saveDiscoverHomePageConfigure(List<ClassifyRespDTO> DiscoverHomePageConfigure) {
        //sp文件缓存
        PreferencesUtil.savePreferences(COMMON_SP_FILE, DISCOVER_HOME_PAGE_CONFIGURE, JSON.toJSONString(BaseUtil.isEmpty(DiscoverHomePageConfigure) ? new ArrayList<>() : DiscoverHomePageConfigure));
    }

    /**
     * 获取发现首页配置
     *
     * @return 发现首页配置
     */
    public static List<ClassifyRespDTO> getDiscoverHomePageConfigure() {
        // A null or empty list passed to the saver is stored as an empty array, so this returns an
        // empty list in that case too.
        List<ClassifyRespDTO> discoverHomePageConfigureList;
        String result = PreferencesUtil.getPreferences(COMMON_SP_FILE, DISCOVER_HOME_PAGE_CONFIGURE);
        if (!BaseUtil.isEmpty(result)) {
            discoverHomePageConfigureList = JSON.parseArray(result, ClassifyRespDTO.class);
        } else {
            discoverHomePageConfigureList = new ArrayList<>();
        }
        return discoverHomePageConfigureList;
    }

    /**
     *保存首次进入的科室
     */
    public static void saveFirstDept(CacheFirstEntryDept dept){
        // Records a (nurse id, dept id) pair once. An existing pair returns without writing, and a
        // new pair is appended and the whole list rewritten. Nurse ids are compared with equals,
        // so dept.getNurseId() must be non-null; dept ids are compared with ==.
        List<CacheFirstEntryDept> cacheFirstEntryDeptList=new ArrayList<>();
        String result=PreferencesUtil.getPreferences(STAND_TRAIN_SP_FILE,STAND_TRAIN_FIRST_ENTRY_DEPT);
        //存在科室
        if(!BaseUtil.isEmpty(result)){
             cacheFirstEntryDeptList= JSON.parseArray(result, CacheFirstEntryDept.class);
             //匹配科室
            for(CacheFirstEntryDept data:cacheFirstEntryDeptList){
                //找到则返回，不添加
                if(data.getNurseId().equals(dept.getNurseId())&&data.getDeptId()==dept.getDeptId()){
                    return;
                }
            }
            //没找到则添加
            cacheFirstEntryDeptList.add(dept);
            PreferencesUtil.savePreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT, JSON.toJSONString(cacheFirstEntryDeptList));
        }else{
            //没有数据直接添加
            cacheFirstEntryDeptList.add(dept);
            PreferencesUtil.savePreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT, JSON.toJSONString(cacheFirstEntryDeptList));
        }
    }

    /**
     * 判断是否为首次进入
     */
    public static boolean isNurseFirstEntryDept(CacheFirstEntryDept entryDept){
        // Checks and records in one call. It returns false when the pair is already stored;
        // otherwise it stores the pair through saveFirstDept and returns true. A second call with
        // the same pair therefore returns false. saveFirstDept reads the preference again and
        // repeats the search before writing.
        boolean flag=true;
        String result=PreferencesUtil.getPreferences(STAND_TRAIN_SP_FILE,STAND_TRAIN_FIRST_ENTRY_DEPT);
        //存在科室
        if(!BaseUtil.isEmpty(result)){
            List<CacheFirstEntryDept>cacheFirstEntryDeptList= JSON.parseArray(result, CacheFirstEntryDept.class);
            //匹配护士ID和科室ID
            for(CacheFirstEntryDept data:cacheFirstEntryDeptList){
                //如果找到了，则为非第一次进入
                if(entryDept.getNurseId().equals(data.getNurseId())&&entryDept.getDeptId()==data.getDeptId()){
                    flag=false;
                    return flag;
                }
            }
            //没有找到
          saveFirstDept(entryDept);
            return flag;
        }else {
            //如果不存在数据则本次为第一次进入
           saveFirstDept(entryDept);
           return flag;
        }

    }
    /**
     * 清除护士首次进入科室缓存
     */
    public static void clearNurseFirstEntryDept(){
        // Removes every recorded pair for all nurses, so the next check for any pair returns true.
        PreferencesUtil.clearSpecifyPreference(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT);
    }

    /**
     * 文章页字体大小
     */
    private static final String ARTICLE_CONTENT_TEXT_SIZE = "ARTICLE_CONTENT_TEXT_SIZE";
    /**
     * 保存文章页字体大小
     * @param textSize 字体大小
     */
    public static void saveArticleTextSize(int textSize) {
        // Stored as an int in COMMON_SP_FILE. The read side leaves the value for a missing entry
        // to PreferencesUtil.getIntPreference.
        PreferencesUtil.saveIntPreference(CacheUtil.COMMON_SP_FILE, ARTICLE_CONTENT_TEXT_SIZE, textSize);
    }
    /**
     * 获取文章页字体大小
     * @return 字体大小
     */
    public static int getArticleTextSize() {
        return PreferencesUtil.getIntPreference(CacheUtil.COMMON_SP_FILE, ARTICLE_CONTENT_TEXT_SIZE);
    }
}
