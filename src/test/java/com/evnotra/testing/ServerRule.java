/*
 * JUnit rule that starts a MockWebServer before each test and points the JVM's http proxy
 * properties at it. Plain http requests by absolute URL then land on it whatever host they name.
 * After each test it shuts the server down, waits a bounded time for the app's HTTP threads to go
 * idle, and clears the properties. Helpers queue JSON answers in order, take the next recorded
 * request, and read the absolute URL out of a proxy request line.
 */
package com.evnotra.testing;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The server stand-in for tests: every http:// request of the app goes to it through the JVM's proxy setting. */
public class ServerRule extends ExternalResource {
    public final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws IOException {
        server.start();
        // Only the http.* properties are set, so https requests do not pass through this server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /**
     * Shuts the server down, so that requests still open fail at once, and waits until the app's
     * HTTP threads have handed their answers to the main looper, which the test's end clears: no
     * answer of one test reaches the next.
     */
    @Override
    protected void after() {
        try {
            server.shutdown();
            // Caps the wait at 5 s; if the threads stay busy longer the rule moves on anyway.
            long end = System.currentTimeMillis() + 5000;
            while (httpBusy() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static boolean httpBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads named as they stand here and in RUNNABLE state count. A waiting or
            // blocked thread counts as idle.
            if (t.getName().equals("xutils-http") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Queues a 200 answer with this JSON body. */
    public ServerRule answer(String json) {
        // Answers are served one per request in queue order, so tests must queue them in the order
        // the app sends its requests.
        server.enqueue(new MockResponse().setBody(json).setHeader("Content-Type", "application/json"));
        return this;
    }

    /** The full URL of a request the app sent through the proxy (its request line holds the absolute URL). */
    public static String url(RecordedRequest request) {
        // Through a proxy the request line reads "METHOD absolute-URL PROTOCOL", so the second
        // space-separated token is the full URL including its query.
        return request.getRequestLine().split(" ")[1];
    }

    /** The next request the app sent, waiting up to 5 s for it. */
    public RecordedRequest taken() throws InterruptedException {
        // MockWebServer returns null when nothing arrives within 5 s, so callers then fail on the
        // null.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }
}
