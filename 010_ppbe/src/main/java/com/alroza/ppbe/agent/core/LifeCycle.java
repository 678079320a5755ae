/*
 * A two-step start and stop contract for a component; ClientLifeCycle implements it by switching
 * the agent's periodic tasks on and off.
 */
package com.alroza.ppbe.agent.core;

public interface LifeCycle {

    /**********************************************************************//**
    * start
    **************************************************************************/
    public void start();

    /**********************************************************************//**
    * stop
    **************************************************************************/
    public void stop();

}
