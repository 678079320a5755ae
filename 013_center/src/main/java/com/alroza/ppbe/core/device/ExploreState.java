package com.alroza.ppbe.core.device;

/**
 * Where a device search stands: NONE before the first start, PROCESS while probes go out and
 * replies are collected, FINISH once the rounds or the time limit are used up or it was stopped.
 */
public enum ExploreState {
    NONE,
    PROCESS,
    FINISH;
}
