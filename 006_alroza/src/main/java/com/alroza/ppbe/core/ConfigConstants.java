package com.alroza.ppbe.core;

public class ConfigConstants {

    private final static String VALUE = "QItMDvzFKGkmbn7UU6RoEe+ash5HcOMXh6u+xqE3jTEmerMdmSK3yEcxWpnp2nqzwkQ35PA+dzaifCatUVkUqw==";

    /**
     * Returns the fixed string unchanged.
     */
    public static String getValue() {
        return VALUE;
    }
}
