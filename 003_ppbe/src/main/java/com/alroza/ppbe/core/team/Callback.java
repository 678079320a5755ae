/*
 * Single no-argument hook that TeamInfo runs from runCallback.
 */
package com.alroza.ppbe.core.team;

public interface Callback {
    
    void execute();

}
