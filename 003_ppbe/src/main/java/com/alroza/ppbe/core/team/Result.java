/*
 * Three outcomes an operation reports: OK, DUPLICATED or FAIL.
 */
package com.alroza.ppbe.core.team;

public enum Result {
    OK,
    DUPLICATED,
    FAIL;
}
