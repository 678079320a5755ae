package com.alroza.ppbe.core;

public class ConfigConstants {

    private final static String VALUE = "QItMDvzFKGkmbn7UU6RoEe+ash5HcOMXh6u+xqE3jTEmerMdmSK3yEcxWpnp2nqzwkQ35PA+dzaifCatUVkUqw==";

    /**
     * This system's uid, as the agent controller saves it at start.
     */
    public static String systemUid;

    /**
     * Whether status publishes go out as subnet broadcasts; off, every client is unicast.
     */
    public static boolean broadcastInSubnet;

    /**
     * Whether status publishes received from other agents are forwarded.
     */
    public static boolean forwardPublish;

    /**
     * Returns the fixed string unchanged.
     */
    public static String getValue() {
        return VALUE;
    }
}
