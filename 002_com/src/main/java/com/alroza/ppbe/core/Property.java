/*
 * Holds the same module names, file names, ports, product names, version strings and keys as
 * AppConstants, with identical values. The encryption property name is called ENCRYPTION_KEY here,
 * where AppConstants calls it ENCRYPTION_KEY_PROPERTY.
 */
package com.alroza.ppbe.core;

public class Property {
    public static final String AGENT_MODULE = "agent";
    public static final String SLAVE_MODULE = "client";
    public static final String CENTER_MODULE = "center";

    public static final String LOGIN_XML = "login.xml";
    public static final String IP_LIST_XML = "ip_list.xml";

    /**
     * HTTP runs over TCP, so it can share the number 3052 with the UDP port.
     */
    public static final int HTTP_PORT = 3052;
    public static final int UDP_PORT = 3052;
    public static final int PDNC_PORT = 53566;
    /**
     * This is the largest UDP payload over IPv4: 65535 bytes less 20 for the IP header and 8 for
     * the UDP header.
     */
    public static final int MAX_PACKET_SIZE = 65507;
    public static final String LOOPBACK_ADDRESS = "127.0.0.1";

    public static final String VERSION = "1.6.3";
    public static final String PRODUCT_SERIAL = "PowerPanel";
    public static final String PRODUCT_EDITION = "Business Edition";
    public static final String PRODUCT_NAME = PRODUCT_SERIAL + " " + PRODUCT_EDITION;
    public static final String POWER_SYSTEM_NAME = "Power Device";
    public static final String BATTERY_BACKUP_NAME = "UPS";

    /**
     * This is a property name, not a key value.
     */
    public static final String ENCRYPTION_KEY = "powerpanel.encryption.key";

    public static final String XML_PROTOCOL_VERSION = "1.3";

    public static final String IS_USER_VALID = "isUserValid";
    public static final String USER_INVALID = "invalid";

    public static final String RMC_CLIENT_PROTOCOL_VERSION = "1.1";
    public static final String OLD_RMC_CLIENT_PROTOCOL_VERSION_1_0 = "1.0";

    public static final String SSL_CERT_PASSWORD = "<ssl-cert-password>";


}
