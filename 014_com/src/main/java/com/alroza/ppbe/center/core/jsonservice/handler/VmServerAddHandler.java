/*
 * Handles add and cancel requests for VMware connectors. For ADD it dispatches a localized
 * creation alert for the session and asks the facility manager to add the server. vCenter servers
 * get the port and plugin flag from the request; other products get fixed values of 0 and false.
 * The reply then says processing is under way. Any other action sets the manager's aborted flag
 * and replies with a finished, unsuccessful result.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.VmwareFacilityManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.connector.add.Action;
import com.alroza.ppbe.center.core.xml.connector.add.Connector;
import com.alroza.ppbe.center.core.xml.connector.add.ConnectorAdd;
import com.alroza.ppbe.center.core.xml.connector.add.Message;
import com.alroza.ppbe.center.core.xml.connector.add.Product;
import com.alroza.ppbe.center.core.xml.connector.add.Result;
import com.alroza.ppbe.center.core.xml.connector.add.State;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class VmServerAddHandler implements RequestHandler {
	final String hostAgentType = "HostAgent";
	final String virtualCenterType = "VirtualCenter";
	private VmwareFacilityManager connectorService = null;
	private FacilityStore deviceRepository = null;
	private AlertDispatcher eventPublisher = null;

	/**
	 * All three collaborators are fetched once here from the center context, so a handler instance
	 * keeps the services that existed when it was built.
	 */
	public VmServerAddHandler() {
		connectorService = CenterContext.getInstance().getDeviceService();
		deviceRepository = CenterContext.getInstance()
						   .getFacilityStructure();
		eventPublisher = CenterContext.getInstance().getEventRegistry();

	}

	@Override
	public Object handle(RequestContext c, Object parameter)
			throws RequestException {
		Locale locale = (Locale) c.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = i18nMessagesEssential.createMessages();
		messages.setLocale(locale);
		String sessionId = (String) c.getContext().getAttribute("dwrSessionId");
		ConnectorAdd connectorAdd = (ConnectorAdd) parameter;

		Message message = new Message();
		// Any action other than ADD takes the cancel branch; in the Action enum that means ABORT.
		if ( connectorAdd.getAction() == Action.ADD ) {
			Connector connector = connectorAdd.getConnector();
			// The alert is dispatched before addServer is called, so it has already gone out even
			// if adding then throws.
			publishConnectorEvent(messages, sessionId, connector);
			// Only vCenter uses the requested port and plugin flag; an ESX/ESXi host is added with
			// port 0 and false whatever the request held.
			if ( connector.getProduct() == Product.VCENTER ) {
				connectorService.addServer(connector.getProduct(),
										   connector.getIpAddressName(), connector.getUsername(),
										   connector.getPassword(), connector.getPort(),
										   connector.isVCenterPlugin(), sessionId);
			} else {
				connectorService.addServer(connector.getProduct(),
										   connector.getIpAddressName(), connector.getUsername(),
										   connector.getPassword(), 0, false, sessionId);
			}
			// PROCESS tells the caller that the add has started, not that it has finished, and no
			// Result is attached in this branch.
			message.setState(State.PROCESS);
		} else {
			// Cancel an add operation
			connectorService.setAborted(true);
			Result result = new Result();
			result.setSuccess(false);
			message.setResult(result);
			message.setState(State.FINISH);
		}
		return message;
	}

	/**
	 * Picks the vCenter creation event for VCENTER and the ESX-host creation event for any other
	 * product, targeting the VM server by its address or name.
	 */
	private void publishConnectorEvent(i18nMessages messages, String sessionId, Connector connector) {
		EventType eventType = EventType.VMSERVER_VCENTER_CREATE;
		if ( connector.getProduct() != Product.VCENTER ) {
			eventType = EventType.VMSERVER_ESXHOST_CREATE;
		}
		EventInfo ev = new EventInfo(eventType, EventInfo.TargetKind.VMSERVER, connector
							   .getIpAddressName());
		eventPublisher.dispatch(messages, sessionId, ev);
	}

}
