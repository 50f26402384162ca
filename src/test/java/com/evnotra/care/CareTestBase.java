/*
 * Base for screen tests run under Robolectric. Before each test it installs a dispatcher on the
 * mock server, stores a logged-in account in the app cache and answers the version check. Tests
 * register bodies with answer(), open a screen with open(), act with tap, tapRow and footer, then
 * wait with until, settle, request or posted and inspect sent. The tap helpers first check that a
 * user could actually reach the view.
 */
package com.evnotra.care;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** Logged-in nurse 7 of hospital 3, ward 11; the server answers by path (first match), else an empty success. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class CareTestBase {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Insertion-ordered, so when several keys occur in one URL the first registered wins.
     * Registering a key again replaces its body but keeps its place.
     */
    protected final Map<String, String> answers = new LinkedHashMap<>();
    /**
     * Written by the server thread and read by the test thread, so it is a copy-on-write list
     * whose iteration never fails on concurrent adds.
     */
    protected final List<RecordedRequest> sent = new CopyOnWriteArrayList<>();

    @Before
    public void login() {
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is recorded before matching, including those that get the default
                // answer.
                sent.add(request);
                String url = ServerRule.url(request);
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    // Matches by substring, so a short key such as "app/" also catches longer
                    // paths; register more specific keys first.
                    if (url.contains(e.getKey())) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                // The default is a success whose data is an empty string.
                return new MockResponse().setBody(ok("\"\""));
            }
        });
        // what the login screen stores from the server's account answer
        WebAccountVO account = JSON.parseObject("{\"id\":7,\"name\":\"王护士\",\"account\":\"n7\",\"token\":\"t7\","
                + "\"hospital\":{\"id\":3,\"name\":\"仁和医院\"},\"dept\":{\"id\":5,\"name\":\"心内科\"},\"level\":2,\"wardList\":[{\"id\":11,\"name\":\"心内一病区\"}]}", WebAccountVO.class);
        CommonCacheUtil.saveUserInfo(account);
        CommonCacheUtil.saveLoginState(true);
        // Set up before any test body runs, so a test can change this answer only by calling
        // answer with the same key, which replaces the body.
        answer("app/version/mostRecent", ok("{\"version\":\"1.0.0\"}")); // the installed version is the newest
    }

    protected static String ok(String data) {
        // data is inserted as raw JSON, so strings must be passed already quoted, for example
        // ok("\"x\""), and objects as they are.
        return "{\"success\":true,\"errCode\":\"\",\"errMsg\":\"\",\"data\":" + data + "}";
    }

    protected static String fail(String code, String msg) {
        // code and msg are inserted without escaping, so they must not contain quote marks.
        return "{\"success\":false,\"errCode\":\"" + code + "\",\"errMsg\":\"" + msg + "\",\"data\":\"\"}";
    }

    protected void answer(String path, String json) {
        answers.put(path, json);
    }

    /** The first request whose URL contains path gets HTTP 500 (a network failure, onFailed); later ones their answers. */
    protected void failOnce(String path) {
        // Wraps whatever dispatcher is set now. The inner one reads answers when a request
        // arrives, so answers added later still apply, and repeated calls chain.
        Dispatcher answering = server.server.getDispatcher();
        server.server.setDispatcher(new Dispatcher() {
            // This flag belongs to each wrapper. The failed request is recorded here because the
            // wrapped dispatcher never sees it.
            boolean failed;

            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                if (!failed && ServerRule.url(r).contains(path)) {
                    failed = true;
                    sent.add(r);
                    return new MockResponse().setResponseCode(500);
                }
                return answering.dispatch(r);
            }
        });
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from another thread). */
    protected static void until(BooleanSupplier condition) {
        // The eight-second deadline is measured on the wall clock, not on the looper's simulated
        // time.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Idles first, so tasks posted by answers that arrived meanwhile run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test instead of returning, so callers need no check of their own.
        org.junit.Assert.fail("timed out");
    }

    /** Lets pending answers arrive and be handled. */
    protected static void settle() {
        // Runs 30 rounds of idle plus a 10 ms sleep, about 300 ms, with no condition; the last
        // idle runs anything posted during the final sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first request whose URL contains path, waiting for it. */
    protected RecordedRequest request(String path) {
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        final RecordedRequest[] found = new RecordedRequest[1];
        until(() -> {
            // Scans from the start each round, so the earliest matching request is returned, not
            // the newest.
            for (RecordedRequest r : sent) {
                if (ServerRule.url(r).contains(path)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first POST whose URL contains path, waiting for it. */
    protected RecordedRequest posted(String path) {
        final RecordedRequest[] found = new RecordedRequest[1];
        until(() -> {
            for (RecordedRequest r : sent) {
                // Like request but skips any request that is not a POST, for example a GET to the
                // same path.
                if ("POST".equals(r.getMethod()) && ServerRule.url(r).contains(path)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Checks only the requests that have arrived so far, without waiting; call settle first if the
     * request may still be in flight.
     */
    protected boolean wasSent(String path) {
        for (RecordedRequest r : sent) {
            if (ServerRule.url(r).contains(path)) {
                return true;
            }
        }
        return false;
    }

    /** Query and form parameters of a request. */
    protected static Map<String, String> params(RecordedRequest r) {
        Map<String, String> map = new HashMap<>();
        String url = ServerRule.url(r);
        List<String> parts = new ArrayList<>();
        if (url.contains("?")) {
            // Everything after the first ? is parsed as query text.
            parts.add(url.substring(url.indexOf('?') + 1));
        }
        // The body is parsed as form text too. readUtf8 consumes the buffer, so a second params
        // call on the same request sees an empty body.
        parts.add(r.getBody().readUtf8());
        try {
            for (String part : parts) {
                for (String pair : part.split("&")) {
                    int eq = pair.indexOf('=');
                    // eq > 0 skips pairs with no name or no =. A later duplicate name overwrites
                    // an earlier one, so body values win over query values.
                    if (eq > 0) {
                        map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    protected static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() runs the activity through create, start, resume and visible, so the screen is
        // laid out before the test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    /** Clicks a view as a user could: it must be shown, have a size and a visible part in its window (layout runs first). */
    protected static boolean tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // Messages use the resource entry name when the view has an id, otherwise the view's
        // toString.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertReachable(name, view);
        // Returns the result of performClick, which is true when a click listener ran.
        return view.performClick();
    }

    private static void assertReachable(String name, View view) {
        org.junit.Assert.assertTrue(name + " is not shown", view.isShown());
        org.junit.Assert.assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // False when no part of the view lies inside the window, for example a row scrolled below
        // the screen.
        org.junit.Assert.assertTrue(name + " lies outside the window", view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The view, after its scrolling parents have brought it into the window, as a user scrolls to it. */
    protected static View scrolledTo(View v) {
        // The rectangle is the view's own bounds, and true asks for an immediate scroll, so the
        // position can be checked right after.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return v;
    }

    /** The list's load-more footer, scrolled into the window as a user does. */
    protected static View footer(android.widget.ListView list) {
        until(() -> {
            // Scrolls 200 px per round until the last adapter position is visible, and fails once
            // the until deadline passes.
            list.scrollListBy(200);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        // At that point the last child on screen is the last adapter item, which is the footer.
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** Taps row position of a list as a user could: the row must be shown and have a size. */
    protected static void tapRow(android.widget.AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is position minus the first visible position: position 5 with 3 first
        // visible gives child 2, and an off-screen row gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        org.junit.Assert.assertNotNull("row " + position + " is not on screen", row);
        assertReachable("row " + position, row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    protected static Intent next(Activity activity) {
        // Returns and removes the next started activity intent, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** All visible text under a view. */
    protected static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so INVISIBLE and
        // GONE both count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by '|', so a title and a button give "Title|OK|".
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
