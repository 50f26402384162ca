/*
 * Persists app settings and the signed-in user's data through PreferencesUtil, spread over three
 * preference files: a general file (device uuid, guide entries, PDF engine), a token file for
 * request tokens, and a user file for account data. Objects and lists are stored as JSON text via
 * fastjson and parsed back on read. Readers fall back to defaults when nothing is stored: "" for
 * request tokens, "0" for user id, token and account, and an empty VO or list for objects.
 * StaticHolder.init must have run before any call, since every read and write opens its file
 * through that context.
 */
package com.evnotra.nurse.utils;

import com.alibaba.fastjson.JSON;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.nurse.vo.WebAccountVO;

import java.util.ArrayList;
import java.util.List;

public class CommonCacheUtil {	

    /**
     * 【永久缓存】存储接口用参数
     */
    private static final String FUNCTION_GUIDE_FIRST = "FUNCTION_GUIDE_FIRST";

    /**
     * 伪随机uuid存储键值
     */
    private static final String FAKE_UUID = "FAKE_UUID";

    /**
     * 【一般缓存】Token存储键值
     */
    private static final String HTTP_TOKEN_SP = "HTTP_TOKEN_SP";

    /**
     * 【一般缓存】登录状态存储键值
     */
    private static final String LOGIN_STATE_SP = "LOGIN_STATE_SP";

    /**
     * 【一般缓存】登录用户UserId存储键值
     */
    private static final String USER_ID_SP = "USER_ID_SP";

    /**
     * 【一般缓存】登录用户token存储键值
     */
    private static final String USER_TOKEN_SP = "USER_TOKEN_SP";

    /**
     * 登录帐号的存储键值
     */
    private static final String USER_ACCOUNT_SP = "USER_ACCOUNT_SP";

    /**
     * 【一般缓存】登录用户基本信息存储键值
     */
    private static final String USER_INFO_SP = "USER_INFO_SP";

    /**
     * 【一般缓存】PDF渲染引擎版本的存储键值
     */
    private static final String PDF_ENGINE_SP = "PDF_ENGINE_SP";
    /**
     * 【一般缓存】回复提交接口Token的存储键值
     */
    private static final String HTTP_SUBMIT_TOKEN_SP = "HTTP_SUBMIT_TOKEN_SP";

    /**
     * 【一般缓存】已完成义务Token的存储键值
     */
    private static final String HTTP_OBLIGATE_TOKEN_SP = "HTTP_OBLIGATE_TOKEN_SP";

    // 三个缓存者的具体名字
    /**
     * 【一般缓存】
     */
    private static final String BZ_UTILS_GENERAL_SP_FILE = "bzUtilsGeneralSpFile";

    /**
     * 【一般缓存】
     */
    private static final String BZ_UTILS_HTTP_TOKEN_SP_FILE = "bzUtilsHttpTokenSpFile";

    /**
     * 【用户缓存】
     */
    private static final String BZ_UTILS_USER_SP_FILE = "bzUtilsUserSpFile";


    /**
     * 保存伪随机uuid保存接口
     *
     * @param uuid
     */
    public static void saveFakeUuid(String uuid) {
        PreferencesUtil.savePreferences(BZ_UTILS_GENERAL_SP_FILE, FAKE_UUID, uuid);
    }

    /**
     * 获取伪随机uuid
     *
     * @return
     */
    public static String getFakeUuid() {
        // Returns "" when no uuid has been saved, because PreferencesUtil.getPreferences defaults
        // to "".
        return PreferencesUtil.getPreferences(BZ_UTILS_GENERAL_SP_FILE, FAKE_UUID);
    }

