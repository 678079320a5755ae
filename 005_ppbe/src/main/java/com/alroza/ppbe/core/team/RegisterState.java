/*
 * Counts attempts behind a private lock and holds a status that starts at NONE; reset puts both
 * back to their starting values.
 */
package com.alroza.ppbe.core.team;

public class RegisterState {
    enum RegisterStatus {NONE, DONE, FAILED}

    public RegisterStatus status = RegisterStatus.NONE;
    private int count = 0;
    private Object lock = new Object();

    public int getCount() {
        synchronized (lock) {
            return count;
        }
    }

    public void increment() {
        synchronized (lock) {
            count++;
        }
    }

    /**
     * True once increment has run at least once since construction or the last reset.
     */
    public boolean hasRun() {
        synchronized (lock) {
            if (count >= 1) {
                return true;
            }
            return false;
        }
    }

    /**
     * Clears status and count while holding the lock, so later getCount and hasRun calls see zero.
     */
    public void reset() {
        synchronized (lock) {
            status = RegisterStatus.NONE;
            count = 0;
        }
    }
}
