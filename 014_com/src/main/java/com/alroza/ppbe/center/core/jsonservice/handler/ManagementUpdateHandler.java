/*
 * Answers a management-view poll with the changes pushed since the client's last update time. For
 * the device view it first copies the four device counts into a Stats object. It then asks the
 * push registry for changes since upt. If the registry returns a list, it builds nodes from it
 * against the caller's session view state, either under a given node or appended as a whole. The
 * result carries stats and nodes only when they apply.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.NodePushManager;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.dashboard.FacilityNodeBuilder;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.present.Stats;
import com.alroza.ppbe.center.core.xml.management.update.ManagementUpdate;
import com.alroza.ppbe.center.core.xml.management.update.Successful;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;
import java.util.Locale;

@Deprecated
public class ManagementUpdateHandler implements RequestHandler {
    
    Stats stats;
    FacilityStore statusSource;
    
    public ManagementUpdateHandler() {
        CenterContext context = CenterContext.getInstance();
        statusSource = context.getFacilityStructure();
    }
    
    @Override
    public Object handle(RequestContext context, Object requestObject)  throws RequestException {
        // The locale is read under a literal attribute key here and sets the language of the node
        // labels built below.
        Locale locale = (java.util.Locale)context.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);
        
        NodePushManager pushManager = CenterContext.getInstance().getOutletRegistry();
        DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
        ManagementUpdate parameter = (ManagementUpdate) requestObject;
        ManagementView view = parameter.getView();
        long upt = parameter.getUpt();
        Integer nodeId = parameter.getNodeId();
        String sessionId = (String) context.getContext().getAttribute("dwrSessionId");
        // The session's view state comes from the same registry as pushManager and is handed to
        // the node builder.
        ViewState page = CenterContext.getInstance().getOutletRegistry().getSessionState(sessionId);
        
        Nodes nodes = new Nodes();
        Successful successful = new Successful();
        // Statistics are attached only for the device view; every other view gets none.
        if (view == ManagementView.DEVICE) {
            Stats histroyDeviceStats = new Stats();
            histroyDeviceStats.setNormal(deviceManagement.getStatistics().getNormal());
            histroyDeviceStats.setSevere(deviceManagement.getStatistics().getSevere());
            histroyDeviceStats.setWarning(deviceManagement.getStatistics().getWarning());
            histroyDeviceStats.setUntouched(deviceManagement.getStatistics().getUntouched());
            successful.setStats(histroyDeviceStats);
        }
        
        // upt is the client's last update time. A null list leaves the response without nodes.
        List changes = pushManager.getChangesSince(upt);
        if(changes != null) {
            FacilityNodeBuilder builder = new FacilityNodeBuilder(page, messages);
            
            // With a node id the changes are added under that node; without one they are appended
            // to the tree as a whole.
            if(nodeId != null) {
                builder.addNodes(changes, nodeId.intValue(), nodes);
            } else {
                builder.appendNodes(changes, nodes);
            }
            
            // When the builder produced no children, no nodes are set, so such a poll returns
            // stats at most.
            if (!nodes.getChildren().isEmpty()) {
                successful.setNodes(nodes);
            }
        }
        
        return successful;
    }
}
