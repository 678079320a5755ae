/*
 * Builds the load management view for the current session. It records LOAD as the session's
 * current view, finds or restores the session's view state, and builds the facility node tree from
 * it. It then adds status counts and network state. The view state can live in two places, the
 * outlet registry keyed by session id and a session attribute named after the view, and the
 * handler brings them into line before building.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.FacilityLoadManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.dashboard.FacilityNodeBuilder;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.management.present.Management;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.present.Stats;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class LoadPresentHandler implements RequestHandler {
    
    /**
     * Reassigned by every request, so it holds the stats built by the last call.
     */
    Stats stats;
    ViewState viewState;
    FacilityStore facilityRegistry;
    
    @Override
    public Object handle(RequestContext request, Object arg) 
                    throws RequestException {
        // Records LOAD as the session's current management view before the view is built.
        request.getContext().setAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW, 
                ManagementView.LOAD.name());
        facilityRegistry = CenterContext.getInstance().getFacilityStructure();
        
        Locale locale = (Locale) request.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);
        
        String sessionId = (String)request.getContext().getAttribute("dwrSessionId");
        ViewState viewState;
        // If the registry has no state for this session, a state kept in the session is put into
        // the registry. If neither has one, the registry's getViewState supplies one, which is
        // also stored in the session. When the registry already has a state, the session copy is
        // left as it is.
        if (!(CenterContext.getInstance().getOutletRegistry().hasViewState(sessionId))) {
            viewState = (ViewState) request.getContext().getAttribute(ManagementView.LOAD.name());
            if (viewState == null) {
                viewState = CenterContext.getInstance().getOutletRegistry().getViewState(sessionId, ManagementView.LOAD);
                request.getContext().setAttribute(ManagementView.LOAD.name(), viewState);
            } else {
                CenterContext.getInstance().getOutletRegistry().setViewState(sessionId, ManagementView.LOAD, viewState);
            }
        } else {
            viewState = 
                CenterContext.getInstance().getOutletRegistry().getViewState(sessionId, ManagementView.LOAD);
        }
        
        Nodes root = new Nodes(); 
        // Nodes are added under a fresh Nodes root built for this reply, using the chosen view
        // state and localised messages.
        new FacilityNodeBuilder(viewState, messages).addNodes(null, -1, root);
   
        FacilityLoadManager facilityLoadManager =
            CenterContext.getInstance().getSettingsStore();
    
        Management management = new Management();
                    
        stats = new Stats();
        // Each count is a separate call on the manager's statistics, not one snapshot.
        stats.setNormal(facilityLoadManager.getStatistics().getNormal());
        stats.setSevere(facilityLoadManager.getStatistics().getSevere());
        stats.setWarning(facilityLoadManager.getStatistics().getWarning());
        stats.setUntouched(facilityLoadManager.getStatistics().getUntouched());
        // Network state comes from the facility view, not from the manager.
        stats.setNetok(CenterContext.getInstance().getFacilityView().isNetworkOk());
        
        management.setStats(stats);
        management.setRoot(root);
        management.setView(ManagementView.LOAD);
        
        return management;
    }

}
