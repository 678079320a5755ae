/*
 * Gathers the core's fixed millisecond delays, an attempt limit, on/off status codes and two
 * shared timers as static fields. The timers are created when the class loads, and
 * CoreService.finish() cancels both once the managers have finished.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Timer;

//	shared delays, limits and timers of the core

public class CoreConstants 
{
	public static final long SHORT_DELAY_MS = 10 * 1000;
	public static final long POLL_INTERVAL_MS = 10 * 1000;
	public static final long RETRY_DELAY_MS = 10 * 1000;
	public static final long WAIT_DELAY_MS = 10 * 1000;
	public static final long HOUR_MS = 60 * 60 * 1000;
	public static final long QUARTER_MINUTE_MS = 15 * 1000;
	public static final long HOUR_LONG_MS = 60 * 60 * 1000;
	public static final long HOUR_LIMIT_MS = 3600 * 1000;
	public static final long HALF_MINUTE_MS = 30 * 1000;
	public static final int MAX_ATTEMPTS = 5;

	public static final long FIVE_MINUTES_MS = 5 * 60 * 1000;
	/**
	 * Five minutes plus ten seconds: 300,000 + 10,000 = 310,000 ms.
	 */
	public static final long FIVE_MINUTES_PLUS_MS = FIVE_MINUTES_MS + 10000;
	public static final long TEN_SECONDS_MS = 10 * 1000;
	public static final long ONE_MINUTE_MS = 60 * 1000;

	public static final String DEFAULT_PASSWORD = "999999";

	public static final long TEN_MINUTES_MS = 10 * ONE_MINUTE_MS;
	public static final long THREE_SECONDS_MS = 3 * 1000;

	public static final long MINUTE_CHECK_MS = 60 * 1000;
	/**
	 * Built from MINUTE_CHECK_MS: 60 × 60,000 = 3,600,000 ms, the same value as HOUR_MS.
	 */
	public static final long HOUR_CHECK_MS = 60 * MINUTE_CHECK_MS;

	public static final int STATUS_OFF = 0;
	public static final int STATUS_ON = 1;

	public static final long ONE_SECOND_MS = 1000;
	public static final long FIVE_SECONDS_MS = 5000;
	public static final long FIVE_SECONDS_CHECK_MS = 5 * 1000;

	/**
	 * Shared across the core, so cancelling either one in CoreService.finish() affects every task
	 * scheduled on it.
	 */
	public static Timer coreTimer = new Timer("Core Timer", true);
	public static Timer routinePublishTimer = new Timer("routinePublishTimer", true);
 }
