/*
 * Holds one agent's address, ids and encryption key, and posts an unregister request to that
 * agent's REST endpoint on port 3052, logging in with the client id and encryption key.
 * UnregisterDemand is an asynchronous demand that only wakes threads waiting on a shared lock when
 * it completes or fails.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.json.WebClientUtil;
import com.alroza.ppbe.core.xml.client.unregister.Successful;
import com.alroza.ppbe.core.xml.client.unregister.Target;

public class UnregisterInvoker {
		
	private String agentAddress ;
	
	private String agentId ;
	
	private String clientId ;
	
	private String encryptionKey ;
	
	
	private Integer redundancyPolicy ;
	
	public UnregisterInvoker(String agentAddress, String agentId, String clientId ,String encryptionKey) {	
		// The four-argument form leaves the redundancy policy null.
		this(agentAddress, agentId, clientId, encryptionKey, null);
	}
	public UnregisterInvoker(String agentAddress, String agentId, String clientId, String encryptionKey, Integer redundancyPolicy ) {
		this.agentAddress=agentAddress;
		this.agentId=agentId;
		this.clientId=clientId;
		this.encryptionKey=encryptionKey;
		this.redundancyPolicy = redundancyPolicy ;
	}

	public void invoke(Object lock) {
		// The request runs synchronously in this call. The reply is read as a String and not
		// returned.
		WebClientUtil.postWithLogin("local", WebClientUtil.buildUri("http", agentAddress, 3052, "local/rest/v1/connected/equipment/unregister", null), encryptionKey, clientId, String.class, null, null, null);
		
	}

	
	class UnregisterDemand extends AbstractDemand<Target,Successful>{
		private Object lock;

		public UnregisterDemand(String ipAddress, String path, Target request, Class<Successful> replyClass, Object lock) {				
			super(ipAddress, path, request, replyClass);
			this.lock = lock;
		}
		
		@Override
		public void done() {			
			// done and fail both notify, so a thread waiting on the lock wakes whichever way the
			// demand ends.
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		@Override
		public void fail() {			
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
	
	
}
