package com.alroza.ppbe.core.protocol.factory;

/**
 * Makes the protocol handlers the client talks to devices through; slave.core.AppContext hands out
 * the process-wide one. No caller reads a member of it yet, so it declares none.
 */
public interface ProtocolFactory {
}
