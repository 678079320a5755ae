package com.alroza.ppbe.slave.database.model.field;

/**
 * What a connection check ran against: this computer (LOCAL) or a remote network card (RMCARD).
 */
public enum ConnectionCheckTargetType {
    LOCAL,
    RMCARD
}
