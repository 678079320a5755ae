package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;
import com.alroza.ppbe.center.core.actions.DeviceStateUpdater;
import com.alroza.ppbe.center.core.actions.RmcStatusDemand;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbEventLog;
import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.center.database.service.DbActionLogSettingService;
import com.alroza.ppbe.center.database.service.DbDevicePropertyService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbSNMPService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.snmp.example.SnmpDeviceExample;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * A UPS card stored with an SNMP setting of the centre is polled once the core runs: its product
 * OID makes it an APC card, whose model and status the centre reads and saves with the device,
 * and the events its status raises are written to the event log.
 * Opens UDP 161: run it in a network namespace of its own.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, CenterDevicePollTest.Services.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerDevicePoll",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class CenterDevicePollTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service" })
	static class Services {
		@Bean
		SpringUtilCenter springUtilCenter() {
			return new SpringUtilCenter();
		}
	}

	private static final String APC_UPS = "1.3.6.1.4.1.318.1.1.1";

	@Autowired
	private DbSNMPService snmpSettings;
	@Autowired
	private DbDeviceService devices;
	@Autowired
	private DbDevicePropertyService properties;
	@Autowired
	private DbActionLogSettingService actionLogSettings;
	@Autowired
	private DbEventLogDao eventLogs;

	@Test
	void aStoredUpsCardIsPolledAndItsStateSaved() throws Exception {
		try (SnmpDeviceExample card = new SnmpDeviceExample(161, "lab", "1.3.6.1.4.1.318.1.3.27", "ups-lab")) {
			card.put(APC_UPS + ".1.1.1", new OctetString("Smart-UPS 1500"));
			card.put(APC_UPS + ".3.3.1", new Integer32(2301));
			card.put(APC_UPS + ".4.1.1", new Integer32(2));
			card.put(APC_UPS + ".4.3.3", new Integer32(345));
			card.put(APC_UPS + ".2.1.1", new Integer32(2));
			card.put(APC_UPS + ".2.3.1", new Integer32(1000));

			DbSNMPSetting setting = new DbSNMPSetting();
			setting.setProfileName("lab");
			setting.setActivate(true);
			setting.setMibType(0);
			setting.setSnmpType(0);
			setting.setCommunity("lab");
			assertTrue(snmpSettings.addOrUpdateSNMPSetting(setting));
			DbDevice ups = new DbDevice();
			ups.setAddress("127.0.0.1");
			ups.setType(DeviceType.RMC);
			ups.setSnmpId(snmpSettings.getSNMPSettings().get(0).getId());
			ups = devices.saveDevice(ups);
			DbDeviceProperty property = new DbDeviceProperty();
			property.setDeviceId(ups.getId());
			properties.save(property);
			actionLogSettings.initDefaultData();

			Thread core = new Thread(CenterManager.getInstance()::run);
			core.start();
			CenterManager.getInstance().waitStarted();
			try {
				for (int i = 0; i < 300 && DeviceRegistry.getInstance().getDeviceUpdated("127.0.0.1") == null; i++) {
					Thread.sleep(100);
				}
				assertNotNull(AppContext.getInstance().getSession("127.0.0.1"));
				DbDevice polled = devices.getDeviceByAddress("127.0.0.1");
				assertEquals("ups-lab", polled.getName());
				assertEquals("Smart-UPS 1500", polled.getProperty().getModelName());
				assertEquals(230.1f, polled.getState().getInput().getVolt(), 0.01f);
				assertEquals(Integer.valueOf(34), polled.getState().getOutput().getLoadPercentage());
				assertEquals(BatteryState.FULLY_CHARGED, polled.getState().getBattery().getState());
				assertTrue(polled.getState().isPowerOn());
				// the fully charged battery (event 80) is written to the event log
				for (int i = 0; i < 50 && eventLogs.findAll().stream().noneMatch(log -> log.getEventId() == 80); i++) {
					Thread.sleep(100);
				}
				DbEventLog charged = eventLogs.findAll().stream().filter(log -> log.getEventId() == 80).findFirst().get();
				assertEquals("127.0.0.1", charged.getDeviceIp());
			} finally {
				CenterManager.getInstance().stop();
				CenterManager.getInstance().waitStopped();
			}
		}
	}

	@Test
	void anApcCardWithoutUtilityVoltageIsAPowerFailureWarning() throws Exception {
		DbDevice ups = new DbDevice();
		ups.setAddress("192.0.2.7");
		ups.setName("ups-7");
		ups.setType(DeviceType.RMC);
		ups = devices.saveDevice(ups);
		DbDeviceProperty property = new DbDeviceProperty();
		property.setDeviceId(ups.getId());
		properties.save(property);
		actionLogSettings.initDefaultData();

		Thread core = new Thread(CenterManager.getInstance()::run);
		core.start();
		CenterManager.getInstance().waitStarted();
		try {
			DeviceStateUpdater status = new DeviceStateUpdater(RequestType.SNMP_QUERY_DEMAND, "192.0.2.7",
					ConnectionSettings.SnmpVersion.V1, AppContext.getInstance().getDeviceInfo("192.0.2.7"), EnterpriseType.APC);
			SnmpVariable<Integer> utilityVoltage = new SnmpVariable<Integer>(Integer.class);
			utilityVoltage.oid = UpsOid.UTILITY_VOLTAGE;
			utilityVoltage.setValue(0);
			status.addVariable(utilityVoltage);
			status.done();

			DbDevice polled = devices.getDeviceByAddress("192.0.2.7");
			assertEquals(InputState.POWER_FAILURE, polled.getState().getInput().getState());
			assertEquals(WarningLevel.WARNING, polled.getWarningLevel());
			for (int i = 0; i < 50 && eventLogs.findAll().stream()
					.noneMatch(log -> log.getEventId() == 5 && "192.0.2.7".equals(log.getDeviceIp())); i++) {
				Thread.sleep(100);
			}
			assertTrue(eventLogs.findAll().stream().anyMatch(log -> log.getEventId() == 5 && "192.0.2.7".equals(log.getDeviceIp())));
		} finally {
			CenterManager.getInstance().stop();
			CenterManager.getInstance().waitStopped();
		}
	}

	@Test
	void theVendorsCardInABrownoutBelow30VoltsIsStoredAsAPowerFailureWarning() throws Exception {
		DbDevice card = new DbDevice();
		card.setAddress("192.0.2.8");
		card.setName("card-8");
		card.setType(DeviceType.RMC);
		card = devices.saveDevice(card);
		DbDeviceProperty property = new DbDeviceProperty();
		property.setDeviceId(card.getId());
		properties.save(property);
		actionLogSettings.initDefaultData();

		Thread core = new Thread(CenterManager.getInstance()::run);
		core.start();
		CenterManager.getInstance().waitStarted();
		try {
			RmcStatusDemand status = new RmcStatusDemand(RequestType.SNMP_QUERY_DEMAND, "192.0.2.8",
					ConnectionSettings.SnmpVersion.V1, AppContext.getInstance().getDeviceInfo("192.0.2.8"), EnterpriseType.CPS);
			SnmpVariable<Integer> failCause = new SnmpVariable<Integer>(Integer.class);
			failCause.oid = UpsOid.UTILITY_FAIL_CAUSE;
			failCause.setValue(3);
			status.addVariable(failCause);
			SnmpVariable<Integer> utilityVoltage = new SnmpVariable<Integer>(Integer.class);
			utilityVoltage.oid = UpsOid.UTILITY_VOLTAGE;
			utilityVoltage.setValue(120);
			status.addVariable(utilityVoltage);
			status.done();

			DbDevice polled = devices.getDeviceByAddress("192.0.2.8");
			assertEquals(InputState.POWER_FAILURE, polled.getState().getInput().getState());
			assertEquals(12f, polled.getState().getInput().getVolt(), 0.01f);
			assertEquals(WarningLevel.WARNING, polled.getWarningLevel());
			assertFalse(polled.isUntouched());
		} finally {
			CenterManager.getInstance().stop();
			CenterManager.getInstance().waitStopped();
		}
	}
}
