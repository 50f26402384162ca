// Replacement for xUtils3's HttpMethod: the methods the app sends. GET sends its parameters in the
// query string, the others in the request body.
package org.xutils.http;

public enum HttpMethod {
    /**
     * Lacks xUtils3's PATCH, HEAD and OPTIONS.
     */
    GET, POST, PUT, DELETE;

    boolean permitsRequestBody() {
        return this != GET;
    }
}
