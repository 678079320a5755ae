/*
 * Binds a power event listener to a HibernateResumable for the task's lifetime: run registers the
 * listener and then initialises, and cancel tears down in reverse order before the base cancel.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.utility.TimerTask;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.PowerEventListener;

public class PowerEventTask extends TimerTask {

    private HibernateResumable resumable;
    private PowerEventListener listener;

    public PowerEventTask(HibernateResumable resumable, PowerEventListener listener) {
        this.resumable = resumable;
        this.listener = listener;
    }

    @Override
    public void run() {
        resumable.register(listener);
        resumable.init();
    }

    @Override
    public boolean cancel() {
        resumable.destroy();
        resumable.unregister(listener);
        // The return value is the result of the base TimerTask cancel.
        return super.cancel();
    }
}
