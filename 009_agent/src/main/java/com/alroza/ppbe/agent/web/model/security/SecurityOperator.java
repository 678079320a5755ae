/*
 * Reads and applies the agent's security settings: the encryption key, and the SSL keystore used
 * for HTTPS. Certificate import moves an uploaded keystore from the upload directory into the
 * certificate directory, but only after it opens with the given passwords. Every attempt, good or
 * bad, is recorded in the system preference so the status view can show it. The service restarts
 * only when a valid keystore was imported while HTTPS mode is ENABLE_ALL.
 */
package com.alroza.ppbe.agent.web.model.security;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.Service;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;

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
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SecurityOperator extends OperatorBase {
	@Autowired private DbSystemPreferenceService dbSystemPreferenceService;
	@Autowired private FileStorageProperties fileStorageProperties;

    private SecurityOperator() {
        ;
    }
    /**
     * Returns the stored encryption key as it is.
     */
    public SecurityPhraseData composeSecurityPhraseData(){
        //get key
    	String encryptionKey= this.dbSystemPreferenceService.getDbSystemPreference().getEncryptionKey();
    	//set security phrase data
    	SecurityPhraseData securityPhraseData = new SecurityPhraseData();
    	securityPhraseData.setEncryptionKey(encryptionKey);
    	return securityPhraseData;
    }
    
	/**
	 * The time is null when no import was ever recorded, and the result text then stays null too.
	 * The passphrase and keystore password are always left null, so stored secrets are never sent
	 * back.
	 */
	public SecuritySslCertificateData composeSecuritySslCertificateData() {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		String importTime = convertTimeFromLong2String(dbSystemPreference.getLastSslImportDate());
		String importResult = null;
		String certificateName = dbSystemPreference.getLastSslCertificateName();
		String keyPassPhrase = null;
		String keystorePassword = null;
		
		if (importTime != null) {
			if (dbSystemPreference.isLastSslImportResult()) {
				importResult = i18nMsg.getString("import_success");
			} else {
				importResult = i18nMsg.getString("import_failed");
			}
		}
		
		//set ssl certificate data
		SecuritySslCertificateData securitySslCertificateData = new SecuritySslCertificateData();
		securitySslCertificateData.setImportTime(importTime);
		securitySslCertificateData.setImportResult(importResult);
		securitySslCertificateData.setCertificateName(certificateName);
		securitySslCertificateData.setKeyPassPhrase(keyPassPhrase);
		securitySslCertificateData.setKeystorePassword(keystorePassword);
		
		return securitySslCertificateData;
	}
    
    /**
     * The key is saved first and then pushed into the running agent state, so it takes effect
     * without a restart.
     */
    public void applySecurityPhraseData(SecurityPhraseData securityPhraseData){
    	String encryptionKey = securityPhraseData.getEncryptionKey();
    	
		DbSystemPreference dbSystemPreference= this.dbSystemPreferenceService.getDbSystemPreference();
		dbSystemPreference.setEncryptionKey(encryptionKey);
		this.dbSystemPreferenceService.save(dbSystemPreference);
		
		//apply key to agent
		AgentController.getInstance().getAgentState().applyEncryptionKey(encryptionKey);
    }
    
	/**
	 * Returns false when the name is not a plain file name, when verification fails, or when a
	 * file operation throws or the rename fails. In the file-operation cases nothing is written to
	 * the preference.
	 */
	public boolean applySecuritySslCertificateData(SecuritySslCertificateData securitySslCertificateData, Boolean isRestartResult) {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		
		long importTime = System.currentTimeMillis();
		String certificateName = securitySslCertificateData.getCertificateName();
		String keyPassPhrase = securitySslCertificateData.getKeyPassPhrase();
		String keystorePassword = securitySslCertificateData.getKeystorePassword();
		
		// Rejects names that are null, empty, "." or "..", and names with a directory part: for
		// "../a.p12", getName gives "a.p12", which does not match.
		if (!isPlainFileName(certificateName)) {
			return false;
		}
		
		String uploadSslFilePath = fileStorageProperties.getUploadDir() + "/" + certificateName;
		// This path is used only after the stored name also passes isPlainFileName.
		String lastSslFilePath = fileStorageProperties.getCertDir() + "/" + dbSystemPreference.getLastSslCertificateName();
		String sslFilePath = fileStorageProperties.getCertDir() + "/" + certificateName;
		
		boolean isApplyResult = true;
		boolean importResult = verifySslCertificate(uploadSslFilePath, keystorePassword, keyPassPhrase);
		
		if (importResult) {
			//remove last ssl file
			if (isPlainFileName(dbSystemPreference.getLastSslCertificateName())) {
				File lastSslFile = new File(lastSslFilePath);
				try {
					lastSslFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			
			File uploadSslFile = new File(uploadSslFilePath);
			File newSslFile = new File(sslFilePath);
			try {
				if (!uploadSslFile.renameTo(newSslFile)) {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			// A keystore that fails verification is deleted from the upload directory. The attempt
			// is still recorded below and false is returned.
			isApplyResult = false;
			
			//remove temp ssl file
			File uploadSslFile = new File(uploadSslFilePath);
			try {
				uploadSslFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		//update db
		dbSystemPreference.setLastSslImportDate(importTime);
		dbSystemPreference.setLastSslCertificateName(certificateName);
		dbSystemPreference.setLastSslCertificateKeyPassphrase(keyPassPhrase);
		dbSystemPreference.setLastSslCertificateKeystorePassword(keystorePassword);
		dbSystemPreference.setLastSslImportResult(importResult);
		dbSystemPreferenceService.save(dbSystemPreference);
		
		//restart service
		if (importResult && dbSystemPreference.getHttpsMode() == HttpsMode.ENABLE_ALL) {
			Service.getInstance().restartService();
			isRestartResult = true;
		}
		
		return isApplyResult;
	}

	private boolean isPlainFileName(String name) {
		return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}

	/**
	 * A value of zero or less means nothing was imported and yields null. getCookieLanguage runs
	 * before the locale is read. The "hh:mm aa" pattern gives a 12-hour time whose AM/PM marker is
	 * then swapped for the localized text.
	 */
	private String convertTimeFromLong2String(long time) {
		if (time <= 0) {
			return null;
		} else {
			getCookieLanguage();
	    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", locale);
	    	return simpleDateFormat.format(new Date(time)).replace("AM", i18nMsg.getString("am__logs")).replace("PM", i18nMsg.getString("pm__logs"));
		}
    }
	
	/**
	 * Tries the jks, pkcs12 and pkcs11 keystore types in that order and stops at the first one
	 * with an alias whose key opens with the passphrase. Exceptions are logged and the next type
	 * is tried. A keystore holding only certificates, with no keys, never passes.
	 */
	private boolean verifySslCertificate(String pkcs12KeystorePath, String keystorePassword, String keyPassPhrase) {
		List<String> formatList = new ArrayList<String>();
		formatList.add("jks");
		formatList.add("pkcs12");
		formatList.add("pkcs11");
		
		boolean isCertificateCorrect = false;
		for (String format : formatList) {
			if (isCertificateCorrect) {
				break;
			}
			KeyStore ks = null;
			FileInputStream fis = null;
			
			try {
				ks = KeyStore.getInstance(format);
				fis = new FileInputStream(pkcs12KeystorePath);
				ks.load(fis, keystorePassword.toCharArray());
				
				Enumeration<String> es = ks.aliases();
				while (es.hasMoreElements()) {
					String alias = (String) es.nextElement();
					if (ks.getKey(alias, keyPassPhrase.toCharArray()) != null) {
						isCertificateCorrect = true;
						break;
					}
				}
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
						fis = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return isCertificateCorrect;
	}
}
