package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.core.net.UdpMessageListener;

import java.util.concurrent.ConcurrentHashMap;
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

    private final ConcurrentHashMap<Long, EventSummary> deviceEventSummaries = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, EventSummary> groupEventSummaries = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DbDevice> devices = new ConcurrentHashMap<>();

    /** The raised events of a device, one summary for each device, made on first use. */
    public EventSummary getDeviceEventSummary(Long deviceId) {
        return deviceEventSummaries.computeIfAbsent(deviceId, id -> new EventSummary());
    }

    public EventSummary getGroupEventSummary(Long groupId) {
        return groupEventSummaries.computeIfAbsent(groupId, id -> new EventSummary());
    }

    public void updateDevice(DbDevice device) {
        devices.put(device.getId(), device);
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
