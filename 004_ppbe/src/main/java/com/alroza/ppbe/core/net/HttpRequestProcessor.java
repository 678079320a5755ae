/*
 * Sends HTTP and HTTPS requests through a Jetty HttpClient and reports each outcome to a
 * NetListener, with blocking wrappers that wait for that callback. Every request passes through
 * executeRequest, which first replaces the client once it is older than MAX_TIME, then attaches
 * the cookie last stored for the target address and hands an ExchangeRequest to the client.
 * ExchangeRequest records Set-Cookie and Location headers as they arrive. On completion it either
 * reports the body or sends the request once more to the Location for selected paths. start builds
 * each client with a trust store taken from the JRE cacerts file; the clients, the creation time,
 * the port and the cookie map are shared instance state.
 */
package com.alroza.ppbe.core.net;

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

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.jetty.client.ContentExchange;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.http.HttpHeaders;
import org.eclipse.jetty.http.HttpStatus;
import org.eclipse.jetty.io.Buffer;
import org.eclipse.jetty.io.ByteArrayBuffer;

public class HttpRequestProcessor
{
	/**
	 * Client displaced by the last rotation; it is stopped at the next rotation or by terminate.
	 */
	private HttpClient oldHttpClient;
	private HttpClient httpClient;

	/**
	 * Client age limit in milliseconds: 30 * 60 * 1000 = 1,800,000.
	 */
	private final int MAX_TIME = 30 * 60 * 1000; // 30 minutes
	/**
	 * Starts at 0, so the first executeRequest finds the age above MAX_TIME and creates the first
	 * client.
	 */
	private Long httpClientCreateTime = 0L;
	/**
	 * Latest Set-Cookie value per target address; start clears it, so each rotation or restart
	 * drops every stored cookie.
	 */
	ConcurrentHashMap<String, String> cookieStore = new ConcurrentHashMap<String, String>();
	/**
	 * Entries are matched as substrings by isRedirectPath.
	 */
	List<String> redirectPaths = new ArrayList<String>();
	/**
	 * Port passed to the last start call; rotation reuses it, and each ExchangeRequest copies it
	 * when constructed.
	 */
	private int httpsPort;

	public HttpRequestProcessor()
	{
		// paths for which a single redirect is followed
		redirectPaths.add("login");
		redirectPaths.add("keepalive.xml");
		redirectPaths.add("setup.xml");
		redirectPaths.add("loadlist.xml");
		redirectPaths.add("basicinfo.xml");
		redirectPaths.add("schedule.xml");
	}

	/**
	 * Result of a blocking request; response stays null when the request failed or did not finish
	 * within the wait.
	 */
	public class HttpResult
	{
		String response = null;
		String localAddress = null;
		boolean localClosed = false;

		public String getResponse()
		{
			return response;
		}

		public String getLocalAddress2()
		{
			return localAddress;
		}

		public boolean isLocalClosed()
		{
			return localClosed;
		}
	}

