/*
 * Sends SMS notifications from a background worker thread. notifyMessage and clearMessage put
 * payloads on a queue guarded by lock, and the worker takes them off in arrival order. It routes
 * each one through dispatch to either an HTTP gateway or an SMTP mail path, as the settings
 * choose. After each attempt the payload's kind is set to level 1 on success or 2 on failure.
 * isAvailable checks the HTTP key or credentials directly on the caller's thread, and stop ends
 * the worker loop.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.ppbe.core.LocaleManager;
import com.alroza.ppbe.core.net.SmtpEmailSender;
import com.alroza.ppbe.core.net.SmtpMailBase;
import com.alroza.ppbe.core.notify.AccountType;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.hc.client5.http.ClientProtocolException;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequest;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.ClientTlsStrategyBuilder;
import org.apache.hc.client5.http.ssl.TlsSocketStrategy;

import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpVersion;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicHeader;
import org.apache.hc.core5.ssl.SSLContexts;

public class SmsSender implements Notifier {
	SmsSettings settings; 
	SmtpSettings smtpSettings;
	
	/**
	 * Both parameters are appended to the request only when the message has been hex-encoded and
	 * the URL is the Clickatell send endpoint.
	 */
	final String unicodeParam = "unicode=1";
	final String concatParam = "concat=2";

	/**
	 * Pending payloads in arrival order; code in this class adds and removes entries only while
	 * holding lock.
	 */
	Vector<NotificationPayload> queue = new Vector<NotificationPayload>();
	Object lock = new Object();
	/**
	 * Set by stop and read by the worker at the top of each loop pass.
	 */
	boolean stopped = false;
	
	/**
	 * Starts the worker at once; the poll interval is read a single time here and passed to every
	 * dispatch call.
	 */
	public SmsSender(SmsSettings settings, SmtpSettings smtpSettings) {
		this.settings = settings;
		this.smtpSettings = smtpSettings;
		
		// Read into a final local so the anonymous thread below can capture it.
		final int pollInterval = smtpSettings.getPollInterval();
		new Thread() {
			@Override
			public void run() {
				processQueue(pollInterval);
			}
		}.start();
	}

	/**
	 * Starts no worker, so queued payloads are only sent if something calls processQueue; the
	 * boolean argument is ignored.
	 */
	SmsSender(SmsSettings settings, SmtpSettings smtpSettings, boolean nullThread) {
		this.settings = settings;
		this.smtpSettings = smtpSettings;
	}
	
	/**
	 * Sets the flag and then wakes a worker blocked in lock.wait so it rechecks the flag. A send
	 * already in progress still finishes, and payloads left in the queue are not sent.
	 */
	public void stop() {
		stopped = true;
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.alroza.ppbe.core.sms.Notifier#notifyEvent(com.alroza.ppbe.core.sms.NotificationKind)
	 */
	@Override
	public void notifyEvent(NotificationKind kind) {
	}
	
	/**
	 * The title is ignored; the message is queued as a normal post (type 0) and sent later by the
	 * worker.
	 */
	@Override
	public void notifyMessage(NotificationKind kind, String title,
			String message, String encode) {
		queuePost(kind, message, encode);
	}

	/*
	 * enqueue message to the queue for real posting. 
	 */
	private void queuePost(NotificationKind kind, String message, String encode) {
		// Adding and notifying under the same lock the worker waits on means a payload added just
		// before the worker waits still wakes it.
		synchronized(lock) {	
			Logger.println(1, "add sms receipt to queue when post msg");
			NotificationPayload np = new NotificationPayload();
			// Type 0 selects the post branch in processQueue; clearMessage uses 3.
			np.type = 0;
			np.kind = kind;
			np.message = message;
			np.encode = encode;
			queue.add(np);
			lock.notifyAll();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.alroza.ppbe.core.sms.Notifier#clearEvent(com.alroza.ppbe.core.sms.NotificationKind)
	 */
	@Override
	public void clearEvent(NotificationKind kind) {
	}
	
	@Override
	public void clearMessage(NotificationKind clearKind,
			String title, String message, String encode) {
		// Queues the same way as notifyMessage but with type 3; the worker sends both types
		// through the same dispatch path.
		queueTest(clearKind, message, encode);
	}
	
	private void queueTest(NotificationKind clearKind, String message, String encode) {
		synchronized(lock) {	
			Logger.println(1, "add sms receipt to queue when test receipt");
			NotificationPayload np = new NotificationPayload();
			np.type = 3;
			np.kind = clearKind;
			np.message = message;
			np.encode = encode;
			queue.add(np);
			lock.notifyAll();
		}
	}
	
	/*
	 * dispatch SMS to HTTP or SMTP sender according to SMS defined. 
	 */
	boolean dispatch(NotificationKind kind, String message, String encode, int pollInterval) {
		boolean result = false;
		// A protocol other than HTTP or SMTP returns false without sending or logging.
		switch(settings.getProtocol()) {
		case HTTP :
			result = sendHttp(kind, message, encode);
			break;
		case SMTP :
			result = sendSmtp(kind, message, encode, pollInterval);
			break;
		default:
			break;
		}
		return result;
	}
	
	boolean sendHttp(NotificationKind kind, String message, String encode) {
		// The account type decides which request format and success test are used:
		// sendHttpAccepted for the type compared here, and sendHttpRequest for any other type.
		if (settings.getAccountType() == AccountType.ACCOUNT_AFTER_201611) {
			return sendHttpAccepted(kind, message, encode);
		}
		return sendHttpRequest(kind, message, encode);
	}

	boolean sendSmtp(NotificationKind kind, String message, String encode, int pollInterval) {
		boolean result = false;

		// Control characters, including line breaks, are stripped from the subject and recipient
		// templates before substitution; the body template keeps them.
		String subjectTemplate = settings.getSubjectTemplate().replaceAll("\\p{Cntrl}", "");
		subjectTemplate = subjectTemplate.replace("EVENT_ACTION_PHONE_NUMBER", kind.getTitle());
		String bodyTemplate = settings.getBodyTemplate();
		bodyTemplate = bodyTemplate.replace("EVENT_ACTION_PHONE_NUMBER", kind.getTitle());
		
		// The message is hex-encoded when the kind's language is enabled and encode is not "utf8",
		// or when encode is "utf16". For example, encode null with the language enabled gives hex,
		// and encode "utf8" keeps plain text.
		boolean hasEnLang = LocaleManager.getInstance().isEnabledLanguage(kind.getDescription());
		boolean isUtf8 = false;
		boolean isUtf16 = false;
		
		if (encode != null) {
			if (encode.equals("utf16"))
				isUtf16 = true;
			else {
				if (encode.equals("utf8"))
					isUtf8 = true;
			}
		}
		
		if ((hasEnLang && !isUtf8) || isUtf16) {
			// encode each character as four hex digits
			String hexMessage = "";
			for (int i = 0; i < message.length(); i++) {
				String recoveredString;
				recoveredString=Integer.toHexString(message.charAt(i));
				// Left-pads each char's hex value to four digits: 'H' is 0x48, so "48" becomes
				// "0048", and "Hi" becomes "00480069". A char never exceeds 0xFFFF, so the padding
				// length is never negative.
				recoveredString="0000".substring(0,4-recoveredString.length())+recoveredString;;
				hexMessage=hexMessage+recoveredString;
			}
			message = hexMessage;
		}

		// The possibly hex-encoded message is substituted after encoding, so the subject and the
		// body carry the same form.
		subjectTemplate = subjectTemplate.replace("EVENT_ACTION_MESSAGE", message);
		bodyTemplate = bodyTemplate.replace("EVENT_ACTION_MESSAGE", message);
		
		String recipient = settings.getRecipientTemplate().replaceAll("\\p{Cntrl}", "");	
		recipient = recipient.replace("EVENT_ACTION_PHONE_NUMBER", kind.getTitle());
		
		SmtpMailBase email = null;
		String host = smtpSettings.getHost();
		String user = smtpSettings.getUsername();
		String password = smtpSettings.getPassword();
		int port = smtpSettings.getPort();
		boolean isAuth = smtpSettings.isAuthRequired();
		SecureType secureType = smtpSettings.getSecureType();
		TLSType tlsType = smtpSettings.getTlsType();
		email = new SmtpEmailSender(host, user, password, port, isAuth, secureType, tlsType);
		email.setFrom(smtpSettings.getFromName(), smtpSettings.getFromAddress());
		email.addRecipient("", recipient);
		email.setSubject(subjectTemplate);
		email.setBody(bodyTemplate, false);
		Logger.println(2, "SMS(by SMTP) start to send.");
		
		// Any return value other than 1 counts as sent; for example, 0 gives true.
		int errCode = email.send();
		if (errCode != 1) {
			result = true;
			Logger.println(2, "SMS(by SMTP) was sent success.");
		} else {
			Logger.println(4, "SMS(by SMTP) was sent failure(error code " + errCode + ").");
		}
		
		return result;
	}

	boolean deliver(NotificationKind kind, String message, String encode, int pollInterval) {
		return dispatch(kind, message, encode, pollInterval);
	}
	
	/**
	 * Worker loop that waits only while the queue is empty. An interrupt ends the loop, and an
	 * exception from one payload is logged without stopping later ones.
	 */
	protected void processQueue(int pollInterval) {
		while (!stopped) {
			try {
				NotificationPayload np = null;
				synchronized (lock) {
					if (queue.isEmpty()) {
						try {
							Logger.println(1, "start to wait notify...");
							lock.wait();
						} catch (InterruptedException e) {
							return;
						}	
					}
					
					// A second emptiness check handles wake-ups that bring no payload, such as the
					// one from stop; continue goes back to the stopped test.
					if (queue.isEmpty()) {
						continue;
					}
					np = queue.remove(0);
				}
				// A payload type other than 0 or 3 sends nothing and keeps result true, so its
				// kind is set to level 1.
				boolean result = true;
				switch(np.type) {
				case 3:
					Logger.println(1, "ready to test");
					result = deliver(np.kind, np.message, np.encode, pollInterval);
					break;
				case 0:
					Logger.println(1, "ready to post");
					result = dispatch(np.kind, np.message, np.encode, pollInterval);
				}
				// The level is set outside the lock; 1 marks success and 2 marks failure.
				np.kind.setLevel(result ? 1 : 2);
			} catch (Exception e) {
				Logger.println(2, "Send SMS failed: " + e);
			}
		}
	}
	
	private boolean isClickatellUrl(String url) {
		// A plain substring test, so the endpoint may appear anywhere in the URL, including with a
		// query string after it.
		if (url.contains("https://api.clickatell.com/http/sendmsg")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Makes a real network request on the caller's thread, using the same account-type split as
	 * sendHttp.
	 */
	@Override
	public boolean isAvailable() {
		boolean result = false;
		if (settings.getAccountType() == AccountType.ACCOUNT_AFTER_201611) {
			result = testHttpKey();
		}
		else {
			result = testClickatellAuth();
		}
		return result;
	}
	
	/*
	 * Checks the Clickatell credentials against the auth endpoint.
	 */
	private boolean testClickatellAuth() {
		boolean result = false;
		CloseableHttpClient httpclient = null;
		try {
			String urlStr = "https://api.clickatell.com/http/auth";
			String credentials = settings.getCredentials();
			// Empty credentials return false without contacting the network.
			if (credentials.isEmpty()) {
				return result;
			}

			String user = null;
			String password = null; 
			String api_id = null;

			// Parses "name=value" pairs joined by '&'. Pairs without '=' are skipped, and only the
			// text between the first and second '=' is kept, so "password=a=b" yields "a".
			String[] params = credentials.split("&");
			for (String p : params) {
				String[] s = p.split("=");
				if (s.length >= 2) {
					if (s[0].equals("user")) {
						user = s[1];
					}
					else if (s[0].equals("password")) {
						password = s[1];
					}
					else if (s[0].equals("api_id")) {
						api_id = s[1];
					}
				}
			}
			
			if (user == null || password == null || api_id == null) {
				return result;
			}
			
			// The body is rebuilt in a fixed order whatever the input order, and the values are
			// sent as parsed, without URL encoding.
			String authString = "api_id=" + api_id + "&user=" + user + "&password=" + password; 
			{
				HttpPost httppost = new HttpPost(urlStr);
				httppost.setHeader(new BasicHeader("Content-Type", ContentType.APPLICATION_FORM_URLENCODED.getMimeType()));
				
				httppost.setEntity(new StringEntity(authString));
				httpclient = HttpClients.createDefault();
				result = httpclient.execute(httppost, response -> {
					String ret = EntityUtils.toString(response.getEntity());
					int statusCode = response.getCode();
					// Success needs both HTTP 200 and a body starting with "OK".
					if (ret.startsWith("OK") && statusCode == 200)
						return Boolean.TRUE;
					return Boolean.FALSE;
				});
			}
		} catch (IllegalArgumentException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(e);
		} catch (UnsupportedEncodingException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(e);
		} catch (ClientProtocolException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(e);
		} finally {
			// Runs on every path, including the early returns; closeClient accepts null when no
			// client was created.
			closeClient(httpclient);
		}
		return result;
	}
	
	/**
	 * Fills the configured URL template (and for POST the credentials body template) with the
	 * phone number and message, then counts the send as successful only when the reply body starts
	 * with "ID" and the status is 200.
	 */
	private boolean sendHttpRequest(NotificationKind kind, String message, String encode) {
		boolean result = false;
		CloseableHttpClient httpclient = null;
		try {
			String urlStr = settings.getUrl();
			if (urlStr.isEmpty()) {
				return result;
			}
			urlStr = urlStr.replaceAll("\\p{Cntrl}", "");
			String number = kind.getTitle();
			// Removes plus signs, hyphens, dots and spaces, so "+12 345-678" becomes "12345678".
			number = number.replaceAll("[\\+\\-\\.\\ ]", "");
			
			boolean hasEnLang = LocaleManager.getInstance().isEnabledLanguage(kind.getDescription());
			boolean isUtf8 = false;
			boolean isUtf16 = false;
			if (encode != null) {
				if (encode.equals("utf16"))
					isUtf16 = true;
				else {
					if (encode.equals("utf8"))
						isUtf8 = true;
				}
			}
			if ((hasEnLang && !isUtf8) || isUtf16) {
				// encode each character as four hex digits
				String hexMessage = "";
				for (int i = 0; i < message.length(); i++) {
					String recoveredString;
					recoveredString=Integer.toHexString(message.charAt(i));
					recoveredString="0000".substring(0,4-recoveredString.length())+recoveredString;;
					hexMessage=hexMessage+recoveredString;
				}
				message = hexMessage;
			}
			// The number and message are URL-encoded as UTF-8 before substitution; a hex-encoded
			// message consists only of hex digits, so it passes through encoding unchanged.
			urlStr = urlStr.replace("EVENT_ACTION_PHONE_NUMBER", URLEncoder.encode(number,"UTF-8"));
			urlStr = urlStr.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(message, "UTF-8"));
	
			HttpUriRequest httpRequest = null;
			if(settings.getHttpMethod()==HttpMethod.GET){
				if ((hasEnLang && isUtf8 == false) || isUtf16) {
						if (isClickatellUrl(urlStr)) {
							urlStr += "&" + unicodeParam + "&" + concatParam;
						}
					}
				httpRequest = new HttpGet(urlStr);
			} else {
				// For POST, the credentials setting is a form-body template whose placeholders are
				// filled the same way as the URL's; an empty template returns false without
				// sending.
				String credentials = settings.getCredentials();
				if (credentials.isEmpty()) {
					return result;
				}
				credentials = credentials.replaceAll("\\p{Cntrl}", "");
				credentials = credentials.replace("EVENT_ACTION_PHONE_NUMBER", URLEncoder.encode(number, "UTF-8"));
				credentials = credentials.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(message, "UTF-8"));
	
				if ((hasEnLang && isUtf8 == false) || isUtf16) {
					if (isClickatellUrl(urlStr)) {
						credentials += "&" + unicodeParam + "&" + concatParam;
					}
				}

				HttpPost httpPost = new HttpPost(urlStr);
				httpPost.setHeader(new BasicHeader("Content-Type", ContentType.APPLICATION_FORM_URLENCODED.getMimeType()));
				StringEntity strEntity = new StringEntity(credentials);
				httpPost.setEntity(strEntity);
				httpRequest = httpPost;
			}
			
			// A new connection manager using the system default SSL context is built for each send
			// and released when the client is closed.
			@SuppressWarnings("deprecation")
			PoolingHttpClientConnectionManager connectionManager = PoolingHttpClientConnectionManagerBuilder.create()
				.setTlsSocketStrategy((TlsSocketStrategy) ClientTlsStrategyBuilder.create()
					 .setSslContext(SSLContexts.createSystemDefault())
					 .build()).build();
				httpRequest.setVersion(HttpVersion.HTTP_1_1);

			httpclient = HttpClients.custom().setConnectionManager(connectionManager).build();
			result = httpclient.execute(httpRequest, response -> {
				HttpEntity entity = response.getEntity();
				String ret = null;
				if (entity != null) {
					ret = EntityUtils.toString(entity);
				}
	
				int statusCode = response.getCode();
	
				// A missing entity leaves ret null, which is treated as failure.
				if (ret!= null && ret.startsWith("ID") && statusCode == 200)
					return Boolean.TRUE;
	
				return Boolean.FALSE;
			});
		} catch (IllegalArgumentException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(e);
		} catch (UnsupportedEncodingException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(e);
		} catch (ClientProtocolException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(e);
		}
		catch(Exception e) {
			Logger.println(4, "SMS(by HTTP) occur exception: Exception.");
			Logger.println(e);
		} finally {
			closeClient(httpclient);
		}
		return result;
	}
	
	/**
	 * Probes the configured URL with an empty number and "TEST" as the message. It counts as
	 * available unless the status is 404 or 500 and above, or the body contains one of the two
	 * error phrases below.
	 */
	private boolean testHttpKey() {
		boolean result = false;
		CloseableHttpClient httpclient = null;
		try {
			String urlStr = settings.getUrl();
			if (urlStr == null || urlStr.equals("")) {
				return result;
			}

			httpclient = HttpClients.createDefault();
			urlStr = urlStr.replace("EVENT_ACTION_PHONE_NUMBER", "");
			urlStr = urlStr.replace("EVENT_ACTION_MESSAGE", "TEST");
			HttpGet httpGet = new HttpGet(urlStr);

			result = httpclient.execute(httpGet, response -> {
				HttpEntity entity = response.getEntity();
				String ret = null;
				if (entity != null) {
					ret = EntityUtils.toString(entity);
				}
				int statusCode = response.getCode();
				if (statusCode >= 500 || statusCode == 404) {
					return Boolean.FALSE;
				}
				
				if (ret.contains("Invalid or missing integration API Key.") || 
						ret.contains("Invalid FROM number.")) {
					return Boolean.FALSE;
				}
				return Boolean.TRUE;
			});
		} catch (IllegalArgumentException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(e);
		} catch (UnsupportedEncodingException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(e);
		} catch (ClientProtocolException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(e);
		} finally {
			closeClient(httpclient);
		}
		return result;

	}

	/**
	 * Sends a GET request without hex conversion; the encode argument is not consulted. The number
	 * is inserted after stripping characters but without URL encoding, while the message is
	 * URL-encoded.
	 */
	private boolean sendHttpAccepted(NotificationKind kind, String message, String encode) {
		boolean result = false;
		CloseableHttpClient httpclient = null;
		int errCode = 0;
		try {
			String urlStr = settings.getUrl();
			if (urlStr == null || urlStr.equals("")) {
				return result;
			}
			String number = kind.getTitle();
			number = number.replaceAll("[\\+\\-\\.\\ ]", "");
			httpclient = HttpClients.createDefault();
			urlStr = urlStr.replace("EVENT_ACTION_PHONE_NUMBER", number);
			urlStr = urlStr.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(message,"UTF-8"));
			HttpGet httpGet = new HttpGet(urlStr);
			
			result = httpclient.execute(httpGet, response -> {
				HttpEntity entity = response.getEntity();
				String ret = null;
				if (entity != null) {
					ret = EntityUtils.toString(entity);
				}
				// Success if the status is 202 or the body contains "accepted":true. For example,
				// 200 with that text gives true, 202 with any body gives true, and 400 without it
				// gives false.
				if (response.getCode() != 202 
						&& (ret == null || !ret.contains("\"accepted\":true"))) {
					return Boolean.FALSE;
				}
				return Boolean.TRUE;
			});
		} catch (IllegalArgumentException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(e);
		} catch (UnsupportedEncodingException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(e);
		} catch (ClientProtocolException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(e);
		} finally {
			closeClient(httpclient);
		}
		return result;
	}
	
	/**
	 * Returns true for null or after a clean close, and false after logging a close failure;
	 * callers ignore the value.
	 */
	private boolean closeClient(CloseableHttpClient httpclient) {
		if (httpclient == null) {
			return true;
		}
		try {
			httpclient.close();
		} catch (IOException e) {
			Logger.println(e);
			return false;
		} finally {
			httpclient = null;
		}
		return true;
	}
}
