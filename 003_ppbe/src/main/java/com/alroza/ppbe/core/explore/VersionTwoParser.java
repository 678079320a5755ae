/*
 * Adds to version 1 a one-byte DHCP field, appended as a signed decimal number.
 */
package com.alroza.ppbe.core.explore;

public class VersionTwoParser extends VersionOneParser {
	@Override
	public int readDhcp(byte[] packet, int offset, StringBuffer dhcpStr)
			throws PacketTooShortException {
		if(packet.length <= ++offset) {
			throw new PacketTooShortException();
		}
        dhcpStr.append(packet[offset]);
        return offset;
	}
}