    /**
     * Upserts one entry in the JSON list stored under FUNCTION_GUIDE_FIRST. It reads the whole
     * list, replaces the first entry whose key equals vo's key or appends vo, then writes the
     * whole list back. A replaced entry is a fresh copy moved to the end, so [a, b] after saving a
     * becomes [b, a].
     */
    public static void saveFunctionGuideFirst(KeyValueVO vo) {
        List<KeyValueVO> data = getFunctionGuideFirst();
        boolean find = false;
        for (KeyValueVO kv : data) {
            if (kv.getKey().equals(vo.getKey())) {
                KeyValueVO newKV = new KeyValueVO();
                newKV.setKey(vo.getKey());
                newKV.setValue(vo.getValue());
                // Removing during the for-each is only allowed because the loop breaks right
                // after; continuing to iterate would throw ConcurrentModificationException.
                data.remove(kv);
                data.add(newKV);
                find = true;
                break;
            }
        }
        if (!find) {
            data.add(vo);
        }
        PreferencesUtil.savePreferences(BZ_UTILS_GENERAL_SP_FILE, FUNCTION_GUIDE_FIRST, JSON.toJSONString(data));
    }

    /**
     * Text that is blank or the literal "null" counts as absent under StringUtils.isEmpty. In that
     * case a new mutable list is returned, so saveFunctionGuideFirst can add to it.
     */
    public static List<KeyValueVO> getFunctionGuideFirst() {
        String preferences = PreferencesUtil.getPreferences(BZ_UTILS_GENERAL_SP_FILE, FUNCTION_GUIDE_FIRST);
        if (!StringUtils.isEmpty(preferences)) {
            return JSON.parseArray(preferences, KeyValueVO.class);
        }
        return new ArrayList<KeyValueVO>();
    }

    /**
     * 保存登录用户信息
     *
     * @param vo
     */
    public static void saveUserInfo(WebAccountVO vo) {
        // The full account is stored as JSON, and id, token and account are also copied into their
        // own keys so the getters below read them without parsing. A null reference becomes the
        // text "null" through String.valueOf, which StringUtils.isEmpty treats as empty, so the
        // matching getter returns "0".
        PreferencesUtil.savePreferences(BZ_UTILS_USER_SP_FILE, USER_INFO_SP, JSON.toJSONString(vo));
        PreferencesUtil.savePreferences(BZ_UTILS_USER_SP_FILE, USER_ID_SP, String.valueOf(vo.getId()));
        PreferencesUtil.savePreferences(BZ_UTILS_USER_SP_FILE, USER_TOKEN_SP, String.valueOf(vo.getToken()));
        PreferencesUtil.savePreferences(BZ_UTILS_USER_SP_FILE, USER_ACCOUNT_SP, String.valueOf(vo.getAccount()));
    }

    /**
     * 获取登陆用户信息
     *
     * @return
     */
    public static WebAccountVO getUserInfo() {
        String preferences = PreferencesUtil.getPreferences(BZ_UTILS_USER_SP_FILE, USER_INFO_SP);
        if (!StringUtils.isEmpty(preferences)) {
            // When nothing is stored, a new empty WebAccountVO is returned instead of null.
            return JSON.parseObject(preferences, WebAccountVO.class);
        }
        return new WebAccountVO();
    }

    /**
     * 保存PDF引擎渲染版本
     *
     * @param engineNumber
     */
    public static void savePdfEngine(int engineNumber) {
        PreferencesUtil.saveIntPreference(BZ_UTILS_GENERAL_SP_FILE, PDF_ENGINE_SP, engineNumber);
    }

    /**
     * 获取PDF引擎渲染版本
     *
     * @return
     */
    public static int getPdfEngine() {
        // Returns 0 until savePdfEngine has stored a value.
        return PreferencesUtil.getIntPreference(BZ_UTILS_GENERAL_SP_FILE, PDF_ENGINE_SP);
    }

    /**
     * 获取当前登录用户ID
     *
     * @return
     */
    public static String getUserId() {
        // "0" is returned both when no id is saved and when the stored text is blank or "null".
        String preferences = PreferencesUtil.getPreferences(BZ_UTILS_USER_SP_FILE, USER_ID_SP);
        if (StringUtils.isEmpty(preferences))
            preferences = "0";
        return preferences;
    }

