/*
 * Sends GET and POST requests through a Jetty HttpClient and hands each outcome to a
 * ResponseHandler, either asynchronously or through blocking wrappers that wait up to 30 seconds
 * and return an HttpResponse2. Every request passes through executeRequest, which replaces the
 * shared client once it is older than 30 minutes, attaches the cookie last stored for the target
 * address and sends a ResponseExchange. That exchange records cookies and Location headers,
 * follows at most one redirect whose path matches redirectPaths, and reports the body or the
 * failure to the handler. Both restart and a rotation build the client through start, which sets
 * up its SSL trust from the JVM cacerts store.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.jetty.client.ContentExchange;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.io.Buffer;
import org.eclipse.jetty.io.ByteArrayBuffer;

public class HttpRequestProcessor {

	/**
	 * Result of a blocking request; if no callback arrives within 30 seconds, the fields keep
	 * their null and false defaults.
	 */
	public class HttpResponse2 {

		String response = null;
		String localAddress = null;
		/**
		 * True only when the GET wrapper saw an error whose message is exactly "local close".
		 */
		boolean localClose = false;
		/**
		 * Set only by the GET wrapper; the POST wrapper logs errors without recording them here.
		 */
		String errorMessage = null;

		/**
		 * @return the response
		 */
		public String getResponse() {
			return response;
		}

		/**
		 * @return the localAddress
		 */
		public String getLocalAddress2() {
			return localAddress;
		}

		/**
		 * @return the localClose
		 */
		public boolean isLocalClose() {
			return localClose;
		}

		/**
		 * @return the message of the error that ended a GET request, or null
		 */
		public String getErrorMessage() {
			return errorMessage;
		}
	}

	/**
	 * Client lifetime in ms: 1000 * 60 * 30 = 1,800,000, i.e. 30 minutes, checked in
	 * executeRequest.
	 */
	private final int MAX_TIME;
	/**
	 * Starts at 0, so the first executeRequest finds the client expired and builds a new one.
	 */
	private Long httpClientCreateTime;
	private HttpClient httpClient;
	/**
	 * Client replaced at the last rotation; it keeps running and is stopped only at the next
	 * rotation or by terminate.
	 */
	private HttpClient oldHttpClient;
	/**
	 * Latest Set-Cookie value per target address; response callbacks write it while new requests
	 * read it, hence the concurrent map.
	 */
	ConcurrentHashMap<String, String> cookieStore;
	/**
	 * Port passed to start; each new ResponseExchange copies it as its initial port.
	 */
	private int httpsPort;


	/**
	 * Substrings that make a 302 or 303 response eligible to be followed; see isRedirectPath.
	 */
	List<String> redirectPaths;

	public HttpRequestProcessor() {
		httpClientCreateTime = (long) 0;
		MAX_TIME = 1000 * 60 * 30;
		cookieStore = new ConcurrentHashMap<String, String>();

		redirectPaths = new ArrayList<String>();
		redirectPaths.add("login");
		redirectPaths.add("keepalive.xml");
		redirectPaths.add("setup.xml");
		redirectPaths.add("loadlist.xml");
		redirectPaths.add("basicinfo.xml");
		redirectPaths.add("schedule.xml");
	}

	/**
	 * One request/response cycle: forwards failures and the final response to its ResponseHandler,
	 * records cookies and the Location header, and may issue one follow-up request.
	 */
	class ResponseExchange extends ContentExchange {

		private ResponseHandler responseHandler;
		private String address;
		private int port;
		private String redirectLocation;
		private final boolean allowRedirect;

		public ResponseExchange(String address, ResponseHandler responseHandler, boolean allowRedirect) {
			super();
			this.responseHandler = responseHandler;
			this.address = address;
			this.port = httpsPort;
			this.redirectLocation = "";
			this.allowRedirect = allowRedirect;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onConnectionFailed(Throwable x) {
			// Only Exception subclasses reach the handler; an Error goes to Jetty without
			// notifying it, so a blocking wrapper would wait out its full 30 seconds.
			if (x instanceof Exception) {
				responseHandler.onError((Exception) x);
			}
			super.onConnectionFailed(x);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onException(Throwable x) {
			if (x instanceof Exception) {
				responseHandler.onError((Exception) x);
			}
			super.onException(x);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onExpire() {
			// Expiry is reported as an ordinary exception with the message "http connection
			// timeout".
			responseHandler.onError(new Exception("http connection timeout"));
			super.onExpire();
		}

		@Override
		protected void onRequestCommitted() throws IOException {
			super.onRequestCommitted();
		}

		@Override
		protected void onRequestComplete() throws IOException {
			super.onRequestComplete();
		}

		@Override
		protected void onResponseComplete() throws IOException {
			// Status 200 delivers the body plus the local IP the connection used, resolved from
			// the local host name; redirects are handled below, and every other status is also
			// delivered as a response, not as an error.
			if (this.getResponseStatus() == 200) {
				if (this.getLocalAddress() != null) {
					responseHandler.onResponse(getResponseContent(), InetAddress.getByName(this.getLocalAddress().getHost()).getHostAddress());
				} else {
					responseHandler.onResponse(getResponseContent(), null);
				}
			} else if (this.getResponseStatus() == 302 && this.getRequestContent() != null && isRedirectPath(this.getRequestContent().toString()) && allowRedirect) {
				// A 302 is followed only when the request body text, not the URL, contains a
				// listed path; a GET sends no body, so its 302 is never followed.
				Logger.println("agent Http redirect");
				// The follow-up reuses the method and body, targets the Location value and has
				// allowRedirect false, so at most one redirect hop occurs; no response is
				// delivered for this exchange itself.
				executeRequest(this.address, this.getMethod(), redirectLocation, this.getRequestContent().array(), responseHandler, false);
			} else if (this.getResponseStatus() == 303 && isRedirectPath(redirectLocation) && allowRedirect){	// <function call to verify if redirectlocation is within the specific target specified in a list>
				// A 303 is followed when the Location value contains a listed path, with or
				// without a request body.
				Logger.println("rmc & ePDU Http redirect");
				if (this.getRequestContent() == null){
					executeRequest(this.address, this.getMethod(), redirectLocation, null, responseHandler, false);
				}else {
					executeRequest(this.address, this.getMethod(), redirectLocation, this.getRequestContent().array(), responseHandler, false);
				}
			} else {
				// Any other status, including a redirect that was not followed, is passed on as a
				// normal response and logged with its code.
				if (this.getLocalAddress() != null) {
					responseHandler.onResponse(getResponseContent(), InetAddress.getByName(this.getLocalAddress().getHost()).getHostAddress());
				} else {
					responseHandler.onResponse(getResponseContent(), null);
				}
				Logger.println("Http response status: " + this.getResponseStatus() + " on ip: " + this.getAddress());
			}
			super.onResponseComplete();
		}

		@Override
		protected synchronized void onResponseContent(Buffer content) throws IOException {
			super.onResponseContent(content);
		}

		@Override
		protected synchronized void onResponseHeader(Buffer name, Buffer value) throws IOException {
			try{
				if (name.toString().equals("Set-Cookie")) {
					// Each Set-Cookie header replaces the stored value, so when several arrive
					// only the last one is kept and later sent back.
					cookieStore.put(this.address, value.toString());
				} else if (name.toString().equals("Location")) {
					// Stored before parsing, so a relative Location that makes new URL throw is
					// still used for the redirect; the exception is only logged.
					redirectLocation = value.toString();
					URL tempUrl = new URL(redirectLocation);
					// URL.getPort gives -1 when the Location carries no explicit port.
					port = tempUrl.getPort();
				}
			}catch(Exception e){
				Logger.println("Http onResponseHeader: name = " + name + " value=" + value);
			}

			super.onResponseHeader(name, value);
		}
		
		@Override
		protected void onResponseHeaderComplete() throws IOException {
			super.onResponseHeaderComplete();
		}

		@Override
		protected synchronized void onResponseStatus(Buffer version, int status, Buffer reason) throws IOException {
			super.onResponseStatus(version, status, reason);
		}

		@Override
		protected synchronized void onRetry() throws IOException {
			super.onRetry();
		}
		
		private boolean isRedirectPath (String path) {
			
			if (path == null || path.isEmpty()) {
				return false;
			}
			
			for (String redirectPath: redirectPaths) {
				
				if (path.indexOf(redirectPath) > -1) {
					return true;
				}
			}
			return false;
		}
		
	}

	/**
	 * Blocking GET: starts the asynchronous request and waits on a private lock until the handler
	 * fires or 30 seconds pass.
	 */
	public HttpResponse2 executeGetRequest(final String address, String url) {

		final Object lock = new Object();
		final HttpResponse2 result = new HttpResponse2();
		// Set under the lock by either callback; checking it before waiting covers a handler that
		// fires before the wait starts, such as a send failure reported synchronously inside
		// executeRequest.
		final boolean[] done = new boolean[1];

		executeGetRequest(address, url, new ResponseHandler() {

			@Override
			public void onResponse(String response, String localAddress) {
				result.response = response;
				result.localAddress = localAddress;
				synchronized (lock) {
					done[0] = true;
					lock.notifyAll();
				}
			}

			@Override
			public void onError(Exception ex) {
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: " + ex.getMessage());
				result.errorMessage = ex.getMessage();
				if (ex.getMessage() != null) {
					if (ex.getMessage().equals("local close")){
						result.localClose = true;
					}
				}
				synchronized (lock) {
					done[0] = true;
					lock.notifyAll();
				}
			}
		});

		synchronized (lock) {
			try {
				long deadline = System.currentTimeMillis() + 1000 * 30;
				long remaining;
				// The loop guards against spurious wakeups; the deadline is 30,000 ms after entry,
				// and the remaining time shrinks after each early wakeup.
				while (!done[0] && (remaining = deadline - System.currentTimeMillis()) > 0) {
					lock.wait(remaining);
				}
			} catch (InterruptedException e) {
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: " + e.getLocalizedMessage());
			}
		}

		return result;
	}

	/**
	 * Blocking POST, using the same wait pattern as the GET variant.
	 */
	public HttpResponse2 executePostRequest(final String address, String url, byte[] requestContent) {

		final Object lock = new Object();
		final HttpResponse2 result = new HttpResponse2();
		final boolean[] done = new boolean[1];

		executePostRequest(address, url, requestContent, new ResponseHandler() {

			@Override
			public void onResponse(String response, String localAddress) {
				result.response = response;
				result.localAddress = localAddress;
				synchronized (lock) {
					done[0] = true;
					lock.notifyAll();
				}
			}

			@Override
			public void onError(Exception ex) {
				// Unlike the GET handler, this one records no error message or localClose flag, so
				// callers only see a null response.
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: " + ex.getLocalizedMessage());
				synchronized (lock) {
					done[0] = true;
					lock.notifyAll();
				}
			}
		});

		synchronized (lock) {
			try {
				long deadline = System.currentTimeMillis() + 1000 * 30;
				long remaining;
				while (!done[0] && (remaining = deadline - System.currentTimeMillis()) > 0) {
					lock.wait(remaining);
				}
			} catch (InterruptedException e) {
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: " + e.getLocalizedMessage());
			}
		}

		return result;
	}

	/**
	 * Asynchronous GET with no body; redirects are allowed on the first exchange.
	 */
	public void executeGetRequest(String address, String url, ResponseHandler responseHandler) {
		executeRequest(address, "GET", url, null, responseHandler, true);
	}

	public void executePostRequest(String address, String url, byte[] requestContent, ResponseHandler responseHandler) {
		executeRequest(address, "POST", url, requestContent, responseHandler, true);
	}

	/**
	 * Shared path of every request: picks the current client, rotating it when expired, then
	 * builds and sends one exchange; the handler is called later from the exchange, or right here
	 * if send throws IOException.
	 */
	protected void executeRequest(String address, String method, String url, byte[] requestContent, ResponseHandler responseHandler, boolean allowRedirect) {

		long tempTime = System.currentTimeMillis();
		HttpClient client;
		synchronized (this) {
			// Rotation example with a client created at 1,000,000 ms: a call at 2,800,001 ms
			// rotates, one at 2,800,000 does not; restart does not reset this timestamp.
			if (tempTime - httpClientCreateTime > MAX_TIME) {
				if (oldHttpClient != null) {
					try {
						oldHttpClient.stop();
					} catch (Exception e) {
						Logger.println(e);
					}
				}
				// The previous client becomes oldHttpClient before start replaces httpClient, so
				// exchanges still running on it are not stopped by this rotation; start also
				// clears all stored cookies.
				oldHttpClient = httpClient;
				start(httpsPort);
				httpClientCreateTime = tempTime;
			}
			// Captured under the lock, so the exchange is sent on the client current at this
			// moment even if another thread rotates right after.
			client = httpClient;
		}

		final ResponseExchange exchange = new ResponseExchange(address, responseHandler, allowRedirect);

		exchange.setMethod(method);
		exchange.setURL(url);
		// Asks the server to keep the connection open for later requests.
		exchange.setRequestHeader("Connection", "keep-alive");

		// The cookie stored for this address from an earlier response is sent back.
		String tempCookie = cookieStore.get(address);
		if (tempCookie != null) {
			exchange.setRequestHeader("Cookie", tempCookie);
		}
		if (requestContent != null) {
			exchange.setRequestContent(new ByteArrayBuffer(requestContent));
		}

		try {
			// An IOException from send goes to the handler on the calling thread, before
			// executeRequest returns.
			client.send(exchange);
		} catch (IOException e) {
			Logger.println("execute HTTP exception with IP: " + address + " on Exception: " + e.getLocalizedMessage());

			responseHandler.onError(e);
		}
	}

	/**
	 * Synchronized on the same monitor as the rotation block in executeRequest, so no request
	 * picks a client partway through its replacement.
	 */
	public synchronized void restart(int _httpsPort) {
		terminate();
		start(_httpsPort);
	}

	/**
	 * Builds, configures and starts a fresh httpClient with a 10 s connect timeout, non-blocking
	 * connect, the bundled keystore if present, and trust based on the JVM cacerts; SSL setup
	 * failures are logged and the client is started anyway.
	 */
	private void start(int _httpsPort) {
		this.httpsPort = _httpsPort;
		cookieStore.clear();

		httpClient = new HttpClient();
		httpClient.setConnectorType(HttpClient.CONNECTOR_SELECT_CHANNEL);
		httpClient.setConnectTimeout(10 * 1000);
		httpClient.setConnectBlocking(false);

		ClassLoader cLoader = this.getClass().getClassLoader();
		URL keystoreURL = null;
		// The bundled "keystore" resource is optional; without it no key store is configured and
		// no certificate is added below.
		if (cLoader != null) {
			keystoreURL = cLoader.getResource("keystore");
		}
		if (keystoreURL != null) {
			try {
				httpClient.getSslContextFactory().setKeyStoreType("jks");
				httpClient.getSslContextFactory().setKeyStore(keystoreURL.toURI().getPath());
				httpClient.getSslContextFactory().setKeyStorePassword(AppConstants.getSecretD());
				httpClient.getSslContextFactory().setKeyManagerPassword(AppConstants.getSecretD());
			} catch (URISyntaxException e) {
				Logger.println(e);
			}
		}

		FileInputStream tempInputStream = null;
		KeyStore ks;
		IdleResourceUtil idleRsUtil = new IdleResourceUtil();
		BufferedReader reader = null;
		try {
			// Default password
			String cacertsPassword = AppConstants.getSecretC();
			// The cacerts password starts as the built-in default and may be overridden from the
			// file web/etc/cacertspd under the working directory.
			String currentPath = System.getProperty("user.dir") + File.separator;  
			String confPath = "web" + File.separator + "etc" + File.separator;
			String tempPath = currentPath + confPath + "cacertspd";
			String appName = AppConstants.getSecretE();
			
			// Read new password from file
			if(new File(tempPath).exists()){
				//Create a buffered reader to read each line from the file
				reader = new BufferedReader(new FileReader(tempPath));
				String strLine = null;
				String keyword = ":";
				String defPassword = null;
				
				// Each line is split on ':'; when the first field equals the application name
				// ignoring case, the second field becomes the password, and a later matching line
				// overrides an earlier one. For example, "App:xyz" with appName "app" gives "xyz",
				// and only the text between the first and second colon is used.
				while ( (strLine = reader.readLine()) != null) {
					String[] ary = strLine.split(keyword); 
					if(ary != null && ary.length > 1 && ary[0].equalsIgnoreCase(appName)){
						cacertsPassword = ary[1];
					}
				}
			}
			// Trust starts from the JVM's own cacerts file under java.home/lib/security.
			String cacertsPath1 = System.getProperty("java.home") + File.separator;
			String cacertsPath2 = "lib" + File.separator + "security" + File.separator + "cacerts";
			
			Logger.println("CACERTS PATH : " + cacertsPath1 + cacertsPath2);

			ks = KeyStore.getInstance("JKS");
			tempInputStream = new FileInputStream(cacertsPath1 + cacertsPath2);
			ks.load(tempInputStream, cacertsPassword.toCharArray());
			// Closed here as well as in the finally block; the second cleanup covers failures
			// during load.
			tempInputStream.close();

			// When cacerts lacks the alias and the bundled keystore holds it, the certificate is
			// added to the in-memory copy only; the cacerts file is not rewritten.
			if (!ks.containsAlias("ppbedefaulttrustca_256") && keystoreURL != null) {
				KeyStore in = KeyStore.getInstance("JKS");
				InputStream tempIn = null;
				Certificate cert = null;
				try {
					tempIn = this.getClass().getClassLoader().getResourceAsStream("keystore");
					if (tempIn != null) {
						in.load(tempIn, AppConstants.getSecretD().toCharArray());
						// The certificate is read from the bundled keystore, opened with the same
						// password as the client key store.
						cert = in.getCertificate("ppbedefaulttrustca_256");
						tempIn.close();
					}
				} catch (Exception e) {
					Logger.println(e);
				} finally {
					idleRsUtil.cleanUp(tempIn);
				}

				// If the resource can't be read or lacks the alias, the store is used without it.
				if (cert != null) {
					ks.setCertificateEntry("ppbedefaulttrustca_256", cert);
				}
			}

			KeyManager[] keyManagers = null;
			// Trust decisions use the loaded cacerts plus any added certificate; no key managers
			// are supplied to the SSLContext.
			TrustManagerFactory trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManager.init(ks);
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(keyManagers, trustManager.getTrustManagers(), new SecureRandom());

			// If any step above throws, this line is skipped and the SSL factory keeps only its
			// keystore settings.
			httpClient.getSslContextFactory().setSslContext(sc);
		} catch (FileNotFoundException e) {
			Logger.println(4, e.getMessage());
		} catch (KeyStoreException e) {
			Logger.println(4, e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Logger.println(4, e.getMessage());
		} catch (CertificateException e) {
			Logger.println(4, e.getMessage());
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} catch (KeyManagementException e) {
			Logger.println(4, e.getMessage());
		} catch (Exception e) {
			Logger.println(4, e.getMessage());
		} finally {
			// Runs after every outcome, including when the file or cacerts could not be opened.
			idleRsUtil.cleanUp(reader);
			idleRsUtil.cleanUp(tempInputStream);
		}

		try {
			// Started even after a failed SSL setup; a start failure is only logged.
			httpClient.start();
		} catch (Exception e) {
			Logger.println(e);
		}

	}

	public void stop() {
		terminate();
	}

	/**
	 * Stops the previous and the current client, logging any failure; the fields still reference
	 * the stopped clients afterwards.
	 */
	private void terminate() {
		if (oldHttpClient != null) {
			try {
				oldHttpClient.stop();
			} catch (Exception e) {
				Logger.println(e);
			}
		}
		if (httpClient != null) {
			try {
				httpClient.stop();
			} catch (Exception e) {
				Logger.println(e);
			}
		}
	}
	
	/**
	 * Port from the last start, including starts triggered by a rotation.
	 */
	public int getHttpsPort() {
		return httpsPort;
	}
}
