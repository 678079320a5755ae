/*
 * Schedule frequencies, each tied to an integer code from 0 to 7; a map filled once at class
 * initialization turns a code back into its constant.
 */
package com.alroza.ppbe.agent.core;

import java.util.HashMap;

public enum ScheduleFrequency {
    Disabled (0),
    EveryWeek  (1),
    Every2Week  (2),
    Every3Week  (3),
    Every4Week  (4),
    mins10  (5),
    mins60  (6),
    day1  (7);
    private static HashMap<Integer, ScheduleFrequency> map =
        new HashMap<Integer, ScheduleFrequency>();
    private int value;

    static {
        for (ScheduleFrequency v : ScheduleFrequency.values())
            map.put(v.value, v);
    }

    ScheduleFrequency(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code outside 0 to 7.
     */
    public static ScheduleFrequency valueOf(int value) {
        return map.get(value);
    }

    public String value() {
        return name();
    }

    /**
     * Resolves by constant name through Enum.valueOf, so an unknown name throws
     * IllegalArgumentException.
     */
    public static ScheduleFrequency fromValue(String v) {
        return valueOf(v);
    }
}