    /**
     * 保存登陆状态
     *
     * @param loginState
     */
    public static void saveLoginState(boolean loginState) {
        PreferencesUtil.saveBooleanPreference(BZ_UTILS_USER_SP_FILE, LOGIN_STATE_SP, loginState);
    }

    /**
     * 获取用户登陆状态
     *
     * @return
     */
    public static boolean getLoginState() {
        return PreferencesUtil.getBooleanPreference(BZ_UTILS_USER_SP_FILE, LOGIN_STATE_SP);
    }

    /**
     * 清除
     */
    public static void clearUserInfo() {
        // Removes only the JSON and the id. Afterwards getUserInfo returns an empty VO and
        // getUserId returns "0", while token, account and login state stay in the user file.
        PreferencesUtil.clearSpecifyPreference(BZ_UTILS_USER_SP_FILE, USER_INFO_SP);
        PreferencesUtil.clearSpecifyPreference(BZ_UTILS_USER_SP_FILE, USER_ID_SP);
    }

    /**
     * 获取用户所属机构ID
     *
     * @return
     */
    public static String getHospitalId() {
        String hospitalId = "0";
        WebAccountVO webAccountVO = getUserInfo();
        if (webAccountVO != null)
            hospitalId = String.valueOf(webAccountVO.getHospital().getId());
        return hospitalId;
    }

    /**
     * 获取用户过期Token
     *
     * @return
     */
    public static String getUserToken() {
        // Reads the token copied by saveUserInfo into the user file, which is separate from the
        // request tokens kept in the token file.
        String preferences = PreferencesUtil.getPreferences(BZ_UTILS_USER_SP_FILE, USER_TOKEN_SP);
        if (StringUtils.isEmpty(preferences))
            preferences = "0";
        return preferences;
    }

    /**
     * 获取登录帐号
     *
     * @return
     */
    public static String getUserAccount() {
        String preferences = PreferencesUtil.getPreferences(BZ_UTILS_USER_SP_FILE, USER_ACCOUNT_SP);
        if (StringUtils.isEmpty(preferences))
            preferences = "0";
        return preferences;
    }

    /**
     * 访问接口Token相关接口
     *
     * @return token
     */
    public static String getToken() {
        // Returns "" until saveToken has run.
        return PreferencesUtil.getPreferences(BZ_UTILS_HTTP_TOKEN_SP_FILE, HTTP_TOKEN_SP);
    }

    public static void saveToken(String token) {
        PreferencesUtil.savePreferences(BZ_UTILS_HTTP_TOKEN_SP_FILE, HTTP_TOKEN_SP, token);
    }

    /**
     * 【一般缓存】回复提交接口Token
     *
     * @return
     */
    public static String getSubmitToken() {
        return PreferencesUtil.getPreferences(BZ_UTILS_HTTP_TOKEN_SP_FILE, HTTP_SUBMIT_TOKEN_SP);
    }

    /**
     * 【一般缓存】保存回复提交接口Token
     *
     * @param submitToken
     */
    public static void saveSubmitToken(String submitToken) {
        PreferencesUtil.savePreferences(BZ_UTILS_HTTP_TOKEN_SP_FILE, HTTP_SUBMIT_TOKEN_SP, submitToken);
    }

    /**
     * 【一般缓存】已完成义务Token
     *
     * @return
     */
    public static String getObligateToken() {
        return PreferencesUtil.getPreferences(BZ_UTILS_HTTP_TOKEN_SP_FILE, HTTP_OBLIGATE_TOKEN_SP);
    }

    /**
     * 【一般缓存】保存已完成义务Token
     *
     * @param obligateToken
     */
    public static void saveObligateToken(String obligateToken) {
        PreferencesUtil.savePreferences(BZ_UTILS_HTTP_TOKEN_SP_FILE, HTTP_OBLIGATE_TOKEN_SP, obligateToken);
    }
}
