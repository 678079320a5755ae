package com.alroza.ppbe.watchdog.control;

/**
 * action for updating JRE.
 *
 */
public interface JreUpdateAction {

    /**
     * Runs nothing and always returns false, so callers see the update as not started.
     */
    JreUpdateAction NO_OP = new JreUpdateAction() {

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
