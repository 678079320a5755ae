/*
 * Attaches a VMware server to a power device outlet, or detaches it. The node id is resolved first
 * as a vCenter and then as an ESXi host, and the request's device id picks the action. A device id
 * of -1 clears the server's power source load. Any other id must name a device in the facility
 * store before connectPowerSource is called with the server, device id and outlet id. A missing
 * node or device raises RequestException with a localized message; otherwise a new Successful is
 * returned.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.VmwareFacilityManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.outletlist.query.OutletListQuery;
import com.alroza.ppbe.center.core.xml.outletlist.query.Successful;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class ConnectorOutletSetupHandler implements RequestHandler {
	/**
	 * Sentinel device id meaning the server should have no power source.
	 */
	private final int noDeviceId = -1;
	
	@Override
	public Object handle(RequestContext requestContext, Object input) throws RequestException {
        Locale locale = (Locale) requestContext.getContext().getAttribute(
                "org.apache.struts.action.LOCALE");
        i18nMessages i18n = i18nMessagesEssential.createMessages();
        i18n.setLocale(locale);
	        
		VmwareFacilityManager facilityService = CenterContext.getInstance().getDeviceService();
		FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();
		Successful outletSetupSuccess = new Successful();
		OutletListQuery outletSetup = (OutletListQuery)input;
		int facilityId = outletSetup.getNodeId();
		int outletId = outletSetup.getOutletId();
		int deviceId = outletSetup.getDeviceId();
		String dwrSessionId = (String)requestContext.getContext().getAttribute("dwrSessionId");
		
		VMServer vmserver = facilityStructure.getVCenter(facilityId);
		if (vmserver == null){
			// When a vCenter and an ESXi host share the id, the vCenter is used; the ESXi host is
			// tried only when no vCenter matches.
			vmserver = facilityStructure.getEsxiHost(facilityId);
		}
		if (vmserver == null){
			throw new RequestException(40, i18n.getString("facility_node_not_exist"));
		}
		
		if (deviceId != noDeviceId){
			Device targetDevice = facilityStructure.getDevice(deviceId);
			if (targetDevice == null){
				// The device must exist in the facility store; otherwise nothing is connected and
				// a localized error with code 40 is raised.
				throw new RequestException(40, i18n.getString("power_device_not_exist"));
			}
			// The outlet id is passed through as received from the request.
			facilityService.connectPowerSource(vmserver, deviceId, outletId, true);
		}else if (deviceId == noDeviceId){
			vmserver.deletePowerSourceLoad();
		}
		
		return outletSetupSuccess;
	}
}
