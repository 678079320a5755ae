/*
 * Holds an agent's address, agentId, clientId, an aim value and an optional timeout, used to
 * unregister from that agent. invoke posts to the agent's unregister endpoint on port 3052 through
 * AsyncWebClientUtil with login. UnregisterRequest is a demand whose done and fail only wake
 * threads waiting on its lock.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.support.AsyncWebClientUtil;
import com.alroza.ppbe.core.xml.client.unregister.Successful;
import com.alroza.ppbe.core.xml.client.unregister.Target;

public class AgentUnregisterInvoker {

	private String agentId;
	private String clientId;
	private String aim;
	private String agentAddress;
	private Integer timeout;

	public AgentUnregisterInvoker(String agentAddress, String agentId,
			String clientId, String aim) {
		
		// The four-argument form leaves timeout null.
		this(agentAddress, agentId, clientId, aim, null);
	}
	
	public AgentUnregisterInvoker(String agentAddress, String agentId,
			String clientId, String aim, Integer timeout) {
		this.agentAddress = agentAddress;
		this.agentId = agentId;
		this.clientId = clientId;
		this.aim = aim;
		this.timeout = timeout;
	}

	public void invoke(Object lock) {
		// The URI is built from http, the agent address, port 3052 and
		// local/rest/v1/connected/equipment/unregister. aim and clientId are passed to the post as
		// given.
		AsyncWebClientUtil.asyncPostWithLogin("local", AsyncWebClientUtil.buildUri("http", agentAddress,
				3052, "local"
						+ "/rest/v1/connected/equipment/unregister", null), this.aim, this.clientId, String.class, null, null, null);
	}

	class UnregisterRequest extends AbstractDemand<Target, Successful> {

		private Object lock;

		public UnregisterRequest(String address, String aim, Target request,
				Class<Successful> responseType, Object lock) {
			super(address, aim, request, responseType);

			this.lock = lock;
		}

		@Override
		public void done() {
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
