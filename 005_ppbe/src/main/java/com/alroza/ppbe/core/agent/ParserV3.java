/*
 * Version-3 decoder. It reads no uptime field, adds a length-prefixed contact string and a
 * one-byte device class, and reads a 4-byte timestamp at the end the way version 1 reads uptime.
 */
package com.alroza.ppbe.core.agent;

import com.alroza.utility.Logger;

import java.nio.charset.StandardCharsets;

public class ParserV3 extends ParserV2 {

	public ParserV3() {
	}

	@Override
	public int readUptime(byte[] data, int pos, StringBuffer value) throws AgentException {
		//v3 diff at this, return pos
		return pos;
	}

	@Override
	public int readContact(byte[] data, int pos, StringBuffer value) throws AgentException {
		// Same layout as readName: the length byte is at pos+1, the text follows it, and the
		// method returns the index of the text's last byte.
		pos++;
		if (data.length <= pos) {
			throw new AgentException();
		}

		int contactLength = data[pos] & 0xFF;
		Logger.println("contactLength=" + contactLength);

		if (data.length <= pos + contactLength) {
			throw new AgentException();
		}
		byte[] contact = new byte[contactLength];
		for (int i = 0; i < contact.length; i++) {
			contact[i] = data[i + pos + 1];
		}
		value.append(new String(contact, StandardCharsets.UTF_8));
		pos += contactLength;
		return pos;
	}

	@Override
	public int readDeviceClass(byte[] data, int pos, StringBuffer value) throws AgentException {
		pos++;
		if (data.length <= pos) {
			throw new AgentException();
		}
		// Signed decimal of one byte. PdncSearcher maps 0, 1 and 2 to a device type and drops any
		// other value.
		value.append(data[pos]);
		return pos;
	}

	@Override
	public int readTimestamp(byte[] data, int pos, StringBuffer value) throws AgentException {
		// timestamp is read the same way as the v1 uptime field
		return super.readUptime(data, pos, value);
	}
}
