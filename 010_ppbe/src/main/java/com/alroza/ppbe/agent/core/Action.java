/*
 * A single no-argument callback that EcoTaskScheduler runs inside a busy block.
 */
package com.alroza.ppbe.agent.core;

interface Action {

    public void run();

}
