/*
 * Keeps client-side lists and flags in shared preferences through PreferencesUtil, stored either
 * as fastjson JSON or as a delimiter-joined string. Ward records are stored as a JSON map keyed by
 * the current hospital id, so each hospital keeps its own values while other hospitals' entries
 * are carried over on every save. Size limits apply: three recent wards, ten disease searches and
 * ten course coordinates. Save methods first read the stored value through the matching getter,
 * change it and write the whole value back. Getters return an empty list when nothing is stored.
 */
package com.evnotra.care.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evnotra.interact.vo.care.NewUseWards;
import com.evnotra.interact.vo.care.course.SearchCourseVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.PreferencesUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.nurse.vo.WebAccountVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户端相关缓存
 */
public class CareCacheUtil {

    /**
     * Preference file names end in "SpFile"; the other constants are keys inside those files.
     */
    private static final String COMMON_SP_FILE = "careCommonSpFile";
    private static final String HISTORY_SEARCH_COURSE_SP = "HISTORY_SEARCH_COURSE_SP";
    private static final String COMMON_SEARCH_COURSE_SP = "COMMON_SEARCH_COURSE_SP";
    private static final String SWITCH_BED_FIRST_SP = "SWITCH_BED_FIRST_SP";
    private static final String HOME_PATIENT_IS_LINE_SP = "HOME_PATIENT_IS_LINE_SP";
    private static final String COURSE_DETAIL_COORDINATE_SP_IN_WEB = "COURSE_DETAIL_COORDINATE_SP_IN_WEB";
    private static final String WARDS_NEW_USE = "WARDS_NEW_USE_V1";
    private static final String GENERAL_SP_FILE = "careGeneralSpFile";
    private static final String MEMORY_LAST_WARD_ID_SP = "MEMORY_LAST_WARD_ID_SP_V1";
    private static final String SEARCH_DISEASE_SP_FILE = "careSearchDiseaseSpFile";
    private static final String SEARCH_DISEASE_SP = "SEARCH_DISEASE_SP";
    /**
     * Joins disease history entries, so an entry containing this text comes back split into
     * several entries.
     */
    private static final String SEARCH_DISEASE_FLAG = "&&&&";

    /**
     * Removes the map for every hospital, not only the current one.
     */
    public static void ClearWardsNewUse(){
        PreferencesUtil.clearSpecifyPreference(COMMON_SP_FILE,WARDS_NEW_USE);
    }

    /**
     * Keeps the current hospital's recent wards newest-first with at most three entries; an id
     * already in the list returns early without reordering. For example, stored [A,B,C] and a new
     * D give [D,A,B].
     */
    public static void saveWardsNewUse(long id){
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE,WARDS_NEW_USE);
        Map<String,String> map;
        if (!StringUtils.isEmpty(json)){
            map = (Map<String, String>) JSON.parse(json);
        }else {
            map = new HashMap<>();
        }
        List<NewUseWards> newUses = getWardsNewUse();
        NewUseWards newUse = new NewUseWards();
        WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
        // The ward name is copied from the logged-in user's ward list, so a new entry is added
        // only when the id matches one of those wards.
        List<HospitalWard> data = webAccountVO.getWardList();

