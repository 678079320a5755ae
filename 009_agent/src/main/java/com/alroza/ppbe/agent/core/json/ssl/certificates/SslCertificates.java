/*
 * Holds a key passphrase, a key password and an import flag as plain properties; nothing here
 * checks or changes them, so the strings stay null until set and importAction defaults to false.
 */
package com.alroza.ppbe.agent.core.json.ssl.certificates;

public class SslCertificates {
	private String keyPassphrase;
	private String keyPassword;
	private boolean importAction;

	public void setKeyPassphrase(String value) {
		this.keyPassphrase = value;
	}

	public void setKeyPassword(String value) {
		this.keyPassword = value;
	}

	public void setImportAction(boolean value) {
		this.importAction = value;
	}

	public String getKeyPassphrase() {
		return keyPassphrase;
	}

	public String getKeyPassword() {
		return keyPassword;
	}

	public boolean isImportAction() {
		return importAction;
	}

}
