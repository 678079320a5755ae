package com.alroza.ppbe.core.explore;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VersionOneParserTest {

    // each field starts one byte after the offset it is given; the returned offset is its last byte
    private static final byte[] PACKET = { 1, (byte) 192, (byte) 168, 1, 5, 3, 'U', 'P', 'S',
            0x00, 0x1B, (byte) 0xC3, 0x01, 0x02, (byte) 0xFE };

    @Test
    void readsConsecutiveFieldsByOffset() throws Exception {
        VersionOneParser parser = new VersionOneParser();
        StringBuffer ip = new StringBuffer();
        StringBuffer name = new StringBuffer();
        StringBuffer mac = new StringBuffer();

        int offset = parser.readIp(PACKET, 0, ip);
        offset = parser.readName(PACKET, offset, name);
        offset = parser.readMac(PACKET, offset, mac);

        assertEquals("192.168.1.5", ip.toString());
        assertEquals("UPS", name.toString());
        assertEquals(14, offset);
        assertEquals(17, mac.length());
        assertTrue(mac.toString().toUpperCase().startsWith("00:1B:C3"), mac.toString());
    }

    @Test
    void shortPacketsAreRefused() {
        VersionOneParser parser = new VersionOneParser();
        assertThrows(PacketTooShortException.class, () -> parser.readIp(new byte[] { 1, 2, 3, 4 }, 0, new StringBuffer()));
        // the name claims 5 bytes but only 2 follow
        assertThrows(PacketTooShortException.class, () -> parser.readName(new byte[] { 0, 5, 'a', 'b' }, 0, new StringBuffer()));
    }

    @Test
    void versionThreeReadsContactAndClassButNoUptime() throws Exception {
        VersionThreeParser parser = new VersionThreeParser();
        StringBuffer contact = new StringBuffer();
        StringBuffer deviceClass = new StringBuffer();
        byte[] packet = { 0, 2, 'm', 'e', 7 };

        int offset = parser.readContact(packet, 0, contact);
        offset = parser.readDeviceClass(packet, offset, deviceClass);

        assertEquals("me", contact.toString());
        assertEquals("7", deviceClass.toString());
        assertEquals(4, offset);
        assertEquals(4, parser.readUptime(packet, 4, new StringBuffer()));
    }
}
