package com.alroza.ppbe.rules.p013;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alroza.ppbe.center.core.actions.BankThresholdSyncDemand;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBankStatus;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStatePduStatus;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbDeviceStateBankStatusService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * A daisy chain PDU answers its bank thresholds as one table for the whole chain: each row names
 * its module and bank number. The member of chain role r copies the rows of module r + 1 into its
 * stored banks by bank number, and keeps the chain's bank overload limit.
 */
class BankThresholdSyncTest {

	private final DbDevice device = new DbDevice();
	private final DbDeviceStateBankStatus bank1 = new DbDeviceStateBankStatus();
	private final DbDeviceStateBankStatus bank2 = new DbDeviceStateBankStatus();
	private final List<DbDeviceStateBankStatus> savedBanks = new ArrayList<>();
	private final GenericApplicationContext context = new GenericApplicationContext();
	private final ApplicationContext appContext = SpringUtilCenter.getApplicationContext();

	@BeforeEach
	void storeOneMemberWithTwoBanks() {
		DbDeviceStatePduStatus pduStatus = new DbDeviceStatePduStatus();
		pduStatus.getBankList().add(bank1);
		pduStatus.getBankList().add(bank2);
		DbDeviceState state = new DbDeviceState();
		state.setPduStatus(pduStatus);
		device.setState(state);
		context.getBeanFactory().registerSingleton("dbDeviceService", new DbDeviceService() {
			@Override
			public DbDevice getDeviceByAddressAndDaisyChainRole(String address, Integer daisyChainRole) {
				return "127.0.0.1".equals(address) && daisyChainRole == 1 ? device : null;
			}

			@Override
			public DbDevice saveDevice(DbDevice dbDevice) {
				return dbDevice;
			}
		});
		context.getBeanFactory().registerSingleton("dbDeviceStateBankStatusService",
				new DbDeviceStateBankStatusService() {
					@Override
					public DbDeviceStateBankStatus save(DbDeviceStateBankStatus bankStatus) {
						savedBanks.add(bankStatus);
						return bankStatus;
					}
				});
		context.refresh();
		new SpringUtilCenter().setApplicationContext(context);
	}

	@AfterEach
	void forgetTheMember() {
		new SpringUtilCenter().setApplicationContext(appContext);
		context.close();
	}

	private static IndexedSnmpField<Integer> column(PowerOid oid, int... rowValuePairs) {
		IndexedSnmpField<Integer> cell = new IndexedSnmpField<>(Integer.class);
		cell.oid = oid;
		Map<Integer, Integer> values = new HashMap<>();
		for (int i = 0; i < rowValuePairs.length; i += 2) {
			values.put(rowValuePairs[i], rowValuePairs[i + 1]);
		}
		cell.setValues(values);
		return cell;
	}

	@Test
	void copiesTheRowsOfTheModuleAfterItsRoleIntoTheBanksByNumber() {
		BankThresholdSyncDemand sync = new BankThresholdSyncDemand(RequestType.SNMP_QUERY_DEMAND, "127.0.0.1",
				ConnectionSettings.SnmpVersion.V1, null, EnterpriseType.CPS, 1);
		SnmpVariable<Integer> limit = new SnmpVariable<>(Integer.class);
		limit.oid = PowerOid.BANK_OVERLOAD_LIMIT;
		limit.setValue(20);
		sync.addVariable(limit);
		// module 1 at rows 1-2, module 2 (role 1) at rows 3-4 with its bank numbers listed backwards
		sync.addVariable(column(PowerOid.BANK_LOAD_THRESHOLD_MODULE_INDEX, 1, 1, 2, 1, 3, 2, 4, 2));
		sync.addVariable(column(PowerOid.BANK_LOAD_THRESHOLD_NUMBER, 1, 1, 2, 2, 3, 2, 4, 1));
		sync.addVariable(column(PowerOid.BANK_LOW_LOAD_THRESHOLD, 1, 9, 3, 2, 4, 1));
		sync.addVariable(column(PowerOid.BANK_OVERLOAD_THRESHOLD, 3, 16, 4, 15));
		sync.done();

		assertEquals(Integer.valueOf(20), device.getBankOverloadLimit());
		assertEquals(List.of(bank1, bank2), savedBanks);
		assertEquals(Integer.valueOf(4), bank1.getSnmpBankLoadThresholdAppendix());
		assertEquals(Integer.valueOf(1), bank1.getLowLoad());
		assertEquals(Integer.valueOf(15), bank1.getOverload());
		assertEquals(Integer.valueOf(3), bank2.getSnmpBankLoadThresholdAppendix());
		assertEquals(Integer.valueOf(2), bank2.getLowLoad());
		assertEquals(Integer.valueOf(16), bank2.getOverload());
		// a threshold the device gave no value for keeps what was stored
		assertNull(bank2.getNearOverload());
	}
}
