package com.alroza.ppbe.core.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.utility.StringUtils;

class CryptoUtilTest {

    @Test
    void storedValueRoundTripsAndForeignTextIsRefused() {
        String stored = StringUtils.encryptAdv("p@ss word");
        assertTrue(stored.matches("([0-9A-F]{16})+"));
        assertEquals("p@ss word", StringUtils.decryptAdv(stored));
        assertTrue(StringUtils.isEncryptedAdv(stored));

        // plain text, odd-length hex, and text sealed under another key are all refused
        assertNull(StringUtils.decryptAdv("p@ss word"));
        assertNull(StringUtils.decryptAdv("ABC"));
        String foreign = CryptoUtil.desEncrypt("another.stored.value.key", "other.iv", "p@ss word");
        assertNull(StringUtils.decryptAdv(foreign));
        assertFalse(StringUtils.isEncryptedAdv("p@ss word"));
    }

    @Test
    void keyAndIvAreCutToTripleDesSizes() {
        String enc = CryptoUtil.desEncrypt("123456789012345678901234-extra", "abcdefgh-extra", "v");
        assertEquals("v", CryptoUtil.desDecrypt("123456789012345678901234", "abcdefgh", enc));
        assertTrue(CryptoUtil.canDecrypt("123456789012345678901234", "abcdefgh", enc));
        assertTrue(CryptoUtil.canDecrypt("123456789012345678901234", "abcdefgh", ""));
        assertFalse(CryptoUtil.canDecrypt("123456789012345678901234", "abcdefgh", "zz"));
    }

    @Test
    void hexConversionKeepsEveryByteValue() {
        assertEquals("00FF7F80", CryptoUtil.toHex(CryptoUtil.hexToBytes("00ff7f80")));
        assertArrayEquals(new byte[] { 0, (byte) 0xFF }, CryptoUtil.hexBytesToBytes("00FF".getBytes()));
        assertThrows(IllegalArgumentException.class, () -> CryptoUtil.hexBytesToBytes("0FF".getBytes()));
    }

    @Test
    void ipv4CheckHoldsOctetBounds() {
        assertTrue(CryptoUtil.isIpv4Address("255.255.255.255"));
        assertTrue(CryptoUtil.isIpv4Address("127.0.0.1"));
        assertFalse(CryptoUtil.isIpv4Address("256.0.0.1"));
        assertFalse(CryptoUtil.isIpv4Address("1.2.3"));
    }
}
