/*
 * Callback for each received UDP datagram, with the sender's IP address text.
 */
package com.alroza.ppbe.core.alert;

import java.nio.ByteBuffer;

public interface PacketListener {
	public void onPacket(ByteBuffer buffer, String source);
}
