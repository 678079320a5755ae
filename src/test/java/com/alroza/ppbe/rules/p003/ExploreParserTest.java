package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.explore.PacketTooShortException;
import com.alroza.ppbe.core.explore.VersionOneParser;
import com.alroza.ppbe.core.explore.VersionThreeParser;
import com.alroza.ppbe.core.explore.VersionTwoParser;

/**
 * Discovery reply parsing: each read takes the field after the byte at offset and returns the
 * offset of the field's last byte, so reads can be chained.
 */
class ExploreParserTest {

    @Test
    void versionOneChainsMacIpAndLengthPrefixedName() throws Exception {
        byte[] packet = {
                0,                                            // marker before first field
                0x00, 0x1A, (byte) 0xAB, 0x01, 0x02, (byte) 0xFF, // MAC
                127, 0, 0, 1,                                 // IP
                3, 'u', 'p', 's',                             // name
                0, 0, 1, 0 };                                 // uptime 256, big-endian
        VersionOneParser p = new VersionOneParser();
        StringBuffer mac = new StringBuffer(), ip = new StringBuffer(), name = new StringBuffer(),
                up = new StringBuffer(), dhcp = new StringBuffer();
        int off = p.readMac(packet, 0, mac);
        assertEquals(6, off);
        off = p.readIp(packet, off, ip);
        assertEquals(10, off);
        off = p.readName(packet, off, name);
        assertEquals(14, off);
        off = p.readUptime(packet, off, up);
        assertEquals(18, off);
        assertEquals("00:1a:ab:01:02:ff", mac.toString().toLowerCase());
        assertEquals("127.0.0.1", ip.toString());
        assertEquals("ups", name.toString());
        assertEquals("256", up.toString());
        // version one has no DHCP field: offset unchanged, nothing read
        assertEquals(off, p.readDhcp(packet, off, dhcp));
        assertEquals("", dhcp.toString());
    }

    @Test
    void truncatedFieldsAreRejected() {
        VersionOneParser p = new VersionOneParser();
        // IP needs four bytes after offset
        assertThrows(PacketTooShortException.class, () -> p.readIp(new byte[] { 0, 127, 0, 0 }, 0, new StringBuffer()));
        // name length says 5 but only 2 bytes follow
        assertThrows(PacketTooShortException.class,
                () -> p.readName(new byte[] { 0, 5, 'a', 'b' }, 0, new StringBuffer()));
        // no length byte at all
        assertThrows(PacketTooShortException.class, () -> p.readName(new byte[] { 0 }, 0, new StringBuffer()));
    }

    @Test
    void laterVersionsAddDhcpContactClassAndMoveUptimeToTimestamp() throws Exception {
        StringBuffer dhcp = new StringBuffer();
        assertEquals(1, new VersionTwoParser().readDhcp(new byte[] { 0, 1 }, 0, dhcp));
        assertEquals("1", dhcp.toString());

        VersionThreeParser v3 = new VersionThreeParser();
        byte[] packet = { 0, 2, 'm', 'e', 4, 0, 0, 0, 10 };
        StringBuffer contact = new StringBuffer(), cls = new StringBuffer(), up = new StringBuffer(),
                ts = new StringBuffer();
        int off = v3.readContact(packet, 0, contact);
        assertEquals(3, off);
        assertEquals("me", contact.toString());
        off = v3.readDeviceClass(packet, off, cls);
        assertEquals(4, off);
        assertEquals("4", cls.toString());
        assertEquals(off, v3.readUptime(packet, off, up));
        assertEquals("", up.toString());
        assertEquals(8, v3.readTimestamp(packet, 4, ts));
        assertEquals("10", ts.toString());
    }
}
