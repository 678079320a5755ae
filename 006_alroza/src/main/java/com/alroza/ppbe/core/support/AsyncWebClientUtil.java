/*
 * Sends HTTP GET and POST requests to peer hosts without blocking, and passes each outcome,
 * together with an opaque context object, to success and error callbacks supplied by the caller.
 * The login variants first post encrypted credentials to a login/verify path on the target's host
 * and port. On a 302 they log in again at the Location URI, then send the real request with the
 * returned Authorization header. Every request builds a new WebClient whose TLS setup takes client
 * keys from a local JKS key store. It trusts servers by the SHA-256 fingerprints of the JVM's
 * cacerts entries, a list kept in a static field once it includes one specific trust alias.
 */
package com.alroza.ppbe.core.support;

import com.alroza.ppbe.core.DummyDeviceConfig;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;
import io.netty.handler.ssl.util.FingerprintTrustManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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

public class AsyncWebClientUtil {
	
	/**
	 * Receives the decoded response body, which may be null for an empty body, and the same
	 * context object that was passed to the request method.
	 */
	@FunctionalInterface
	public interface SuccessCallback<T> {
	    void onSuccess(T response, Object context);
	}
	
	/**
	 * Receives only the context; the failure cause is logged by the request method and is not
	 * passed on.
	 */
	@FunctionalInterface
	public interface ErrorCallback {
	    void onError(Object context);
	}
	
	private static Map<String, String> headerCache = new HashMap<String, String>();
	/**
	 * Stays null until a fingerprint list built from a cacerts store containing the alias
	 * ppbdefaulttrustca_256 is stored; it is read and written only inside the synchronized
	 * getCertificateFingerprints.
	 */
	private static List<String> cachedFingerprints = null;
	
	/**
	 * Holds a pair of long bounds with no checks; nothing here requires from to be at most to.
	 */
	public static class Range {
			
		private long from;

		private long to;
		
		public Range() {
			// Empty constructor
		}

		/**
		 * @return the from
		 */
		public long getFrom() {
			return from;
		}

		/**
		 * @param from the from to set
		 */
		public void setFrom(long from) {
			this.from = from;
		}

		/**
		 * @return the to
		 */
		public long getTo() {
			return to;
		}

		/**
		 * @param to the to to set
		 */
		public void setTo(long to) {
			this.to = to;
		}
		
	}
	
