/*
 * Callback run when a scheduled check lands inside a pause window.
 */
package com.alroza.ppbe.agent.core;

interface EcoTaskAction
{
    void onTimeout();
}
