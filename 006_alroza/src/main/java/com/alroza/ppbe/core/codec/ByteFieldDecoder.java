/*
 * Decodes the DHCP field as one byte, building on FieldDecoder, where that field consumes nothing.
 */
package com.alroza.ppbe.core.codec;

import java.nio.BufferUnderflowException;

public class ByteFieldDecoder extends FieldDecoder {

    @Override
    public int parseDhcp(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        // After this step i points at the single byte, which must exist; its index is returned.
        i = i + 1; //skip first character
        if (packet.length <= i) {
            throw new BufferUnderflowException();
        }
        // StringBuffer has no byte overload, so the byte widens to int and prints signed: 0xFF
        // appends -1.
        data.append(packet[i]);
        return i;
    }
}
