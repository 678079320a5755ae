/*
 * Decodes a device reply one field at a time. Each reader takes the packet, the index of the last
 * byte already consumed, and a buffer to append the field's text to, and it returns the index of
 * the last byte it consumed. PdncSearcher calls the readers in declaration order, and each one
 * starts from the index the previous one returned.
 */
package com.alroza.ppbe.core.agent;

public interface FieldParser {
	public int readMac(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readDhcp(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readIp(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readSubnetMask(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readGateway(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readFirmware(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readUptime(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readName(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readLocation(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readContact(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readDeviceClass(byte[] data, int pos, StringBuffer value) throws AgentException;

	public int readTimestamp(byte[] data, int pos, StringBuffer value) throws AgentException;
}
