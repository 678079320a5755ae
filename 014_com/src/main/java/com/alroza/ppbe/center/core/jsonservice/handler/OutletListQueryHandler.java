/*
 * Lists the outlets of one power device. The device is found by the address in the request or,
 * when no address is given, by its id. The handler reads the outlet list from the device's state
 * and converts each entry into a query Outlet carrying its id and its ncl and surge flags. An
 * unknown device fails with code 40 and a device with no outlets fails with code 42, both with
 * localized messages.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.outletlist.query.OutletListQuery;
import com.alroza.ppbe.center.core.xml.outletlist.query.Outlets;
import com.alroza.ppbe.center.core.xml.outletlist.query.Successful;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;
import java.util.Locale;

public class OutletListQueryHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object reqObject) throws RequestException {

		Locale locale = (Locale) requestContext.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = i18nMessagesEssential.createMessages();
		messages.setLocale(locale);

		FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
		Device device = null; 
		OutletListQuery request = (OutletListQuery) reqObject; 

		// A missing id becomes 0. The id is used only when no address is supplied, because the
		// address takes precedence.
		int deviceId = request.getDeviceId() == null ? 0 : request.getDeviceId(); 
		String deviceIp = request.getDeviceIp();

		if( deviceIp != null ){
			device = facilityStore.findDeviceByAddress(deviceIp);
			// && binds tighter than ||, so this throws when no device matches or when the match is
			// neither an RMC nor an AGENT device. The lookup by id below accepts any type.
			if( device == null || device.getType() != DeviceType.RMC && device.getType() != DeviceType.AGENT ){
				throw new RequestException(40, messages.getString("power_device_not_exist"));
			}
		} else {
			device = facilityStore.getDevice(deviceId);
			if( device == null ){
				throw new RequestException(40, messages.getString("power_device_not_exist"));
			}
		}

		Outlets outlets = new Outlets();
		com.alroza.ppbe.center.core.xml.facility.structure.State state = device.getState();
		
		List<Outlet> deviceOutlets = state.getOutlet();
		if (deviceOutlets.size() == 0) {
			throw new RequestException(42, messages.getString("cant_fetch_outlet_inforamtion"));
		}
		
		// The response keeps the order of the state's outlet list.
		for (Object object : deviceOutlets) {
			Outlet outlet = (Outlet)object;
			com.alroza.ppbe.center.core.xml.outletlist.query.Outlet o = new com.alroza.ppbe.center.core.xml.outletlist.query.Outlet();
			o.setOutletId(outlet.getId());
			o.setNcl(outlet.isNcl());
			o.setSurge(outlet.isSurge());
			outlets.getOutlet().add(o);
		}
		
		Successful response = new Successful(); 
		response.setOutlets(outlets);
		return response;
	}
}
