/*
 * Builds the three-byte discovery request and decodes device replies into DeviceInfo.
 * parseResponse first reads an unencrypted header, which has one of two layouts chosen by the top
 * bits of the first byte. It then XOR-decrypts the rest of the buffer in place, using the key byte
 * from the header. The control byte after the header must mark an error-free reply, and its
 * version bits choose the FieldParser that reads the device fields in a fixed order. The small
 * read helpers share one offset rule: off points at the last byte consumed, reading starts at off
 * + 1, and the returned offset is the new last byte.
 */
package com.alroza.ppbe.core.pdnc;

import com.alroza.ppbe.core.agent.AgentException;
import com.alroza.ppbe.core.agent.FieldParser;
import com.alroza.ppbe.core.agent.ParserV1;
import com.alroza.ppbe.core.agent.ParserV2;
import com.alroza.ppbe.core.agent.ParserV3;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.Logger;
import com.alroza.utility.net.Network;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;

public class PdncHelper
{
    private String logPrefix = "PdncHelper::";

    private static String hmacKey = "HMAC_KEY_PLACEHOLDER";

    public PdncHelper()
    {
    }

    public byte[] buildRequestPacket()
    {
        SecureRandom rd = new SecureRandom();
        rd.setSeed((new Date()).getTime());
        int uKey = rd.nextInt(256);

        // Byte 0 is the header 0x11, byte 1 is a random key from 0 to 255, and byte 2 starts as
        // zero; for example, key 0x5A gives the packet {0x11, 0x5A, 0x5A}.
        byte[] packet = new byte[3];
        packet[0] = 0b00010001;
        packet[1] = (byte) uKey;
        packet[2] = 0;
        // every byte after the key byte is XOR-ed with the key
        for (int i = 2; i < packet.length; i++)
        {
            packet[i] ^= packet[1];
        }

        return packet;
    }

