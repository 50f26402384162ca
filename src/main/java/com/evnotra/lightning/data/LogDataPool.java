package com.evnotra.lightning.data;

/**
 * A bounded pool of {@link LogData} entries: requireLogData gives null once the limit is reached,
 * releaseLogData hands an entry back (null is ignored).
 */
public class LogDataPool {
    private static final int MAX = 200;
    private static final LogDataPool INSTANCE = new LogDataPool();
    private int inUse;

    public static LogDataPool getInstance() {
        return INSTANCE;
    }

    public synchronized LogData requireLogData() {
        if (inUse >= MAX) {
            return null;
        }
        inUse++;
        return new LogData();
    }

    public synchronized void releaseLogData(LogData logData) {
        if (logData != null && inUse > 0) {
            inUse--;
        }
    }
}
