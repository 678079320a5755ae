package com.alroza.ppbe.core.snmp;

import java.util.Vector;

/**
 * Handles the varbinds received from an address.
 */
public interface TrapDataHandler {
    /**
     * Receives the sender's address together with all varbinds received from it in one batch.
     */
    void handleData(String address, Vector<Varbind<?>> data);
}
