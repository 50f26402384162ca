// Stand-in for the NIM UIKit data cache: nothing to build without the IM service.
package com.netease.nim.uikit.cache;

public class DataCacheManager {
    /**
     * Returns at once; calling it has no effect.
     */
    public static void buildDataCacheAsync() {
    }
}
