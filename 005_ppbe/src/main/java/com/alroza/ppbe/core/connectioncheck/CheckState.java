package com.alroza.ppbe.core.connectioncheck;

/**
 * Outcome of one connection check step; a step that has not run yet is NOT_DO_YET.
 */
public enum CheckState {
    NOT_DO_YET,
    PASS,
    FAULT,
    UNKONWN,
    CANCELED
}
