/*
 * Two callbacks: one receives the target address that failed, the other reports that loading
 * finished.
 */
package com.alroza.ppbe.slave.core.loadlist;

public interface LoadListListener {
    void onFailure(String targetAddr);

    void onLoaded();
}
