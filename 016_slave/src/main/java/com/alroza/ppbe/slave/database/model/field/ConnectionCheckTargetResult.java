package com.alroza.ppbe.slave.database.model.field;

/**
 * The stored outcome of one item of a connection check, one value for each CheckState.
 */
public enum ConnectionCheckTargetResult {
    NOT_DO_YET,
    PASS,
    FAULT,
    UNKONWN,
    CANCELED
}
