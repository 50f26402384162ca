package com.evnotra.xiachengwj;

import com.evnotra.care.CareTestBase;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.NetworkConfigUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the start rests on: the server's site config rewrites where the app talks to. */
public class TopRulesTest extends CareTestBase {
    private final String http = Constants.HTTP_REQUEST_PREFIX, care = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX,
            socketIp = Constants.SOCKET_IP, image = Constants.GET_IMAGE_PREFIX, upload = Constants.UPLOAD_IMAGE_PREFIX;
    private final int socketPort = Constants.SOCKET_PORT;
    private final boolean log = Constants.ALIYUN_LOG_FLAG;

    @After
    public void restore() {
        Constants.HTTP_REQUEST_PREFIX = http;
        Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX = care;
        Constants.SOCKET_IP = socketIp;
        Constants.SOCKET_PORT = socketPort;
        Constants.GET_IMAGE_PREFIX = image;
        Constants.UPLOAD_IMAGE_PREFIX = upload;
        Constants.ALIYUN_LOG_FLAG = log;
    }

    private void siteConfig(String data) {
        answer("system/config/siteType", ok(data));
        NetworkConfigUtil.getApiServerAddress(RuntimeEnvironment.getApplication());
        request("/care-nurse/system/config/siteType");
    }

    @Test
    public void siteConfigMovesServerSocketAndImages() {
        siteConfig("{\"httpConfig\":\"http://ward-b.nursing-app.example/\",\"socketIP\":\"10.9.8.7\",\"socketPort\":9123,"
                + "\"qiniuImageUrl\":\"http://img-b.nursing-app.example\",\"aLiYunLog\":1}");
        until(() -> Constants.HTTP_REQUEST_PREFIX.equals("http://ward-b.nursing-app.example"));
        assertEquals("http://ward-b.nursing-app.example/care-nurse", Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX);
        assertEquals("http://ward-b.nursing-app.example/care-nurse", StaticHolder.getSupport().getNurseCareRequestPrefix());
        // the socket client's address is the server's, not the fixed default
        assertEquals("10.9.8.7", StaticHolder.getSupport().getSocketIp());
        assertEquals(9123, StaticHolder.getSupport().getSocketPort());
        assertEquals("http://img-b.nursing-app.example/", Constants.GET_IMAGE_PREFIX);
        assertTrue(StaticHolder.getSupport().getLogOnOff());
    }

    @Test
    public void unusableSocketPortKeepsTheAddressAndLogCanBeSwitchedOff() {
        Constants.ALIYUN_LOG_FLAG = true;
        siteConfig("{\"socketIP\":\"10.9.8.7\",\"socketPort\":70000,\"aLiYunLog\":2}");
        until(() -> !Constants.ALIYUN_LOG_FLAG);
        assertEquals(socketIp, Constants.SOCKET_IP);
        assertFalse("10.9.8.7".equals(StaticHolder.getSupport().getSocketIp()));
        assertEquals(http, Constants.HTTP_REQUEST_PREFIX);
    }
}
