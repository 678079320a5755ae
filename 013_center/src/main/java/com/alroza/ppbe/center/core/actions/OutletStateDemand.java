/*
 * Copies each outlet's on/off state from an SNMP table into the stored outlet records of the
 * device at the request address. Only outlets already stored are updated; none are created, and
 * onError does nothing.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.service.DbDeviceOutletService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;

import java.util.Map;
import java.util.Vector;

public class OutletStateDemand extends AbstractSnmpRequest {
	
	private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);  	
	private DbDeviceOutletService dbDeviceOutletService = SpringUtilCenter.getBean(DbDeviceOutletService.class);  	
	
	public OutletStateDemand(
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
		assert false : "should use BroadcastSnmpDemand instead";
	}
	
	public void done()   {
		IndexedSnmpField currentCell = (IndexedSnmpField)findVariable(DeviceOid.OUTLET_OUTPUT_STATE);
		// A missing table or an unknown address ends the run with nothing written.
		if(currentCell == null)return;
		DbDevice device = dbDeviceService.getDeviceByAddress(this.getAddress());		
		if(device == null)return;
		Map<Integer,Integer>map = currentCell.getValues();
		// Keys are expected to run from 1 upward without gaps: with keys 1, 2 and 4 the loop
		// visits 1 to 3, skips 3 as null and never reaches 4.
		for(int i = 1; i<=map.size();i++){
			DbDeviceOutlet deviceOutlet = dbDeviceOutletService.getDeviceOutletByDeviceIdAndOutletId(device.getId(),i);
			if(deviceOutlet == null)continue;
			if(map.get(i) == null)continue;
			// Only the value 1 counts as on; any other integer stores off.
			deviceOutlet.setSnmpOutletOn(map.get(i).equals(1));
			// The table index is stored with the outlet, tying the record to its SNMP row.
			deviceOutlet.setSnmpOutletCtrlAppendix(i); 
			dbDeviceOutletService.save(deviceOutlet);
		}
	}
	
	public void onError()   {
	}

}
