/*
 * Defines one reader per field of a discovery reply; the packet receiver calls them in a fixed
 * order and feeds each one the offset the previous reader returned.
 */
package com.alroza.ppbe.core.explore;

/**
 * In the shown implementations, offset is the index of the last byte already consumed. A reader
 * starts at offset + 1, appends its text and returns the index of its own last byte, or returns
 * offset unchanged when the field is absent.
 */
public interface FieldParser {
	int readMac(byte[] packet, int offset, StringBuffer macStr) throws PacketTooShortException;
	int readDhcp(byte[] packet, int offset, StringBuffer dhcpStr) throws PacketTooShortException;
	int readIp(byte[] packet, int offset, StringBuffer ipStr) throws PacketTooShortException;
	int readSubnetMask(byte[] packet, int offset, StringBuffer subnetStr) throws PacketTooShortException;
	int readGateway(byte[] packet, int offset, StringBuffer gatewayStr) throws PacketTooShortException;
	int readFirmware(byte[] packet, int offset, StringBuffer firmwareStr) throws PacketTooShortException;
	int readUptime(byte[] packet, int offset, StringBuffer uptimeStr) throws PacketTooShortException;
	int readName(byte[] packet, int offset, StringBuffer nameStr) throws PacketTooShortException;
	int readLocation(byte[] packet, int offset, StringBuffer locationStr) throws PacketTooShortException;
	int readContact(byte[] packet, int offset, StringBuffer contactStr) throws PacketTooShortException;
	int readDeviceClass(byte[] packet, int offset, StringBuffer classStr) throws PacketTooShortException;
	int readTimestamp(byte[] packet, int offset, StringBuffer timestampStr) throws PacketTooShortException;
}
