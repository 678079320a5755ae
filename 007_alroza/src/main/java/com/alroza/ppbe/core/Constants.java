/*
 * Shared constants for node roles, XML file names, network ports and sizes, product naming and
 * retry counts.
 */
package com.alroza.ppbe.core;

public class Constants {
    public static final String AGENT = "agent";
    public static final String SLAVE = "slave";
    public static final String CENTER = "center";

    // File Names
    public static final String INFORMATION_FILE = "information.xml";
    public static final String LOGIN_FILE = "login.xml";
    public static final String REGISTER_FILE = "register.xml";
    public static final String UPDATE_COMMUNICATION_FILE = "update_communication.xml";
    public static final String IP_LIST_FILE = "ip_list.xml";

    // Network
    public static final int DEFAULT_PORT = 7225;
    /**
     * An alias of DEFAULT_PORT, so changing the default changes both.
     */
    public static final int PORT = DEFAULT_PORT;
    public static final int PORT_ALT = 7226;
    /**
     * The largest UDP payload over IPv4: 65535 minus the 20-byte IP header and the 8-byte UDP
     * header.
     */
    public static final int MAX_DATAGRAM_SIZE = 65507;
    public static final String LOCALHOST = "127.0.0.1";

    // Product
    public static final String VERSION = "2.6.2";
    public static final String VENDOR_NAME = "Examplecorp";
    public static final String PRODUCT_NAME = "Power Manager";
    /**
     * A compile-time constant that joins the two names with one space between them.
     */
    public static final String FULL_PRODUCT_NAME = VENDOR_NAME + " " + PRODUCT_NAME;

    public static final String MASTER_ROLE = "Master";
    public static final String UPS_ROLE = "UPS";

    // Various
    public static final int MAX_RETRIES = 3;
    /**
     * Zero retries, as against the three allowed by MAX_RETRIES.
     */
    public static final int NO_RETRY = 0;    
}
