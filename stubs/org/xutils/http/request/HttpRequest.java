// Replacement for xUtils3's HttpRequest: a finished HTTP exchange with its response headers
// (looked up without regard to case).
package org.xutils.http.request;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Only response headers are kept, whereas xUtils3 also offers getResponseCode and other response
 * data.
 */
public class HttpRequest extends UriRequest {
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public HttpRequest(String requestUri, Map<String, List<String>> responseHeaders) {
        super(requestUri);
        for (Map.Entry<String, List<String>> e : responseHeaders.entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
        }
    }

    public String getResponseHeader(String name) {
        return headers.get(name);
    }
}
