/*
 * Lists the status values; the constant names are lowercase, so their name() strings are lowercase
 * too.
 */
package com.alroza.ppbe.agent.core.json.ebm.status;

public enum EQStatus {
    active,
    active_success,
    inactive,
    abnormal,
    unknown,
    normal
}
