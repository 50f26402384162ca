// Replacement for xUtils3's HttpTask: sends one request over HttpURLConnection (which honours the JVM's
// proxy settings) on a background thread and delivers every callback on the main looper: onWaiting,
// onStarted, onLoading (ProgressCallback), then onSuccess(result, request) or onError or onCancelled,
// then onFinished. The result is the saved File when a save path is set, else the body as a String.
// A non-2xx reply is an error carrying the status (HttpException.getExceptionCode()).
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each request runs once, with no retries, on an unbounded cached pool of daemon threads, whereas
 * xUtils3 can retry a failed request and queues tasks on a bounded priority executor.
 */
public final class HttpTask<T> implements Callback.Cancelable, Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private final HttpMethod method;
    private final RequestParams params;
    private final Callback.CommonCallback<T> callback;
    private final Callback.ProgressCallback<T> progress;
    private final AtomicBoolean ended = new AtomicBoolean();
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    private HttpTask(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        this.method = method;
        this.params = params;
        this.callback = callback;
        this.progress = callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) callback : null;
    }

    public static <T> Callback.Cancelable start(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        HttpTask<T> task = new HttpTask<>(method, params, callback);
        if (task.progress != null) task.post(task.progress::onWaiting);
        EXECUTOR.execute(task);
        return task;
    }

    @Override
    public void cancel() {
        if (cancelled) return;
        cancelled = true;
        post(() -> end(() -> callback.onCancelled(new Callback.CancelledException("cancelled by user"))));
        HttpURLConnection c = connection;
        if (c != null) EXECUTOR.execute(c::disconnect); // disconnect can block while the request runs
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) return;
        if (progress != null) post(progress::onStarted);
        try {
            Result request = send();
            @SuppressWarnings("unchecked") T result = (T) request.result;
            post(() -> end(() -> {
                try {
                    callback.onSuccess(result, request);
                } catch (Throwable e) {
                    callback.onError(e, true);
                }
            }));
        } catch (Throwable e) {
            if (!cancelled) post(() -> end(() -> callback.onError(e, false)));
        } finally {
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }
    }

    /** Runs the final callback and onFinished, once: whichever of result and cancel comes first. */
    private void end(Runnable last) {
        if (!ended.compareAndSet(false, true)) return;
        try {
            last.run();
        } finally {
            callback.onFinished();
        }
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private Result send() throws IOException, HttpException {
        String url = params.buildUrl(method);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        if (cancelled) throw new IOException("cancelled");
        if (c instanceof HttpsURLConnection && params.sslSocketFactory != null) {
            ((HttpsURLConnection) c).setSSLSocketFactory(params.sslSocketFactory);
        }
        // Both timeouts are fixed at 15 seconds, whereas xUtils3 takes them from RequestParams,
        // where 15 seconds is only the default.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestMethod(method.name());
        c.setInstanceFollowRedirects(true);
        for (RequestParams.Param h : params.headers) c.addRequestProperty(h.name, String.valueOf(h.value));
        File file = params.saveFilePath == null ? null : new File(params.saveFilePath);
        long resumeFrom = file != null && params.autoResume && file.isFile() ? file.length() : 0;
        if (resumeFrom > 0) c.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
        if (method.permitsRequestBody()) writeBody(c);
        int code = c.getResponseCode();
        if (code < 200 || code >= 300) {
            InputStream es = c.getErrorStream();
            String body = es == null ? "" : new String(readAll(es), StandardCharsets.UTF_8);
            throw new HttpException(code, "HTTP " + code + " " + c.getResponseMessage() + (body.isEmpty() ? "" : ": " + body));
        }
        Result request = new Result(url, c);
        try (InputStream in = c.getInputStream()) {
            if (file == null) {
                request.result = new String(readAll(in), StandardCharsets.UTF_8);
            } else {
                boolean append = resumeFrom > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                long current = append ? resumeFrom : 0;
                long length = c.getContentLengthLong();
                long total = length < 0 ? -1 : current + length;
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null) dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[8192];
                    long lastReport = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (progress != null && now - lastReport > 300) {
                            lastReport = now;
                            long cur = current;
                            post(() -> progress.onLoading(total, cur, true));
                        }
                    }
                }
                if (progress != null) {
                    long cur = current;
                    post(() -> progress.onLoading(total < 0 ? cur : total, cur, true));
                }
                request.result = file;
            }
        }
        return request;
    }

    private void writeBody(HttpURLConnection c) throws IOException {
        byte[] body;
        if (params.isMultipart()) {
            String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (RequestParams.Param p : params.bodyParams) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(p.name).append('"');
                if (p.value instanceof File) {
                    String type = p.contentType == null || p.contentType.isEmpty() ? "application/octet-stream" : p.contentType;
                    head.append("; filename=\"").append(((File) p.value).getName()).append("\"\r\nContent-Type: ").append(type);
                }
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (p.value instanceof File) {
                    try (InputStream in = new FileInputStream((File) p.value)) {
                        out.write(readAll(in));
                    }
                } else {
                    out.write(String.valueOf(p.value == null ? "" : p.value).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            body = out.toByteArray();
        } else {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            body = RequestParams.encode(params.bodyParams).getBytes(StandardCharsets.UTF_8);
        }
        // The whole body, file contents included, is built in memory first and no upload progress
        // is reported, whereas xUtils3 streams multipart file parts and reports onLoading with
        // isDownloading false.
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The finished exchange handed to onSuccess, with its result. */
    private static final class Result extends HttpRequest {
        Object result;

        Result(String url, HttpURLConnection c) {
            super(url, c.getHeaderFields());
        }
    }
}
