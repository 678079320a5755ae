package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.http.demand.AbstractHttpDemand;
import com.alroza.ppbe.core.xml.client.unregister.Successful;
import com.alroza.ppbe.core.xml.client.unregister.Target;

public class AgentUnregister {

	private String agentId;
	private String clientId;
	private String phraseKey;
	private String host;
	private int	level;
	
	public AgentUnregister(String host, String agentId,String clientId,String phraseKey, int level)
	{
		this.host = host;
		this.agentId = agentId;
		this.clientId=clientId;
		this.phraseKey = phraseKey;
		this.level = level;
	}
	
	/**
	 * Sends the unregister request and returns at once. A caller that synchronizes on wait and
	 * calls wait() is woken by notifyAll when the request completes or fails.
	 */
	public void unregister(final Object wait)
	{
		
		Target target = new Target();
		target.setAgentId(agentId);
		target.setClientId(clientId);
		UnregisterRequest obj = new UnregisterRequest(host,"client.unregister",target,Successful.class, wait);
		obj.setPath("agent");
		obj.setPhraseKey(phraseKey);
		obj.setUid(clientId);
		AppContext.getInstance().router.send(obj);
	}
	
	class UnregisterRequest extends AbstractHttpDemand<Target, Successful>
	{
		private Object lock;
		public UnregisterRequest(String host, String cmd, Target data,
				Class<Successful> replyClass,Object lock) {
			super(host, cmd, data, replyClass);
			this.lock = lock;
		}

		@Override
		public void onDone()
		{
			// Both outcomes wake the waiter, so a failed unregister does not leave it blocked on
			// this lock.
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		
		@Override
		public void onError()
		{
			synchronized (lock) {
				lock.notifyAll();
			}			
		}
	}
}
