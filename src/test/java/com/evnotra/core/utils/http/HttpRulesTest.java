/*
 * Runs HttpUtil against ServerRule's MockWebServer and checks the rules every request rests on. A
 * POST carries the platform, nurse, hospital and version parameters, and its sign header is an MD5
 * of all sent fields plus headers and a salt. Answers of any shape reach onSucceed, with a default
 * message when the body says no success or is not JSON, while an HTTP error goes to onFailed. An
 * errCode response header makes the request fail, and one code also triggers a token replacement.
 * A no-rights errCode opens the login screen.
 */
package com.evnotra.core.utils.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.testing.ServerRule;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every request rests on: common parameters and signature, and how answers are handled. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Activity activity;
    /**
     * Written only by the callback. Null means no answer yet, which is what awaitAnswer waits on,
     * so tests reset it before each new request.
     */
    private BaseResult succeeded;
    private String failed;

    /**
     * Both callbacks arrive through the main looper, so they only run while awaitAnswer idles it.
     */
    private final HttpStringCallback<String> callback = new HttpStringCallback<String>() {
        @Override
        public void onSucceed(BaseResult baseResult) {
            succeeded = baseResult;
        }

        @Override
        public void onFailed(HttpException ex, String strMsg) {
            // String.valueOf turns a null message into "null", so a failure with no message still
            // ends the wait.
            failed = String.valueOf(strMsg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // User id 7, hospital id 3 and token tk-1 are the values the tests later expect as
        // nurseid, hospitalid and the token header.
        CommonCacheUtil.saveUserInfo(JSON.parseObject("{\"id\":7,\"hospital\":{\"id\":3}}", WebAccountVO.class));
        CommonCacheUtil.saveToken("tk-1");
    }

    /**
     * Polls up to 500 times at 10 ms each, about 5 s, and idles the main looper every round so
     * posted callbacks run. On timeout it returns quietly and leaves both fields null for the
     * assertions to catch.
     */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && succeeded == null && failed == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits. A digest
        // starting with byte 0x0a must give "0a…", not "a…".
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void postCarriesCommonParametersAndSignsEverythingSent() throws Exception {
        server.answer("{\"success\":true,\"data\":\"{}\"}");
        Map<String, String> params = new HashMap<>();
        params.put("wardId", "12");
        params.put("Name", "李");
        HttpUtil.sendPostRequest(activity, "http://nursing-app.example/care-nurse/x", params, false, callback);
        // Waits up to 5 s for the request; the answer queued above is never awaited, since only
        // the sent form matters here.
        RecordedRequest req = server.taken();

        TreeMap<String, String> signed = new TreeMap<>();
        // Splits on "=" with limit 2 so a value holding "=" stays whole. Keys are lowercased, so
        // "Name" sorts as "name" in the TreeMap, the same order the sign is built in.
        for (String pair : req.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            signed.put(URLDecoder.decode(kv[0], "UTF-8").toLowerCase(), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("12", signed.get("wardid"));
        assertEquals("Aph", signed.get("platform"));
        assertEquals("7", signed.get("nurseid"));
        assertEquals("3", signed.get("hospitalid"));
        assertEquals(StaticHolder.getSupport().getVersionName(), signed.get("version"));
        assertEquals("tk-1", req.getHeader("token"));
        assertNotNull(req.getHeader("guid"));
        // These three headers join the signed fields under lowercase keys, so the sign also covers
        // device, request id and token.
        for (String h : new String[]{"deviceNumber", "guid", "token"}) {
            signed.put(h.toLowerCase(), req.getHeader(h));
        }
        // Joins the sorted entries as key=value with "&" and no leading "&". The salt is appended
        // last, outside the sort: {a=1, b=2} gives "a=1&b=2&salt=" followed by the salt.
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        plain.append("&salt=").append(HttpUtil.SALT);
        assertEquals(md5(plain.toString()), req.getHeader("sign"));
    }

    @Test
    public void answersReachTheCallback() throws Exception {
        // A token header on any answer replaces the stored token, checked at the end of this
        // block.
        server.server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":\"[1,2]\"}").setHeader("token", "tk-2"));
        HttpUtil.sendGetRequest(activity, "http://nursing-app.example/care-nurse/list", null, false, callback);
        awaitAnswer();
        assertTrue(succeeded.isSuccess());
        assertEquals("[1,2]", succeeded.getData());
        assertTrue(succeeded.toArray(Integer.class, "page.list").isEmpty()); // a path into data that is an array: nothing found
        assertEquals("tk-2", CommonCacheUtil.getToken());

        // Without this reset awaitAnswer would return at once on the previous answer.
        succeeded = null;
        server.answer("{\"success\":false}");
        HttpUtil.sendGetRequest(activity, "http://nursing-app.example/care-nurse/list", null, false, callback);
        awaitAnswer();
        assertFalse(succeeded.isSuccess());
        // success false with no errMsg still goes to onSucceed, carrying the app's default
        // message.
        assertEquals("服务器开小差了", succeeded.getErrMsg());

        succeeded = null;
        // A body that is not JSON also reaches onSucceed, not onFailed, with the lost-connection
        // message.
        server.answer("<html>busy</html>");
        HttpUtil.sendGetRequest(activity, "http://nursing-app.example/care-nurse/list", null, false, callback);
        awaitAnswer();
        assertEquals("与服务器失去连接，请稍后再试", succeeded.getErrMsg());
    }

    @Test
    public void failedRequestGoesToOnFailed() throws Exception {
        // A 500 status reaches onFailed only; onSucceed must never run.
        server.server.enqueue(new MockResponse().setResponseCode(500));
        HttpUtil.sendGetRequest(activity, "http://nursing-app.example/care-nurse/list", null, false, callback);
        awaitAnswer();
        assertNull(succeeded);
        assertNotNull(failed);
    }

    @Test
    public void rejectedTokenIsReplacedAndTheAnswerFails() throws Exception {
        // The obligate token is what the replacement request carries as its query parameter.
        CommonCacheUtil.saveObligateToken("ob-1");
        // The first answer's body says success, but its errCode header rejects the token. The
        // second queued answer serves the replacement request, with the new token inside data as a
        // JSON string.
        server.server.enqueue(new MockResponse().setBody("{\"success\":true}").setHeader("errCode", "api_006"));
        server.answer("{\"success\":true,\"data\":\"{\\\"token\\\":\\\"tk-new\\\"}\"}");
        HttpUtil.sendGetRequest(activity, "http://nursing-app.example/care-nurse/list", null, false, callback);
        // Consumes the original request so the next taken() returns the replacement request.
        server.taken();
        awaitAnswer();
        // The header wins over the body's success flag: the callback gets onFailed with 请求失败.
        assertEquals("请求失败", failed);
        assertNull(succeeded);
        RecordedRequest replace = server.taken();
        assertEquals("http://nursing-app.example/care-nurse/nurse/account/replace/token?&obligatetoken=ob-1", ServerRule.url(replace));
        // The new token is stored after the replacement answer arrives, so this polls up to 300 ×
        // 10 ms for it.
        for (int i = 0; i < 300 && !"tk-new".equals(CommonCacheUtil.getToken()); i++) {
            Thread.sleep(10);
        }
        assertEquals("tk-new", CommonCacheUtil.getToken());
    }

    @Test
    public void headerFailureClosesTheProgressDialog() throws Exception {
        server.server.enqueue(new MockResponse().setBody("{\"success\":true}").setHeader("errCode", "api_001"));
        // showDialog is true here, so a progress dialog opens. The failure path taken for the
        // header must close it again.
        HttpUtil.sendGetRequest(activity, "http://nursing-app.example/care-nurse/list", null, true, callback);
        awaitAnswer();
        assertEquals("请求失败", failed);
        assertFalse("progress dialog still shown", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noRightsAnswerSendsToLogin() throws Exception {
        // The no-rights errCode comes in the body; the app reports it through onSucceed and also
        // starts the login screen from the given activity.
        server.answer("{\"success\":false,\"errCode\":\"-10086\"}");
        HttpUtil.sendGetRequest(activity, "http://nursing-app.example/care-nurse/list", null, false, callback);
        awaitAnswer();
        assertEquals("对不起，您无权限查看相关页面！", succeeded.getErrMsg());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evnotra.xiachengwj.activity.LoginMainActivity", next.getComponent().getClassName());
    }
}
