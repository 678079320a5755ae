/*
 * Probes a device for environment-sensor support and records the answer on its stored properties.
 * A response marks support, and also marks the sensor installed when a temperature value came
 * back; an error clears support. Both paths look up the device by the request address and save its
 * property.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.service.DbDevicePropertyService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.EnvironmentOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.util.Vector;

public class EnvironmentSupportDemand extends AbstractSnmpRequest {

	/**
	 * Services come from the Spring context each time a request is built.
	 */
	private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilCenter.getBean(DbDevicePropertyService.class);


	public EnvironmentSupportDemand(
            RequestType queryType
            , String addr
            , SnmpVersion deviceSettings
            , ConnectionSettings deviceInfo
            , EnterpriseType listener) {
        super(queryType, addr, deviceSettings, deviceInfo, listener);
    }

	public void broadcast(String firstRespondIP, Vector<SnmpVariable<?>> cellList)   {
		  // When this query created, the IP address must be known already, so it is impossible
		  // to use this method	
	}
	
	public void done()   {
		DbDevice device = dbDeviceService.getDeviceByAddress(this.getAddress());
		DbDeviceProperty deviceProperty = device.getProperty();
		deviceProperty.setEnvironmentSupport(true);
		// Set Environment Connected
		SnmpVariable snmpcell = findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE);
  		// The install flag is only ever set here, never cleared: a missing reading keeps whatever
  		// was stored.
  		if(snmpcell != null) {
  			if(snmpcell.getValue() != null){
  				deviceProperty.setEnvironmentInstall(true);
  			}
			
		} 
  		dbDevicePropertyService.save(deviceProperty);
	}
	
	public void onError()   {
		DbDevice device = dbDeviceService.getDeviceByAddress(this.getAddress());
		DbDeviceProperty deviceProperty = device.getProperty();
		// onError clears support only; the install flag is left as stored.
		deviceProperty.setEnvironmentSupport(false);
		dbDevicePropertyService.save(deviceProperty);
	}

}
