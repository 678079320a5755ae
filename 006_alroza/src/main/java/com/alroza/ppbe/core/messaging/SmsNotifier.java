/*
 * Delivers SMS messages either over HTTP to a provider URL or as email through an SMTP server,
 * chosen by the protocol in SmsSettings. postMessage and testMessage only add a QueuedMessage to a
 * shared queue under lock. A worker thread started by the public constructor takes messages in
 * arrival order, sends each one and records STATE_SENT or STATE_FAILED on its receipt. HTTP
 * sending takes the newer GET path or the legacy templated GET/POST path depending on the account
 * version, and testConnection picks a matching probe. stop() sets a flag and wakes the worker so
 * its loop can end.
 */
package com.alroza.ppbe.core.messaging;

import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.notification.AccountVersion;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class SmsNotifier implements Notifier {

	SmsSettings smsSettings;
	SmtpSettings smtpSettings;
	/**
	 * Appended together with concatParam only when the message was hex-encoded and isClickatellUrl
	 * matches the filled-in URL.
	 */
	final String unicodeParam = "unicode=1";
	final String concatParam = "concat=2";

	/**
	 * Pending requests in arrival order; producers add and the worker removes only while holding
	 * lock, which is also the object used for wait and notifyAll.
	 */
	Vector<QueuedMessage> queue = new Vector<QueuedMessage>();
	Object lock=new Object();
	/**
	 * Checked by the worker only at the top of each loop pass, so a message already being sent is
	 * finished before the worker exits.
	 */
	boolean stop = false;
	
	/**
	 * Initializes a new instance of the SmsNotifier class.
	 * 
	 * @param smsSettings a valid SmsSettings object containing the outgoing SMS configuration settings for the instance.
	 */
	public SmsNotifier(SmsSettings smsSettings, SmtpSettings smtpSettings) {
		this.smsSettings = smsSettings;
		this.smtpSettings = smtpSettings;
		// Read once here and handed to every send the worker makes; only the SMTP path receives
		// it.
		final int sendInterval = smtpSettings.getSendInterval();

		Thread t = new Thread() {
			public void run() {	
				processQueue(sendInterval);
			}   
		};
		t.start();
	}
	
	// Does not start the queue worker thread.
	SmsNotifier(SmsSettings smsSettings, SmtpSettings smtpSettings, boolean sender) {
		this.smsSettings = smsSettings;
		this.smtpSettings = smtpSettings;
	}
	
	/**
	 * notifyAll must follow the flag so a worker blocked in wait wakes; it then finds the queue
	 * empty, continues, sees stop and leaves. If messages are still queued when it wakes, one more
	 * is sent first.
	 */
	public void stop() {
		stop = true;
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	
	/**
	 * Attempts to post a message upon some action. 
	 * Using SmsReceipt to receive notification about the post event's result.
	 */	
	@Override
	public void postMessage(SmsReceipt receipt, String title, String message, String encode) {
		// The title is dropped; only message and encoding are queued, and the result arrives later
		// through receipt.setState rather than onPostResult.
		enqueuePost(receipt, message, encode);
	}
	
	@Override
	public void onPostResult(SmsReceipt receipt) {
	}
	
	/**
	 * Adding and notifying under the same lock the worker waits on means a message added while the
	 * worker checks the queue is never missed.
	 */
	private void enqueuePost(SmsReceipt receipt, String message, String encode) {
		synchronized(lock) {
			Logger.println(1, "add sms receipt to queue when post msg");
			QueuedMessage msg = new QueuedMessage();
			msg.type = QueuedMessage.TYPE_POST;
			msg.receipt = receipt;
			msg.message = message;
			msg.encode = encode;
			queue.add(msg);
			lock.notifyAll();
		}
	}
	
	/**
	 * Attempts to send a test message.
	 * Using SmsReceipt to receive notification about the test event's result.
	 */
	@Override
	public void testMessage(SmsReceipt receipt, String title, String message, String encode) {
		// Queued like a post but typed TYPE_TEST; the worker sends both kinds through the same
		// protocol dispatch.
		enqueueTest(receipt, message, encode);
	}
	
	@Override
	public void onTestResult(SmsReceipt receipt) {
	}
	
	private void enqueueTest(SmsReceipt receipt, String message, String encode) {
		synchronized(lock) {
			Logger.println(1, "add sms receipt to queue when test receipt");
			QueuedMessage msg = new QueuedMessage();
			msg.type = QueuedMessage.TYPE_TEST;
			msg.receipt = receipt;
			msg.message = message;
			msg.encode = encode;
			queue.add(msg);
			lock.notifyAll();
		}
	}
	
	/**
	 * Any protocol other than HTTP or SMTP returns false, which the worker records as
	 * STATE_FAILED.
	 */
	boolean sendByProtocol(SmsReceipt receipt, String message, String encode, int interval) {
		boolean rt = false;
		switch(smsSettings.getProtocol()) {
		case HTTP:
			rt = sendHttp(receipt, message, encode);
			break;
		case SMTP:
			rt = sendSmtp(receipt, message, encode, interval);
			break;
		default:
			break;
		}
		return rt;
	}
	
	boolean sendHttp(SmsReceipt receipt, String message, String encode) {
		if (smsSettings.getAccountVersion() == AccountVersion.ACCOUNT_AFTER_201611)
			return sendHttpV2(receipt, message, encode);
		return sendHttpLegacy(receipt, message, encode);
	}
	
	boolean sendSmtp(SmsReceipt receipt, String message, String encode, int interval) {
		boolean rt = false;		
		
		// Control characters are stripped from the subject and recipient, which become mail
		// headers, but kept in the body; each template's phone placeholder gets the raw number.
		String subject = smsSettings.getSubjectTemplate().replaceAll("\\p{Cntrl}", "").replace("EVENT_ACTION_PHONE_NUMBER", receipt.getPhoneNumber());
		String body = smsSettings.getBodyTemplate().replace("EVENT_ACTION_PHONE_NUMBER", receipt.getPhoneNumber());
		
		final boolean localeEnabled = LocaleRegistry.getInstance().isEnabledLanguage(receipt.getRegion());
		final boolean isUtf8 = (encode != null) && encode.equals(ENCODING_UTF8);
		final boolean isUtf16 = (encode != null) && encode.equals(ENCODING_UTF16);
		
		// The text is hex-encoded when the receipt's region has an enabled language and utf8 was
		// not requested, or whenever utf16 was requested; a null encode with a region that is not
		// enabled leaves it as plain text.
		if ((localeEnabled && !isUtf8)||isUtf16) {
			String messageAsHex = "";
            for(int i=0; i < message.length(); ++i)
            {
                // Each char becomes four lowercase hex digits, zero-padded: 'H' is 0x48, giving
                // "48" then "0048", so "Hi" becomes "00480069".
                String temp = Integer.toHexString((int) message.charAt(i));
                String ws = "0000".substring(0, 4-temp.length()) + temp;
                messageAsHex += ws;
            }
            message = messageAsHex;
		}
		// Placeholders are filled after encoding, so the templates receive the hex form when it
		// applies.
		subject = subject.replace("EVENT_ACTION_MESSAGE", message);
		body = body.replace("EVENT_ACTION_MESSAGE", message);
		
		String recipient = smsSettings.getRecipientTemplate().replaceAll("\\p{Cntrl}", "").replace("EVENT_ACTION_PHONE_NUMBER", receipt.getPhoneNumber());
		MailSender mm = null;
		
		String smtpServer  = smtpSettings.getHost();     // smtp mail host name
		String userEmailID = smtpSettings.getUsername(); // user's email id
		String userPasswd  = smtpSettings.password();	 // user's email password
		int smtpPortNum    = smtpSettings.port();	   	 // smtp port number
		boolean authOnOff  = smtpSettings.isAuthEnabled();
		com.alroza.ppbe.core.xml.action.setting.email.SecureType secType  = smtpSettings.getSecureType();
		com.alroza.ppbe.core.xml.action.setting.email.TLSType tlsType     = smtpSettings.getTlsType();
		// A new mail sender is built for every message from the current SMTP settings.
		mm = new SmtpMailSender(smtpServer, userEmailID, userPasswd, smtpPortNum, (authOnOff), secType, tlsType);
		
		mm.setSender(smtpSettings.getSenderName(), smtpSettings.getSenderAddress());
		mm.addReceiver("", recipient);
		mm.setSubject(subject);		
		mm.setHtml(body, false);
		
		Logger.println(2, "SMS(by SMTP) start to send.");
		
		// Only a send2 result equal to RESULT_SUCCESS counts as delivered; any other code returns
		// false.
		if (mm.send2() == MailSender.RESULT_SUCCESS) {
			rt = true;
			Logger.println(2, "SMS(by SMTP) was sent success.");
		}
		else {
			Logger.println(4, "SMS(by SMTP) was sent failure(error code " + rt + ").");
		}
		
		return rt;
	}
	
	/**
	 * A direct pass-through to sendByProtocol, used by the worker for test messages.
	 */
	boolean sendAttempt(SmsReceipt receipt, String message, String encode, int interval) {
		boolean rt = sendByProtocol(receipt, message, encode, interval);
		
		return rt;
	}

	/**
	 * Runs on the worker thread until stop is set or the thread is interrupted while waiting.
	 */
	protected void processQueue(int interval) {
		while(!stop) {
			try {
				QueuedMessage message = null;
				
				synchronized(lock) {
					// Waits only when nothing is queued; after waking, the queue is checked again
					// because stop() also notifies without adding anything. An interrupt breaks
					// out of the loop and ends the worker.
					if(queue.isEmpty()) {
						try {
							Logger.println(1, "start to wait notify...");
						lock.wait();
						} catch(InterruptedException e) {
							break;							
						}
					}

					if(queue.isEmpty()) {
						continue;
					}
					
					// Removes the oldest entry and leaves the lock before sending, so callers can
					// keep enqueuing during slow network or mail calls.
					message = queue.remove(0);
				}
				
				boolean success = true;
				// An unknown type skips sending and leaves success true, so the receipt is marked
				// sent.
				switch(message.type) {
				case QueuedMessage.TYPE_POST : 
					Logger.println(1, "ready to post");
					success = sendByProtocol(message.receipt, message.message, message.encode, interval);
					break;
				case QueuedMessage.TYPE_TEST :
					Logger.println(1, "ready to test");
					success = sendAttempt(message.receipt, message.message, message.encode, interval);
					break;
				default:
					break;
				}
				
				// If the send or setState throws, the catch below only logs it; the receipt keeps
				// whatever state it had and the loop moves on.
				if(success)
					message.receipt.setState(SmsReceipt.STATE_SENT);
				else
					message.receipt.setState(SmsReceipt.STATE_FAILED);
				
			} catch (Exception ex) {
				Logger.println(2, "Send SMS failed: " + ex);
			}
		}
		
	}

	/**
	 * A plain substring test, so the fixed send URL anywhere in the filled-in URL counts,
	 * including with query parameters after it.
	 */
	private boolean isClickatellUrl(String url) {
		if(url.contains("https://api.clickatell.com/http/sendmsg")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Test the connection to the server. 
	 */	
	@Override
	public boolean testConnection() {
		// The probe matches the send path: newer accounts get testHttpGet, all others the
		// credential check in testClickatellAuth.
		if (smsSettings.getAccountVersion() == AccountVersion.ACCOUNT_AFTER_201611)
			return testHttpGet();
		return testClickatellAuth();
	}

	/**
	 * Credentials are read from an ampersand-separated key=value string such as
	 * user=a&password=b&api_id=c, and all three keys must be present. A value containing '=' keeps
	 * only the part before it, so password=x=y yields x.
	 */
	private boolean testClickatellAuth() {
		CloseableHttpClient client = null;
		try {
			String url = "https://api.clickatell.com/http/auth";
			String templateContent = smsSettings.getCredentials();
			if (templateContent.isEmpty()) {
				return false;
			}
			
			String userName = null;
			String password = null;
			String apiID = null;
			String[] params = templateContent.split("&");
			for(String s : params)
			{
				String[] kv = s.split("=");
				if(kv.length >= 2)
				{
					if(kv[0].equals("user"))
						userName = kv[1];
					else if(kv[0].equals("password"))
						password = kv[1];
					else if(kv[0].equals("api_id"))
						apiID = kv[1];
				}
			}
			if(userName == null || password == null || apiID == null)
				return false;
			
			String content = "api_id=" + apiID + "&user=" + userName + "&password=" + password;
			
			HttpPost method = new HttpPost(url);
			method.setHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
			
			method.setEntity(new StringEntity(content));
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(method);

			String responseBody = EntityUtils.toString(response.getEntity());
			StatusLine status = response.getStatusLine();
			// Success needs both status 200 and a body starting with OK; other responses and all
			// caught exceptions give false.
			if(responseBody.startsWith("OK") && status.getStatusCode() == 200) {
				return true;
			}
		} catch (IllegalArgumentException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(ex);
		} catch (UnsupportedEncodingException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(ex);
		} catch (ClientProtocolException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(ex);
		} catch (IOException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(ex);
		} finally {
			closeClient(client);
		}
		return false;
	}
	
	/**
	 * Fills the URL template, and for POST the credentials template, with the cleaned phone number
	 * and message, then judges the response text.
	 */
	private boolean sendHttpLegacy(SmsReceipt receipt, String message, String encode) {
		boolean rt = false;
		CloseableHttpClient client = null;
		try {			
			String template = smsSettings.getUrl();
			if (template.isEmpty()) {
				return false;
			}
			template = template.replaceAll("\\p{Cntrl}", "");
			
            String phoneNumber = receipt.getPhoneNumber();
            // Strips plus, minus, dot and space, so +1 555.0100 becomes 15550100.
            phoneNumber = phoneNumber.replaceAll("[\\+\\-\\.\\ ]", "");
            
			final boolean localeEnabled = LocaleRegistry.getInstance().isEnabledLanguage(receipt.getRegion());
			final boolean isUtf8 = (encode != null) && encode.equals(ENCODING_UTF8);
			final boolean isUtf16 = (encode != null) && encode.equals(ENCODING_UTF16);
			
			if ((localeEnabled && !isUtf8)||isUtf16) {
				String messageAsHex = "";
 	            for(int i=0; i < message.length(); ++i)
	            {
	                String temp = Integer.toHexString((int) message.charAt(i));
	                String ws = "0000".substring(0, 4-temp.length()) + temp;
	                messageAsHex += ws;
	            }
	            message = messageAsHex;
			}
            
			// Both values are URL-encoded as UTF-8 after the optional hex step; hex output is
			// plain ASCII and passes through unchanged.
			String url = template.replace("EVENT_ACTION_PHONE_NUMBER", URLEncoder.encode(phoneNumber, "UTF-8")).replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(message, "UTF-8"));
			
			HttpUriRequest method;
			if (smsSettings.getMethod() == HttpMethod.GET) {
				// The extra unicode and concat parameters go on the URL for GET and on the body
				// for POST, and only in the hex-encoded, matching-URL case.
				if (((!isUtf8 && localeEnabled) || isUtf16) && isClickatellUrl(url))
					url = url + "&" + unicodeParam + "&" + concatParam;
				method = new HttpGet(url);
			}
			else {
				// POST needs a non-empty credentials template; an empty one aborts with false
				// before any request is made.
				final String templateContent = smsSettings.getCredentials();
				if (templateContent.isEmpty()) {
					return false;
				}
				
				String content = templateContent.replaceAll("\\p{Cntrl}", "").replace("EVENT_ACTION_PHONE_NUMBER", URLEncoder.encode(phoneNumber, "UTF-8")).replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(message, "UTF-8"));
				if (((!isUtf8 && localeEnabled) || isUtf16) && isClickatellUrl(url))
					content = content + "&" + unicodeParam + "&" + concatParam;
				
				HttpPost httpMethod = new HttpPost(url);
				httpMethod.setHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
				
				httpMethod.setEntity(new StringEntity(content));
				method = httpMethod;
			}
			
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			
			// The client uses HTTP/1.1, a single-connection manager and browser-compatible
			// hostname checking for https on port 443.
			SSLSocketFactory sslsf = SSLSocketFactory.getSocketFactory();
			sslsf.setHostnameVerifier(new BrowserCompatHostnameVerifier());
						
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sslsf, 443));
			
			SingleClientConnManager ccm = new SingleClientConnManager(params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);
			
			HttpResponse response = client.execute(method);
			HttpEntity entity = response.getEntity();
			String responseBody = null;
			if(entity != null)
				responseBody = EntityUtils.toString(entity);
			StatusLine status = response.getStatusLine();
			// Success requires status 200 and a body starting with ID; a response with no entity
			// leaves responseBody null and fails.
			if(responseBody != null && responseBody.startsWith("ID") && status.getStatusCode() == 200) {
				rt = true;
			}
		} catch (IllegalArgumentException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(ex);
		} catch (UnsupportedEncodingException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(ex);
		} catch (ClientProtocolException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(ex);
		} catch (IOException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(ex);
		} catch (Exception ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: Exception.");
			Logger.println(ex);
		} finally {
			closeClient(client);
		}
		
		return rt;
	}
	
	/**
	 * Sends the URL with an empty phone number and TEST as the message. Only 5xx, 404 or one of
	 * two known error texts in the body count as failure; any other status, including other 4xx
	 * codes, passes.
	 */
	private boolean testHttpGet() {
		CloseableHttpClient client = null;
		try {
			String url = smsSettings.getUrl();
			if (url == null || url.equals("")) {
				return false;
			}
			client = new DefaultHttpClient();
			url = url.replace("EVENT_ACTION_PHONE_NUMBER", "");
			url = url.replace("EVENT_ACTION_MESSAGE", "TEST");
			HttpUriRequest method = new HttpGet(url);
			HttpResponse response = client.execute(method);
			HttpEntity entity = response.getEntity();
			String responseBody = EntityUtils.toString(entity);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() >= 500 || status.getStatusCode() == 404) {
				return false;
			}
			if (responseBody.contains("Invalid or missing integration API Key.") || responseBody.contains("Invalid FROM number.")) {
				return false;
			}
			return true;
		} catch (IllegalArgumentException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(ex);
		} catch (UnsupportedEncodingException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(ex);
		} catch (ClientProtocolException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(ex);
		} catch (IOException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(ex);
		} finally {
			closeClient(client);
		}

		return false;
	}

	/**
	 * Unlike the legacy path, the message is never hex-encoded here and the cleaned phone number
	 * is inserted without URL-encoding. Success is status 202 or a body containing
	 * "accepted":true.
	 */
	private boolean sendHttpV2(SmsReceipt receipt, String message, String encode) {
		CloseableHttpClient client = null;
		try {
			String url = smsSettings.getUrl();
			if (url == null || url.equals("")) {
				return false;
			}
			client = new DefaultHttpClient();
			url = url.replace("EVENT_ACTION_PHONE_NUMBER", receipt.getPhoneNumber().replaceAll("[\\+\\-\\.\\ ]", ""));
			url = url.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(message, "UTF-8"));

			HttpUriRequest method = new HttpGet(url);
			HttpResponse response = client.execute(method);
			HttpEntity entity = response.getEntity();
			String responseBody = EntityUtils.toString(entity);
			StatusLine status = response.getStatusLine();

			if (status.getStatusCode() == 202 || responseBody.contains("\"accepted\":true")) {
				return true;
			}
		} catch (IllegalArgumentException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
			Logger.println(ex);
		} catch (UnsupportedEncodingException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
			Logger.println(ex);
		} catch (ClientProtocolException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
			Logger.println(ex);
		} catch (IOException ex) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
			Logger.println(ex);
		} finally {
			closeClient(client);
		}

		return false;
	}
	
	/**
	 * A null client counts as closed; a close failure is logged and returns false. Callers invoke
	 * this from finally, so it runs on every exit path.
	 */
	private boolean closeClient(CloseableHttpClient client) {
		if (client == null)
			return true;
		try {
			client.close();
			return true;
		} catch (IOException ex) {
			Logger.println(ex);
		} finally {
			client = null;
		}
		return false;
	}
}
