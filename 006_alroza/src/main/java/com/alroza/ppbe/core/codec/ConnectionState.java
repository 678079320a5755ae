/*
 * Holds two flags and a SearchTargets handler for one connection, read and changed through plain
 * getters and setters.
 */
package com.alroza.ppbe.core.codec;

public class ConnectionState {
    private boolean enabled;
    private boolean initialized;
    private SearchTargets handler;

    public ConnectionState(boolean enabled, boolean initialized,
            SearchTargets handler) {
        this.enabled = enabled;
        this.initialized = initialized;
        // A null handler is replaced with a fresh SearchTargets, so a newly built state never
        // returns null from getHandler.
        if (handler == null) {
            this.handler = new SearchTargets();
        } else {
            this.handler = handler;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isInit() {
        return initialized;
    }

    public void setInit(boolean init) {
        this.initialized = init;
    }

    public SearchTargets getHandler() {
        return handler;
    }

    /**
     * Unlike the constructor, there is no null check here: passing null makes getHandler return
     * null.
     */
    public void setHandler(SearchTargets handler) {
        this.handler = handler;
    }
}
