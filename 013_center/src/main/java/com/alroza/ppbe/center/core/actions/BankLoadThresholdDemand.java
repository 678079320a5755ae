/*
 * Applies bank load thresholds that were just written to a PDU over SNMP to the stored bank record
 * once the request completes. done() walks from the device found by address and daisy-chain role,
 * through its state and PDU status, to the bank list, and returns quietly if any link is missing.
 * It parses the three threshold strings from the menu data and saves them on the chosen bank. If
 * an action log was given, it stamps and stores that log afterwards. onError() does nothing, so a
 * failed request leaves the database as it was.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBankStatus;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStatePduStatus;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbDeviceStateBankStatusService;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeMenuBankLoadThresholdData;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

public class BankLoadThresholdDemand extends AbstractSnmpRequest {

	private DbDeviceService dbDeviceService;
	private DbDeviceStateBankStatusService dbDeviceStateBankStatusService;
	/**
	 * Position of the device in its daisy chain, used with the request address to find the stored
	 * device; done() does nothing when it is null.
	 */
	private Integer daisyChainRole;
	/**
	 * One-based bank number: bank 1 is the first entry of the PDU status bank list.
	 */
	private Integer bankId;
	/**
	 * Thresholds arrive as strings and are parsed only in done().
	 */
	private NodeMenuBankLoadThresholdData bankLoadThreshold;
	private DbUserActionLog actionLog;

	public BankLoadThresholdDemand(RequestType type, String dest, SnmpVersion settings,
			ConnectionSettings deviceInfo, EnterpriseType l, Integer daisyChainRole, Integer bankId,
			NodeMenuBankLoadThresholdData bankLoadThreshold, DbUserActionLog actionLog) {
		super(type, dest, settings, deviceInfo, l);
		this.dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
		this.dbDeviceStateBankStatusService = SpringUtilCenter
				.getBean(DbDeviceStateBankStatusService.class);
		this.daisyChainRole = daisyChainRole;
		this.bankId = bankId;
		this.bankLoadThreshold = bankLoadThreshold;
		this.actionLog = actionLog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void done() {
		if (daisyChainRole == null) {
			return;
		}

		// data is available, save values into database
		DbDevice device = dbDeviceService.getDeviceByAddressAndDaisyChainRole(getAddress(),
				daisyChainRole);
		if (device == null) {
			return;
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
		// Bank numbers past the end of the list are ignored; for example, with three banks, bankId
		// 4 returns here while bankId 3 selects index 2.
		if (bankList.isEmpty() || bankId > bankList.size()) {
			return;
		}

		DbDeviceStateBankStatus bank = bankList.get(bankId - 1);
		if (bank == null) {
			return;
		}

		// modify database
		bank.setLowLoad(Integer.parseInt(bankLoadThreshold.getLowLoad()));
		bank.setNearOverload(Integer.parseInt(bankLoadThreshold.getNearOverload()));
		bank.setOverload(Integer.parseInt(bankLoadThreshold.getOverload()));
		// The bank is saved only after all three values parse; Integer.parseInt throws
		// NumberFormatException on a non-numeric string, which ends done() before this save and
		// before the action log.
		dbDeviceStateBankStatusService.save(bank);

		// The action log is written after the bank save, and only when one was supplied; its
		// timestamp is the completion time, not the request time.
		if (actionLog != null) {
			actionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
			SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(actionLog);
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
