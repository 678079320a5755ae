/*
 * Builds Spring RestTemplate instances whose Apache HTTP client uses mutual TLS: the client key
 * and certificate come from the JKS file ./cert/keystore, and server certificates are checked
 * against the JRE cacerts store. createRestTemplate loads the keystore, then asks getTrustKeyStore
 * for the trust store, which copies the CA entry under a fixed alias from that keystore into
 * cacerts, writing the file back, when it is absent. The store is kept in a static field once it
 * holds that alias, so later calls skip the file. closeRestTemplate releases the HTTP client
 * behind a template made here.
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.core.RandomIdPool;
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

public class TlsRestTemplateFactory {

    /**
     * Shared by all calls; stays null until a loaded store contains the alias, so an incomplete or
     * failed load is retried on the next call.
     */
    private static KeyStore cachedTrustStore=null;

    /**
     * Create a RestTemplate with mutual TLS (client certificate) using the JKS keystore at ./cert/keystore.
     * Returns null if the setup fails.
     */
    public static RestTemplate createRestTemplate() {
        IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
        RestTemplate rt = null;
        FileInputStream iss = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Resolved against the process working directory, so the keystore must sit in cert/
            // under the directory the process runs from.
            String keyFilePath = new File("./cert/keystore").getAbsolutePath();
            // The same string unlocks the keystore file and its private key entries, so both must
            // use it.
            String pass = RandomIdPool.getId10();
            KeyStore clientKeyStore = KeyStore.getInstance("JKS");
            iss = new FileInputStream(keyFilePath);
            clientKeyStore.load(iss, pass.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, pass.toCharArray());
            KeyManager[] kms = keyManagerFactory.getKeyManagers();

            // Null means cacerts could not be loaded; a store lacking the alias is still returned
            // and used here.
            KeyStore trustedKeyStore = getTrustKeyStore(clientKeyStore);
            TrustManagerFactory trustManagerFactory = null;

            TrustManager[] trustManagers;
            // With no trust store this manager throws for every chain, so any handshake fails at
            // the server certificate check, while the method still returns a template.
            if(trustedKeyStore==null) {
                // No trust store available: reject every certificate
                trustManagers = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                                throw new CertificateException();
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                                throw new CertificateException();
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        }
                };
            }else {
                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(trustedKeyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            }
            // The key managers supply the client certificate when the server asks for one.
            sslContext.init(kms, trustManagers, new SecureRandom());

            SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext, NoopHostnameVerifier.INSTANCE);
            CloseableHttpClient httpClient = HttpClients.custom()
                    .setSSLSocketFactory(sslSocketFactory)
                    .build();
            HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClient);
            // Only the connect timeout is set, at 5000 milliseconds; the read timeout stays at the
            // library default.
            factory.setConnectTimeout(5000);
            rt = new RestTemplate(factory);
        } catch (Exception ex) {
            // Any failure leaves rt null, which is what the caller receives.
            Logger.println(4, "createRestTemplateWithCertificate failed: " + ex.getMessage());
        }finally {
            // Closes the keystore stream on success and failure alike.
            idleResourceUtil.cleanUp(iss);
        }
        return rt;
    }

    /**
     * Loads the JRE cacerts store, adding the default trust CA from the given keystore if missing.
     * The store is cached once it contains the default trust CA.
     */
    private static KeyStore getTrustKeyStore(KeyStore keystore){
        // Once cached, later calls ignore the keystore argument.
        if(cachedTrustStore!=null){
            return cachedTrustStore;
        }
        FileInputStream cacertsStream = null;
        OutputStream out = null;
        IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
        KeyStore trustedKeyStore = null;
        try {
            String pass = RandomIdPool.getId11();
            String fs = File.separator;
            // cacerts is read from lib/security under the running JRE's java.home directory.
            String jrePath = System.getProperty("java.home") + fs;
			String certsPath = "lib" + fs + "security" + fs + "cacerts";
			Logger.println("CACERTS PATH : " + (jrePath + certsPath));
			String cacertsPath = jrePath + certsPath;
            trustedKeyStore = KeyStore.getInstance("JKS");
            cacertsStream = new FileInputStream(cacertsPath);

            trustedKeyStore.load(cacertsStream, pass.toCharArray());

            Certificate cert = null;

            // Copies the CA only when cacerts lacks the alias and a keystore was given; a keystore
            // without that entry leaves cacerts unchanged.
            if(!trustedKeyStore.containsAlias("ppbdefaulttrustca_256") && keystore!=null){
                cert = keystore.getCertificate("ppbdefaulttrustca_256");
                if(cert!=null) {
                    trustedKeyStore.setCertificateEntry("ppbdefaulttrustca_256", cert);
                    try {
                        // Writes the updated store back over the cacerts file with the same
                        // password; a write failure is only logged, and the in-memory store still
                        // holds the entry, so it is cached anyway.
                        out = new FileOutputStream(cacertsPath);
                        trustedKeyStore.store(out, pass.toCharArray());
                        out.close();
                    } catch (Exception e) {
                        Logger.println(4, "getTrustKeystore cacerts store failed: " + e.getMessage());
                    }
                }
            }
            if(trustedKeyStore.containsAlias("ppbdefaulttrustca_256")){
                cachedTrustStore = trustedKeyStore;
            }


        } catch (Exception ex) {
            Logger.println(4, "getTrustKeystore cacerts failed: " + ex.getMessage());
            // A load failure returns null, which makes createRestTemplate install the rejecting
            // trust manager.
            trustedKeyStore=null;
        } finally {
            idleResourceUtil.cleanUp(cacertsStream);
            idleResourceUtil.cleanUp(out);
        }
        return trustedKeyStore;
    }


    /**
     * Returns true when the template's request factory was destroyed or is null; a factory of
     * another type fails the cast, is logged and gives false.
     */
    public static boolean closeRestTemplate(RestTemplate restTemplate) {
        boolean ret = false;
        try {
            HttpComponentsClientHttpRequestFactory f = (HttpComponentsClientHttpRequestFactory) restTemplate.getRequestFactory();
            if(f!=null)
                f.destroy();
            ret=true;
        } catch (Exception ex) {
           Logger.println(ex);
        }finally {
            restTemplate = null;
        }
        return ret;
    }
}
