/*
 * Runs two discovery jobs end to end from their entry screens, using the shared base's canned
 * server replies and helpers. The discovery-home test loads a cached menu and a home-page reply,
 * then taps each section of the list and checks the screen it starts and the extras it passes. The
 * purchase test loads a course, creates an order, and pays through the Alipay sheet, whose result
 * comes from `PayTask.answer`. A refused payment leads to the pay-failed screen and back to the
 * sheet. The static helpers here read text, scroll list rows into view and check the screens that
 * taps start.
 */
package com.evnotra.xiachengwj.education_course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.alipay.sdk.app.PayTask;
import com.evnotra.care.CareTestBase;
import com.evnotra.core.activity.webview.WebViewShareActivity;
import com.evnotra.train.activity.ExploreTrainActivity;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.train.expert.ExpertDetailActivity;
import com.evnotra.train.expert.ExpertListActivity;
import com.evnotra.train.expert.ZwiniActivity;
import com.evnotra.train.standard.StandardClassActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.ArticleDetailActivity;
import com.evnotra.xiachengwj.activity.HomeExploreActivity;
import com.evnotra.xiachengwj.activity.JournalismListActivity;
import com.evnotra.xiachengwj.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.xiachengwj.education_course.activity.EducationToShareActivity;
import com.evnotra.xiachengwj.education_course.activity.PayFailActivity;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.vo.ClassifyRespDTO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The discovery jobs, run from their entry screens against the server stand-in. */
public class DiscoveryJobsTest extends CareTestBase {

    /**
     * A course detail reply with `%s` left for `haveBuyFlag`. The price 1990 is in cents, so it
     * shows as "¥19.90".
     */
    static final String COURSE = "{\"classVersionId\":21,\"commodityId\":88,\"className\":\"静脉输液规范\",\"content\":\"<p>第一章</p>\","
            + "\"createName\":\"李护士长\",\"nurseReadNum\":12,\"courseUseNum\":3,\"expertReviewAveTotal\":0,\"nursePraiseNum\":4,"
            + "\"nurseCollectNum\":2,\"haveBuyFlag\":%s,\"freeCourse\":false,\"price\":1990,\"priceNormal\":1990}";

    /**
     * `PayTask.answer` is static and outlives a test, so it is set back to unpaid after each one.
     */
    @After
    public void unpaid() {
        PayTask.answer = PayTask.UNPAID;
    }

    /**
     * Opens the course detail for class 9, version 2; the test later checks that `classId` 9
     * reached the request.
     */
    static EducationCourseLibDetailActivity detail() {
        Bundle b = new Bundle();
        b.putLong("classId", 9);
        b.putLong("version", 2);
        b.putInt("uploadType", 1);
        return open(EducationCourseLibDetailActivity.class, b);
    }

    static String textOf(Activity a, int id) {
        // Searches the whole window, so views inside fragments are found as well.
        return textOf(a.getWindow().getDecorView(), id);
    }