	/**
	 * The listener fills result and sets done under lock, and done is checked before waiting, so a
	 * callback that fires first is not missed. The wait is capped at 30000 ms, after which result
	 * is returned as it stands, so a null response can mean a timeout as well as an error. Only
	 * this GET variant sets localClosed, and only when the error message is exactly "local close".
	 */
	public HttpResult executeGetRequest(final String address, String url)
	{
		final Object lock = new Object();
		final HttpResult result = new HttpResult();
		final boolean[] done = new boolean[1];
		executeGetRequest(address, url, new NetListener()
		{
			@Override
			public void onSuccess(final String response, final String localAddress)
			{
				result.response = response;
				result.localAddress = localAddress;
				synchronized (lock)
				{
					done[0] = true;
					lock.notifyAll();
				}
			}

			@Override
			public void onError(Exception e)
			{
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: "
						+ e.getMessage());
				if (e.getMessage() != null && e.getMessage().equals("local close"))
				{
					result.localClosed = true;
				}

				synchronized (lock)
				{
					done[0] = true;
					lock.notifyAll();
				}
			}
		});
		synchronized (lock)
		{
			try
			{
				if (!done[0])
					lock.wait(30000);
			}
			catch (InterruptedException e)
			{
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: "
						+ e.getLocalizedMessage());
			}
		}
		return result;
	}

	/**
	 * Same blocking pattern as the GET wrapper with a 30000 ms cap; errors are only logged and
	 * leave response null.
	 */
	public HttpResult executePostRequest(final String address, String url, byte[] requestContent)
	{
		final Object lock = new Object();
		final HttpResult result = new HttpResult();
		final boolean[] done = new boolean[1];
		executePostRequest(address, url, requestContent, new NetListener()
		{
			@Override
			public void onSuccess(final String response, final String localAddress)
			{
				result.response = response;
				result.localAddress = localAddress;
				synchronized (lock)
				{
					done[0] = true;
					lock.notifyAll();
				}
			}

			@Override
			public void onError(Exception e)
			{
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: "
						+ e.getLocalizedMessage());
				synchronized (lock)
				{
					done[0] = true;
					lock.notifyAll();
				}
			}
		});
		synchronized (lock)
		{
			try
			{
				if (!done[0])
					lock.wait(30000);
			}
			catch (InterruptedException e)
			{
				Logger.println("execute HTTP exception with IP: " + address + " on Exception: "
						+ e.getLocalizedMessage());
			}
		}
		return result;
	}

	/**
	 * Asynchronous; the result reaches responseHandler, and one redirect may be followed.
	 */
	public void executeGetRequest(String address, String url, NetListener responseHandler)
	{
		executeRequest(address, "GET", url, null, responseHandler, true);
	}

	public void executePostRequest(String address, String url, byte[] requestContent,
			NetListener responseHandler)
	{
		executeRequest(address, "POST", url, requestContent, responseHandler, true);
	}

	/**
	 * allowRedirect is true for caller requests and false for the follow-up sent from
	 * ExchangeRequest, which limits redirects to one hop.
	 */
	protected void executeRequest(String address, String method, String url,
			byte[] requestContent, NetListener responseHandler, boolean allowRedirect)
	{
		long curTime = System.currentTimeMillis();
		synchronized (httpClientCreateTime)
		{
			// Example: with a client created at t=0, a request at any t above 1,800,000 ms stops
			// the client before it and moves the current one to oldHttpClient.
			if (curTime - httpClientCreateTime > MAX_TIME)
			{
				if (oldHttpClient != null)
				{
					try
					{
						oldHttpClient.stop();
					}
					catch (Exception e)
					{
						Logger.println(e);
					}
				}

				oldHttpClient = httpClient;
				// start replaces httpClient and clears cookieStore, so requests on the new client
				// carry no cookie until the device sets one again.
				start(httpsPort);

				httpClientCreateTime = curTime;
			}
		}
		ExchangeRequest exchange = new ExchangeRequest(address, responseHandler, allowRedirect);
		exchange.setMethod(method);
		exchange.setURL(url);
		exchange.setRequestHeader("Connection", "keep-alive");
		// Cookies are keyed by the address argument, not by the host in the URL.
		String cookie = cookieStore.get(address);
		if (cookie != null)
		{
			exchange.setRequestHeader("Cookie", cookie);
		}
		if (requestContent != null)
		{
			exchange.setRequestContent(new ByteArrayBuffer(requestContent));
		}
		try
		{
			// send does not wait for the response; the outcome arrives through the ExchangeRequest
			// callbacks, and only an IOException thrown here is reported directly to the listener.
			httpClient.send(exchange);
		}
		catch (IOException e)
		{
			Logger.println("execute HTTP exception with IP: " + address + " on Exception: "
					+ e.getLocalizedMessage());
			responseHandler.onError(e);
		}
	}

	/**
	 * Stops both clients, then builds a new one on the given port; httpClientCreateTime is not
	 * updated here.
	 */
	public synchronized void restart(int httpsPort)
	{
		terminate();
		start(httpsPort);
	}

	/**
	 * Builds and starts a new client without stopping the one it replaces; callers move or stop
	 * that client first.
	 */
	private void start(int httpsPort)
	{
		this.httpsPort = httpsPort;
		cookieStore.clear();
		httpClient = new HttpClient();
		httpClient.setConnectorType(HttpClient.CONNECTOR_SELECT_CHANNEL);
		httpClient.setConnectTimeout(10000);
		httpClient.setConnectBlocking(false);

		// Set Jetty SslContextFactory
		URL keyStorePath = getClass().getClassLoader().getResource("keystore");
		// A classpath resource named keystore supplies the client key store; without it no key
		// store is set and the CA below is not merged.
		if (keyStorePath != null)
		{
			try
			{
				httpClient.getSslContextFactory().setKeyStoreType("jks");
				httpClient.getSslContextFactory().setKeyStore(keyStorePath.toURI().getPath());
				httpClient.getSslContextFactory().setKeyStorePassword("<KEYSTORE_PASSWORD>");
				httpClient.getSslContextFactory().setKeyManagerPassword("<KEYSTORE_PASSWORD>");
			}
			catch (URISyntaxException e)
			{
				Logger.println(e);
			}
		}

		// Check cacertspd to change JVM default trust certificate store
		KeyStore trustedKeystore = null;
		try {
			String strTrustStorePW = "<TRUSTSTORE_PASSWORD>";
			String separator = File.separator;
			// Trust-store password override, read from web/etc/cacertspd under the working
			// directory: on a line whose text before the first colon equals cacertspd (ignoring
			// case), the text after that colon, up to any next colon, is used; the last such line
			// wins.
			String currentPath = System.getProperty("user.dir")+separator;
			String cacertsPdPath = currentPath+"web"+separator+"etc"+separator+"cacertspd";
			String keyName = "cacertspd";
			if (new File(cacertsPdPath).exists()) {
				String line = null;
				BufferedReader in = new BufferedReader(new FileReader(cacertsPdPath));
				String delimiter = ":";
				while ((line = in.readLine()) != null) {
					String[] array = line.split(delimiter);
					if (array != null && array.length > 1 && array[0].equalsIgnoreCase(keyName)) {
						strTrustStorePW = array[1];
					}
				}
				in.close();
			}
			
			String currentPathJre = System.getProperty("java.home")+separator;
			String cacertsJrePath = "lib"+separator+"security"+separator+"cacerts";
			Logger.println("CACERTS PATH : "+currentPathJre+cacertsJrePath);
			// The JRE cacerts file under java.home is loaded into memory with that password; a
			// wrong password makes load throw IOException, which is caught below.
			trustedKeystore = KeyStore.getInstance("JKS");
			
			FileInputStream is = new FileInputStream(currentPathJre+cacertsJrePath);
			try {
				trustedKeystore.load(is, strTrustStorePW.toCharArray());
			} finally {
				is.close();
			}
				
			// If the alias is missing, it is copied from the bundled keystore into the in-memory
			// copy; the JRE cacerts file is not rewritten.
			boolean isContainCA = trustedKeystore.containsAlias("ppbedefaulttrustca_256");
			if (!isContainCA && keyStorePath != null) {
				KeyStore otherTrustedKeyStore = KeyStore.getInstance("JKS");
				Certificate ca = null;
				try {
					InputStream inst = getClass().getClassLoader().getResourceAsStream("keystore");
					if (inst != null) {
						otherTrustedKeyStore.load(inst, "<KEYSTORE_PASSWORD>".toCharArray());
						ca = otherTrustedKeyStore.getCertificate("ppbedefaulttrustca_256");
						inst.close();
					}
				} catch (Exception e) {
		            Logger.println(e);
				}
				 if (ca != null) {
					 trustedKeystore.setCertificateEntry("ppbedefaulttrustca_256", ca);
				 }
			}
			
			// Add trusted CA to jetty client.
			TrustManagerFactory tmf = null;
			// The trust managers from the loaded store, extended with the bundled CA if it was
			// added, go into an SSL context set on the client; any checked failure before this
			// point skips that step, and the client is still started.
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory
			  .getDefaultAlgorithm());
			tmf.init(trustedKeystore);
			SSLContext sslcontext = SSLContext.getInstance("SSL");
			sslcontext.init(null, tmf.getTrustManagers(), new SecureRandom());
			httpClient.getSslContextFactory().setSslContext(sslcontext);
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
		}

		try
		{
			// Start failures are only logged, so httpClient can be left unstarted.
			httpClient.start();
		}
		catch (Exception e)
		{
			Logger.println(e);
		}
	}

	public void stop()
	{
		terminate();
	}

	/**
	 * Stops both clients but keeps the references; oldHttpClient is stopped again at the next
	 * rotation.
	 */
	private void terminate()
	{
		if (oldHttpClient != null)
		{
			try
			{
				oldHttpClient.stop();
			}
			catch (Exception e)
			{
				Logger.println(e);
			}
		}
		if (httpClient != null)
		{
			try
			{
				httpClient.stop();
			}
			catch (Exception e)
			{
				Logger.println(e);
			}
		}
	}

	/**
	 * Per-request Jetty exchange that forwards completion or failure to the listener and can send
	 * its request once more on a redirect.
	 */
	class ExchangeRequest extends ContentExchange
	{
		private NetListener responseHandler;
		private String address;
		private int port;
		private String location;
		private final boolean allowRedirect;

		public ExchangeRequest(String address, NetListener responseHandler, boolean allowRedirect)
		{
			super();
			this.responseHandler = responseHandler;
			this.address = address;
			this.port = httpsPort;
			this.location = "";
			this.allowRedirect = allowRedirect;
		}

		@Override
		protected void onConnectionFailed(Throwable x)
		{
			// Only Exception instances are passed to the listener; other Throwables go to Jetty's
			// handler without a callback.
			if (x instanceof Exception)
			{
				responseHandler.onError((Exception) x);
			}
			super.onConnectionFailed(x);
		}

		@Override
		protected void onException(Throwable x)
		{
			if (x instanceof Exception)
			{
				responseHandler.onError((Exception) x);
			}
			super.onException(x);
		}

		@Override
		protected void onExpire()
		{
			// Expiry reaches the listener as an Exception whose message is "http connection
			// timeout".
			responseHandler.onError(new Exception("http connection timeout"));
			super.onExpire();
		}

		@Override
		protected void onRequestCommitted() throws IOException
		{
			super.onRequestCommitted();
		}

		@Override
		protected void onRequestComplete() throws IOException
		{
			super.onRequestComplete();
		}

		@Override
		protected void onResponseComplete() throws IOException
		{
			// Status 200 reports the body plus the local socket host resolved to an IP string, or
			// null when no local address is known.
			if (getResponseStatus() == HttpStatus.OK_200)
			{
				if (getLocalAddress() != null)
					responseHandler.onSuccess(
							getResponseContent(),
							InetAddress.getByName(getLocalAddress().getHost()).getHostAddress());
				else
					responseHandler.onSuccess(getResponseContent(), null);
			}
			else if (getResponseStatus() == HttpStatus.FOUND_302
					&& getRequestContent() != null
					&& isRedirectPath(this.getRequestContent().toString()) && allowRedirect)
			{
				// A 302 is followed only when the request body text contains a redirect path, so
				// only requests with content qualify; the body is resent to the stored Location
				// with allowRedirect false.
				Logger.println("agent Http redirect");
				// follow the redirect only once
				executeRequest(address, this.getMethod(), this.location,
						getRequestContent().array(), responseHandler, false);
			}
			else if (getResponseStatus() == HttpStatus.SEE_OTHER_303
					&& isRedirectPath(this.location) && allowRedirect)
			{
				// A 303 is followed when the Location itself contains a redirect path; the method
				// and any body are kept, not switched to GET.
				Logger.println("rmc & ePDU Http redirect");
				if (getRequestContent() == null)
				{
					executeRequest(address, this.getMethod(), this.location, null, responseHandler,
							false);
				}
				else
				{
					executeRequest(address, this.getMethod(), this.location, getRequestContent()
							.array(), responseHandler, false);
				}
			}
			else
			{
				// Every other status, including redirects that are not followed, goes to onSuccess
				// with whatever body arrived, and the status is logged.
				if (getLocalAddress() != null)
					responseHandler.onSuccess(
							getResponseContent(),
							InetAddress.getByName(getLocalAddress().getHost()).getHostAddress());
				else
					responseHandler.onSuccess(getResponseContent(), null);
				Logger.println("Http response status: " + getResponseStatus() + " on ip: "
						+ getAddress());
			}
			super.onResponseComplete();
		}

		@Override
		protected synchronized void onResponseContent(Buffer content) throws IOException
		{
			super.onResponseContent(content);
		}

		@Override
		protected synchronized void onResponseHeader(Buffer name, Buffer value) throws IOException
		{
			try
			{
				// Header names are compared case-sensitively; a later Set-Cookie replaces an
				// earlier one for the same address, so only the last value is kept and sent.
				if (name.toString().equals(HttpHeaders.SET_COOKIE))
				{
					cookieStore.put(address, value.toString());
				}
				else if (name.toString().equals(HttpHeaders.LOCATION))
				{
					// location is stored before parsing, so a relative Location still drives the
					// redirect even when new URL throws and the exception is logged.
					this.location = value.toString();
					this.port = new URL(location).getPort();
				}
			}
			catch (Exception e)
			{
				Logger.println("Http onResponseHeader: name = " + name + " value=" + value);
			}
			super.onResponseHeader(name, value);
		}

		@Override
		protected void onResponseHeaderComplete() throws IOException
		{
			super.onResponseHeaderComplete();
		}

		@Override
		protected synchronized void onResponseStatus(Buffer version, int status, Buffer reason)
				throws IOException
		{
			super.onResponseStatus(version, status, reason);
		}

		@Override
		protected synchronized void onRetry() throws IOException
		{
			super.onRetry();
		}

		private boolean isRedirectPath(String path)
		{
			// Substring test: for example /cgi/setup.xml?id=1 matches setup.xml; null or empty
			// gives false.
			if (path == null || path.isEmpty())
				return false;
			for (String rpath : redirectPaths)
			{
				if (path.indexOf(rpath) > -1)
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Port from the last start or restart.
	 */
	public int getHttpsPort()
	{
		return httpsPort;
	}
}
