/*
 * Handles a PDU device's configuration request. For the SETUP action it moves the PDU between UPS
 * power sources, and for any action it returns the PDU's stored connection settings. Setup
 * resolves the old and new source devices by address, updates their PDU lists and load records,
 * and dispatches a connected, disconnected or changed-outlet event. It then writes the new
 * settings onto the PDU, tells agents on the affected sources, links the new source, and
 * re-queries the PDU's load list when the connection changed.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.pdu.config.Action;
import com.alroza.ppbe.center.core.xml.pdu.config.PduConfig;
import com.alroza.ppbe.center.core.xml.pdu.config.Successful;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PduConfigOperationHandler implements RequestHandler{

	@Override
	public Object handle(RequestContext requestContext, Object reqObject) throws RequestException {

		AlertDispatcher alertDispatcher = CenterContext.getInstance().getEventRegistry();
		
		String sessionId = (String) requestContext.getContext().getAttribute("dwrSessionId");
		Locale locale = (Locale) requestContext.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = i18nMessagesEssential.createMessages();
		messages.setLocale(locale);
		
		
		FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
		DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
		PduConfig request = (PduConfig)reqObject;
		Action action = request.getAction();
		int deviceId = request.getDeviceId();
		
		
		// The id must name a known device for every action, not just SETUP; otherwise the request
		// fails with code 40.
		Device loadDevice = facilityStore.getDevice(deviceId);
		if( loadDevice == null ){
			throw new RequestException(40, messages.getString("computer_equipment_not_exist__management"));
		}
		
		if( action == Action.SETUP ){
			// true when the UPS connection settings differ from the current ones
			boolean isPDUAlone = false;
			if( loadDevice.getPowerSourceAvailable() != request.isConnectedUps() || 
				!loadDevice.getPowerSource().equals(request.getUpsAddress()) ||
				loadDevice.getPowerSourceOutlet() != request.getConnectedUpsOutlet() ){
				isPDUAlone = true;
			}
			
			// Both sources are resolved before the PDU's fields are overwritten, because later
			// steps still need each of them. A source is null when its side is not connected or
			// its address matches no device.
			Device oldPowerSourceDevice = loadDevice.getPowerSourceAvailable()?
					facilityStore.findDeviceByAddress(loadDevice.getPowerSource()):null;
			Device newPowerSourceDevice = request.isConnectedUps()?
					facilityStore.findDeviceByAddress(request.getUpsAddress()):null;
			
			if( loadDevice.getPowerSourceAvailable() ){
				if( request.isConnectedUps() ){
					
					// Both sources are known, so the PDU moves to another UPS or stays on the same
					// one with a new outlet. It is removed from the old UPS's PDU list only when
					// the two device objects differ. Its load record, found on the old UPS, is
					// pointed at the new UPS id and outlet.
					if( oldPowerSourceDevice != null && newPowerSourceDevice != null ){
						EventType eventType = EventType.PDU_CHANGED_UPS_OUTLET;
						if( oldPowerSourceDevice != newPowerSourceDevice ){
							oldPowerSourceDevice.removePdus(loadDevice.getAddress());
						}
						
						Load pduLoad = findPduLoad(oldPowerSourceDevice, loadDevice.getAddress());
						if( pduLoad != null ){
							CenterContext.getInstance().getSettingsStore().updateLoadDevice(pduLoad, newPowerSourceDevice.getId(), 
									request.getConnectedUpsOutlet());
						}
						// The event carries the old outlet, read before the setters further down,
						// and the new outlet from the request. Its values hold the old and new
						// source ids.
						EventInfo event = new EventInfo( eventType, deviceId, EventInfo.TargetKind.DEVICE, 
								String.valueOf(loadDevice.getPowerSourceOutlet()), String.valueOf(request.getConnectedUpsOutlet()));
						
						ArrayList<String> ids = new ArrayList<String>();
						ids.add(String.valueOf(oldPowerSourceDevice.getId()));
						ids.add(String.valueOf(newPowerSourceDevice.getId()));
						event.setValues(ids);
						alertDispatcher.dispatch(messages, sessionId, event);
						
					} else if( oldPowerSourceDevice != null && newPowerSourceDevice == null ){
						EventType eventType = EventType.PDU_DISCONNECTED_UPS;
						oldPowerSourceDevice.removePduLoad(loadDevice, LoadType.PDU);
						List<String> powerName = new ArrayList<String>();
						
						Device oldpowerSourceDevice = facilityStore.findDeviceByAddress(loadDevice.getPowerSource());
						if( oldpowerSourceDevice != null ){
							powerName.add(oldpowerSourceDevice.getFormatName(true));
						} else {
							powerName.add("UPS (" + loadDevice.getPowerSource() + ")");
						}
						alertDispatcher.dispatch(messages, sessionId, new EventInfo( eventType, deviceId, EventInfo.TargetKind.DEVICE, powerName));
					}
				} else {
					if(oldPowerSourceDevice != null){
						
						EventType eventType = EventType.PDU_DISCONNECTED_UPS;
						oldPowerSourceDevice.removePduLoad(loadDevice, LoadType.PDU);
						List<String> powerName = new ArrayList<String>();
						
						Device oldpowerSourceDevice = facilityStore.findDeviceByAddress(loadDevice.getPowerSource());
						if( oldpowerSourceDevice != null ){
							powerName.add(oldpowerSourceDevice.getFormatName(true));
						} else {
							powerName.add("UPS (" + loadDevice.getPowerSource() + ")");
						}
						alertDispatcher.dispatch(messages, sessionId, new EventInfo( eventType, deviceId, EventInfo.TargetKind.DEVICE, powerName));
					}
				}
			} else {
				// On a new connection the PDU is added to the UPS's PDU list, taken off its
				// unstable list if it is there, and its own unstable source is cleared. An unknown
				// address still produces the event, named "UPS (address)".
				if( request.isConnectedUps() ){
					
					EventType eventType = EventType.PDU_CONNECTED_UPS;
					List<String> powerName = new ArrayList<String>();
					
					Device newPowerSourceUps = facilityStore.findDeviceByAddress(request.getUpsAddress());
					if( newPowerSourceUps != null ){
						newPowerSourceUps.addPdus(loadDevice.getAddress());
						if( newPowerSourceUps.getUnstablePdus().contains(loadDevice.getAddress())){
							newPowerSourceUps.removeUnstablePdus(loadDevice.getAddress());
						}
						
						loadDevice.setUnstablePowerSource("");
						powerName.add(newPowerSourceUps.getFormatName(true));					
					} else {
						powerName.add("UPS (" + request.getUpsAddress() + ")");
					}
					alertDispatcher.dispatch(messages, sessionId, new EventInfo( eventType, deviceId, EventInfo.TargetKind.DEVICE, powerName));
				}
			}
			
			// When the PDU had a resolvable source and now has none, each client load on it that
			// is not untouched gets a register request naming this PDU and the load's outlet.
			if( newPowerSourceDevice == null || !request.isConnectedUps() ){
				
				if( oldPowerSourceDevice != null ){
					for( Load load : loadDevice.getLoads() ){
						if( load.getType() == LoadType.CLIENT && !load.isUntouched() ){
							deviceManagement.sendRegisterRequest(load.getAddress(), loadDevice.getAddress(), load.getOutletId(), 
									ConnectType.EPDU, DeviceOrder.MASTER_DEVICE, true, true);
						}
					}
				}
			}

			// These setters run before notifyAgents, so the outlet number sent to agents is the
			// new one.
			loadDevice.setPowerSource(request.getUpsAddress());
			loadDevice.setPowerSourceAvailable(request.isConnectedUps());
			loadDevice.setPowerSourceOutlet(request.getConnectedUpsOutlet());
			
			notifyAgents(deviceManagement, loadDevice, oldPowerSourceDevice, newPowerSourceDevice);
			
			if( request.isConnectedUps() ){
				if( newPowerSourceDevice != null ){
					deviceManagement.linkPowerSource(newPowerSourceDevice, loadDevice);
				}
			}
			
			// The load list is queried over HTTP only when the stored and requested connection
			// settings differ.
			if( isPDUAlone ){
				deviceManagement.queryLoadListOverHttp(loadDevice, false, false);
			}
		}
		
		// The response echoes the PDU's stored settings, which after SETUP equal the request's
		// values.
		Successful successful = new Successful();
		PduConfig pduConfig = new PduConfig();
		pduConfig.setDeviceId(loadDevice.getId());
		pduConfig.setConnectedUps(loadDevice.getPowerSourceAvailable());
		pduConfig.setConnectedUpsOutlet(loadDevice.getPowerSourceOutlet());
		pduConfig.setUpsAddress(loadDevice.getPowerSource());
		
		successful.setPduConfig(pduConfig);
		return successful;
	}

	/**
	 * Searches the source device's loads in order for a PDU-type load at the given address,
	 * returning null when none matches.
	 */
	private Load findPduLoad(Device oldPowerSourceDevice, String ip){
		
		for(Load  load : oldPowerSourceDevice.getLoads()){
			if( load.getType() == LoadType.PDU && load.getAddress().equals(ip)){
				return load;
			}
		}
		return null;
	}
	
	/**
	 * Sources are told to drop (false) or add (true) this PDU at its current outlet. A move
	 * between two different devices informs each one that is an AGENT. Staying on the same device
	 * resends the add without a type check. A one-sided change informs only that side, and only if
	 * it is an AGENT.
	 */
	private void notifyAgents(DeviceManagement deviceManagement, Device loadDevice,
							Device oldPowerSourceDevice, Device newPowerSourceDevice){
		
		if( oldPowerSourceDevice != null && newPowerSourceDevice != null ){
			if( oldPowerSourceDevice != newPowerSourceDevice ){
				if( oldPowerSourceDevice.getType() == DeviceType.AGENT ){
					deviceManagement.sendPduConfig(oldPowerSourceDevice.getAddress(), false, loadDevice.getPowerSourceOutlet(), loadDevice.getAddress());
				}
				if( newPowerSourceDevice.getType() == DeviceType.AGENT ){
					deviceManagement.sendPduConfig(newPowerSourceDevice.getAddress(), true, loadDevice.getPowerSourceOutlet(), loadDevice.getAddress());
				}
			} else {
				deviceManagement.sendPduConfig(newPowerSourceDevice.getAddress(), true, loadDevice.getPowerSourceOutlet(), loadDevice.getAddress());
			}
		}else if( oldPowerSourceDevice != null && oldPowerSourceDevice.getType() == DeviceType.AGENT ){
			deviceManagement.sendPduConfig(oldPowerSourceDevice.getAddress(), false, loadDevice.getPowerSourceOutlet(), loadDevice.getAddress());
		}else if( newPowerSourceDevice != null && newPowerSourceDevice.getType() == DeviceType.AGENT ){
			deviceManagement.sendPduConfig(newPowerSourceDevice.getAddress(), true, loadDevice.getPowerSourceOutlet(), loadDevice.getAddress());
		}
	}
}
