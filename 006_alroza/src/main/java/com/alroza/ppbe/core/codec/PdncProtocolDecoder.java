/*
 * Declares one parser per device field. Each reads a byte array from a given offset, appends the
 * decoded text to a StringBuffer and returns the offset to resume from. PdncExplorer's handler
 * picks one implementation by protocol level and calls these in a fixed order, threading the
 * offset through; it catches BufferUnderflowException from short packets.
 */
package com.alroza.ppbe.core.codec;

import java.nio.BufferUnderflowException;

public abstract interface PdncProtocolDecoder {

	int parseMac(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseDhcp(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseIp(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseSubnetMask(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseGateway(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseFirmware(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseUptime(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseName(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseLocation(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseContact(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;
	
	int parseClass(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;

	int parseTimestamp(byte[] data, int offset, StringBuffer result) throws BufferUnderflowException;
}
