package com.alroza.ppbe.center.core.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.service.DbVMwareConfigurationService;
import com.alroza.ppbe.center.database.service.DbVMwareESXiHostService;
import com.alroza.ppbe.center.database.service.DbVMwareShutdownCommandConfigurationService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.model.equipmentManagement.EquipmentManagementOperator;
import com.alroza.ppbe.center.web.model.vmware.VMwareOperator;
import com.alroza.ppbe.center.web.model.vmware.VMwareServerSetting;
import com.alroza.ppbe.center.web.model.vmware.VMwareServerType;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VMwareConfigurationOperator;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VmwareShutdownCommandGroupData;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VmwareShutdownEventGroupData;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.action.EventActionContext;
import com.alroza.ppbe.vmware.example.VMwareServerExample;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * A VMware configuration's shutdown, set as the shutdown events page sets it, reaches the ESXi host
 * of a stand-in vCenter when the four stages of its shutdown event action run as scheduled jobs.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, VMwareShutdownEventTest.Services.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerVMwareShutdown",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class VMwareShutdownEventTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service",
			"com.alroza.ppbe.center.web.model.vmware", "com.alroza.ppbe.center.web.model.vmwareConfiguration",
			"com.alroza.ppbe.center.web.model.equipmentManagement" })
	static class Services {
		@Bean
		MockHttpServletRequest request() {
			return new MockHttpServletRequest();
		}

		@Bean
		SpringUtilCenter springUtilCenter() {
			return new SpringUtilCenter();
		}
	}

	@Autowired
	private VMwareOperator vmwareOperator;
	@Autowired
	private VMwareConfigurationOperator configurationOperator;
	@Autowired
	private EquipmentManagementOperator equipmentOperator;
	@Autowired
	private DbVMwareConfigurationService dbVMwareConfigurationService;
	@Autowired
	private DbVMwareShutdownCommandConfigurationService commands;

	@Test
	void aShutdownEventShutsDownTheChosenHostThroughItsVCenter() throws Exception {
		try (VMwareServerExample vCenter = new VMwareServerExample(0, "VirtualCenter", "vc-lab",
				List.of("esx-a", "esx-b"), "administrator", "secret")) {
			VMwareServerSetting server = new VMwareServerSetting();
			server.setAddress("127.0.0.1");
			server.setPort(vCenter.getPort());
			server.setUserName("administrator");
			server.setPassword("secret");
			server.setServerType(VMwareServerType.TYPE_vCENTER);
			assertTrue(vmwareOperator.addVMwareServer(1L, server));

			dbVMwareConfigurationService.initDefaultData();
			VmwareShutdownEventGroupData events = new VmwareShutdownEventGroupData();
			events.setVmwareConfigurationId(1L);
			events.setEventIds(List.of(1));
			assertEquals(1, configurationOperator.saveVMwareShutdownEvents(events, configurationOperator.initActionLog("m", "p")));
			VmwareShutdownCommandGroupData hosts = new VmwareShutdownCommandGroupData();
			hosts.setVmwareConfigurationId(1L);
			DbVMwareESXiHost esxB = SpringUtilCenter.getBean(DbVMwareESXiHostService.class).getESXiHostByAddress("esx-b");
			hosts.setEsxiHostIds(List.of(esxB.getId()));
			assertEquals(1, configurationOperator.saveVMwareShutdownCommands(hosts, configurationOperator.initActionLog("m", "p")));
			assertEquals(List.of(1), configurationOperator.getVMwareShutdownEventsList(1L).getEventIds());
			assertEquals("esx-b", equipmentOperator.getVmwareShutdownCommandConfigurationWithManagementTree(1L).get(0).getName());

			VMwareShutdownEventAction action = new VMwareShutdownEventAction(null, null, null, esxB.getId(), null, 0, 0,
					VMwareShutdownEventAction.NO_NODE, "VMware", esxB.getName());
			action.setShutdownConfiguration(commands.getByVmwareConfigurationId(1L).get(0));
			JobScheduler jobs = CoreHub.getInstance().getJobScheduler();
			jobs.start();
			try {
				jobs.schedule(new EventActionContext(action), 1, esxB.getId(), 1, 5, 0);
				String key = JobKeys.key(1, esxB.getId());
				for (int i = 0; i < 100 && !jobs.getJobStatusMap().get(key).executedFlags()[0]; i++) {
					Thread.sleep(100);
				}
				assertEquals(List.of("esx-b"), vCenter.getShutDownHosts());
				assertTrue(jobs.getJobStatusMap().get(key).actionExecutedFlags()[0]);
				assertEquals(4, action.getCounter(), "each of the four stages ran once");
			} finally {
				jobs.shutdown();
			}
		}
	}
}
