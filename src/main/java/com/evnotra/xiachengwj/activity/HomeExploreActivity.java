/*
 * Builds the discover screen: a pull-to-refresh XListView whose header is an ad slide show and
 * whose rows come from a list of HomeExploreDTO items. Loading runs in a fixed order. getAdvertise
 * fetches the hospital's ads, then getData fetches the discover index whether or not the ad call
 * succeeded. initData turns that index into typed rows, and setSsadverTise feeds the ad lists into
 * the slide show. isFirstLoad links the two requests: it is set after an ad response and makes
 * setSsadverTise load images once before clearing it. A pull refresh replays the whole chain.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.activity.webview.WebViewShareActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.SlideShowView;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.adapter.HomeExploreAdapter;
import com.evnotra.xiachengwj.personal_center.activity.CreditActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.SkipModuleUtil;
import com.evnotra.xiachengwj.vo.AdInfo;
import com.evnotra.xiachengwj.vo.ClassifyRespDTO;
import com.evnotra.xiachengwj.vo.HomeExploreDTO;
import com.evnotra.xiachengwj.vo.IndexRespDTO;
import com.evnotra.xiachengwj.vo.RecommendCourseRespDTO;
import com.evnotra.xiachengwj.vo.enums.ItemType;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现界面
 */
public class HomeExploreActivity extends BaseActivity {
    private View rootView;

    private XListView lvHomeExplore;
    private FrameLayout viewAdvertise;
    private SlideShowView ssAdvertise;
    private ImageView ivDefaultAdvertise;

    /**
     * The current user's hospital id is appended to this prefix on each request.
     */
    private String GET_ADVERTISE_PLATFORM = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/hospital/adInfo/";
    private String GET_HOME_EXPLORE_DATA = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/discover/v2.5.4/index";

    /**
     * Set to true after the ad callback succeeds and cleared once setSsadverTise has loaded the
     * images.
     */
    private boolean isFirstLoad;// 是否是第一次加载
    private List<AdInfo> adList = new ArrayList<AdInfo>();
    /**
     * urlList, loadUrlList and loadTitleList are parallel to adList. Index i in each list
     * describes the same ad, and the click handler reads all four lists at one index.
     */
    private List<String> urlList = new ArrayList<String>();// 图片地址列表
    private List<String> loadUrlList = new ArrayList<String>();// 跳转页列表
    private List<String> loadTitleList = new ArrayList<String>();// 标题列表

    /**
     * Shared row list handed to the adapter. initData clears and refills it on every successful
     * index response.
     */
    private List<HomeExploreDTO> dataList = new ArrayList<HomeExploreDTO>();

    private IndexRespDTO indexRespDTO;
    private HomeExploreDTO homeExploreDTO1;
    private HomeExploreDTO homeExploreDTO2;
    private HomeExploreDTO homeExploreDTO3;
    private HomeExploreDTO homeExploreDTO4;
    private HomeExploreDTO homeExploreDTO5;
    private HomeExploreDTO homeExploreDTO6;

    @Override
    public void setUpUI(Bundle savedInstanceState) {

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_home_explore, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);

        // The menu row comes from a cached configuration read once here. If the cache is empty,
        // homeExploreDTO2 stays null and the list has no menu row.
        List<ClassifyRespDTO> classifyRespDTOList = CacheUtil.getDiscoverHomePageConfigure();
        if (!BaseUtil.isEmpty(classifyRespDTOList)) {
            homeExploreDTO2 = new HomeExploreDTO();
            homeExploreDTO2.setItemType(ItemType.MENU);
            homeExploreDTO2.setClassifyRespList(classifyRespDTOList);
        }

