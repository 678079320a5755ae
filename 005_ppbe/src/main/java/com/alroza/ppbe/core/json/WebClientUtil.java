/*
 * Sends asynchronous HTTP requests through Spring WebClient with mutual TLS: each request method
 * builds a fresh client whose SslContext presents the key pair from the classpath "keystore" file
 * and accepts servers by SHA-256 fingerprint of the certificates in the JVM cacerts store plus the
 * keystore's ppbedefaulttrustca_256 entry. getAsync and postAsync send one call and report through
 * SuccessCallback or ErrorCallback. The login variants first POST the encryption key to
 * tokenId/rest/v1/login/verify, take the reply's Authorization header as the token and then make
 * the call; a 302 moves the login to its Location through the At variants. Every method returns
 * before any reply arrives.
 */
package com.alroza.ppbe.core.json;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.core.DummyDevice;
import com.alroza.ppbe.core.util.Credentials;
import com.alroza.utility.IdleResourceUtil;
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
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.util.UriComponentsBuilder;

import reactor.core.publisher.Mono;
import reactor.netty.http.client.HttpClient;

@SuppressWarnings("deprecation")
public class WebClientUtil {

	public static URI buildUri(String scheme, String host, int port, String path, Map<String, String> queryParams) {
		UriComponentsBuilder builder = UriComponentsBuilder.newInstance();
		
		if(DummyDevice.loadDummyDevice()){
			if(DummyDevice.containsDummyDevice(host)){
				host = DummyDevice.getDummyServiceIp();
			}
		}
		
		builder.scheme(scheme).host(host).port(port).path(path);

		if (null != queryParams) {
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				builder.queryParam(entry.getKey(), entry.getValue());
			}
		}

