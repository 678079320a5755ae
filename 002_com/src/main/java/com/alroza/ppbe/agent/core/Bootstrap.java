package com.alroza.ppbe.agent.core;

import com.alroza.utility.MutableBoolean;

/**
 * Agent Core Bootstrap Manager
 *
 */
public class Bootstrap implements com.alroza.utility.Bootstrap {

    /**
     * Set to true only in waitStarted, after its call returns; start() reads this flag but never
     * sets it.
     */
    MutableBoolean started = new MutableBoolean();

    /**
     * Set by the first start(), so later calls launch no second thread.
     */
    private boolean launched;

    /**
     * Set to true only in waitStopped, after its call returns.
     */
    MutableBoolean stopped = new MutableBoolean();

    /* (non-Javadoc)
     * @see com.alroza.utility.Bootstrap#start()
     */
    public void start() {

        synchronized (started) { if (started.value || launched) return; launched = true; }

        // The work runs on a new thread named "Agent", so start() returns without waiting for it.
        new Thread("Agent") {

            @Override
            public void run() {

                CoreService.getInstance().run();

            }

        }.start();

    }

    /* (non-Javadoc)
     * @see com.alroza.utility.Bootstrap#stop()
     */
    public void stop() {

        // stop() only checks the flag; waitStopped is what sets it.
        synchronized (stopped) { if (stopped.value) return; }

        CoreService.getInstance().stop();

    }

    /* (non-Javadoc)
     * @see com.alroza.utility.Bootstrap#waitStarted()
     */
    public void waitStarted() {

        synchronized (started) { if (started.value) return; }

        // the running core sets the agent context once its managers have started
        while (AgentContext.getInstance() == null) {
            try { Thread.sleep(500L); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }

        synchronized (started) { started.value = true; }

    }

    /* (non-Javadoc)
     * @see com.alroza.utility.Bootstrap#waitStopped()
     */
    public void waitStopped() {

        synchronized (stopped) { if (stopped.value) return; }

        while (!CoreService.getInstance().isFinished()) {
            try { Thread.sleep(500L); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }

        synchronized (stopped) { stopped.value = true; }

    }

}
