// Replacement for xUtils3's UriRequest: the request as sent, handed to onSuccess(result, request).
package org.xutils.http.request;

/**
 * Lacks xUtils3's getResponseCode and response streams.
 */
public abstract class UriRequest {
    private final String requestUri;

    protected UriRequest(String requestUri) {
        this.requestUri = requestUri;
    }

    /** The URL as sent, query string included. */
    public String getRequestUri() {
        return requestUri;
    }
}
