/*
 * Version 3 parser: it keeps the version 2 reads but moves the 32-bit time value from the uptime
 * slot to the timestamp slot after the device class. It also adds a length-prefixed contact and a
 * one-byte device class.
 */
package com.alroza.ppbe.core.explore;

import com.alroza.utility.Logger;

public class VersionThreeParser extends VersionTwoParser {
	@Override
	public int readUptime(byte[] packet, int offset, StringBuffer uptimeStr)
			throws PacketTooShortException {
		return offset;
	}
	
	@Override
	public int readContact(byte[] packet, int offset, StringBuffer contactStr)
			throws PacketTooShortException {
		if(packet.length <= ++offset) {
			throw new PacketTooShortException();
		}
		int contactLength = packet[offset] & 0xff;
		Logger.println("contactLength=" + contactLength);
		if(packet.length <= offset + contactLength) {
			throw new PacketTooShortException();
		}
		byte[] contactBytes = new byte[contactLength];
		for(int i = 0; i < contactBytes.length; i++) {
			contactBytes[i] = packet[i + offset + 1];
		}
		String locationTemp = new String(contactBytes);
		contactStr.append(locationTemp);
		return offset += contactLength;
	}
	
	@Override
	public int readDeviceClass(byte[] packet, int offset, StringBuffer classStr)
			throws PacketTooShortException {
		// The class byte is appended as a signed number, so 0x01 gives "1" and 0xFF gives "-1".
		if(packet.length <= ++offset) {
			throw new PacketTooShortException();
		}
		classStr.append(packet[offset]);
		return offset;
	}
	
	@Override
	public int readTimestamp(byte[] packet, int offset, StringBuffer timestampStr)
			throws PacketTooShortException {
		// super.readUptime is the inherited 4-byte read, because readUptime in this class is
		// overridden to skip.
		return super.readUptime(packet, offset, timestampStr);
	}
}
