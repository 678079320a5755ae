package com.alroza.ppbe.rules.p013;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alroza.ppbe.center.core.actions.DaisyChainDeviceThresholdTask;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.RequestType;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * A daisy chain PDU answers its phase thresholds as one table for the whole chain: each row
 * (appendix) names its module and phase number. The device of chain role r keeps the rows of
 * module r + 1, phase 1 to 3.
 */
class DaisyChainThresholdTest {

	private final DbDevice stored = new DbDevice();
	private DbDevice saved;
	private final GenericApplicationContext context = new GenericApplicationContext();
	private final ApplicationContext appContext = SpringUtilCenter.getApplicationContext();

	@BeforeEach
	void storeOneDevice() {
		context.getBeanFactory().registerSingleton("dbDeviceService", new DbDeviceService() {
			@Override
			public DbDevice getDeviceByAddressAndDaisyChainRole(String address, Integer daisyChainRole) {
				return "127.0.0.1".equals(address) && daisyChainRole == 1 ? stored : null;
			}

			@Override
			public DbDevice saveDevice(DbDevice dbDevice) {
				saved = dbDevice;
				return dbDevice;
			}
		});
		context.refresh();
		new SpringUtilCenter().setApplicationContext(context);
	}

	@AfterEach
	void forgetTheDevice() {
		new SpringUtilCenter().setApplicationContext(appContext);
		context.close();
	}

	private static IndexedSnmpField<Integer> column(PowerOid oid, int... appendixValuePairs) {
		IndexedSnmpField<Integer> cell = new IndexedSnmpField<>(Integer.class);
		cell.oid = oid;
		Map<Integer, Integer> values = new HashMap<>();
		for (int i = 0; i < appendixValuePairs.length; i += 2) {
			values.put(appendixValuePairs[i], appendixValuePairs[i + 1]);
		}
		cell.setValues(values);
		return cell;
	}

	private DaisyChainDeviceThresholdTask answer(IndexedSnmpField<?>... cells) {
		DaisyChainDeviceThresholdTask task = new DaisyChainDeviceThresholdTask(RequestType.SNMP_QUERY_DEMAND,
				"127.0.0.1", ConnectionSettings.SnmpVersion.V1, null, EnterpriseType.CPS, 1);
		for (IndexedSnmpField<?> cell : cells) {
			task.addVariable(cell);
		}
		return task;
	}

	@Test
	void keepsThePhaseRowsOfTheModuleAfterItsRole() {
		// module 1 at appendices 1-3, module 2 (role 1) at appendices 4-6 listed out of phase order
		answer(column(PowerOid.PHASE_LOAD_THRESHOLD_MODULE_INDEX, 1, 1, 2, 1, 3, 1, 4, 2, 5, 2, 6, 2),
				column(PowerOid.PHASE_LOAD_THRESHOLD_NUMBER, 1, 1, 2, 2, 3, 3, 4, 3, 5, 1, 6, 2),
				column(PowerOid.PHASE_LOW_LOAD_THRESHOLD, 1, 1, 4, 30, 5, 10, 6, 20),
				column(PowerOid.PHASE_OVERLOAD_THRESHOLD, 5, 16)).done();

		assertEquals(stored, saved);
		assertEquals(Integer.valueOf(5), saved.getSnmpPhase1Appendix());
		assertEquals(Integer.valueOf(6), saved.getSnmpPhase2Appendix());
		assertEquals(Integer.valueOf(4), saved.getSnmpPhase3Appendix());
		assertEquals(Integer.valueOf(10), saved.getPhase1LowLoad());
		assertEquals(Integer.valueOf(20), saved.getPhase2LowLoad());
		assertEquals(Integer.valueOf(30), saved.getPhase3LowLoad());
		assertEquals(Integer.valueOf(16), saved.getPhase1Overload());
		// a phase the device gave no value for keeps what was stored
		assertNull(saved.getPhase2Overload());
	}

	@Test
	void savesNothingWhenTheModuleAndNumberColumnsDoNotPair() {
		answer(column(PowerOid.PHASE_LOAD_THRESHOLD_MODULE_INDEX, 4, 2, 5, 2, 6, 2),
				column(PowerOid.PHASE_LOAD_THRESHOLD_NUMBER, 4, 1, 5, 2),
				column(PowerOid.PHASE_LOW_LOAD_THRESHOLD, 4, 10, 5, 20, 6, 30)).done();

		assertNull(saved);
		assertNull(stored.getPhase1LowLoad());
	}
}
