/*
 * Holds a key passphrase, a key password and an import flag as a plain bean with no logic, so each
 * getter returns exactly what its setter last stored, or null and false before any set.
 */
package com.alroza.ppbe.center.core.json.ssl.certificates;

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
