package com.alroza.ppbe.core.http;

import com.alroza.ppbe.core.support.InputSanitizer;
import com.alroza.ppbe.core.support.LoginRestClient;
import com.alroza.ppbe.core.support.RestTemplateFactory;
import com.alroza.ppbe.core.support.SslCertificateSettings;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.utility.Logger;

import java.net.URI;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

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
     * POSTs uid to url on its host, logged in through loginPageName with encryptionKey as a team
     * session of uid holds it (as a register logs in); null when the login or the call fails.
     */
    public static <T> T request(String loginPageName, String url, String encryptionKey, String uid,
            Class<T> returnClass, SslCertificateSettings sslCertificateSettings, Object... urlVariables) {
        String host = URI.create(url).getHost();
        PowerSystem session = new PowerSystem(uid, host, null, loginPageName);
        session.getEncryption().setEncryptionKey(encryptionKey);
        String authorization = LoginRestClient.loginByEncryptionKey(host, session.getEncryption().getEncryptionKey(),
                loginPageName, sslCertificateSettings).getResult();
        if ("".equals(authorization)) {
            return null;
        }
        RestTemplate restTemplate = RestTemplateFactory.createRestTemplateWithCustomCert(sslCertificateSettings);
        if (restTemplate == null) {
            return null;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", InputSanitizer.ignoreCrLf(authorization));
        try {
            return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<String>(uid, headers), returnClass,
                    urlVariables).getBody();
        } catch (Exception ex) {
            Logger.println(ex);
            return null;
        } finally {
            RestTemplateFactory.closeRestTemplate(restTemplate);
        }
    }
}
