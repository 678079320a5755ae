package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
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

    /** An outlet of the device changed: the registry keeps the device with its outlets. */
    public void updateOutlet(DbDevice device, DbDeviceOutlet outlet) {
        updateDevice(device);
    }

    /** Reads the device at the address again from the store after a poll saved it. */
    public void refreshDevice(String address) {
        DbDevice device = SpringUtilCenter.getBean(DbDeviceService.class).getDeviceByAddress(address);
        if (device != null) {
            updateDevice(device);
            notifyDeviceUpdated(address);
        }
    }

    private final ConcurrentHashMap<String, Long> deviceUpdates = new ConcurrentHashMap<>();

    /** A device's polled state was saved: the time of its last update is kept by its address. */
    public void notifyDeviceUpdated(String address) {
        deviceUpdates.put(address, System.currentTimeMillis());
    }

    /** When the state of the device at the address was last saved from a poll, or null. */
    public Long getDeviceUpdated(String address) {
        return deviceUpdates.get(address);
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
