/*
 * Turns one SNMP poll of a device's environment sensor into stored state and device events. done()
 * finds the device by the request address and uses the temperature reading to raise or restore
 * event 166. It then compares temperature and humidity with the low and high limits the agent
 * reports, raising or restoring events 158 to 165, and copies contact names and statuses. Each
 * raised event folds a level into the warningLevel field through minWarningLevel, and the final
 * level is written to the device. State and property are saved before event 9999 is raised or
 * restored from the registry's event summary.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.core.DeviceRegistry;
import com.alroza.ppbe.center.core.EventSummary;
import com.alroza.ppbe.center.core.event.CoreEventHandler;
import com.alroza.ppbe.center.core.event.DeviceStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateEnvironment;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateEnvironmentContact;
import com.alroza.ppbe.center.database.service.DbDevicePropertyService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbDeviceStateEnvironmentContactService;
import com.alroza.ppbe.center.database.service.DbDeviceStateService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.EnvironmentOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.utility.Logger;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class EnvironmentStateDemand extends AbstractSnmpRequest {
	
/**
 * Service beans are looked up from the Spring context each time a request object is built, not
 * injected.
 */
private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);	
	
	private DbDeviceStateService dbDeviceStateService = SpringUtilCenter.getBean(DbDeviceStateService.class);  	
	
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilCenter.getBean(DbDevicePropertyService.class);  	
	
	private DbDeviceStateEnvironmentContactService dbDeviceStateEnvironmentContactService = SpringUtilCenter.getBean(DbDeviceStateEnvironmentContactService.class);  	
	
	
	
	/**
	 * warningLevel is the starting level for this poll; done() can only replace it with a level of
	 * equal or lower ordinal.
	 */
	public EnvironmentStateDemand(
            RequestType queryType
            , String addr
            , SnmpVersion deviceSettings
            , ConnectionSettings deviceInfo
            , EnterpriseType listener
            , WarningLevel warningLevel) {
        super(queryType, addr, deviceSettings, deviceInfo, listener);
        this.warningLevel = warningLevel;
    }

	WarningLevel warningLevel;
	public void broadcast(String firstRespondIP, Vector<SnmpVariable<?>> cellList)   {
		  // When this query created, the IP address must be known already, so it is impossible
		  // to use this method	
	}
	
	public void done()   {
		DbDevice device = dbDeviceService.getDeviceByAddress(this.getAddress());
		// An address with no stored device ends the run with nothing saved or raised.
		if(device == null)return;
		DbDeviceState deviceState = device.getState();
		
		
		// The initial flag is cleared on the first completed poll; the state save near the end
		// persists it.
		if(deviceState.isInitial()){
			deviceState.setInitial(false);
		}
		boolean hasTemperature = false;
		boolean hasTemperatureLimitSet = false;
		boolean hasHumidity = false;
		boolean hasHumidityLimitSet = false;
		boolean hasContact = false;
		SnmpVariable snmpcell = null;
		DbDeviceStateEnvironment envState = deviceState.getEnvironment();
		// A device seen for the first time gets an empty environment record attached, so the
		// setters below always have a target.
		if(envState == null){
			envState = new DbDeviceStateEnvironment();
			deviceState.setEnvironment(envState);
		}
		// snmpcell holds the temperature reading and is reused later for the stored value and the
		// install check.
		snmpcell = findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE);
		boolean nullTempCell = true;
		boolean nullTempValue = true;
		if(snmpcell != null) {
			nullTempCell = false;
			if(snmpcell.getValue() != null){
				nullTempValue = false;
				hasTemperature = true;
			}
		}
		
		
		
		CoreEventHandler eventHandler = CoreHub.getInstance().getEventHandler();;
		DeviceStatus deviceStatus = new DeviceStatus(device);
		// && binds tighter than ||, so this branch runs when a temperature value arrived or when
		// the environment is not marked installed; only an installed sensor that returned no value
		// reaches the else.
		if(!nullTempCell && !nullTempValue || !device.getProperty().isEnvironmentInstall()) {
			// restore Environment Disconnect
			if(device.getProperty().isEnvironmentInstall()){
				eventHandler.restoreDeviceEvent(deviceStatus, 166,167);
				envState.setEnvironmentLost(false);
			} else {
				// With no sensor installed, event 166 is restored with null in place of 167.
				eventHandler.restoreDeviceEvent(deviceStatus, 166,null);
				envState.setEnvironmentLost(false);
			}
		} else {
			envState.setEnvironmentLost();
		}	
		
	
		
		// Raise Environment Disconnect
		if(envState.isEnvironmentLost() && device.getProperty().isEnvironmentInstall()){
			eventHandler.raiseDeviceEvent(deviceStatus, 166);
			// minWarningLevel keeps whichever level has the smaller ordinal, so the level never
			// moves back up during one run.
			warningLevel = minWarningLevel(warningLevel,WarningLevel.NORMAL);
		}
		
		
		
		if(envState.isEnvironmentLost() && device.getProperty().isEnvironmentInstall()){
			eventHandler.raiseDeviceEvent(deviceStatus, 166);
			warningLevel = minWarningLevel(warningLevel,WarningLevel.NORMAL);
		}
		
		
		SnmpVariable highTemperatureSetCell = findVariable(EnvironmentOid.ENVIRONMENT_HIGH_TEMPERATURE);
		SnmpVariable lowTemperatureSetCell = findVariable(EnvironmentOid.ENVIRONMENT_LOW_TEMPERATURE);
		// Limits count only when both the high and the low value came back; one alone leaves
		// temperature unchecked.
		if(highTemperatureSetCell != null && lowTemperatureSetCell != null ){
			if( highTemperatureSetCell.getValue() != null &&lowTemperatureSetCell.getValue() != null ){
				hasTemperatureLimitSet = true;
			}
		}
	
		
		SnmpVariable humidityCell = findVariable(EnvironmentOid.ENVIRONMENT_HUMIDITY);
		if(humidityCell != null && humidityCell.getValue() != null) {
			hasHumidity = true;
		}
		
		
		SnmpVariable highHumiditySetCell = findVariable(EnvironmentOid.ENVIRONMENT_HIGH_HUMIDITY);
		SnmpVariable lowHumiditySetCell = findVariable(EnvironmentOid.ENVIRONMENT_LOW_HUMIDITY);
		

		if(highHumiditySetCell != null && lowHumiditySetCell != null ){
			if( highHumiditySetCell.getValue() != null &&lowHumiditySetCell.getValue() != null ){
				hasHumidityLimitSet = true;
			}
		}
		
		
		SnmpVariable contactSizeSnmpCell = findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_SIZE);
		// A missing size cell or a null value leaves contactMaximum at 0, which skips the contact
		// loop.
		int contactMaximum = 0;
		if(contactSizeSnmpCell != null){
			Integer contactSizeValue = contactSizeSnmpCell.getValue() == null ? 0 : (Integer)contactSizeSnmpCell.getValue();
			contactMaximum = contactSizeValue;
		}
			
		
	   // The casts expect indexed tables for these OIDs; a null result passes the cast and is
	   // caught by the checks below.
	   IndexedSnmpField nameMapSnmpCell = (IndexedSnmpField)findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_NAME);
	   IndexedSnmpField statusMapSnmpCell = (IndexedSnmpField)findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_STATUS);
	   if(nameMapSnmpCell != null){
		   if(nameMapSnmpCell.getValues() != null){
			   if(statusMapSnmpCell != null){
				   if(statusMapSnmpCell.getValues() != null){
					   hasContact = true;
				   }  
			   }
		   }
	   }
		
		// The contact update is nested in this block too, so contacts are refreshed only when a
		// temperature or humidity value was read.
		if((hasTemperature || hasHumidity) ) {
			if(hasTemperature){
				if(snmpcell != null) {
					// hasTemperature passed in earlier check
					envState.setTemperature((Integer)snmpcell.getValue());
				}
				if(hasTemperatureLimitSet){
					ArrayList<String> infoLabels = new ArrayList<String>();
					int temp ;
					if(envState.getTemperature() != null ){
						NumberFormat outputFormatter = NumberFormat.getInstance();
						outputFormatter.setMaximumFractionDigits(1);
						// The labels keep the tenths digit. A raw 775 is labelled "25.3" from
						// (77.5 - 32) * 5 / 9, and "77.5". The limits below are compared with the
						// reading divided to whole degrees.
						float tempF = envState.getTemperature()/10f;
						infoLabels.add(outputFormatter.format((tempF - 32)*5/9));
						infoLabels.add(Float.toString(tempF));
					
					}
					// Raised limit events carry the formatted readings as secondary labels, while
					// restores use the plain deviceStatus.
					DeviceStatus environmentStatus = new DeviceStatus(device);
					environmentStatus.setSecondaryLabels(infoLabels);
					if(lowTemperatureSetCell != null ){
						temp = envState.getTemperature()/10;
						// Bounds are inclusive: a reading equal to the low limit restores events
						// 160 and 161 rather than raising 160.
						if(temp >= (Integer)lowTemperatureSetCell.getValue()){
							//means restorEnvironmentLow
							eventHandler.restoreDeviceEvent(deviceStatus, 160,161);
							envState.setLowTemperature(false);
						
						} else {
							//means Environment Low
							eventHandler.raiseDeviceEvent(environmentStatus, 160);
							warningLevel = minWarningLevel(warningLevel,WarningLevel.WARNING);
							envState.setLowTemperature(true);
						}
					}
					
					if(highTemperatureSetCell != null ){
						// Integer division truncates: with a high limit of 77, a raw 779 gives 77
						// and restores, while 780 gives 78 and raises 158.
						if(envState.getTemperature()/10 <= (Integer)highTemperatureSetCell.getValue()){
							//means restorTemperatureNormal
							eventHandler.restoreDeviceEvent(deviceStatus, 158,159);
							envState.setHighTemperature(false);
						}else{
							//means over high temperature
							eventHandler.raiseDeviceEvent(environmentStatus, 158);
							warningLevel = minWarningLevel(warningLevel,WarningLevel.WARNING);
							envState.setHighTemperature(true);
						}
					}
				}	
			}
			if(hasHumidity){
				
				if(humidityCell != null) {
					// hasHumidity passed in earlier check
					envState.setHumidity((Integer)humidityCell.getValue());
				}
				if(hasHumidityLimitSet){
					ArrayList<String> infoLabels = new ArrayList<String>();
					// Humidity is labelled as the raw integer, without the scaling applied to
					// temperature.
					if(envState.getHumidity() != null ){
						infoLabels.add(Integer.toString(envState.getHumidity()));
					} else {
						infoLabels.add("");
					}
					DeviceStatus environmentStatus = new DeviceStatus(device);
					environmentStatus.setSecondaryLabels(infoLabels);
					if(lowHumiditySetCell != null ){
						// Humidity is compared unscaled; with limits 20 and 80, a reading of
						// exactly 20 or 80 is in range and restores both events.
						if(envState.getHumidity() >= (Integer)lowHumiditySetCell.getValue()){
							//means restoreHumidityNormal
							eventHandler.restoreDeviceEvent(deviceStatus, 164,165);
							envState.setLowHumidity(false);
						}else{
							//means over low environment humidity
							eventHandler.raiseDeviceEvent(environmentStatus, 164);
							warningLevel = minWarningLevel(warningLevel,WarningLevel.WARNING);
							envState.setLowHumidity(true);
						}
					}
					if(highHumiditySetCell != null ){
						if(envState.getHumidity() <= (Integer)highHumiditySetCell.getValue()){
							//means restoreHumidityNormal
							eventHandler.restoreDeviceEvent(deviceStatus, 162,163);
							envState.setHighHumidity(false);
						} else{
							//means over high environment humidity
							eventHandler.raiseDeviceEvent(environmentStatus, 162);
							warningLevel = minWarningLevel(warningLevel,WarningLevel.WARNING);
							envState.setHighHumidity(true);
						}
					}
			}
		}
			if(hasContact){
				
				if(nameMapSnmpCell != null && statusMapSnmpCell != null ){
			    	
			    	Map<Integer,String> nameMap = nameMapSnmpCell.getValues();
			    	Map<Integer,Integer> statusMap = statusMapSnmpCell.getValues();
			    	
					if(contactMaximum > 0){
						// Table indexes start at 1 while the stored contact list is read from 0,
						// so index i maps to position i-1; with contactMaximum 3 and one stored
						// contact, two new contacts are created.
						for(int i = 1; i <=contactMaximum; i++){
							DbDeviceStateEnvironmentContact contact = envState.getContactByIndex(i-1);
							if(contact == null){
								contact = new DbDeviceStateEnvironmentContact();
								// A new contact is saved before it is added, so the list holds the
								// instance the service returns.
								contact = dbDeviceStateEnvironmentContactService.save(contact);
								envState.getContactList().add(contact);
							}
							// A table without index i sets that contact's name or status to null.
							contact.setName(nameMap.get(i));
							contact.setStatus(statusMap.get(i));
							dbDeviceStateEnvironmentContactService.save(contact);
						}
					}
			    }
			}
			
		}
		// State and property are saved before the install check, which saves the property again
		// only when it changes the flag.
		dbDeviceStateService.save(deviceState,false);
		dbDevicePropertyService.save(device.getProperty());
		
		// A sensor not yet marked installed becomes installed as soon as a temperature value
		// arrives; from the next poll on, a missing value takes the lost path.
		if(!device.getProperty().isEnvironmentInstall()){
			if(snmpcell == null || snmpcell.getValue() == null) {
				// do nothing
			} else {
				device.getProperty().setEnvironmentInstall(true);
				dbDevicePropertyService.save(device.getProperty());
			}
		}
	
		// Holds the lowest-ordinal level reached across the disconnect and limit checks.
		device.setWarningLevel(warningLevel);
		
		
		// The summary is read after this run's raises and restores; event 9999 is raised only when
		// it lists no severes and no warnings.
		EventSummary eventSummary = DeviceRegistry.getInstance().getDeviceEventSummary(device.getId());
		if(eventSummary.getSeveres().isEmpty() && eventSummary.getWarnings().isEmpty()) {
			eventHandler.raiseDeviceEvent(deviceStatus, 9999);
		} else {
			eventHandler.restoreDeviceEvent(deviceStatus, 9999,null);
		}
	}
	
	/**
	 * A missing firmware version cell or value raises event 87 when the device exists; otherwise
	 * the failure is only logged.
	 */
	public void onError()   {
		DbDevice device = dbDeviceService.getDeviceByAddress(this.getAddress());
		SnmpVariable fwLevelSnmpCell = findVariable(UpsOid.AGENT_FIRMWARE_VERSION);
		if(fwLevelSnmpCell == null || fwLevelSnmpCell.getValue() == null){
			if(device == null)return;
			DeviceStatus deviceStatus = new DeviceStatus(device);
			CoreEventHandler eventHandler = CoreHub.getInstance().getEventHandler();
			eventHandler.raiseDeviceEvent(deviceStatus,87);
		} else {
			Logger.println("There's a oid that is not support of the device (202).");
		}
		if(device == null)return;
		DbDeviceState deviceState = device.getState();
		// Failed polls clear the initial flag as well.
		if(deviceState.isInitial()){
			deviceState.setInitial(false);
		}
	}
	
	/**
	 * Compares by enum declaration order; on a tie newLevel is returned.
	 */
	private WarningLevel minWarningLevel(WarningLevel newLevel,WarningLevel comparedLevel) {
		return newLevel.ordinal() <= comparedLevel.ordinal() ? newLevel : comparedLevel; 
	}
}
