/*
 * Runs the singleton Service on its own thread named remote. It stops the service through the same
 * singleton, either on request or when Spring destroys this bean at shutdown. waitStopped polls
 * Service.isFinished until the service ends or a timeout passes.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.slave.core.Service;
import com.alroza.utility.Bootstrap;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class ClientBootstrap implements Bootstrap, DisposableBean {

    Thread t = null;

    @Override
    public void start() {
        // start returns at once because Service.run executes on this new thread, and the field t
        // keeps the thread's reference.
        t = new Thread("remote") {
            @Override
            public void run() {
                Service.getInstance().run();
            }
        };
        t.start();
    }

    @Override
    public void destroy() throws Exception {
        // will be called on shutdown
        stop();
    }

    @Override
    public void stop() {
        Service.getInstance().stop();
    }

    @Override
    public void waitStarted() {

    }

    @Override
    public void waitStopped() {
        int pollInterval = 1;
        int timeout = 60;
        int time = 0;
        // Polls once per second, and time counts only completed sleeps. The loop gives up once
        // time exceeds 60, which is after 61 sleeps or about 61 seconds, even if the service is
        // still running.
        while (!Service.getInstance().isFinished()) {
            try {
                Thread.sleep(pollInterval * 1000);
                time += pollInterval;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (time > timeout) {
                break;
            }
        }
    }

    @Override
    public boolean isCommunicationWithDevice(String ip) {
        return false;
    }

    @Override
    public int getCommunicationOutletId(String ip) {
        return 0;
    }


}
