/*
 * Holds a key passphrase, a key password and an import flag for SSL certificate handling. The
 * strings are kept exactly as given and are null until set, and the flag defaults to false.
 */
package com.alroza.ppbe.slave.core.json.ssl.certificates;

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
