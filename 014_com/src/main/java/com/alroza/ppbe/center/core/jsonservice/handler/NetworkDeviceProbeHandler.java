/*
 * Starts, stops and polls the network device search for the discovery dialog. A SEARCH request
 * starts a new search from the enabled IP ranges in the centre preferences when no search is
 * running. It then lists the devices found so far that the facility does not already hold. A STOP
 * request halts the search. Every request registers the caller's session and returns the search
 * state, so repeated SEARCH calls work as polls on a running search.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.agent.SearchState;
import com.alroza.ppbe.core.codec.ConnectionState;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SnmpConfig;
import com.alroza.ppbe.core.codec.SnmpSettings;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.xml.network.device.Action;
import com.alroza.ppbe.core.xml.network.device.Device;
import com.alroza.ppbe.core.xml.network.device.Devices;
import com.alroza.ppbe.core.xml.network.device.State;
import com.alroza.ppbe.core.xml.network.device.Target;
import com.alroza.ppbe.core.xml.network.device.Type;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.Enumeration;

public class NetworkDeviceProbeHandler implements RequestHandler {
    static final String LEGACY_BEST_MAC_KEY = "legacyBestMac";
    static final String LAST_BEST_MAC_KEY = "lastBestMac";
    
    public NetworkDeviceProbeHandler() {
    }
    
    @Override
    public Object handle(RequestContext context, Object requestObject)  throws RequestException {
        Target parameter = (Target) requestObject;
        String sessionId = (String) context.getContext().getAttribute("dwrSessionId");
        Devices devices = new Devices();
        NetworkDeviceExplorer deviceRegistry = CenterContext.getInstance().getDeviceRegistry();
        // The caller's session is registered as a client on every request, whatever the action.
        CenterContext.getInstance().getSessionManager().addClient(sessionId);
        
        if(parameter.getAction() == Action.SEARCH) {
            // Only a finished or never-run search is restarted. While one is running, SEARCH skips
            // this block and just reports the devices found so far.
            if(deviceRegistry.getState() == SearchState.FINISH || deviceRegistry.getState() == SearchState.NONE) {
                SearchTargets searchSetting = new SearchTargets();
                CenterPreference preference = CenterContext.getInstance().getSettings();
                CenterPreference.DeviceSetting setting = preference.getDevice();
                Enumeration<CenterPreference.DeviceSetting.IpRange2> rangeI = setting.getIpRanges().enumerate();
                boolean searchRange = false;
                ArrayList<SnmpSettings> ipRange = new ArrayList<SnmpSettings>();
                
                // Each enabled range becomes a search range (hosts start and end), and disabled
                // ranges are skipped. If no range is enabled, the range search is off and the list
                // is empty.
                while(rangeI.hasMoreElements()) {
                    CenterPreference.DeviceSetting.IpRange2 range = rangeI.nextElement();
                    if(range.isActive()) {
                        SnmpSettings temp = new SnmpSettings();
                    
                        searchRange = true;
                        temp.setHosts(new String[] {range.getStartIp(), range.getEndIp()});
                        // Each range gets one default-constructed SNMP configuration.
                        temp.getSnmpConfigs().add(new SnmpConfig());
                        ipRange.add(temp);
                    }
                }
                
                // With no active range the range search is disabled and given an empty settings
                // list.
                searchSetting.setEnabled(searchRange);
                searchSetting.setSettings(ipRange);
                deviceRegistry.startSearch(new ConnectionState(false, false, searchSetting));
            }
            
            // Listing happens even right after a search was started, so the first reply may hold
            // few or no devices.
            addDevices(deviceRegistry, devices, 0);
        } else if(parameter.getAction() == Action.STOP) {
            deviceRegistry.stop();
        }
        
        // The registry's state is mapped by its string form through State.fromValue. For STOP the
        // device list stays empty and only the state is reported.
        devices.setState(State.fromValue(deviceRegistry.getState().toString()));
        
        return devices;
    }
    
    private void addDevices(NetworkDeviceExplorer deviceRegistry, Devices devices, int unacceptType) {
        FacilityStore statusSource = CenterContext.getInstance().getFacilityStructure();
        Enumeration<DeviceInfo> outletDevices = deviceRegistry.getDevicesFrom(unacceptType, false);
        
        while(outletDevices.hasMoreElements()) {
            Device device = new Device();
            DeviceInfo outletDevice = outletDevices.nextElement();
            
            String address;
            // A Device is built for every found entry, but only entries that pass the check below
            // are added to the result.
            device.setContact(outletDevice.getContact());
            
            address = outletDevice.getIp();
            // only devices not yet registered in the facility are listed
            if(statusSource.findDeviceByAddress(address) == null) {
                device.setIp(address);
                device.setLocation(outletDevice.getLocation());
                
                String mac = "---";
                
                // A missing MAC shows as three dashes. Otherwise the MAC is upper-cased and its
                // colons become dashes, so 00:1a:2b:3c:4d:5e becomes 00-1A-2B-3C-4D-5E.
                if(outletDevice.getMac() != null) {
                    mac = outletDevice.getMac().toUpperCase().replace(":", "-");
                }
                device.setMac(mac);
                
                device.setName(outletDevice.getName());
                // The explorer's type string is mapped through Type.fromValue, so it has to name
                // one of Type's values.
                device.setType(Type.fromValue(outletDevice.getType()));
                device.setUptime(outletDevice.getUptime());
                
                devices.getDevice().add(device);
            }
        }
    }
}
