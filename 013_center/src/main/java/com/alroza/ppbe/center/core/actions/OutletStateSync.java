/*
 * Copies per-outlet on/off state read by SNMP into the stored outlet records of the device at the
 * request's address. done() finds the device, walks the outlet state table by outlet number, and
 * saves each matching outlet with its on flag and control index. A missing table, device or outlet
 * simply skips that work.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.service.DbDeviceOutletService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.AtsOid;

import java.util.Map;
import java.util.Vector;

public class OutletStateSync extends AbstractSnmpRequest {

	private DbDeviceService dbDeviceService;

	private DbDeviceOutletService dbDeviceOutletService;

	public OutletStateSync(RequestType type, String address,
			SnmpVersion query, ConnectionSettings device, EnterpriseType vendor) {
		super(type, address, query, device, vendor);
		// Both services are fetched from the Spring context at construction.
		this.dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
		this.dbDeviceOutletService = SpringUtilCenter
				.getBean(DbDeviceOutletService.class);
	}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> rejected) {
		assert false : "should use BroadcastSnmpDemand instead";
	}

	@Override
	public void done() {
		IndexedSnmpField<Integer> outletOutputStateCell = (IndexedSnmpField<Integer>) findVariable(AtsOid.OUTLET_OUTPUT_STATE);
		if (outletOutputStateCell == null) {
			return;
		}
		DbDevice dbDevice = dbDeviceService.getDeviceByAddress(getAddress());
		if (dbDevice == null) {
			return;
		}
		Map<Integer, Integer> outletOutputStateMap = outletOutputStateCell
				.getValues();
		if (outletOutputStateMap != null) {
			// Outlets are numbered from 1 up to the table's size, so a table keyed 1 to 4 covers
			// outlets 1 to 4. Keys outside that range are never visited, and a gap in the keys
			// gives a null value that is skipped.
			for (int outletNumber = 1; outletNumber <= outletOutputStateMap
					.size(); outletNumber++) {
				DbDeviceOutlet outlet = dbDeviceOutletService
						.getDeviceOutletByDeviceIdAndOutletId(dbDevice.getId(),
								outletNumber);
				// A raw value of 1 marks the outlet on and any other value marks it off. The
				// outlet number is also stored as its SNMP control appendix.
				if (outlet != null && outletOutputStateMap.get(outletNumber) != null) {
					outlet.setSnmpOutletOn(outletOutputStateMap
							.get(outletNumber).equals(1));
					outlet.setSnmpOutletCtrlAppendix(outletNumber);
					dbDeviceOutletService.save(outlet);
				}
			}
		}
	}

	/**
	 * Failures leave stored outlets unchanged.
	 */
	@Override
	public void onError() {
	}
}
