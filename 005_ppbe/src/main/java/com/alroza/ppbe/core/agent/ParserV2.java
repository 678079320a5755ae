/*
 * Version-2 decoder: identical to version 1, except that one DHCP byte follows the MAC.
 */
package com.alroza.ppbe.core.agent;

public class ParserV2 extends ParserV1 {

	public ParserV2() {
	}

	@Override
	public int readDhcp(byte[] data, int pos, StringBuffer value) throws AgentException {
		pos++;
		if (data.length <= pos) {
			throw new AgentException();
		}
		// The byte is appended as a signed decimal, so 0xFF gives -1.
		value.append(data[pos]);
		return pos;
	}
}
