/*
 * Predicate deciding whether a device is reachable; each ConnectWorker holds one.
 */
package com.alroza.ppbe.core.connection;

public interface DeviceFilter {
    boolean accepts(Device device);
}
