// Stand-in for the Sophix hot-fix SDK: asking for a new patch does nothing (no patch service here).
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; Sophix fetches and loads a patch.
     */
    public void queryAndLoadNewPatch() {
    }
}
