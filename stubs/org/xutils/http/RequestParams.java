// Replacement for xUtils3's RequestParams: the URL, headers, query and body parameters (a File value
// makes the body multipart), the download path and the SSL socket factory of one request.
package org.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * Holds only what HttpTask reads, so xUtils3's setters for timeouts, charset and retry count are
 * absent.
 */
public class RequestParams {
    /** One parameter or header: name, value (String or File) and, for a file, its content type. */
    static final class Param {
        final String name;
        final Object value;
        final String contentType;

        Param(String name, Object value, String contentType) {
            this.name = name;
            this.value = value;
            this.contentType = contentType;
        }
    }

    private final String uri;
    final List<Param> headers = new ArrayList<>();
    final List<Param> queryParams = new ArrayList<>();
    final List<Param> bodyParams = new ArrayList<>();
    SSLSocketFactory sslSocketFactory;
    String saveFilePath;
    /**
     * Defaults to false, whereas xUtils3 resumes downloads by default.
     */
    boolean autoResume;
    boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addHeader(String name, String value) {
        headers.add(new Param(name, value, null));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null));
    }

    /** A File value is sent as a file part of a multipart body. */
    public void addBodyParameter(String name, Object value, String contentType) {
        bodyParams.add(new Param(name, value, contentType));
    }

    /** The value of a query or body parameter of that name, or null. */
    public String getStringParameter(String name) {
        for (List<Param> list : new List[]{queryParams, bodyParams}) {
            for (Param p : list) {
                if (p.name.equals(name)) return p.value == null ? null : String.valueOf(p.value);
            }
        }
        return null;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /** xUtils3 reads its response cache only for a CacheCallback, which the app never uses: no effect. */
    public void setCacheMaxAge(long cacheMaxAge) {
    }

    /** With a save path: a download continues an existing file (a Range request). */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /** Downloads the response into this file, which becomes the result. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    boolean isMultipart() {
        if (multipart) return true;
        for (Param p : bodyParams) if (p.value instanceof File) return true;
        return false;
    }

    /** The URL with the query parameters (and, for a method without a body, the body parameters). */
    String buildUrl(HttpMethod method) {
        List<Param> all = new ArrayList<>(queryParams);
        if (!method.permitsRequestBody()) all.addAll(bodyParams);
        if (all.isEmpty()) return uri;
        String q = encode(all);
        return uri + (uri.contains("?") ? (uri.endsWith("?") || uri.endsWith("&") ? "" : "&") : "?") + q;
    }

    static String encode(List<Param> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Param p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                        .append(p.value == null ? "" : URLEncoder.encode(String.valueOf(p.value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }
}
