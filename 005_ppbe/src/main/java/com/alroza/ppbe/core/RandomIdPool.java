/*
 * Holds two key strings and a pool of nineteen random identifiers in static fields. Every value
 * passes through XorCipher.xorString when it is stored and again when it is read. The pool is
 * filled at class initialization from SecureRandom-based UUID text, with each entry cut to 24
 * characters. Index-based accessors read and replace entries, and getAllIdsText joins all of them,
 * one per CRLF-terminated line.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.team.XorCipher;

import java.security.SecureRandom;
import java.util.UUID;

public class RandomIdPool {

    private static String keyA = "";
    private static String keyB = "";

    public static String getKeyA() {
        return XorCipher.xorString(keyA);
    }

    public static String getKeyB() {
        return XorCipher.xorString(keyB);
    }

    public static void setKeyA(String value) {
        keyA = XorCipher.xorString(value);
    }

    public static void setKeyB(String value) {
        keyB = XorCipher.xorString(value);
    }

    /**
     * Filled when the class is initialized; each entry keeps its value until setId replaces it.
     */
    private static String[] idPool = createIdPool();

    private static String[] createIdPool() {
        int count = 19;

        String[] ids = new String[count];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = XorCipher.xorString(RandomIdPool.randomUuidPart(24));
        }

        return ids;
    }

    public static int getIdCount() {
        return idPool.length;
    }

    /**
     * Only the upper bound is checked: an index of 19 or more returns null, while a negative index
     * reaches the array access and throws ArrayIndexOutOfBoundsException.
     */
    public static String getId(int i) {
        if (i < getIdCount()) {
            return XorCipher.xorString(idPool[i]);
        }
        return null;
    }

    public static void setId(int i, String value) {
        // An index at or above the count is ignored without any signal to the caller.
        if (i < getIdCount()) {
            idPool[i] = XorCipher.xorString(value);
        }
    }

    public static String getId0() {
        return getId(0);
    }

    public static String getId1() {
        return getId(1);
    }

    public static String getId2() {
        return getId(2);
    }

    public static String getId3() {
        return getId(3);
    }

    public static String getId4() {
        return getId(4);
    }

    public static String getId5() {
        return getId(5);
    }

    public static String getId6() {
        return getId(6);
    }

    public static String getId7() {
        return getId(7);
    }

    public static String getId8() {
        return getId(8);
    }

    public static String getId9() {
        return getId(9);
    }

    public static String getId10() {
        return getId(10);
    }

    public static String getId11() {
        return getId(11);
    }

    public static String getId12() {
        return getId(12);
    }

    public static String getId14() {
        return getId(14);
    }

    public static String getId15() {
        return getId(15);
    }

    public static String getId16() {
        return getId(16);
    }

    public static String getId17() {
        return getId(17);
    }

    public static String getId18() {
        return getId(18);
    }

    public static String randomUuidPart(int maxLength) {
        String result = "";

        SecureRandom random = new SecureRandom();
        UUID uuid = new UUID(random.nextLong(), random.nextLong());
        String fullString = uuid.toString();
        // A UUID string has 36 characters with hyphens at positions 8, 13, 18 and 23. So maxLength
        // 24 keeps four hex groups, each followed by its hyphen, ending in a hyphen. A maxLength
        // above 36 throws StringIndexOutOfBoundsException.
        result = fullString.substring(0, maxLength);

        return result;
    }

    public static String randomUuidLines(int maxLength, int lines) {
        String result = "";

        SecureRandom random = new SecureRandom();
        for (int i = 0; i < lines; i++) {
            UUID uuid = new UUID(random.nextLong(), random.nextLong());
            String fullString = uuid.toString();
            result += fullString.substring(0, maxLength) + "\r\n";
        }

        return result;
    }

    public static String getAllIdsText() {
        String result = "";

        for (int i = 0; i < RandomIdPool.getIdCount(); i++) {
            result += RandomIdPool.getId(i) + "\r\n";
        }

        return result;
    }
}
