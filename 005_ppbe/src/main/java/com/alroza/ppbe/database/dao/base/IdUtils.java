/*
 * Turns the value a query returns for an id, such as MAX(id), into a BigInteger, and nextIdFromMax
 * builds on toBigInteger to give the next id.
 */
package com.alroza.ppbe.database.dao.base;

import java.math.BigDecimal;
import java.math.BigInteger;

public class IdUtils {

    public static BigInteger toBigInteger(Object result) {
        if (result == null) {
            return null;
        }
        if (result instanceof BigInteger) {
            return (BigInteger) result;
        }
        if (result instanceof BigDecimal) {
            return ((BigDecimal) result).toBigInteger();
        }
        if (result instanceof Number) {
            // Other Number types go through longValue, so a Double 7.9 becomes 7.
            return BigInteger.valueOf(((Number) result).longValue());
        }
        if (result instanceof String) {
            String s = ((String) result).trim();
            if (s.isEmpty()) {
                return null;
            }
            // Text that is not an integer makes this throw NumberFormatException.
            return new BigInteger(s);
        }
        throw new IllegalArgumentException(
                "Unsupported id type: " + result.getClass());
    }

    /**
     * MAX(id)+1; empty table means 1
     *
     * @param result result from MAX(id); can be null or 0 if the table
     *               is empty (depending on your setup/DB state)
     */
    public static BigInteger nextIdFromMax(Object result) {
        BigInteger max = toBigInteger(result);
        // A negative max is treated like no rows, giving 1; otherwise 41 becomes 42.
        if (max == null || max.compareTo(BigInteger.ZERO) < 0) {
            return BigInteger.ONE;
        }
        return max.add(BigInteger.ONE);
    }
}
