/*
 * Builds Apache HttpClient instances that use TLS 1.2 and trust the certificates in the running
 * JRE's cacerts store. createHttpClient loads that store through loadCaCertsKeyStore, turns it
 * into trust managers, and initialises the SSL context with them and a new SecureRandom. The store
 * is read from disk once and then kept in a static field for later calls. A failed load is not
 * cached, so the next call tries again. When no store can be loaded, a trust manager that rejects
 * every certificate is used, so HTTPS handshakes fail rather than continue.
 */
package com.alroza.ppbe.core.ppSoftwareService;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * 用來創建 http client
 */
public class TlsClientFactory {

	private static KeyStore cachedKeyStore = null;

	/**
	 * Returns null when the SSL context cannot be created or initialised; the failure is only
	 * logged, so callers must handle a null client. The request config builder is given no
	 * settings, so library defaults apply.
	 */
	public static CloseableHttpClient createHttpClient() {
		CloseableHttpClient client = null;
		RequestConfig.Builder requestConfig = RequestConfig.custom();
		try {
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			KeyStore trustKeyStore = loadCaCertsKeyStore();
			TrustManager[] trustManagers;
			if(trustKeyStore == null) {
				// without a trust store every certificate is rejected
				trustManagers = new TrustManager[] { new X509TrustManager() {
					@Override
					public void checkClientTrusted(X509Certificate[] arg0,
							String arg1) throws CertificateException {
						throw new CertificateException();
					}
					@Override
					public void checkServerTrusted(X509Certificate[] arg0,
							String arg1) throws CertificateException {
						throw new CertificateException();
					}
					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				}};
			} else {
				TrustManagerFactory trustManagerFactory =
						TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagerFactory.init(trustKeyStore);
				trustManagers = trustManagerFactory.getTrustManagers();
			}

			// A null key manager array means no client certificate is offered during the
			// handshake.
			sslContext.init(null, trustManagers, new SecureRandom());
			HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
			httpClientBuilder.setDefaultRequestConfig(requestConfig.build());
			httpClientBuilder.setSSLContext(sslContext);
			client = httpClientBuilder.build();
		} catch (KeyManagementException e) {
			Logger.println(e);
		} catch (NoSuchAlgorithmException e) {
			Logger.println(e);
		} catch (KeyStoreException e) {
			Logger.println(e);
		}	
		return client;
	}		
	
	private static KeyStore loadCaCertsKeyStore() {

		if (cachedKeyStore != null) {
			return cachedKeyStore;
		}

		FileInputStream fis = null; 
		KeyStore ks = null;

		IdleResourceUtil ru = new IdleResourceUtil();
		try {
			String caCertsHashPassword = RandomIdPool.getId11();
			String fileSep = File.separator;
			// The path is built from java.home plus lib, security and cacerts, joined with the
			// platform's file separator.
			String cacertsFilePath = System.getProperty("java.home") + fileSep;
			String cacertsSubFolder = "lib" + fileSep + "security" + fileSep + "cacerts";
			cacertsFilePath += cacertsSubFolder;
			Logger.println(2, "CACERTS PATH : " + cacertsFilePath);

			ks = KeyStore.getInstance("JKS");
			fis = new FileInputStream(cacertsFilePath);
			char[] pwd = caCertsHashPassword.toCharArray();
			ks.load(fis, pwd);
			cachedKeyStore = ks;

		} catch (Exception ex) {
			// Any exception, such as a missing file or a wrong password, is logged and yields
			// null, which createHttpClient turns into the reject-all trust manager.
			Logger.println(4, "getTrustKeystore cacerts failed: " + ex.getMessage());
			ks = null;
		} finally {
			ru.cleanUp(fis);
		}	/* end of try-catch-finally block. */

		return ks;
	}

}
