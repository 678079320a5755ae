/*
 * Sends HTTP GET and POST requests over a mutual-TLS reactive WebClient and reports results
 * through callbacks instead of return values. Each request builds a fresh client whose TLS context
 * loads a client key from a keystore file and trusts servers by SHA-1 fingerprints of the JDK
 * cacerts entries; the fingerprint list is cached once it holds the expected alias. The login
 * variants first POST credentials to mode + "/rest/v1/login/verify", follow a 302 through
 * loginRedirectUri to the matching redirect method, and then send the real request with the
 * Authorization header the login response returned. All requests run asynchronously and time out
 * after 30 seconds, a timeout being handled like any other error.
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.core.DummyDevice;
import com.alroza.ppbe.core.support.LoginCredentials;
import com.alroza.utility.Logger;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;
import io.netty.handler.ssl.util.FingerprintTrustManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.util.UriComponentsBuilder;

import reactor.core.publisher.Mono;
import reactor.netty.http.client.HttpClient;

public class PpbeWebClientUtil {
	
    private static Map<String, String> headerCache = new HashMap<>();

    
    /**
     * When loadDummyDevice() is true and containsDummyDevice(host) matches, the host is swapped
     * for getDummyServiceIp(); every other part is used as given. Query parameters are added in
     * the map's iteration order, and a null map adds none. Login URIs built here go through the
     * same substitution.
     */
    public static URI buildUri(String scheme, String host, int port, String path, Map<String, String> params) {
        UriComponentsBuilder builder = UriComponentsBuilder.newInstance();
        String split = "";
        String agentHost;
		if (DummyDevice.loadDummyDevice() && DummyDevice.containsDummyDevice(host)) {
			agentHost = DummyDevice.getDummyServiceIp();
		}else {
			agentHost = host;
		}
        builder.scheme(scheme)
               .host(agentHost)
               .port(port)
               .path(path);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.queryParam(entry.getKey(), entry.getValue());
            }
        }
        URI uri = builder.build().toUri();
        return uri;
    }
    
    /**
     * Sends a GET with the given Authorization value and decodes the body into type. Unlike
     * asyncPostForObject, both callbacks are called without a null check, so neither may be null
     * here.
     */
    public static <T> void asyncGetForObject(URI uri, String auth, Class<T> type, SuccessCallback<T> onSuccess, ErrorCallback onError, Object additionalData) {
    	WebClient client = createWebClient();
        WebClient.ResponseSpec responseSpec =
        		client.get()
				 .uri(uri)
				 .header("Authorization", auth)
				 .retrieve();
        // Any 4xx or 5xx status is logged and turned into a RuntimeException, so the body is not
        // decoded and doOnError fires instead.
        Mono<T> body =
        responseSpec.onStatus(HttpStatus::isError, errorResponse -> {
            String errMsg = "PpbeWebClientUtil.asyncPostForObject() exception, uri: " + uri.toString() + ", status code: " + errorResponse.statusCode().value() + ", phrase: " + errorResponse.statusCode().getReasonPhrase();
            Logger.println(4, errMsg);
            System.out.println("**** errMsg: " + errMsg);
            return Mono.error(new RuntimeException(errMsg));
        })
         .bodyToMono(type);
        
        // A response slower than 30000 ms fails with a timeout that also reaches onError. An empty
        // body completes doOnSuccess with a null dto. subscribe() starts the request and returns
        // at once; results arrive later through the callbacks.
        body.timeout(Duration.ofMillis(30000))
            .doOnSuccess((T dto) -> {
                onSuccess.onSuccess(dto, additionalData);
            }).doOnError((throwable) -> {
                onError.onError(additionalData);
            }).subscribe();
        
    }

    /**
     * POST counterpart of asyncGetForObject: bodyObject is written as JSON and the decoded
     * response goes to onSuccess. Either callback may be null and is then skipped.
     */
    public static <T>void asyncPostForObject(URI uri, String auth, Object bodyObject, Class<T> type, SuccessCallback<T> onSuccess, ErrorCallback onError, Object additionalData) {
    	WebClient client = createWebClient();
        WebClient.ResponseSpec responseSpec =
        		client.post()
				 .uri(uri)
				 .header("Authorization", auth)
				 .contentType(MediaType.APPLICATION_JSON_UTF8)
				 .body(BodyInserters.fromObject(bodyObject))
				 .retrieve();
        Mono<T> body =
        responseSpec.onStatus(HttpStatus::isError, errorResponse -> {
            String errMsg = "PpbeWebClientUtil.asyncPostForObject() exception, uri: " + uri.toString() + ", status code: " + errorResponse.statusCode().value() + ", phrase: " + errorResponse.statusCode().getReasonPhrase();
            Logger.println(4, errMsg);
            System.out.println("**** errMsg: " + errMsg);
            return Mono.error(new RuntimeException(errMsg));
        })
         .bodyToMono(type);
        
        body.timeout(Duration.ofMillis(30000))
            .doOnSuccess((T dto) -> {
                if (onSuccess != null) {
                	onSuccess.onSuccess(dto, additionalData);
                }
            }).doOnError((throwable) -> {
                if (onError != null) {
                	onError.onError(additionalData);
                }
            }).subscribe();
    }
    
    /**
     * Two-step GET: a login POST carrying userName "encryption_key" and the given password goes to
     * mode + "/rest/v1/login/verify" on the scheme, host and port of uri, and uri itself is
     * fetched only after that login succeeds.
     */
    public static <T> void asyncGetWithLogin(String mode, URI uri, String password, Class<T> type, SuccessCallback<T> onSuccess, ErrorCallback onError, Object additionalData) {
    	
        URI targetUri = buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), mode + "/rest/v1/login/verify", null);
    	WebClient client = createWebClient();
    	LoginCredentials loginInfo = new LoginCredentials();
		loginInfo.setUserName("encryption_key");
		loginInfo.setPassword(password);
		
		WebClient.RequestHeadersSpec<?> spec =
        		client.post()
        		.uri(targetUri)
        		.body(Mono.just(JsonUtil.toJson(loginInfo)), String.class);
		
		// exchange() yields the raw response for any status, so a 302 arrives in doOnSuccess
		// instead of being raised as an error.
		final Mono<ClientResponse> response = 
		spec.exchange()
		.timeout(Duration.ofMillis(30000))
	    .doOnSuccess((ClientResponse res) -> {
	        String uuid = "";
	        // On 302 the Location header is resolved against the login URI and the whole login is
	        // repeated there by asyncGetWithLoginRedirect. On any other status, the first
	        // Authorization header of the response becomes the auth value for the GET.
	        if (res.statusCode().value() == 302) {
		        URI redirectUri = loginRedirectUri(targetUri, res.headers().header("Location").get(0));
		    	asyncGetWithLoginRedirect(mode, uri, redirectUri, password, type, onSuccess, onError, additionalData);
	        } else {
	    		uuid = res.headers().asHttpHeaders().get("Authorization").get(0);
	    		System.out.println("****** login success");
	    		asyncGetForObject(uri, uuid, type, onSuccess, onError, additionalData);
	        }

	    }).doOnError((r) -> {
	    	// Network errors and the 30 s login timeout end here; onError is called unchecked, so
	    	// it must not be null.
	    	System.out.println("****** login error, res: " + r);
	    	Logger.println(4, "asyncGetRequestWithLogin login failed URI: " + uri);
	    	Logger.println(4, "asyncGetRequestWithLogin login failed: " + r);
	    	onError.onError(additionalData);
	    });
		
		// Nothing is sent until this subscribe(); the flatMap reads the login response body as a
		// String and discards it.
		response.flatMap(resp -> resp.bodyToMono(String.class)).subscribe();
    	
    }
    
    public static <T> void asyncGetWithLoginRedirect(String mode, URI uri, URI redirectUri, String password, Class<T> type, SuccessCallback<T> onSuccess, ErrorCallback onError, Object additionalData) {
    	// Move the original request to the scheme and port given by the redirect
    	final URI uri_final = UriComponentsBuilder.fromUri(uri).scheme(redirectUri.getScheme()).port(redirectUri.getPort()).build(true).toUri();
    	WebClient client = createWebClient();
    	LoginCredentials loginInfo = new LoginCredentials();
		loginInfo.setUserName("encryption_key");
		loginInfo.setPassword(password);
		
		WebClient.RequestHeadersSpec<?> spec =
        		client.post()
        		.uri(redirectUri)
        		.body(Mono.just(JsonUtil.toJson(loginInfo)), String.class);
		
		final Mono<ClientResponse> response = 
		spec.exchange()
		.timeout(Duration.ofMillis(30000))
	    .doOnSuccess((ClientResponse res) -> {
	    	// The status of this second login response is not checked; its first Authorization
	    	// header is used as is.
	    	String uuid = res.headers().asHttpHeaders().get("Authorization").get(0);
    		System.out.println("****** login success");
    		asyncGetForObject(uri_final, uuid, type, onSuccess, onError, additionalData);
	    }).doOnError((r) -> {
	    	System.out.println("****** login error, res: " + r);
	    	Logger.println(4, "asyncGetRequestWithLogin login failed: " + r);
	    	onError.onError(additionalData);
	    });
		
		response.flatMap(resp -> resp.bodyToMono(String.class)).subscribe();
    }
    
    /**
     * POST counterpart of asyncGetWithLogin; the login flow is the same, and bodyObject is sent
     * only after the login succeeds.
     */
    public static <T> void asyncPostWithLogin(String mode, URI uri, String password, Object bodyObject, Class<T> type, SuccessCallback<T> onSuccess, ErrorCallback onError, Object additionalData) {
    	
        URI targetUri = buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), mode + "/rest/v1/login/verify", null);
    	WebClient client = createWebClient();
    	LoginCredentials loginInfo = new LoginCredentials();
		loginInfo.setUserName("encryption_key");
		loginInfo.setPassword(password);
		WebClient.RequestHeadersSpec<?> spec =
        		client.post()
        		.uri(targetUri)
        		.body(Mono.just(JsonUtil.toJson(loginInfo)), String.class);
		
		final Mono<ClientResponse> response = 
		spec.exchange()
		.timeout(Duration.ofMillis(30000))
	    .doOnSuccess((ClientResponse res) -> {

	        String uuid = "";
	        if (res.statusCode().value() == 302) {
		        URI redirectUri = loginRedirectUri(targetUri, res.headers().header("Location").get(0));
		    	asyncPostWithLoginRedirect(mode, uri, redirectUri, password, bodyObject, type, onSuccess, onError, additionalData);
	        } else {
	    		// A missing Authorization header ends the flow through onError without sending the
	    		// POST; any non-302 status that does carry the header still counts as a successful
	    		// login.
	    		uuid = res.headers().asHttpHeaders().getFirst("Authorization");
	    		if (uuid == null) {
	    			Logger.println(4, "asyncPostRequestWithLogin login failed URI: " + uri);
	    			if (onError != null)
	    				onError.onError(additionalData);
	    			return;
	    		}
	    		System.out.println("****** login success");
	    		asyncPostForObject(uri, uuid, bodyObject, type, onSuccess, onError, additionalData);
	        }

	    }).doOnError((r) -> {
	    	System.out.println("****** login error, res: " + r);
	    	Logger.println(4, "asyncPostRequestWithLogin login failed: " + r);
	    	if (onError != null)
	    		onError.onError(additionalData);
	    });
		
		response.flatMap(resp -> resp.bodyToMono(String.class)).subscribe();
    }
    
    public static <T> void asyncPostWithLoginRedirect(String mode, URI uri, URI redirectUri, String password, Object bodyObject, Class<T> type, SuccessCallback<T> onSuccess, ErrorCallback onError, Object additionalData) {
    	
        URI targetUri = buildUri(redirectUri.getScheme(), uri.getHost(), redirectUri.getPort(), uri.getPath(), null);
    	WebClient client = createWebClient();
    	LoginCredentials loginInfo = new LoginCredentials();
		loginInfo.setUserName("encryption_key");
		loginInfo.setPassword(password);
		
		WebClient.RequestHeadersSpec<?> spec =
        		client.post()
        		.uri(redirectUri)
        		.body(Mono.just(JsonUtil.toJson(loginInfo)), String.class);
		
		final Mono<ClientResponse> response = 
		spec.exchange()
		.timeout(Duration.ofMillis(30000))
	    .doOnSuccess((ClientResponse res) -> {

	    	String uuid = res.headers().asHttpHeaders().getFirst("Authorization");
	    	if (uuid == null) {
	    		Logger.println(4, "asyncPostRequestWithLogin login failed URI: " + targetUri);
	    		if (onError != null)
	    			onError.onError(additionalData);
	    		return;
	    	}
    		System.out.println("****** login success");
    		asyncPostForObject(targetUri, uuid, bodyObject, type, onSuccess, onError, additionalData);

	    }).doOnError((r) -> {
	    	System.out.println("****** login error, res: " + r);
	    	Logger.println(4, "asyncPostRequestWithLogin login failed: " + r);
	    	if (onError != null)
	    		onError.onError(additionalData);
	    });
		
		response.flatMap(resp -> resp.bodyToMono(String.class)).subscribe();
    }
    
    /**
     * Performs only the login step and discards the returned Authorization value. It has no
     * callbacks, so failures show only in the log.
     */
    public static <T> void verifyLogin(String mode, URI uri, String password) {
    	
        URI targetUri = buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), mode + "/rest/v1/login/verify", null);
    	WebClient client = createWebClient();
    	LoginCredentials loginInfo = new LoginCredentials();
		loginInfo.setUserName("encryption_key");
		loginInfo.setPassword(password);
		
		WebClient.RequestHeadersSpec<?> spec =
        		client.post()
        		.uri(targetUri)
        		.body(Mono.just(JsonUtil.toJson(loginInfo)), String.class);
		
		final Mono<ClientResponse> response = 
		spec.exchange()
		.timeout(Duration.ofMillis(30000))
	    .doOnSuccess((ClientResponse res) -> {

	        String uuid = "";
	        // A redirect restarts verifyLogin with mode "local" and the redirect URI as the base.
	        // Its own path is therefore replaced by local/rest/v1/login/verify, and each further
	        // 302 recurses again.
	        if (res.statusCode().value() == 302) {
		        URI redirectUri = loginRedirectUri(targetUri, res.headers().header("Location").get(0));
		    	verifyLogin("local", redirectUri, password);
	        } else {
	    		uuid = res.headers().asHttpHeaders().get("Authorization").get(0);
	    		System.out.println("****** login success");
	        }

	    }).doOnError((r) -> {
	    	System.out.println("****** login error, res: " + r);
	    	Logger.println(4, "asyncPostRequestWithLogin login failed: " + r);
	    });
		
		response.flatMap(resp -> resp.bodyToMono(String.class)).subscribe();
    }
    
    private static URI loginRedirectUri(URI requestUri, String location) {
        // Follow the redirect's scheme, port and path, but stay on the host the login was sent to
        return UriComponentsBuilder.fromUri(requestUri.resolve(location))
                .host(requestUri.getHost())
                .build(true)
                .toUri();
    }
    
	/**
	 * Receives the decoded body (null for an empty body) together with the additionalData passed
	 * to the request method, unchanged.
	 */
	@FunctionalInterface
    public interface SuccessCallback<T> {
		
    	public void onSuccess(T response, Object additionalData);
	}
    
	/**
	 * Receives only additionalData; the cause of the failure is not passed on.
	 */
	@FunctionalInterface
    public interface ErrorCallback {
		
    	public void onError(Object additionalData);
	}
    
    /**
     * Mutable pair of long bounds; nothing here checks that from does not exceed to.
     */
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
	 * Client TLS context built from the JKS file "keystore" in the classpath root directory. The
	 * store and its key share one password. The server is checked against SHA-1 fingerprints from
	 * the JDK cacerts store. On any failure this logs and throws an IllegalStateException.
	 */
	private static SslContext createTwoWayTlsContext() {
    	SslContext twoWayTlsContext = null;
		try {
			Resource resource;
			resource = new ClassPathResource("/");
	        // getFile() needs the classpath root to be a directory on disk. Inside a packed jar it
	        // throws, and so does the method.
	        String resourcePath = resource.getFile().getAbsolutePath() + File.separator + "keystore";
	    	// The same keystore gives the client key and is also passed to loadCaCertHashes as the
	    	// source of the trusted alias when cacerts lacks it.
	    	KeyStore ks = KeyStore.getInstance("JKS");
	    	try (InputStream isKS = new FileInputStream(resourcePath)) {
	    		ks.load(isKS, "KEYSTORE_PASSWORD".toCharArray());
	    	}
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(ks, "KEYSTORE_PASSWORD".toCharArray());
            // The server certificate is accepted when its SHA-1 fingerprint is in the list from
            // loadCaCertHashes, instead of through chain validation; SslProvider.JDK selects the
            // JDK's own TLS engine.
            twoWayTlsContext = SslContextBuilder.forClient()
                    .keyManager(keyManagerFactory)
                    .trustManager(new FingerprintTrustManagerFactory(loadCaCertHashes(ks)))
                    .sslProvider(SslProvider.JDK)
                    .build();
		} catch (Exception e) {
			Logger.println(4, "Error creating 2-Way TLS WebClient. Check key-store and trust-store.");
	        e.printStackTrace();
	        throw new IllegalStateException("Error creating 2-Way TLS WebClient. Check key-store and trust-store.", e);
		} 
        return twoWayTlsContext;
        
    }
    
    /**
     * Fingerprint list shared by every TLS context once loadCaCertHashes stores it; null means not
     * cached yet. Access goes through that synchronized method.
     */
    private static List<String> caCertHashes = null;
    /**
     * Returns the lowercase hex SHA-1 of every cacerts entry. If the trusted alias is missing from
     * cacerts but present in ks, it is copied into the in-memory copy; the cacerts file is not
     * rewritten. On a checked exception, it returns the hashes collected so far, possibly none,
     * and caches nothing.
     */
    private static synchronized List<String> loadCaCertHashes(KeyStore ks) {
    	// Later calls return the cached list without reading cacerts or looking at ks, so a
    	// different keystore passed later has no effect.
    	if (caCertHashes != null) {
    		return caCertHashes;
    	}
        List<String> hashes = new ArrayList<>();

        // With java.home set to /opt/jdk, the store read is /opt/jdk/lib/security/cacerts, and the
        // log line prints that full path.
        String jdkPassword      = "CACERTS_PASSWORD";
    	String separator = File.separator;
        String javaHome = System.getProperty("java.home") + separator;
        String cacertsPath = "lib" + separator + "security" + separator + "cacerts";
		Logger.println("CACERTS PATH : " + javaHome + cacertsPath);
		cacertsPath = javaHome + cacertsPath;
    	KeyStore cacertsKS;
    	String cacerts_256_alias = "ppbedefaulttrustca_256";
		try {
			cacertsKS = KeyStore.getInstance("JKS");
			try (InputStream isCACerts = new FileInputStream(cacertsPath)) {
		        cacertsKS.load(isCACerts, jdkPassword.toCharArray());
			}
	        if (!cacertsKS.containsAlias(cacerts_256_alias) && ks != null) {
	        	// cacerts에 없는 경우
	        	// ks(keystore 파일)에서 찾아서 추가
	        	Certificate newCert = ks.getCertificate(cacerts_256_alias);
	        	// A keystore without the alias leaves cacerts as loaded, which later keeps the
	        	// result from being cached.
	        	if (newCert != null) {
	            	cacertsKS.setCertificateEntry(cacerts_256_alias, newCert);
	        	}
	        }

	        Enumeration<String> aliases = cacertsKS.aliases();
	        String alias = null;
	        X509Certificate cert = null;
	        // Each alias adds one hash, so the list has one entry per alias in the in-memory
	        // store, including a copied one. Every entry is cast to X509Certificate.
	        while (aliases.hasMoreElements()) {
	        	alias = aliases.nextElement();
	        	cert = (X509Certificate)cacertsKS.getCertificate(alias);            
	            hashes.add(DigestUtils.sha1Hex(cert.getEncoded()));
	            Logger.println(2, "cacerts - " + alias + " : " + DigestUtils.sha1Hex(cert.getEncoded()));
	        }
	        
	        // The list is cached only if the alias is now present; otherwise each new TLS context
	        // rebuilds it from disk.
	        if (cacertsKS.containsAlias(cacerts_256_alias))
				caCertHashes = hashes;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	

        // On the cached path the same list object is held in caCertHashes, so callers must not
        // modify it.
        return hashes;
    }
    
	 public static WebClient createWebClient() {
	    // Each call builds a new connector and TLS context, which reads the keystore file again;
	    // only the fingerprint list is reused. An IllegalStateException from
	    // createTwoWayTlsContext leaves this method without a client.
	    final ReactorClientHttpConnector connector = new ReactorClientHttpConnector(HttpClient.create().secure(options -> options.sslContext(createTwoWayTlsContext())));
	    return WebClient.builder()
	            .clientConnector(connector)
	            .build();
	 }
	 
	 /**
	  * Only sleeps for 40 seconds and returns; an interrupt ends the wait early with a printed
	  * stack trace.
	  */
	 public static void main(String[] args) {
		try {
			Thread.sleep(40000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	 }

}
