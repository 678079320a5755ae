/*
 * Builds a Spring RestTemplate backed by an Apache HttpClient whose TLS context presents the key
 * pair from a JKS keystore in the classpath root and trusts the JRE cacerts store. Before the
 * trust managers are made, loadTrustStore copies the certificate under alias
 * ppbedefaulttrustca_256 from that keystore into cacerts if cacerts lacks it, and writes cacerts
 * back to disk. The loaded store is cached in a static field once it holds the alias. Each caught
 * exception is printed and makes createRestTemplate return null, so callers must handle a null
 * template.
 */
package com.alroza.ppbe.core.util;

import com.alroza.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public class RestTemplateFactory {
	
	/**
	 * Set only when the loaded cacerts contains the alias, so a store without it is read from disk
	 * again on every call.
	 */
	private static KeyStore cachedTrustStore = null;

	public static RestTemplate createRestTemplate() {
		RestTemplate restTemplate = null;
		HttpComponentsClientHttpRequestFactory requestFactory;
		
		try {
			SSLContext sslCxt = SSLContext.getInstance("TLS");

			// ClassPathResource("/").getFile() needs the classpath root to be a real directory;
			// otherwise it throws IOException and the method returns null.
			String keystoreFile = new ClassPathResource("/").getFile().getAbsolutePath() + File.separator + "keystore";
			KeyStore keyStore = KeyStore.getInstance("JKS");
			try (FileInputStream keystoreIn = new FileInputStream(keystoreFile)) {
				keyStore.load(keystoreIn, "<keystore-password>".toCharArray());
			}
			
            KeyManagerFactory kmfactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The keys are recovered with the store password, so a key entry protected by a
            // different password raises UnrecoverableKeyException.
            kmfactory.init(keyStore, "<keystore-password>".toCharArray());
            KeyManager[] keyManangers = kmfactory.getKeyManagers();	
            
            // The trust store is built after the keystore is loaded because it takes the CA
            // certificate from that keystore.
            KeyStore trusted = loadTrustStore(keyStore);  
            TrustManager[] trustAllCerts;
            // trusted is null only when loadTrustStore hit one of its caught exceptions.
            if (trusted == null) {
            	// without a trust store every certificate is rejected
            	trustAllCerts = new TrustManager[] { 
            			new X509TrustManager() {
				            	public void checkClientTrusted(X509Certificate[] certs, String t) throws CertificateException {
				            	        throw new CertificateException();
				            	}
				            	public void checkServerTrusted(X509Certificate[] certs, String t) throws CertificateException {
				            		throw new CertificateException();
				            	}
				            	public X509Certificate[] getAcceptedIssuers() {
				            	        return new X509Certificate[0];
				            	}
            			}
				};
            } else {
				// Trust managers from the default algorithm over cacerts, which now includes the
				// copied CA if it was available.
				TrustManagerFactory trustMgrFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustMgrFactory.init(trusted);
				trustAllCerts =	trustMgrFactory.getTrustManagers();
            }
			
			sslCxt.init(keyManangers, trustAllCerts, new SecureRandom());

			// NoopHostnameVerifier accepts every host name, so only the trust managers decide
			// which servers are accepted.
			NoopHostnameVerifier hostnameVerifier = new NoopHostnameVerifier();
			SSLConnectionSocketFactory sslCsf = new SSLConnectionSocketFactory(sslCxt, hostnameVerifier);
			CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(sslCsf).build();
			requestFactory = new HttpComponentsClientHttpRequestFactory();
			requestFactory.setHttpClient(httpClient);
			restTemplate = new RestTemplate(requestFactory);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		
		// Still null if any caught exception occurred before the template was built.
		return restTemplate;
	}

	// Loads the JRE cacerts store and adds the default trust CA from the given key store if it is missing.
	private static KeyStore loadTrustStore(KeyStore sslTrustStore) {
		// Once cached, the store is returned without looking at the sslTrustStore argument.
		if (cachedTrustStore != null) {
			return cachedTrustStore;
		}
		
		try {
			String trustStorePswd = "<truststore-password>";
			
			String javaHome = System.getProperty("java.home");
			String pathSeparator = File.separator;
			// Resolves to lib/security/cacerts under the running JRE's java.home.
			String truststorePath = javaHome + pathSeparator + "lib" + pathSeparator + "security" + pathSeparator + "cacerts";
			Logger.println("CACERTS PATH : " + truststorePath);
			
			KeyStore trusted = KeyStore.getInstance("JKS");
			try (FileInputStream truststoreIn = new FileInputStream(truststorePath)) {
				trusted.load(truststoreIn, trustStorePswd.toCharArray());
			}
			// The copy is tried only when cacerts lacks the alias and a source keystore was given.
			if (!trusted.containsAlias("ppbedefaulttrustca_256") && sslTrustStore != null) {
				Certificate ppbeDefaultTrustCert = null;
				// getCertificate returns null when the keystore has no such alias, and then
				// nothing is written.
				ppbeDefaultTrustCert = sslTrustStore.getCertificate("ppbedefaulttrustca_256");
				if (ppbeDefaultTrustCert != null) {
					trusted.setCertificateEntry("ppbedefaulttrustca_256", ppbeDefaultTrustCert);
					// Saving to the cacerts file means later loads find the alias and skip the
					// copy; no write access raises IOException and the method returns null.
					OutputStream out = new FileOutputStream(truststorePath);
					trusted.store(out, trustStorePswd.toCharArray());
					out.close();
				}
			}

			if (trusted.containsAlias("ppbedefaulttrustca_256")) {
				cachedTrustStore = trusted;
			}
			// Returned even without the alias, so createRestTemplate still builds trust managers
			// from plain cacerts.
			return trusted;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		
        return null;
	}

}
