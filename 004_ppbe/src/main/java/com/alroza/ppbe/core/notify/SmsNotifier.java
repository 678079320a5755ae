/*
 * Sends SMS either as an HTTP request or as an e-mail, through a background queue. postMessage and
 * testMessage only add a QueuedMessage to the shared pending list under lock and notify. The
 * worker thread started by the public constructor runs runQueue, takes items in arrival order,
 * sends each through dispatchSend and marks the Recipient sent or failed. dispatchSend picks SMTP
 * or HTTP from the settings transport, and HTTP splits by account type into a URL-template sender
 * and a REST-style sender. isConfigured only probes the HTTP account.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.net.GmailSender;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class SmsNotifier implements Notifier {
    
    SmsSettings settings;
    EmailSettings emailSettings;
    /**
     * Appended together with CONCAT_PARAM to legacy HTTP requests, but only when the message was
     * hex-encoded and the URL matches isClickatellUrl.
     */
    final String UNICODE_PARAM = "unicode=1";
    final String CONCAT_PARAM = "concat=2";
    /**
     * FIFO of work shared between the calling threads and the worker. It is only read or changed
     * while holding lock.
     */
    Vector<QueuedMessage> pending = new Vector<QueuedMessage>();
    Object lock = new Object();
    /**
     * Checked by the worker at the top of each loop, so setting it stops the worker only after its
     * current send finishes.
     */
    boolean stop = false;

    public SmsNotifier(SmsSettings s, EmailSettings e) {
    	settings = s; 
    	emailSettings = e;
    	// The count is read once here and passed to every send; sendViaSmtp still reads the live
    	// count from emailSettings itself.
    	final int accountCount = e.getAccountCount();
    	Thread worker = new Thread() {
    		public void run() {
    			runQueue(accountCount);
    		}
    	};
    	worker.start();
    }

    // Does not start the worker thread.
    SmsNotifier(SmsSettings s, EmailSettings e, boolean unitTesting) {
    	// Leaves pending empty and starts no worker, so queued messages stay unsent; tests call
    	// dispatchSend or the send methods directly.
    	settings = s; 
    	emailSettings = e;
    }

    /**
     * Sets the flag first, then wakes a waiting worker. The worker finds the queue empty, loops
     * back, sees stop and returns; any items still queued are dropped.
     */
    public void stop() {
    	stop = true;
    	synchronized (lock) {
    		lock.notify();
    	}
    }

    public void onPosted(Recipient r) {
    }

    /**
     * Returns at once without sending; fromAddress is not used, and the outcome shows up later
     * through the recipient's state.
     */
    public void postMessage(Recipient receiver, String fromAddress, String message, String encode) {
    	enqueuePost(receiver, message, encode);
    }

    /**
     * Adds and notifies inside the same synchronized block; notify outside the lock would throw
     * IllegalMonitorStateException. Holding the lock also keeps the worker from missing the signal
     * between its empty check and wait.
     */
    private void enqueuePost(Recipient r, String msg, String encode) {
    	synchronized (lock) {	
    		Logger.println(1, "add sms receipt to queue when post msg");
    		QueuedMessage qm = new QueuedMessage();
    		qm.type = QueuedMessage.TYPE_POST;
    		qm.receiver = r;
    		qm.message = msg;
    		qm.encode = encode;
    		pending.add(qm);
    		lock.notify();   		
    	}
    }
    
	@Override
	public void onTested(Recipient r) {
		
	}

	/**
	 * Queues a test item; the worker sends it over the same transport as a real post.
	 */
	@Override
	public void testMessage(Recipient receiver, String fromAddress, String message, String encode) {
		enqueueTest(receiver, message, encode);
	}
	
    private void enqueueTest(Recipient r, String msg, String encode) {
    	synchronized (lock) {	
    		Logger.println(1, "add sms receipt to queue when test receipt");
    		QueuedMessage qm = new QueuedMessage();
    		qm.type = QueuedMessage.TYPE_TEST;
    		qm.receiver = r;
    		qm.message = msg;
    		qm.encode = encode;
    		pending.add(qm);
    		lock.notify();   		
    	}
    }

    /**
     * Picks the send path from the configured transport; the int is passed only to the SMTP path.
     */
    boolean dispatchSend(Recipient r, String msg, String encode, int AccountType) {
        boolean sent = false;
        switch (settings.getTransport()) {
            case HTTP:
                sent = sendViaHttp(r, msg, encode);
                break;
            case SMTP:
                sent = sendViaSmtp(r, msg, encode, AccountType);
                break;
        }
        return sent;
    }

    /**
     * UNKNOWN, or any other account type, returns false without making a request.
     */
    boolean sendViaHttp(Recipient r, String msg, String encode) {
    	if(settings.getAccountType() == AccountType.ACCOUNT_BEFORE_201611) {
    		return sendLegacyHttp(r, msg, encode);
    	}
    	
    	if(settings.getAccountType() == AccountType.ACCOUNT_AFTER_201611) {
    		return sendRest(r, msg, encode);
    	}
    	
    	return false;
    }


    /**
     * Fills the subject, body and recipient address templates, then sends one mail through either
     * password SMTP or an OAuth token sender. Returns true only when send2 reports RESULT_SUCCESS.
     */
    boolean sendViaSmtp(Recipient r, String msg, String encode, int AccountType) {
        boolean sent = false;

        String subjectTemplate = settings.getSubjectTemplate();
        // Removes control characters such as line breaks from the subject and the to-address,
        // which end up in mail headers; the body keeps them.
        subjectTemplate = subjectTemplate.replaceAll("\\p{Cntrl}", "");
        subjectTemplate = subjectTemplate.replace("EVENT_ACTION_PHONE_NUMBER", r.getNumber());
        String bodyTemplate = settings.getBodyTemplate();
        bodyTemplate = bodyTemplate.replace("EVENT_ACTION_PHONE_NUMBER", r.getNumber());
        
        // unicode setting.  
        final boolean needUnicode = LocaleRegistry.getInstance().isEnabledLanguage(r.getAddress());
        boolean isUtf8 = false;
        boolean isUtf16 = false;
        // A null encode leaves both flags false, so only the locale check can trigger hex
        // encoding.
        if(encode != null) {
        	isUtf8 = encode.equals(ENCODING_UTF8);
        	isUtf16 = encode.equals(ENCODING_UTF16);
        }
        // Hex encoding happens when the recipient's language is enabled and UTF-8 was not asked
        // for, or when UTF-16 was asked for. Each UTF-16 unit becomes four hex digits, so "Hi"
        // becomes "00480069".
        if((needUnicode && !isUtf8) || isUtf16) {
        	StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < msg.length(); i++ ) {
				String s = Integer.toHexString((int) msg.charAt(i));
				String padding = "0000";
				// A char is at most 0xFFFF, so the hex string has one to four digits and space
				// stays between 0 and 3; for 'H' the hex is "48" and the pad is "00".
				int space = 4 - s.length();
				String p = padding.substring(0,space);
				sb.append(p+s);
			}
			msg = sb.toString();
        }
        
        // The message is inserted after encoding, so the templates receive the hex form when it
        // applies.
        String subject = subjectTemplate.replace("EVENT_ACTION_MESSAGE", msg);
        String body = bodyTemplate.replace("EVENT_ACTION_MESSAGE", msg);
        String to = settings.getToTemplate();
        to = to.replaceAll("\\p{Cntrl}", "");
        to = to.replace("EVENT_ACTION_PHONE_NUMBER", r.getNumber());

        MailSender mailSender = null;
        // One account or none uses plain SMTP credentials with TLSType.AUTO. For more accounts,
        // the account list entry whose key equals the count is used; a count of 3 reads
        // getAccountList().get(3).
        int i = emailSettings.getAccountCount();
        if(i <= 1) {
        	String host = emailSettings.getHost();
            String username = emailSettings.getUsername();
            String password = emailSettings.password();
            int port = emailSettings.port();
            boolean sslEnabled = emailSettings.isSslEnabled();
            SecureType secureType = emailSettings.getSecureType();
            mailSender = new SmtpMailSender(host, username, password, port, sslEnabled, secureType, TLSType.AUTO);
        }
        else {
        	String username = emailSettings.getAccountList().get(emailSettings.getAccountCount()).get("account");
            String refreshToken = emailSettings.getAccountList().get(emailSettings.getAccountCount()).get("refresh_token");
            
            // Exchange the stored refresh token for an access token.
            OAuthClient client = new OAuthClient();
            // A fresh access token is fetched for every message; nothing is cached between sends.
            String accessToken = client.refreshAccessToken(refreshToken).get("access_token");
            
            mailSender = new GmailSender(username, accessToken);
        }
        mailSender.setSender(emailSettings.getSenderName(), emailSettings.getSenderAddress());
        // The receiver is added with an empty display name and the filled to-template as its
        // address.
        mailSender.addReceiver("", to);
        mailSender.setSubject(subject);
        mailSender.setHtml(body, false);

        Logger.println(2, "SMS(by SMTP) start to send.");
        if (mailSender.send2() == MailSender.RESULT_SUCCESS) {
            sent = true;
            Logger.println(2, "SMS(by SMTP) was sent success.");
        } else {
            Logger.println(4, "SMS(by SMTP) was sent failure(error code " + sent + ").");
        }
        return sent;
    }

    /**
     * Same path as a post, so a test sends a real message.
     */
    boolean sendTest(Recipient r, String msg, String encode, int AccountType) {
        return dispatchSend(r, msg, encode, AccountType);
    }

    /**
     * Runs on the worker thread until stop is set or a wait is interrupted. Each item gets its
     * send and then a state on its recipient; onPosted and onTested are not called here.
     */
    protected void runQueue(int accountCount) {
    	while (!stop) {
    		QueuedMessage m = null;
    		synchronized (lock) {
    			// Waits only when the queue is empty, so items added while a send was running are
    			// picked up without a new notify.
    			if (pending.isEmpty()) {
    				try {
    					Logger.println(1, "start to wait notify...");
    					lock.wait();
    				} catch (InterruptedException e) {
    					return;
    				}
    			}
    			// A wake-up can come from stop() or a spurious wake-up with nothing queued;
    			// continue goes back to the stop check instead of removing from an empty list.
    			if (pending.isEmpty()) {
    				continue;
    			}
    			// The item is taken under the lock, but the send below runs outside it, so
    			// producers are not blocked during network calls.
    			m = pending.remove(0);
    		}
    		// Starts true, so TYPE_STATUS and any type other than post or test mark the recipient
    		// sent without any delivery.
    		boolean sent = true;
    		switch (m.type) {
    		case QueuedMessage.TYPE_POST:
    			Logger.println(1, "ready to post");
    			sent = dispatchSend(m.receiver, m.message, m.encode, accountCount);
    			break;
    		case QueuedMessage.TYPE_TEST:
    			Logger.println(1, "ready to test");
    			sent = sendTest(m.receiver, m.message, m.encode, accountCount);
    			break;
    		case QueuedMessage.TYPE_STATUS:
    			break;
    		}
    		m.receiver.setState((sent) ? Recipient.STATE_SENT : Recipient.STATE_FAILED);
    	}
    }

    /**
     * Substring match, so the fixed send endpoint still matches when the template adds query
     * parameters after it.
     */
    private boolean isClickatellUrl(String url)
    {
        String first = "https://api.clickatell.com/http/sendmsg";

        if (url.contains(first)) {
        	return true;
        }

        return false;
    }

	/**
	 * Decides by account type only and ignores the transport, so an SMTP setup is also judged by
	 * its HTTP account.
	 */
	@Override
	public boolean isConfigured() {
		if(settings.getAccountType() == AccountType.ACCOUNT_BEFORE_201611) {
			return checkAuthHttp();
		}
		
		if(settings.getAccountType() == AccountType.ACCOUNT_AFTER_201611) {
			return testRestAccount();
		}
		
		return false;
	}
	
	/**
	 * Splits the auth parameters on '&' and '=' and posts api_id, user and password to the fixed
	 * auth URL. Returns true only for status 200 with a body starting with "OK"; a missing key, an
	 * empty string or any caught exception gives false. For example, "user=u&password=p&api_id=1"
	 * is posted as "api_id=1&user=u&password=p".
	 */
	private boolean checkAuthHttp() {
		boolean res = false;
		
		try {
            String authURL = "https://api.clickatell.com/http/auth";
			String params = settings.getAuthParams();
			if(params.isEmpty()) {
				return res;
			}

			String api_id = null;
			String user = null;
			String password = null;
			for(String keyVal : params.split("&")) {
				String[] s = keyVal.split("=");
				// Pairs without a value are ignored; a value containing '=' keeps only the text
				// before that '='.
				if(s.length >= 2) {
					if(s[0].equals("user")) {
						user = s[1];
					}
					else if(s[0].equals("password")) {
						password = s[1];
					}
					else if(s[0].equals("api_id")) {
						api_id = s[1];
					}
				}
			}
			
			if(user != null 
					&& password != null
					&& api_id != null) {
				
				String auth = "api_id=" + api_id
						+ "&user=" + user
						+ "&password=" + password;
				HttpPost httpRequest = new HttpPost(authURL);
				httpRequest.setHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
                httpRequest.setEntity(new StringEntity(auth));	
				
				HttpClient httpclient = new DefaultHttpClient();
				try {
				HttpResponse httpResponse = httpclient.execute(httpRequest);
	            final String cleanResult = EntityUtils.toString(httpResponse.getEntity());
	
	            StatusLine sline = httpResponse.getStatusLine();
	            if(cleanResult.startsWith("OK") 
	            		&& sline.getStatusCode() == 200) 
	            {
	            	res = true;
	            }
				} finally {
					// Runs on every exit from the inner try, including exceptions, so the client's
					// connections are always released.
					httpclient.getConnectionManager().shutdown();
				}
			}
		}
		catch (IllegalArgumentException ex) {
            res = false;
            Logger.println(4, "SMS(by HTTP) occur exception: IllegalArgumentException.");
            Logger.println(ex);
        }
        catch (UnsupportedEncodingException ex) {
            res = false;
            Logger.println(4, "SMS(by HTTP) occur exception: UnsupportedEncodingException.");
            Logger.println(ex);
        }
        catch (ClientProtocolException ex) {
            res = false;
            Logger.println(4, "SMS(by HTTP) occur exception: ClientProtocolException.");
            Logger.println(ex);
        }
        catch (IOException ex) {
            res = false;
            Logger.println(4, "SMS(by HTTP) occur exception: IOException.");
            Logger.println(ex);
        }
		
		return res;
	}
	
	/**
	 * Fills the URL template with the cleaned number and the optionally hex-encoded message, then
	 * sends it as GET or POST per settings. Succeeds only for status 200 with a body starting with
	 * "ID". An empty template, or an empty auth string on the POST path, returns false before any
	 * request.
	 */
	private boolean sendLegacyHttp(Recipient r, String msg, String encode) {
        boolean res = false;

        try {
            String urlTemplate = settings.getUrlTemplate();
            if(urlTemplate.isEmpty()) {
            	return res;
            }
            urlTemplate = urlTemplate.replaceAll("\\p{Cntrl}", "");

            // Set phone number format
            String number = r.getNumber();
            // Strips '+', '-', '.' and spaces, so "+1 234-5" becomes "12345".
            number = number.replaceAll("[\\+\\-\\.\\ ]", "");
            
            // unicode setting.  
            final boolean needUnicode = LocaleRegistry.getInstance().isEnabledLanguage(r.getAddress());
            boolean isUtf8 = false;
            boolean isUtf16 = false;
            if(encode != null) {
            	isUtf8 = encode.equals(ENCODING_UTF8);
            	isUtf16 = encode.equals(ENCODING_UTF16);
            }
            // Same hex rule as the SMTP path: language enabled without UTF-8, or UTF-16 requested.
            if((needUnicode && !isUtf8) || isUtf16) {
            	StringBuffer sb = new StringBuffer("");
				for (int i = 0; i < msg.length(); i++ ) {
					String s = Integer.toHexString((int) msg.charAt(i));
					String padding = "0000";
					int space = 4 - s.length();
					String p = padding.substring(0,space);
					sb.append(p+s);
				}
				msg = sb.toString();
            }

            // URL encode
            urlTemplate = urlTemplate.replace("EVENT_ACTION_PHONE_NUMBER",
                    URLEncoder.encode(number, "UTF-8"));

            // URL-encoding runs after hex conversion, so the hex digits pass through unchanged
            // while spaces and symbols in a plain message are escaped.
            urlTemplate = urlTemplate.replace("EVENT_ACTION_MESSAGE",
                    URLEncoder.encode(msg, "UTF-8"));

            HttpUriRequest httpRequest;
        	// With GET the unicode and concat flags go on the URL; with POST the same flags go
        	// into the form body instead.
        	if(settings.getHttpMethod() == HttpMethod.GET) {
        		 if(((!isUtf8) && needUnicode) || isUtf16) {
                     if (isClickatellUrl(urlTemplate)) {
                     	StringBuilder b = new StringBuilder( urlTemplate );
                     	// add an optional 'Concat' setting with the code '2'
                     	b.append("&").append(UNICODE_PARAM).append("&").append(CONCAT_PARAM);
                     	urlTemplate = b.toString();
                     }
                 }
        		httpRequest = new HttpGet(urlTemplate);
        	}
        	else {
	        	String auth = settings.getAuthParams();
	        	if(auth.isEmpty()) {
	        		return res;
	        	}
	        	// The auth string gets the same placeholder filling as the URL, because on the
	        	// POST path the number and message travel in the body.
	        	auth = auth.replaceAll("\\p{Cntrl}", "");
	        	auth = auth.replace("EVENT_ACTION_PHONE_NUMBER", URLEncoder.encode(number, "UTF-8"));
	        	auth = auth.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(msg, "UTF-8"));
	        	
	        	if(((!isUtf8) && needUnicode) || isUtf16) {
	                 if (isClickatellUrl(urlTemplate)) {
	                 	StringBuilder b = new StringBuilder( auth );
	                 	// add an optional 'Concat' setting with the code '2'
	                 	b.append("&").append(UNICODE_PARAM).append("&").append(CONCAT_PARAM);
	                 	auth = b.toString();
	                 }
	             }
	        	
	        	HttpPost post = new HttpPost(urlTemplate);
	        	post.setHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
                post.setEntity(new StringEntity(auth));	
                httpRequest = post;
        	}

            // Builds a client with HTTP/1.1 and explicit schemes: plain sockets on port 80 and the
            // library's SSL factory on 443.
            final BasicHttpParams httpParameters = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A single-connection manager is enough for one request per call; it is shut down in
            // the finally block below.
            SingleClientConnManager ccm = new SingleClientConnManager(httpParameters, registry);

            HttpClient httpclient = new DefaultHttpClient(ccm, httpParameters);
            try {

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            HttpEntity httpEntity = httpResponse.getEntity();
            String cleanResult = null;
            // The entity can be null, so cleanResult stays null and the check below then fails.
            if (httpEntity != null) {
                cleanResult = EntityUtils.toString(httpEntity);
            }
            StatusLine sline = httpResponse.getStatusLine();
            if (cleanResult != null && cleanResult.startsWith("ID") && sline.getStatusCode() == 200) {
                res = true;
            }
            } finally {
                ccm.shutdown();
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
        }

        return res;
	}
	
	/**
	 * Fills both placeholders with empty strings and sends a GET. Any response counts as
	 * configured unless its body contains one of the two API-key error texts; the status code is
	 * not checked. Caught exceptions give false.
	 */
	private boolean testRestAccount() {

		boolean res = false;
		
		try {
            String urlTemplate = settings.getUrlTemplate();
            if(urlTemplate == null || urlTemplate.equals("")) {
            	return res;
            }
            
           HttpClient httpClient = new DefaultHttpClient();
            
            String url = urlTemplate.replace("EVENT_ACTION_PHONE_NUMBER", "");
            url = url.replace("EVENT_ACTION_MESSAGE", "");
            try {
            HttpGet request = new HttpGet(url);
            HttpResponse response = httpClient.execute(request);

            HttpEntity httpEntity = response.getEntity();
            String result = EntityUtils.toString(httpEntity);
            
            Logger.println(2, "Clickatell After 201611 test response string");
            Logger.println(2, result);
            
            if(result.contains("Invalid or missing integration API Key.") 
            		|| result.contains("The integration API key is either incorrect or has not been included in the API call.")) {
            	// Returning here still runs the finally block, so the connection manager is shut
            	// down.
            	return res;
            }
            
            res = true;
            } finally {
            	httpClient.getConnectionManager().shutdown();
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
        }

        return res;
	}
	
	/**
	 * Sends one GET to the REST-style template and reports success only when the body contains
	 * "accepted":true. The message is URL-encoded without hex conversion.
	 */
	private boolean sendRest(Recipient r, String msg, String encode) {
		
		boolean res = false;
		
		try {
            String urlTemplate = settings.getUrlTemplate();
            if(urlTemplate == null || urlTemplate.equals("")) {
            	return res;
            }
            
            HttpClient httpClient = new DefaultHttpClient();
            
            String number = r.getNumber();
            number = number.replaceAll("[\\+\\-\\.\\ ]", "");
            // The stripped number is inserted as is, without URL-encoding; the message below is
            // URL-encoded.
            String url = urlTemplate.replace("EVENT_ACTION_PHONE_NUMBER", number);
            url = url.replace("EVENT_ACTION_MESSAGE", URLEncoder.encode(msg, "UTF-8"));
            try {
            HttpGet request = new HttpGet(url);
            HttpResponse response = httpClient.execute(request);

            HttpEntity httpEntity = response.getEntity();
            String result = EntityUtils.toString(httpEntity);
            
            Logger.println(2, "Clickatell After 201611 send sms response string");
            Logger.println(2, result);
            
            if(!result.contains("\"accepted\":true")) {
            	return res;
            }

        	res = true;
            } finally {
            	httpClient.getConnectionManager().shutdown();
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
        }

        return res;
	}
}
