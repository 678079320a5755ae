/*
 * Lists the five states an action's outcome can take.
 */
package com.alroza.ppbe.core;

public enum ActionStatus {
    NONE,
    ONGOING,
    SENT,
    DENIED,
    FAILED
}
