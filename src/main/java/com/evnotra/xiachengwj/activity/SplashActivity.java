/*
 * Runs the startup chain in order: module config, then render resources, then the guide images
 * unless skipped, and finally the guide screen or the open-screen ad before finishing. Every step
 * continues whether its request fails or succeeds, so the chain always reaches toNext. A network
 * error can only leave the previously saved config in place; it cannot block startup. fetchConfig
 * serves both config calls and chooses what to save by comparing its url with the two field
 * values.
 */
package com.evnotra.xiachengwj.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.BuildConfig;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.AppPrivilegeRespDTO;
import com.evnotra.xiachengwj.vo.AppRenderResourceVO;
import com.evnotra.xiachengwj.vo.ConfigImage;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页：先取并保存App模块配置和渲染资源（空的回答不覆盖已保存的），
 * 再第一次运行取引导页图片进入引导页，否则（或没有引导图）进入启动页广告
 */
public class SplashActivity extends Activity {

    private String GET_GUIDE_IMAGES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/configImage/query/byType";
    private String GET_MODULE_CONFIG = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/system/config/appPrivilege";
    private String GET_RENDER_RESOURCE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/system/config/appRenderResource";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The nested callbacks enforce the order: render resources are requested only after the
        // module config answers, and the guide only after both.
        fetchConfig(GET_MODULE_CONFIG, () -> fetchConfig(GET_RENDER_RESOURCE, this::loadGuide));
    }

    /** 取一项App配置（模块配置或渲染资源），有内容才保存，然后继续 */
    private void fetchConfig(final String url, final Runnable then) {
        Map<String, String> params = new HashMap<>();
        // Both config requests ask for the hospital id fixed in the build configuration.
        params.put("hospitalId", BuildConfig.PRIVILEGE_QUERY_HSPT_ID);
        HttpUtil.sendGetRequest(this, url, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String errMsg) {
                then.run();
            }

            @Override
            public void onSucceed(BaseResult result) {
                // Parsed for every reply, but used only when the url is the module config one.
                List<AppPrivilegeRespDTO> modules = result.toArray(AppPrivilegeRespDTO.class);
                // equals matches because callers pass these same field values. An empty module
                // list or non-JSON render data skips saving, so the earlier cached values stay.
                if (result.isSuccess() && url.equals(GET_MODULE_CONFIG) && !BaseUtil.isEmpty(modules)) {
                    CacheUtil.saveModuleConfig(modules);
                } else if (result.isSuccess() && url.equals(GET_RENDER_RESOURCE) && StringUtils.isJsonStr(result.getData())) {
                    CacheUtil.saveAppRenderResource(result.toObject(AppRenderResourceVO.class));
                }
                then.run();
            }
        });
    }

    private void loadGuide() {
        // When getGuideFirst returns true, the guide request is skipped and toNext(null) goes
        // straight to the ad screen.
        if (CacheUtil.getGuideFirst()) {
            toNext(null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "APP_GUIDE_IMAGE");
        params.put("allShow", "0");
        params.put("version", StaticHolder.getSupport().getVersionName());
        HttpUtil.sendGetRequest(this, GET_GUIDE_IMAGES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String errMsg) {
                toNext(null);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // An unsuccessful reply passes null, which toNext treats like an empty list.
                toNext(result.isSuccess() ? result.toArray(ConfigImage.class) : null);
            }
        });
    }

    private void toNext(List<ConfigImage> guideList) {
        if (BaseUtil.isEmpty(guideList)) {
            TransitionUtil.startActivity(this, OpenScreenAdvtiseActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // Copied into an ArrayList because putSerializable needs a Serializable value, and the
            // List type alone does not guarantee one.
            bundle.putSerializable("guideData", new ArrayList<>(guideList));
            TransitionUtil.startActivity(this, GuideActivity.class, bundle);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
