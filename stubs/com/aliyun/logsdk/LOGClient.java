// Stand-in for the Aliyun log SDK client: PostLog sends nothing, it writes the group to android.util.Log.
package com.aliyun.logsdk;

public class LOGClient {
    /**
     * All four arguments are dropped and no connection is made.
     */
    public LOGClient(String endpoint, String accessKeyId, String accessKeySecret, String project) {
    }

    public void PostLog(LogGroup logGroup, String logStore) throws LogException {
        android.util.Log.d("LOGClient", logStore + " (not posted): " + logGroup);
    }
}
