package com.alroza.ppbe.watchdog.control;

/**
 * action for restarting main PMP service.
 *
 */
public interface ServiceRestartAction {

    /**
     * Does nothing and always returns false, so callers treat it as a failed restart.
     */
    ServiceRestartAction NO_OP = new ServiceRestartAction() {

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
