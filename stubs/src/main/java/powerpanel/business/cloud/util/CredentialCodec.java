/*
 * Stand-in for util.CredentialCodec of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.util;

/**
 * Encodes the cloud credentials kept with the cloud preference. The preference lives only in the
 * stand-in client's memory, so this stand-in passes the text through unchanged (null stays null).
 */
public class CredentialCodec {
	private CredentialCodec() {
	}

	public static String encode(String text) {
		return text;
	}

	public static String decode(String text) {
		return text;
	}
}