        initView();
    }

    private void initView() {

        lvHomeExplore = (XListView) rootView.findViewById(R.id.lv_home_explore);
        lvHomeExplore.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                lvHomeExplore.setPullRefreshEnable(true);
                getAdvertise();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Load-more is switched off because every data set arrives in one response.
        lvHomeExplore.setPullLoadEnable(false);

        getAdvertise();
    }

    private void getAdvertise() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        // Issues a GET with no parameters; the hospital id is part of the path.
        HttpUtil.sendGetRequest(this, GET_ADVERTISE_PLATFORM + CommonCacheUtil.getUserInfo().getHospital().getId(), params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException arg0, String arg1) {
                dismissProgressDialog();
                showToast(arg1);
                // A failed ad call still loads the list. isFirstLoad is not set here, so the slide
                // show keeps any images it already had.
                getData();
            }

            @Override
            public void onSucceed(BaseResult baseR) {
                dismissProgressDialog();
                // The old header is removed before a new one is inflated and added, so repeated
                // refreshes do not stack headers.
                lvHomeExplore.removeHeaderView(viewAdvertise);
                viewAdvertise = (FrameLayout) LayoutInflater.from(HomeExploreActivity.this).inflate(R.layout.head_home_explore, null);
                ssAdvertise = (SlideShowView) viewAdvertise.findViewById(R.id.ss_advertise);
                ivDefaultAdvertise = (ImageView) viewAdvertise
                        .findViewById(R.id.iv_default_advertise);
                ivDefaultAdvertise.setImageResource(R.drawable.default_train_banner);
                lvHomeExplore.addHeaderView(viewAdvertise);
                if (baseR.isSuccess()) {
                    adList = JSON.parseArray(baseR.getData(), AdInfo.class);
                    // With no ads, the default banner is shown instead of the slide show. The
                    // three parallel lists then keep their earlier contents.
                    if (BaseUtil.isEmpty(adList)) {
                        ssAdvertise.setVisibility(View.GONE);
                        ivDefaultAdvertise.setVisibility(View.VISIBLE);
                    } else {// 如果有广告的话
                        ivDefaultAdvertise.setVisibility(View.GONE);
                        ssAdvertise.setVisibility(View.VISIBLE);
                        urlList.clear();
                        loadUrlList.clear();
                        loadTitleList.clear();
                        for (int i = 0; i < adList.size(); i++) {
                            // Each image address is the image prefix followed by the ad's image
                            // id.
                            urlList.add(Constants.GET_IMAGE_PREFIX + adList.get(i).getImageId());
                            loadUrlList.add(adList.get(i).getAdUrl());
                            loadTitleList.add(adList.get(i).getTitle());
                        }
                    }
                }
                isFirstLoad = true;
                // The data request starts only after the ad response, so setSsadverTise sees the
                // header built here.
                getData();
            }
        });
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.sendGetRequest(this, GET_HOME_EXPLORE_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException arg0, String arg1) {
                // The refresh spinner is stopped on both paths so a failed reload does not leave
                // it running.
                lvHomeExplore.stopRefresh();
                dismissProgressDialog();
                showToast(arg1);
            }

            @Override
            public void onSucceed(BaseResult baseR) {
                dismissProgressDialog();
                lvHomeExplore.stopRefresh();
                if (baseR.isSuccess()) {
                    indexRespDTO = baseR.toObject(IndexRespDTO.class);
                    initData(indexRespDTO);
                } else {
                    showToast(baseR.getErrMsg());
                }
                // Runs after every data response, whether or not it succeeded, so the ad header is
                // set up even when the list fails.
                setSsadverTise(isFirstLoad);
            }
        });
    }

    /**
     * Row order is fixed: menu, nurse news, ZHONG_WEI, the "本期专家" tag and expert row, then the
     * "专家课程推荐" tag and one row per course. For example, with the menu configured, news present, no
     * ZHONG_WEI text, experts present and 3 courses, this gives 8 rows. A section whose source is
     * empty or null adds nothing.
     */
    private void initData(IndexRespDTO indexRespDTO) {
        dataList.clear();
        if(homeExploreDTO2!=null)
            dataList.add(homeExploreDTO2);

        if (!BaseUtil.isEmpty(indexRespDTO.getInfoList())) {
            homeExploreDTO1=new HomeExploreDTO();
            homeExploreDTO1.setItemType(ItemType.NURSE_NEWS);
            homeExploreDTO1.setInfoList(indexRespDTO.getInfoList());
            dataList.add(homeExploreDTO1);
        }
        if (indexRespDTO.getZwDescr()!=null) {
            homeExploreDTO3=new HomeExploreDTO();
            homeExploreDTO3.setItemType(ItemType.ZHONG_WEI);
            homeExploreDTO3.setZwDescr(indexRespDTO.getZwDescr());
            dataList.add(homeExploreDTO3);
        }
        if (!BaseUtil.isEmpty(indexRespDTO.getRecommendExpertList())) {
            homeExploreDTO4=new HomeExploreDTO();
            homeExploreDTO4.setItemType(ItemType.TAG);
            homeExploreDTO4.setTagType(1);
            homeExploreDTO4.setRecommendExpertList(indexRespDTO.getRecommendExpertList());
            homeExploreDTO4.setTagTitle("本期专家");
            dataList.add(homeExploreDTO4);

            // The expert row is added only when the expert list is non-empty and carries both the
            // single recommended expert and the list.
            homeExploreDTO5=new HomeExploreDTO();
            homeExploreDTO5.setItemType(ItemType.EXPERT);
            homeExploreDTO5.setRecommendExpert(indexRespDTO.getRecommendExpert());
            homeExploreDTO5.setRecommendExpertList(indexRespDTO.getRecommendExpertList());
            dataList.add(homeExploreDTO5);
        }
        if (!BaseUtil.isEmpty(indexRespDTO.getRecommendCourse())) {
            homeExploreDTO6=new HomeExploreDTO();
            homeExploreDTO6.setItemType(ItemType.TAG);
            homeExploreDTO6.setTagType(2);
            homeExploreDTO6.setTagTitle("专家课程推荐");
            dataList.add(homeExploreDTO6);

            for (RecommendCourseRespDTO recommendCourseRespDTO : indexRespDTO.getRecommendCourse()) {
                HomeExploreDTO homeExploreDTO=new HomeExploreDTO();
                homeExploreDTO.setItemType(ItemType.EXPERT_COURSE);
                homeExploreDTO.setRecommendCourse(recommendCourseRespDTO);
                dataList.add(homeExploreDTO);
            }

        }
        // A new adapter is attached on each load instead of refreshing the old one.
        HomeExploreAdapter adapter = new HomeExploreAdapter(this, dataList);
        lvHomeExplore.setAdapter(adapter);
    }

    // 广告事件管理
    @SuppressWarnings("unchecked")
    private void setSsadverTise(boolean isFirst) {
        // 广告头部尚未创建（广告请求失败）
        if (ssAdvertise == null) {
            // Without a header there is no slide show, so both the image load and the click wiring
            // are skipped.
            return;
        }
        // 数据加载
        if (isFirst) {
            // Images, target URLs and titles are passed together so that slide index i matches
            // entry i of each list.
            ssAdvertise.setImageUrls(urlList.toArray(new String[urlList.size()]), loadUrlList, loadTitleList);
            ssAdvertise.initData();
            // Clearing the flag keeps later calls from reloading images until a new ad response
            // sets it again.
            isFirstLoad = false;
        }
        // 点击事件
        ssAdvertise.setSlideViewClickListener(new SlideShowView.SlideViewClickListener() {
            @Override
            public void click(int index) {
                // 跳转到指定模块
                if (adList.get(index).getContentType() == 3) {
                    // Ads with content type 3 open an in-app module chosen from the ad's content
                    // instead of a URL.
                    SkipModuleUtil.Companion.parseTag(HomeExploreActivity.this, adList.get(index).getContent());
                } else if (!StringUtils.isEmpty(loadUrlList.get(index))) {
                    // 普通跳转
                    if (loadUrlList.get(index).contains("?code=duiba")) {
                        // A URL containing that code marker goes through
                        // CreditActivity.getDuibaUrl instead of the web view.
                        CreditActivity.getDuibaUrl(HomeExploreActivity.this);
                    } else {
                        Bundle bundle = new Bundle();
                        // The web view receives the ad's URL, title and image address, all read
                        // from the parallel lists at the clicked index.
                        bundle.putString("webUrl", loadUrlList.get(index));
                        bundle.putString("title", loadTitleList.get(index));
                        bundle.putString("imageUrl", urlList.get(index));
                        TransitionUtil.startActivity(HomeExploreActivity.this, WebViewShareActivity.class, bundle);
                    }
                }

                // The click is logged whenever the index is within adList, including clicks that
                // opened nothing because the URL was empty.
                if (!BaseUtil.isEmpty(adList) && index >= 0 && index < adList.size()) {
                    // 上报广告点击日志
                    Map<String, String> params = new HashMap<>();
                    params.put("browse_in_page_type", "click");
                    params.put("browse_in_page_id", "602");
                    // The ad's id is sent as the extra log field, with the page id and action type
                    // fixed for this screen.
                    params.put("log_extract_others", String.valueOf(adList.get(index).getId()));
                    AliyunLogUtil.sendBrowseActionLog(HomeExploreActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                }
            }


        });
    }


}
