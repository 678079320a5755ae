/*
 * Reads every bank's load thresholds from a PDU's SNMP response and copies those for one
 * daisy-chain member into the stored bank records. done() first groups the indexed rows by module
 * index, mapping each bank number to the row index (appendix) that carries its thresholds, then
 * picks the group for daisyChainRole + 1. It saves the reported bank overload limit on the device.
 * It then walks the device state's bank list and, bank by bank, copies whichever of the low,
 * near-overload and overload values the response holds and records the appendix. Missing data at
 * any step ends done() without error; onError() does nothing.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBankStatus;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStatePduStatus;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbDeviceStateBankStatusService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerOid;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class BankThresholdSyncDemand extends AbstractSnmpRequest {

	private DbDeviceService dbDeviceService;
	private DbDeviceStateBankStatusService dbDeviceStateBankStatusService;
	/**
	 * Zero-based chain position; the matching SNMP module index is one higher.
	 */
	private Integer daisyChainRole;

	public BankThresholdSyncDemand(RequestType type, String dest, SnmpVersion settings,
			ConnectionSettings deviceInfo, EnterpriseType l, Integer daisyChainRole) {
		super(type, dest, settings, deviceInfo, l);
		this.dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
		this.dbDeviceStateBankStatusService = SpringUtilCenter
				.getBean(DbDeviceStateBankStatusService.class);
		this.daisyChainRole = daisyChainRole;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void done() {
		// Cells are looked up before the role check; each may be null and is checked before use.
		SnmpVariable overloadLimitCell = findVariable(PowerOid.BANK_OVERLOAD_LIMIT);
		IndexedSnmpField moduleIndexCell = (IndexedSnmpField) findVariable(PowerOid.BANK_LOAD_THRESHOLD_MODULE_INDEX);
		IndexedSnmpField numberCell = (IndexedSnmpField) findVariable(PowerOid.BANK_LOAD_THRESHOLD_NUMBER);
		IndexedSnmpField lowLoadCell = (IndexedSnmpField) findVariable(PowerOid.BANK_LOW_LOAD_THRESHOLD);
		IndexedSnmpField nearOverloadCell = (IndexedSnmpField) findVariable(PowerOid.BANK_NEAR_OVERLOAD_THRESHOLD);
		IndexedSnmpField overloadCell = (IndexedSnmpField) findVariable(PowerOid.BANK_OVERLOAD_THRESHOLD);

		if (daisyChainRole == null) {
			return;
		}

		// Maps module index to a map from bank number to the row index that carries that bank's
		// values; TreeMaps keep both levels sorted by key.
		Map<Integer, Map<Integer, Integer>> daisyGroup = new TreeMap<Integer, Map<Integer, Integer>>();

		if (moduleIndexCell == null || numberCell == null) {
			return;
		}

		Map<Integer, Integer> moduleIndex = (Map<Integer, Integer>) moduleIndexCell.getValues();
		Map<Integer, Integer> number = (Map<Integer, Integer>) numberCell.getValues();
		// The two indexed columns must have the same number of rows to be paired row by row.
		if (moduleIndex == null || number == null || moduleIndex.size() != number.size()) {
			return;
		}

		// separate snmp variables to differentiate daisy-chain...
		for (Integer key1 : moduleIndex.keySet()) {
			Integer daisyChain = moduleIndex.get(key1);
			if (daisyGroup.get(daisyChain) == null) {
				daisyGroup.put(daisyChain, new TreeMap<Integer, Integer>());
			}
			// For example, module indexes {1:1, 2:1, 3:2} and numbers {1:1, 2:2, 3:1} give
			// {1:{1:1, 2:2}, 2:{1:3}}; if two rows of one module share a bank number, the row put
			// last replaces the earlier one.
			daisyGroup.get(daisyChain).put(number.get(key1), key1);
		}

		// Role 0 reads module 1, role 1 reads module 2, and so on; with no rows for that module
		// there is nothing to store.
		if (daisyGroup.get(daisyChainRole + 1) == null) {
			return;
		}

		// data is available, save values into database
		DbDevice device = dbDeviceService.getDeviceByAddressAndDaisyChainRole(getAddress(),
				daisyChainRole);
		if (device == null) {
			return;
		}

		// The overload limit is saved on the device before the state checks, so it is stored even
		// when the device has no state, PDU status or banks.
		if (overloadLimitCell != null && overloadLimitCell.getValue() != null) {
			device.setBankOverloadLimit(((Integer) overloadLimitCell.getValue()));
			dbDeviceService.saveDevice(device);
		}

		DbDeviceState state = device.getState();
		if (state == null) {
			return;
		}

		DbDeviceStatePduStatus pduStatus = state.getPduStatus();
		if (pduStatus == null) {
			return;
		}

		List<DbDeviceStateBankStatus> bankList = pduStatus.getBankList();
		if (bankList.isEmpty()) {
			return;
		}

		Map<Integer, Integer> group = daisyGroup.get(daisyChainRole + 1);
		// Bank numbers from 1 up to the smaller of the group size and the bank list size are
		// visited; with group {1:5, 2:6} and three stored banks, banks 1 and 2 take their values
		// from rows 5 and 6, and bank 3 is left unchanged.
		for (int itemIndex = 1; itemIndex <= group.size() && itemIndex <= bankList.size(); itemIndex++) {
			DbDeviceStateBankStatus bank = bankList.get(itemIndex - 1);
			if (bank == null) {
				continue;
			}
			Integer appendix = group.get(itemIndex);
			// A bank number absent from the group, as when numbering skips a value, leaves that
			// bank untouched.
			if (appendix == null) {
				continue;
			}

			// Each threshold is copied only when its column and its value at this row are present,
			// so a partial response keeps the stored values for the missing ones.
			if (lowLoadCell != null && lowLoadCell.getValues() != null
					&& lowLoadCell.getValues().get(appendix) != null)
				bank.setLowLoad(((Integer) lowLoadCell.getValues().get(appendix)));
			if (nearOverloadCell != null && nearOverloadCell.getValues() != null
					&& nearOverloadCell.getValues().get(appendix) != null)
				bank.setNearOverload(((Integer) nearOverloadCell.getValues().get(appendix)));
			if (overloadCell != null && overloadCell.getValues() != null
					&& overloadCell.getValues().get(appendix) != null)
				bank.setOverload(((Integer) overloadCell.getValues().get(appendix)));
			// The appendix is stored even when no threshold value was present for this row, and
			// the bank is saved either way.
			bank.setSnmpBankLoadThresholdAppendix(appendix);
			dbDeviceStateBankStatusService.save(bank);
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
