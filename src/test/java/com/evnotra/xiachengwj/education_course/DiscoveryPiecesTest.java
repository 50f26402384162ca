package com.evnotra.xiachengwj.education_course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.PaySuccessActivity;
import com.evnotra.xiachengwj.education_course.viewholder.ExpertHolder;
import com.evnotra.xiachengwj.vo.IndexRespDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discovery pieces that are in the build while HomeExploreActivity and the course detail wait for their dependencies. */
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

    private static PaySuccessActivity paySuccess(Bundle extras) {
        return Robolectric.buildActivity(PaySuccessActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /** J44: the amount arrives in cents as a float (course detail, order already paid) or a double (PayMethod) and shows in yuan. */
    @Test
    public void j44PaySuccessShowsTheAmountInYuanAndReturnsOk() {
        Bundle fromDetail = new Bundle();
        fromDetail.putFloat("payMoney", 1990f);
        fromDetail.putString("payState", "购买成功");
        PaySuccessActivity screen = paySuccess(fromDetail);
        assertEquals("购买成功", ((TextView) screen.findViewById(R.id.tv_pay_state)).getText().toString());
        assertEquals("¥19.90", ((TextView) screen.findViewById(R.id.tv_pay_money)).getText().toString());

        Bundle fromPayMethod = new Bundle();
        fromPayMethod.putDouble("payMoney", 500d);
        fromPayMethod.putString("payState", "支付成功");
        screen = paySuccess(fromPayMethod);
        assertEquals("¥5.00", ((TextView) screen.findViewById(R.id.tv_pay_money)).getText().toString());
        screen.findViewById(R.id.btn_pay_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
