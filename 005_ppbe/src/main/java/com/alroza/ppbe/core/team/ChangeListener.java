/*
 * Callback interface with one no-argument notification method, done().
 */
package com.alroza.ppbe.core.team;

public interface ChangeListener {
    void done();
}
