/*
 * Sends DemandRequests as XML POST bodies over HTTP or HTTPS and turns the XML replies back into
 * objects on the demand. submit() wraps a demand in a PostRequest and runs it on a pool of four
 * threads. The PostRequest marshals the inquiry into an InquirePayload and posts it. Its response
 * callback parses a ReplyPayload, stores either the fault or the unmarshalled reply together with
 * the responder address, and calls done() or fail(). When the reply carries fault code 22, it
 * performs a blocking login exchange and resends once. Starting, restarting and stopping the
 * server are passed on to the HttpRequestProcessor.
 */
package com.alroza.ppbe.core.demand;

import com.alroza.ppbe.core.net.ResponseHandler;
import com.alroza.ppbe.core.net.HttpRequestProcessor;
import com.alroza.ppbe.core.net.Task;
import com.alroza.ppbe.core.xml.inquiry.Inquire;
import com.alroza.ppbe.core.xml.inquiry.InquirePayload;
import com.alroza.ppbe.core.xml.inquiry.Target;
import com.alroza.ppbe.core.xml.login.Login;
import com.alroza.ppbe.core.xml.login.Successful;
import com.alroza.ppbe.core.xml.reply.Reply;
import com.alroza.ppbe.core.xml.reply.ReplyPayload;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;

public class HttpXmlDemandProcessor {

	private String logPrefix = "HttpXmlDemandProcessor::";
	
	private HttpRequestProcessor processor;
	
	/**
	 * Fixed pool of four threads that runs PostRequest.run(); further submissions wait in the
	 * pool's queue.
	 */
	private final ThreadPoolExecutor executor;
	
	/**
	 * Makes start() restart the processor only on its first call; restart() ignores this flag.
	 */
	private boolean initial = false;
	
	public HttpXmlDemandProcessor(HttpRequestProcessor processor) {
		this.processor = processor;
		
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
	}

	public synchronized void start(int port) {
		if (!initial) {
			initial = true;
			processor.restart(port);
		}
	}
	
	public synchronized void restart(int port) {
		processor.restart(port);
	}
	
	public synchronized void stop() {
		processor.stop();
	}
	
	/**
	 * The PostRequest constructor has already tried to marshal the body; if that failed, the
	 * demand's fail() has been called and nothing is queued.
	 */
	public void submit(DemandRequest<?,?> demand) {
		PostRequest req = new PostRequest(demand);
		if (!req.aborted)
			executor.execute(req);
	}
	
	/**
	 * One HTTP exchange for one demand. aborted is set only by buildRequestBytes, and resent
	 * limits the login-and-resend path to a single retry.
	 */
	class PostRequest implements Task {

		private final DemandRequest<?,?> demand;

		private boolean aborted = false;

		private volatile boolean resent = false;

		
		public PostRequest(DemandRequest<?, ?> demand) {
			this.demand = demand;
			
			// The return value is discarded: this call only detects failure through aborted, and
			// run() marshals the body again.
			buildRequestBytes(demand);
			
		}


		/**
		 * The inquiry is marshalled to a DOM node using a JAXB context for its own class, and that
		 * root element becomes the any content of Inquire. The whole InquirePayload, with the
		 * command in Target, is then marshalled to bytes. If either step throws JAXBException, the
		 * method logs it, sets aborted, calls demand.fail() and returns null.
		 */
		private byte[] buildRequestBytes(DemandRequest<?, ?> demand) {
			InquirePayload payload = new InquirePayload();
			Target target = new Target();
			target.setCommand(demand.getCommand());
			
			Inquire inquire = new Inquire();
			// A null inquiry is allowed and gives an Inquire with no content element.
			if (demand.getInquiry() != null) {
				try {
					Marshaller marshaller = JAXBContext.newInstance(
							demand.getInquiry().getClass()).createMarshaller();
					DOMResult domResult = new DOMResult();
					marshaller.marshal(demand.getInquiry(), domResult);
					inquire.setAny((Element)domResult.getNode().getFirstChild());
				} catch (JAXBException e) {
					Logger.println(e);
					this.aborted = true;
					demand.fail();
					return null;
				}
			}
			payload.setInquire(inquire);
			payload.setTarget(target);
			
			// marshal to bytes for message body 
			try {
				Marshaller marshaller = 
							JAXBContext.newInstance(InquirePayload.class).createMarshaller();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				marshaller.marshal(payload, new StreamResult(bos));
				return bos.toByteArray();
								
			} catch (JAXBException e) {
				Logger.println(e);
				this.aborted = true;
				demand.fail();
				return null;
			}
		}

