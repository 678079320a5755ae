package com.alroza.ppbe.core.team;

/**
 * Enumeration of possible results from the registration operation.
 *
 */
public enum RegisterResult2 {
    OK,
    DUPLICATED,
    FAIL;
}
