/*
 * Collects the fixed values shared across the application: participant type names, settings file
 * names, network ports and limits, version strings, display labels, request and property keys,
 * keystore aliases and timeouts. Only getRevision and getBuilder are computed, and both read the
 * manifest that BuildInfo selected each time they are called.
 */
package com.alroza.ppbe.core;

public class AppConstants {    
  public static final String AGENT_TYPE = "agent";
  public static final String CLIENT_TYPE = "client";
  public static final String CENTER_TYPE = "center";

  public static final String LOGIN_FILE = "login.xml";
  public static final String IP_LIST_FILE = "ip_list.xml";
  
  public static final int HTTP_PORT = 80;
  public static final int SERVER_PORT = 3052;
  /**
   * SERVER_PORT and AGENT_PORT hold the same number but are separate constants, so changing one
   * does not change the other.
   */
  public static final int AGENT_PORT = 3052;
  public static final int UDP_PORT = 53566;
  /**
   * This is the largest UDP payload over IPv4: 65535 minus the 20-byte IP header and the 8-byte
   * UDP header gives 65507.
   */
  public static final int MAX_UDP_PAYLOAD = 65507;
  
  public static final String LOCAL_HOST = "127.0.0.1";
  
  public static final String APP_VERSION = "1.0.6";
  public static final String PROTOCOL_VERSION = "1.0.6";
  public static final String POWER_LABEL = "Power";
  public static final String MASTER_LABEL = "Master";
  public static final String POWER_MASTER_NAME = "PowerMaster";
  public static final String POWER_MASTER_MODEL = "PowerMaster";
  public static final String BLANK = "";
  
  public static final String POWER_DEVICE_NAME  = "Power Device";
  public static final String UPS_LABEL  = "UPS";
  
  public static final String ENCRYPTION_KEY_PROPERTY = "powermaster.encryption.key";
  
  public static final String API_VERSION = "1.3";
  public static final String IS_USER_VALID_ACTION = "isUserValid";
  public static final String INVALID_RESULT = "invalid";
  public static final String SSL_RANDOM_ID_KEY = "sslRandomId";
  public static final String SERVER_ADDRESS_KEY = "serverAddress";
  public static final String PASSWORD_CHANGED_ACTION = "passwordChanged";
  
  public static final String LEGACY_VERSION = "1.1";
  public static final String KEYSTORE_ALIAS = "cyberpmaster";
  public static final String TRUST_CA_ALIAS = "pmasterdefaulttrustca";
  
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  
  public static final int TIMEOUT_SECONDS = 120;
  public static final String STRUTS_LOCALE_KEY = "org.apache.struts.action.LOCALE";
  /**
   * Unlike TIMEOUT_SECONDS, this value is in milliseconds: 10 * 1000 = 10000, or ten seconds.
   */
  public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
  
  /**
   * This port is kept as a String, unlike the int ports above.
   */
  public static final String SERVICE_PORT = "2485";

  /**
   * Returns null when no ppbe-common manifest was found.
   */
  public static String getRevision() {
    return BuildInfo.getInstance().getRevision();
  }

  public static String getBuilder() {
    return BuildInfo.getInstance().getBuilder();
  }
}