	// Uses the dummy service IP in place of a dummy device IP when dummy devices are enabled
	public static URI buildUri(String scheme, String ip, int port, String path, Map<String, String> queryParameters) {
		
		UriComponentsBuilder uriBuilder = UriComponentsBuilder.newInstance();
		// The host is swapped only when dummy devices are enabled and the given ip is registered
		// as a dummy device IP; in every other case the ip is used as given.
		String hostOrDummyIp = "";
		if (DummyDeviceConfig.isDummyDeviceEnabled()) {
			boolean isCheckOk = DummyDeviceConfig.containsDummyDeviceIp(ip);
			if (isCheckOk) {
				hostOrDummyIp = DummyDeviceConfig.getDummyServiceIp();
			} else {
				hostOrDummyIp = ip;
			}
		} else {
			hostOrDummyIp = ip;
		}
		uriBuilder.scheme(scheme).host(hostOrDummyIp).port(port).path(path);
		if (queryParameters != null) {
			for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
				uriBuilder.queryParam(entry.getKey(), entry.getValue());
			}
		}
		URI uri = uriBuilder.build().toUri();
		return uri;
	}
	
	/**
	 * Returns at once, because the request only starts at subscribe(); the callbacks run later,
	 * from the reactive pipeline.
	 */
	public static <T> void asyncGetForObject(URI uri, String authorization, Class<T> responseClass,
			SuccessCallback<T> callback, ErrorCallback errorCallback, Object context) {
		
		WebClient webClient = createWebClient();
		webClient.get().uri(uri).header("Authorization", authorization).retrieve().onStatus(
			HttpStatus::isError, response -> {
				String message = "PpbeWebClientUtil.asyncPostForObject() exception, uri: " + uri.toString()
						+ ", status code: " + response.statusCode().value() + ", phrase: " + response.statusCode().getReasonPhrase();
				Logger.println(4, message);
				return Mono.error(new RuntimeException(message));
			}).bodyToMono(responseClass).timeout(Duration.ofMillis(30000)).doOnSuccess(result -> {
				callback.onSuccess(result, context);
			}).doOnError(result -> {
				errorCallback.onError(context);
			}).subscribe();
	}
	
	/**
	 * Posts requestBody as UTF-8 JSON with the given Authorization value; either callback may be
	 * null and is then skipped.
	 */
	public static <T> void asyncPostForObject(URI uri, String authorization, Object requestBody, Class<T> responseClass,
			SuccessCallback<T> successCallback, ErrorCallback errorCallback, Object context) {
		
		WebClient webClient = createWebClient();
		WebClient.RequestBodySpec requestBodySpec = webClient.post().uri(uri).header("Authorization", authorization).contentType(MediaType.APPLICATION_JSON_UTF8);
		// fromObject hands requestBody to the client's encoders, so any object they can serialize
		// to JSON is accepted.
		WebClient.RequestHeadersSpec<?> requestHeaderSpec = requestBodySpec.body(BodyInserters.fromObject(requestBody));
		requestHeaderSpec.retrieve().onStatus(HttpStatus::isError, response -> {
			String message = "PpbeWebClientUtil.asyncPostForObject() exception, uri: " + uri.toString()
					+ ", status code: " + response.statusCode().value() + ", phrase: " + response.statusCode().getReasonPhrase();
			Logger.println(4, message);
			return Mono.error(new RuntimeException(message));
		}).bodyToMono(responseClass).timeout(Duration.ofMillis(30000)).doOnSuccess(result -> {
			if (successCallback != null) {
				successCallback.onSuccess(result, context);
			}
		}).doOnError(result -> {
			if (errorCallback != null) {
				errorCallback.onError(context);
			}
		}).subscribe();
	}
	
	public static <T> void asyncGetWithLogin(String loginContext, URI uri, String userPassword,
			Class<T> responseClass, SuccessCallback<T> successCallback, ErrorCallback errorCallback, Object context) {
		
		URI loginUri = buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), loginContext + "/rest/v1/login/verify", null);
		LoginCredentials credentials = new LoginCredentials();
		// The user name is the encryption key name and userPassword is the key itself; both are
		// encrypted by LoginCredentials as they are set, so the posted JSON holds hex strings.
		String userName = AuthConstants.getEncryptionKeyName();
		credentials.setUserName(userName);
		credentials.setPassword(userPassword);
		WebClient webClient = createWebClient();
		WebClient.RequestBodySpec requestBodySpec = webClient.post().uri(loginUri);
		WebClient.RequestHeadersSpec<?> requestHeaderSpec = requestBodySpec.body(Mono.just(JsonUtil.toJson(credentials)), String.class);
		// exchange() gives the raw response for any status, so the code below can inspect a 302 or
		// read headers itself instead of getting an error signal.
		requestHeaderSpec.exchange().timeout(Duration.ofMillis(30000)).doOnSuccess(result -> {
			String authorization = "";
			// A 302 means the login must be repeated at the Location target; the original uri is
			// passed on so the redirect method can rebuild the data request from it.
			if (result.statusCode().value() == 302) {
				URI redirectUri = URI.create(result.headers().header("Location").get(0));
				asyncGetWithLoginRedirect(loginContext, uri, redirectUri, userPassword, responseClass, successCallback, errorCallback, context);
			} else {
				// A missing or empty Authorization header counts as a failed login and goes to
				// errorCallback; otherwise the first value is used unchanged.
				List<String> authHeader = result.headers().asHttpHeaders().get("Authorization");
				if (authHeader == null || authHeader.isEmpty()) {
					Logger.println(4, "asyncGetRequestWithLogin login failed URI: " + uri);
					errorCallback.onError(context);
					return;
				}
				authorization = authHeader.get(0);
				Logger.println("****** login success");
				asyncGetForObject(uri, authorization, responseClass, successCallback, errorCallback, context);
			}
		}).doOnError(result -> {
			Logger.println(4, "asyncGetRequestWithLogin login failed URI: " + uri);
			Logger.println(4, "asyncGetRequestWithLogin login failed: " + result);
			errorCallback.onError(context);
		}).flatMap(response -> {
			return response.bodyToMono(String.class);
		}).subscribe();
	}
	
	/**
	 * Logs in at loginUri, the Location from the first login, and on success GETs a copy of uri
	 * rewritten to https.
	 */
	public static <T> void asyncGetWithLoginRedirect(String loginContext, URI uri, URI loginUri, String userPassword,
			Class<T> responseClass, SuccessCallback<T> successCallback, ErrorCallback errorCallback, Object context) {
		
		String uriString = UriComponentsBuilder.fromUri(uri).scheme("https")
				.port(uri.getPort() == 3052 ? loginUri.getPort() : uri.getPort()).build(true).toUriString();
		URI redirectUri = URI.create(uriString);
		LoginCredentials credentials = new LoginCredentials();
		String userName = AuthConstants.getEncryptionKeyName();
		credentials.setUserName(userName);
		credentials.setPassword(userPassword);
		WebClient webClient = createWebClient();
		WebClient.RequestBodySpec requestBodySpec = webClient.post().uri(loginUri);
		WebClient.RequestHeadersSpec<?> requestHeaderSpec = requestBodySpec.body(Mono.just(JsonUtil.toJson(credentials)), String.class);
		requestHeaderSpec.exchange().timeout(Duration.ofMillis(30000)).doOnSuccess(result -> {
			// No status is checked here: another 302 is not followed, and success depends only on
			// whether an Authorization header is present.
			String authorization = result.headers().asHttpHeaders().getFirst("Authorization");
			if (authorization == null) {
				Logger.println(4, "asyncGetRequestWithLogin login failed URI: " + uri);
				errorCallback.onError(context);
				return;
			}
			Logger.println("****** login success");
			asyncGetForObject(redirectUri, authorization, responseClass, successCallback, errorCallback, context);
			
		}).doOnError(result -> {
			Logger.println(4, "asyncGetRequestWithLogin login failed: " + result);
			errorCallback.onError(context);
		}).flatMap(response -> {
			return response.bodyToMono(String.class);
		}).subscribe();
	}
	
	/**
	 * Follows the same login flow as asyncGetWithLogin but ends in asyncPostForObject, and skips
	 * null callbacks at every step.
	 */
	public static <T> void asyncPostWithLogin(String loginContext, URI uri, String userPassword, Object requestBody,
			Class<T> responseClass, SuccessCallback<T> successCallback, ErrorCallback errorCallback, Object context) {
		
		URI loginUri = buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), loginContext + "/rest/v1/login/verify", null);
		LoginCredentials credentials = new LoginCredentials();
		String userName = AuthConstants.getEncryptionKeyName();
		credentials.setUserName(userName);
		credentials.setPassword(userPassword);
		WebClient webClient = createWebClient();
		WebClient.RequestBodySpec requestBodySpec = webClient.post().uri(loginUri);
		WebClient.RequestHeadersSpec<?> requestHeaderSpec = requestBodySpec.body(Mono.just(JsonUtil.toJson(credentials)), String.class);
		requestHeaderSpec.exchange().timeout(Duration.ofMillis(30000)).doOnSuccess(result -> {
			String authorization = "";
			if (result.statusCode().value() == 302) {
				URI redirectUri = URI.create(result.headers().header("Location").get(0));
				asyncPostWithLoginRedirect(loginContext, uri, redirectUri, userPassword, requestBody, responseClass, successCallback, errorCallback, context);
			} else {
				// getFirst returns null both when the header is absent and when it has no values,
				// so both cases count as a failed login.
				authorization = result.headers().asHttpHeaders().getFirst("Authorization");
				if (authorization == null) {
					Logger.println(4, "asyncPostRequestWithLogin login failed URI: " + uri);
					if (errorCallback != null) {
						errorCallback.onError(context);
					}
					return;
				}
				Logger.println("****** login success");
				asyncPostForObject(uri, authorization, requestBody, responseClass, successCallback, errorCallback, context);
			}
		}).doOnError(result -> {
			Logger.println(4, "asyncPostRequestWithLogin login failed: " + result);
			if (errorCallback != null) {
				errorCallback.onError(context);
			}
		}).flatMap(response -> {
			return response.bodyToMono(String.class);
		}).subscribe();
	}
	
	public static <T> void asyncPostWithLoginRedirect(String loginContext, URI uri, URI loginUri, String userPassword, Object requestBody,
			Class<T> responseClass, SuccessCallback<T> successCallback, ErrorCallback errorCallback, Object context) {
		
		String loginHost = loginUri.getScheme();
		URI redirectUri = UriComponentsBuilder.fromUri(buildUri(loginHost, uri.getHost(), loginUri.getPort(), uri.getPath(), null))
				.query(uri.getRawQuery()).build(true).toUri();
		LoginCredentials credentials = new LoginCredentials();
		String userName = AuthConstants.getEncryptionKeyName();
		credentials.setUserName(userName);
		credentials.setPassword(userPassword);
		WebClient webClient = createWebClient();
		WebClient.RequestBodySpec requestBodySpec = webClient.post().uri(loginUri);
		WebClient.RequestHeadersSpec<?> requestHeaderSpec = requestBodySpec.body(Mono.just(JsonUtil.toJson(credentials)), String.class);
		requestHeaderSpec.exchange().timeout(Duration.ofMillis(30000)).doOnSuccess(result -> {
			String authorization = result.headers().asHttpHeaders().getFirst("Authorization");
			if (authorization == null) {
				Logger.println(4, "asyncPostRequestWithLogin login failed URI: " + uri);
				if (errorCallback != null) {
					errorCallback.onError(context);
				}
				return;
			}
			Logger.println("****** login success");
			asyncPostForObject(redirectUri, authorization, requestBody, responseClass, successCallback, errorCallback, context);
			
		}).doOnError(result -> {
			Logger.println(4, "asyncPostRequestWithLogin login failed: " + result);
			if (errorCallback != null) {
				errorCallback.onError(context);
			}
		}).flatMap(response -> {
			return response.bodyToMono(String.class);
		}).subscribe();
	}
	
	// Logs in only, without using the returned token
	public static <T> void asyncLoginOnly(String loginContext, URI uri, String userPassword) {
		
		URI loginUri = buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), loginContext + "/rest/v1/login/verify", null);
		LoginCredentials credentials = new LoginCredentials();
		String userName = AuthConstants.getEncryptionKeyName();
		credentials.setUserName(userName);
		credentials.setPassword(userPassword);
		WebClient webClient = createWebClient();
		WebClient.RequestBodySpec requestBodySpec = webClient.post().uri(loginUri);
		WebClient.RequestHeadersSpec<?> requestHeaderSpec = requestBodySpec.body(Mono.just(JsonUtil.toJson(credentials)), String.class);
		requestHeaderSpec.exchange().timeout(Duration.ofMillis(30000)).doOnSuccess(result -> {
			String authorization = "";
			// On a 302 the method calls itself with the Location URI as the new base and the fixed
			// loginContext "local". The next login goes to that URI's scheme, host and port at
			// local/rest/v1/login/verify, and the Location path is dropped.
			if (result.statusCode().value() == 302) {
				URI redirectUri = URI.create(result.headers().header("Location").get(0));
				asyncLoginOnly("local", redirectUri, userPassword);
			} else {
				authorization = result.headers().asHttpHeaders().getFirst("Authorization");
				Logger.println(authorization == null ? "asyncLoginOnly login failed URI: " + uri : "****** login success");
			}
		}).doOnError(result -> {
			// Failures here are only logged; there is no callback to report them to.
			Logger.println(4, "asyncPostRequestWithLogin login failed: " + result);
		}).flatMap(response -> {
			return response.bodyToMono(String.class);
		}).subscribe();
	}
	
	/**
	 * Loads ./cert/keystore, relative to the working directory, as JKS for client key material. It
	 * trusts only servers whose certificate SHA-256 fingerprint is in the cacerts-derived list,
	 * and any failure is logged and gives null.
	 */
	private static SslContext buildTlsContext() {		
		FileInputStream keyInput = null;
		IdleResourceUtil cleaner = new IdleResourceUtil();
		try {
			String keyStorePath = new File("./cert/keystore").getAbsolutePath();
			String keyPassword = CipherKeys.getKeystorePassword();
			KeyStore keystore = KeyStore.getInstance("JKS");
			keyInput = new FileInputStream(keyStorePath);
			keystore.load(keyInput, keyPassword.toCharArray());
			// The same key store password unlocks both the store and the private keys inside it.
			KeyManagerFactory pkixFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			pkixFactory.init(keystore, keyPassword.toCharArray());
			return SslContextBuilder.forClient().keyManager(pkixFactory).trustManager(FingerprintTrustManagerFactory.builder("SHA-256").fingerprints(getCertificateFingerprints(keystore)).build())
					.sslProvider(SslProvider.JDK).build();
		} catch (Exception ex) {
			Logger.println(4, "Error creating 2-Way TLS WebClient. Check key-store and trust-store: " + ex.getMessage());
		} finally {
			// The input stream is passed to cleanUp in finally, so it is handled on the success
			// path and the failure path alike.
			cleaner.cleanUp(keyInput);
		}
		return null;
	}
	
	/**
	 * Synchronized so that concurrent callers do not both load, and possibly rewrite, the cacerts
	 * file at the same moment.
	 */
	private static synchronized List<String> getCertificateFingerprints(KeyStore sourceKeystore) {
		if (cachedFingerprints != null) {
			// Returning cached fingerprints
		    return cachedFingerprints;
		}
		List<String> fingerprints = new ArrayList<String>();
		String cacertsPassword = CipherKeys.getCacertsPassword();
		
		String fileSeparator = File.separator;
		// The store read is the running JVM's own java.home/lib/security/cacerts, opened as JKS
		// with the cacerts password.
		String cacertsFolder = System.getProperty("java.home") + fileSeparator;
		String cacertsFilePath = "lib" + fileSeparator + "security" + fileSeparator + "cacerts";
		Logger.println("CACERTS PATH : " + cacertsFolder + cacertsFilePath);
		String cacertsPath = cacertsFolder + cacertsFilePath;
		
		InputStream keyInput = null;
		OutputStream keyOutput = null;
		IdleResourceUtil cleaner = new IdleResourceUtil();
		try {
			keyInput = new FileInputStream(cacertsPath);
			KeyStore cacertsKeystore = KeyStore.getInstance("JKS");
			cacertsKeystore.load(keyInput, cacertsPassword.toCharArray());
			keyInput.close();
			
			// If cacerts lacks ppbdefaulttrustca_256 and the given store has a certificate under
			// that alias, it is added and the whole cacerts file is written back, so later runs
			// find it there.
			if (!cacertsKeystore.containsAlias("ppbdefaulttrustca_256") && sourceKeystore != null) {
				Certificate sourceCert = sourceKeystore.getCertificate("ppbdefaulttrustca_256");
				if (sourceCert != null) {
					cacertsKeystore.setCertificateEntry("ppbdefaulttrustca_256", sourceCert);
					keyOutput = new FileOutputStream(cacertsPath);
					cacertsKeystore.store(keyOutput, cacertsPassword.toCharArray());
					keyOutput.close();
				}
			}
			
			X509Certificate certificate = null;
			// Each alias's certificate is cast to X509Certificate, and the hex SHA-256 of its
			// encoded form becomes one fingerprint, the form that the trust manager factory
			// compares against.
			for (Enumeration<String> source = cacertsKeystore.aliases(); source.hasMoreElements();) {
				certificate = (X509Certificate) cacertsKeystore.getCertificate(source.nextElement());
				String fingerprint = DigestUtils.sha256Hex(certificate.getEncoded());
				fingerprints.add(fingerprint);
			}
			// The list is cached only when the alias is present, so otherwise every call rebuilds
			// it; after an exception, the partial list built so far is returned without being
			// cached.
			if (cacertsKeystore.containsAlias("ppbdefaulttrustca_256")) {
				cachedFingerprints = fingerprints;
			}
		} catch (Exception ex) {
			Logger.println(4, "getCertificateFingerprints cacerts failed" + ex.getMessage());
		} finally {
			cleaner.cleanUp(keyInput);
			cleaner.cleanUp(keyOutput);
		}
	    return fingerprints;
	}
	
	/**
	 * Builds a new client on every call, running buildTlsContext again and so re-reading the key
	 * store each time; only the fingerprint list is reused.
	 */
	public static WebClient createWebClient() {
		// Without a TLS context (key-store failure) the client is left as it comes.
		SslContext sslContext = buildTlsContext();
		HttpClient httpClient = HttpClient.create();
		if (sslContext != null) {
			httpClient = httpClient.secure(spec -> spec.sslContext(sslContext));
		}
		ReactorClientHttpConnector connector = new ReactorClientHttpConnector(httpClient);
		return WebClient.builder().clientConnector(connector).build();
	}
}