		return builder.build().toUri();
	}

	/**
	 * Sends a GET with the token as the raw Authorization value and subscribes at once. A 4xx or
	 * 5xx status is logged at level 4 and turned into an error, as is a reply slower than 30
	 * seconds; onErrorCallback then gets only the context, not the cause. Both callbacks must be
	 * non-null here, unlike in postAsync.
	 */
	public static <T> void getAsync(URI uri, String TOKEN, Class<T> elementType, SuccessCallback<T> onSuccessCallback, ErrorCallback onErrorCallback, Object context) {

		final URI resultUri = uri;
		final String token = TOKEN;

		WebClient client = WebClientUtil.createWebClient();

		client
				.get()
				.uri(resultUri)
				.header("Authorization", token)
				.retrieve()
				.onStatus(
						HttpStatus::isError,
						response -> {

							String errorMessage = new StringBuilder().append("PpbeWebClientUtil.asyncPostForObject() exception, ")
									.append("uri: ").append(resultUri.toString()).append(", ").append("status code: ")
									.append(response.statusCode().value()).append(", ").append("phrase: ")
									.append(response.statusCode().getReasonPhrase()).toString();

							Logger.println(4, errorMessage);

							return Mono.error(new RuntimeException(errorMessage));

						})
				.bodyToMono(elementType)
				.timeout(Duration.ofMillis(30000L))
				.doOnSuccess(object -> {
					// An empty body completes the Mono without a value, so onSuccess receives
					// null. An exception thrown by onSuccess becomes an error signal that reaches
					// the doOnError stage below, so the error callback can follow it.
					onSuccessCallback.onSuccess(object, context);
				})
				.doOnError(e -> {
					onErrorCallback.onError(context);
				})
				.subscribe();

	}

	/**
	 * Same flow as getAsync for a POST whose body the WebClient codecs serialize as JSON from
	 * request; either callback may be null here and is then skipped.
	 */
	public static <T> void postAsync(URI uri, String TOKEN, Object request, Class<T> elementType, SuccessCallback<T> onSuccessCallback, ErrorCallback onErrorCallback, Object context) {

		final URI resultUri = uri;
		final String token = TOKEN;
		final Object requestObj = request;
		final Class<T> elementClazz = elementType;

		WebClient client = WebClientUtil.createWebClient();

		client
				.post()
				.uri(resultUri)
				.header("Authorization", token)
				.contentType(MediaType.APPLICATION_JSON_UTF8)
				.body(BodyInserters.fromObject(requestObj))
				.retrieve()
				.onStatus(HttpStatus::isError, response -> {

					String errorMessage = new StringBuilder().append("PpbeWebClientUtil.asyncPostForObject() exception, ")
							.append("uri: ").append(resultUri.toString()).append(", ").append("status code: ")
							.append(response.statusCode().value()).append(", ").append("phrase: ")
							.append(response.statusCode().getReasonPhrase()).toString();

					Logger.println(4, errorMessage);

					return Mono.error(new RuntimeException(errorMessage));

				})
				.bodyToMono(elementClazz)
				.timeout(Duration.ofMillis(30000L))
				.doOnSuccess(responseObj -> {
					if (null != onSuccessCallback) {
						onSuccessCallback.onSuccess(responseObj, context);
					}
				})
				.doOnError(e -> {
					if (null != onErrorCallback) {
						onErrorCallback.onError(context);
					}
				})
				.subscribe();

	}

	/**
	 * Logs in with the encryption key as password under the fixed user name encryption_key, then
	 * runs getAsync on uri with the returned token. exchange() hands over the reply whatever its
	 * status, so status handling happens in doOnSuccess. The 30-second timeout covers only the
	 * login reply.
	 */
	public static <T> void getWithLogin(String tokenId, URI uri, String localEncryptionKey, Class<T> elementType, SuccessCallback<T> onSuccessCallback, ErrorCallback onErrorCallback, Object context) {
		
		WebClient client = WebClientUtil.createWebClient();
		
		// Reuses uri's scheme, host and port; a URI without an explicit port reports -1, which
		// leaves the port out of the login address.
		URI uriLocalLogin = WebClientUtil.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), tokenId + "/rest/v1/login/verify", null);
		
		Credentials verifyRequest = new Credentials();
		
		verifyRequest.setUserName("encryption_key");
		verifyRequest.setPassword(localEncryptionKey);
		
		client
				.post()
				.uri(uriLocalLogin)
				.body(Mono.just(JsonHelper.toJson(verifyRequest)), String.class)
				.exchange()
				.timeout(Duration.ofMillis(30000L))
				.doOnSuccess(response -> {

					String newAddress;
					if (response.statusCode().value() == 302) {

						// Login is redirected: retry at the given location
						newAddress = response.headers().header("Location").get(0);

						WebClientUtil.getWithLoginAt(tokenId, uri, URI.create(newAddress), localEncryptionKey, elementType, onSuccessCallback, onErrorCallback, context);
					} else {
						// Any non-302 status counts as success; if the reply lacks an
						// Authorization header, the lookup throws inside doOnSuccess and the error
						// callback runs instead.
						String token = response.headers().asHttpHeaders().get("Authorization").get(0);

						Logger.println("****** login success");

						WebClientUtil.getAsync(uri, token, elementType, onSuccessCallback, onErrorCallback, context);
					}
				})
				.doOnError(e -> {
					Logger.println(4, "asyncGetRequestWithLogin login failed URI: " + uri);
					Logger.println(4, "asyncGetRequestWithLogin login failed: " + e);

					onErrorCallback.onError(context);
				})
				.flatMap(response -> {
					// exchange() leaves the body unread; reading it as a String drains it so the
					// connection can be released, and subscribe() discards the text. Errors in
					// this step come after doOnError and do not reach the callback.
					return response.bodyToMono(String.class);
				})
				.subscribe();
		
	}
	
	/**
	 * Handles the redirected login: posts the credentials to uri, the Location from getWithLogin,
	 * then GETs the original address localUri rewritten for that redirect. No further 302 is
	 * followed here; the token is read from whatever reply arrives.
	 */
	public static <T> void getWithLoginAt(String tokenId, URI localUri, URI uri, String localEncryptionKey, Class<T> elementType, SuccessCallback<T> onSuccessCallback, ErrorCallback onErrorCallback, Object context) {

		WebClient client = WebClientUtil.createWebClient();

		String localUriUrl = localUri.toString();

		localUriUrl = localUriUrl.replace("http", "https").replace("3052", String.valueOf(uri.getPort()));

		final URI resultUri = URI.create(localUriUrl);

		Credentials verifyRequest = new Credentials();

		verifyRequest.setUserName("encryption_key");
		verifyRequest.setPassword(localEncryptionKey);

		client
				.post()
				.uri(uri)
				.body(Mono.just(JsonHelper.toJson(verifyRequest)), String.class)
				.exchange()
				.timeout(Duration.ofMillis(30000L))
				.doOnSuccess(response -> {

					String token = response.headers().asHttpHeaders().get("Authorization").get(0);

					Logger.println("****** login success");

					WebClientUtil.getAsync(resultUri, token, elementType, onSuccessCallback, onErrorCallback, context);

				})
				.doOnError(e -> {
					Logger.println(4, "asyncGetRequestWithLogin login failed: " + e);

					onErrorCallback.onError(context);
				})
				.flatMap(response -> {
					return response.bodyToMono(String.class);
				})
				.subscribe();

	}

	/**
	 * POST counterpart of getWithLogin: same login request and 302 branch, then postAsync with
	 * request on uri; a null onErrorCallback is skipped when login fails.
	 */
	public static <T> void postWithLogin(String tokenId, URI uri, String localEncryptionKey, Object request, Class<T> elementType, SuccessCallback<T> onSuccessCallback, ErrorCallback onErrorCallback, Object context) {

		WebClient client = WebClientUtil.createWebClient();
		
		URI uriLocalLogin = WebClientUtil.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), tokenId + "/rest/v1/login/verify", null);

		Credentials verifyRequest = new Credentials();

		verifyRequest.setUserName("encryption_key");
		verifyRequest.setPassword(localEncryptionKey);

		client
				.post()
				.uri(uriLocalLogin)
				.body(Mono.just(JsonHelper.toJson(verifyRequest)), String.class)
				.exchange()
				.timeout(Duration.ofMillis(30000L))
				.doOnSuccess(response -> {

					String newAddress;
					if (response.statusCode().value() == 302) {

						// Login is redirected: retry at the given location
						newAddress = response.headers().header("Location").get(0);

						WebClientUtil.postWithLoginAt(tokenId, uri, URI.create(newAddress), localEncryptionKey, request, elementType, onSuccessCallback, onErrorCallback, context);
					} else {
						String token = response.headers().asHttpHeaders().get("Authorization").get(0);

						Logger.println("****** login success");

						WebClientUtil.postAsync(uri, token, request, elementType, onSuccessCallback, onErrorCallback, context);
					}
				})
				.doOnError(e -> {
					Logger.println(4, "asyncPostRequestWithLogin login failed: " + e);

					if (null != onErrorCallback) {
						onErrorCallback.onError(context);
					}
				})
				.flatMap(response -> {
					return response.bodyToMono(String.class);
				})
				.subscribe();

    }

	/**
	 * Logs in at the redirect address uriAt, then posts request to an address that mixes both
	 * URIs, as built below.
	 */
	public static <T> void postWithLoginAt(String tokenId, URI uri, URI uriAt, String localEncryptionKey, Object request, Class<T> elementType, SuccessCallback<T> onSuccessCallback, ErrorCallback onErrorCallback, Object context) {

		WebClient client = WebClientUtil.createWebClient();

		URI uriConverted =  WebClientUtil.buildUri(uriAt.getScheme(), uri.getHost(), uriAt.getPort(), uri.getPath(), null);

		Credentials verifyRequest = new Credentials();

		verifyRequest.setUserName("encryption_key");
		verifyRequest.setPassword(localEncryptionKey);

		client
				.post()
				.uri(uriAt)
				.body(Mono.just(JsonHelper.toJson(verifyRequest)), String.class)
				.exchange()
				.timeout(Duration.ofMillis(30000L))
				.doOnSuccess(response -> {

					String token = response.headers().asHttpHeaders().get("Authorization").get(0);

					Logger.println("****** login success");

					WebClientUtil.postAsync(uriConverted, token, request, elementType, onSuccessCallback, onErrorCallback, context);

				})
				.doOnError(e -> {
					Logger.println(4, "asyncPostRequestWithLogin login failed: " + e);

					if (null != onErrorCallback) {
						onErrorCallback.onError(context);
					}
				})
				.flatMap(response -> {
					return response.bodyToMono(String.class);
				})
				.subscribe();

    }

	/**
	 * Rebuilds the client TLS context from the classpath keystore on every call and returns null
	 * after logging if anything throws. Netty's fingerprint trust manager checks the first
	 * certificate of the server's chain, so a server passes only when that exact certificate, not
	 * merely its issuer, has its fingerprint in the list.
	 */
	private static SslContext createSslContext() {
		FileInputStream fis = null;
		IdleResourceUtil ir = new IdleResourceUtil();
		
		try {
			String absoluteBasePath = new ClassPathResource("/").getFile().getAbsolutePath();
			String fileLocation = absoluteBasePath + File.separator + "keystore";
			KeyStore clientStore = KeyStore.getInstance("JKS");
			fis = new FileInputStream(fileLocation);
			clientStore.load(fis, "KEYSTORE_PASSWORD".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(clientStore, "KEYSTORE_PASSWORD".toCharArray());

			// Trust only server certificates whose SHA-256 fingerprints are in the JVM cacerts store
			SslContext sslContext = SslContextBuilder
					.forClient()
					.keyManager(kmf)
					.trustManager(FingerprintTrustManagerFactory.builder("SHA-256").fingerprints(collectCertFingerprints(clientStore)).build())
					.sslProvider(SslProvider.JDK)
					.build();

			return sslContext;
		} catch (Exception e) {
			Logger.println(4, "Error creating 2-Way TLS WebClient. Check key-store and trust-store.");
			Logger.println(e);
		} finally {
			ir.cleanUp(fis);
		}

		return null;
	}

	private static List<String> fingerprintCache = null;
	/**
	 * Synchronized, and caches the list in fingerprintCache only once the merged store holds
	 * ppbedefaulttrustca_256. Otherwise, or after a read error, the list gathered so far, possibly
	 * empty, is returned uncached, and the next call reads cacerts again.
	 */
	private static synchronized List<String> collectCertFingerprints(KeyStore clientKeyStore) {

		if (fingerprintCache != null) {
			return fingerprintCache;
		}

		List<String> result = new ArrayList<>();

		String storepass = AppConstants.getSecretC();

		String cacertsPath;
		String block1 = File.separator;
		String block2 = System.getProperty("java.home") + block1;
		String block3 = "lib" + block1 + "security" + block1 + "cacerts";

		Logger.println("CACERTS PATH : " + (block2 + block3));

		cacertsPath = block2 + block3;

		InputStream is = null;

		IdleResourceUtil ir = new IdleResourceUtil();
		try {
			is = new FileInputStream(cacertsPath);
			KeyStore ks = KeyStore.getInstance("JKS");

			ks.load(is, storepass.toCharArray());
			is.close();

			if (!ks.containsAlias("ppbedefaulttrustca_256")) {
				// Adding PPBE Trust certificate to the in-memory copy of cacerts
				if(null != clientKeyStore) {
					Certificate certPPBE;
					certPPBE = clientKeyStore.getCertificate("ppbedefaulttrustca_256");
					if(null != certPPBE) {
						ks.setCertificateEntry("ppbedefaulttrustca_256", certPPBE);
					}
				}
			}

			Enumeration<String> enumeration = ks.aliases();
			String alias = null;
			X509Certificate certificate = null;
			while (enumeration.hasMoreElements()) {
				alias = enumeration.nextElement();
				certificate = (X509Certificate) ks.getCertificate(alias);
				// Hashes each entry's DER encoding; sha256Hex yields lower-case hex without
				// separators, a form the fingerprint builder accepts.
				result.add(DigestUtils.sha256Hex(certificate.getEncoded()));
			}

			if(ks.containsAlias("ppbedefaulttrustca_256")) {
				fingerprintCache = result;
			}

		} catch (KeyStoreException e) {
			Logger.println(e);
		} catch (FileNotFoundException e) {
			Logger.println(e);
		} catch (NoSuchAlgorithmException e) {
			Logger.println(e);
		} catch (CertificateException e) {
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(e);
		} finally{
			ir.cleanUp(is);
		}

		return result;
	}

	/**
	 * HttpClient.create() draws on Reactor Netty's shared connection pool, while the secure()
	 * callback gives each new client its own SslContext from createSslContext, re-reading the
	 * keystore file.
	 */
	public static WebClient createWebClient() {

		ReactorClientHttpConnector reactorClientHttpConnector = new ReactorClientHttpConnector(HttpClient.create().secure(options -> {
			options.sslContext(createSslContext());
		}));

		WebClient webClient = WebClient.builder().clientConnector(reactorClientHttpConnector).build();

		return webClient;
	}

	/**
	 * Receives the decoded body, which is null when the reply had none, with the caller's context
	 * object passed through unchanged.
	 */
	@FunctionalInterface
	public interface SuccessCallback<T> {
		void onSuccess(T obj, Object context);
	}

	/**
	 * Receives only the caller's context, never the exception or status.
	 */
	@FunctionalInterface
	public interface ErrorCallback {
		void onError(Object context);
	}

	/**
	 * Mutable pair of long bounds, both 0 until set; nothing enforces from <= to.
	 */
	public static class Range {
		private long from;
		private long to;

		public Range() {
		}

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
	 * Performs the login alone, logging the outcome without calling back or keeping the token. On
	 * a 302 it starts over at the Location's scheme, host and port with "local" as the tokenId
	 * path prefix, and each further 302 repeats this.
	 */
	public static <T> void loginAndVerify(String tokenId, URI uri, String localEncryptionKey) {
		WebClient client = WebClientUtil.createWebClient();

		URI uriLocalLogin = WebClientUtil.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), tokenId + "/rest/v1/login/verify", null);

		Credentials verifyRequest = new Credentials();

		verifyRequest.setUserName("encryption_key");
		verifyRequest.setPassword(localEncryptionKey);

		client
				.post()
				.uri(uriLocalLogin)
				.body(Mono.just(JsonHelper.toJson(verifyRequest)), String.class)
				.exchange()
				.timeout(Duration.ofMillis(30000L))
				.doOnSuccess(response -> {

					String newAddress;
					if (response.statusCode().value() == 302) {

						// Login is redirected: retry at the given location
						newAddress = response.headers().header("Location").get(0);

						WebClientUtil.loginAndVerify("local", URI.create(newAddress), localEncryptionKey);
					} else {
						// The token is only looked up, so a reply lacking the Authorization header
						// ends in the failure log rather than the success log.
						String token = response.headers().asHttpHeaders().get("Authorization").get(0);

						Logger.println("****** login success");
					}
				})
				.doOnError(e -> {
					Logger.println(4, "asyncPostRequestWithLogin login failed: " + e);
				})
				.flatMap(response -> {
					return response.bodyToMono(String.class);
				})
				.subscribe();
	}

}
