/*
 * Shared timing constants in milliseconds, two integer settings, a numeric text value and one
 * static timer created when the class loads. The schedule manager takes its thread count from
 * POOL_SIZE, its startup delay from DELAY_10S, its refresh period from FIVE_MINUTES and its grace
 * window from TEN_SECONDS.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Timer;

public class AgentConstants {
    public static final long DELAY_10S = 10000;
    public static final long RETRY_10S = 10000;
    public static final long POLL_10S = 10000;
    public static final long CHECK_10S = 10000;
    public static final long ONE_HOUR_A = 60 * 60 * 1000L;
    public static final long TIMEOUT_15S = 15000;
    public static final long ONE_HOUR_B = 60 * 60 * 1000L;
    public static final long ONE_HOUR_C = 60 * 60 * 1000L;
    public static final long THIRTY_SECONDS = 30000;
    public static final int POOL_SIZE = 5;
    public static final long FIVE_MINUTES = 5 * 60 * 1000L;
    /**
     * Five minutes plus ten seconds: 300 000 + 10 000 = 310 000 ms.
     */
    public static final long FIVE_MINUTES_PLUS = 5 * 60 * 1000L + 10000L;
    public static final long TEN_SECONDS = 10 * 1000L;
    public static final long ONE_MINUTE = 60 * 1000L;
    public static final String MAX_TEXT = "999999";
    public static final long TEN_MINUTES = 10 * 60 * 1000L;
    public static final long THREE_SECONDS = 3000;
    public static final long ONE_MINUTE_ALT = 1 * 60 * 1000L;
    public static final long ONE_HOUR_D = 60 * 60 * 1000L;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final long ONE_SECOND = 1000;
    public static final long FIVE_SECONDS = 5000;
    public static final long FIVE_SECONDS_ALT = 5000;
    
    /**
     * Created once at class initialization and shared by every user of this class through the
     * static field.
     */
    public static Timer coreTimer = new Timer("Core Timer", true);
}
