/*
 * Contract for an object tied to one device address. It exposes the connection settings, looks up
 * varbinds by OidProvider or by raw OID string, and keeps received varbind vectors per address
 * key: storeValues fills them, getStoredValues and getAllStoredValues read them, and clearStored
 * removes them.
 */
package com.alroza.ppbe.core.snmp;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * An SNMP poller for a device address and its varbinds.
 */
public interface SnmpPoller {
    void done();

    void refresh();

    Vector<Varbind<?>> getStoredValues(String key);

    Enumeration<Map.Entry<String, Vector<Varbind<?>>>> getAllStoredValues();

    String getAddress();

    SnmpSettings getConfig();

    DemandType getDevice();

    Varbind<?> getVarbind(OidProvider oid);

    Varbind<Object> getVarbindByOid(String oid);

    Enumeration<Varbind<?>> getVarbinds();

    Manufacturer getManufacturer();

    SnmpSettings.SnmpVersion getVersion();

    void setVersion(SnmpSettings.SnmpVersion snmpVersion);

    int getRetries();

    boolean isOpen();

    void storeValues(String address, Vector<Varbind<?>> data);

    void handleData(String address, Vector<Varbind<?>> data);

    void clearStored(String address);

    String getCommunity();

    boolean isReady();
}
