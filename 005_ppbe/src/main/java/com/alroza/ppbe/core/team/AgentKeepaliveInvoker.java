/*
 * Sends one keepalive to an agent over HTTP and returns the agent's reply only when that reply's
 * HMAC signature verifies against the agent's encryption key. sendKeepalive builds the request and
 * signs its data, posts it, and checks the reply. Each failure is reported in two places: the
 * caller's failures list and, when given, the logContent buffer. A verified reply also stores the
 * agent uid on the node. The nested KeepaliveRequest is a callback variant that verifies a reply
 * under a caller-supplied lock and then wakes every thread waiting on that lock.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.support.ErrorCode;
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

public class AgentKeepaliveInvoker implements KeepaliveHandler {
	
	/**
	 * done and fail both run under the shared lock and end with notifyAll, so a thread waiting on
	 * that same object sees authenticated and agentUid already updated when it wakes.
	 */
	class KeepaliveRequest extends BaseDemand<Keepalive, Keepalive> {
		
		private Object lock;
		private boolean authenticated = false;
		String agentUid;
		/**
		 * Caller-owned list; done appends AUTH_FAIL without checking whether it is already
		 * present.
		 */
		private List<RegisterResult> failures;
		
		public KeepaliveRequest(String ipAddr, String encryption, Keepalive Keepalive, Class<Keepalive> replayClass, Object lock, List<RegisterResult> failures) {
			super(ipAddr, encryption, Keepalive, replayClass);
			this.lock = lock;
			this.failures = failures;
		}

		@Override
		public void done() {
			synchronized(this.lock) {
				Keepalive reply = this.getReply();
				HmacVerifier<Data> hmacVerifier = new HmacVerifier<Data>();
				if (hmacVerifier.verify(reply.getAuth().getCode(), this.encryptionKey, reply.getData(), Data.class, "hmac-md5-128")) 
				{ // authentication passed.
					this.agentUid = reply.getData().getAuid();
					authenticated = true;
				}
				else { // authentication failed
					failures.add(RegisterResult.AUTH_FAIL);
				}				
				// The reply is logged whether or not verification passed.
				Logger.println("("  + getAddress() + ") Receive keepalive xml is: " + new JaxbUtils().toString(Keepalive.class, reply));
				this.lock.notifyAll();
			}
		}
		
		@Override
		public void fail() {
			synchronized(this.lock) {
			     // Clearing the flag and notifying here releases a waiting thread even when no
			     // reply arrives.
			     authenticated = false;
			     this.lock.notifyAll();
			}
		}
	}
	
	@Override
	public Keepalive sendKeepalive(ClientNode agent, TeamSettings settings, List<RegisterResult> failures, StringBuffer logContent) { 
	    Logger.println("Do agent keepalive ip(" + agent.getAddress() + ")"); 
	    Keepalive keepalive = new Keepalive();
	    String sign = null;		
	    	
	    Data data = null;
	    // If the agent has no stored keepalive or is offline, the request is sent with neither
	    // Data nor Auth.
	    if (agent.getKeepalive()!=null && agent.isOnline()){
	    	data= new Data();
	    	keepalive.setData(data);
	    	data.setCuid(agent.getClientUid());		    	
	    	data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
	    	// Echoes the id from the agent's last stored keepalive reply.
	    	data.setId(agent.getKeepalive().getData().getId());
	    	JaxbUtils dataUtil = new JaxbUtils();			
	    	String dataStr = dataUtil.toString(Data.class, data);
	    	EncryptHMAC hMac = EncryptHMAC.getInstance();			
	    	// The signature covers the serialized Data XML, so it must be computed after every
	    	// Data field is set.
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
			// An empty error list means the call succeeded, and only then is the body read.
			if (errors.isEmpty())
			{
				rKeepalive = (Keepalive)response.getValue();
				if (rKeepalive != null) {
					HmacVerifier<Data> hmacVerifier = new HmacVerifier<Data>();
					// The null check on getAuth short-circuits, so an unsigned reply is handled as
					// a failed authentication.
					if (rKeepalive.getAuth() != null && hmacVerifier.verify(rKeepalive.getAuth().getCode(), agent.getStateData().getEncryptionKey(), rKeepalive.getData(), Data.class, "hmac-md5-128")) 
					{ // authentication passed.
						agent.setAgentUid(rKeepalive.getData().getAuid());
					}
					else { // authentication failed
						// The reply is dropped so the caller treats this keepalive as failed.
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
				// 401 and 403 both map to AUTH_FAIL, and text is appended only when AUTH_FAIL is
				// newly added; a repeated auth error leaves logContent unchanged.
				if (errors.contains(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED) || errors.contains(ErrorCode.HTTP_STATUS_403_FORBIDDEN)) {
					if(!failures.contains(RegisterResult.AUTH_FAIL)) {
						failures.add(RegisterResult.AUTH_FAIL);
						if (logContent != null) {
							logContent.append("AgentKeepaliveInvoker class process method failed:http send request error, check PowerPanel Secret Phrase:" + response.getText());
						}
					}
				}
				else {
					// Other HTTP errors are written only to logContent; failures is not touched.
					if (logContent != null) {
						logContent.append("AgentKeepaliveInvoker class process method failed:http send request error:" + response.getText());
					}
				}
			}				
		}  
		catch (Exception e) { 
			Logger.println(3, e.getMessage());
			// An exception with a null message appends nothing.
			if (logContent!= null && e.getMessage() != null)
				logContent.append("AgentKeepaliveInvoker class process method exception:" + e.getMessage());
			rKeepalive = null;
		}
	    return rKeepalive;
	}
}
