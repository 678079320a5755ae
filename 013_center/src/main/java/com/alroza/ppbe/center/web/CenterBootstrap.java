/*
 * Runs the CenterManager singleton's main loop on a background thread named "management", and
 * stops the manager when Spring destroys this bean or when stop is called directly. waitStopped
 * polls the manager once a second until it reports stopped or about a minute has passed. The
 * device-communication methods always return false and 0.
 */
package com.alroza.ppbe.center.web;

import com.alroza.ppbe.center.core.CenterManager;
import com.alroza.utility.Bootstrap;
import com.alroza.utility.Logger;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class CenterBootstrap implements Bootstrap, DisposableBean {

    Thread centerThread = null;

    @Override
    public void start() {
        centerThread = new Thread("management") {
            @Override
            public void run() {
                CenterManager.getInstance().run();
            }
        };
        centerThread.start();
    }

    @Override
    public void destroy() throws Exception {
        stop();
    }

    @Override
    public void stop() {
        CenterManager.getInstance().stop();
    }

    @Override
    public void waitStarted() {
    }

    @Override
    public void waitStopped() {
        int timeWaitStop = 0;
        int timeMax = 60;  // 60 seconds (1 minute)
        while (!(CenterManager.getInstance().isStopped())) {
            try {
                Thread.sleep(1000);
                ++timeWaitStop;
            } catch (InterruptedException ex) {
                Logger.println(ex);
            }
            // timeWaitStop counts only sleeps that complete, so an interrupted sleep adds no time;
            // with uninterrupted sleeps the loop gives up after 61 one-second waits.
            if (timeWaitStop > timeMax) {
                break;
            }
        }
    }

    @Override
    public boolean isCommunicationWithDevice(String deviceIp) {
        return false;
    }

    @Override
    public int getCommunicationOutletId(String deviceIp) {
        return 0;
    }
}
