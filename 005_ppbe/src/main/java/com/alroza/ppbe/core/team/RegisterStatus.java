/*
 * Tracks one power system's registration state and an attempt counter. Counter reads, increments
 * and reset go through a private lock. isDone becomes true once the counter reaches three, and
 * reset sets state back to NONE and the count to zero.
 */
package com.alroza.ppbe.core.team;

public class RegisterStatus {
    public RegisterState state = RegisterState.NONE;
    private int count = 0;
    private Object lock = new Object();
    public int getCount() {
        synchronized(lock) {
            return count;
        }
    }
    
    public void increment() {
        synchronized(lock) {
            count++;
        }
    }
    
    public boolean isDone() {
        synchronized(lock) {
            return count >= 3;
        }
    }
	public void reset() {
        synchronized(lock) {
            state = RegisterState.NONE;
            count = 0;
        }
	}

    enum RegisterState {
        NONE,
        DONE,
        FAILED
    }
}
