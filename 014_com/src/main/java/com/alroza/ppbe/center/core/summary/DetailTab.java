/*
 * Base for the node detail tabs: each subclass builds a detail object for a node id and query type
 * through buildDetail, and may send changes to a browser page through pushUpdate. The constructor
 * fills the shared fields that subclasses read, taking the store from the CenterContext singleton.
 * pushScript is the helper subclasses use to call a named JavaScript function with JSON data in
 * one DWR script session.
 */
package com.alroza.ppbe.center.core.summary;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeDetailTab;
import com.alroza.ppbe.center.core.cache.NodeDetailTabState;
import com.alroza.ppbe.center.core.cache.NodePushManager.NodeEntry;
import com.alroza.ppbe.center.core.xml.facility.node.details.QueryType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;

public abstract class DetailTab {

	protected ManagementView facility;
	protected FacilityStore store;
	/**
	 * Set by each subclass constructor; it stays null until then.
	 */
	protected NodeDetailTab tabType;
	protected i18nMessages messages;

	public DetailTab(ManagementView facility, i18nMessages messages) {
		this.facility = facility;
		this.messages = messages;
		this.store = CenterContext.getInstance().getFacilityStructure();
	}

	public abstract void pushUpdate(NodeDetailTabState tabstate, List<NodeEntry> nodelist, ScriptSession session);

	public abstract Object buildDetail(int id, QueryType qtype) throws RequestException;

	/**
	 * Does nothing when jsonData is null. Otherwise it builds the call functionName(jsonData); in
	 * a ScriptBuffer and adds it to the given session inside Browser.withSession for that
	 * session's id.
	 */
	protected void pushScript(final String jsonData, final String functionName, final ScriptSession session) {
		if(jsonData != null) {
			Browser.withSession(session.getId(), new Runnable() {
				@Override
				public void run() {
					ScriptBuffer script = new ScriptBuffer();
					script.appendScript(functionName + "(").appendData(jsonData).appendScript(");");
					session.addScript(script);
				}
			});
		}
	}

	public NodeDetailTab getTabType() {
		return tabType;
	}

}
