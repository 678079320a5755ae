/*
 * Single SNMP device request that reports its outcome to a ContextTask callback: done() calls
 * onOpen and refresh() calls onClose, each with the request itself.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.utility.Logger;

import java.util.Vector;

public class SnmpRequest extends AbstractSnmpDevice {

    private ContextTask<?> callback;

    public SnmpRequest(DemandType demandType, String address, SnmpSettings.SnmpVersion version, SnmpSettings settings, Manufacturer manufacturer, ContextTask<?> call) {
        // Defaults autoVersion and ssl to false.
        this(demandType, address, version, settings, manufacturer, call, false, false);
    }

    public SnmpRequest(DemandType demandType, String address, SnmpSettings.SnmpVersion version, SnmpSettings settings, Manufacturer manufacturer,
            ContextTask<?> call, boolean autoVersion, boolean ssl) {
        super(demandType, address, version, settings, manufacturer, autoVersion, ssl);
        callback = call;
    }

    @Override
    public void done() {
        Logger.println("snmp demand has done: " + getAddress());
        callback.onOpen(this);
    }

    @Override
    public void refresh() {
        Logger.println("snmp demand has error: " + getAddress());
        callback.onClose(this);
    }

    @Override
    public void dispatch(String community, Vector<Varbind<?>> varbinds) {
        // With assertions enabled this throws AssertionError; without them the call does nothing.
        assert(false) : "should use BroadcastSnmpDemand instead";
    }


}
