/*
 * Receives one result at a time: a slave MAC string and whether it registered.
 */
package com.alroza.ppbe.core.team;

public interface ProgressListener {
    public void notifyResult(String slaveMac, boolean registered);
}
