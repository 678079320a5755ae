/*
 * Expands or collapses a facility tree node for the caller's session. It looks up the node's flag
 * in the session state held by the outlet registry and rejects unknown nodes and missing node
 * types. It then sets the flag to enabled on EXPAND and disabled on CLOSE, and mirrors the change
 * into the view-specific ViewState when one is stored in the request context.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.CounterFlag;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.node.action.NodeAction;
import com.alroza.ppbe.center.core.xml.facility.node.action.Successful;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class FacilityNodeActionHandler implements RequestHandler {

    /** {@inheritDoc} */
    @Override
    public Object handle(RequestContext context, Object data) throws RequestException {
        Locale locale = (Locale) context.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);

        Successful result = new Successful();
        
        NodeAction input = (NodeAction) data;
        
        String dwrSessionId = (String)context.getContext().getAttribute("dwrSessionId");
        
        //facility node
        CounterFlag effectiveCounterFlag = CenterContext.getInstance().getOutletRegistry()
                .getSessionState(dwrSessionId).getNode(input.getFacilityId());
        
        // The node lookup is checked before the type, so a missing node reports code 40 even when
        // the facility type is also absent.
        if (effectiveCounterFlag == null) {
            throw new RequestException(40, messages.getString("facility_node_not_exist"));
        }
        
        if (input.getFacilityType() == null) {
            throw new RequestException(41, messages.getString("facility_node_type_empty"));
        }
        
        // The request's view value must match a ManagementView constant name; otherwise valueOf
        // throws.
        ManagementView view = ManagementView.valueOf(input.getView().value());
        
        // The ViewState is stored in the request context under the view's name and may be absent,
        // in which case only the session flag changes.
        ViewState viewState = (ViewState)context.getContext().getAttribute(view.name());
        
        CounterFlag currentCounterFlag = null;
        if (viewState != null) {
        	currentCounterFlag = viewState.getNode(input.getFacilityId());
        }
        
        switch (input.getType()) {
            case EXPAND:

                // flag counterFlag expanded = true
            	effectiveCounterFlag.setEnabled(true);
            	if (currentCounterFlag != null) {
            		currentCounterFlag.setEnabled(true);
            	}

                break;
            case CLOSE:

                // flag counterFlag expanded = false
            	effectiveCounterFlag.setEnabled(false);
            	
            	if (currentCounterFlag != null) {
            		currentCounterFlag.setEnabled(false);
            	}

                break;
            // Any action type other than EXPAND or CLOSE fails with code 39, after the lookups
            // have run but before any flag is changed.
            default:

                // unknown action type
            	throw new RequestException(39, messages.getString("unknown_facility_node_action"));
        }

        return result;
    }
}
