package com.alroza.ppbe.center.core;

import com.alroza.utility.Timer;

/**
 * The management centre's shared timer: the device pollers put their delayed follow-up queries on
 * it (for example a basic query 10 s and again 60 s after the cell checks). Its daemon thread does
 * not keep the program alive.
 */
public final class CenterTimers {

    public static final Timer timer = new Timer("management timers", true);

    private CenterTimers() {
    }
}
