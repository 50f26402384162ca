/*
 * Shows a five-page conference screen: a ViewPager holds the schedule, introduction, guests,
 * awards and enrollment fragments, and five guide TextViews switch pages on click and are
 * recolored when a page is selected. During setup, before the pager is built, the activity checks
 * CacheUtil for the type-1 talk list. If that list is empty, it parses a built-in JSON array of
 * talks and splits it by type into two lists. generateFormData then turns each list into a flat
 * list of layout-type-0 header rows, each followed by its layout-type-1 talk rows, and saves both
 * through CacheUtil. Type-1 talks are grouped by getDateStr and type-2 talks by getDateStr plus
 * getSubConference.
 */
package com.evnotra.xiachengwj.nurseconference.nurse_conference.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.fragment.ConferenceAwardsFragment;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.fragment.ConferenceEnrollFragment;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.fragment.ConferenceGuestsFragment;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.fragment.ConferenceIntroduceFragment;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.fragment.ConferenceScheduleFragment;
import com.evnotra.xiachengwj.nurseconference.utils.CacheUtil;
import com.evnotra.xiachengwj.nurseconference.vo.PPTVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself, so all five guide TextViews share one onClick that picks a
 * page by view id.
 */
public class HomeNurseConferenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Root view inflated in setUpUI; onPageSelected passes it to BaseUtil.hideSoftInput.
     */
    private View view;
    private ViewPager nurseConferenceViewpager;
    /**
     * Guide labels, one per pager page in fragmentList order: tvGuide1 is page 0 and tvGuide5 is
     * page 4.
     */
    private TextView tvGuide1;
    private TextView tvGuide2;
    private TextView tvGuide3;
    private TextView tvGuide4;
    private TextView tvGuide5;
    /**
     * These fragments are created lazily in initViews; the null checks there mean a repeated
     * initViews call on the same instance reuses existing fragments instead of making new ones.
     */
    private ConferenceScheduleFragment conferenceScheduleFragment;
    private ConferenceIntroduceFragment conferenceIntroduceFragment;
    private ConferenceGuestsFragment conferenceGuestsFragment;
    private ConferenceAwardsFragment conferenceAwardsFragment;
    private ConferenceEnrollFragment conferenceEnrollFragment;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;

    /**
     * Talks whose type is "1", filled by storeConferenceDataIfAbsent; the Form list beside it
     * holds the same talks regrouped with header rows by generateFormData and is what gets cached.
     */
    private List<PPTVO> pptvos1 = new ArrayList<>();
    private List<PPTVO> pptvos1Form = new ArrayList<>();
    /**
     * Talks whose type is "2", with their header-interleaved Form list built and cached the same
     * way, but grouped by date plus sub-conference.
     */
    private List<PPTVO> pptvos2 = new ArrayList<>();
    private List<PPTVO> pptvos2Form = new ArrayList<>();

    public static final String APP_CACHE_DIRNAME = "/317hucache";
    /**
     * Index of the page the pager opens on; it is read only in initViews.
     */
    private int currIndex = 0;//当前页

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater does not apply the root element's layout_
        // attributes from the XML.
        view = this.getLayoutInflater().inflate(R.layout.activity_home_nursing_conference, null);
        this.setContentView(view);
        this.setTitleVisibility(View.GONE);
        //初始化预先设定的会议PPT数据
        storeConferenceDataIfAbsent();

        // Must follow setContentView because findViewById searches the content view. It also runs
        // after the cache fill, so the cached PPT lists exist before the pager and its fragments
        // are created.
        initViews();
    }

    private void initViews() {
        nurseConferenceViewpager = (ViewPager) findViewById(R.id.nurse_conference_viewpager);
        tvGuide1 = (TextView) findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) findViewById(R.id.tv_guide2);
        tvGuide3 = (TextView) findViewById(R.id.tv_guide3);
        tvGuide4 = (TextView) findViewById(R.id.tv_guide4);
        tvGuide5 = (TextView) findViewById(R.id.tv_guide5);

        // Every guide routes to this activity's onClick, which maps the clicked view id to a page
        // index.
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvGuide4.setOnClickListener(this);
        tvGuide5.setOnClickListener(this);

        // The order of this list fixes the page indices: schedule 0, introduce 1, guests 2, awards
        // 3, enroll 4. These must match the guide ids in onClick and the cases in onPageSelected.
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        if (conferenceScheduleFragment == null) {
            conferenceScheduleFragment = new ConferenceScheduleFragment();
            // Returning false leaves each touch unconsumed, so the ViewPager still handles swipes
            // itself. The listener is attached only in the branch where the schedule fragment is
            // first created.
            nurseConferenceViewpager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View touchedView, MotionEvent event) {
                    return false;//不拦截滑动
                }
            });
        }
        if (conferenceIntroduceFragment == null) {
            conferenceIntroduceFragment = new ConferenceIntroduceFragment();
        }
        if (conferenceGuestsFragment == null) {
            conferenceGuestsFragment = new ConferenceGuestsFragment();
        }
        if (conferenceAwardsFragment == null) {
            conferenceAwardsFragment = new ConferenceAwardsFragment();
        }
        if (conferenceEnrollFragment == null) {
            conferenceEnrollFragment = new ConferenceEnrollFragment();
        }
        fragmentList.add(conferenceScheduleFragment);
        fragmentList.add(conferenceIntroduceFragment);
        fragmentList.add(conferenceGuestsFragment);
        fragmentList.add(conferenceAwardsFragment);
        fragmentList.add(conferenceEnrollFragment);

        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), fragmentList);
        nurseConferenceViewpager.setAdapter(fragmentPagerBaseAdapter);
        // Runs before the page-change listener is attached, so onPageSelected does not fire for
        // this first page and the initial guide colors come from the layout.
        nurseConferenceViewpager.setCurrentItem(currIndex);
        // setOnPageChangeListener keeps a single listener, replacing any set earlier rather than
        // adding to it.
        nurseConferenceViewpager.setOnPageChangeListener(new ConferenceOnPageChangeListener());

    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and leave the page unchanged. Calling setCurrentItem with
        // the page already shown changes nothing, so onPageSelected does not run and the colors
        // stay as they are.
        switch (v.getId()) {
            case R.id.tv_guide1:
                nurseConferenceViewpager.setCurrentItem(0);
                break;
            case R.id.tv_guide2:
                nurseConferenceViewpager.setCurrentItem(1);
                break;
            case R.id.tv_guide3:
                nurseConferenceViewpager.setCurrentItem(2);
                break;
            case R.id.tv_guide4:
                nurseConferenceViewpager.setCurrentItem(3);
                break;
            case R.id.tv_guide5:
                nurseConferenceViewpager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }
    /**
     * 页卡切换监听
     */
    public class ConferenceOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Called on each drag, settle and idle transition; it only writes a log line at error
            // level.
            Log.e("滑动状态改变", "滑动状态改变");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly while a scroll is in progress, so this line logs many times per
            // swipe.
            Log.e("正在滑动", "正在滑动");
        }

        @Override
        public void onPageSelected(int selectPosition) {
            // Hides the soft keyboard on every page change before the guides are recolored, using
            // the root view as the window anchor.
            BaseUtil.hideSoftInput(HomeNurseConferenceActivity.this, view);
            // Each case gives the guide at selectPosition the nc_title_bar_selected_text color and
            // the other four white. For example, swiping to page 2 highlights tvGuide3. A position
            // outside 0 to 4 leaves every color unchanged.
            switch (selectPosition) {
                case 0:
                    tvGuide1.setTextColor(getResources().getColor(R.color.nc_title_bar_selected_text));
                    tvGuide2.setTextColor(getResources().getColor(R.color.white));
                    tvGuide3.setTextColor(getResources().getColor(R.color.white));
                    tvGuide4.setTextColor(getResources().getColor(R.color.white));
                    tvGuide5.setTextColor(getResources().getColor(R.color.white));
                    break;

                case 1:
                    tvGuide1.setTextColor(getResources().getColor(R.color.white));
                    tvGuide2.setTextColor(getResources().getColor(R.color.nc_title_bar_selected_text));
                    tvGuide3.setTextColor(getResources().getColor(R.color.white));
                    tvGuide4.setTextColor(getResources().getColor(R.color.white));
                    tvGuide5.setTextColor(getResources().getColor(R.color.white));
                    break;

                case 2:
                    tvGuide1.setTextColor(getResources().getColor(R.color.white));
                    tvGuide2.setTextColor(getResources().getColor(R.color.white));
                    tvGuide3.setTextColor(getResources().getColor(R.color.nc_title_bar_selected_text));
                    tvGuide4.setTextColor(getResources().getColor(R.color.white));
                    tvGuide5.setTextColor(getResources().getColor(R.color.white));
                    break;

                case 3:
                    tvGuide1.setTextColor(getResources().getColor(R.color.white));
                    tvGuide2.setTextColor(getResources().getColor(R.color.white));
                    tvGuide3.setTextColor(getResources().getColor(R.color.white));
                    tvGuide4.setTextColor(getResources().getColor(R.color.nc_title_bar_selected_text));
                    tvGuide5.setTextColor(getResources().getColor(R.color.white));
                    break;

                case 4:
                    tvGuide1.setTextColor(getResources().getColor(R.color.white));
                    tvGuide2.setTextColor(getResources().getColor(R.color.white));
                    tvGuide3.setTextColor(getResources().getColor(R.color.white));
                    tvGuide4.setTextColor(getResources().getColor(R.color.white));
                    tvGuide5.setTextColor(getResources().getColor(R.color.nc_title_bar_selected_text));
                    break;

                default:
                    break;
            }
        }
    }

    // --------  预先把Schedule页面的PPT格式化好并缓存 -------
    private void storeConferenceDataIfAbsent() {
        // Only the type-1 cache is checked. If it already holds items, parsing and both cache
        // writes are skipped, whatever the type-2 cache contains.
        List<PPTVO> list = CacheUtil.getNursingConferencePpt1();
        if (BaseUtil.isEmpty(list)) {
            // Built-in talk list as a JSON array. Each object has allPPTUrl, downLoadUrl, key,
            // name, pageUrl, size, time, title and a type of "1" or "2", and the type decides
            // which list the talk joins.
            String json = "[{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt2.zip\",\"key\":\"2\",\"name\":\"讲者01\",\"pageUrl\":\"http://image.nursing-app.example/page2.jpg\",\"size\":\"0.95M\",\"time\":\"2016-05-26 10:30-11:10\",\"title\":\"多措并举 协同并进 助推中意护理工作跨越发展\",\"type\":\"1\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt3.zip\",\"key\":\"3\",\"name\":\"讲者02\",\"pageUrl\":\"http://image.nursing-app.example/page3.jpg\",\"size\":\"4.38M\",\"time\":\"2016-05-26 11:10-11:50\",\"title\":\"开创老年养护结合新路径\",\"type\":\"1\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt4.zip\",\"key\":\"4\",\"name\":\"Jane Example\",\"pageUrl\":\"http://image.nursing-app.example/page4.jpg\",\"size\":\"2.24M\",\"time\":\"2016-05-26 13:20-14:20\",\"title\":\"设计以证据为基础的干预:从描述性研究到临床试验\",\"type\":\"1\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt5.zip\",\"key\":\"5\",\"name\":\"讲者04\",\"pageUrl\":\"http://image.nursing-app.example/page5.jpg\",\"size\":\"0.8M\",\"time\":\"2016-05-26 14:20-15:00\",\"title\":\"护理科研成果转化与临床质量管理\",\"type\":\"1\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt6.zip\",\"key\":\"6\",\"name\":\"讲者05\",\"pageUrl\":\"http://image.nursing-app.example/page6.jpg\",\"size\":\"1.81M\",\"time\":\"2016-05-26 15:20-16:00\",\"title\":\"面对老龄化挑战未来社会护理角色和作用\",\"type\":\"1\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt9.zip\",\"key\":\"9\",\"name\":\"讲者06\",\"pageUrl\":\"http://image.nursing-app.example/page9.jpg\",\"size\":\"1.53M\",\"time\":\"2016-05-27 09:20-10:10\",\"title\":\"2016心肺复苏及心血管急救指南更新\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt10.zip\",\"key\":\"10\",\"name\":\"讲者07\",\"pageUrl\":\"http://image.nursing-app.example/page10.jpg\",\"size\":\"2.33M\",\"time\":\"2016-05-27 10:20-11:10\",\"title\":\"急危重症护理新理念\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt11.zip\",\"key\":\"11\",\"name\":\"Fay Sample (讲者04)\",\"pageUrl\":\"http://image.nursing-app.example/page11.jpg\",\"size\":\"0.99M\",\"time\":\"2016-05-27 11:10-12:00\",\"title\":\"澳大利亚ICU质量指标与质量管理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt12.zip\",\"key\":\"12\",\"name\":\"讲者08\",\"pageUrl\":\"http://image.nursing-app.example/page12.jpg\",\"size\":\"2.53M\",\"time\":\"2016-05-27 13:30-14:20\",\"title\":\"台湾重症监护室护理质量指标的构建与管理经验分享\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt13.zip\",\"key\":\"13\",\"name\":\"讲者09\",\"pageUrl\":\"http://image.nursing-app.example/page13.jpg\",\"size\":\"0.62M\",\"time\":\"2016-05-27 14:20-15:10\",\"title\":\"ICU质量控制标准的管理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt14.zip\",\"key\":\"14\",\"name\":\"讲者10\",\"pageUrl\":\"http://image.nursing-app.example/page14.jpg\",\"size\":\"0.49M\",\"time\":\"2016-05-27 15:20-16:10\",\"title\":\"1M3S体系在ICU质量与安全的管理实践\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt16.zip\",\"key\":\"16\",\"name\":\"讲者11\",\"pageUrl\":\"http://image.nursing-app.example/page16.jpg\",\"size\":\"1.9M\",\"time\":\"2016-05-27 09:20-10:10\",\"title\":\"指尖上的护理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt17.zip\",\"key\":\"17\",\"name\":\"讲者12\",\"pageUrl\":\"http://image.nursing-app.example/page17.jpg\",\"size\":\"0.44M\",\"time\":\"2016-05-27 10:40-11:30\",\"title\":\"信息化融合护理发展引领创新服务利、弊\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt18.zip\",\"key\":\"18\",\"name\":\"讲者13\",\"pageUrl\":\"http://image.nursing-app.example/page18.jpg\",\"size\":\"2.32M\",\"time\":\"2016-05-27 11:30-12:20\",\"title\":\"护理信息化建设与实践\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt19.zip\",\"key\":\"19\",\"name\":\"讲者14\",\"pageUrl\":\"http://image.nursing-app.example/page19.jpg\",\"size\":\"1.17M\",\"time\":\"2016-05-27 13:30-14:20\",\"title\":\"护理安全(不良)事件上报信息管理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt20.zip\",\"key\":\"20\",\"name\":\"讲者15\",\"pageUrl\":\"http://image.nursing-app.example/page20.jpg\",\"size\":\"0.66M\",\"time\":\"2016-05-27 14:20-15:10\",\"title\":\"现代信息技术助力护理工作闭环管理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt22.zip\",\"key\":\"22\",\"name\":\"讲者16\",\"pageUrl\":\"http://image.nursing-app.example/page22.jpg\",\"size\":\"0.92M\",\"time\":\"2016-05-27 08:30-09:10\",\"title\":\"静脉输液治疗发展现状\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt23.zip\",\"key\":\"23\",\"name\":\"讲者17\",\"pageUrl\":\"http://image.nursing-app.example/page23.jpg\",\"size\":\"2.4M\",\"time\":\"2016-05-27 09:10-09:50\",\"title\":\"静脉治疗之职业安全防护实践\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt24.zip\",\"key\":\"24\",\"name\":\"讲者18\",\"pageUrl\":\"http://image.nursing-app.example/page24.jpg\",\"size\":\"0.31M\",\"time\":\"2016-05-27 09:50-10:30\",\"title\":\"多学科合作的静疗专科管理模式\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt25.zip\",\"key\":\"25\",\"name\":\"讲者19\",\"pageUrl\":\"http://image.nursing-app.example/page25.jpg\",\"size\":\"0.93M\",\"time\":\"2016-05-27 10:40-11:10\",\"title\":\"护理人文关怀实践与思考\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt26.zip\",\"key\":\"26\",\"name\":\"讲者20\",\"pageUrl\":\"http://image.nursing-app.example/page26.jpg\",\"size\":\"0.95M\",\"time\":\"2016-05-27 11:10-11:40\",\"title\":\"危重症患者输液治疗管理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt27.zip\",\"key\":\"27\",\"name\":\"讲者21\",\"pageUrl\":\"http://image.nursing-app.example/page27.jpg\",\"size\":\"1.31M\",\"time\":\"2016-05-27 13:30-14:10\",\"title\":\"专科护理对改善患者健康结局的影响\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt28.zip\",\"key\":\"28\",\"name\":\"讲者22\",\"pageUrl\":\"http://image.nursing-app.example/page28.jpg\",\"size\":\"0.84M\",\"time\":\"2016-05-27 14:10-14:50\",\"title\":\"循环护理在临床实践中的作用\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt29.zip\",\"key\":\"29\",\"name\":\"讲者23\",\"pageUrl\":\"http://image.nursing-app.example/page29.jpg\",\"size\":\"1.33M\",\"time\":\"2016-05-27 15:00-15:40\",\"title\":\"压疮护理在线会诊的实施与管理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt31.zip\",\"key\":\"31\",\"name\":\"讲者24\",\"pageUrl\":\"http://image.nursing-app.example/page31.jpg\",\"size\":\"1.55M\",\"time\":\"2016-05-27 09:20-10:10\",\"title\":\"COPD患者的个案管理实践\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt32.zip\",\"key\":\"32\",\"name\":\"讲者25\",\"pageUrl\":\"http://image.nursing-app.example/page32.jpg\",\"size\":\"1.16M\",\"time\":\"2016-05-27 10:20-11:10\",\"title\":\"台湾常用护理心理干预技术\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt33.zip\",\"key\":\"33\",\"name\":\"讲者26\",\"pageUrl\":\"http://image.nursing-app.example/page33.jpg\",\"size\":\"0.48M\",\"time\":\"2016-05-27 11:10-12:00\",\"title\":\"患者参与的健康教育模式\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt34.zip\",\"key\":\"34\",\"name\":\"讲者27\",\"pageUrl\":\"http://image.nursing-app.example/page34.jpg\",\"size\":\"2.29M\",\"time\":\"2016-05-27 13:30-14:20\",\"title\":\"心血管疾病之用药安全管理\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt35.zip\",\"key\":\"35\",\"name\":\"讲者28\",\"pageUrl\":\"http://image.nursing-app.example/page35.jpg\",\"size\":\"0.17M\",\"time\":\"2016-05-27 14:20-15:10\",\"title\":\"加强慢性病管理 促进自我护理能力提升\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt36.zip\",\"key\":\"36\",\"name\":\"讲者29\",\"pageUrl\":\"http://image.nursing-app.example/page36.jpg\",\"size\":\"1.36M\",\"time\":\"2016-05-27 15:20-16:10\",\"title\":\"中国老年护理现状及人才培养\",\"type\":\"2\"},{\"allPPTUrl\":\"http://image.nursing-app.example/ppt.zip\",\"downLoadUrl\":\"http://image.nursing-app.example/ppt37.zip\",\"key\":\"37\",\"name\":\"讲者30\",\"pageUrl\":\"http://image.nursing-app.example/page37.jpg\",\"size\":\"1.13M\",\"time\":\"2016-05-27 16:10-17:00\",\"title\":\"美国老年护理的发展与启示\",\"type\":\"2\"}]";
            // fastjson maps each array element onto a PPTVO by property name; the emptiness check
            // below covers a null or empty result.
            List<PPTVO> pptvos = JSON.parseArray(json, PPTVO.class);
            if (!BaseUtil.isEmpty(pptvos)) {
                for (PPTVO vo : pptvos) {
                    // Comparing with the constant first tolerates a null type. Objects whose type
                    // is neither "1" nor "2" are dropped and reach no list.
                    if ("1".equals(vo.getType())) {
                        pptvos1.add(vo);
                    } else if ("2".equals(vo.getType())) {
                        pptvos2.add(vo);
                    }
                }
                // Runs only when parsing produced items, so an empty parse leaves both caches
                // unwritten and the next launch tries again.
                generateFormData();
            }
        }
    }

    // 预先把Schedule页面的PPT格式化好，只需要生成一次即可
    private void generateFormData() {
        // type=1,根据日期进行格式化,type=2,根据分会场+日期进行格式化
        if (!BaseUtil.isEmpty(pptvos1)) {
            // Maps each getDateStr value to its group list, whose first element is always a
            // synthetic header row.
            Map<String, List<PPTVO>> sortMap = new HashMap<>();
            for (PPTVO vo : pptvos1) {
                // Every real talk is marked layoutType 1, which sets it apart from the layoutType
                // 0 header rows created below.
                vo.setLayoutType(1);
                if (sortMap.containsKey(vo.getDateStr())) {
                    List<PPTVO> list = sortMap.get(vo.getDateStr());
                    list.add(vo);
                } else {
                    // The first talk for a date starts a new group: a header PPTVO with layoutType
                    // 0 that copies only this talk's time, followed by the talk itself. Example:
                    // talks A and B share a getDateStr and C has another, giving [header(A.time),
                    // A, B] and [header(C.time), C].
                    List<PPTVO> list = new ArrayList<>();
                    PPTVO temp = new PPTVO();
                    temp.setLayoutType(0);
                    temp.setTime(vo.getTime());
                    list.add(temp);
                    list.add(vo);
                    sortMap.put(vo.getDateStr(), list);
                }
            }
            // Groups are appended in HashMap key order, which need not follow date or input order.
            // Within a group, talks keep their input order, each right after its group's header.
            Iterator<String> iterators = sortMap.keySet().iterator();
            while (iterators.hasNext()) {
                String key = iterators.next();
                pptvos1Form.addAll(sortMap.get(key));
            }
            // Saves the flattened list, headers included. Later reads of getNursingConferencePpt1
            // are then non-empty, so storeConferenceDataIfAbsent skips parsing on the next launch.
            CacheUtil.saveNursingConferencePpt1(pptvos1Form);
        }
        if (!BaseUtil.isEmpty(pptvos2)) {
            // The key is the plain string concatenation of getDateStr and getSubConference, so
            // each date and sub-conference pair forms its own group with its own header.
            Map<String, List<PPTVO>> sortMap = new HashMap<>();
            for (PPTVO vo : pptvos2) {
                vo.setLayoutType(1);
                if (sortMap.containsKey(vo.getDateStr() + vo.getSubConference())) {
                    List<PPTVO> list = sortMap.get(vo.getDateStr() + vo.getSubConference());
                    list.add(vo);
                } else {
                    // Same header scheme as the type-1 branch, except the header also copies the
                    // first talk's key along with its time.
                    List<PPTVO> list = new ArrayList<>();
                    PPTVO temp = new PPTVO();
                    temp.setLayoutType(0);
                    temp.setTime(vo.getTime());
                    temp.setKey(vo.getKey());
                    list.add(temp);
                    list.add(vo);
                    sortMap.put(vo.getDateStr() + vo.getSubConference(), list);
                }
            }
            // As with type 1, groups follow HashMap key order, and talks inside each group follow
            // their order in pptvos2.
            Iterator<String> iterators = sortMap.keySet().iterator();
            while (iterators.hasNext()) {
                String key = iterators.next();
                pptvos2Form.addAll(sortMap.get(key));
            }
            // Written whenever pptvos2 is non-empty, even if the type-1 list was empty. Only the
            // type-1 cache decides whether this whole path runs again.
            CacheUtil.saveNursingConferencePpt2(pptvos2Form);
        }
    }

}
