/*
 * Moves a load to another device and outlet. It first checks that the target device and the load
 * exist, failing with code 40 and a localised message if not. It then dispatches a MOVE_OUTLET
 * event describing the move. Finally it rewrites the load through
 * FacilityLoadManager.applyLoadSettings with the new device and outlet ids.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.FacilityLoadManager;
import com.alroza.ppbe.center.core.FacilityLoadManager.LoadSettings;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.outletlist.query.OutletListQuery;
import com.alroza.ppbe.center.core.xml.outletlist.query.Successful;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoadMoveSetupHandler implements RequestHandler {

    
    @Override
    public Object handle(RequestContext request, Object data) 
                    throws RequestException {
        // The session's locale sets the language of the messages used for the error texts and
        // passed with the event.
        Locale locale = (Locale) request.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);
        AlertDispatcher alertDispatcher = CenterContext.getInstance().getEventRegistry();
        FacilityStore structure = CenterContext.getInstance().getFacilityStructure();
        FacilityLoadManager facilityLoadManager = CenterContext.getInstance().getSettingsStore();
        
        Successful successful = new Successful();
        OutletListQuery loadSetup = (OutletListQuery) data;
        int loadId = loadSetup.getNodeId();
        int newOutletId = loadSetup.getOutletId();
        int newDeviceId = loadSetup.getDeviceId();
        
        // Session id handed to the dispatcher along with the event.
        String sessionId = (String)request.getContext().getAttribute("dwrSessionId");
       
        Device newDevice = structure.getDevice(newDeviceId);
        // The device is checked before the load, so a request where both ids are unknown reports
        // the missing device.
        if (newDevice == null) {
            throw new RequestException(40, messages.getString("power_device_not_exist"));
        }
        Load load = structure.getLoad(loadId);
        if (load == null) {
            throw new RequestException(40, 
                    messages.getString("computer_equipment_not_exist__management"));
        }    
        
        
        // The event carries the old and new outlet ids as strings. Its values list the old
        // device id, then the new one. These are read from the load before applyLoadSettings
        // changes it.
        EventInfo moveOutletEvent = new EventInfo(EventType.MOVE_OUTLET, loadId, EventInfo.TargetKind.LOAD,
                String.valueOf(load.getOutletId()), String.valueOf(newOutletId));
        List<String> deviceIds = new ArrayList<String>();
        deviceIds.add(String.valueOf(load.getDeviceId()));
        deviceIds.add(String.valueOf(newDeviceId));
        moveOutletEvent.setValues(deviceIds);
        alertDispatcher.dispatch(messages, sessionId, moveOutletEvent);
        
        LoadType loadType = load.getType();
        boolean isClient = false;
        // AGENT and CLIENT loads are flagged as clients in the new settings. Every other type is
        // not.
        if (loadType == LoadType.AGENT || loadType == LoadType.CLIENT) {
            isClient = true;
        }
        // LoadSettings is an inner class, so it is created from this manager instance.
        LoadSettings loadSettings = 
            facilityLoadManager.new LoadSettings();
        // Apart from the new device and outlet, the other fields are copied from the load. A load
        // on device 3, outlet 5 moved to device 7, outlet 2 keeps its availability, address, name,
        // contact and location.
        loadSettings.setAvailable(load.isAvailable());
        loadSettings.setClient(isClient);
        loadSettings.setAddress(load.getAddress());
        loadSettings.setType(moveOutletEvent.getType());

        loadSettings.setDeviceId(newDeviceId);
        loadSettings.setOutletId(newOutletId);
        loadSettings.setName(load.getName());
        loadSettings.setContact(load.getContact());
        loadSettings.setLocation(load.getLocation());

        facilityLoadManager.applyLoadSettings(load, loadSettings);
        
        // Nothing is set on the returned Successful.
        return successful;
    }
}