		@Override
		public void run() {
			
			Logger.println(logPrefix + "PostRequest::run: start to do a http request");
			
			// Secure demands first send a plain-HTTP GET on port 3052; its reply is not examined
			// here.
			if (demand.isSecure()) {
				sendInsecureProbe(demand);
			}
				
			String url = buildSecureUrl(demand);
			final byte[] requestXml = buildRequestBytes(demand);
			// A null body means marshalling failed inside buildRequestBytes, which has already
			// failed the demand.
			if (requestXml == null) {
				return;
			}

			ResponseHandler callback = new ResponseHandler() {

				@Override
				public void onResponse(String replyBody, String responderIp) {
					if (replyBody == null || replyBody.isEmpty()) {
						demand.fail();
						return;
					}
					
					// first try to parse as a ReplyPayload
					ReplyPayload payload = parseReply(replyBody);
					// On the first attempt, code 22 triggers loginIfNeeded and one resend. Any
					// other fault, or code 22 after the resend, is stored with setFault and then
					// ends in fail() below, because the fault is non-null.
					if (payload != null && payload.getFault() != null) {
						Logger.println(4, "command:" + demand.getCommand() + " error:" + payload.getFault().getDescription() + " on ip: " + demand.getAddress());
						if (payload.getFault().getCode() == 22 && !resent) {
							// login is needed
							boolean success = loginIfNeeded(demand);
							if (success) {
								// re-execute
								String retryurl = buildSecureUrl(demand);
								final byte[] retryXml = buildRequestBytes(demand);
								if (retryXml == null) {
									return;
								}
								// The URL and body are rebuilt and the resend's reply comes back
								// through this same callback; another code 22 is then stored as
								// the fault and the demand fails.
								resent = true;
								processor.executePostRequest(demand.getAddress(), retryurl, retryXml, this);
								return;
							}
							else {
								demand.fail();
								return;
							}
						}	
						else
							demand.setFault(payload.getFault());
					}
					// A null payload from an unparsable body, a stored fault and a reply that
					// cannot be unmarshalled all end in demand.fail().
					if (payload != null && payload.getFault() == null) {
						// 2nd. parse reply content
						boolean result = deliverReply(demand, payload);
						
						if (result) {
							// A missing or loopback responder address is replaced by this
							// machine's address from LocalNetworkInfo.
							if (responderIp == null || responderIp.equals("127.0.0.1")) { // if local ip
								demand.setResponderAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
							}
							else
								demand.setResponderAddress(responderIp);
							
							demand.done();
						}
						else 
							demand.fail();
					}
					else {
						demand.fail();
					}
				}

				@Override
				public void onError(Exception e) {
					Logger.println(logPrefix + "execute HTTP exception with IP: " + demand.getAddress());
					Logger.println(e);
					demand.fail();
				}
			};
			
			processor.executePostRequest(demand.getAddress(), url, requestXml, callback);
			
			Logger.println(logPrefix + "PostRequest::run: after execute http request");
		}


		/**
		 * Unmarshals with a JAXB context for the whole reply package. Returns null, after logging,
		 * on JAXBException or IllegalStateException.
		 */
		private ReplyPayload parseReply(String replyBody) {
			try {
				Unmarshaller unmarshaller = JAXBContext.newInstance("com.alroza.ppbe.core.xml.reply").createUnmarshaller();
				@SuppressWarnings("unchecked")
				JAXBElement<ReplyPayload> payloadElement = (JAXBElement<ReplyPayload>) unmarshaller.unmarshal(new StreamSource(new StringReader(replyBody)));	
				
				return payloadElement.getValue();
			} catch (JAXBException e) {
				Logger.println(e);
			} catch (IllegalStateException e) {
				Logger.println(e);
			}
			return null;
		}


		/**
		 * Unmarshals the reply's any element into the demand's result type and stores it with
		 * setReply; returns false after logging if JAXB rejects it.
		 */
		private boolean deliverReply(
				DemandRequest<?, ?> demand, ReplyPayload payload) {
			try {
				Reply reply = payload.getReply();
				JAXBContext context = JAXBContext.newInstance(demand.getResultType());
				Object replyObject = context.createUnmarshaller().unmarshal(reply.getAny());
				demand.setReply(replyObject);
				return true;
			} catch (JAXBException e) {
				Logger.println(e);
				return false;
			}
		}
	
		
		private void sendInsecureProbe(DemandRequest<?, ?> demand) {
			
			if (!demand.isSecure())
				return;
			
			StringBuffer sb = new StringBuffer();
			sb.append("http://");
			sb.append(demand.getAddress());
			sb.append(":");
			sb.append(3052);
			if (demand.getPathPrefix() != null) {
				sb.append("/");
				sb.append(demand.getPathPrefix());
			}
			sb.append("/ppbe.xml");
			
			processor.executeGetRequest(demand.getAddress(), sb.toString());
			
			Logger.println(logPrefix + "PostRequest::run: execute http request without secure");
		}
		
		private String buildUrl(DemandRequest<?, ?> demand, int port) {
			String pref = "http";
			if (demand.isSecure())
				pref = "https";
			StringBuffer sb = new StringBuffer();
			sb.append(pref).append("://").append(demand.getAddress());
			if (!demand.isSecure()) {
				sb.append(":").append(3052);
			}
			else {
				sb.append(":").append(port);
			}
			if (demand.getPathPrefix() != null)
				sb.append("/").append(demand.getPathPrefix());
				
			sb.append("/ppbe.xml");
			
			return sb.toString();
		}

		
		private String buildSecureUrl(DemandRequest<?, ?> demand) {
			// The HTTPS port is read from the processor each time a URL is built, including the
			// URL for the retry.
			return buildUrl(demand, processor.getHttpsPort());
		}

