/*
 * Int callback with NOOP, a shared instance that ignores the value.
 */
package com.alroza.ppbe.core.event;

public abstract class IntCallback {
    public static final IntCallback NOOP = new IntCallback() {
        @Override
        public void onValue(int v) {
        }
    };

    public abstract void onValue(int v);
}
