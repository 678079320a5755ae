/*
 * Stores a certificate name and its key store password, keeping the password encrypted under the
 * current cipher key and IV. It accepts a value given in plain text, under the legacy key pair, or
 * already under the current pair.
 */
package com.alroza.ppbe.core.support;

import com.alroza.ppbe.core.CipherKeys;

public class SslCertificateSettings {
    private String lastSslCertificateName;
    private String lastSslCertificateKeystorePassword;

    public String getLastSslCertificateName() {
        return lastSslCertificateName;
    }

    public void setLastSslCertificateName(String lastSslCertificateName) {
        this.lastSslCertificateName = lastSslCertificateName;
    }

    public String getLastSslCertificateKeystorePassword() {
        // Tries the legacy pair first and then the current pair. If neither can decrypt the stored
        // value, it is returned unchanged.
        if (CryptoUtil.isDecryptable(CipherKeys.getLegacyCipherKey(), CipherKeys.getLegacyCipherIv(), lastSslCertificateKeystorePassword)) {
            return CryptoUtil.desDecrypt(CipherKeys.getLegacyCipherKey(), CipherKeys.getLegacyCipherIv(), lastSslCertificateKeystorePassword);
        } else if (CryptoUtil.isDecryptable(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), lastSslCertificateKeystorePassword)) {
            return CryptoUtil.desDecrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), lastSslCertificateKeystorePassword);
        } else { // Stored as plain text
            return lastSslCertificateKeystorePassword;
        }
    }

    public void setLastSslCertificateKeystorePassword(String lastSslCertificateKeystorePassword) {
        String decryptResult = "";
        // A value under the legacy pair is decrypted and then re-encrypted under the current pair,
        // so legacy input is moved to the current pair when it is set.
        if (CryptoUtil.isDecryptable(CipherKeys.getLegacyCipherKey(), CipherKeys.getLegacyCipherIv(), lastSslCertificateKeystorePassword)) {
            decryptResult = CryptoUtil.desDecrypt(CipherKeys.getLegacyCipherKey(), CipherKeys.getLegacyCipherIv(), lastSslCertificateKeystorePassword);
            this.lastSslCertificateKeystorePassword = CryptoUtil.desEncrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), decryptResult);
        } else if (CryptoUtil.isDecryptable(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), lastSslCertificateKeystorePassword)) {
            this.lastSslCertificateKeystorePassword = lastSslCertificateKeystorePassword; // Already encrypted with the current key pair
        } else { // Plain text is encrypted with the current key pair
            this.lastSslCertificateKeystorePassword = CryptoUtil.desEncrypt(CipherKeys.getCipherKey(), CipherKeys.getCipherIv(), lastSslCertificateKeystorePassword);
        }
    }
}
