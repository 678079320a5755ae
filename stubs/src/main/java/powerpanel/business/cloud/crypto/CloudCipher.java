/*
 * Stand-in for crypto.CloudCipher of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.crypto;

/**
 * Protects the cloud credentials kept with the cloud preference. The preference lives only in the
 * stand-in client's memory, so this stand-in passes the text through unchanged (null stays null).
 */
public class CloudCipher {
	private CloudCipher() {
	}

	public static String encrypt(String key, String salt, String text) {
		return text;
	}

	public static String decrypt(String key, String salt, String text) {
		return text;
	}
}
