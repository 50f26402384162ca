package com.evnotra.xiachengwj.education_course;

import android.os.Bundle;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.ArticleDetailActivity;
import com.evnotra.xiachengwj.activity.JournalismListActivity;
import com.evnotra.xiachengwj.education_course.viewholder.ExpertHolder;
import com.evnotra.xiachengwj.education_course.viewholder.NurseNewsHolder;
import com.evnotra.xiachengwj.vo.IndexRespDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The part of the discovery home that is in the build while HomeExploreActivity waits for its holders' screens (learning, standard-admin). */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryPiecesTest {

    public static class Host extends BaseActivity {
        View row;
        View news;

        @Override
        public void setUpUI(Bundle savedInstanceState) {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            row = LayoutInflater.from(this).inflate(R.layout.item_explore_expert, page, false);
            news = LayoutInflater.from(this).inflate(R.layout.item_explore_news, page, false);
            page.addView(news);
            page.addView(row);
            setContentView(page);
        }
    }

    /** J41 (part): the news ticker and the expert strip of the discovery home show the discover/index answer, in order; news open the article or the list. */
    @Test
    public void j41NewsAndExpertsShowTheIndexAnswer() {
        String answer = "{\"success\":true,\"data\":{\"infoList\":[{\"id\":31,\"title\":\"新版护理规范\"},{\"id\":32,\"title\":\"护士节活动\"},"
                + "{\"id\":33,\"title\":\"院感防控\"},{\"id\":34,\"title\":\"第四条\"}],"
                + "\"recommendExpertList\":[{\"id\":3,\"name\":\"李护士长\",\"title\":\"主任护师\"},"
                + "{\"id\":4,\"name\":\"王老师\",\"title\":\"副主任护师\"}]}}";
        IndexRespDTO index = JSON.parseObject(answer, BaseResult.class).toObject(IndexRespDTO.class);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new NurseNewsHolder(host, host.news).refreshUI(index.getInfoList());
        new ExpertHolder(host, host.row).refreshUI(index.getRecommendExpertList());

        ViewGroup ticker = host.news.findViewById(R.id.marqueeView);
        assertEquals(3, ticker.getChildCount());   // at most the first three titles
        assertEquals("院感防控", ((TextView) ticker.getChildAt(2)).getText().toString());
        ticker.getChildAt(1).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(32, article.getLongExtra("nursingInfoId", 0));
        host.news.findViewById(R.id.tv_more_news).performClick();
        assertEquals(JournalismListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ViewGroup strip = (ViewGroup) ((ViewGroup) host.row.findViewById(R.id.expert_slide_view)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("李护士长", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("副主任护师", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_expert_title)).getText().toString());

        // A second refresh replaces the cards instead of appending.
        new ExpertHolder(host, host.row).refreshUI(index.getRecommendExpertList().subList(0, 1));
        assertEquals(1, strip.getChildCount());
    }
}
