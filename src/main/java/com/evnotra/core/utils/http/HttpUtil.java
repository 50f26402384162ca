/*
 * Builds, signs and sends the app's HTTP requests through xUtils (GET, POST, PUT, DELETE,
 * multipart upload and file download), plus an OkHttp HEAD request. Each public sender first
 * checks connectivity, then copies the caller's parameters into the request and into a sorted map
 * whose keys are lower-cased. It then adds shared identity fields such as device number, guid,
 * token, nurse and hospital ids, version and platform. Finally it hashes that map with a salt into
 * a "sign" header before dispatch. HTTPS requests share one lazily built SSLContext that trusts a
 * certificate bundled in the app's assets.
 */
package com.evnotra.core.utils.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.MD5Util;
import com.evnotra.nurse.utils.StaticHolder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {
    /**
     * Cached TLS context shared by every HTTPS request. It stays null until getSSLContext first
     * succeeds, and each sender writes the result back here.
     */
    private static SSLContext SSL_CONTEXT = null;
    /**
     * Appended as "salt=" to the end of every sign string. It is read at signing time, so any
     * value assigned before addHeaderSign runs takes effect.
     */
    public static String SALT = "";


    /**
     * 检查网络是否连接
     */
    public static boolean isNetworkOpened(final Context context) {
        // Stays false, so the method returns false when StaticHolder has no context or when there
        // is no active network.
        boolean isOpen = false;
        // The ConnectivityManager comes from StaticHolder's context; the context argument is used
        // only to show the toast.
        if (StaticHolder.getContext() != null) {
            ConnectivityManager cMgr = (ConnectivityManager) StaticHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cMgr == null || cMgr.getActiveNetworkInfo() == null) {
                // The toast is shown only when the caller passed an Activity. It is posted with
                // runOnUiThread so it works even when this check runs off the main thread.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        public void run() {
                            Toast.makeText(context, "网络断开，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                // An active network exists, so the result is whether that network reports itself
                // available.
                return cMgr.getActiveNetworkInfo().isAvailable();
            }
        }
        return isOpen;
    }

    /**
     * 发送POST请求,直接返回请求结果
     *
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable sendPostRequest(Context context, String url, Map<String, String> map, boolean showProgress,
                                                      final HttpStringCallback<String> callback) {
        // When offline, the method returns null and the callback is never invoked, so callers must
        // handle a null Cancelable.
        if (!isNetworkOpened(context)) {
            return null;
        }

        // TreeMap keeps keys in natural order, so the sign is built in a fixed alphabetical order
        // no matter how the caller's map iterates.
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        // Runs before addHeaderSign reads SALT later in this method.
        StaticHolder.getSupport().setSalt();
        String requstStringBuilder = "HTTP/1.1 POST " + url;
        RequestParams params = new RequestParams(url);
        // Only URLs that start with "https" get the pinned socket factory. If getSSLContext fails
        // and returns null, the request goes out with xUtils' default factory.
        if (url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if (SSL_CONTEXT != null) {
                params.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = map.get(key);
                params.addBodyParameter(key, value);
                // Keys are lower-cased only for signing. Two caller keys that differ only by case
                // share one slot here, and the later one wins, while both still go into the body.
                // A null value enters the sign as the text "null".
                sMap.put(key.toLowerCase(), value);
                requstStringBuilder += ("[" + key + "=" + value + "]");
            }
        }
        // Common fields must be added before addHeaderSign, because the sign covers every entry
        // placed in sMap up to that point.
        addHeaderAndBodyCommonParams(sMap, params, context);
        if (StaticHolder.getSupport().isDebug()) {
            LogUtils.i("http-request: " + requstStringBuilder);
        }

        callback.setShowDialog(showProgress);
        callback.setCtx(context);
        // Signing comes after all sMap entries are in place. The callback receives params only
        // after the sign header has been added.
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);
        return x.http().post(params, callback);
    }

    /**
     * 使用http请求发起put请求
     */
    public static Callback.Cancelable sendPutRequest(Context context, String url, Map<String, String> map, boolean showProgress,
                                                     final HttpStringCallback<String> callback) {
        if (!isNetworkOpened(context)) {
            return null;
        }
        // Follows the same steps as sendPostRequest; only the HTTP method passed to xUtils
        // differs.
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        String requstStringBuilder = "HTTP/1.1 PUT " + url;
        RequestParams params = new RequestParams(url);
        if (url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if (SSL_CONTEXT != null) {
                params.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = map.get(key);
                params.addBodyParameter(key, value);
                sMap.put(key.toLowerCase(), value);
                requstStringBuilder += ("[" + key + "=" + value + "]");
            }
        }
        addHeaderAndBodyCommonParams(sMap, params, context);
        if (StaticHolder.getSupport().isDebug()) {
            LogUtils.i("http-request: " + requstStringBuilder);
        }
        callback.setShowDialog(showProgress);
        callback.setCtx(context);
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);
        return x.http().request(HttpMethod.PUT, params, callback);

    }

    /**
     * 使用http请求发起 DELETE 请求
     */
    public static Callback.Cancelable sendDeleteRequest(Context context, String url, Map<String, String> map, boolean showProgress,
                                                        final HttpStringCallback<String> callback) {
        if (!isNetworkOpened(context)) {
            return null;
        }
        // Follows the same steps as sendPostRequest, with the body parameters sent through a
        // DELETE request.
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        String requstStringBuilder = "HTTP/1.1 DELETE " + url;
        RequestParams params = new RequestParams(url);
        if (url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if (SSL_CONTEXT != null) {
                params.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = map.get(key);
                params.addBodyParameter(key, value);
                sMap.put(key.toLowerCase(), value);
                requstStringBuilder += ("[" + key + "=" + value + "]");
            }
        }
        addHeaderAndBodyCommonParams(sMap, params, context);
        if (StaticHolder.getSupport().isDebug()) {
            LogUtils.i("http-request: " + requstStringBuilder);
        }

        callback.setShowDialog(showProgress);
        callback.setCtx(context);
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);
        return x.http().request(HttpMethod.DELETE, params, callback);
    }


    /**
     * Joins the sorted lower-case entries as key=value pairs with "&", appends the salt, and
     * stores the MD5 of that text as the "sign" header. For example, {a=1, b=2} becomes
     * "a=1&b=2&salt=" followed by SALT, and that whole string is hashed.
     */
    private static void addHeaderSign(SortedMap<String, String> sMap, RequestParams params) {
        Iterator<String> iterator = sMap.keySet().iterator();
        String sign = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            String v = sMap.get(key);
            // The first pair gets no leading "&", so separators appear only between pairs.
            if (TextUtils.isEmpty(sign)) {
                sign = key + "=" + v;
            } else {
                sign += "&" + key + "=" + v;
            }
        }
        // The salt is always appended. With an empty sMap, as in the download methods, the string
        // becomes "&salt=" plus SALT, with a leading "&".
        sign += "&" + "salt=" + SALT;
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http header primitive sign: " + sign);
        }
        // The sign header carries MD5Util's digest of the string, not the raw string. The raw form
        // is printed only in debug mode.
        sign = MD5Util.getMD5Str(sign);
        params.addHeader("sign", sign);
        if (StaticHolder.getSupport().isDebug()) {
            System.out.println("http header sign: " + sign);
        }
    }


    /**
     * 在http请求时处理公共请求参数
     */
    private static RequestParams addHeaderAndBodyCommonParams(SortedMap sMap, RequestParams params, Context context) {
        // The device number is added to every body-style request without condition, both as a
        // header and as a sign entry under "devicenumber".
        String deviceNo = CommonUtil.getDeviceId(context);
        params.addHeader("deviceNumber", deviceNo);
        sMap.put("deviceNumber".toLowerCase(), deviceNo);
        // The presence check reads params' string parameters, but the value is sent as a header. A
        // new random UUID is generated for each call, so no two requests share a guid.
        if (BaseUtil.isEmpty(params.getStringParameter("guid"))) {
            String uid = UUID.randomUUID().toString();
            params.addHeader("guid", uid);
            sMap.put("guid".toLowerCase(), uid);
        }
        if (BaseUtil.isEmpty(params.getStringParameter("token"))) {
            // Token and submitToken are added only when the cache holds a non-empty value, so
            // requests made before login carry neither one and neither enters the sign.
            String token = CommonCacheUtil.getToken();
            if (!BaseUtil.isEmpty(token)) {
                params.addHeader("token", token);
                sMap.put("token".toLowerCase(), token);
            }
        }
        if (BaseUtil.isEmpty(params.getStringParameter("submitToken"))) {
            String submit_token = CommonCacheUtil.getSubmitToken();
            if (!BaseUtil.isEmpty(submit_token)) {
                params.addHeader("submitToken", submit_token);
                sMap.put("submitToken".toLowerCase(), submit_token);
            }
        }
        if (BaseUtil.isEmpty(params.getStringParameter("version"))) {
            String version = StaticHolder.getSupport().getVersionName();
            if (!BaseUtil.isEmpty(version)) {
                // Unlike the header fields above, version, platform, nurseId and hospitalId travel
                // as body parameters. They are still signed under lower-cased keys.
                params.addBodyParameter("version", version);
                sMap.put("version".toLowerCase(), version);
            }
        }

        if (BaseUtil.isEmpty(params.getStringParameter("platform"))) {
            params.addBodyParameter("platform", "Aph");
            sMap.put("platform".toLowerCase(), "Aph");
        }
        // NurseId and hospitalId are added with no emptiness check on the cached value, unlike
        // token and version.
        if (BaseUtil.isEmpty(params.getStringParameter("nurseId"))) {
            String nurseId = CommonCacheUtil.getUserId();
            params.addBodyParameter("nurseId", nurseId);
            sMap.put("nurseId".toLowerCase(), nurseId);
        }
        if (BaseUtil.isEmpty(params.getStringParameter("hospitalId"))) {
            String hospitalId = CommonCacheUtil.getHospitalId();
            params.addBodyParameter("hospitalId", hospitalId);
            sMap.put("hospitalId".toLowerCase(), hospitalId);
        }
        // Returns the same params object it received. Callers rely on the side effects to params
        // and sMap rather than on the return value.
        return params;

    }

    /**
     * 发送GET请求,直接返回请求结果  增加 cacheExpiry 参数
     *
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable sendGetRequest(Context context, String url, long cacheExpiry, boolean showProgress,
                                                     final HttpStringCallback<String> callback) {
        if (!isNetworkOpened(context)) {
            return null;
        }
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        String requstStringBuilder = "HTTP/1.1 GET " + url;
        RequestParams params = new RequestParams(url);
        // Sets the xUtils cache max age from the caller's cacheExpiry before the common parameters
        // are added.
        params.setCacheMaxAge(cacheExpiry);
        if (url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if (SSL_CONTEXT != null) {
                params.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }

        // This overload takes no caller parameters, so the sign covers only the common fields.
        addHeaderAndQueryCommonParameters(sMap, params, context);
        if (StaticHolder.getSupport().isDebug()) {
            LogUtils.i("http-request: " + requstStringBuilder);
        }

        callback.setShowDialog(showProgress);
        callback.setCtx(context);
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);
        return x.http().get(params, callback);
    }


    /**
     * 发送GET请求,直接返回请求结果
     *
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable sendGetRequest(Context context, String url, Map<String, String> map, boolean showProgress,
                                                     final HttpStringCallback<String> callback) {
        if (!isNetworkOpened(context)) {
            return null;
        }
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        String requstStringBuilder = "HTTP/1.1 GET " + url;
        RequestParams params = new RequestParams(url);
        if (url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if (SSL_CONTEXT != null) {
                params.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = map.get(key);
                // For GET, caller parameters go into the query string rather than the body. They
                // are signed the same way as in the body-style senders.
                params.addQueryStringParameter(key, value);
                sMap.put(key.toLowerCase(), value);
                requstStringBuilder += ("[" + key + "=" + value + "]");
            }
        }
        addHeaderAndQueryCommonParameters(sMap, params, context);

        if (StaticHolder.getSupport().isDebug()) {
            LogUtils.i("http-request: " + requstStringBuilder);
        }

        callback.setShowDialog(showProgress);
        callback.setCtx(context);
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);

        return x.http().get(params, callback);
    }


    /**
     * 处理公共参数
     */
    private static RequestParams addHeaderAndQueryCommonParameters(SortedMap sMap, RequestParams params, Context context) {
        // Same as addHeaderAndBodyCommonParams except for two things: submitToken is never added,
        // and nurseId, hospitalId, version and platform go into the query string instead of the
        // body.
        String deviceNo = CommonUtil.getDeviceId(context);
        params.addHeader("deviceNumber", deviceNo);
        sMap.put("deviceNumber".toLowerCase(), deviceNo);
        if (BaseUtil.isEmpty(params.getStringParameter("guid"))) {
            String uid = UUID.randomUUID().toString();
            params.addHeader("guid", uid);
            sMap.put("guid".toLowerCase(), uid);
        }
        if (BaseUtil.isEmpty(params.getStringParameter("token"))) {
            String token = CommonCacheUtil.getToken();
            if (!BaseUtil.isEmpty(token)) {
                params.addHeader("token", token);
                sMap.put("token".toLowerCase(), token);
            }
        }
        // Sign keys are lower-cased, so "nurseId" is signed as "nurseid" while the query string
        // keeps "nurseId".
        if (BaseUtil.isEmpty(params.getStringParameter("nurseId"))) {
            String nurseId = CommonCacheUtil.getUserId();
            params.addQueryStringParameter("nurseId", nurseId);
            sMap.put("nurseId".toLowerCase(), nurseId);
        }
        if (BaseUtil.isEmpty(params.getStringParameter("hospitalId"))) {
            String hospitalId = CommonCacheUtil.getHospitalId();
            params.addQueryStringParameter("hospitalId", hospitalId);
            sMap.put("hospitalId".toLowerCase(), hospitalId);
        }

        if (BaseUtil.isEmpty(params.getStringParameter("version"))) {
            String version = StaticHolder.getSupport().getVersionName();
            if (!BaseUtil.isEmpty(version)) {
                params.addQueryStringParameter("version", version);
                sMap.put("version".toLowerCase(), version);
            }
        }

        if (BaseUtil.isEmpty(params.getStringParameter("platform"))) {
            String platform = "Aph";
            params.addQueryStringParameter("platform", platform);
            sMap.put("platform".toLowerCase(), platform);
        }
        return params;

    }


    /**
     * 发送GET请求,直接返回请求结果
     *
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable sendGetRequestAsStringResult(final Context context, String url, Callback.CommonCallback<String> callback) {
        // Unlike the other GET senders, this one takes a plain xUtils callback. No progress
        // dialog, context or params are handed to it.
        if (!isNetworkOpened(context)) {
            return null;
        }
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        String requstStringBuilder = "HTTP/1.1 GET " + url;
        RequestParams params = new RequestParams(url);
        if (url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if (SSL_CONTEXT != null) {
                params.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }

        // Only common fields are signed, because the URL's own query is not copied into sMap.
        addHeaderAndQueryCommonParameters(sMap, params, context);
        if (StaticHolder.getSupport().isDebug()) {
            LogUtils.i("http-request: " + requstStringBuilder);
        }
        addHeaderSign(sMap, params);
        return x.http().get(params, callback);
    }


    /**
     * 下载文件
     *
     * @param url          请求的url参数
     * @param filePath     下载到本地的磁盘路径 包含文件名后缀
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable downloadFile(Context ctx, String url, String filePath, final HttpFileCallback<File> callback) {
        // Downloads get no common fields and no caller parameters. The sign therefore covers only
        // the salt.
        if (!isNetworkOpened(ctx)) {
            return null;
        }
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        callback.setCtx(ctx);
        // This overload always asks the callback to show its progress dialog. The overload below
        // lets the caller choose.
        callback.setShowDialog(true);
        RequestParams params = new RequestParams(url);
        // Auto-resume lets xUtils continue a partial download into filePath instead of starting
        // over.
        params.setAutoResume(true);
        params.setSaveFilePath(filePath);
        // sMap is still empty here, so the sign is the MD5 of "&salt=" plus SALT.
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);

        return x.http().get(params, callback);
    }

    /**
     * 下载文件
     *
     * @param url          请求的url参数
     * @param filePath     下载到本地的磁盘路径 包含文件名后缀
     * @return Callback.Cancelable
     */
    public static Callback.Cancelable downloadFile(Context ctx, String url, String filePath, boolean showProgress, final HttpFileCallback<File> callback) {
        // Same as the download above, but progress display follows showProgress.
        if (!isNetworkOpened(ctx)) {
            return null;
        }
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        callback.setCtx(ctx);
        callback.setShowDialog(showProgress);
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setSaveFilePath(filePath);
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);
        return x.http().get(params, callback);
    }


    /**
     * 用post方式上传文件
     */
    public static Callback.Cancelable uploadFile(Context context, String url, Map<String, Object> map, boolean showProgress,
                                                 final HttpFileCallback<String> callback) {
        if (!isNetworkOpened(context)) {
            return null;
        }
        SortedMap<String, String> sMap = new TreeMap<String, String>();
        StaticHolder.getSupport().setSalt();
        String requstStringBuilder = "HTTP/1.1 POST " + url;
        RequestParams params = new RequestParams(url);
        // Multipart is needed so File values can be sent as file parts next to the string fields.
        params.setMultipart(true);
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = null;
                // String values become form fields and are signed. Any other value is cast to
                // File, so a value of another type throws ClassCastException.
                if (map.get(key) instanceof String) {
                    value = (String) map.get(key);
                    params.addBodyParameter(key, value);
                    requstStringBuilder += ("[" + key + "=" + value + "]");
                    sMap.put(key.toLowerCase(), value);
                } else {
                    // The file's path is used only for the debug log line; file parts never enter
                    // sMap or the sign.
                    value = ((File) map.get(key)).toString();
                    requstStringBuilder += ("[" + key + "=" + value + "]");
                    // An empty content-type string is passed for each file part.
                    params.addBodyParameter(key, ((File) map.get(key)), "");
                }
            }
        }
        // No common fields are added for uploads, so the sign covers only the string fields and
        // the salt.
        if (StaticHolder.getSupport().isDebug()) {
            LogUtils.i("http-request: " + requstStringBuilder);
        }
        callback.setShowDialog(showProgress);
        callback.setCtx(context);
        addHeaderSign(sMap, params);
        callback.setRequestParams(params);
        return x.http().post(params, callback);
    }

    /**
     * okhttp send head request
     *
     * @param url      the request url param
     * @param callback the OKhttp callback
     */
    public static void sendHeadRequest(String url, com.squareup.okhttp.Callback callback) {
        // A new OkHttpClient is built on every call. This request gets no sign header, no common
        // fields, no connectivity check and no pinned SSL context.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .head()
                .build();
        // enqueue runs the HEAD request asynchronously and reports through the OkHttp callback on
        // its worker thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Returns the cached context if one exists. Otherwise it builds a TLS context whose trust
     * manager accepts only server chains that lead to the single certificate read from assets. On
     * any of the caught exceptions it prints the stack trace and returns null, and nothing is
     * cached, so the next HTTPS call tries again.
     */
    private static SSLContext getSSLContext(Context context) {
        SSLContext sslContext = null;
        if (SSL_CONTEXT != null) {
            sslContext = SSL_CONTEXT;
        } else {
            try {

                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // 证书
                InputStream caInput = context.getAssets().open("317hu.com_bundle.crt");

                Certificate ca = cf.generateCertificate(caInput);

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null stream and null password creates an empty keystore of the
                // default type, which then holds only the bundled certificate.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                SSL_CONTEXT = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered. A null SecureRandom
                // lets the platform pick its default source.
                SSL_CONTEXT.init(null, tmf.getTrustManagers(), null);
                sslContext = SSL_CONTEXT;
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sslContext;
    }

}
