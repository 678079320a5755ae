/*
 * Exposes whether something is alive, plus its retry count and limit.
 */
package com.alroza.ppbe.agent.core;

interface Probe {

    boolean isAlive();

    int getRetries();
    
    int getLimit();
}
