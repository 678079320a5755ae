/*
 * Decodes version 1 reply fields: a MAC, IPv4-style addresses, a dotted firmware number, a 32-bit
 * uptime and a length-prefixed name and location. DHCP, device class, contact and timestamp are
 * not carried in this version, so those readers return offset unchanged and leave their buffer
 * empty. Every reader throws PacketTooShortException before it would read past the array.
 */
package com.alroza.ppbe.core.explore;

import com.alroza.utility.Logger;
import com.alroza.utility.net.Network;

public class VersionOneParser implements FieldParser {

	@Override
	public int readDhcp(byte[] packet, int offset, StringBuffer dhcpStr)
			throws PacketTooShortException {
		return offset;
	}

	@Override
	public int readFirmware(byte[] packet, int offset, StringBuffer firmwareStr)
			throws PacketTooShortException {
		// Index offset + 4 must exist; with offset 10, the packet needs at least 15 bytes.
		if(packet.length <= offset + 4) {
			throw new PacketTooShortException();
		}
		byte[] firmwareBytes = new byte[4];
		for(int i = 0; i < firmwareBytes.length; i++) {
			firmwareBytes[i] = packet[i + offset + 1];
			firmwareStr.append(firmwareBytes[i] & 0xff);
			if(i < firmwareBytes.length - 1) {
				firmwareStr.append(".");
			}
		}
		return offset += 4;
	}

	/**
	 * Same four-byte dotted format as readIp.
	 */
	@Override
	public int readGateway(byte[] packet, int offset, StringBuffer gatewayStr)
			throws PacketTooShortException {
		if(packet.length <= offset + 4) {
			throw new PacketTooShortException();
		}
		byte[] gatewayBytes = new byte[4];
		for(int i = 0; i < gatewayBytes.length; i++) {
			gatewayBytes[i] = packet[i + offset + 1];
			gatewayStr.append(gatewayBytes[i] & 0xff);
			if(i < gatewayBytes.length - 1) {
				gatewayStr.append(".");
			}
		}
		return offset += 4;
	}

	/**
	 * The & 0xff mask prints bytes as 0..255, so byte -64 appears as 192.
	 */
	@Override
	public int readIp(byte[] packet, int offset, StringBuffer ipStr)
			throws PacketTooShortException {
		if(packet.length <= offset + 4) {
			throw new PacketTooShortException();
		}
		byte[] ip_bytes = new byte[4];
		for(int i = 0; i < ip_bytes.length; i++) {
			ip_bytes[i] = packet[i + offset + 1];
			ipStr.append(ip_bytes[i] & 0xff);
			if(i < ip_bytes.length - 1) {
				ipStr.append(".");
			}
		}
		return offset += 4;
	}

	/**
	 * One unsigned length byte is followed by that many text bytes in the platform default
	 * charset. The method returns the index of the last text byte, or the index of the length byte
	 * when the length is 0.
	 */
	@Override
	public int readLocation(byte[] packet, int offset, StringBuffer locationStr)
			throws PacketTooShortException {
		if(packet.length <= ++offset) {
			throw new PacketTooShortException();
		}
		int locationLength = packet[offset] & 0xff;
		Logger.println("locationLength=" + locationLength);
		if(packet.length <= offset + locationLength) {
			throw new PacketTooShortException();
		}
		byte[] locationBytes = new byte[locationLength];
		for(int i = 0; i < locationBytes.length; i++) {
			locationBytes[i] = packet[i + offset + 1];
		}
		String locationTemp = new String(locationBytes);
		locationStr.append(locationTemp);
		return offset += locationLength;
	}

	/**
	 * Six bytes become hex pairs from Network.toHex joined by colons; the receiver reads character
	 * 9 of this text to guess the device type.
	 */
	@Override
	public int readMac(byte[] packet, int offset, StringBuffer macStr)
			throws PacketTooShortException {
		if(packet.length <= offset + 6) {
			throw new PacketTooShortException();
		}
		byte[] macBytes = new byte[6];
		for(int i = 0; i < macBytes.length; i++) {
			macBytes[i] = packet[i + offset + 1];
			macStr.append(Network.toHex(macBytes[i]));
			if(i < macBytes.length - 1) {
				macStr.append(":");
			}
		}
		offset += 6;
		return offset;
	}

	/**
	 * Same length-prefixed layout as readLocation.
	 */
	@Override
	public int readName(byte[] packet, int offset, StringBuffer nameStr)
			throws PacketTooShortException {
		if(packet.length <= ++offset) {
			throw new PacketTooShortException();
		}
		int nameLength = packet[offset] & 0xff;
		Logger.println("nameLength=" + nameLength);
		if(packet.length <= offset + nameLength) {
			throw new PacketTooShortException();
		}
		byte[] nameBytes = new byte[nameLength];
		for(int i = 0; i < nameBytes.length; i++) {
			nameBytes[i] = packet[i + offset + 1];
		}
		String nameTemp = new String(nameBytes);
		nameStr.append(nameTemp);
		return offset += nameLength;
	}

	@Override
	public int readSubnetMask(byte[] packet, int offset, StringBuffer subnetStr)
			throws PacketTooShortException {
		if(packet.length <= offset + 4) {
			throw new PacketTooShortException();
		}
		byte[] subnetMaskBytes = new byte[4];
		for(int i = 0; i < subnetMaskBytes.length; i++) {
			subnetMaskBytes[i] = packet[i + offset + 1];
			subnetStr.append(subnetMaskBytes[i] & 0xff);
			if(i < subnetMaskBytes.length - 1) {
				subnetStr.append(".");
			}
		}
		return offset += 4;
	}

	/**
	 * Four bytes are converted with Network.ntohl and appended as decimal text, which the receiver
	 * parses as a long.
	 */
	@Override
	public int readUptime(byte[] packet, int offset, StringBuffer uptimeStr)
			throws PacketTooShortException {
		if(packet.length <= offset + 4) {
			throw new PacketTooShortException();
		}
		byte[] uptime_bytes = new byte[4];
		for(int i = 0; i < uptime_bytes.length; i++) {
			uptime_bytes[i] = packet[i + offset + 1];
		}
		uptimeStr.append(Network.ntohl(uptime_bytes));
		return offset += 4;
	}

	@Override
	public int readDeviceClass(byte[] packet, int offset, StringBuffer classStr)
			throws PacketTooShortException {
		return offset;
	}

	@Override
	public int readContact(byte[] packet, int offset, StringBuffer contactStr)
			throws PacketTooShortException {
		return offset;
	}

	@Override
	public int readTimestamp(byte[] packet, int offset, StringBuffer timestampStr)
			throws PacketTooShortException {
		return offset;
	}
	
}
