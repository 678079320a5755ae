/*
 * Answers a device-discovery request from the agent's shared DeviceExplorer. FETCH lists devices
 * starting at the index given in the Target. SEARCH first starts a new exploration when the
 * explorer is idle or finished, then lists devices from index 0. Devices that already match a
 * known client are left out, and the reply carries the explorer's state.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentManager;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.discovery.DeviceExplorer;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.ppbe.core.device.ExploreState;
import com.alroza.ppbe.core.xml.network.device.Action;
import com.alroza.ppbe.core.xml.network.device.Device;
import com.alroza.ppbe.core.xml.network.device.Devices;
import com.alroza.ppbe.core.xml.network.device.State;
import com.alroza.ppbe.core.xml.network.device.Target;
import com.alroza.ppbe.core.xml.network.device.Type;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Enumeration;

public class ClientDeviceHandler implements RequestHandler {
	@Override
	public Object handle(RequestContext context, Object argument) throws RequestException {
		Target target = (Target)argument;
		Devices devices = new Devices();
		
		DeviceExplorer deviceScanner = AgentManager.getInstance().getExplorer();
		
		// A broadcast search: the probe carries the agent's key and uid, no community or filter.
		ExploreRequest query = new ExploreRequest();

		// Any action other than FETCH or SEARCH adds no devices, so the reply then holds only the
		// explorer state.
		if (target.getAction() == Action.FETCH) {
			addDevices(deviceScanner, devices, target.getIndex(), context, query);
		} else if (target.getAction() == Action.SEARCH) {
			// A new exploration starts only when none has run or the last one finished. While one
			// is still running, a SEARCH just reads the devices found so far, from index 0.
			if (deviceScanner.getState() == ExploreState.FINISH || deviceScanner.getState() == ExploreState.NONE) {
				deviceScanner.explore(true, query);
			}
			addDevices(deviceScanner, devices, 0, context, query);
		}
		
		// This is set after the devices are added. Every ExploreState name must have a matching State
		// value.
		devices.setState(State.fromValue(deviceScanner.getState().toString()));
		
		return devices;
	}

	private void addDevices(DeviceExplorer deviceScanner, Devices devices, int startIndex, RequestContext context, ExploreRequest query) {
		Enumeration<DeviceInfo> devicesEnumeration = deviceScanner.devicesFrom(startIndex, true,query);
		while (devicesEnumeration.hasMoreElements()) {
			Device device = new Device();
			
			DeviceInfo deviceInfo = devicesEnumeration.nextElement();
			
			ClientManager clientManager = AgentContext.getInstance().getDeviceManager();
			
			// Skip devices that are already known clients
			if (deviceInfo.getUid() != null) {
				// Only a device with a uid can be matched against the client manager, so a device
				// without a uid is always listed.
				if (clientManager.getClientByUid(deviceInfo.getUid()) != null) {
					continue;
				}
			}
			
			device.setContact(deviceInfo.getContact());
			device.setIp(deviceInfo.getIp());
			device.setLocation(deviceInfo.getLocation());
			
			// A missing MAC is shown as "---". Otherwise it is upper-cased with colons turned into
			// dashes, so "00:1a:2b:3c:4d:5e" becomes "00-1A-2B-3C-4D-5E".
			String mac = "---";
			if (deviceInfo.getMac() != null) {
				mac = deviceInfo.getMac().toUpperCase().replace(":", "-");
			}
			
			device.setMac(mac);
			device.setName(deviceInfo.getName());
			
			Type type = Type.fromValue(deviceInfo.getType());
			device.setType(type);
			device.setUptime(deviceInfo.getUptime());
			device.setBest(deviceInfo.isSelected());
			
			devices.getDevice().add(device);
		}
	}

}
