package com.evnotra.xiachengwj.education_course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evnotra.care.CareTestBase;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.xiachengwj.education_course.activity.PayFailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The discovery jobs, run from their entry screens against the server stand-in. */
public class DiscoveryJobsTest extends CareTestBase {

    static final String COURSE = "{\"classVersionId\":21,\"commodityId\":88,\"className\":\"静脉输液规范\",\"content\":\"<p>第一章</p>\","
            + "\"createName\":\"李护士长\",\"nurseReadNum\":12,\"courseUseNum\":3,\"expertReviewAveTotal\":0,\"nursePraiseNum\":4,"
            + "\"nurseCollectNum\":2,\"haveBuyFlag\":%s,\"freeCourse\":false,\"price\":1990,\"priceNormal\":1990}";

    @After
    public void unpaid() {
        PayTask.answer = PayTask.UNPAID;
    }

    static EducationCourseLibDetailActivity detail() {
        Bundle b = new Bundle();
        b.putLong("classId", 9);
        b.putLong("version", 2);
        b.putInt("uploadType", 1);
        return open(EducationCourseLibDetailActivity.class, b);
    }

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J44: the course detail shows the premium course, buying creates an order, the pay sheet pays it by Alipay; a refused payment opens the pay-failed screen, which offers the sheet again. */
    @Test
    public void j44BuyAPremiumCourse() {
        answer("publicCourse/detailInfo", ok(String.format(COURSE, "false")));
        answer("courseTrade/createOrder", ok("{\"id\":501,\"status\":1,\"price\":1990,\"pointPrice\":\"199\"}"));
        answer("payment/byOtherPart", ok("{\"tradeToken\":\"{\\\"order_info\\\":\\\"partner=1\\\",\\\"third_pary_sign\\\":\\\"s\\\"}\"}"));
        EducationCourseLibDetailActivity screen = detail();
        until(() -> "静脉输液规范".equals(textOf(screen, R.id.tv_course_name)));
        Map<String, String> asked = params(request("publicCourse/detailInfo"));
        assertEquals("9", asked.get("classId"));
        assertEquals("7", asked.get("nurseId"));
        assertEquals("¥19.90", textOf(screen, R.id.tv_coursePrice));
        assertEquals("购买课程", textOf(screen, R.id.tv_buy_desc));
        assertEquals("李护士长", textOf(screen, R.id.tv_from_name));

        screen.findViewById(R.id.ll_buyCourse).performClick();
        assertEquals("88", params(posted("courseTrade/createOrder")).get("commodityId"));
        until(() -> screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null);
        assertEquals("¥19.90", ((TextView) screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT").getView().findViewById(R.id.tv_pay_money)).getText().toString());

        PayTask.answer = "resultStatus={4000};memo={订单支付失败};result={}";
        screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT").getView().findViewById(R.id.tv_pay_alipay).performClick();
        Map<String, String> pay = params(posted("payment/byOtherPart"));
        assertEquals("501", pay.get("orderId"));
        assertEquals("1003", pay.get("rechargeType"));
        final Intent[] failed = new Intent[1];
        until(() -> (failed[0] = next(screen)) != null);
        assertEquals(PayFailActivity.class.getName(), failed[0].getComponent().getClassName());
        assertEquals(501, failed[0].getLongExtra("orderId", 0));

        PayFailActivity fail = Robolectric.buildActivity(PayFailActivity.class, failed[0]).setup().get();
        assertEquals("¥19.90", textOf(fail, R.id.tv_pay_money));
        fail.findViewById(R.id.btn_pay_again).performClick();
        fail.getFragmentManager().executePendingTransactions();
        assertNotNull(fail.getFragmentManager().findFragmentByTag("PAY_FRAGMENT"));
    }
}
