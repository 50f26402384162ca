/*
 * Robolectric tests that drive the course detail screen, the news list, the discovery home and the
 * article screen against canned server answers, then check what each shows, sends and starts.
 * shown fills the course template from DiscoveryJobsTest with a bought flag and waits until both
 * of the screen's detail loads are answered, so later request counts only reflect taps. payBy
 * opens the pay sheet fragment and taps one way of paying. posts and detailLoads filter the shared
 * sent list of recorded requests by path. Each test registers its answers before it opens a
 * screen, because the screens request data as soon as they start.
 */
package com.evnotra.xiachengwj.education_course;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.care.CareTestBase;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.ArticleDetailActivity;
import com.evnotra.xiachengwj.activity.HomeExploreActivity;
import com.evnotra.xiachengwj.activity.JournalismListActivity;
import com.evnotra.xiachengwj.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.xiachengwj.education_course.activity.PaySuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static com.evnotra.xiachengwj.education_course.DiscoveryJobsTest.COURSE;
import static com.evnotra.xiachengwj.education_course.DiscoveryJobsTest.detail;
import static com.evnotra.xiachengwj.education_course.DiscoveryJobsTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the discovery home's list (J41) and the premium-course purchase (J44) rest on. */
public class EducationCourseRulesTest extends CareTestBase {

    /**
     * Only the newest toast's text is kept, so each check must follow the tap that raised that
     * toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Answers the detail request with COURSE formatted by bought and opens the detail screen. It
     * then blocks until the course name shows and two more detail requests than before have been
     * recorded.
     */
    private EducationCourseLibDetailActivity shown(boolean bought) {
        answer("publicCourse/detailInfo", ok(String.format(COURSE, bought)));
        // Counted before the screen opens because sent may already hold detail requests from an
        // earlier shown call in the same test; boughtCoursesAndPaidOrdersSkipThePaySheet opens two
        // screens.
        long loads = detailLoads();
        EducationCourseLibDetailActivity screen = detail();
        until(() -> "静脉输液规范".equals(textOf(screen, R.id.tv_course_name)));
        // setUpUI and onResume both load the detail: both answers are in before a tap changes a count
        until(() -> detailLoads() == loads + 2);
        settle();
        return screen;
    }

    /**
     * Counts recorded requests of any method whose url contains the detail path.
     */
    private long detailLoads() {
        return sent.stream().filter(r -> com.evnotra.testing.ServerRule.url(r).contains("publicCourse/detailInfo")).count();
    }

