/*
 * Single-method callback receiving one int value.
 */
package com.alroza.ppbe.core.events;

public interface ValueListener {
    void accept(int value);
}
