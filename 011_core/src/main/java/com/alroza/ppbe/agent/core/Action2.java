/*
 * Single no-argument callback run through execute().
 */
package com.alroza.ppbe.agent.core;

public interface Action2 {
    public void execute();
}
