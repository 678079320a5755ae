/*
 * Sends SMS notifications from a queue with one consumer. enqueuePost and enqueueTest add items
 * under the lock and notify the worker thread that the public constructor starts. The worker takes
 * items in first-in order and sends each one outside the lock. The settings' transport picks HTTP,
 * where a URL and an optional POST body are filled from templates, or SMTP, where a mail is built
 * through MailNotifier. The result becomes the receipt's status. Add and remove requests are
 * accepted and dropped. stop() sets the flag and wakes the worker so that its loop ends.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class SmsNotifier implements Notifier {
	SmsSettings config;
	SmtpSettings smtpSettings;
	
	/**
	 * Every read and write of the queue in this class holds the lock, so the check for empty and
	 * the removal happen together.
	 */
	Vector<QueueItem> queue = new Vector<QueueItem>();
	Object lock = new Object();
	/**
	 * Checked at the top of each worker pass. Once it is true, the worker exits after its current
	 * item, and anything still queued is not sent.
	 */
	boolean stopped = false;
	
	public SmsNotifier(SmsSettings smsConfig, SmtpSettings smtpConfig) {
		this.config = smsConfig;
		this.smtpSettings = smtpConfig;
		
		new Thread(){
			@Override
			public void run() {
				processQueue();
			}}.start();
	}

	/**
	 * Starts no worker thread, so queued items are sent only if processQueue is called directly.
	 * The boolean is never read; it only selects this overload.
	 */
	SmsNotifier(SmsSettings smsConfig, SmtpSettings smtpConfig, boolean isTesting) {
		this.config = smsConfig;
		this.smtpSettings = smtpConfig;
	}
	
	public void stop() {
		// The flag is set before the notify so that a worker woken from wait finds the queue
		// empty, loops, and sees stopped.
		stopped = true;
		synchronized(lock) {
			lock.notify();
		}
	}
	
	public void enqueueAdd(Receipt subscription) {
		// ignored; there is no list of numbers to manage when using SMS
	}

	public void enqueuePost(Receipt receipt, String msg) {
		synchronized (lock) {
			Logger.println(1, "add receipt to queue when post msg");
			
			QueueItem item = new QueueItem();
			item.op = Notifier.OP_POST;
			item.receipt = receipt;
			item.text = msg;
			
			queue.add(item);
			// The worker started by the constructor is the only thread waiting on the lock here,
			// so a single notify is enough.
			lock.notify();
		}
	}

	public void enqueueRemove(Receipt sub) {
		// ignored; there is no list of numbers to manage when using SMS
	}
	
	public void enqueueTest(Receipt receipt) {
		synchronized (lock) {
			Logger.println(1, "add receipt to queue when test receipt");
			
			QueueItem item = new QueueItem();
			item.op = Notifier.OP_TEST;
			item.receipt = receipt;
			
			queue.add(item);
			lock.notify();
		}
	}
	
	boolean sendBySms(Receipt receipt, String text) {
		boolean result = false;
		
		// Both enum values are handled. The result stays false only when the chosen send method
		// fails.
		switch (config.getTransport()) {
			case HTTP:
				result = sendByHttp(receipt, text);
				break;
				
			case SMTP:
				result = sendBySmtp(receipt, text);
				break;
		}
		
		return result;
	}
	
	boolean sendByHttp(Receipt receipt, String text) {
		boolean result = false;
		
		try {
			int resultCode;
			
			// Control characters are removed from the template first, then placeholders are
			// replaced by URL-encoded values. For example, phone "+1 555" becomes "%2B1+555" and
			// "Hi there" becomes "Hi+there".
			String url = config.getUrlTemplate()
					// TODO: calculate this once; might be best in settings object
					.replaceAll("\\p{Cntrl}", "") //$NON-NLS-1$ //$NON-NLS-2$
					.replace("EVENT_ACTION_PHONE_NUMBER", URLEncoder.encode(receipt.getPhoneNumber(), "UTF-8")) //$NON-NLS-1$
					.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(text, "UTF-8")); //$NON-NLS-1$
			
			HttpUriRequest request;
			// Only GET builds a GET request; POST, or a null method, takes the POST branch.
			if (config.getHttpMethod() == HttpMethod.GET) {
				request = new HttpGet(url);
				
			} else {
				// The body gets the same placeholders, and their values are URL-encoded
				// as in the URL.
				String body = config.getPostBodyTemplate()
						.replaceAll("\\p{Cntrl}", "") //$NON-NLS-1$ //$NON-NLS-2$
						.replace("EVENT_ACTION_PHONE_NUMBER", URLEncoder.encode(receipt.getPhoneNumber(), "UTF-8"))
						.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(text, "UTF-8"));
				
				HttpPost post = new HttpPost(url);
				// The form-urlencoded type matches the body, whose placeholder values were
				// URL-encoded above.
				post.setHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded")); //$NON-NLS-1$ //$NON-NLS-2$
				post.setEntity(new StringEntity(body));
				request = post;
			}
			
			// A new client is created for each send. The finally block shuts down its connection
			// manager even when execute throws.
			HttpClient client = new DefaultHttpClient();
			try {
	            HttpResponse response = client.execute(request);
	            StatusLine status = response.getStatusLine();
	            resultCode = status.getStatusCode();
			} finally {
				client.getConnectionManager().shutdown();
			}
			// Only codes 200 to 299 count as sent: 204 passes, while 302 or 500 return false.
			if (resultCode < HttpStatus.SC_OK || resultCode >= HttpStatus.SC_MULTIPLE_CHOICES) {
				return false;
			}
			
            // TODO: can we get a better sense of the results?  the status code
            // only counts as sent when it is in the 2xx range.
            if (resultCode == HttpStatus.SC_OK) {
            	// success
            }
            
			// Reached only for a 2xx response; every caught exception leaves the result false.
			result = true;
			
		} catch (IllegalArgumentException e) {
			// HttpGet and HttpPost throw this when the built URL is not a valid URI.
			Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException."); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException."); //$NON-NLS-1$
		} catch (ClientProtocolException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException."); //$NON-NLS-1$
		} catch (IOException e) {
			Logger.println(4, "SMS(by HTTP) occur exception: IOException."); //$NON-NLS-1$
		}
		
		return result;
	}
	
	/**
	 * Builds and sends one mail through the SMTP settings; returns true only when MailNotifier
	 * reports success.
	 */
	boolean sendBySmtp(Receipt receipt, String text) {
		boolean result = false;
		
		// Unlike the HTTP path, values are inserted raw, with no URL encoding.
		String messageText = config.getMessageTemplate()
				// TODO: calculate this once; might be best in settings object
				.replaceAll("\\p{Cntrl}", "") //$NON-NLS-1$ //$NON-NLS-2$
				.replace("EVENT_ACTION_PHONE_NUMBER", receipt.getPhoneNumber())
				.replace("EVENT_ACTION_MESSAGE", text);
		// The subject keeps its control characters, while the message and recipient templates are
		// stripped of them.
		String subjectText = config.getSubjectTemplate()
				.replace("EVENT_ACTION_PHONE_NUMBER", receipt.getPhoneNumber())
				.replace("EVENT_ACTION_MESSAGE", text);
		// The recipient template takes only the phone placeholder; a message placeholder in it
		// stays as literal text.
		String recipient = config.getRecipientTemplate()
				.replaceAll("\\p{Cntrl}", "") //$NON-NLS-1$ //$NON-NLS-2$
				.replace("EVENT_ACTION_PHONE_NUMBER", receipt.getPhoneNumber());
		
		// A new MailNotifier is built for each message from the current SMTP settings.
		com.alroza.ppbe.core.alert.MailNotifier mail =
			new com.alroza.ppbe.core.alert.MailNotifier(
					smtpSettings.getHost(),
					smtpSettings.getFromAddress(),
					smtpSettings.getFromName(),
					smtpSettings.getPort(),
					smtpSettings.isAuthRequired(),
					smtpSettings.isSsl());
		mail.setSender(smtpSettings.getUsername(), smtpSettings.getPassword());
		// The recipient is added with an empty display name.
		mail.addRecipient("",recipient); //$NON-NLS-2$
		mail.setSubject(subjectText);
		mail.setBody(messageText, false);
		
		Logger.println(2, "SMS(by SMTP) start to send."); //$NON-NLS-1$
		
		// Any code other than RESULT_SUCCESS is logged with its value and counts as a failure.
		int errorCode = mail.send();
		if (errorCode == com.alroza.ppbe.core.alert.MailNotifier.RESULT_SUCCESS) {
			Logger.println(2, "SMS(by SMTP) was sent success."); //$NON-NLS-1$
			result = true;
			
		} else {
			Logger.println(4, "SMS(by SMTP) was sent failure(error code " + errorCode + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return result;
	}
	
	/**
	 * The test goes through the same configured transport, using the fixed test message.
	 */
	boolean sendTest(Receipt receipt) {
		return sendBySms(receipt, Notifier.TEST_MESSAGE);
	}

	// our thread method
	protected void processQueue() {
		while (!stopped) {
			QueueItem item = null;
			synchronized (lock) {
				// The worker waits only when the queue is empty, and an interrupt ends it without
				// logging.
				if (queue.isEmpty()) {
					try {
						Logger.println(1, "start to wait notify...");
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// A wake-up from stop() arrives with an empty queue; continue goes back to the
				// check of stopped.
				if (queue.isEmpty())
					continue;
				// The item is removed under the lock but sent after the lock is released, so
				// enqueue callers are not blocked by network I/O.
				item = queue.remove(0);
			}
			
			// attempt to send the provided item
			
			boolean success = true;
			// Only POST and TEST items are ever queued here. Any other code would leave success
			// true.
			switch (item.op) {
				case Notifier.OP_POST:
					Logger.println(1, "ready to post");
					success = sendBySms(item.receipt, item.text);
					break;
				case Notifier.OP_TEST:
					Logger.println(1, "ready to test");
					success = sendTest(item.receipt);
					break;
			}
			// Each item's receipt gets exactly one final status after its send attempt.
			item.receipt.setStatus(success ? Receipt.STATUS_SUCCESS : Receipt.STATUS_FAILURE);
		}
	}
}
