/*
 * Keeps a capped, time-sorted window of LogData and returns any evicted or replaced entry to the
 * shared pool.
 */
package com.evnotra.lightning;

import com.evnotra.lightning.data.LogData;
import com.evnotra.lightning.data.LogDataPool;

import java.util.Map;
import java.util.TreeMap;

/**
 * The most recent log entries in memory, ordered by time; past its limit the oldest entry goes back
 * to LogDataPool.
 */
public class LogMemory {
	private static final int LIMIT = 32;
	private static final LogMemory INSTANCE = new LogMemory();
	private final TreeMap<Long, LogData> logs = new TreeMap<>();

	public static LogMemory getInstance() {
		return INSTANCE;
	}

	public synchronized void addLog(long time, LogData logData) {
		// A second entry at the same time replaces the first, which goes back to the pool unless
		// it is the same object.
		LogData replaced = logs.put(time, logData);
		if (replaced != null && replaced != logData) {
			LogDataPool.getInstance().releaseLogData(replaced);
		}
		// With LIMIT 32, adding the 33rd distinct time evicts the smallest key.
		while (logs.size() > LIMIT) {
			Map.Entry<Long, LogData> oldest = logs.pollFirstEntry();
			LogDataPool.getInstance().releaseLogData(oldest.getValue());
		}
	}
}
