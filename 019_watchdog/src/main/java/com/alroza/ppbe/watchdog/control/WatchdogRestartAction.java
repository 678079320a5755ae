package com.alroza.ppbe.watchdog.control;

/**
 * action for restarting watchdog service.
 *
 */
public interface WatchdogRestartAction {

    /**
     * Always returns false without running anything, so callers see a failed restart.
     */
    WatchdogRestartAction NO_OP = new WatchdogRestartAction() {

        @Override
        public boolean execute() {
            return false;
        }
    };

    /**
     * execute the action.
     *
     * @return {@code true} invoking is successful, {@code false} fail.
     */
    boolean execute();
}
