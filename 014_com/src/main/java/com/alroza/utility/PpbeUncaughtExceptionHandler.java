/*
 * Logs exceptions that escape a thread, forcing the log4j logger named com.alroza to ERROR level
 * only for the duration of the log call.
 */
package com.alroza.utility;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class PpbeUncaughtExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {

	private static PpbeUncaughtExceptionHandler ppbeUncaughtExceptionHandler;

	public static PpbeUncaughtExceptionHandler getInstance() {
		if (ppbeUncaughtExceptionHandler == null) {
			ppbeUncaughtExceptionHandler = new PpbeUncaughtExceptionHandler();
		}
		return ppbeUncaughtExceptionHandler;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// getLevel returns null when no level was set on this logger directly; setting null back
		// makes it inherit its parent's level again.
		Level oriLevel = LogManager.getLogger("com.alroza").getLevel();
		LogManager.getLogger("com.alroza").setLevel(Level.ERROR);
		Logger.println(e);
		LogManager.getLogger("com.alroza").setLevel(oriLevel);
	}
}
