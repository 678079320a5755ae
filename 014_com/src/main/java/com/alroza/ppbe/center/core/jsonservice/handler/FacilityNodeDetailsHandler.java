/*
 * Builds the detail content for one tab of a facility node. It reads the locale, the caller's DWR
 * script session and the current management view from the request context, and asks TabFactory for
 * the tab matching the requested name and view. When a tab exists, its state is stored on the
 * script session under the current-tab key and its built detail is returned. Otherwise that
 * session attribute is cleared and null is returned.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeDetailTabState;
import com.alroza.ppbe.center.core.summary.DetailTab;
import com.alroza.ppbe.center.core.summary.TabFactory;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.node.details.DetailsQuery;
import com.alroza.ppbe.center.core.xml.facility.node.details.QueryType;
import com.alroza.ppbe.center.core.xml.facility.node.details.TabName;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

import org.directwebremoting.ScriptSession;

public class FacilityNodeDetailsHandler implements RequestHandler {

	private FacilityStore facilityStructure = CenterContext.getInstance()
			.getFacilityStructure();

	/**
	 * Overwritten on every request from the request context attribute before it is used.
	 */
	private ManagementView view;

	/** {@inheritDoc} */
	@Override
	public Object handle(RequestContext context, Object input)
			throws RequestException {
		Locale locale = (Locale) context.getContext().getAttribute(
				"org.apache.struts.action.LOCALE");
		i18nMessages messages = i18nMessagesEssential.createMessages();
		messages.setLocale(locale);

		String dwrSessionId = (String) context.getContext().getAttribute(
				"dwrSessionId");
		ScriptSession dwrSession = CenterContext.getInstance()
				.getOutletRegistry().findSession(dwrSessionId);

		DetailsQuery data = (DetailsQuery) input;

		int nodeId = data.getNodeId();
		QueryType nodeType = data.getNodeType();
		TabName tabName = data.getTab();
		
		String currentViewString = (String)context.getContext().getAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW);
		// The current view comes from the request context as a string and is parsed into a
		// ManagementView.
		view = ManagementView.parse(currentViewString);

		TabFactory tabFactory = new TabFactory();

		DetailTab tab = tabFactory.createTab(tabName, view, messages);

    	if (tab != null) {
    		NodeDetailTabState tabState = new NodeDetailTabState(
    				tab.getTabType(), nodeId, nodeType);

    		// The tab state records the tab type, node id and node type, and it is stored on the
    		// session before the detail is built.
    		dwrSession.setAttribute(NodeDetailTabState.currentTabKey, tabState);

    		return tab.buildDetail(nodeId, nodeType);
    	} else {
    		// Clearing the attribute leaves no stale tab state when the factory has no tab for
    		// this name and view.
    		dwrSession.setAttribute(NodeDetailTabState.currentTabKey, null);
    	}

		return null;
	}

}
