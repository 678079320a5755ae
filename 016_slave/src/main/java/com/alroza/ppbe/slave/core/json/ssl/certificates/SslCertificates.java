/*
 * Holds a key passphrase, a key password and an import flag as plain values with setters and
 * getters; the strings start null and importAction starts false.
 */
package com.alroza.ppbe.slave.core.json.ssl.certificates;

public class SslCertificates {

    private String keyPassphrase;
    private String keyPassword;
    /**
     * Read through isImportAction, the bean form for a primitive boolean.
     */
    private boolean importAction;

    public void setKeyPassphrase(String value) {
        keyPassphrase = value;
    }

    public void setKeyPassword(String value) {
        keyPassword = value;
    }

    public void setImportAction(boolean value) {
        importAction = value;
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
