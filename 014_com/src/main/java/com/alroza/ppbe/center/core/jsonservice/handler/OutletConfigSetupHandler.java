/*
 * Applies edited outlet settings to an existing load and records the change as an event. It reads
 * the stored load by node id and normalizes the submitted text fields. It then picks the event
 * type by comparing the requested availability with the stored one and dispatches that event. Only
 * after that does it hand a LoadSettings bundle to the load manager, so the type and qualifier are
 * worked out while the stored load still holds its old values.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.FacilityLoadManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.outlet.config.Outlet;
import com.alroza.ppbe.center.core.xml.outlet.config.OutletConfig;
import com.alroza.ppbe.center.core.xml.outlet.config.Successful;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class OutletConfigSetupHandler implements RequestHandler{

	@Override
	public Object handle(RequestContext requestContext, Object reqObject) throws RequestException {

		AlertDispatcher alertDispatcher = CenterContext.getInstance().getEventRegistry();
		
		FacilityLoadManager settingsStore = CenterContext.getInstance().getSettingsStore();
		FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
		
		Successful successful = new Successful();
		OutletConfig request = (OutletConfig)reqObject;
		int itemNum = request.getOutlet().getNodeId();
		
		String sessionId = (String) requestContext.getContext().getAttribute("dwrSessionId");
	
		Outlet outlet = request.getOutlet();
		// An inner-class instance, so it is bound to this settingsStore, which applies it at the
		// end.
		FacilityLoadManager.LoadSettings settings = settingsStore.new LoadSettings();
		
		Load load = facilityStore.getLoad(itemNum);
		
		// Trims the name and collapses each run of two or more whitespace characters into one
		// space, so "  Rack   A " becomes "Rack A". Location and contact are cleaned the same way
		// below, while the address is only trimmed.
		String name = outlet.getName().trim().replaceAll("\\s{2,}", " ");
		String address = outlet.getAddress().trim();
		boolean isAgent = outlet.isClientInstalled();
		
		Locale locale = (Locale) requestContext.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = i18nMessagesEssential.createMessages();
		messages.setLocale(locale);
		

		if( load == null){
			throw new RequestException(40, messages.getString("setting_fail_not_exist"));
		}
		
		// pick the event from the change of the availability flag
		EventType eventType = null;
		if( outlet.isAvailable() ){
			if( !load.isAvailable()){
				eventType = EventType.SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS;
			}else{
				eventType = EventType.MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT;
			}
		}else{
			if( load.isAvailable() ){
				eventType = EventType.SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT;
			}else{
				eventType = EventType.MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT;
			}
		}
		
		EventInfo event = new EventInfo(eventType, load.getId(), EventInfo.TargetKind.LOAD);
		
		// Only the two availability transitions get a qualifier. Enabling a non-agent named "Rack
		// A" at address "hostA" gives "equipment(Rack A@hostA)", or "equipment(Rack A)" when the
		// address is empty. Disabling uses the stored load's formatted name.
		if( eventType == EventType.SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS){
			if( isAgent ){
				event.setQualifier("computer(" + address + ")");
			}else{
				if(address.isEmpty()){
					event.setQualifier("equipment(" + name + ")");
				}else{
					event.setQualifier("equipment(" + name + "@" + address + ")");						
				}
			}
		}else if( eventType == EventType.SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT ){
			event.setQualifier(load.getFormatName(true));
		}
		
		alertDispatcher.dispatch(messages, sessionId, event);
		
		settings.setAvailable(outlet.isAvailable());
		settings.setClient(isAgent);
		settings.setAddress(address);
		settings.setName(name);
		settings.setLocation(outlet.getLocation().trim().replaceAll("\\s{2,}", " "));
		settings.setContact(outlet.getContact().trim().replaceAll("\\s{2,}", " "));
		// The chosen event type travels with the settings. The device and outlet ids are taken
		// from the stored load, so the request cannot change them.
		settings.setType(eventType);
		settings.setDeviceId(load.getDeviceId());
		settings.setOutletId(load.getOutletId());
		
		settingsStore.applyLoadSettings(load, settings);
		return successful;
	}

}
