/*
 * Turns fields of a binary packet into text appended to a shared StringBuffer. Each parse method
 * takes the index of the byte just before its field, reads from i+1 onward and returns the index
 * of the last byte it consumed, so a caller chains calls by passing each result into the next.
 * Four-byte fields become dotted decimal, the MAC is six bytes through Network.toHex joined by
 * colons, text fields are a length byte plus UTF-8 bytes, and uptime is four bytes passed to
 * Network.ntohl. The DHCP, class, contact and timestamp fields consume nothing here. A field
 * running past the packet raises BufferUnderflowException before anything is appended.
 */
package com.alroza.ppbe.core.codec;

import java.nio.BufferUnderflowException;

import com.alroza.utility.Logger;
import com.alroza.utility.net.Network;

import java.nio.charset.StandardCharsets;

public class FieldDecoder implements PdncProtocolDecoder {

    /**
     * Consumes no bytes: returns i unchanged and appends nothing.
     */
    @Override
    public int parseDhcp(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        return i;
    }

    @Override
    public int parseFirmware(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {

        // The four bytes sit at i+1..i+4, so the packet must be longer than i+4. Example: i=0
        // needs length 5 and returns 4.
        if (packet.length <= i + 4) {
            throw new BufferUnderflowException();
        }

        byte ipaddr[] = new byte[4];

        for (int x = 0; x < ipaddr.length; ++x) {
            ipaddr[x] = packet[x + i + 1];
            // Masking with 0xFF prints each byte as 0..255; without it 0xC0 would print -64.
            data.append(ipaddr[x] & 0xFF);
            if (x < ipaddr.length - 1) {
                data.append(".");
            }
        }

        return i + 4;
    }

    @Override
    public int parseGateway(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        // Same four-byte dotted-decimal layout and bounds as parseFirmware.
        if (packet.length <= i + 4) {
            throw new BufferUnderflowException();
        }

        byte ipaddr[] = new byte[4];

        for (int x = 0; x < ipaddr.length; ++x) {
            ipaddr[x] = packet[x + i + 1];
            data.append(ipaddr[x] & 0xFF);
            if (x < ipaddr.length - 1) {
                data.append(".");
            }
        }

        return i + 4;
    }

    @Override
    public int parseIp(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        // Same layout as parseFirmware: reads packet[i+1..i+4] and returns i+4.
        if (packet.length <= i + 4) {
            throw new BufferUnderflowException();
        }

        byte ipaddr[] = new byte[4];

        for (int x = 0; x < ipaddr.length; ++x) {
            ipaddr[x] = packet[x + i + 1];
            data.append(ipaddr[x] & 0xFF);
            if (x < ipaddr.length - 1) {
                data.append(".");
            }
        }

        return i + 4;
    }

    @Override
    public int parseLocation(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        // After this step i points at the length byte, which is read unsigned as 0..255.
        i = i + 1; //skip first character
        if (packet.length <= i) {
            throw new BufferUnderflowException();
        }
        int locationLength = packet[i] & 0xFF;
        Logger.println("locationLength=" + locationLength);
        // The text ends at i+locationLength, so that index must exist. Example: i=10 and
        // packet[11]=3 read packet[12..14], need length 15 and return 14.
        if (packet.length <= i + locationLength) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[locationLength];
        for (int x = 0; x < bytes.length; ++x) {
            bytes[x] = packet[x + i + 1];
        }
        // Malformed UTF-8 sequences are replaced rather than thrown, as new String(byte[],
        // Charset) does.
        data.append(new String(bytes, StandardCharsets.UTF_8));
        return i + locationLength;
    }

    @Override
    public int parseMac(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        // Six bytes at i+1..i+6 each go through Network.toHex, joined by colons; returns i+6.
        if (packet.length <= i + 6) {
            throw new BufferUnderflowException();
        }

        byte macaddr[] = new byte[6];

        for (int x = 0; x < macaddr.length; ++x) {
            macaddr[x] = packet[x + i + 1];
            data.append(Network.toHex(macaddr[x]));
            if (x < macaddr.length - 1) {
                data.append(":");
            }
        }

        return i + 6;
    }

    @Override
    public int parseName(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        // Same length-prefixed layout as parseLocation: length at i+1, UTF-8 text after it, result
        // is the index of the last text byte.
        i = i + 1; //skip first character
        if (packet.length <= i) {
            throw new BufferUnderflowException();
        }
        int nameLength = packet[i] & 0xff;
        Logger.println("nameLength=" + nameLength);
        if (packet.length <= i + nameLength) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[nameLength];
        for (int x = 0; x < bytes.length; ++x) {
            bytes[x] = packet[x + i + 1];
        }
        data.append(new String(bytes, StandardCharsets.UTF_8));
        return i + nameLength;
    }

    @Override
    public int parseSubnetMask(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        // Same four-byte dotted-decimal layout and bounds as parseFirmware.
        if (packet.length <= i + 4) {
            throw new BufferUnderflowException();
        }

        byte ipaddr[] = new byte[4];

        for (int x = 0; x < ipaddr.length; ++x) {
            ipaddr[x] = packet[x + i + 1];
            data.append(ipaddr[x] & 0xFF);
            if (x < ipaddr.length - 1) {
                data.append(".");
            }
        }

        return i + 4;
    }

    @Override
    public int parseUptime(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        /** uptime **/

        if (packet.length <= i + 4) {
            throw new BufferUnderflowException();
        }

        // The four bytes are passed to Network.ntohl in packet order, and the number it returns is
        // appended.
        byte uptime[] = new byte[4];

        for (int x = 0; x < uptime.length; ++x) {
            uptime[x] = packet[x + i + 1];
        }

        data.append(Network.ntohl(uptime));

        return i + 4;
    }

    /**
     * The class, contact and timestamp fields below all consume nothing here, like parseDhcp, and
     * subclasses override them.
     */
    @Override
    public int parseClass(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        return i;
    }

    @Override
    public int parseContact(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        return i;
    }

    @Override
    public int parseTimestamp(byte[] packet, int i, StringBuffer data)
            throws BufferUnderflowException {
        return i;
    }

}