        for (NewUseWards vo :
                newUses) {
            if (vo.getId()==id){
                return;
            }
        }
        if (newUses.size()>=3){
            // The last element is the oldest because new entries are inserted at index 0.
            newUses.remove(newUses.size()-1);
        }
        for (HospitalWard kv : data) {
            if (kv.getId()==id) {
                newUse.setId(kv.getId());
                newUse.setName(kv.getName());
                newUses.add(0,newUse);
                break;
            }
        }
        // Only this hospital's entry in the map is replaced.
        map.put(CommonCacheUtil.getHospitalId(),JSON.toJSONString(newUses));
        PreferencesUtil.savePreferences(COMMON_SP_FILE,WARDS_NEW_USE,JSON.toJSONString(map));
    }
    /**
     * Returns an empty list when no map is stored or the map has no entry for the current
     * hospital.
     */
    public static List<NewUseWards> getWardsNewUse(){
        List<NewUseWards> newUses;
         String json = PreferencesUtil.getPreferences(COMMON_SP_FILE,WARDS_NEW_USE);
        if (!StringUtils.isEmpty(json)) {
            Map<String, String> map = (Map<String, String>) JSON.parse(json);
            String str = map.get(CommonCacheUtil.getHospitalId());
            if (!StringUtils.isEmpty(str)) {
                newUses = JSON.parseArray(str,NewUseWards.class);
            }else {
                newUses = new ArrayList<>();
            }
        }else {
            newUses = new ArrayList<>();
        }
        return newUses;
    }

    public static void saveHomePatientIsLine(boolean homePtientIsLine) {
        PreferencesUtil.saveBooleanPreference(COMMON_SP_FILE, HOME_PATIENT_IS_LINE_SP, homePtientIsLine);
    }

    public static boolean getHomePatientIsLine() {
        return PreferencesUtil.getBooleanPreference(COMMON_SP_FILE, HOME_PATIENT_IS_LINE_SP);
    }

    public static void saveMemoryLastWard(long wardId){
        String json = PreferencesUtil.getPreferences(GENERAL_SP_FILE,MEMORY_LAST_WARD_ID_SP);
        Map<String,String> map;
        if (!BaseUtil.isEmpty(json)){
            map = (Map<String, String>) JSON.parse(json);
        }else {
            map = new HashMap<>();
        }
        // Stored as a string because the map is read back as Map<String,String>.
        map.put(CommonCacheUtil.getHospitalId(),String.valueOf(wardId));

        PreferencesUtil.savePreferences(GENERAL_SP_FILE,MEMORY_LAST_WARD_ID_SP,JSON.toJSONString(map));
    }
    /**
     * Returns 0 when nothing is stored for the current hospital.
     */
    public static long getMemoryLastWard(){
       String json = PreferencesUtil.getPreferences(GENERAL_SP_FILE,MEMORY_LAST_WARD_ID_SP);
        long result = 0;
        if (!BaseUtil.isEmpty(json)){
            Map<String,String> map = (Map<String, String>) JSON.parse(json);
            String str = map.get(CommonCacheUtil.getHospitalId());
            if (!BaseUtil.isEmpty(str)) {
                result = Long.parseLong(str);
            }
        }
        return result;
    }

    /**
     * 获取历史疾病列表
     *
     * @return List
     */
    public static List<String> getSearchDiseaseHistory() {
        String savedStr =
                PreferencesUtil.getPreferences(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP);
        List<String> result;
        if (!BaseUtil.isEmpty(savedStr)) {
            // The stored string is oldest-first, so "a&&&&b&&&&c" becomes [c,b,a] after the
            // reverse below.
            String[] strArray = savedStr.split(SEARCH_DISEASE_FLAG);
            result = new ArrayList<>(Arrays.asList(strArray));
            Collections.reverse(result);
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * 保存历史疾病列表
     *
     * @param content 疾病名称
     */
    public static void saveSearchDiseaseHistory(String content) {
        // Empty content is ignored, and content that already matches a stored entry leaves storage
        // unchanged.
        if (BaseUtil.isEmpty(content)) return;
        List<String> data = getSearchDiseaseHistory();
        // Sorted alphabetically before rebuilding, so the stored string is written back in sorted
        // order with the new content last.
        Collections.sort(data);
        boolean findSame = false;
        for (String str : data) {
            if (TextUtils.equals(str, content.trim())) {
                findSame = true;
                break;
            }
        }
        String total = "";
        if (!findSame) {
            if (BaseUtil.isEmpty(data)) {
                total = content;
            } else {
                if (data.size() >= 10) {
                    // At ten entries the first entry of the sorted list is dropped, so the saved
                    // list stays at ten.
                    data.remove(0);
                }
                for (String str : data) {
                    if ("".equals(total)) {
                        total = str;
                    } else {
                        total += SEARCH_DISEASE_FLAG + str;
                    }
                }
                total += SEARCH_DISEASE_FLAG + content;
            }
            PreferencesUtil.savePreferences(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP, total);
        }
    }

    /**
     * 删除历史疾病列表
     */
    public static void deleteSearchDiseaseHistory() {
        // Clears the disease history for the whole app, since this key has no per-hospital map.
        PreferencesUtil.clearSpecifyPreference(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP);
    }

    /**
     * 当前为空实现，不保存任何数据
     *
     * @param patientId 护工端病人Id
     */
    public static void savePatientId(String patientId) {
    }

    public static void saveSwitchBedFirst(boolean SwithBedFirst) {
        PreferencesUtil.saveBooleanPreference(COMMON_SP_FILE, SWITCH_BED_FIRST_SP, SwithBedFirst);
    }

    public static boolean getSwitchBedFirst() {
        return PreferencesUtil.getBooleanPreference(COMMON_SP_FILE, SWITCH_BED_FIRST_SP);
    }

    /**
     * Upserts a coordinate by key: a matching entry is removed and re-added at the end with the
     * new value, so the end of the list holds the most recent keys. A new key is appended, and
     * when the list already holds exactly ten entries the first one is dropped first.
     */
    public static void saveCourseDetailCoordinatesInWeb(KeyValueVO vo) {
        List<KeyValueVO> data = getCourseDetailCoordinatesInWeb();
        if (BaseUtil.isEmpty(data) || data.size() != 10) {
            boolean find = false;
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    // Breaking right after remove and add stops the for-each from reading the list
                    // after it has changed.
                    break;
                }
            }
            if (!find) {
                data.add(vo);
            }
        } else {
            boolean find = false;
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }
            if (!find) {
                data.remove(0);
                data.add(vo);
            }
        }
        PreferencesUtil.savePreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_WEB, JSON.toJSONString(data));
    }

    public static List<KeyValueVO> getCourseDetailCoordinatesInWeb() {
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_WEB);
        // Returns a new empty list when nothing is stored, so callers can add to it and save it
        // back.
        return !BaseUtil.isEmpty(json) ? JSON.parseArray(json, KeyValueVO.class) : new ArrayList<KeyValueVO>();
    }

    /**
     * 获取搜索纪录
     */
    public static List<SearchCourseVO> getSearchCourseHistories() {
        // History is stored in the general file, while the common list below is in the common
        // file.
        String json = PreferencesUtil.getPreferences(GENERAL_SP_FILE, HISTORY_SEARCH_COURSE_SP);
        return !BaseUtil.isEmpty(json) ? JSON.parseArray(json, SearchCourseVO.class) : new ArrayList<SearchCourseVO>();
    }

    public static List<SearchCourseVO> getSearchCourseCommon() {
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, COMMON_SEARCH_COURSE_SP);
        return !BaseUtil.isEmpty(json) ? JSON.parseArray(json, SearchCourseVO.class) : new ArrayList<SearchCourseVO>();
    }

    /**
     * 保存搜索纪录
     *
     * @param list List<SearchCourseVO>
     */
    public static void saveSearchCourseHistories(List<SearchCourseVO> list) {
        // A null or empty list is stored as an empty JSON array.
        PreferencesUtil.savePreferences(GENERAL_SP_FILE, HISTORY_SEARCH_COURSE_SP, JSON.toJSONString(BaseUtil.isEmpty(list) ? new ArrayList<SearchCourseVO>() : list));
    }

    public static void saveSearchCourseCommon(List<SearchCourseVO> list) {
        PreferencesUtil.savePreferences(COMMON_SP_FILE, COMMON_SEARCH_COURSE_SP, JSON.toJSONString(BaseUtil.isEmpty(list) ? new ArrayList<SearchCourseVO>() : list));
    }
}
