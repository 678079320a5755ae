/*
 * Backs the web security settings by reading and writing the encryption key and the SSL
 * certificate record in the stored system preference, and by importing uploaded keystores. An
 * import verifies the uploaded file by opening it as a keystore and recovering a key. It then
 * moves the file from the upload directory into the certificate directory, or deletes it, saves
 * the attempt, and may restart the core service. Reads format the last import time with the
 * request locale and localized AM/PM markers.
 */
package com.alroza.ppbe.agent.web.model.security;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.utility.CleanPathUtil;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SecurityOperator extends OperatorBase {

    /**
     * Source and sink of the preference record that every method here reads or saves.
     */
    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;
    
    /**
     * Supplies the upload and certificate directories, which the import joins with the certificate
     * name.
     */
    @Autowired
    private FileStorageProperties fileStorageProperties;
    
    private SecurityOperator() {}
  
    /**
     * Copies the stored encryption key into a new data object; no other field is filled in.
     */
    public SecurityPhraseData composeSecurityPhraseData() {

        String encryptionKey = dbSystemPreferenceService.getDbSystemPreference().getEncryptionKey();
        SecurityPhraseData spData = new SecurityPhraseData();
        spData.setEncryptionKey(encryptionKey);
        
        return spData;
    
    }
    
    /**
     * The import time is null when no import date above zero is stored, and the result is then
     * reported as false even if the stored success flag is set. The stored passphrase and keystore
     * password are not copied, so both returned fields are null.
     */
    public SecuritySslCertificateData composeSecuritySslCertificateData() {

        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        String importTime = convertTimeFromLong2String(dbSystemPreference.getLastSslImportDate());
        String certificateName = dbSystemPreference.getLastSslCertificateName();
        String keyPassPhrase = null;
        String keystorePassword = null;
        boolean importResult = false;
        if (importTime != null) {
            if (dbSystemPreference.isLastSslImportResult()) {
                importResult = true;
            }
        }
        SecuritySslCertificateData spData = new SecuritySslCertificateData();
        spData.setImportTime(importTime);
        spData.setImportResult(importResult);
        spData.setCertificateName(certificateName);
        spData.setKeyPassPhrase(keyPassPhrase);
        spData.setKeystorePassword(keystorePassword);
        
        return spData;
    
    }

    /**
     * Saves the key in the preference record before pushing it to the shutdown coordinator; if the
     * save throws, the coordinator is not updated.
     */
    public void applySecurityPhraseData(SecurityPhraseData key) {
        String encryptionKey = key.getEncryptionKey();
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setEncryptionKey(encryptionKey);
        dbSystemPreferenceService.save(dbSystemPreference);
        AgentController.getInstance().getShutdownCoordinator().updateEncryptionKeys(encryptionKey);
    }
    
    /**
     * Verifies the uploaded keystore. On success it replaces the old certificate file with the
     * upload; on failure it deletes the upload. In both cases the attempt's time, name, passwords
     * and result are saved. Returns false on failed verification or when a file operation throws.
     * A false return from delete is only logged; a failed rename returns false.
     */
    public boolean applySecuritySslCertificateData(SecuritySslCertificateData sslData, Boolean isRestartResult) {
        
        boolean r = false;
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        long now = System.currentTimeMillis();
        // The cleaned name is used for the upload path, the certificate path and the stored name
        // alike.
        String newCertificateName = CleanPathUtil.cleanString(sslData.getCertificateName());
        String newKeyPassPhrase = sslData.getKeyPassPhrase();
        String newKeystorePassword = sslData.getKeystorePassword();
        
        String srcPath = "";
        String dstPath = "";
        
        // Prepare uploading file.
        srcPath = fileStorageProperties.getUploadDir() + "/" + newCertificateName;
        
        //Rename uploading file and remove old file.
        dstPath = fileStorageProperties.getCertDir() + "/" + newCertificateName;
        File srcFile = new File(srcPath);
        
        // Built before the null check below, but used only when a previous name is non-empty.
        String oldFileName = fileStorageProperties.getCertDir() + "/" + dbSystemPreference.getLastSslCertificateName();
        
        // Verification reads the file while it is still in the upload directory, before anything
        // is moved or deleted.
        boolean isImportSuccess = verifySslCertificate(srcPath, newKeystorePassword, newKeyPassPhrase);
        
        if (isImportSuccess) {
            if (dbSystemPreference.getLastSslCertificateName() != null && 
                    !dbSystemPreference.getLastSslCertificateName().isEmpty()) {
                // Delete old file.
                try {
                    // The old certificate is removed before the rename; when the new name matches
                    // the old one, this is the same path as dstPath.
                    File oldFile = new File(oldFileName);
                    if(!oldFile.delete()) {
                        Logger.println(3, "Failed to delete file :" + oldFile.getAbsolutePath());
                    }
                }
                catch(Exception ex) {
                    Logger.println(ex);
                    // Returning here, as at the other early returns, skips the preference save
                    // below, so the attempt is not recorded.
                    return false;
                }                    
            }
            
            // Rename uploading file.
            try {
                if (!srcFile.renameTo(new File(dstPath))) {
                    Logger.println(3, "Failed to rename file :" + srcFile.getAbsolutePath());
                    // A failed rename leaves the upload in place; the old certificate is already
                    // gone if its delete succeeded.
                    return false;
                }
            }
            catch(Exception ex) {
                Logger.println(ex);
                return false;
            }
            
            r = true;
        }
        else {
            r = false; 
            
            // Delete uploading file.
            try {
                File uploadFile = new File(srcPath);
                // A failed delete is only logged, and the failed attempt is still saved below.
                if(!uploadFile.delete()) {
                    Logger.println(3, "Failed to delete file :" + uploadFile.getAbsolutePath());
                }
            }
            catch(Exception ex) {
                Logger.println(ex);
                return false;
            }
        }
        
        // now was taken when the method started, so the stored import time is the start of the
        // call, not its end.
        dbSystemPreference.setLastSslImportDate(now);
        dbSystemPreference.setLastSslCertificateName(newCertificateName);
        dbSystemPreference.setLastSslCertificateKeyPassphrase(newKeyPassPhrase);
        dbSystemPreference.setLastSslCertificateKeystorePassword(newKeystorePassword);
        // Stores the verification outcome; whenever execution reaches this line, that outcome
        // equals r.
        dbSystemPreference.setLastSslImportResult(isImportSuccess);
        
        dbSystemPreferenceService.save(dbSystemPreference);
        
        // The restart runs inline, only after a verified import while HTTPS mode is ENABLE_ALL,
        // and only after the preference has been saved.
        if (isImportSuccess && (dbSystemPreference.getHttpsMode() == HttpsMode.ENABLE_ALL)) {
            
            CoreService.getInstance().restartService(); // Restart Service
            isRestartResult = true;
            
        }
        
        return r;
    
    }
    
    /**
     * Returns null for zero or negative times, which composeSecuritySslCertificateData treats as
     * no import. Otherwise it formats on a 12-hour clock in the request locale, so 14:05 becomes
     * 02:05 with a PM marker. It then swaps the literal AM or PM text for the localized marker,
     * which only matches when the locale's format writes AM or PM.
     */
    private String convertTimeFromLong2String(long timeInMillis) {
        if (timeInMillis <= 0) {
            return null;
        }
        
        // Runs before the inherited locale is read for the formatter below.
        getCookieLanguage();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", locale);
        
        // Localize the AM/PM markers
        return time.format(new Date(timeInMillis)).replace("AM",
                i18nMsg.getString("am__logs"))
                .replace("PM",
                        i18nMsg.getString("pm__logs"));
    }
    
    /**
     * Tries jks, then pkcs12, then pkcs11, reopening the file for each type. It returns true at
     * the first type where the keystore password loads the file and some alias yields a key under
     * the key password. Each checked exception is logged and the next type is tried. A null
     * password makes toCharArray throw NullPointerException, which none of the catches handle.
     */
    private boolean verifySslCertificate(String inputFileName, String keyStorePass, String keyPass) {
        
        boolean res = false;
        
        List<String> keyStoreTypeList = new ArrayList<>();
        keyStoreTypeList.add("jks");
        keyStoreTypeList.add("pkcs12");
        keyStoreTypeList.add("pkcs11");
        
        Iterator<String> iterator = keyStoreTypeList.iterator();
        
        Enumeration<String> enumeration;
        KeyStore keystore = null;
        String alias = null;
        
        FileInputStream fin = null;
        
        while (iterator.hasNext() && !res) {
            String keyStoreType = iterator.next();
            try {
                // A type with no installed provider throws KeyStoreException here; it is logged
                // and the loop moves on to the next type.
                keystore = KeyStore.getInstance(keyStoreType);
                fin = new FileInputStream(inputFileName);
                keystore.load(fin, keyStorePass.toCharArray());
                
                // Get list of all aliases
                enumeration = keystore.aliases();
                
                while (enumeration.hasMoreElements()) {
                    
                    alias = enumeration.nextElement();
                    // getKey returns null for an alias that holds no key, such as a
                    // certificate-only entry, so the scan continues. A wrong key password throws
                    // UnrecoverableKeyException, which ends the scan for this type.
                    if (keystore.getKey(alias, keyPass.toCharArray()) != null) {
                        res = true;
                        break;
                    }
                }
            }
            catch (KeyStoreException e) {
                Logger.println(e);
            }
            catch (NoSuchAlgorithmException e) {
                Logger.println(e);
            }
            catch (CertificateException e) {
                Logger.println(e);
            }
            catch (IOException e) {
                Logger.println(e);
            }
            catch (UnrecoverableKeyException e) {
                Logger.println(e);
            }
            finally {
                // Closes the stream for this type before the loop reopens the file for the next
                // one.
                if (fin != null) {
                    try {
                        fin.close();
                    }
                    catch (IOException e) {
                        Logger.println(e);
                    }
                }
            }
        }
        
        return res;
    }
}
