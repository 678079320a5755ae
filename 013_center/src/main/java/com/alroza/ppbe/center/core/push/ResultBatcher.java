/*
 * Collects action results per script-session id and, on done, pushes each session's batch to the
 * browser in one MessageTip.addJsonData script call, then empties the batch map. Both public
 * methods are synchronized on the instance, so results cannot be added while done is sending and
 * clearing.
 */
package com.alroza.ppbe.center.core.push;

import com.alroza.ppbe.center.core.xml.action.result.ActionResults;
import com.alroza.ppbe.center.core.xml.action.result.Result;
import com.alroza.utility.JaxbUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.directwebremoting.Browser;
import org.directwebremoting.Container;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContext;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.extend.ScriptSessionManager;

public class ResultBatcher {
	
	/**
	 * Keyed by script-session id; each value gathers every result added for that session since the
	 * last call to done.
	 */
	ConcurrentHashMap<String, ActionResults> pendingResults = new ConcurrentHashMap<String, ActionResults>();

	/**
	 * The first result for a key creates its batch, and later results are appended in the order
	 * they arrive.
	 */
	public synchronized void addResult(boolean success, String sessionKey, String message){
		Result r = new Result(success, message);
		ActionResults results = pendingResults.get(sessionKey);
		if(results == null){
			results = new ActionResults();
			pendingResults.put(sessionKey, results);
		}
		results.getResults().add(r);
	}
	
	public synchronized void done(){
		for( final Map.Entry<String, ActionResults> entry : pendingResults.entrySet()){
			// Null or empty session keys are skipped, and their results are thrown away by the
			// clear at the end.
			if(entry.getKey() == null || entry.getKey().isEmpty()){
				continue;
			}
			
			Browser.withSession(entry.getKey(), new Runnable(){
				public void run(){
					String key = entry.getKey();
					ActionResults value = entry.getValue();
	
					ScriptBuffer script = new ScriptBuffer();
					
					ServerContext serverContext = ServerContextFactory.get();
					Container container = serverContext.getContainer();
					ScriptSessionManager manager = container.getBean(ScriptSessionManager.class);
					Collection<ScriptSession> sessions = manager.getAllScriptSessions();
	
					for (final ScriptSession scriptSession : sessions)
					{
						// Only the session whose id matches the batch key receives the script.
						if(!scriptSession.getId().equals(key)){
							continue;
						}
						String json = toJson(value);
						script.appendScript("MessageTip.addJsonData(").appendData(json).appendScript(");");
						scriptSession.addScript(script);
					}
				}
			});
		}
		
		// Runs after every batch has been handed to Browser.withSession, so the next call starts
		// with an empty map.
		pendingResults.clear();
	}
	
	private String toJson(ActionResults results){
		String json = "";
		
		JaxbUtils jaxbUtils = new JaxbUtils();
		json = jaxbUtils.<ActionResults>toJSON(ActionResults.class, results);
		
		return json;
	}
}
