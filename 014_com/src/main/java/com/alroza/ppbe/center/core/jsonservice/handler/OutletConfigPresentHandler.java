/*
 * Answers a request for one load's outlet settings. It looks the load up in the facility store by
 * the node id in the request and copies the load's current fields into a new Outlet, which it
 * returns wrapped in a Successful response. A missing load ends the request with error code 40 and
 * a message localized to the session's Struts locale.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.outlet.config.Outlet;
import com.alroza.ppbe.center.core.xml.outlet.config.OutletConfig;
import com.alroza.ppbe.center.core.xml.outlet.config.Successful;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class OutletConfigPresentHandler implements RequestHandler{

	@Override
	public Object handle(RequestContext requestContext, Object reqObject) throws RequestException {

		// The locale comes from the session attribute that Struts uses, and the messages are
		// needed only for the error text below.
		Locale locale = (Locale) requestContext.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = i18nMessagesEssential.createMessages();
		messages.setLocale(locale);
		
		OutletConfig request = (OutletConfig)reqObject;
		int itemNum = request.getOutlet().getNodeId();
		
		FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
		Load load = facilityStore.getLoad(itemNum);
		
		if( load == null){
			throw new RequestException(40, messages.getString("computer_equipment_not_exist__management"));
		}
		
		Successful successful = new Successful();
		
		LoadType type = load.getType();
		Outlet outlet = new Outlet();
		// Only agent and client loads report a client as installed and get a lost flag, which
		// mirrors isUntouched. For every other type the lost flag is left unset on the new Outlet.
		if( type == LoadType.AGENT || type == LoadType.CLIENT ){
			if( load.isUntouched()){
				 outlet.setLost(true);
			}else{
				outlet.setLost(false);
			}
			outlet.setClientInstalled(true);
		}else{
			outlet.setClientInstalled(false);
		}
		outlet.setNodeId(itemNum);
		outlet.setAvailable(load.isAvailable());
		outlet.setAddress(load.getAddress());
		outlet.setName(load.getName());
		outlet.setLocation(load.getLocation());
		outlet.setContact(load.getContact());
		outlet.setOutletId(load.getOutletId());
		outlet.setDeviceId(load.getDeviceId());
		
		successful.setOutlet(outlet);
		return successful;
	}

}
