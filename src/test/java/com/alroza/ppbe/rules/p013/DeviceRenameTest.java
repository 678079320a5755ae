package com.alroza.ppbe.rules.p013;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.core.actions.DeviceRenameDemand;
import com.alroza.ppbe.center.database.model.filedb.DbDaisyChainGroup;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.service.DbDaisyChainGroupService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Renaming a PDU takes the name the device answers with. The master of a daisy chain (role 0) gives
 * it to its chain group too; either way the rename event is completed, as failed when the device
 * did not answer.
 */
class DeviceRenameTest {

	private final DbDevice stored = new DbDevice();
	private final DbDaisyChainGroup chain = new DbDaisyChainGroup();
	private final List<String> completed = new ArrayList<>();
	private final GenericApplicationContext context = new GenericApplicationContext();
	private final ApplicationContext appContext = SpringUtilCenter.getApplicationContext();
	private final EventInfo event = new EventInfo(EventType.RENAME_DEVICE, 7, EventInfo.TargetKind.DEVICE);
	private final Object lock = new Object();

	@BeforeEach
	void storeAChainMaster() {
		stored.setAddress("127.0.0.1");
		stored.setDaisyChainRole(0);
		stored.setBelongDaisyChainGroupId(3L);
		chain.setName("old");
		context.getBeanFactory().registerSingleton("dbDeviceService", new DbDeviceService() {
			@Override
			public DbDevice getDeviceByAddressAndDaisyChainRoleWithoutPropertyAndState(String address,
					Integer daisyChainRole) {
				return "127.0.0.1".equals(address) && daisyChainRole == 0 ? stored : null;
			}

			@Override
			public DbDevice saveDevice(DbDevice dbDevice) {
				return dbDevice;
			}
		});
		context.getBeanFactory().registerSingleton("dbDaisyChainGroupService", new DbDaisyChainGroupService() {
			@Override
			public DbDaisyChainGroup getDaisyChainGroupById(Long id) {
				return id == 3L ? chain : null;
			}

			@Override
			public DbDaisyChainGroup save(DbDaisyChainGroup dbDaisyChainGroup) {
				return dbDaisyChainGroup;
			}
		});
		context.refresh();
		new SpringUtilCenter().setApplicationContext(context);
		CoreHub.getInstance().setEventTracker(new EventCallback() {
			public void onSuccess(EventInfo rec) {
				completed.add(rec.toKey() + " done");
			}

			public void onFail(EventInfo rec) {
				completed.add(rec.toKey() + " failed");
			}

			public void onFail(EventInfo rec, FailReason reason) {
				completed.add(rec.toKey() + " failed " + reason);
			}
		});
	}

	@AfterEach
	void forgetTheMaster() {
		CoreHub.getInstance().setEventTracker(null);
		new SpringUtilCenter().setApplicationContext(appContext);
		context.close();
	}

	private DeviceRenameDemand rename() {
		DbDevice asked = new DbDevice();
		asked.setAddress("127.0.0.1");
		asked.setDaisyChainRole(0);
		asked.setName("asked");
		return new DeviceRenameDemand(RequestType.SNMP_SETUP_DEMAND, "127.0.0.1", ConnectionSettings.SnmpVersion.V1,
				null, EnterpriseType.CPS, asked, event, lock, null);
	}

	@Test
	void theChainMasterAndItsGroupTakeTheNameTheDeviceAnswers() {
		DeviceRenameDemand rename = rename();
		SnmpVariable<String> name = new SnmpVariable<>(String.class);
		name.oid = PowerOid.DEVICE_NAME;
		name.setValue("rack 2");
		rename.addVariable(name);
		rename.done();

		assertEquals("rack 2", stored.getName());
		assertEquals("rack 2", chain.getName());
		assertEquals(List.of("RENAME_DEVICE_7_DEVICE done"), completed);
	}

	@Test
	void aDeviceThatDoesNotAnswerKeepsItsNameAndTheEventFails() {
		rename().onError();

		assertNull(stored.getName());
		assertEquals("old", chain.getName());
		assertEquals(List.of("RENAME_DEVICE_7_DEVICE failed " + FailReason.UNKNOWN), completed);
	}
}
