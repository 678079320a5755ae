package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.database.dao.filedb.DbDetailLogDao;
import com.alroza.ppbe.center.database.dao.filedb.DbSystemLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbDetailLog;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbSystemLog;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventManager;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.IntCallback;
import com.alroza.utility.Timer;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * An operation that the centre's event queue tracks (its log writer joined as the core joins it) is
 * a row of the system log at once, in progress; its completion writes a detail row for the device
 * and the final state into that row.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, CenterOperationLogTest.Services.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerOperationLog",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class CenterOperationLogTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service" })
	static class Services {
		@Bean
		SpringUtilCenter springUtilCenter() {
			return new SpringUtilCenter();
		}
	}

	@Autowired
	private DbDeviceService devices;
	@Autowired
	private DbSystemLogDao systemLogs;
	@Autowired
	private DbDetailLogDao detailLogs;

	@Test
	void aBatteryTestIsLoggedInProgressThenSucceeded() throws Exception {
		DbDevice ups = new DbDevice();
		ups.setAddress("192.0.2.20");
		ups.setName("UPS-20");
		ups.setType(DeviceType.RMC);
		ups = devices.saveDevice(ups);
		EventManager queue = new EventManager(new EventRegistry("."), new EventLogWriter(),
				new Timer("test events", true), IntCallback.NOOP);
		EventInfo test = new EventInfo(EventType.BATTERY_TEST_INITIATE, ups.getId().intValue(), EventInfo.TargetKind.DEVICE);

		queue.sendEvent(null, null, test);
		List<DbSystemLog> rows = systemLogs.findAll();
		assertEquals(1, rows.size());
		DbSystemLog row = rows.get(0);
		assertEquals(EventType.BATTERY_TEST_INITIATE.ordinal(), row.getSysEventId());
		assertEquals(EventInfo.TargetKind.DEVICE.ordinal(), row.getTargetType());
		assertEquals(1, row.getDetailsNum());
		assertEquals(-1, row.getStatus());

		queue.new CallbackHandler().onSuccess(test);
		for (int i = 0; i < 100 && systemLogs.findAll().get(0).getStatus() == -1; i++) {
			Thread.sleep(100);
		}
		assertEquals(EventRecord.State.SUCCESS.ordinal(), systemLogs.findAll().get(0).getStatus());
		List<DbDetailLog> details = detailLogs.findAll();
		assertEquals(1, details.size());
		assertEquals(row.getId().intValue(), details.get(0).getSysLogId());
		assertTrue(details.get(0).getName().contains("UPS-20") || details.get(0).getI18nTargetNameParams().contains("UPS-20"),
				details.get(0).getName() + " " + details.get(0).getI18nTargetNameParams());
	}
}
