package com.evnotra.lightning;

import com.evnotra.lightning.data.LogData;

import java.util.TreeMap;

/**
 * The operation log kept in memory, keyed by the entry's time in milliseconds.
 */
public class LogMemory {
    private static final LogMemory INSTANCE = new LogMemory();
    private final TreeMap<Long, LogData> logs = new TreeMap<>();

    public static LogMemory getInstance() {
        return INSTANCE;
    }

    public synchronized void addLog(long time, LogData logData) {
        logs.put(time, logData);
    }
}
