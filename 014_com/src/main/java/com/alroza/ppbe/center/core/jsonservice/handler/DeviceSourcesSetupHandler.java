/*
 * Builds the device tree for the device management view and returns it. The handler first records
 * DEVICE as the current management view in the request context. It then sets up messages in the
 * locale that Struts stored there and lets a FacilityNodeBuilder fill an empty root under a new
 * DEVICE ViewState. Finally it attaches that root to a new Management and sorts every level of the
 * tree by name.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.dashboard.FacilityNodeBuilder;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.management.present.Management;
import com.alroza.ppbe.center.core.xml.management.present.Node;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DeviceSourcesSetupHandler implements RequestHandler {

	@Override
	public Object handle(final RequestContext context, final Object data) throws RequestException {
		context.getContext().setAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW, ManagementView.DEVICE.name());
		Locale locale = (Locale)context.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages m = i18nMessagesEssential.createMessages();
		m.setLocale(locale);
		Management management = new Management();
		ViewState viewState = new ViewState(ManagementView.DEVICE);
		Nodes root = new Nodes();
		new FacilityNodeBuilder(viewState, m).addNodes(null, -1, root);
		management.setRoot(root);
		// Sorting runs only after the builder has filled the whole tree, so nodes at every depth
		// are ordered.
		sortNodes(root.getChildren());
		return management;
	}
	/**
	 * Sorts one sibling list in place, then recurses into each node whose child list is not null.
	 * Each level is ordered on its own, and nodes never move between parents.
	 */
	private void sortNodes(List<Node> childrenList) {
        Collections.sort(childrenList, NameComparatorHolder.nameComparator);
        for (Node n : childrenList) {
            if (n.getChildren() != null)sortNodes(n.getChildren());
        }
    }

    
    /***********************
     * Functions for internal use
     */
    private static class NameComparatorHolder {
        // Orders nodes by name, ignoring case
        private static Comparator<Node> nameComparator = new Comparator() {
            // The comparison ignores case: "abc" and "ABC" compare as 0, and because
            // Collections.sort is stable such nodes keep their built order, while "alpha" sorts
            // before "Beta". Node names must not be null.
            public int compareNames (Node n1, Node n2) {
                return n1.getName().compareToIgnoreCase(n2.getName());
            }
            // The raw Comparator receives Objects, so every element of a sorted list must be a
            // Node or the cast throws ClassCastException.
            @Override public int compare (Object n1, Object n2) {
                return compareNames((Node) n1, (Node) n2);
            }
        };
    }

}
