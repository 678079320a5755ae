/*
 * Handles a request to attach a power source to a VMware server node, or to detach it. The node id
 * is looked up first as a vCenter and then as an ESXi host. A device id of -1 selects detaching,
 * and any other value attaches that device's outlet. Each branch fires a power-source event naming
 * the server, the outlet number and the source before it calls the facility manager. The
 * SetupResult reports the outlet, an address and whether the call succeeded.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.VmwareFacilityManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.connector.source.operation.ConnectorSourceSetup;
import com.alroza.ppbe.center.core.xml.connector.source.operation.SetupResult;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConnectorSourceSetupHandler implements RequestHandler {
	/**
	 * Sentinel device id that turns the request into a disconnect; it is compared against the
	 * request's device id, so a request carrying -1 never reaches the connect branch.
	 */
	private final int noDeviceId = -1;

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		// get locale for event messages
		Locale locale = (Locale)context.getContext().getAttribute("org.apache.struts.action.LOCALE");
		// Messages are created per request and set to the locale from the Struts locale attribute,
		// so event text is rendered in the caller's language.
		i18nMessages msgs = i18nMessagesEssential.createMessages();
		msgs.setLocale(locale);

		VmwareFacilityManager deviceService = CenterContext.getInstance().getDeviceService();
		FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();
		SetupResult response = new SetupResult();
		
		ConnectorSourceSetup request = (ConnectorSourceSetup)object;
		int vmServerId = request.getNodeId();
		int subjectOutlet = request.getOutletId();
		int newDeviceId = request.getDeviceId();
		
		// the node may be either a vCenter or an ESXi host
		VMServer vmSubject = facilityStructure.getVCenter(vmServerId);
		// A vCenter match wins; the ESXi lookup runs only when no vCenter has this id.
		if (vmSubject == null) {
			vmSubject = facilityStructure.getEsxiHost(vmServerId);
		}
		// For an unknown node id the result carries only success=false: no event is fired and no
		// outlet or address is set.
		if (vmSubject == null) {
			response.setSuccess(false);
			return response;
		}
		if (newDeviceId != noDeviceId) {
			// The target device may be absent from the facility store; the connect still proceeds,
			// but the event names the generic UPS connect type instead of a device name and the
			// result gets no UPS address.
			Device ups = facilityStructure.getDevice(newDeviceId);
			response.setUpsOutletId(subjectOutlet);
			List<String> msgArgs = new ArrayList<String>();
			// Message arguments are positional (server name, outlet number, then source name), so
			// their order shapes the event text.
			msgArgs.add(vmSubject.getFormatName(true));
			msgArgs.add(String.valueOf(subjectOutlet));
			if (ups == null) {
				msgArgs.add(ConnectType.UPS.toString());
			    EventInfo subjectAddr = new EventInfo(EventType.VMSERVER_POWER_SOURCE_CONNECT, vmSubject.getId(), EventInfo.TargetKind.VMSERVER, msgArgs);
				CenterContext.getInstance().getEventRegistry().fireEvent(msgs, null, subjectAddr);
			} else {
				response.setUpsIp(ups.getAddress());
				msgArgs.add(ups.getFormatName(true));
			    EventInfo subjectId = new EventInfo(EventType.VMSERVER_POWER_SOURCE_CONNECT, vmSubject.getId(), EventInfo.TargetKind.VMSERVER, msgArgs);
				CenterContext.getInstance().getEventRegistry().fireEvent(msgs, null, subjectId);
			}
			// The event has already been fired at this point, so it is emitted even when
			// connecting fails; the success flag mirrors this call's return value.
			boolean connected = deviceService.connectPowerSource(vmSubject, newDeviceId, subjectOutlet, true);
			response.setSuccess(connected);

		} else if (newDeviceId == noDeviceId) { // disconnect
			// Detaching needs both a recorded outlet and a recorded source id; if either is null,
			// nothing is attached and the request fails without firing an event.
			if (vmSubject.getPowerSourceOutlet() == null || vmSubject.getPowerSourceId() == null) {
				response.setSuccess(false);
				return response;
			}
			response.setUpsIp(vmSubject.getAddress());
			response.setUpsOutletId(vmSubject.getPowerSourceOutlet().value());
			List<String> msgArgs = new ArrayList<String>();
			msgArgs.add(vmSubject.getFormatName(true));
			msgArgs.add(String.valueOf(vmSubject.getPowerSourceOutlet().value()));
			// The device is looked up by the stored source id; if it no longer exists, the event
			// names the generic UPS connect type, as in the connect branch.
			Device source = facilityStructure.getDevice(vmSubject.getPowerSourceId().value());
			msgArgs.add(source != null ? source.getFormatName(true) : ConnectType.UPS.toString());
		    EventInfo subject = new EventInfo(EventType.VMSERVER_POWER_SOURCE_DISCONNECT, vmSubject.getId(), EventInfo.TargetKind.VMSERVER, msgArgs);
			CenterContext.getInstance().getEventRegistry().fireEvent(msgs, null, subject);
			
			// The argument list built for the event is passed to the manager as well.
			deviceService.disconnectPowerSource(vmSubject, msgArgs);
			// A disconnect that runs always reports success.
			response.setSuccess(true);
		}
		
		return response;
	}
}