    static String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row position of the list's own rows (past its headers), scrolled onto the screen. */
    static View shown(ListView list, int position) {
        // List positions count the header views, so the row index is shifted past them. With one
        // header, row 0 is position 1; the child index then subtracts the first visible position,
        // because `getChildAt` only counts rows on screen.
        list.setSelection(position + list.getHeaderViewsCount());
        // Lets the list lay out at its new position before its children are read.
        settle();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Taps view and checks the screen it opens; gives that screen's extras. */
    static Bundle opens(Activity from, View view, Class<?> screen) {
        tap(view);
        Intent next = next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // An intent with no extras gives an empty bundle, so callers can read from it without a
        // null check.
        return next.getExtras() == null ? new Bundle() : next.getExtras();
    }

    /** J41: the discovery home shows the banner, the cached menu, the news, the experts and the recommended courses from the server; each opens its screen with what it needs. */
    @Test
    public void j41BrowseTheDiscoveryHome() {
        // what the launcher caches from the server configuration
        CacheUtil.saveDiscoverHomePageConfigure(JSON.parseArray("[{\"id\":\"3-1\",\"name\":\"教育分享\"},"
                + "{\"id\":\"3-2\",\"name\":\"规培课堂\",\"key\":\"st\"},{\"id\":\"3-5\",\"name\":\"专科护理\",\"key\":\"zk\"}]", ClassifyRespDTO.class));
        // Ad slot 3 is the discovery banner; its `adUrl` and `title` become the web page's extras.
        answer("hospital/adInfo/3", ok("[{\"id\":1,\"title\":\"护士节\",\"contentType\":1,\"imageId\":\"ad1.png\",\"adUrl\":\"http://h5.nursing-app.example/ad\"}]"));
        answer("discover/v2.5.4/index", ok("{\"infoList\":[{\"id\":31,\"title\":\"新版护理规范\"},{\"id\":32,\"title\":\"护士节活动\"},"
                + "{\"id\":33,\"title\":\"院感防控\"},{\"id\":34,\"title\":\"第四条\"}],\"zwDescr\":{\"id\":2,\"name\":\"专家团\",\"descr\":\"权威讲堂\"},"
                + "\"recommendExpertList\":[{\"id\":3,\"name\":\"李护士长\",\"title\":\"主任护师\"},{\"id\":4,\"name\":\"王老师\",\"title\":\"副主任护师\"}],"
                + "\"recommendCourse\":[{\"id\":61,\"courseName\":\"心电图判读\",\"price\":990,\"readNum\":120,\"expertName\":\"张教授\"},"
                + "{\"id\":62,\"courseName\":\"压疮护理\",\"price\":0,\"readNum\":8}]}"));
        HomeExploreActivity home = open(HomeExploreActivity.class, null);
        ListView lv = home.findViewById(R.id.lv_home_explore);
        // Waits for more than the single header row, which means the home reply has been turned
        // into rows.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        assertTrue(wasSent("/care-nurse/hospital/adInfo/3"));
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The headers are unwrapped so that only the content rows are counted: 1 menu, 1 news, 1
        // expert team, 1 expert title, 1 expert strip, 1 course title and 2 courses make 8.
        assertEquals(8, rows.getCount());   // menu, news, expert team, expert title, experts, course title, two courses

        // The banner's first child is its pager, and the pager's first child is the first ad page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ss_advertise)).getChildAt(0);
        Bundle ad = opens(home, pager.getChildAt(0), WebViewShareActivity.class);
        assertEquals("http://h5.nursing-app.example/ad", ad.getString("webUrl"));
        assertEquals("护士节", ad.getString("title"));

        ViewGroup grid = shown(lv, 0).findViewById(R.id.grid_view_menu);
        // Menu items keep the cached order, so index 1 is the second cached entry.
        assertEquals("规培课堂", textOf(grid.getChildAt(1), R.id.tv_menu_item_name));
        // The sharing entry has no `key` and passes only its name as the title.
        assertEquals("教育分享", opens(home, grid.getChildAt(0).findViewById(R.id.rl_menu_item), EducationToShareActivity.class).getString("title"));
        assertEquals("st", opens(home, grid.getChildAt(1).findViewById(R.id.rl_menu_item), StandardClassActivity.class).getString("key"));
        Bundle train = opens(home, grid.getChildAt(2).findViewById(R.id.rl_menu_item), ExploreTrainActivity.class);
        assertEquals("zk", train.getString("key"));
        assertEquals("专科护理", train.getString("title"));

        View news = shown(lv, 1);
        ViewGroup ticker = news.findViewById(R.id.marqueeView);
        // Four news items come back, but the ticker shows the first three.
        assertEquals(3, ticker.getChildCount());   // at most the first three titles
        assertEquals("院感防控", ((TextView) ticker.getChildAt(2)).getText().toString());
        // The ticker passes the news id as a long under `nursingInfoId`.
        assertEquals(31, opens(home, ticker.getChildAt(0), ArticleDetailActivity.class).getLong("nursingInfoId"));
        opens(home, news.findViewById(R.id.tv_more_news), JournalismListActivity.class);

        View team = shown(lv, 2);
        assertEquals("专家团", textOf(team, R.id.tv_zw_name));
        // The team row passes the `zwDescr` id, 2, as a long `expertId`.
        assertEquals(2, opens(home, team, ZwiniActivity.class).getLong("expertId"));
        View expertTitle = shown(lv, 3);
        assertEquals("本期专家", textOf(expertTitle, R.id.tv_tag_title));
        opens(home, expertTitle.findViewById(R.id.tv_tag_more), ExpertListActivity.class);
        // The strip's first child holds one view per recommended expert.
        ViewGroup strip = (ViewGroup) ((ViewGroup) shown(lv, 4).findViewById(R.id.expert_slide_view)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("副主任护师", textOf(strip.getChildAt(1), R.id.tv_expert_title));
        // Unlike the team row, an expert card passes its id as a string.
        assertEquals("4", opens(home, strip.getChildAt(1), ExpertDetailActivity.class).getString("expertId"));

        // The course title row hides its "more" link.
        assertEquals(View.GONE, shown(lv, 5).findViewById(R.id.tv_tag_more).getVisibility());
        // A price of 0 shows as free rather than as ¥0.00.
        assertEquals("免费", textOf(shown(lv, 7), R.id.tv_expert_price));
        View paid = shown(lv, 6);
        assertEquals("心电图判读", textOf(paid, R.id.tv_expert_coure_name));
        // 990 cents shows as "¥9.90".
        assertEquals("¥9.90", textOf(paid, R.id.tv_expert_price));
        assertEquals("120人已学", textOf(paid, R.id.tv_expert_watch_number));
        Bundle course = opens(home, paid.findViewById(R.id.ll_expert_course), TrainCourseBuyActivity.class);
        assertEquals(61, course.getLong("courseId"));
        // A recommended course opens the buy screen with `classType` 5 and its id as a long.
        assertEquals(5, course.getInt("classType"));
    }

    /** J44: the course detail shows the premium course, buying creates an order, the pay sheet pays it by Alipay; a refused payment opens the pay-failed screen, which offers the sheet again. */
    @Test
    public void j44BuyAPremiumCourse() {
        answer("publicCourse/detailInfo", ok(String.format(COURSE, "false")));
        // The order's `id`, 501, is the `orderId` the payment request must carry.
        answer("courseTrade/createOrder", ok("{\"id\":501,\"status\":1,\"price\":1990,\"pointPrice\":\"199\"}"));
        // `tradeToken` is itself a JSON string, escaped inside the reply; its `order_info` is what
        // is handed to the payment SDK.
        answer("payment/byOtherPart", ok("{\"tradeToken\":\"{\\\"order_info\\\":\\\"partner=1\\\",\\\"third_pary_sign\\\":\\\"s\\\"}\"}"));
        EducationCourseLibDetailActivity screen = detail();
        until(() -> "静脉输液规范".equals(textOf(screen, R.id.tv_course_name)));
        Map<String, String> asked = params(request("publicCourse/detailInfo"));
        assertEquals("9", asked.get("classId"));
        // The detail request also carries the stored nurse's id.
        assertEquals("7", asked.get("nurseId"));
        assertEquals("¥19.90", textOf(screen, R.id.tv_coursePrice));
        assertEquals("购买课程", textOf(screen, R.id.tv_buy_desc));
        assertEquals("李护士长", textOf(screen, R.id.tv_from_name));

        // Buying creates an order for the course's `commodityId`, 88, then shows the pay sheet
        // once the order reply has arrived.
        tap(screen.findViewById(R.id.ll_buyCourse));
        assertEquals("88", params(posted("courseTrade/createOrder")).get("commodityId"));
        until(() -> screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null);
        assertEquals("¥19.90", ((TextView) screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT").getView().findViewById(R.id.tv_pay_money)).getText().toString());

        // A `resultStatus` of 4000 makes the SDK result a failed payment.
        PayTask.answer = "resultStatus={4000};memo={订单支付失败};result={}";
        tap(screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT").getView().findViewById(R.id.tv_pay_alipay));
        Map<String, String> pay = params(posted("payment/byOtherPart"));
        assertEquals("501", pay.get("orderId"));
        assertEquals("1003", pay.get("rechargeType"));
        final Intent[] failed = new Intent[1];
        // The failure is handled off the main flow, so the loop keeps reading `next` until an
        // intent appears.
        until(() -> (failed[0] = next(screen)) != null);
        assertEquals(PayFailActivity.class.getName(), failed[0].getComponent().getClassName());
        assertEquals(501, failed[0].getLongExtra("orderId", 0));

        // Started from the failure intent itself, so the screen gets the same `orderId` and shows
        // the same amount.
        PayFailActivity fail = Robolectric.buildActivity(PayFailActivity.class, failed[0]).setup().get();
        assertEquals("¥19.90", textOf(fail, R.id.tv_pay_money));
        tap(fail.findViewById(R.id.btn_pay_again));
        // Fragment commits are asynchronous, so pending transactions are run before the sheet is
        // looked up.
        fail.getFragmentManager().executePendingTransactions();
        assertNotNull(fail.getFragmentManager().findFragmentByTag("PAY_FRAGMENT"));
    }
}
