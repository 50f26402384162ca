/*
 * Sends a form-encoded POST on a new background thread and only logs the outcome. executePostAsync
 * copies every map entry into the form body and logs the URL and parameters. It then runs the call
 * synchronously on that thread and logs the response body when the status is successful. Nothing
 * is returned to the caller, and failures never reach it.
 */
package com.netease.nim.uikit.utils;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class OkHttpUtil {
    private static String TAG = OkHttpUtil.class.getName();

    public static void executePostAsync(final String url, final Map<String, String> params) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new client is created on each call; none is shared between requests.
                OkHttpClient client = new OkHttpClient();
                FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                String bodyLog = "";

                for (String key : params.keySet()) {
                    String value = params.get(key);
                    formEncodingBuilder.add(key, value);
                    // The log string starts with '&' and follows map iteration order. For example,
                    // {accountId=a, nurseId=n} may log "&accountId=a&nurseId=n" or the reverse.
                    bodyLog = bodyLog + "&" + key + "=" + value;
                }
                Log.e(TAG, System.currentTimeMillis() + "------OkHttp访问URL-------" + url + "  body parameters："+ bodyLog);

                RequestBody requestBody = formEncodingBuilder.build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                Response response = null;
                try {
                    // Blocks this worker thread until the server responds or an IOException is
                    // thrown.
                    response = client.newCall(request).execute();
                    // Non-successful status codes are ignored without logging, and the body is
                    // read only on success. An IOException is only printed.
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        Log.e(TAG, "-------OkHttp 请求返回数据-------" + resStr);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
