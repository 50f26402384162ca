package com.evnotra.interact.interfaces;

import com.evnotra.nurse.vo.KeyValueVO;

import java.util.List;

/**
 * ClassName    : CareService
 * Description  ：课程详情页面功能接口
 *
 */
public interface CareService {

    /**
     * 保存课程详情页锚点
     *
     */
    void saveCourseDetailCoordinatesInScroll(KeyValueVO keyValueVO);

    /**
     * 获取课程详情页锚点列表
     *
     */
    List<KeyValueVO> getCourseDetailCoordinatesInWeb();
}
