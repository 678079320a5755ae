package com.alroza.ppbe.startup;

/** The HTTPS setting of one module, read from its database's DB_SYSTEM_PREFERENCE row. */
public class SslSetting {

	private String moduleName;
	private int httpsMode;
	private int httpsPort;
	private boolean lastImportResult;
	private String keystore;
	private String keyStorePassword;
	private String keyPassword;

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public int getHttpsMode() {
		return httpsMode;
	}

	public void setHttpsMode(int httpsMode) {
		this.httpsMode = httpsMode;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
	}

	public boolean isLastImportResult() {
		return lastImportResult;
	}

	public void setLastImportResult(boolean lastImportResult) {
		this.lastImportResult = lastImportResult;
	}

	public String getKeystore() {
		return keystore;
	}

	public void setKeystore(String keystore) {
		this.keystore = keystore;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public String getKeyPassword() {
		return keyPassword;
	}

	public void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}
}
