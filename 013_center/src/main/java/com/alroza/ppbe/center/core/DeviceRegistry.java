package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.net.UdpMessageListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The centre's registry of its devices; it holds the connection monitor that connection checks
 * share.
 */
public class DeviceRegistry {
    private static final DeviceRegistry instance = new DeviceRegistry();

    private final ConnectionMonitor connectionMonitor = new ConnectionMonitor();

    public static DeviceRegistry getInstance() {
        return instance;
    }

    public ConnectionMonitor getConnectionMonitor() {
        return connectionMonitor;
    }

    /**
     * Counts the UDP packets (publish packets) that reach the core from the address being checked,
     * from check() until stop().
     */
    public static class ConnectionMonitor implements UdpMessageListener {
        private volatile String address;
        private final AtomicInteger count = new AtomicInteger();
        private boolean listening;

        public synchronized void check(String address) {
            if (!listening) {
                AppContext.getInstance().getCore().eventTransport.addListener(this);
                listening = true;
            }
            count.set(0);
            this.address = address;
        }

        public int getPendingCount() {
            return count.get();
        }

        public void stop() {
            address = null;
        }

        @Override
        public void onMessage(String ipAddress, String data) {
            String target = address;
            if (target != null && target.equals(ipAddress)) {
                count.incrementAndGet();
            }
        }
    }
}
