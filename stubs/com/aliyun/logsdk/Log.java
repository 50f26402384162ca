// Stand-in for the Aliyun log SDK: one log entry's key/value contents, kept in memory.
package com.aliyun.logsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> contents = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        contents.put(key, value);
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
