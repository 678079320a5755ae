/*
 * Sends an unregister request to an agent's unregister endpoint on port 3052 as an asynchronous
 * POST with login credentials. The address, client uid and key are fixed when the invoker is
 * built. UnregisterRequest is a callback whose done and fail only wake threads waiting on a shared
 * lock.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.util.WebClientUtil;
import com.alroza.ppbe.core.xml.client.unregister.Successful;
import com.alroza.ppbe.core.xml.client.unregister.Target;

public class AgentUnregisterInvoker {	
	class UnregisterRequest extends BaseDemand<Target, Successful> {
		private Object lock;
		
		public UnregisterRequest(String ipAddr, String encryption, Target target, Class<Successful> replayClass, Object lock) {
			super(ipAddr, encryption, target, replayClass);
			this.lock = lock;
		}
		
		@Override
		public void done() {
			synchronized(this.lock) {
				this.lock.notifyAll();
			}
		}
		
		@Override
		public void fail() {
			synchronized(this.lock) {
			     this.lock.notifyAll();
			}
		}
	}
	
	private String agentAddress;
	private String agentId;
	private String clientId;
	private Integer sessionId;
	private String secret;
	
	public AgentUnregisterInvoker(String ipAddress, String agentUid, String clientUid, String key) {
		// Same as the full constructor, with sessionId set to null.
		this(ipAddress, agentUid, clientUid, key, null);
	}
	
	public AgentUnregisterInvoker(String ipAddress, String agentUid, String clientUid, String key, Integer session) {
		this.agentAddress = ipAddress;
		this.agentId = agentUid;
		this.clientId = clientUid;
		this.secret = key;
		this.sessionId = session;
	}
	
	/**
	 * Sends an unregister request to the agent.
	 */
	public void unregister(Object nothing) {
		WebClientUtil.postAsyncWithLogin("local", WebClientUtil.buildUri("http", 
				this.agentAddress, 
				3052, 
			    "local/rest/v1/connected/equipment/unregister", null), this.secret, this.clientId, String.class, null, null,  null);
	}
}
