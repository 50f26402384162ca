// Replacement for xUtils3's entry point org.xutils.x: x.http() runs requests, x.Ext.init keeps the app.
package org.xutils;

import android.app.Application;

public final class x {
    private static final HttpManager HTTP = new HttpManager();
    private static Application app;

    private x() {
    }

    public static Application app() {
        // Returns null before Ext.init, whereas xUtils3 throws on a device.
        return app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
