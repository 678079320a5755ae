package com.alroza.ppbe.core.connectioncheck;

/**
 * Where a connection check runs: on this machine (LOCAL) or through a network card (RMCARD).
 */
public enum CheckMode {
    LOCAL,
    RMCARD
}
