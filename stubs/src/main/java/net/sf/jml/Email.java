/*
 * Stand-in for net.sf.jml.Email of JML (Java MSN Messenger Library, SourceForge only, not in a
 * Maven registry). Only the members the project calls. MSN Messenger is shut down.
 */
package net.sf.jml;

public final class Email {

	private final String emailAddress;

	private Email(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/** Returns null for a null or malformed address, as JML does. */
	public static Email parseStr(String email) {
		if (email == null || email.indexOf('@') < 1) {
			return null;
		}
		return new Email(email.trim());
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	@Override
	public String toString() {
		return emailAddress;
	}
}
