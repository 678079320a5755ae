package com.alroza.ppbe.core.http;

import com.alroza.ppbe.core.support.LoginRestClient;
import com.alroza.ppbe.core.support.SslCertificateSettings;

import java.net.URI;

/**
 * Calls a peer's REST API after logging in there with the shared encryption key (over the team
 * layer's LoginRestClient).
 */
public class HttpUtil {

    /**
     * For example ("http", "10.0.0.5", 3052, "local/rest/v1/x", null) gives
     * "http://10.0.0.5:3052/local/rest/v1/x"; a query, when given, follows a "?".
     */
    public static String buildUrl(String scheme, String host, int port, String path, String query) {
        String url = scheme + "://" + host + ":" + port + "/" + path;
        return (query == null || query.isEmpty()) ? url : url + "?" + query;
    }

    /**
     * GETs url from its host, logged in through loginPageName with encryptionKey; null when the
     * login or the call fails. uid names the caller and is not sent.
     */
    public static <T> T request(String loginPageName, String url, String encryptionKey, String uid,
            Class<T> returnClass, SslCertificateSettings sslCertificateSettings, Object... urlVariables) {
        return LoginRestClient.getForObjectWithEncryptionKey(URI.create(url).getHost(), encryptionKey, url,
                returnClass, loginPageName, sslCertificateSettings, urlVariables);
    }
}
