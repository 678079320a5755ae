/*
 * Plain data holder for a key passphrase, a key password and an import flag. Each field is set and
 * read through a paired setter and getter with no checks, and starts as null or false.
 */
package com.alroza.ppbe.agent.core.json.ssl.certificates;

public class SslCertificates {
	private String keyPassphrase;

	private String keyPassword;

	private boolean importAction;

	public void setKeyPassphrase(String keyPassphrase) {
		this.keyPassphrase = keyPassphrase;
	}

	public void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}

	public void setImportAction(boolean importAction) {
		this.importAction = importAction;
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
