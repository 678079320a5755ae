/*
 * Builds Spring RestTemplate instances backed by an Apache HttpClient. Its TLS context presents
 * client keys from ./cert/keystore and trusts the JRE cacerts store. getTrustKeystore loads
 * cacerts, adds the ppbdefaulttrustca_256 certificate from the client keystore when it is missing
 * (writing cacerts back to disk), and caches the store once that alias is present. For a custom
 * certificate setting, buildRestTemplate copies the trust certificates and merges in entries from
 * the custom keystore file, leaving the cached store untouched. closeRestTemplate releases a
 * template's request factory.
 */
package com.alroza.ppbe.core.support;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public class RestTemplateFactory {
	/**
	 * Set only when the loaded cacerts contains ppbdefaulttrustca_256; until then, cacerts is
	 * reloaded from disk on every build.
	 */
	private static KeyStore cachedCaKeystore = null;
	
	/**
	 * Create RestTemplate using the local keystore and the cacerts trust keystore over HTTPS
	 */
	public static RestTemplate createRestTemplate() {
		CloseableHttpClient client = null;
		FileInputStream fileInputStream = null;
		IdleResourceUtil cleaner = new IdleResourceUtil();
		try {
			// The null client and stream are passed along, but buildRestTemplate does not read
			// them, so the finally block cleans up a null stream. Any failure is logged at level 4
			// and null is returned.
			return buildRestTemplate(client, fileInputStream, null);
		} catch (Exception e) {
			Logger.println(4, "createRestTemplateWithCertificate failed: " + e.getMessage());
			return null;
		} finally {
			cleaner.cleanUp(fileInputStream);			
		}
	}
	
	/**
	 * Create RestTemplate that also trusts the custom certificate
	 * 
	 * @param cert
	 */
	public static RestTemplate createRestTemplateWithCustomCert(SslCertificateSettings cert) {
		CloseableHttpClient client = null;
		FileInputStream fileInputStream = null;
		IdleResourceUtil cleaner = new IdleResourceUtil();
		try {
			// Same flow as createRestTemplate; a null cert gives exactly the same trust setup.
			return buildRestTemplate(client, fileInputStream, cert);
		} catch (Exception e) {
			Logger.println(4, "createRestTemplateWithCustomCer failed: " + e.getMessage());
			return null;
		} finally {
			cleaner.cleanUp(fileInputStream);			
		}
	}
	
	/**
	 * The client keystore path is resolved against the working directory, and one password unlocks
	 * both the store and its keys. A missing file or a wrong password throws out to the caller.
	 */
	public static RestTemplate buildRestTemplate(CloseableHttpClient unused, FileInputStream unusedInputStream, SslCertificateSettings customCert) throws Exception {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		String keystoreLocation = "./cert/keystore";
		keystoreLocation = (new File(keystoreLocation)).getAbsolutePath();
		String keystorePass = CipherKeys.getKeystorePassword();
		KeyStore keystore = KeyStore.getInstance("JKS");
		try (FileInputStream keystoreStream = new FileInputStream(keystoreLocation)) {
			keystore.load(keystoreStream, keystorePass.toCharArray());
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keystore, keystorePass.toCharArray());
		KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
		 
		//Load trust keystore
		KeyStore trustKeyStore = getTrustKeystore(keystore);
		// The custom merge is skipped when cacerts could not be loaded. It writes into a fresh
		// copy, so cachedCaKeystore never receives custom entries.
		if(customCert != null && trustKeyStore != null) {
			trustKeyStore = addCustomKeyStore(copyKeystore(trustKeyStore), customCert);
		}
		
		TrustManager[] trustManagers = null;

		if(trustKeyStore == null) {
			// No trust keystore available: reject every certificate
			TrustManager tm = new X509TrustManager() {
		        @Override
		        public void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString) throws CertificateException {
		            throw new CertificateException();
		        }

		        @Override
		        public void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString) throws CertificateException {
		            throw new CertificateException();
		        }

		        @Override
		        public X509Certificate[] getAcceptedIssuers() {
		            return new X509Certificate[0];
		        }
		    };
		    
		    trustManagers = new TrustManager[]{ tm };
		} else {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(trustKeyStore);
			trustManagers = trustManagerFactory.getTrustManagers();
		}
		
		// The key managers present the client certificate from ./cert/keystore when a server asks
		// for one.
		sslContext.init(keyManagers, trustManagers, new SecureRandom());

		NoopHostnameVerifier hostnameVerifier = new NoopHostnameVerifier();
		
		SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext, hostnameVerifier);
		CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(sslConnectionFactory).build();
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClient);
		// Only connection setup is bounded here, at 5000 ms; no read timeout is set in this
		// method.
		factory.setConnectTimeout(5 * 1000);
		
		RestTemplate restTemplate = new RestTemplate(factory);
		return restTemplate;
	}
	
	/**
	 * Returns the cached store when one is set. Otherwise it loads
	 * <java.home>/lib/security/cacerts as JKS with the password from CipherKeys. If
	 * ppbdefaulttrustca_256 is absent and the client keystore holds a certificate under that
	 * alias, the certificate is added and the file is rewritten; a failed write is only logged,
	 * and the in-memory store still has the entry. Any load failure returns null, which makes
	 * buildRestTemplate reject every server certificate.
	 */
	private static KeyStore getTrustKeystore(KeyStore keystore) {
		if(cachedCaKeystore != null) {
			return cachedCaKeystore;
		}
			
		KeyStore cacertsKeyStore = null;
		FileInputStream cacertsInputStream = null;
		OutputStream fos = null;
		IdleResourceUtil cleaner = new IdleResourceUtil();
		try {
			String ppbuildCacertsPass = CipherKeys.getCacertsPassword();
			
			String fileSep = File.separator;
			String jreFolder = System.getProperty("java.home") + fileSep;
			String cacertsPath = "lib" + fileSep + "security" + fileSep + "cacerts";
			Logger.println("CACERTS PATH : " + jreFolder + cacertsPath);
			
			cacertsPath = jreFolder + cacertsPath;
			
			cacertsKeyStore = KeyStore.getInstance("JKS");
			cacertsInputStream = new FileInputStream(cacertsPath);
			cacertsKeyStore.load(cacertsInputStream, ppbuildCacertsPass.toCharArray());
			
			//Add ourselves to cacert
			if(!cacertsKeyStore.containsAlias("ppbdefaulttrustca_256") && keystore != null) {
				// Check if we have the ca to import
				Certificate rootCa = keystore.getCertificate("ppbdefaulttrustca_256");
				if(rootCa != null) {
					cacertsKeyStore.setCertificateEntry("ppbdefaulttrustca_256", rootCa);
					try {
						fos = new FileOutputStream(cacertsPath);
						// The store is saved with the same password it was loaded with, so later
						// loads of the file still succeed.
						cacertsKeyStore.store(fos, ppbuildCacertsPass.toCharArray());
						fos.close();
					} catch (Exception e) {
						Logger.println(4, "getTrustKeystore cacerts store failed: " + e.getMessage());
					}
				}
				
			}
			
			//Sanity check
			if(cacertsKeyStore.containsAlias("ppbdefaulttrustca_256")) {
				// Caching happens only after the alias is confirmed, so if the import did not take
				// place, the next call tries again.
				cachedCaKeystore = cacertsKeyStore;
			}
			
			return cacertsKeyStore;
		} catch (Exception e) {
			Logger.println(4, "getTrustKeystore cacerts failed: " + e.getMessage());
			return null;
		} finally {
			cleaner.cleanUp(cacertsInputStream);
			cleaner.cleanUp(fos);
		}
	}
	
	/**
	 * Creates an empty store of the same type and copies only trusted-certificate entries,
	 * skipping key entries.
	 */
	private static KeyStore copyKeystore(KeyStore source) throws Exception {
		KeyStore copy = KeyStore.getInstance(source.getType());
		copy.load(null, null);
		Enumeration<String> aliases = source.aliases();
		while(aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			if(source.isCertificateEntry(alias)) {
				copy.setCertificateEntry(alias, source.getCertificate(alias));
			}
		}
		return copy;
	}
	
	/**
	 * Tries JKS, then PKCS12, then PKCS11 as the type of ./cert/<name>. The first type that loads
	 * returns; a type that throws is logged and the next one is tried. If all fail, the store
	 * comes back unchanged. A null name or password also returns the store untouched. Aliases
	 * already in the store are skipped, so a custom entry never replaces an existing certificate
	 * with the same alias.
	 */
	private static KeyStore addCustomKeyStore(KeyStore keystore, SslCertificateSettings customCert) {
		List<String> candidates = new ArrayList<String>();
		candidates.add("jks");
		candidates.add("pkcs12");
		candidates.add("pkcs11");
		
		for(String candidate : candidates) {
			FileInputStream inputStream = null;
			IdleResourceUtil cleaner = new IdleResourceUtil();
			try {
				if(customCert.getLastSslCertificateName() == null || customCert.getLastSslCertificateKeystorePassword() == null) {
					return keystore;
				}
				
				//Load custom certificate
				String customCertPath = "./cert/" + customCert.getLastSslCertificateName();
				customCertPath = (new File(customCertPath)).getAbsolutePath();
				String customCertPass = customCert.getLastSslCertificateKeystorePassword();
				
				//Add custom cert to existing keystore
				KeyStore customKeyStore = KeyStore.getInstance(candidate);
				inputStream = new FileInputStream(customCertPath);
				customKeyStore.load(inputStream, customCertPass.toCharArray());
				
				Enumeration<String> aliases;
				 aliases = customKeyStore.aliases();
					
					while(aliases.hasMoreElements()) {
						String alias = aliases.nextElement();
						if(!keystore.containsAlias(alias) && customKeyStore != null) { 
							// Import certificate with that alias
							Certificate customCa = customKeyStore.getCertificate(alias);
							if(customCa != null) {
								keystore.setCertificateEntry(alias, customCa);
							}
						}
					}
						
					return keystore;
			} catch(Exception e) {
				Logger.println(4, "addCustomKeyStore failed: " + e.getMessage());
			} finally {
				cleaner.cleanUp(inputStream);
			}
		}
		
		//Default
		return keystore;
	}
	
	/**
	 * Returns false when restTemplate is null or its request factory is not an
	 * HttpComponentsClientHttpRequestFactory, because the cast then throws. Otherwise destroy
	 * closes the HttpClient built by buildRestTemplate.
	 */
	public static boolean closeRestTemplate(RestTemplate restTemplate) {
		HttpComponentsClientHttpRequestFactory factory = null;
		try {
			factory = (HttpComponentsClientHttpRequestFactory)restTemplate.getRequestFactory();
			if(factory != null) {
				factory.destroy();
			}
		} catch(Exception e) {
			//print exception
			Logger.println(e);
			return false;
		}

		return true;
	}
}
