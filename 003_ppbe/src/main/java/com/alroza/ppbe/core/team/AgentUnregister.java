/*
 * Sends an unregister request for one agent and client pair through the application router, then
 * wakes a caller's monitor object when the request ends. The inner request's done and fail
 * callbacks both call notifyAll on that object, so a waiting caller resumes on success and on
 * failure alike.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.demand.BaseDemand;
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
	 * The wait object must not be null. A caller waiting on it must already be in wait() before
	 * done or fail runs, because notifyAll wakes only threads that are already waiting.
	 */
	public void unregister(final Object wait)
	{
		
		Target target = new Target();
		target.setAgentId(agentId);
		target.setClientId(clientId);
		UnregisterRequest obj = new UnregisterRequest(host,"client.unregister",target,Successful.class, wait);
		obj.setPathPrefix("agent");
		obj.setEncryptionKey(phraseKey);
		obj.setUid(clientId);
		AppContext.getInstance().router.submit(obj);
	}
	
	class UnregisterRequest extends BaseDemand<Target, Successful>
	{
		private Object lock;
		public UnregisterRequest(String host, String cmd, Target data,
				Class<Successful> replyClass,Object lock) {
			super(host, cmd, data, replyClass);
			this.lock = lock;
		}

		@Override
		public void done()
		{
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		
		@Override
		public void fail()
		{
			synchronized (lock) {
				lock.notifyAll();
			}			
		}
	}
}
