/*
 * Recycles LogData through a stack of free entries and a count of all instances ever created.
 */
package com.evnotra.lightning.data;

import java.util.ArrayDeque;

/**
 * A bounded pool of LogData: requireLogData hands out a free entry and throws once all of them are
 * in use; releaseLogData takes one back (null is ignored).
 */
public class LogDataPool {
	static final int CAPACITY = 64;
	private static final LogDataPool INSTANCE = new LogDataPool();
	private final ArrayDeque<LogData> free = new ArrayDeque<>();
	/**
	 * This count never goes down, so at most 64 instances exist; once all are borrowed, the 65th
	 * request throws.
	 */
	private int created;

	public static LogDataPool getInstance() {
		return INSTANCE;
	}

	public synchronized LogData requireLogData() {
		if (!free.isEmpty()) {
			return free.pop();
		}
		if (created >= CAPACITY) {
			throw new IllegalStateException("LogData pool exhausted");
		}
		created++;
		return new LogData();
	}

	public synchronized void releaseLogData(LogData logData) {
		// The contains check keeps one object from being pushed twice and handed to two borrowers.
		// Only logContent is cleared on return.
		if (logData != null && !free.contains(logData)) {
			logData.setLogContent(null);
			free.push(logData);
		}
	}
}
