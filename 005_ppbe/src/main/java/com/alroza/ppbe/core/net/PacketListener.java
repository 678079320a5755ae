package com.alroza.ppbe.core.net;

/**
 * Receives each raw packet, with the address of the host that sent it.
 */
public interface PacketListener {
	public void onPacket(byte[] respBuf, String host);
}
