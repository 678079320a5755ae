/*
 * Overrides handleData so that the address and varbinds it receives go straight to the
 * TrapDataHandler given at construction, with no storing or filtering. Every other argument is
 * passed unchanged to the SnmpRequest constructor.
 */
package com.alroza.ppbe.core.snmp;

import java.util.Vector;

/**
 * An SNMP request that forwards the received data to a TrapDataHandler.
 */
public class ForwardingSnmpRequest extends SnmpRequest {
    private TrapDataHandler handler;

    public ForwardingSnmpRequest(DemandType device, String address, SnmpSettings.SnmpVersion version,
                                 SnmpSettings settings, Manufacturer manufacturer, ContextTask<?> contextTask,
                                 TrapDataHandler dataHandler,
                                 boolean exitOnDone, boolean debug) {
        super(device, address, version, settings, manufacturer, contextTask, exitOnDone, debug);
        handler = dataHandler;
    }

    @Override
    public void handleData(String address, Vector<Varbind<?>> data) {
        handler.handleData(address, data);
    }
}