    /**
     * Recorded POST requests whose url contains path, kept in send order;
     * praiseAndCollectToggleAndCount relies on that order to tell the add from the cancel.
     */
    private List<RecordedRequest> posts(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        for (RecordedRequest r : sent) {
            if ("POST".equals(r.getMethod()) && com.evnotra.testing.ServerRule.url(r).contains(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * way is the view id of one payment option inside the pay sheet.
     */
    private void payBy(EducationCourseLibDetailActivity screen, int way) {
        tap(screen.findViewById(R.id.ll_buyCourse));
        // A fragment transaction is applied later on the main looper, so the tag lookup is polled
        // instead of being done right after the tap; the lookup is repeated below because the
        // first one ran inside the wait.
        until(() -> screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT") != null);
        tap(screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT").getView().findViewById(way));
    }

    @Test
    public void thePurchaseStaysUnpaidWhenThePaymentDoesNotGoThrough() {
        // Order status 1 is not the paid status 3, so the pay sheet opens. The balance payment is
        // refused with code E2 and the message that must appear as a toast.
        answer("courseTrade/createOrder", ok("{\"id\":501,\"status\":1,\"price\":1990,\"pointPrice\":\"199\"}"));
        // tradeToken is itself a JSON string inside the JSON answer, hence the doubled escaping.
        answer("payment/byOtherPart", ok("{\"tradeToken\":\"{\\\"order_info\\\":\\\"partner=1\\\",\\\"third_pary_sign\\\":\\\"s\\\"}\"}"));
        answer("payment/byBalance", fail("E2", "余额不足"));
        EducationCourseLibDetailActivity screen = shown(false);
        // the Alipay stand-in answers unpaid (cancelled): no success and no failure screen
        payBy(screen, R.id.tv_pay_alipay);
        until(() -> "取消支付".equals(toast()));
        // the server refuses a balance payment: its reason shows, nothing opens
        payBy(screen, R.id.tv_pay_balance);
        // The balance POST is awaited first, so the toast checked next comes from the refused
        // payment and not from the earlier cancel.
        posted("payment/byBalance");
        until(() -> "余额不足".equals(toast()));
        settle();
        // Neither the success screen nor any other screen was started, and the buy label still
        // reads 购买课程 (buy course).
        assertNull(next(screen));
        assertEquals("购买课程", textOf(screen, R.id.tv_buy_desc));
    }

    @Test
    public void boughtCoursesAndPaidOrdersSkipThePaySheet() {
        // With bought true the label reads 已购买 (bought), and a buy tap only raises a toast without
        // creating an order.
        EducationCourseLibDetailActivity bought = shown(true);
        assertEquals("已购买", textOf(bought, R.id.tv_buy_desc));
        tap(bought.findViewById(R.id.ll_buyCourse));
        assertEquals("您已购买过该课程！", toast());
        settle();
        assertFalse(wasSent("courseTrade/createOrder"));

        // an order the server reports paid (status 3) opens the success screen with the course price
        answer("courseTrade/createOrder", ok("{\"id\":502,\"status\":3,\"price\":1990}"));
        // Second detail screen in the same test; shown counts detail loads relative to what is
        // already recorded, so the earlier screen's requests do not end its wait early.
        EducationCourseLibDetailActivity screen = shown(false);
        tap(screen.findViewById(R.id.ll_buyCourse));
        final Intent[] done = new Intent[1];
        // done is a one-slot array because the lambda may only write through an effectively final
        // holder; the wait ends at the first started intent.
        until(() -> (done[0] = next(screen)) != null);
        assertEquals(PaySuccessActivity.class.getName(), done[0].getComponent().getClassName());
        // Robolectric records started intents without launching them, so the success screen is
        // built from the captured intent.
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, done[0]).setup().get();
        assertEquals("购买成功", textOf(success, R.id.tv_pay_state));
        // The price is in hundredths: 1990 shows as ¥19.90.
        assertEquals("¥19.90", textOf(success, R.id.tv_pay_money));
        // A paid order never shows the pay sheet.
        assertNull(screen.getFragmentManager().findFragmentByTag("PAY_FRAGMENT"));
    }

    @Test
    public void theCoursePageKeepsTheCourseAfterItsStyles() {
        EducationCourseLibDetailActivity screen = shown(true);
        // shownPage returns the page the web view was given; the chapter paragraph must still be
        // in it after the markup the screen adds.
        assertTrue(com.evnotra.care.PatientRulesTest.shownPage(screen.findViewById(R.id.wb_courseDetail)).contains("<p>第一章</p>"));
    }

    @Test
    public void praiseAndCollectToggleAndCount() {
        EducationCourseLibDetailActivity screen = shown(false);
        // Each tap moves the count by one: the first praise tap shows 5, the second cancels it
        // back to 4.
        tap(screen.findViewById(R.id.ll_zan));
        until(() -> "赞(5)".equals(textOf(screen, R.id.tv_zanNumber)));
        tap(screen.findViewById(R.id.ll_zan));
        until(() -> "赞(4)".equals(textOf(screen, R.id.tv_zanNumber)));
        List<RecordedRequest> praise = posts("praiseCourse/addOrCancel");
        // operateType 1 goes with the add and 2 with the cancel, read in send order.
        assertEquals("1", params(praise.get(0)).get("operateType"));
        java.util.Map<String, String> cancel = params(praise.get(1));
        assertEquals("2", cancel.get("operateType"));
        assertEquals("3", cancel.get("classType"));   // a course uploaded by a person
        tap(screen.findViewById(R.id.ll_collect));
        until(() -> "收藏(3)".equals(textOf(screen, R.id.tv_collectNumber)));
        // classVersionId 21 is the course version carried by the COURSE answer.
        assertEquals("21", params(posted("collectCourse/addOrCancel")).get("classVersionId"));
    }

    @Test
    public void aDeletedCourseHidesAndGuestsAreAskedToLogIn() {
        // A refused detail request raises the toast 课程已删除 (course deleted) and hides the scroll
        // content sv_my.
        answer("publicCourse/detailInfo", fail("E404", "not found"));
        EducationCourseLibDetailActivity gone = detail();
        until(() -> "课程已删除".equals(toast()));
        assertEquals(View.GONE, gone.findViewById(R.id.sv_my).getVisibility());

        // The second screen runs logged out; sent is cleared so the later count of /app/ POSTs
        // covers only the guest screen.
        CommonCacheUtil.saveLoginState(false);
        settle();
        sent.clear();
        EducationCourseLibDetailActivity guest = shown(false);
        // Buy, praise and collect are each refused with 请先登录 (please log in first) before anything
        // is sent.
        for (int id : new int[]{R.id.ll_buyCourse, R.id.ll_zan, R.id.ll_collect}) {
            tap(guest.findViewById(id));
            assertEquals("请先登录", toast());
        }
        settle();
        assertEquals(0, posts("/app/").size());   // the read record is kept for logged-in nurses only
    }

    /** J41's news list: a page the server refuses is asked for again at the next "查看更多", not skipped. */
    @Test
    public void aRefusedNewsPageIsAskedForAgain() {
        // Builds a full page of ten items with ids 1 to 10, placing a comma before every item
        // except the first.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"资讯").append(i).append("\"}");
        }
        answer("nursingInfo/v2.6.1.1/list", ok("{\"result\":[" + page + "]}"));
        JournalismListActivity news = open(JournalismListActivity.class, null);
        XListView list = news.findViewById(R.id.xlv_journalism);
        // The adapter also counts the list's header and footer rows, so the count passes 10 once
        // the ten items are in.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // Scrolls to the last row so the load-more footer is laid out as the last child.
        list.setSelection(list.getCount() - 1);
        settle();
        View more = list.getChildAt(list.getChildCount() - 1);
        // The next page is refused with code E5, so the page number must not move on.
        answer("nursingInfo/v2.6.1.1/list", fail("E5", "服务繁忙"));
        tap(more);
        until(() -> "服务繁忙".equals(toast()));
        sent.clear();
        tap(more);
        // Page 1 loaded and page 2 was refused, so the retry asks for page 2 again.
        assertEquals("2", params(request("nursingInfo/v2.6.1.1/list")).get("pageNum"));
    }

    /** J41: the refresh header stays hidden until the list is pulled; a pull past it reloads the home and hides it again. */
    @Test
    public void theRefreshHeaderShowsOnlyWhileTheHomeIsPulled() {
        answer("discover/v2.5.4/index", ok("{\"infoList\":[{\"id\":31,\"title\":\"新版护理规范\"}]}"));
        HomeExploreActivity home = open(HomeExploreActivity.class, null);
        XListView list = home.findViewById(R.id.lv_home_explore);
        request("discover/v2.5.4/index");
        settle();
        // Child 0 of the XListView is its refresh header, collapsed to height 0 while the list is
        // idle.
        View header = list.getChildAt(0);
        assertEquals(0, header.getHeight());

        sent.clear();
        // A down at y 20 followed by a move to y 620 drags 600 pixels, far enough for the header
        // to offer 松开刷新数据 (release to refresh).
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 620, 0));
        settle();
        assertTrue(header.getHeight() > 0);
        assertTrue(text(header).contains("松开刷新数据"));
        // Releasing past that point sends a new index request; once it is answered, the header
        // collapses back to 0.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 620, 0));
        request("discover/v2.5.4/index");
        settle();
        assertEquals(0, header.getHeight());
    }

    /**
     * Answers the find request for article 31, opens the article screen with nursingInfoId 31 and
     * waits for the title; json must carry the title 新版护理规范, or the wait never ends.
     */
    private ArticleDetailActivity article(String json) {
        answer("nursingInfo/v2.6.1.1/find/31", ok(json));
        android.os.Bundle b = new android.os.Bundle();
        b.putLong("nursingInfoId", 31);
        ArticleDetailActivity screen = open(ArticleDetailActivity.class, b);
        until(() -> "新版护理规范".equals(textOf(screen, com.evnotra.pay.R.id.tv_title)));
        return screen;
    }

    /** J41's news: a link in an article to another site opens outside the app; the article stays in its page. */
    @Test
    public void anArticlesLinkToAnotherSiteOpensOutside() {
        ArticleDetailActivity screen = article("{\"title\":\"新版护理规范\",\"content\":\"<a href='http://other.example/a'>原文</a>\"}");
        // wv_content is a third-party WebView; getView gives the Android WebView whose shadow
        // exposes the client.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.wv_content)).getView();
        assertTrue(com.evnotra.care.PatientRulesTest.shownPage(screen.findViewById(R.id.wv_content)).contains("原文"));
        // true from shouldOverrideUrlLoading means the client handled the link, so the web view
        // itself does not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a"));
        Intent out = next(screen);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://other.example/a", out.getDataString());
        // No URL was loaded into the web view; the link went only to the ACTION_VIEW intent.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    /** J41's news: the article's update time shows under its title, also when it has no publish time. */
    @Test
    public void anArticleShowsItsUpdateTime() {
        ArticleDetailActivity screen = article("{\"title\":\"新版护理规范\",\"updateTime\":1700000000000,\"source\":\"护理部\",\"content\":\"<p>正文</p>\"}");
        // The expected text is formatted here with the JVM's default time zone, so it matches the
        // screen's text while both use that zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1700000000000L)), textOf(screen, R.id.tv_update_time));
        assertEquals("来源：护理部", textOf(screen, R.id.tv_source));
    }
}
