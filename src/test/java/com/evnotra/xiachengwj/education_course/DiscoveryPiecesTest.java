package com.evnotra.xiachengwj.education_course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.viewholder.ExpertHolder;
import com.evnotra.xiachengwj.vo.IndexRespDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The part of the discovery home that is in the build while HomeExploreActivity waits for its holders' screens (learning, standard-admin). */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryPiecesTest {

    public static class Host extends BaseActivity {
        View row;

        @Override
        public void setUpUI(Bundle savedInstanceState) {
            row = LayoutInflater.from(this).inflate(R.layout.item_explore_expert, null);
            setContentView(row);
        }
    }

    /** J41 (part): the expert strip of the discovery home shows the experts of the discover/index answer, in order. */
    @Test
    public void j41ExpertStripShowsTheAnswersExperts() {
        String answer = "{\"success\":true,\"data\":{\"recommendExpertList\":[{\"id\":3,\"name\":\"李护士长\",\"title\":\"主任护师\"},"
                + "{\"id\":4,\"name\":\"王老师\",\"title\":\"副主任护师\"}]}}";
        IndexRespDTO index = JSON.parseObject(answer, BaseResult.class).toObject(IndexRespDTO.class);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new ExpertHolder(host, host.row).refreshUI(index.getRecommendExpertList());

        ViewGroup strip = (ViewGroup) ((ViewGroup) host.row.findViewById(R.id.expert_slide_view)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("李护士长", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("副主任护师", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_expert_title)).getText().toString());

        // A second refresh replaces the cards instead of appending.
        new ExpertHolder(host, host.row).refreshUI(index.getRecommendExpertList().subList(0, 1));
        assertEquals(1, strip.getChildCount());
    }
}
