/*
 * Implements ExploreService with no behaviour: saving the discover home-page configuration does
 * nothing and isVip always answers false.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.interact.interfaces.ExploreService;
import com.evnotra.interact.vo.explore.ClassifyRespDTO;

import java.util.List;

public class ExploreServiceIml implements ExploreService {


    @Override
    public void saveDiscoverHomePageConfigureInCache(List<ClassifyRespDTO> classifyRespDTOList) {

    }

    @Override
    public boolean isVip() {
        return false;
    }

}
