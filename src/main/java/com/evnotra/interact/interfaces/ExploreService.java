/*
 * Contract that caches a list of ClassifyRespDTO entries and reports a boolean VIP flag.
 */
package com.evnotra.interact.interfaces;

import com.evnotra.interact.vo.explore.ClassifyRespDTO;

import java.util.List;

public interface ExploreService {
    void saveDiscoverHomePageConfigureInCache(List<ClassifyRespDTO> data);

    boolean isVip();
}
