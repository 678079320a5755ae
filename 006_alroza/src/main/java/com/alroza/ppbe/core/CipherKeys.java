package com.alroza.ppbe.core;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's key material: database accounts, cipher keys and IVs, keystore passwords and the
 * cloud client's account. The secrets themselves are left out of the source; each value is a
 * placeholder of the length its cipher takes (24 bytes for Triple DES keys, 8 for their IVs, 16 for
 * AES), in the convention the code already uses (DB_PASSWORD_PLACEHOLDER, KEYSTORE_PASSWORD_PLACEHOLDER).
 * The licence secret is drawn at random once per run and kept nowhere, so no licence token verifies.
 */
public class CipherKeys {

	private static final String LICENSE_SECRET = randomSecret();
	private static final Map<Integer, String> secrets = new HashMap<>();
	private static String systemKey = "SYSTEM_KEY_PLACEHOLDER24";
	private static String systemIv = "SYS_IV_8";

	private CipherKeys() {
	}

	public static String getDbUsername() { return "PPB"; }
	public static String getDbPassword() { return "DB_PASSWORD_PLACEHOLDER"; }
	public static String getLegacyDbPassword() { return "LEGACY_DB_PASSWORD_PLACEHOLDER"; }
	public static String getKeystorePassword() { return "KEYSTORE_PASSWORD_PLACEHOLDER"; }
	public static String getCacertsPassword() { return "CACERTS_PASSWORD_PLACEHOLDER"; }

	public static String getCipherKey() { return "CIPHER_KEY_PLACEHOLDER24"; }
	public static String getCipherIv() { return "CIPHR_IV"; }
	public static String getCipherSalt() { return "CIPHER_SALT_PLACEHOLDER"; }
	public static String getLegacyCipherKey() { return "LEGACY_KEY_PLACEHOLDER24"; }
	public static String getLegacyCipherIv() { return "LEGCY_IV"; }
	public static String getKey() { return "COMMON_KEY_PLACEHOLDER24"; }
	public static String getIv() { return "COMMN_IV"; }
	public static String getInitVector() { return "INIT_VEC"; }
	public static String getKey1() { return getPrimaryKey(); }
	public static String getKey2() { return getSecondaryKey(); }
	public static String getPrimaryKey() { return "PRIMARY_KEY_PH16"; }
	public static String getSecondaryKey() { return "SECONDARY_KEY_16"; }
	public static String getCredentialCipherKey() { return "CREDENTIAL_KEY16"; }
	public static String getFileKey() { return "FILE_KEY_PLACEHOLDER__24"; }
	public static String getFileIv() { return "FILE_IV8"; }
	public static String getExportKey() { return "EXPORT_KEY_PLACEHOLDER24"; }
	public static String getExportKeyParam() { return "EXPRT_IV"; }
	public static String getAlternateKey() { return "ALTERN_KEY_PLACEHOLDER24"; }
	public static String getAlternateKeyParam() { return "ALTRN_IV"; }

	public static String getCloudHost() { return "CLOUD_HOST_PLACEHOLDER"; }
	public static String getCloudServer() { return "CLOUD_SERVER_PLACEHOLDER"; }
	public static String getCloudApiServer() { return "CLOUD_API_SERVER_PLACEHOLDER"; }
	public static String getCloudUser() { return "CLOUD_USER_PLACEHOLDER"; }
	public static String getCloudPassword() { return "CLOUD_PASSWORD_PLACEHOLDER"; }
	public static String getCloudAppId() { return "CLOUD_APP_ID_PLACEHOLDER"; }
	public static String getCloudAppKey() { return "CLOUD_APP_KEY_PLACEHOLDER"; }
	public static String getCloudAppSecret() { return "CLOUD_APP_SECRET_PLACEHOLDER"; }
	public static String getCloudAesKey() { return "CLOUD_AES_KEY_16"; }
	public static String getCloudAesIv() { return "CLOUD_AES_IV__16"; }
	public static String getCloudCipherKey() { return "CLOUD_KEY_PLACEHOLDER_24"; }
	public static String getCloudCipherIv() { return "CLOUD_IV"; }
	public static String getApiHost() { return "API_HOST_PLACEHOLDER"; }
	public static String getApiKey() { return "API_KEY_PLACEHOLDER"; }
	public static String getApiSecret() { return "API_SECRET_PLACEHOLDER"; }
	public static String getAppId() { return "APP_ID_PLACEHOLDER"; }
	public static String getMqttUser() { return "MQTT_USER_PLACEHOLDER"; }
	public static String getMqttPassword() { return "MQTT_PASSWORD_PLACEHOLDER"; }

	public static String licenseSecret() { return LICENSE_SECRET; }

	private static String randomSecret() {
		byte[] secret = new byte[32];
		new SecureRandom().nextBytes(secret);
		return Base64.getEncoder().encodeToString(secret);
	}

	// the secrets, system key and IV that core.team.DataStore sets are kept for this run
	public static void setSecret(int order, String secret) { secrets.put(order, secret); }
	public static String getSecret(int order) { return secrets.get(order); }
	public static void setSystemKey(String key) { systemKey = key; }
	public static void setSystemIv(String iv) { systemIv = iv; }

	/** The content written to the system data file: the secret of the given order, cut to length. */
	public static String getContent(int length, int order) {
		String secret = secrets.getOrDefault(order, systemKey);
		return secret.length() > length ? secret.substring(0, length) : secret;
	}

	/** The default content of the system data file: the system key and IV. */
	public static String getDefaultContent() { return systemKey + systemIv; }

	/** The pool ids: the Triple DES key and IV of the profile's secret fields and of older exports (0, 1), of the
	 *  exports (2, 3), the passwords the web apps' TLS clients open ./cert/keystore and cacerts with (10, 11), and
	 *  the login credentials' key (16). */
	public static void fillIdPool() {
		RandomIdPool.setId(0, getAlternateKey());
		RandomIdPool.setId(1, getAlternateKeyParam());
		RandomIdPool.setId(2, getExportKey());
		RandomIdPool.setId(3, getExportKeyParam());
		RandomIdPool.setId(10, getKeystorePassword());
		RandomIdPool.setId(11, getCacertsPassword());
		RandomIdPool.setId(16, getCredentialCipherKey());
	}
}
