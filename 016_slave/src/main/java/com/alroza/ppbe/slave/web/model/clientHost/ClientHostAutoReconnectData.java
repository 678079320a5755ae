/*
 * Holds one reconnect flag, false by default, which ClientHostOperator copies to and from the
 * auto-track preference.
 */
package com.alroza.ppbe.slave.web.model.clientHost;

public class ClientHostAutoReconnectData {

    private boolean reconnect;

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

}