    public DeviceInfo parseResponse(byte[] respBuf, String host)
    {
        DeviceInfo device = null;

        try
        {
            int off = 0;
            if (!(respBuf.length > off))
                throw new AgentException();

            int methodCode = 0;
            int encry = 0;
            int keyLength = 0;
            byte[] newBuf = null;
            StringBuffer v3Boots = new StringBuffer();
            StringBuffer v3Uptime = new StringBuffer();
            // The authenticated layout needs the top two bits to be 01. A negative byte
            // sign-extends and never shifts down to 1. Since encry and keyLength must both be 1,
            // the only header byte accepted here is 0x51.
            if ((respBuf[off] >>> 6) == 0x01)
            {
                encry = (respBuf[off] >>> 4) & 0b11;
                if (encry != 1)
                {
                    Logger.println(4, host + " encry code error");
                    return device;
                }

                keyLength = respBuf[off] & 0b1111;
                if (keyLength != 1)
                {
                    Logger.println(4, host + " key length error");
                    return device;
                }

                off += 1;
                if (!(respBuf.length > off))
                    throw new AgentException();
                byte xor_key = (byte) (respBuf[off] & 255);
                Logger.println("key=" + xor_key);

                off += 1;
                if (!(respBuf.length > off))
                    throw new AgentException();
                // After the header byte come the key at 1, the auth length at 2, the auth code at
                // 3 through 2+len, two four-byte counters and then the encrypted data. For
                // example, with len 4 the code fills 3..6, boots 7..10 and uptime 11..14, and
                // decryption starts at 15.
                int auth_code_len = respBuf[off] & 255;
                if (!(respBuf.length > off + auth_code_len))
                    throw new AgentException();
                // The HMAC is computed before xorDecrypt, because that call overwrites respBuf and
                // the code must be checked against the bytes as received.
                String calculate_auth = computeAuthCode(respBuf, off + 1, auth_code_len);

                StringBuffer authCode = new StringBuffer();
                // The received code bytes are decoded as UTF-8 and compared as text with the
                // computed value.
                off = readString(respBuf, off, auth_code_len, authCode);
                Logger.println(host + " packet auth code: " + authCode.toString());
                Logger.println(host + " calculate auth code: " + calculate_auth);
                if (!authCode.toString().equals(calculate_auth))
                {
                    Logger.println(4, logPrefix + host + " auth fail");
                    return device;
                }

                off = readUint32(respBuf, off, v3Boots);

                off = readCounter(respBuf, off, v3Uptime);

                // Only bytes after off are XORed, so the header and both counters stay as
                // received.
                newBuf = xorDecrypt(off, respBuf, xor_key);
            }
            else
            {
                // The legacy layout reads the high nibble as a method code that must be 1, with
                // key length 1. Its header byte must therefore be 0x11, the same value
                // buildRequestPacket sends. The key follows at byte 1 and decryption starts at
                // byte 2.
                methodCode = respBuf[off] >> 4;
                if (methodCode != 1)
                {
                    Logger.println(4, host + " method code error");
                    return device;
                }

                keyLength = respBuf[off] & 0b1111;
                if (keyLength != 1)
                {
                    Logger.println(4, host + " key length error");
                    return device;
                }

                off += 1;
                if (!(respBuf.length > off))
                    throw new AgentException();
                byte xor_key = (byte) (respBuf[off] & 255);
                Logger.println("key=" + xor_key);

                newBuf = xorDecrypt(off, respBuf, xor_key);
            }

            // This moves to the first decrypted byte, which is the control byte in both layouts.
            off += 1;
            if (!(newBuf.length > off))
                throw new AgentException();

            // Control byte bits are 7 direction, 6 error, 5-4 protocol version and 3-0 command.
            // For example, 0x90 gives direction 1, error 0, version 1 and command 0, which passes
            // every check and selects ParserV2.
            int direction = (newBuf[off] & 0b10000000) >>> 7;
            int error = (newBuf[off] & 0b01000000) >>> 6;
            int protVersion = (newBuf[off] & 0b00110000) >>> 4;
            int command = newBuf[off] & 0b00001111;
            Logger.println(logPrefix + "receive: direction=" + direction + " error=" + error + " protocol level=" + protVersion + "command=" + command);
            if (direction != 1)
            {
                Logger.println(4, host + " direction error");
                return device;
            }

            if (error != 0)
            {
                Logger.println(4, host + " error is not empty");
                return device;
            }

            if (command != 0)
            {
                Logger.println(4, host + " command error");
                return device;
            }

            FieldParser decoder = null;
            switch (protVersion)
            {
                case 0:
                    decoder = new ParserV1();
                    Logger.println(logPrefix + "use version 1");
                    break;
                case 1:
                    decoder = new ParserV2();
                    Logger.println(logPrefix + "use version 2");
                    break;
                case 2:
                    decoder = new ParserV3();
                    Logger.println(logPrefix + "use version 3");
                    break;
                default:
            }
            // A version value of 3 has no parser, so the method returns null.
            if (decoder == null)
            {
                return device;
            }

            // Each read returns the offset of the field's last byte, and the next read starts
            // after it, so this order must match the field order in the packet.
            StringBuffer mac = new StringBuffer();
            off = decoder.readMac(newBuf, off, mac);

            StringBuffer dhcp = new StringBuffer();
            off = decoder.readDhcp(newBuf, off, dhcp);

            StringBuffer ip = new StringBuffer();
            off = decoder.readIp(newBuf, off, ip);

            StringBuffer subnetMask = new StringBuffer();
            off = decoder.readSubnetMask(newBuf, off, subnetMask);

            StringBuffer gateway = new StringBuffer();
            off = decoder.readGateway(newBuf, off, gateway);

            StringBuffer ver = new StringBuffer();
            off = decoder.readFirmware(newBuf, off, ver);

            StringBuffer uptime = new StringBuffer();
            off = decoder.readUptime(newBuf, off, uptime);

            StringBuffer name = new StringBuffer();
            off = decoder.readName(newBuf, off, name);

            StringBuffer location = new StringBuffer();
            off = decoder.readLocation(newBuf, off, location);

            StringBuffer contact = new StringBuffer();
            off = decoder.readContact(newBuf, off, contact);

            StringBuffer type = new StringBuffer();
            off = decoder.readDeviceClass(newBuf, off, type);

            StringBuffer timestamp = new StringBuffer();
            // The offset after the timestamp is not kept because nothing else is read.
            decoder.readTimestamp(newBuf, off, timestamp);

            Logger.println(logPrefix + "receive: methodCode-" + methodCode);
            Logger.println(logPrefix + "receive: encry-" + encry);
            Logger.println(logPrefix + "receive: keyLength-" + keyLength);
            Logger.println(logPrefix + "receive: protocol=" + protVersion);
            Logger.println(logPrefix + "receive: ip=" + ip.toString());
            Logger.println(logPrefix + "receive: mac=" + mac.toString());
            Logger.println(logPrefix + "receive: gateway=" + gateway.toString());
            Logger.println(logPrefix + "receive: name=" + name.toString());
            Logger.println(logPrefix + "receive: uptime=" + uptime.toString());
            Logger.println(logPrefix + "receive: firmware=" + ver.toString());
            Logger.println(logPrefix + "receive: subnet mask=" + subnetMask.toString());
            Logger.println(logPrefix + "receive: dhcp=" + dhcp.toString());
            Logger.println(logPrefix + "receive: location=" + location.toString());
            Logger.println(logPrefix + "receive: contact=" + contact.toString());
            Logger.println(logPrefix + "receive: class=" + type.toString());
            Logger.println(logPrefix + "receive: timestamp=" + timestamp.toString());
            Logger.println(logPrefix + "receive: v3 boots=" + v3Boots.toString());
            Logger.println(logPrefix + "receive: v3 uptime=" + v3Uptime.toString());

            device = new DeviceInfo();
            device.setIp(ip.toString());
            device.setLocation(location.toString());
            device.setMac(mac.toString());
            device.setName(name.toString());
            device.setFirmware(ver.toString());
            // When the parser gives no uptime, the uptime counter read from the authenticated
            // header is used instead.
            if (!uptime.toString().isEmpty())
                device.setUptime(Long.parseLong(uptime.toString()));
            else
                device.setUptime(Long.parseLong(v3Uptime.toString()));

            if (!contact.toString().isEmpty())
                device.setContact(contact.toString());

            if (!type.toString().isEmpty())
            {
                int classType = Integer.parseInt(type.toString());
                // Class values 0, 1 and 2 map to PMU, PDU and ATS; any other value makes the
                // method return null.
                switch (classType)
                {
                    case 0:
                        device.setType(DeviceType.PMU);
                        break;
                    case 1:
                        device.setType(DeviceType.PDU);
                        break;
                    case 2:
                        device.setType(DeviceType.ATS);
                        break;
                    default:
                        device = null;
                        break;
                }
            }
            else
            {
                // without a class field the device type is derived from the 10th MAC character
                char deviceId = mac.toString().charAt(9);
                // A character outside both sets leaves the type unset, but the device is still
                // returned.
                if (deviceId == '0' || deviceId == '8' || deviceId == 'C')
                {
                    device.setType(DeviceType.PMU);
                }
                else if (deviceId == '4' || deviceId == '9' || deviceId == 'D')
                {
                    device.setType(DeviceType.PDU);
                }
            }
        }
        catch (AgentException e)
        {
            // Only AgentException, thrown when the buffer is too short for a field, becomes null;
            // other exceptions, such as a number format error while parsing uptime or class, reach
            // the caller.
            Logger.println(4, logPrefix + "BufferNotEnoughException: " + e.getMessage());
            return null;
        }

        return device;
    }

