/*
 * Builds Apache HttpClient 5 clients whose HTTPS connections use TLS 1.2 and trust the
 * certificates in the running JRE's cacerts store. createHttpClient asks loadCacertsKeyStore for
 * the store and turns it into trust managers. It then wires the SSL context and fixed 10-second
 * timeouts into a new pooling connection manager. The loaded store is kept in a static field for
 * later calls, while each call returns a new client that the caller must close.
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

import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.ClientTlsStrategyBuilder;
import org.apache.hc.client5.http.ssl.TlsSocketStrategy;
import org.apache.hc.core5.http.io.SocketConfig;
import org.apache.hc.core5.util.Timeout;

public class HttpClientFactory {
    /**
     * Set only after a successful load; a failed load leaves it null, so the next call reads the
     * file again.
     */
    private static KeyStore cachedTrustStore = null;
    private static final int socketTimeoutMs = 10000;
    private static final int connectTimeoutMs = 10000;
    private static final int requestTimeoutMs = 10000;

    // 創建支持 TLS 的 HttpClient
    public static CloseableHttpClient createHttpClient() {
        // Stays null if any step below throws; each exception is logged and the null is returned
        // to the caller.
        CloseableHttpClient client = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            TrustManager[] tm;
            KeyStore trustStore = loadCacertsKeyStore();
            if (trustStore == null) {
                // Without a trust store, every certificate is rejected
                X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                            throws CertificateException {
                        throw new CertificateException();
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                            throws CertificateException {
                        throw new CertificateException();
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // No issuers are offered, consistent with the rejections above; the client
                        // is still built, but its HTTPS handshakes fail.
                        return new X509Certificate[0];
                    }
                };
                tm = new TrustManager[] { trustManager };
            } else {
                TrustManagerFactory tmf =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising the factory with the cacerts store yields the platform's default
                // X509 trust managers backed by those CA entries.
                tmf.init(trustStore);
                tm = tmf.getTrustManagers();
            }
            // A null key manager array means the client presents no certificate of its own.
            sslContext.init(null, tm, new SecureRandom());

            // The socket timeout bounds each read and the connect timeout bounds opening a
            // connection, both 10 000 ms.
            PoolingHttpClientConnectionManager connectionManager = PoolingHttpClientConnectionManagerBuilder.create()
                    .setTlsSocketStrategy((TlsSocketStrategy) ClientTlsStrategyBuilder.create().setSslContext(sslContext).build())
                    .setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(Timeout.ofMilliseconds(socketTimeoutMs)).build())
                    .setDefaultConnectionConfig(ConnectionConfig.custom().setConnectTimeout(Timeout.ofMilliseconds(connectTimeoutMs)).build())
                    .build();

            // Limits how long a request waits to lease a connection from the pool, also 10 000 ms.
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectionRequestTimeout(Timeout.ofMilliseconds(requestTimeoutMs))
                    .build();

            client = HttpClients.custom()
                    .setConnectionManager(connectionManager)
                    .setDefaultRequestConfig(requestConfig)
                    .build();

        } catch (KeyManagementException e) {
            Logger.println(e);
        } catch (NoSuchAlgorithmException e) {
            Logger.println(e);
        } catch (KeyStoreException e) {
            Logger.println(e);
        } catch (Exception e) {
            Logger.println(e);
        }
        return client;
    }

    /**
     * Returns the cached store when present. Otherwise it loads the JKS file at java.home followed
     * by lib/security/cacerts, joined with the platform separator. Any failure returns null, so
     * the caller falls back to rejecting every certificate.
     */
    private static KeyStore loadCacertsKeyStore() {
        if (cachedTrustStore != null) return cachedTrustStore;
        FileInputStream fis = null;
        IdleResourceUtil idleResrouceUtil = new IdleResourceUtil();
        try {
            // A wrong password makes load throw, and this method then returns null.
            String cacertsPswdString = RandomIdPool.getId11();
            String fileSep = File.separator;
            String customCacertsFolderPath = System.getProperty("java.home") + fileSep;
            String cacertsRelativePath = "lib"+fileSep+"security"+fileSep+"cacerts";
            String cacertsPathToUse = customCacertsFolderPath+cacertsRelativePath;
            Logger.println(2, "CACERTS PATH : " + cacertsPathToUse);
            KeyStore keyStore = KeyStore.getInstance("JKS");
            fis = new FileInputStream(cacertsPathToUse);
            keyStore.load(fis, cacertsPswdString.toCharArray());
            cachedTrustStore = keyStore;
            return keyStore;
        } catch (Exception e) {
            Logger.println(4, "getTrustKeystore cacerts failed: "+ e.getMessage());
            return null;
        } finally {
            // The input stream goes to the cleanup helper on both the success path and the failure
            // path.
            idleResrouceUtil.cleanUp(fis);
        }
    }
}
