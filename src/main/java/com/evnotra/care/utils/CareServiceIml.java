/*
 * Implements CareService by forwarding both calls to CareCacheUtil, so saving scroll coordinates
 * writes the same stored list that the web getter reads.
 */
package com.evnotra.care.utils;

import com.evnotra.interact.interfaces.CareService;
import com.evnotra.nurse.vo.KeyValueVO;

import java.util.List;

public class CareServiceIml implements CareService {
    @Override
    public List<KeyValueVO> getCourseDetailCoordinatesInWeb() {
        return CareCacheUtil.getCourseDetailCoordinatesInWeb();
    }

    @Override
    public void saveCourseDetailCoordinatesInScroll(KeyValueVO keyValueVO) {
        CareCacheUtil.saveCourseDetailCoordinatesInWeb(keyValueVO);
    }
}
