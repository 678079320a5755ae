/*
 * Makes non-blocking HTTP calls with Spring WebClient over Reactor Netty and two-way TLS. Each
 * call builds a fresh client whose SSL context takes the client key from ./cert/keystore and
 * accepts servers whose certificate SHA-256 fingerprint is in the JRE cacerts store. Every method
 * subscribes and returns at once, so results arrive later through SuccessCallback or ErrorCallback
 * together with a caller-supplied context object. The login methods post encryption-key
 * credentials, read the token from the Authorization header and chain into getAsync or postAsync.
 * A 302 from login hands off to a redirect variant that logs in at the Location URI.
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.core.DummyDevice;
import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;
import io.netty.handler.ssl.util.FingerprintTrustManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.util.UriComponentsBuilder;

import reactor.core.publisher.Mono;
import reactor.netty.http.client.HttpClient;

public class WebClientUtil {
    private static Map<String, String> fingerprintCache = new HashMap<>();
    /**
     * Stays null until getCacertsFingerprints sees the ppbdefaulttrustca_256 alias in the store;
     * it is read and written only inside that synchronized method.
     */
    private static List<String> cachedFingerprints = null;

    /**
     * Receives the decoded body together with the context passed to the async call; the body is
     * null when the response had none, because Reactor's doOnSuccess also fires on empty
     * completion.
     */
    @FunctionalInterface
    public interface SuccessCallback<T> {
        void onSuccess(T response, Object context);
    }

    /**
     * Receives only the context, not the cause, so failure details appear only in the log.
     */
    @FunctionalInterface
    public interface ErrorCallback {
        void onError(Object context);
    }

    /**
     * Assembles a URI from parts, replacing the host with the dummy service IP when dummy devices
     * are loaded and this host is one of them. A null queryParams adds no query string, and a port
     * of -1, which URI.getPort() returns when none is given, leaves the port out.
     */
    public static URI buildUri(String scheme, String host, int port, String path, Map<String, String> queryParams) {
        UriComponentsBuilder uriBuilder = UriComponentsBuilder.newInstance();
        String updatedHost = "";
        // When loadDummyDevice() is false the host is used unchanged and containsDummyDevice is
        // never consulted.
        if (DummyDevice.loadDummyDevice()) {
            if (DummyDevice.containsDummyDevice(host)) {
                updatedHost = DummyDevice.getDummyServiceIp();
            } else {
                updatedHost = host;
            }
        } else {
            updatedHost = host;
        }

        uriBuilder.scheme(scheme).host(updatedHost).port(port).path(path);

        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                uriBuilder.queryParam(entry.getKey(), entry.getValue());
            }
        }

        return uriBuilder.build().toUri();
    }
    /**
     * Sends a GET with the given Authorization value and returns immediately; both callbacks must
     * be non-null, since they are invoked without checks.
     */
    public static <T> void getAsync(
            URI uri,
            String token,
            Class<T> clazz,
            SuccessCallback<T> successCallback,
            ErrorCallback errorCallback,
            Object context
    ) {
        WebClient webClient = createWebClient();

        // An error status becomes a RuntimeException, and no response within 30 seconds raises a
        // timeout; both cases end in errorCallback.
        webClient.get()
                .uri(uri)
                .header("Authorization", token)
                .retrieve()
                .onStatus(HttpStatus::isError, response -> {
                    // HttpStatus.resolve returns null for codes outside the enum, e.g. 599, which
                    // is why the fallback phrase exists.
                    HttpStatus status = HttpStatus.resolve(response.statusCode().value());
                    String phrase = (status != null) ? status.getReasonPhrase() : "Unknown Status";
                    String errorMessage = "PpbeWebClientUtil.asyncPostForObject() exception, uri: " + uri.toString()
                            + ", status code: " + response.statusCode().value() + ", phrase: " + phrase;

                    Logger.println(4, errorMessage);
                    return Mono.error(new RuntimeException(errorMessage)); // Error signal triggers doOnError
                })
                .bodyToMono(clazz)
                .timeout(Duration.ofMillis(30000L))
                .doOnSuccess(result -> successCallback.onSuccess(result, context))
                .doOnError(e -> errorCallback.onError(context))
                .subscribe();
    }

    /**
     * Same flow as getAsync for a POST. The payload goes through BodyInserters.fromObject, so
     * WebClient's configured encoder serializes it, unlike the login calls that send a ready-made
     * JSON string. Either callback may be null here.
     */
    public static <T> void postAsync(
            URI uri,
            String token,
            Object payload,
            Class<T> clazz,
            SuccessCallback<T> successCallback,
            ErrorCallback errorCallback,
            Object context
    ) {
        WebClient webClient = createWebClient();

        webClient.post()
                .uri(uri)
                .header("Authorization", token)
                .contentType(MediaType.APPLICATION_JSON_UTF8) // Set content type
                .body(BodyInserters.fromObject(payload))
                .retrieve()
                .onStatus(HttpStatus::isError, response -> {
                    HttpStatus status = HttpStatus.resolve(response.statusCode().value());
                    String phrase = (status != null) ? status.getReasonPhrase() : "Unknown Status";
                    String errorMessage = "PpbeWebClientUtil.asyncPostForObject() exception, uri: " + uri.toString()
                            + ", status code: " + response.statusCode().value() + ", phrase: " + phrase;

                    Logger.println(4, errorMessage);
                    return Mono.error(new RuntimeException(errorMessage)); // Error signal triggers doOnError
                })
                .bodyToMono(clazz)
                .timeout(Duration.ofMillis(30000L))
                .doOnSuccess(result -> {
                    if(successCallback != null) {
                        successCallback.onSuccess(result, context);
                    }
                })
                .doOnError(e -> {
                    if(errorCallback != null) {
                        errorCallback.onError(context);
                    }
                })
                .subscribe();
    }


    public static <T> void getAsyncWithLogin(
            String scheme,
            URI uri,
            String encryptionKey,
            Class<T> clazz,
            SuccessCallback<T> successCallback,
            ErrorCallback errorCallback,
            Object context
    ) {
        // The login URI keeps the resource URI's scheme, host and port but swaps the path for
        // scheme + "/rest/v1/login/verify", e.g. scheme "abc" gives path abc/rest/v1/login/verify.
        // The original query is not carried over.
        URI loginUri = WebClientUtil.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), scheme + "/rest/v1/login/verify", null);
        Credentials credentials = new Credentials();
        credentials.setUserName(AuthConstants.getEncryptionKeyName());
        credentials.setPassword(encryptionKey);

        WebClient webClient = WebClientUtil.createWebClient();
        // The login body is a JSON string. exchange() exposes status and headers directly, and the
        // same 30-second timeout applies as for the data request.
        webClient.post()
                .uri(loginUri)
                .body(Mono.just(JsonUtil.toJson(credentials)), String.class)
                .exchange()  // Capture the full response to access headers and status code
                .timeout(Duration.ofMillis(30000L))
                .doOnSuccess(response -> {
                    String token = "";

                    // On 302, log in again at the Location URI
                    int statusCode = response.statusCode().value();

                    // A 302 means the real login endpoint is elsewhere; the Location header is
                    // handed to the redirect variant and this chain does nothing more with the
                    // response.
                    if(statusCode == 302) {
                        URI updatedUri = URI.create(response.headers().header("Location").get(0));
                        WebClientUtil.getAsyncWithLoginRedirect(scheme, uri, updatedUri, encryptionKey, clazz, successCallback, errorCallback, context);
                    } else {
                        // If the Authorization header is missing, the NullPointerException thrown
                        // here becomes an error signal, so the doOnError below logs it and calls
                        // errorCallback.
                        token = response.headers().asHttpHeaders().get("Authorization").get(0);

                        // Call the protected API
                        WebClientUtil.getAsync(uri, token, clazz, successCallback, errorCallback, context);
                    }
                })
                .doOnError(ex -> {
                    Logger.println(4, "asyncGetRequestWithLogin login failed URI: " + uri);
                    Logger.println(4, "asyncGetRequestWithLogin login failed: " + ex);
                    // errorCallback must be non-null here; it runs on login timeout, connection
                    // failure or a failure inside doOnSuccess, while failures of the later GET are
                    // reported by getAsync's own chain.
                    errorCallback.onError(context);
                })
                .flatMap(response -> response.bodyToMono(String.class)) // Consume body in case of error
                .subscribe();
    }


    // After a login redirect, executes two more HTTP requests:
    // 1. Login at the redirected URI to obtain a token
    // 2. Send the HTTP request to the redirected port
    public static <T> void getAsyncWithLoginRedirect(
            String scheme,
            URI uri,
            URI loginUri, // Use for login, instead of the uri
            String encryptionKey,
            Class<T> clazz,
            SuccessCallback<T> successCallback,
            ErrorCallback errorCallback,
            Object context
    ) {
        URI adminUri = URI.create(uri.toString().replace("http", "https").replace("3052",String.valueOf(loginUri.getPort())));
        loginUri = loginUri;

        // uri is the path for the resource
        // loginUri is the path for login, with different port

        Credentials credentials = new Credentials();
        credentials.setUserName(AuthConstants.getEncryptionKeyName());
        credentials.setPassword(encryptionKey);

        WebClient webClient = WebClientUtil.createWebClient();
        webClient.post()
                .uri(loginUri)
                .body(Mono.just(JsonUtil.toJson(credentials)), String.class)
                .exchange()  // Capture the full response to access headers and status code
                .timeout(Duration.ofMillis(30000L))
                .doOnSuccess(response -> {
                    // This login does not check for another 302. If the response has no
                    // Authorization header, the NullPointerException becomes an error signal and
                    // errorCallback runs.
                    String token = response.headers().asHttpHeaders().get("Authorization").get(0);

                    // Call the protected API
                    WebClientUtil.getAsync(adminUri, token, clazz, successCallback, errorCallback, context);
                })
                .doOnError(ex -> {
                    Logger.println(4, "asyncGetRequestWithLogin login failed: " + ex);
                    errorCallback.onError(context);
                })
                .flatMap(response -> response.bodyToMono(String.class)) // Consume body in case of error
                .subscribe();
    }


    public static <T> void postAsyncWithLogin(
            String scheme,
            URI uri,
            String encryptionKey,
            Object payload,
            Class<T> clazz,
            SuccessCallback<T> successCallback,
            ErrorCallback errorCallback,
            Object context
    ) {
        // Builds the login URI exactly as getAsyncWithLogin does, from the resource URI's scheme,
        // host and port.
        URI loginUri = WebClientUtil.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), scheme + "/rest/v1/login/verify", null);
        Credentials credentials = new Credentials();
        credentials.setUserName(AuthConstants.getEncryptionKeyName());
        credentials.setPassword(encryptionKey);

        WebClient webClient = WebClientUtil.createWebClient();
        webClient.post()
                .uri(loginUri)
                .body(Mono.just(JsonUtil.toJson(credentials)), String.class)
                .exchange()  // Capture the full response to access headers and status code
                .timeout(Duration.ofMillis(30000L))
                .doOnSuccess(response -> {
                    String token = "";

                    // On 302, log in again at the Location URI
                    int statusCode = response.statusCode().value();
                    if(statusCode == 302) {
                        URI updatedUri = URI.create(response.headers().header("Location").get(0));
                        // The original uri and payload travel with the redirect so the POST can be
                        // rebuilt against the Location's scheme and port.
                        WebClientUtil.postAsyncWithLoginRedirect(scheme, uri, updatedUri, encryptionKey, payload, clazz, successCallback, errorCallback, context);
                    } else {
                        token = response.headers().asHttpHeaders().get("Authorization").get(0);

                        WebClientUtil.postAsync(uri, token, payload, clazz, successCallback, errorCallback, context);
                    }
                })
                .doOnError(ex -> {
                    Logger.println(4, "asyncPostRequestWithLogin login failed: " + ex);

                    // The null check matches postAsync, where both callbacks are optional.
                    if(errorCallback != null) {
                        errorCallback.onError(context);
                    }
                })
                .flatMap(response -> response.bodyToMono(String.class)) // Consume body in case of error
                .subscribe();
    }

    // After a login redirect, executes two more HTTP requests:
    // 1. Login at the redirected URI to obtain a token
    // 2. Send the HTTP request to the redirected scheme and port
    public static <T> void postAsyncWithLoginRedirect(
            String scheme,
            URI uri,
            URI loginUri,
            String encryptionKey,
            Object payload,
            Class<T> clazz,
            SuccessCallback<T> successCallback,
            ErrorCallback errorCallback,
            Object context
    ) {
        URI adminUri = WebClientUtil.buildUri(loginUri.getScheme(), uri.getHost(), loginUri.getPort(),    uri.getPath(), null);
        loginUri = loginUri;

        Credentials credentials = new Credentials();
        credentials.setUserName(AuthConstants.getEncryptionKeyName());
        credentials.setPassword(encryptionKey);

        WebClient webClient = WebClientUtil.createWebClient();
        webClient.post()
                .uri(loginUri)
                .body(Mono.just(JsonUtil.toJson(credentials)), String.class)
                .exchange()  // Capture the full response to access headers and status code
                .timeout(Duration.ofMillis(30000L))
                .doOnSuccess(response -> {
                    String token = response.headers().asHttpHeaders().get("Authorization").get(0);

                    // Call the protected API
                    WebClientUtil.postAsync(adminUri, token, payload, clazz, successCallback, errorCallback, context);
                })
                .doOnError(ex -> {
                    Logger.println(4, "asyncPostRequestWithLogin login failed: " + ex);

                    if(errorCallback != null) {
                        errorCallback.onError(context);
                    }
                })
                .flatMap(response -> response.bodyToMono(String.class)) // Consume body in case of error
                .subscribe();
    }

    /**
     * Performs only the login exchange: no resource request follows and no callback is invoked,
     * and failures are only logged.
     */
    public static <T>  void loginAndFetchAsync(
            String scheme,
            URI uri,
            String encryptionKey
    ) {
        URI loginUri = WebClientUtil.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), scheme + "/rest/v1/login/verify", null);
        Credentials credentials = new Credentials();
        credentials.setUserName(AuthConstants.getEncryptionKeyName());
        credentials.setPassword(encryptionKey);

        WebClient webClient = WebClientUtil.createWebClient();
        webClient.post()
                .uri(loginUri)
                .body(Mono.just(JsonUtil.toJson(credentials)), String.class)
                .exchange()  // Capture the full response to access headers and status code
                .timeout(Duration.ofMillis(30000L))
                .doOnSuccess(response -> {
                    String token = "";

                    // On 302, log in again at the Location URI
                    int statusCode = response.statusCode().value();
                    if(statusCode == 302) {
                        URI updatedUri = URI.create(response.headers().header("Location").get(0));
                        // On a 302 the method calls itself with the Location URI and the scheme
                        // "local", so the next login posts to local/rest/v1/login/verify on that
                        // URI's host and port.
                        WebClientUtil.loginAndFetchAsync("local", updatedUri, encryptionKey);
                    } else {
                        token = response.headers().asHttpHeaders().get("Authorization").get(0);
                    }
                })
                .doOnError(ex -> Logger.println(4, "asyncPostRequestWithLogin login failed: " + ex))
                .flatMap(response -> response.bodyToMono(String.class)) // Consume body in case of error
                .subscribe();
    }

    public static class Range {
        private long from;
        private long to;

        public long getFrom() {
            return from;
        }

        public void setFrom(long from) {
            this.from = from;
        }

        public long getTo() {
            return to;
        }

        public void setTo(long to) {
            this.to = to;
        }
    }

    /**
     * Builds a Netty client SslContext for two-way TLS. The JKS file ./cert/keystore, resolved
     * against the working directory, supplies the client key and certificate; the password from
     * RandomIdPool.getId10() opens both the store and the key. Servers pass only when their
     * certificate's SHA-256 fingerprint is in the list from getCacertsFingerprints. Any exception
     * is logged and null is returned.
     */
    private static SslContext createTlsContext() {
        KeyStore keyStore = null;
        InputStream trustFileInputStream = null;
        IdleResourceUtil idleResourceUtil = new IdleResourceUtil();

        try {
            // Create KeyManagerFactory using client certificate and key
            String keyStorePath = new File("./cert/keystore").getAbsolutePath();
            String keyStorePassword = RandomIdPool.getId10();

            keyStore = KeyStore.getInstance("JKS");
            trustFileInputStream = new FileInputStream(keyStorePath);
            keyStore.load(trustFileInputStream, keyStorePassword.toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, keyStorePassword.toCharArray());

            // SslProvider.JDK selects the JDK's own SSLEngine rather than a native OpenSSL engine.
            return  SslContextBuilder.forClient()
                    .keyManager(keyManagerFactory)
                    .trustManager(FingerprintTrustManagerFactory.builder("SHA-256")
                            .fingerprints(getCacertsFingerprints(keyStore))
                            .build())
                    .sslProvider(SslProvider.JDK)
                    .build();
        } catch (Exception e) {
            Logger.println(4, "Error creating 2-Way TLS WebClient. Check key-store and trust-store: " + e.getMessage());
        } finally {
            // Runs on every path, including when the FileInputStream constructor failed and the
            // stream is still null.
            idleResourceUtil.cleanUp(trustFileInputStream);
        }

        return null;
    }

    /**
     * Returns lowercase hex SHA-256 fingerprints of every certificate in the JRE cacerts store,
     * opened with the password from RandomIdPool.getId11(). It is synchronized so concurrent
     * client builds do not interleave their reads and writes of cachedFingerprints.
     */
    private static synchronized List<String> getCacertsFingerprints(KeyStore clientKeystore) {
        if(cachedFingerprints != null) {
            return cachedFingerprints;
        }

        List<String> cacertsFingerprints = new ArrayList<>();

        String cacertsPassword = RandomIdPool.getId11();
        String file = File.separator;
        String cacertsPath = System.getProperty("java.home") + file + "lib" + file + "security" + file + "cacerts";

        Logger.println("CACERTS PATH : " + cacertsPath);

        cacertsPath = System.getProperty("java.home") + file + "lib" + file + "security" + file + "cacerts";

        InputStream fis = null;
        IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
        try {
            // Load the cacerts keystore
            fis = new FileInputStream(cacertsPath);
            KeyStore cacertsKeystore = KeyStore.getInstance("JKS");
            cacertsKeystore.load(fis, cacertsPassword.toCharArray());
            fis.close();

            // Check if the cert is present
            if (!cacertsKeystore.containsAlias("ppbdefaulttrustca_256") && clientKeystore != null) {
                // Retrieve the cert from the client keystore
                Certificate clientCertificate = clientKeystore.getCertificate("ppbdefaulttrustca_256");

                // The certificate from the client keystore is added only to this in-memory copy
                // and never written back to disk, which is enough for its fingerprint to join the
                // list.
                if (clientCertificate != null) {
                    cacertsKeystore.setCertificateEntry("ppbdefaulttrustca_256", clientCertificate);
                }
            }

            // Retrieve the fingerprints of all certificates in the truststore
            Enumeration<String> aliases = cacertsKeystore.aliases();
            X509Certificate certificate = null;
            byte[] encoded = null;
            while (aliases.hasMoreElements()) {
                // Each entry is cast to X509Certificate and hashed over its DER encoding.
                certificate = (X509Certificate) cacertsKeystore.getCertificate(aliases.nextElement());
                encoded = certificate.getEncoded();
                cacertsFingerprints.add(DigestUtils.sha256Hex(encoded));
            }

            // The list is cached only when the alias ended up in the store, so a result without
            // it, e.g. when cacerts lacks the alias and clientKeystore has none either, is rebuilt
            // on the next call.
            if(cacertsKeystore.containsAlias("ppbdefaulttrustca_256")) {
                cachedFingerprints = cacertsFingerprints;
            }

            return cacertsFingerprints;
        } catch (Exception e) {
            Logger.println(4, "getCertificateFingerprints cacerts failed" + e.getMessage());
        } finally {
            idleResourceUtil.cleanUp(fis);
        }

        // Reached only after an exception: the list gathered so far, possibly empty, is returned
        // and not cached.
        return cacertsFingerprints;
    }

    // Initialize WebClient with SSL protocol configured
    public static WebClient createWebClient() {
        // Each call to createWebClient, and so every async request and login, runs
        // createTlsContext and reads ./cert/keystore again; only the fingerprint list is reused
        // once cached.
        HttpClient httpClient = HttpClient.create()
                .secure(t -> t.sslContext(createTlsContext())); // Apply the SSL configuration

        ReactorClientHttpConnector connector = new ReactorClientHttpConnector(httpClient);

        return WebClient.builder()
                .clientConnector(connector)
                .build();
    }
}
