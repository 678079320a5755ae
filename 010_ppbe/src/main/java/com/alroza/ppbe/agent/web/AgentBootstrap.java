/*
 * Starts and stops the CoreService singleton. start runs the core's run method on a new thread
 * named local, so the caller returns at once, while stop, destroy and waitStopped end the core and
 * wait for it.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.utility.Bootstrap;
import com.alroza.utility.Logger;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class AgentBootstrap implements Bootstrap, DisposableBean {
    /**
     * Holds the thread made by the latest start; stop does not use it and ends the core through
     * the singleton instead.
     */
    Thread agentThread = null;

    public AgentBootstrap() {
    }

    public void start() {
        this.agentThread = new Thread("local") {
            @Override
            public void run() {
                CoreService.getInstance().run();
            }
        };
        this.agentThread.start();
    }

    public void destroy() throws Exception {
        this.stop();
    }

    /**
     * Both device queries ignore the address and always return 0 and false.
     */
    public int getCommunicationOutletId(String deviceip) {
        return 0;
    }

    public boolean isCommunicationWithDevice(String deviceip) {
        return false;
    }

    public void stop() {
        CoreService.getInstance().stop();
    }

    public void waitStarted() {
    }

    public void waitStopped() {
        int sec = 0;
        int max = 60;

        // Poll once a second until the core has finished, giving up after about a minute
        while(!CoreService.getInstance().isFinished()) {
            try {
                Thread.sleep(1000L);
                // An interrupted sleep skips this increment, so interruptions do not count toward
                // the limit; the loop breaks once sec reaches 61.
                ++sec;
            } catch (InterruptedException e) {
                Logger.println(e);
            }

            if (sec > max) {
                break;
            }
        }

    }
}
