package com.alroza.ppbe.core.snmp;

import java.util.Vector;

/**
 * Receives the merged responses of one group (the answering agent's address) of a broadcast
 * demand.
 */
public interface Broadcaster {
	void broadcast(String group, Vector<SnmpVariable<?>> responses);
}
