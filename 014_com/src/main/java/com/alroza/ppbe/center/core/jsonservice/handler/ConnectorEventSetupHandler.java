/*
 * Applies the event action settings of one virtualization node. The node type picks a vCenter or
 * an ESXi host by id, and any other type leaves no target. An alert for the node is dispatched
 * first. Then, if the node was found, its custom-settings flag and each listed event's shutdown
 * delay are updated and a listener event is fired. The reply is an empty Object.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.connector.source.operation.ConnectorEventSetup;
import com.alroza.ppbe.center.core.xml.connector.source.operation.EventAction;
import com.alroza.ppbe.center.core.xml.connector.source.operation.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class ConnectorEventSetupHandler
    implements RequestHandler
{

    @Override
    public Object handle(RequestContext requestContext, Object request)
        throws RequestException
    {
        Locale locale = (Locale)requestContext.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages required = i18nMessagesEssential.createMessages();
        required.setLocale(locale);
        ConnectorEventSetup ces = (ConnectorEventSetup)request;
        Integer connectorId = Integer.valueOf(ces.getNodeId());
        NodeType nodeType = ces.getNodeType();
        boolean useCustomEventSettings = ces.isUseCustomActionSettings();
        FacilityStore fs = CenterContext.getInstance().getFacilityStructure();
        VMServer vm = null;
        Integer nodeId = Integer.valueOf(connectorId.intValue());
        if (nodeType == NodeType.VCENTER)
            vm = fs.getVCenter(nodeId.intValue());
        else
        if (nodeType == NodeType.ESXI)
            vm = fs.getEsxiHost(nodeId.intValue());
        // The alert goes out with a null session id before the lookup result is checked, so it is
        // sent even when no node matches.
        EventInfo e = new EventInfo(EventType.VMSERVER_EVENT_ACTION_ALERT, connectorId.intValue(), EventInfo.TargetKind.VMSERVER);
        CenterContext.getInstance().getEventRegistry().dispatchAlert(required, null, e);
        if (vm != null)
        {
            vm.setUseCustomActionSettings(useCustomEventSettings);
            // Each request event id is looked up in the event action set for AGENT devices, and
            // the id of the event found there becomes the key whose shutdown delay is set.
            for (EventAction eventAction : ces.getEventAction())
                vm.updateEventActionShutdownSetting(CenterContext.getInstance().getEventActionSetForType(DeviceType.AGENT).getEvents().getEvent(eventAction.getEventId().intValue()).id(), eventAction.getShutdownDelay());

            // The listener event is fired only when a node was actually updated.
            CenterContext.getInstance().getEventListenerFactory().fireEvent(new EventInfo(EventType.VMSERVER_EVENT_ACTION_ALERT, connectorId.intValue(), EventInfo.TargetKind.VMSERVER));
        }
        return new Object();
    }

    public ConnectorEventSetupHandler()
    {
    }
}
