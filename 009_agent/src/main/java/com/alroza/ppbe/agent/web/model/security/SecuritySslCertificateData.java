/*
 * Carries SSL certificate status in two directions. Outward it holds the last import's time,
 * result and name. Inward it holds the uploaded file name with its keystore password and key
 * passphrase.
 */
package com.alroza.ppbe.agent.web.model.security;

/**
 * This bean is a json format object to represent the Security SSL Certificate Data.
 * 
 */
public class SecuritySslCertificateData {

    /**
     * A formatted local time, or null when nothing was imported.
     */
    private String importTime;
    
    /**
     * Localized success or failure text; null when importTime is null.
     */
    private String importResult;

    /**
     * A bare file name, checked before it is joined to the upload and certificate directories.
     */
    private String certificateName;
    
    /**
     * Filled only on requests to apply a certificate; the status view always leaves it null.
     */
    private String keyPassPhrase;
    
    /**
     * Like keyPassPhrase, it is read only when applying and is sent back null.
     */
    private String keystorePassword;

	public String getImportTime() {
		return importTime;
	}

	public void setImportTime(String importTime) {
		this.importTime = importTime;
	}

	public String getImportResult() {
		return importResult;
	}

	public void setImportResult(String importResult) {
		this.importResult = importResult;
	}

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public String getKeyPassPhrase() {
		return keyPassPhrase;
	}

	public void setKeyPassPhrase(String keyPassPhrase) {
		this.keyPassPhrase = keyPassPhrase;
	}

	public String getKeystorePassword() {
		return keystorePassword;
	}

	public void setKeystorePassword(String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}
}
