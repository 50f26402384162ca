/*
 * Each getter returns null until its setter has run, and no setter checks for null. A setter
 * called on any instance replaces that service for every caller, so the last value set wins.
 */
package com.evnotra.interact;

import com.evnotra.interact.interfaces.AppService;
import com.evnotra.interact.interfaces.CareService;
import com.evnotra.interact.interfaces.ExploreService;
import com.evnotra.interact.interfaces.MeService;
import com.evnotra.interact.interfaces.TrainService;
import com.evnotra.nurse.utils.interact.AbstractServiceFactory;

/**
 * The services one module offers the others, filled in by ServiceInitializer from
 * res/raw/service_config.xml. They are held statically, so every instance sees them.
 */
public class ServiceFactory extends AbstractServiceFactory {
    private static CareService careService;
    private static TrainService trainService;
    private static ExploreService exploreService;
    private static AppService appService;
    private static MeService meService;

    /**
     * Holds nothing per instance, so any number of instances read the same services.
     */
    public ServiceFactory() {
    }

    public CareService getCareService() {
        return careService;
    }

    public void setCareService(CareService careService) {
        ServiceFactory.careService = careService;
    }

    public TrainService getTrainService() {
        return trainService;
    }

    public void setTrainService(TrainService trainService) {
        ServiceFactory.trainService = trainService;
    }

    public ExploreService getExploreService() {
        return exploreService;
    }

    public void setExploreService(ExploreService exploreService) {
        ServiceFactory.exploreService = exploreService;
    }

    public AppService getAppService() {
        return appService;
    }

    public void setAppService(AppService appService) {
        ServiceFactory.appService = appService;
    }

    public MeService getMeService() {
        return meService;
    }

    public void setMeService(MeService meService) {
        ServiceFactory.meService = meService;
    }
}