		/**
		 * 
		 * @param demand
		 * @return whether the login succeeded; waits at most 10 seconds for the reply.
		 */
		private boolean loginIfNeeded(DemandRequest<?, ?> demand) {
			
			// Shared by this thread and the login callback; each branch of the callback sets a
			// result and notifies while holding this monitor.
			final LoginWaiter waiter = new LoginWaiter();
			
			Login login = new Login();
			login.setVersion("1.3");
			login.setUid(demand.getUid());
			login.setPhraseKey(demand.getEncryptionKey());
			// The login demand copies the original's address, security flag and prefix; the uid
			// and encryption key go into the Login body.
			final LoginDemand loginDemand = new LoginDemand(demand.getAddress(), "login", login, Successful.class);
			loginDemand.setSecure(demand.isSecure());
			loginDemand.setPathPrefix(demand.getPathPrefix());
			String url = buildSecureUrl(loginDemand);
			final byte[] requestXml = buildRequestBytes(loginDemand);
			// buildRequestBytes has already called loginDemand.fail(), which only logs; the caller
			// then fails the original demand.
			if (requestXml == null) {
				return false;
			}

			ResponseHandler callback = new ResponseHandler() {

				@Override
				public void onResponse(String replyBody, String responderIp) {
					if (replyBody == null || replyBody.isEmpty()) {
						synchronized (waiter) {
							waiter.setResult(false);
							waiter.notifyAll();
						}
						return;
					}
					
					ReplyPayload payload = parseReply(replyBody);
					if (payload != null && payload.getFault() != null) {
						// The fault is stored only on loginDemand. Codes 34, 35 and 36 are logged,
						// and every fault leads to the false result below.
						loginDemand.setFault(payload.getFault());
						if (payload.getFault() != null) {
							switch (payload.getFault().getCode()) {
							case 34: 
								Logger.println("Login failed due to incompatible version.");
								break;
							case 35:
								Logger.println("Login failed due to my version is newer.");
								break;
							case 36:
								Logger.println("Login failed due to authentication.");
								break;
							}
						}
					}
					
					if (payload != null && payload.getFault() == null) {
						// 2nd. parse reply content
						boolean result = deliverReply(loginDemand, payload);
						
						if (result) {
							if (responderIp == null || responderIp.equals("127.0.0.1")) {
								loginDemand.setResponderAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
							}
							else 
								loginDemand.setResponderAddress(responderIp);
							
							// The original demand's listener receives loginDemand, with its
							// Successful reply and responder address already set, before the
							// waiter is released.
							if (demand.getListener() != null) {
								demand.getListener().onLogin(loginDemand);
							}
							synchronized (waiter) {
								waiter.setResult(true);
								waiter.notifyAll();
							}
						}
						else {
							synchronized (waiter) {
								waiter.setResult(false);
								waiter.notifyAll();
							}
						}
					}
					else {
						synchronized (waiter) {
							waiter.setResult(false);
							waiter.notifyAll();
						}
					}
				}

				@Override
				public void onError(Exception e) {
					synchronized (waiter) {
						waiter.setResult(false);
						waiter.notifyAll();
					}
				}
			};
			
			processor.executePostRequest(demand.getAddress(), url, requestXml, callback);
			
			// Checking finished first handles a reply that arrived before this block was entered.
			// The fixed deadline keeps early wakeups from restarting the window: a wakeup after
			// 3000 ms leaves 7000 remaining. On a timeout or an interrupt, success keeps its
			// default of false.
			synchronized (waiter) {
				long deadline = System.currentTimeMillis() + 10000;
				long remaining = 10000;
				while (!waiter.finished && remaining > 0) {
					try {
						waiter.wait(remaining);
					}
					catch (Exception e) {
						break;
					}
					remaining = deadline - System.currentTimeMillis();
				}
				return waiter.getResult();
			}
		}

	}
	
	/**
	 * Holds the result of one login attempt; finished separates a delivered result from a timeout.
	 * Both fields are used only inside synchronized (waiter) blocks.
	 */
	class LoginWaiter {
		boolean success = false;
		boolean finished = false;
		public LoginWaiter() {
		}
		
		public void setResult(boolean success) {
			this.success = success;
			this.finished = true;
		}
		
		public boolean getResult() {
			return success;
		}
	}
	
	/**
	 * Demand used only for the login exchange; done() and fail() just log, so the outcome is read
	 * through LoginWaiter and the listener.
	 */
	public class LoginDemand extends BaseDemand<Login, Successful> {
		
		public LoginDemand(String address, String command, Login login, Class<Successful> replyType) {
			super(address, command, login, replyType);
		}

		@Override
		public void done() {
			Logger.println(1, "login done in LoginHttpDemand in httpXmlDemandProcessor");
		}

		@Override
		public void fail() {
			Logger.println(1, "login errr in LoginHttpDemand in httpXmlDemandProcessor");
		}	
	}
	

}
