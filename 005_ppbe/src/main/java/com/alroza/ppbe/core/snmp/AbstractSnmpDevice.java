package com.alroza.ppbe.core.snmp;

import com.alroza.ppbe.core.device.snmp.RegisterFailure;

import java.util.Vector;

/**
 * An SNMP session on one device address: the varbinds and stored groups of RegisterFailure, with
 * each received batch handed to dispatch.
 */
public abstract class AbstractSnmpDevice extends RegisterFailure {

    public AbstractSnmpDevice(DemandType demandType, String address, SnmpSettings.SnmpVersion version,
            SnmpSettings settings, Manufacturer manufacturer) {
        super(demandType, address, version, settings, manufacturer);
    }

    public AbstractSnmpDevice(DemandType demandType, String address, SnmpSettings.SnmpVersion version,
            SnmpSettings settings, Manufacturer manufacturer, boolean open, boolean ready) {
        super(demandType, address, version, settings, manufacturer, open, ready);
    }

    /** Every batch stored by storeValues arrives here and goes on to dispatch. */
    @Override
    public void handleData(String address, Vector<Varbind<?>> data) {
        dispatch(address, data);
    }

    public abstract void dispatch(String community, Vector<Varbind<?>> varbinds);
}
