/*
 * Each method here returns the index of the last byte it read, so the caller feeds that value into
 * the next field's call, and the uptime field is skipped without moving the index.
 */
package com.alroza.ppbe.core.codec;

import java.nio.BufferUnderflowException;

import com.alroza.utility.Logger;

import java.nio.charset.StandardCharsets;

/**
 * Decoder that also reads the contact and class fields, and reads the
 * timestamp field as a fixed-length uptime value instead of the uptime field.
 */
public class ContactFieldDecoder extends ByteFieldDecoder {

    /**
     * Consumes nothing and appends nothing: the returned index is unchanged, so the next field
     * starts where this one would have.
     */
    @Override
    public int parseUptime(byte[] packet, int i, StringBuffer data) throws BufferUnderflowException {
        return i;
    }

    @Override
    public int parseContact(byte[] packet, int i, StringBuffer data) throws BufferUnderflowException {
        // Byte i+1 is the length and the text follows it. Example: i=5 and packet[6]=3 read
        // packet[7..9] and return 9.
        i = i + 1; //skip first character
        if (packet.length <= i) {
            throw new BufferUnderflowException();
        }
        int contactLength = packet[i] & 0xFF;
        Logger.println("contactLength=" + contactLength);
        // Index i+contactLength must be in range; a zero length appends an empty string and
        // returns the length byte's index.
        if (packet.length <= i + contactLength) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[contactLength];
        for (int x = 0; x < bytes.length; ++x) {
            bytes[x] = packet[x + i + 1];
        }
        data.append(new String(bytes, StandardCharsets.UTF_8));
        return i + contactLength;
    }

    @Override
    public int parseClass(byte[] packet, int i, StringBuffer data) throws BufferUnderflowException {
        // Calls ByteFieldDecoder's parseDhcp, so the class is one signed byte at i+1.
        return super.parseDhcp(packet, i, data);
    }

    @Override
    public int parseTimestamp(byte[] packet, int i, StringBuffer data) throws BufferUnderflowException {
        // Runs FieldDecoder's four-byte uptime read, since this class's own parseUptime does
        // nothing.
        return super.parseUptime(packet, i, data);
    }

}
