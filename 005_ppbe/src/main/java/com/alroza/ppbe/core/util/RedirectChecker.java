/*
 * Sends one GET with redirect following disabled and returns the Location header of a 301, 302,
 * 303, 307 or 308 response, or an empty string otherwise. The TLS setup accepts any certificate
 * chain and any hostname. A single timeout in milliseconds bounds connecting, waiting for a pooled
 * connection and waiting for the response. A fresh connection manager is built for each call and
 * closed on every path through the method.
 */
package com.alroza.ppbe.core.util;

import com.alroza.utility.Logger;

import java.net.HttpURLConnection;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.ClientTlsStrategyBuilder;
import org.apache.hc.client5.http.ssl.NoopHostnameVerifier;
import org.apache.hc.client5.http.ssl.TlsSocketStrategy;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.ssl.SSLContextBuilder;
import org.apache.hc.core5.ssl.TrustStrategy;
import org.apache.hc.core5.util.Timeout;

public class RedirectChecker {

  /**
   * Exceptions from building the SSL context propagate to the caller; those raised inside the try
   * are logged and yield the empty string.
   */
  public String getRedirectUrl(String url, int timeout) throws Exception {
    String redirectedUrl = "";
    PoolingHttpClientConnectionManager connectionManager = null;

    TrustStrategy alwaysTrustStrategy = new TrustStrategy() {
      @Override
      public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        return true;
      }
    };

    // Built outside the try, so a failure here is thrown rather than logged.
    SSLContext sslContext = SSLContextBuilder.create()
        .loadTrustMaterial(null, alwaysTrustStrategy)
        .build();

    try {
      // 创建ClientTlsStrategy
      TlsSocketStrategy tlsStrategy = (TlsSocketStrategy) ClientTlsStrategyBuilder.create()
          .setSslContext(sslContext)
          .setHostnameVerifier(NoopHostnameVerifier.INSTANCE)
          .build();

      // The connect timeout is set per connection here, while the request config covers the pool
      // wait and the response wait.
      connectionManager = PoolingHttpClientConnectionManagerBuilder.create()
          .setTlsSocketStrategy(tlsStrategy)
          .setDefaultConnectionConfig(ConnectionConfig.custom()
              .setConnectTimeout(Timeout.ofMilliseconds(timeout))
              .build())
          .build();

      // Disabling redirects is what lets the 3xx response reach the handler; with redirects on,
      // the handler would see the final response instead.
      RequestConfig requestConfig = RequestConfig.custom()
          .setConnectionRequestTimeout(Timeout.ofMilliseconds(timeout))
          .setResponseTimeout(Timeout.ofMilliseconds(timeout))
          .setRedirectsEnabled(false)
          .build();

      CloseableHttpClient client = HttpClients.custom()
          .setConnectionManager(connectionManager)
          .setDefaultRequestConfig(requestConfig)
          .build();

      HttpGet request = new HttpGet(url);
      // In the handler form of execute, the client releases the response once the handler returns,
      // so only the extracted string escapes.
      redirectedUrl = client.execute(request, response1 -> {
        int returnStatus = response1.getCode();
        String responseLocation = "";
        // The header value is returned as sent, e.g. a 307 with Location "/login" returns "/login"
        // unresolved; a 3xx without Location, or a 200, returns the empty string.
        if (returnStatus == HttpURLConnection.HTTP_MOVED_PERM
            || returnStatus == HttpURLConnection.HTTP_MOVED_TEMP
            || returnStatus == HttpURLConnection.HTTP_SEE_OTHER
            || returnStatus == 307
            || returnStatus == 308) {

          Header locationHeader = response1.getFirstHeader("Location");
          if (locationHeader != null) {
            responseLocation = locationHeader.getValue();
          }
        }
        return responseLocation;
      });

    }catch (Exception ex) {
      Logger.println(4, "getRedirectUrl occur exception: Exception.");
      Logger.println(ex);
    } finally {
      // Null when the failure happened before the manager was built.
      if (connectionManager != null) {
        connectionManager.close();
      }
    }

    return redirectedUrl;
  }

  /**
   * Runs one check with a 1000 ms timeout and prints the result, which is an empty line when there
   * is no redirect.
   */
  public static void main(String[] args) throws Exception {

    RedirectChecker redirectChecker = new RedirectChecker();

    String redirectedUrl = redirectChecker.getRedirectUrl("http://192.168.208.41", 1000);
    System.out.println(redirectedUrl);
  }
}
