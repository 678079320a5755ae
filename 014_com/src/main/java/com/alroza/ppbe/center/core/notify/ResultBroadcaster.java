/*
 * Groups result messages under a key and later pushes each group as JSON to the script session
 * with that id, as a MessageTip.addJsonData call. Results build up through addResult until
 * sendResults sends each group and drops it.
 */
package com.alroza.ppbe.center.core.notify;

import com.alroza.ppbe.center.core.xml.action.result.ActionResults;
import com.alroza.ppbe.center.core.xml.action.result.Result;
import com.alroza.utility.JaxbUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.extend.ScriptSessionManager;

public class ResultBroadcaster {
	// key: sessionId
	ConcurrentHashMap<String, ActionResults> resultsBySession = new ConcurrentHashMap<String, ActionResults>();

	public void addResult(boolean state, String taskName, String description) {
		Result newResult = new Result(state, description);

		ActionResults results = resultsBySession.get(taskName);
		if (results == null) {
			results = new ActionResults();
			// putIfAbsent keeps one group per key when two threads add the first result for it at
			// the same time; the loser adds to the winner's group.
			ActionResults existing = resultsBySession.putIfAbsent(taskName, results);
			if (existing != null) {
				results = existing;
			}
		}
		results.getResults().add(newResult);
	}

	public void sendResults() {
		for (final Map.Entry<String, ActionResults> entry : resultsBySession.entrySet()) {
			// Each group is dropped as it is sent, including any whose key matched no open script
			// session; groups added meanwhile stay for the next call.
			resultsBySession.remove(entry.getKey(), entry.getValue());
			Browser.withSession(entry.getKey(), new Runnable() {
				@Override
				public void run() {
					String sessionId = entry.getKey();
					ActionResults results = entry.getValue();
					ScriptBuffer script = new ScriptBuffer();
					ScriptSessionManager manager = ServerContextFactory.get().getContainer().getBean(ScriptSessionManager.class);

					// Every script session is scanned for the one whose id equals the key, and the
					// script is added to each match.
					for (ScriptSession session : manager.getAllScriptSessions()) {
						if (session.getId().equals(sessionId)) {
							String json = toJson(results);
							script.appendScript("MessageTip.addJsonData(").appendData(json).appendScript(");");
							session.addScript(script);
						}
					}
				}
			});
		}


	}

	private String toJson(ActionResults results) {
		String json = "";
		JaxbUtils util = new JaxbUtils();
		json = util.toJSON(ActionResults.class, results);
		return json;
	}
}
