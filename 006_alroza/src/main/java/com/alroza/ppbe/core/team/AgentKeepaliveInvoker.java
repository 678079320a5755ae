/*
 * Sends a keepalive to an agent over HTTP on port 3052, signing the request with HMAC and checking
 * the HMAC on the reply. fetch and doKeepalive do this for a Node2 through LoginRestClient, and
 * sendKeepalive does the same for a ClientNode through RestApi. Both paths add AUTH_FAIL to a
 * shared list at most once and append text to an optional buffer. Each returns the verified reply,
 * or null. KeepaliveRequest is an async variant: its done and fail methods record the outcome
 * while holding a shared lock, then wake the threads waiting on it.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.support.ErrorCode;
import com.alroza.ppbe.core.support.LoginRestClient;
import com.alroza.ppbe.core.support.Result;
import com.alroza.ppbe.core.util.RestApi;
import com.alroza.ppbe.core.util.ValueHolder;
import com.alroza.ppbe.core.xml.client.keepalive.Auth;
import com.alroza.ppbe.core.xml.client.keepalive.Data;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.List;

public class AgentKeepaliveInvoker implements KeepaliveFetcher2{

	public AgentKeepaliveInvoker() {
		
	}
	
	@Override
	public Keepalive fetch(Node2 snmpNode2, SystemSettings config, List<RegisterResult> results, StringBuffer errorMessage) {
		return doKeepalive(snmpNode2, config, results, errorMessage);
	}

	/**
	 * Returns the agent's reply only when the HTTP exchange succeeded and the reply's HMAC checked
	 * out. Every other outcome returns null and is reported through results and errorMessage;
	 * errorMessage may be null.
	 */
	private Keepalive doKeepalive(Node2 snmpNode2, SystemSettings config, List<RegisterResult> results, StringBuffer errorMessage) {
		Logger.println("Do agent keepalive ip(" + snmpNode2.getAddress()
				+ ")");
		Keepalive keepalive = new Keepalive();
		// The signed payload needs the id from the node's previous keepalive. Without one, or when
		// the node is not alive, an empty Keepalive with no data and no auth is sent.
		if (snmpNode2.getKeepalive() != null && snmpNode2.isAlive()) {
			
			Data data = new Data();
			keepalive.setData(data);
			
			data.setCuid(snmpNode2.getClientUid());
			data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			data.setId(snmpNode2.getKeepalive().getData().getId());
			// The HMAC covers only the XML text of Data, keyed with the node's encryption key, not
			// the whole Keepalive.
			String xmlStr = new JaxbUtils().toString(Data.class, data);
			
			String code = EncryptHMAC.getInstance().encode(snmpNode2.getInfo().getEncryptionKey(), xmlStr.getBytes());

			Auth auth = new Auth();
			auth.setCode(code);
			keepalive.setAuth(auth);
		}
		
		JaxbUtils jaxbUtils = new JaxbUtils();
		Logger.println("("+snmpNode2.getAddress()+") Keepalive xml is: "+jaxbUtils.toString(Keepalive.class, keepalive));
		String path = String.format("%s%s:3052/%s%s", "http://",snmpNode2.getAddress(),
				"local", "/rest/v1/connected/equipment/keepalive");

		Keepalive httpResult = null;
		
		try {
			Result result = LoginRestClient.postForObjectWithEncryptionKey(snmpNode2.getAddress(), snmpNode2.getInfo().getEncryptionKey(), path, keepalive, Keepalive.class, "local", snmpNode2.getSettings());			
			
			List errorCodes = result.getErrorCodes();
			
			// An empty error list means the exchange itself succeeded, but the reply body can
			// still be null.
			if (errorCodes.isEmpty()) {
				httpResult = (Keepalive) result.getResult();
				
				if (httpResult != null) {
					HmacVerifier<Data> verifier = new HmacVerifier<Data>();
					// A reply without auth counts as failed. Otherwise the reply's Data is checked
					// with the same key and hmac-sha-1.
					boolean succ = httpResult.getAuth() != null
							&& verifier.verify(httpResult.getAuth().getCode(),
									snmpNode2.getInfo().getEncryptionKey(), httpResult.getData(), Data.class,
									"hmac-sha-1");
					if (succ) {
						snmpNode2.setAgentUid(httpResult.getData().getAuid());
					} else {
						// The contains check keeps AUTH_FAIL in the list at most once, even when
						// several calls share the list.
						if(!results.contains(RegisterResult.AUTH_FAIL)){
							results.add(RegisterResult.AUTH_FAIL);
						}
						if(errorMessage!=null){
							errorMessage.append("AgentKeepaliveInvoker class process method failed:http response data auth failed, check PowerPanel Secret Phrase");
						}
						// Dropping the reply makes an unverified answer look the same as no answer
						// to the caller.
						httpResult = null;
					}
				} else {
					if(errorMessage!=null){
						errorMessage.append("AgentKeepaliveInvoker class process method failed:http response is null");
					}
				}
			} else {
				// 401 and 403 are read as a wrong secret phrase. Text is appended only when
				// AUTH_FAIL was newly added, so a second auth failure on the same list adds no
				// message.
				if(errorCodes.contains(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED)
						|| errorCodes.contains(ErrorCode.HTTP_STATUS_403_FORBIDDEN)){
					if(!results.contains(RegisterResult.AUTH_FAIL)){
						results.add(RegisterResult.AUTH_FAIL);
						if(errorMessage!=null){
							errorMessage.append("AgentKeepaliveInvoker class process method failed:http send request error, check PowerPanel Secret Phrase:" + result.getErrorMessage());							
						}
					}
				} else {
					if(errorMessage!=null){
						errorMessage.append("AgentKeepaliveInvoker class process method failed:http send request error:" + result.getErrorMessage());
					}
				}				
			}

		} catch (Exception e){
			Logger.println(3,e.getMessage());
			// An exception with no message is logged but leaves errorMessage untouched.
			if(errorMessage!=null && e.getMessage()!=null){
				errorMessage.append("AgentKeepaliveInvoker class process method exception:" + e.getMessage());
			}
			httpResult = null;
		}
		
		return httpResult;
	}

	/**
	 * Async form of the keepalive exchange. The caller waits on the shared lock, and done or fail,
	 * each holding that lock, record the outcome and then call notifyAll.
	 */
	class KeepaliveRequest extends AbstractDemand<Keepalive, Keepalive> {

		private Object lock;

		String agentUid;

		private boolean result = false;

		private List<RegisterResult> failures;

		public KeepaliveRequest(String address, String encryptionKey,
				Keepalive request, Class<Keepalive> responseType, Object lock,List<RegisterResult> failures) {
			super(address, encryptionKey, request, responseType);
			this.lock = lock;
			this.failures = failures;
		}

		@Override
		public void done() {
			synchronized (lock) {
				Keepalive keepalive = getReply();
				HmacVerifier<Data> verifier = new HmacVerifier<Data>();
				// A null reply, or one without auth, fails the check; then AUTH_FAIL is added to
				// failures with no duplicate check.
				boolean succ = keepalive != null && keepalive.getAuth() != null
						&& verifier.verify(keepalive.getAuth().getCode(),
						encryptionKey, keepalive.getData(), Data.class,
						"hmac-sha-1");
				if (succ) {					
					agentUid = keepalive.getData().getAuid();	
					result = true;
				}else{					
					failures.add(RegisterResult.AUTH_FAIL);
				}
				if (keepalive != null)
					Logger.println("(" + getAddress() +") Receive keepalive xml is: "+new JaxbUtils().toString(Keepalive.class, keepalive));
				lock.notifyAll();
			}

		}

		@Override
		public void fail() {
			// fail leaves agentUid unchanged and adds nothing to failures; it only clears result
			// and wakes waiters.
			synchronized (lock) {
				this.result = false;
				lock.notifyAll();
			}
		}

	}

	/**
	 * Same exchange as doKeepalive, but for a ClientNode, with the key taken from its state data.
	 * The request goes through RestApi, whose ValueHolder gives the error codes in getItems, the
	 * reply in getValue and the message in getText.
	 */
	public Keepalive sendKeepalive(ClientNode agent, TeamSettings settings, List<RegisterResult> failures, StringBuffer logContent) { 
	    Logger.println("Do agent keepalive ip(" + agent.getAddress() + ")"); 
	    Keepalive keepalive = new Keepalive();
	    String sign = null;		
	    	
	    Data data = null;
	    // isOnline plays the role of isAlive here: without a previous keepalive, or with the agent
	    // offline, an unsigned empty Keepalive is posted.
	    if (agent.getKeepalive()!=null && agent.isOnline()){
	    	data= new Data();
	    	keepalive.setData(data);
	    	data.setCuid(agent.getClientUid());		    	
	    	data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
	    	data.setId(agent.getKeepalive().getData().getId());
	    	JaxbUtils dataUtil = new JaxbUtils();			
	    	String dataStr = dataUtil.toString(Data.class, data);
	    	EncryptHMAC hMac = EncryptHMAC.getInstance();			
	    	sign = hMac.encode(agent.getStateData().getEncryptionKey(), dataStr.getBytes());
	    	Auth auth = new Auth();
	    	auth.setCode(sign);
	    	keepalive.setAuth(auth);
	    }
	    JaxbUtils utils = new JaxbUtils();			
	    Logger.println("(" + agent.getAddress() + ") Keepalive xml is: " + utils.toString(Keepalive.class, keepalive));
	    
	    String url = "http://" + agent.getAddress() + ":3052/local/rest/v1/connected/equipment/keepalive";
	    Keepalive rKeepalive = null;
	    ValueHolder response;
	    try {			
			response = RestApi.postForObjectWithEncryptionKey(agent.getAddress(), agent.getStateData().getEncryptionKey(), url, keepalive, Keepalive.class, "local");
			List<ErrorCode> errors = response.getItems();
			if (errors.isEmpty())
			{
				rKeepalive = (Keepalive)response.getValue();
				if (rKeepalive != null) {
					HmacVerifier<Data> hmacVerifier = new HmacVerifier<Data>();
					if (rKeepalive.getAuth() != null && hmacVerifier.verify(rKeepalive.getAuth().getCode(), agent.getStateData().getEncryptionKey(), rKeepalive.getData(), Data.class, "hmac-sha-1")) 
					{ // authentication passed.
						agent.setAgentUid(rKeepalive.getData().getAuid());
					}
					else { // authentication failed
						rKeepalive = null;
						if (!failures.contains(RegisterResult.AUTH_FAIL)) {
							failures.add(RegisterResult.AUTH_FAIL);
						}
						if (logContent != null) {
							logContent.append("AgentKeepaliveInvoker class process method failed:http response data auth failed, check PowerPanel Secret Phrase");
						}
					}
				}
				else {
					if (logContent != null) {
						logContent.append("AgentKeepaliveInvoker class process method failed:http response is null");
					}
				}
			} else {
				// Same rule as the Node2 path: the secret-phrase message is appended only when
				// AUTH_FAIL was not already in failures.
				if (errors.contains(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED) || errors.contains(ErrorCode.HTTP_STATUS_403_FORBIDDEN)) {
					if(!failures.contains(RegisterResult.AUTH_FAIL)) {
						failures.add(RegisterResult.AUTH_FAIL);
						if (logContent != null) {
							logContent.append("AgentKeepaliveInvoker class process method failed:http send request error, check PowerPanel Secret Phrase:" + response.getText());
						}
					}
				}
				else {
					if (logContent != null) {
						logContent.append("AgentKeepaliveInvoker class process method failed:http send request error:" + response.getText());
					}
				}
			}				
		}  
		catch (Exception e) { 
			Logger.println(3, e.getMessage());
			if (logContent!= null && e.getMessage() != null)
				logContent.append("AgentKeepaliveInvoker class process method exception:" + e.getMessage());
			rKeepalive = null;
		}
	    return rKeepalive;
	}
}