    /**
     * Needs four bytes after off, reads payload[off+1..off+4], passes them to Network.ntohl,
     * appends the result and returns off + 4.
     */
    private int readUint32(byte[] payload, int off, StringBuffer buf) throws AgentException
    {
        if (!(payload.length > off + 4))
            throw new AgentException();
        byte[] bTmp = new byte[4];
        for (int i = 0; i < bTmp.length; i++)
        {
            bTmp[i] = payload[i + off + 1];
        }
        buf.append(Network.ntohl(bTmp));
        off += 4;
        return off;
    }

    /**
     * Delegates to readUint32, so the uptime counter has the same four-byte layout as the boots
     * counter.
     */
    private int readCounter(byte[] payload, int off, StringBuffer buf) throws AgentException
    {
        off = readUint32(payload, off, buf);

        return off;
    }

    /**
     * Copies respBuf without the auth code bytes and returns the HMAC of that copy under hmacKey.
     * For example, with a 10-byte buffer, start 3 and length 4, the copy holds bytes 0, 1, 2, 7, 8
     * and 9, so the header, key and auth-length bytes are covered.
     */
    private String computeAuthCode(
            byte[] respBuf, int authCodeStart, int authCodeLength)
    {
        byte[] tmpBuf = new byte[respBuf.length - authCodeLength];
        for (int i = 0, j = 0; i < tmpBuf.length; i++, j++)
        {
            if (j >= authCodeStart)
                tmpBuf[i] = respBuf[j + authCodeLength];
            else
                tmpBuf[i] = respBuf[j];
        }

        return EncryptHMAC.getInstance().encode(hmacKey, tmpBuf);
    }

    /**
     * Reads length bytes starting at off + 1, appends them as UTF-8 and returns off + length; a
     * zero length reads nothing and leaves off unchanged.
     */
    private int readString(byte[] respBuf, int off, int length, StringBuffer buf) throws AgentException
    {
        if (!(respBuf.length > off + length))
            throw new AgentException();
        byte[] bTmp = new byte[length];
        for (int i = 0; i < bTmp.length; i++)
        {
            bTmp[i] = respBuf[i + off + 1];
        }
        buf.append(new String(bTmp, StandardCharsets.UTF_8));
        off += length;
        return off;
    }

    /**
     * XORs every byte at an index above off with the key and returns the same array, so the
     * caller's buffer is changed in place.
     */
    private byte[] xorDecrypt(int off, byte[] respBuf, byte xor_key)
    {
        for (int i = 0; i < respBuf.length; i++)
        {
            if (i > off)
                respBuf[i] = (byte) ((respBuf[i] ^ xor_key) & 255);
        }
        return respBuf;
    }
}
