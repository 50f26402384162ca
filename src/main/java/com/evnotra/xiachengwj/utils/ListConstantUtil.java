/*
 * Holds three fixed option lists of name and id pairs, for job position, professional title and
 * nurse grade, filled by static blocks when the class loads. The getters hand out the shared lists
 * themselves, and the two name lookups search the position and title lists by id.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.xiachengwj.vo.ProductAttributeDTO;

import java.util.ArrayList;
import java.util.List;

public class ListConstantUtil {

    // 职务列表
    public static List<ProductAttributeDTO> POSITION_LIST = new ArrayList<ProductAttributeDTO>();
    static {
        // List order is insertion order, so ids 7 to 9 appear after the catch-all entry with id 6.
        POSITION_LIST.add(new ProductAttributeDTO("护理部主任", 1L));
        POSITION_LIST.add(new ProductAttributeDTO("护理部副主任", 2L));
        POSITION_LIST.add(new ProductAttributeDTO("科室护士长", 3L));
        POSITION_LIST.add(new ProductAttributeDTO("病区护士长", 4L));
        POSITION_LIST.add(new ProductAttributeDTO("护士", 5L));
        POSITION_LIST.add(new ProductAttributeDTO("其他", 6L));
        POSITION_LIST.add(new ProductAttributeDTO("护理组长", 7L));
        POSITION_LIST.add(new ProductAttributeDTO("科室副护士长", 8L));
        POSITION_LIST.add(new ProductAttributeDTO("护理部干事", 9L));
    }

    // 职称列表
    public static List<ProductAttributeDTO> OFFICE_LIST = new ArrayList<ProductAttributeDTO>();
    static {
        OFFICE_LIST.add(new ProductAttributeDTO("护士", 1L));
        OFFICE_LIST.add(new ProductAttributeDTO("护师", 2L));
        OFFICE_LIST.add(new ProductAttributeDTO("主管护师", 3L));
        OFFICE_LIST.add(new ProductAttributeDTO("副主任护师", 4L));
        OFFICE_LIST.add(new ProductAttributeDTO("主任护师", 5L));
        OFFICE_LIST.add(new ProductAttributeDTO("其他", 6L));
        OFFICE_LIST.add(new ProductAttributeDTO("未定护士", 7L));
    }

    // 护士分级列表
    public static List<ProductAttributeDTO> LEVEL_LIST = new ArrayList<ProductAttributeDTO>();
    static {
        // Grade ids run from 125 to 132, following list order.
        LEVEL_LIST.add(new ProductAttributeDTO("N0", 125L));
        LEVEL_LIST.add(new ProductAttributeDTO("N1", 126L));
        LEVEL_LIST.add(new ProductAttributeDTO("N2", 127L));
        LEVEL_LIST.add(new ProductAttributeDTO("N3", 128L));
        LEVEL_LIST.add(new ProductAttributeDTO("N4", 129L));
        LEVEL_LIST.add(new ProductAttributeDTO("N5", 130L));
        LEVEL_LIST.add(new ProductAttributeDTO("实习生", 131L));
        LEVEL_LIST.add(new ProductAttributeDTO("其他", 132L));
    }

    public static List<ProductAttributeDTO> getLevelList() {
        // The fields are public and non-final, so the null check guards against reassignment; the
        // returned list is the shared instance, and changes made through it affect every later
        // lookup.
        return LEVEL_LIST != null ? LEVEL_LIST : new ArrayList<ProductAttributeDTO>();
    }

    public static List<ProductAttributeDTO> getPositionList() {
        return POSITION_LIST != null ? POSITION_LIST : new ArrayList<ProductAttributeDTO>();
    }

    public static List<ProductAttributeDTO> getOfficeList() {
        return OFFICE_LIST != null ? OFFICE_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 根据职务id获取职务名
     */
    public static String getPositionName(long id) {
        // Linear scan returning the first entry whose id matches; an unknown id, such as 0, gives
        // an empty string rather than null.
        for (int i = 0; i < POSITION_LIST.size(); i++) {
            if (POSITION_LIST.get(i).getId() == id) {
                return POSITION_LIST.get(i).getName();
            }
        }
        return "";
    }

    /**
     * 根据职称id获取职称名
     */
    public static String getOfficeName(long id) {
        // Same scan over the title list, e.g. id 3 gives "主管护师" and id 8 gives an empty string.
        for (int i = 0; i < OFFICE_LIST.size(); i++) {
            if (OFFICE_LIST.get(i).getId() == id) {
                return OFFICE_LIST.get(i).getName();
            }
        }
        return "";
    }
}
