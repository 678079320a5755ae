/*
 * Masks strings by XOR-ing every char with one key, chosen once at class load as a random
 * printable char from 32 to 126; applying xorString twice with the same key gives back the input.
 */
package com.alroza.ppbe.core.team;

import java.security.SecureRandom;

public class XorCipher {

    /**
     * Public and mutable, so changing it between two calls breaks that round trip.
     */
    public static char xorKey = generateKey();

    public XorCipher() {}

    // printable character in the range 32..126
    private static char generateKey() {
        return (char) ((new SecureRandom()).nextInt(95) + 32);
    }

    public static String xorString(String originalString) {
        char[] originalChars = originalString.toCharArray();
        char[] xorChars = new char[originalChars.length];

        for (int i = 0; i < originalChars.length; i++) {
            char originalChar = originalChars[i];
            // Results can fall outside the printable range; for example, key 65 turns 'A' into
            // char 0.
            char xorChar = (char) (originalChar ^ xorKey);
            xorChars[i] = xorChar;
        }

        String xorString = new String(xorChars);
        return xorString;
    }
}
