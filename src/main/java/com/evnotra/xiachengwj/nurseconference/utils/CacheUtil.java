/*
 * Static helpers that persist app state as key-value pairs through PreferencesUtil in two named
 * preference files. COMMON_SP_FILE holds the account, the user id, the login flag, the search
 * history and a URL under QINIU_URL_SP. NC_SP_FILE holds two cached lists of presentations.
 * Objects and lists are written as JSON text with fastjson and parsed back on read. Reads of
 * missing data return defaults instead of null: a new WebAccountVO, the user id "0", or an empty
 * list.
 */
package com.evnotra.xiachengwj.nurseconference.utils;

import com.alibaba.fastjson.JSON;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.PreferencesUtil;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.nurseconference.vo.PPTVO;

import java.util.ArrayList;
import java.util.List;

public class CacheUtil {

    /**
     * Public, so other code can address the same preference file.
     */
    public  static final String COMMON_SP_FILE = "commonSpFile";
    private static final String USER_INFO_SP = "USER_INFO_SP";
    private static final String USER_ID_SP = "USER_ID_SP";
    private static final String LOGIN_STATE_SP = "LOGIN_STATE_SP";
    private static final String HISTORY_SEARCH_CONTENT_SP = "HISTORY_SEARCH_CONTENT_SP";
    private static final String WOUND_RECORD_SP = "WOUND_RECORD_SP";
    private static final String HIGH_SP_FILE = "highSpFile";
    public static final String COMMA_SEPARATOR = ",";
    private static final String QINIU_URL_SP = "QINIU_URL_SP";
    private static final String NC_SP_FILE = "NC_SP_FILE";
    private static final String NURSING_CONFERENCE_PPT1_SP = "NURSING_CONFERENCE_PPT1_SP";
    private static final String NURSING_CONFERENCE_PPT2_SP = "NURSING_CONFERENCE_PPT2_SP";

    /**
     * 保存用户的信息
     *
     * @param webAccountVO
     */
    public static void saveUserInfo(WebAccountVO webAccountVO) {
        // The id is also saved under its own key so getUserId can read it without parsing the
        // account JSON.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, USER_INFO_SP, JSON.toJSONString(webAccountVO));
        PreferencesUtil.savePreferences(COMMON_SP_FILE, USER_ID_SP, String.valueOf(webAccountVO.getId()));
    }

    /**
     * 清空用户的信息
     */
    public static void clearUserInfo() {
        // Removes both keys that saveUserInfo writes; the login flag is a separate key cleared by
        // clearLoginState.
        PreferencesUtil.clearSpecifyPreference(COMMON_SP_FILE, USER_INFO_SP);
        PreferencesUtil.clearSpecifyPreference(COMMON_SP_FILE, USER_ID_SP);
    }

    public static void saveQiniuUrl(String url) {
        PreferencesUtil.savePreferences(COMMON_SP_FILE, QINIU_URL_SP, url);
    }



    /**
     * @return 获取用户的信息
     */
    public static WebAccountVO getUserInfo() {
        String info = PreferencesUtil.getPreferences(COMMON_SP_FILE, USER_INFO_SP);
        WebAccountVO account = null;
        // When BaseUtil.isEmpty reports nothing stored, a new default WebAccountVO is returned in
        // place of null.
        if (!BaseUtil.isEmpty(info)) {
            System.out.println("SP_INFO " + " " + USER_INFO_SP + "" + info);
            account = JSON.parseObject(info, WebAccountVO.class);
        } else {
            account = new WebAccountVO();
        }
        return account;
    }

    /**
     * @return 获取user—id的信息
     */
    public static String getUserId() {
        String userId = PreferencesUtil.getPreferences(COMMON_SP_FILE, USER_ID_SP);
        if (BaseUtil.isEmpty(userId)) {
            // A missing or empty id comes back as the string "0".
            userId = "0";
        }
        return userId;
    }

    /**
     * 保存用户的登录状态
     *
     * @param loginState
     */
    public static void saveLoginState(boolean loginState) {
        PreferencesUtil.saveBooleanPreference(COMMON_SP_FILE, LOGIN_STATE_SP, loginState);
    }


    /**
     * 清除用户的登录状态
     */
    public static void clearLoginState() {
        PreferencesUtil.clearSpecifyPreference(COMMON_SP_FILE, LOGIN_STATE_SP);
    }

    /**
     * @return 获取用户的登录状态
     */
    public static boolean getLoginState() {
        return PreferencesUtil.getBooleanPreference(COMMON_SP_FILE, LOGIN_STATE_SP);
    }

    /**
     * 保存历史搜索记录
     *
     * @param currtVal
     */
    public static void saveHistorySearchContent(String currtVal) {
        String sp = getHistorySearchContentSp();
        // The new value is put in front of the stored text with no separator added: stored "xy"
        // plus currtVal "ab" saves "abxy", so any separator must already be in currtVal.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, HISTORY_SEARCH_CONTENT_SP, currtVal + sp);
    }

    public static void clearHistorySearchContent() {
        PreferencesUtil.clearSpecifyPreference(COMMON_SP_FILE, HISTORY_SEARCH_CONTENT_SP);
    }

    public static String getHistorySearchContentSp() {
        return PreferencesUtil.getPreferences(COMMON_SP_FILE, HISTORY_SEARCH_CONTENT_SP);
    }


    public static String getQiniuUrl(){
        return PreferencesUtil.getPreferences(COMMON_SP_FILE,QINIU_URL_SP);
    }

    /*********************************** 线上护理会  begin *****************************************/
    public static List<PPTVO> getNursingConferencePpt1(){
        // Parses the JSON array stored under the first presentation key, or returns a new empty
        // list when nothing is stored.
        String info = PreferencesUtil.getPreferences(NC_SP_FILE, NURSING_CONFERENCE_PPT1_SP);
        List<PPTVO> list = null;
        if (!BaseUtil.isEmpty(info)) {
            System.out.println("SP_INFO " + " " + USER_INFO_SP + "" + info);
            list = JSON.parseArray(info,PPTVO.class);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }
    public static void saveNursingConferencePpt1(List<PPTVO> list){
        // Replaces the whole cached list with the JSON of the given list; nothing is merged with
        // earlier data.
        PreferencesUtil.savePreferences(NC_SP_FILE,NURSING_CONFERENCE_PPT1_SP,JSON.toJSONString(list));
    }

    public static List<PPTVO> getNursingConferencePpt2(){
        // Same as the first list but uses its own key, so the two cached lists never overwrite
        // each other.
        String info = PreferencesUtil.getPreferences(NC_SP_FILE, NURSING_CONFERENCE_PPT2_SP);
        List<PPTVO> list = null;
        if (!BaseUtil.isEmpty(info)) {
            System.out.println("SP_INFO " + " " + USER_INFO_SP + "" + info);
            list = JSON.parseArray(info,PPTVO.class);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }
    public static void saveNursingConferencePpt2(List<PPTVO> list){
        // Replaces the whole second cached list.
        PreferencesUtil.savePreferences(NC_SP_FILE,NURSING_CONFERENCE_PPT2_SP,JSON.toJSONString(list));
    }
    /*********************************** 线上护理会 end *****************************************/
}
