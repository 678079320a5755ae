/*
 * Copies the on/off state of one daisy-chain member's outlets from a PDU's SNMP response into the
 * stored outlet records. done() groups the indexed rows by module index, mapping each outlet
 * number to the row index that carries its state, then takes the group for daisyChainRole + 1. For
 * each outlet number in that group, it loads the device's outlet with that id and sets it on when
 * the reported state equals 1, off otherwise. It then records the row index as the control
 * appendix and saves the outlet. Missing data at any step ends done() quietly; onError() does
 * nothing.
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
import com.alroza.ppbe.core.snmp.PowerOid;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class OutletStateSyncDemand extends AbstractSnmpRequest {

	private DbDeviceService dbDeviceService;
	private DbDeviceOutletService dbDeviceOutletService;
	/**
	 * Zero-based chain position; the matching SNMP module index is one higher.
	 */
	private Integer daisyChainRole;

	public OutletStateSyncDemand(RequestType type, String dest, SnmpVersion settings,
			ConnectionSettings deviceInfo, EnterpriseType l, Integer daisyChainRole) {
		super(type, dest, settings, deviceInfo, l);
		this.dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
		this.dbDeviceOutletService = SpringUtilCenter.getBean(DbDeviceOutletService.class);
		this.daisyChainRole = daisyChainRole;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void done() {
		IndexedSnmpField moduleIndexCell = (IndexedSnmpField) findVariable(PowerOid.OUTLET_OUTPUT_STATE_MODULE_INDEX);
		IndexedSnmpField numberCell = (IndexedSnmpField) findVariable(PowerOid.OUTLET_OUTPUT_STATE_NUMBER);
		IndexedSnmpField stateCell = (IndexedSnmpField) findVariable(PowerOid.OUTLET_OUTPUT_STATE);

		if (daisyChainRole == null) {
			return;
		}

		// Module index to (outlet number to row index); TreeMaps keep outlet numbers in ascending
		// order for the loop below.
		Map<Integer, Map<Integer, Integer>> daisyGroup = new TreeMap<Integer, Map<Integer, Integer>>();

		if (moduleIndexCell == null || numberCell == null) {
			return;
		}

		Map<Integer, Integer> moduleIndex = (Map<Integer, Integer>) moduleIndexCell.getValues();
		Map<Integer, Integer> number = (Map<Integer, Integer>) numberCell.getValues();
		// Both columns must have equal row counts to be paired row by row.
		if (moduleIndex == null || number == null || moduleIndex.size() != number.size()) {
			return;
		}

		// separate snmp variables to differentiate daisy-chain...
		for (Integer key1 : moduleIndex.keySet()) {
			Integer daisyChain = moduleIndex.get(key1);
			if (daisyGroup.get(daisyChain) == null) {
				daisyGroup.put(daisyChain, new TreeMap<Integer, Integer>());
			}
			// For example, module indexes {1:1, 2:1, 3:2} with numbers {1:1, 2:2, 3:1} give module
			// 1 outlets 1 and 2 at rows 1 and 2, and module 2 outlet 1 at row 3; a repeated outlet
			// number within a module keeps the row put last.
			daisyGroup.get(daisyChain).put(number.get(key1), key1);
		}

		// Role 0 reads module 1, role 1 reads module 2; without rows for that module nothing is
		// stored.
		if (daisyGroup.get(daisyChainRole + 1) == null) {
			return;
		}

		DbDevice device = dbDeviceService.getDeviceByAddressAndDaisyChainRole(getAddress(),
				daisyChainRole);
		if (device == null) {
			return;
		}

		if (stateCell == null) {
			return;
		}

		Map<Integer, Integer> stateMap = (Map<Integer, Integer>) stateCell.getValues();
		if (stateMap == null) {
			return;
		}

		Map<Integer, Integer> group = daisyGroup.get(daisyChainRole + 1);
		// Outlet ids are the outlet numbers found for this module, whether or not they are
		// contiguous.
		for (Integer itemIndex : group.keySet()) {
			DbDeviceOutlet outlet = dbDeviceOutletService
					.getDeviceOutletByDeviceIdAndOutletId(device.getId(), itemIndex);
			// Outlets not found for the device, or with no state at their row, are skipped and
			// left unchanged.
			if (outlet != null && stateMap.get(group.get(itemIndex)) != null) {
				// Only the value 1 counts as on; for example, 0 or 2 stores off.
				outlet.setSnmpOutletOn(stateMap.get(group.get(itemIndex)).equals(1));
				outlet.setSnmpOutletCtrlAppendix(group.get(itemIndex));
				dbDeviceOutletService.save(outlet);
			}
		}
	}

	@Override
	public void onError() {
	}

	@Override
	public void broadcast(String addr, Vector<SnmpVariable<?>> data) {
		// With assertions enabled a call fails with AssertionError; with them disabled it does
		// nothing.
		assert false : "should use BroadcastSnmpDemand instead";
	}
}
