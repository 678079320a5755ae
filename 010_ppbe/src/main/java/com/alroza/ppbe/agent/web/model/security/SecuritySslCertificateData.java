/*
 * Carries SSL certificate import details between the web layer and SecurityOperator. The operator
 * fills the formatted import time, the result and the name for display. When an upload is applied,
 * it reads the name and the two passwords from this object.
 */
package com.alroza.ppbe.agent.web.model.security;

public class SecuritySslCertificateData {
    
    /**
     * Null when no import has been recorded.
     */
    private String importTime;
    /**
     * Reported false whenever importTime is null.
     */
    private boolean importResult;
    private String certificateName;
    /**
     * Left null when built for display; filled only on the apply path.
     */
    private String keyPassPhrase;
    private String keystorePassword;
    
    public String getImportTime() {
        return importTime;
    }
 
    public void setImportTime(String importTime) {
        this.importTime = importTime;
    }
    
    public boolean getImportResult() {
        return importResult;
    }
 
    public void setImportResult(boolean importResult) {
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
