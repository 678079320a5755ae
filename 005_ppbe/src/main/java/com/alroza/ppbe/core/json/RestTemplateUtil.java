/*
 * Builds a RestTemplate over an Apache HttpClient whose TLS context presents the key pair from a
 * "keystore" file at the classpath root and trusts the JVM cacerts store, extended in memory with
 * that keystore's ppbedefaulttrustca_256 certificate. loadTrustStore keeps the merged store in a
 * static cache once it holds that alias, so later builds skip reading cacerts. Errors are logged
 * and yield null, and closeRestTemplate shuts down a template's HttpClient.
 */
package com.alroza.ppbe.core.json;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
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

public class RestTemplateUtil {

	/**
	 * Returns null, after logging, when any listed checked exception is thrown, so callers must
	 * check for it. The finally block closes the keystore stream on both outcomes.
	 */
	public static RestTemplate createRestTemplate() {
		FileInputStream fis = null;

		IdleResourceUtil ir = new IdleResourceUtil();

		try {

			SSLContext sc = SSLContext.getInstance("TLS");

			KeyStore clientKeyStore = null;

			{
				// getFile() resolves only when the classpath root is a directory on disk; inside a
				// jar it throws, which ends in the null return.
				String absoluteBasePath = new ClassPathResource("/").getFile().getAbsolutePath();

				String fileLocation = absoluteBasePath + File.separator + "keystore";
				KeyStore clientStore = KeyStore.getInstance("JKS");
				fis = new FileInputStream(fileLocation);
				clientStore.load(fis, "KEYSTORE_PASSWORD".toCharArray());
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				// The key entries must share the store password; otherwise init throws
				// UnrecoverableKeyException and the result is null.
				kmf.init(clientStore, "KEYSTORE_PASSWORD".toCharArray());
				KeyManager[] keyManagers = kmf.getKeyManagers();

				// The client store only supplies the extra certificate; the merged cacerts copy
				// that comes back, or null when cacerts could not be read, becomes the trust
				// store.
				clientKeyStore = loadTrustStore(clientStore);

				TrustManager[] trustManagers = null;

				if (null == clientKeyStore) {
					// No trust store available: reject every certificate
					TrustManager tm = new X509TrustManager() {
						@Override
						public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
							throw new CertificateException();
						};

						@Override
						public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
							throw new CertificateException();
						};

						@Override
						public X509Certificate[] getAcceptedIssuers() {
							return new X509Certificate[0];
						}

					};

					trustManagers = new TrustManager[] { tm };
				} else {

					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

					tmf.init(clientKeyStore);

					trustManagers = tmf.getTrustManagers();

				}

				sc.init(keyManagers, trustManagers, new SecureRandom());
			}

			HostnameVerifier allHostsValid = new NoopHostnameVerifier();
			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sc, allHostsValid);
			CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(sslsf).build();

			HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(
					httpClient);

			RestTemplate restTemplate = new RestTemplate(requestFactory);

			return restTemplate;
		} catch (IOException e) {
			Logger.println(e);
		} catch (NoSuchAlgorithmException e) {
			Logger.println(e);
		} catch (KeyStoreException e) {
			Logger.println(e);
		} catch (CertificateException e) {
			Logger.println(e);
		} catch (KeyManagementException e) {
			Logger.println(e);
		} catch (UnrecoverableKeyException e) {
			Logger.println(e);
		} finally {
			ir.cleanUp(fis);
		}
		return null;
	}

	/**
	 * Stays null until a load yields a store containing ppbedefaulttrustca_256, so a failed or
	 * incomplete load is retried on the next call.
	 */
	private static KeyStore trustStoreCache = null;
	/**
	 * Reads java.home/lib/security/cacerts, e.g. /opt/jre/lib/security/cacerts, with the password
	 * from AppConstants.getSecretC() and returns it; changes stay in memory and the file is never
	 * rewritten. Returns null on read errors.
	 */
	private static KeyStore loadTrustStore(KeyStore clientKeyStore) {
		
		if(trustStoreCache != null) {
			return trustStoreCache;
		}
		
		IdleResourceUtil ir = new IdleResourceUtil();

		FileInputStream is = null;
		
		try {

			String storepass = AppConstants.getSecretC();

			String cacertsPath;
			String block1 = File.separator;
			String block2 = System.getProperty("java.home") + block1;
			String block3 = "lib" + block1 + "security" + block1 + "cacerts";

			Logger.println("CACERTS PATH : " + (block2 + block3));

			cacertsPath = block2 + block3;
			KeyStore ks = KeyStore.getInstance("JKS");
			is = new FileInputStream(cacertsPath);
			ks.load(is, storepass.toCharArray());

			// An alias already in cacerts is kept; the client certificate is copied only when
			// cacerts lacks the alias and the client store holds it.
			if (!ks.containsAlias("ppbedefaulttrustca_256")) {
				// Adding PPBE Trust certificate to the in-memory copy of cacerts

				if(null != clientKeyStore) {
					Certificate certPPBE;
					certPPBE = clientKeyStore.getCertificate("ppbedefaulttrustca_256");
					if(null != certPPBE) {
						ks.setCertificateEntry("ppbedefaulttrustca_256", certPPBE);
					}
				}

			}

			if(ks.containsAlias("ppbedefaulttrustca_256")){
				trustStoreCache = ks;
			}
			
			// A store still lacking the alias is returned and used for trust, just not cached.
			return ks;
		} catch (IOException e) {
			Logger.println(e);
		} catch (NoSuchAlgorithmException e) {
			Logger.println(e);
		} catch (KeyStoreException e) {
			Logger.println(e);
		} catch (CertificateException e) {
			Logger.println(e);
		} finally{
			ir.cleanUp(is);
		}

		return null;
	}

	/**
	 * Destroys the template's request factory, which closes its HttpClient, and returns true, also
	 * when the factory is null. A null template, or one built on another factory type, throws
	 * inside the try, is logged and gives false.
	 */
	public static boolean closeRestTemplate(RestTemplate restTemplate) {
		HttpComponentsClientHttpRequestFactory requestFactory = null;
		try {
			requestFactory = (HttpComponentsClientHttpRequestFactory) restTemplate.getRequestFactory();

			if (requestFactory != null) {
				requestFactory.destroy();
			}

			return true;
		} catch (Exception e) {
			Logger.println(e);
		}

		return false;
	}
}
