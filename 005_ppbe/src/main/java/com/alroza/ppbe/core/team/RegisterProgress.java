/*
 * Holds a registration state and a count of completed attempts. A private lock guards the count
 * and the reset. isDone turns true once three or more increments have happened since the last
 * reset.
 */
package com.alroza.ppbe.core.team;

public class RegisterProgress {
    enum RegisterState {
        NONE,
        DONE,
        FAILED
    }

    public RegisterState state = RegisterState.NONE;

    private int doneCount = 0;
    private Object lock = new Object();

    public int getDoneCount() {
        synchronized (lock) {
            return doneCount;
        }
    }

    public void incrementDoneCount() {
        synchronized (lock) {
            doneCount++;
        }
    }

    public boolean isDone() {
        synchronized (lock) {
            return doneCount >= 3;
        }
    }

    public void reset() {
        synchronized (lock) {
            state = RegisterState.NONE;
            doneCount = 0;
        }
    }
}
