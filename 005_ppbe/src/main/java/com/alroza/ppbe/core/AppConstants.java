/*
 * Holds the program's shared constants (access-mode labels, file names, ports and size limits,
 * version strings, request parameter names, JVM options) and a few mutable static fields that act
 * as process-wide state. The build revision and builder are read from the BuildInfo singleton on
 * each call. The last six getters each assemble a literal from hex text and decimal numbers and
 * return what StringUtils.decryptAdv makes of it.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.StringUtils;

public class AppConstants 
{
	public static final boolean DEBUG_MODE = false;
	
	/**
	 * QuickControlLocal and QuickControlRemote pass LOCAL_ACCESS and REMOTE_ACCESS as the first
	 * argument of WebClientUtil.postWithLogin.
	 */
	public static final String LOCAL_ACCESS = "local";
	public static final String REMOTE_ACCESS = "remote";
	public static final String MANAGEMENT_ACCESS = "management";
	public static final String LOGIN_FILE_NAME= "login.xml";
	public static final String IP_LIST_FILE_NAME= "ip_list.xml";
	public static final int GENERAL_HTTP_PORT = 80;
	public static final int DEFAULT_SERVICE_PORT = 3052;
	public static final int SECONDARY_PORT = 4200;
	/**
	 * Same value as DEFAULT_SERVICE_PORT (3052). The quick-control classes build their URIs from
	 * this one, so changing only one of the two makes them differ.
	 */
	public static final int ALT_SERVICE_PORT = 3052;
	public static final int DISCOVERY_PORT = 53566;
	/**
	 * 65507 is the largest UDP payload over IPv4: 65535 minus the 20-byte IP header and the 8-byte
	 * UDP header.
	 */
	public static final int MAX_PACKET_SIZE = 65507;
	/**
	 * 30 seconds in milliseconds: 30 × 1000 = 30000.
	 */
	public static final int DEFAULT_TIMEOUT_MS = 30*1000;
	public static final String LOOPBACK_ADDRESS = "127.0.0.1";
	public static final String VERSION = "1.2.2";
	public static final String RELEASE_VERSION = "1.2.2";
	public static final String EMPTY_STRING = "";
	public static final String PRODUCT_FAMILY = "PowerMaster";
	public static final String PRODUCT_EDITION = "Plus";
	/**
	 * Joined at class load from family and edition with a single space between them.
	 */
	public static final String PRODUCT_NAME = PRODUCT_FAMILY+" "+PRODUCT_EDITION;
	public static final String APP_CODE = "PPBE";
	public static final String DEVICE_TYPE_LABEL = "Power Device";
	public static final String UPS_LABEL = "UPS";
	public static final String PROTOCOL_VERSION = "1.3";
	public static final String USER_VALID_PARAM = "isUserValid";
	public static final String INVALID_VALUE = "invalid";
	public static final String SSL_RANDOM_ID_PARAM = "sslRandomId";
	public static final String SERVER_ADDRESS_PARAM = "serverAddress";
	public static final String API_VERSION = "1.2";
	public static final String API_VERSION_ALT = "1.2";
	public static final String DEFAULT_TRUST_CA_ALIAS = "ppbedefaulttrustca_256";
	public static final int SESSION_TIMEOUT_SEC = 120;
	/**
	 * This is the session attribute key Struts uses for the user's locale, so a value stored under
	 * it is what Struts' locale handling reads.
	 */
	public static final String LOCALE_SESSION_KEY = "org.apache.struts.action.LOCALE";
	public static final int DEFAULT_RETRY_DELAY_MS = 10000;
	public static final String BUILD_ID = "2485";
	public static final String LANG_PARAM = "lang";
	public static final String CONFIG_VERSION = "1.0";
	public static final String PROFILE_JSON_FILE = "profile.json";
	public static final String PROFILE_BASE_NAME = "profile";
	public static final String PROFILE_ZIP_FILE = "profile.zip";
	public static final String PROFILE_DAT_FILE = "profile.dat";
	public static final String VERSION_KEY = "Version";
	public static final String MODULE_KEY = "Module";
	public static final Integer DEFAULT_MAX_ITEMS = 1000;
	public static final String LOG_DIR_NAME = "log";
	public static final String LICENSE_INFO_FILE = "LicenseInfo.properties";
	public static final String COMMAND_DIR_NAME = "command";
	public static final String TEST_EVENT_COMMAND = "COMMAND_TEST_EVENT";
	public static final String ANY_ADDRESS = "0.0.0.0";
	public static final String PRODUCT_ID = "PowerMasterPlus";
	public static final String PRODUCT_DISPLAY_NAME = "PowerMaster+";
	/**
	 * Not final, so any code can change it at run time, and every later reader sees the new value.
	 */
	public static Integer RETRY_INTERVAL = 30;
	public static final Integer DEFAULT_POLL_INTERVAL = 30;
	
	/**
	 * Shared, writable state for the whole process. Both fields start as empty strings rather than
	 * null.
	 */
	public static String lastError = "";
	public static String lastStatus = "";

	public static final String VM_OPTIONS_FILE = "pmasterpd.vmoptions";
	public static final String DEFAULT_JVM_HEAP_OPTION = "-Xmx512m";
	public static final String MAX_JVM_HEAP_OPTION = "-Xmx512m";
	
	/**
	 * 36 is the length of a UUID in canonical text form: 32 hex digits plus four hyphens.
	 */
	public static final int UUID_LENGTH = 36;
	public static final String CONFIG_FILE_NAME = "config.properties";
	public static final String ENABLE_RELAY_PUBLISH_KEY = "enable_relay_publish";

	/**
	 * Writable runtime flag. It is false until some code sets it.
	 */
	public static boolean relayPublishEnabled = false;
	
	/**
	 * Not cached here. Each call asks the BuildInfo singleton again.
	 */
	public static String getAppRevision()
	{
	  	return BuildInfo.getInstance().getRevision();
	}
	
	public static String getBuilder()
	{
	  	return BuildInfo.getInstance().getBuilder();
	}
	
	/**
	 * Joins fixed hex text and decimal numbers into one string and returns
	 * StringUtils.decryptAdv's result. The pieces must stay in this order for the input to match.
	 */
	public static String getEncryptionKey()
	{
		return StringUtils.decryptAdv("1154B0F0DBEC9C"+String.valueOf(2387)+"B7A4D"+String.valueOf(78062292)+"A8C24FDC3878DFBDE5B4BD2F4CED"+String.valueOf(16488));
	}

	/**
	 * Like getEncryptionKey, this getter and the ones after it decode their own literal on every
	 * call; nothing is cached.
	 */
	public static String getSecretA()
	{
		return StringUtils.decryptAdv("6CE9FBE0"+String.valueOf(8912)+"D"+String.valueOf(871));
	}
	
	public static String getSecretB()
	{
		return StringUtils.decryptAdv("016B"+String.valueOf(480)+"CA"+String.valueOf(943)+"EF4EBBC4F"+String.valueOf(463823)+"A"+"F8EF");
	}

	public static final String getSecretC()
	{
		return StringUtils.decryptAdv("D"+String.valueOf(4183)+"C4FEA53B"+String.valueOf(86911)+"A4F5F7B0CE40B9");
	}

	public static final String getSecretD()
	{
		return StringUtils.decryptAdv(String.valueOf(72020)+"C3C"+String.valueOf(587)+"E4123");
	}

	public static final String getSecretE()
	{
		return StringUtils.decryptAdv(String.valueOf(3)+"EBF903F"+String.valueOf(34375)+"C818AE0633C9ED1985D");
	}
}
