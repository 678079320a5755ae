/*
 * Version-1 field decoder. Fixed-size fields are copied from the bytes after pos and rendered as
 * text, while name and location are length-prefixed UTF-8 strings. This layout has no DHCP,
 * contact, device class or timestamp, so those readers return pos unchanged and append nothing;
 * the caller sees an empty buffer. ParserV2 and ParserV3 build on it and replace only the fields
 * whose layout differs.
 */
package com.alroza.ppbe.core.agent;

import com.alroza.utility.Logger;
import com.alroza.utility.net.Network;

import java.nio.charset.StandardCharsets;

public class ParserV1 implements FieldParser {

	public ParserV1() {

	}

	@Override
	public int readMac(byte[] data, int pos, StringBuffer value) throws AgentException {
		// Needs bytes pos+1 through pos+6. For example, pos=1 reads indexes 2..7 as six
		// colon-separated hex pairs and returns 7, the last byte consumed.
		if (data.length <= pos + 6) {
			throw new AgentException();
		}
		byte[] mac = new byte[6];
		for (int i = 0; i < mac.length; i++) {
			mac[i] = data[i + pos + 1];
			value.append(Network.toHex(mac[i]));
			if (i < mac.length - 1) {
				value.append(":");
			}
		}
		pos += 6;
		return pos;
	}

	@Override
	public int readDhcp(byte[] data, int pos, StringBuffer value) throws AgentException {
		return pos;
	}

	@Override
	public int readIp(byte[] data, int pos, StringBuffer value) throws AgentException {
		// Four bytes become a dotted decimal. Masking with 0xFF keeps bytes above 127 positive, so
		// (byte)0xC0 prints 192, not -64.
		if (data.length <= pos + 4) {
			throw new AgentException();
		}
		byte[] ip = new byte[4];
		for (int i = 0; i < ip.length; i++) {
			ip[i] = data[i + pos + 1];
			value.append(ip[i] & 0xFF);
			if (i < ip.length - 1) {
				value.append(".");
			}
		}
		pos += 4;
		return pos;
	}

	@Override
	public int readSubnetMask(byte[] data, int pos, StringBuffer value) throws AgentException {
		// Same 4-byte dotted-decimal layout as readIp.
		if (data.length <= pos + 4) {
			throw new AgentException();
		}
		byte[] subnetMask = new byte[4];
		for (int i = 0; i < subnetMask.length; i++) {
			subnetMask[i] = data[i + pos + 1];
			value.append(subnetMask[i] & 0xFF);
			if (i < subnetMask.length - 1) {
				value.append(".");
			}
		}
		pos += 4;
		return pos;
	}

	@Override
	public int readGateway(byte[] data, int pos, StringBuffer value) throws AgentException {
		if (data.length <= pos + 4) {
			throw new AgentException();
		}
		byte[] gateway = new byte[4];
		for (int i = 0; i < gateway.length; i++) {
			gateway[i] = data[i + pos + 1];
			value.append(gateway[i] & 0xFF);
			if (i < gateway.length - 1) {
				value.append(".");
			}
		}
		pos += 4;
		return pos;
	}

	@Override
	public int readFirmware(byte[] data, int pos, StringBuffer value) throws AgentException {
		// The firmware version is four bytes shown dotted, for example 1.2.0.7.
		if (data.length <= pos + 4) {
			throw new AgentException();
		}
		byte[] firmware = new byte[4];
		for(int i = 0; i < firmware.length; i++) {
			firmware[i] = data[i + pos + 1];
			value.append(firmware[i] & 0xFF);
			if (i < firmware.length - 1)
				value.append(".");
		}
		pos += 4;
		return pos;
	}

	@Override
	public int readUptime(byte[] data, int pos, StringBuffer value) throws AgentException {
		if (data.length <= pos + 4) {
			throw new AgentException();
		}
		byte[] uptime = new byte[4];
		for (int i = 0; i < uptime.length; i++) {
			uptime[i] = data[i + pos + 1];
		}

		// The four bytes go through Network.ntohl as a network-order value and are appended as
		// text, which the caller later parses with Long.parseLong.
		value.append(Network.ntohl(uptime));

		pos += 4;
		return pos;
	}

	@Override
	public int readName(byte[] data, int pos, StringBuffer value) throws AgentException {
		// pos moves to the length byte, and the name occupies the following nameLength bytes. The
		// returned pos is the name's last byte: a length byte at 20 holding 5 reads 21..25 and
		// returns 25. A zero length gives an empty name and returns the length byte's index.
		pos++;
		if (data.length <= pos) {
			throw new AgentException();
		}

		int nameLength = data[pos] & 0xFF;
		Logger.println("nameLength=" + nameLength);

		if (data.length <= pos + nameLength) {
			throw new AgentException();
		}
		byte[] name = new byte[nameLength];
		for (int i = 0; i < name.length; i++) {
			name[i] = data[i + pos + 1];
		}
		value.append(new String(name, StandardCharsets.UTF_8));
		pos += nameLength;
		return pos;
	}

	@Override
	public int readLocation(byte[] data, int pos, StringBuffer value) throws AgentException {
		// Same length-prefixed UTF-8 layout as readName.
		pos++;
		if (data.length <= pos) {
			throw new AgentException();
		}

		int locationLength = data[pos] & 0xFF;
		Logger.println("locationLength=" + locationLength);

		if (data.length <= pos + locationLength) {
			throw new AgentException();
		}
		byte[] location = new byte[locationLength];
		for (int i = 0; i < location.length; i++) {
			location[i] = data[i + pos + 1];
		}
		value.append(new String(location, StandardCharsets.UTF_8));
		pos += locationLength;
		return pos;
	}

	@Override
	public int readContact(byte[] data, int pos, StringBuffer value) throws AgentException {
		return pos;
	}

	@Override
	public int readDeviceClass(byte[] data, int pos, StringBuffer value) throws AgentException {
		return pos;
	}

	@Override
	public int readTimestamp(byte[] data, int pos, StringBuffer value) throws AgentException {
		return pos;
	}

}
