package com.alroza.ppbe.rules.p013;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVCenter;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.database.service.DbVMwareClusterService;
import com.alroza.ppbe.center.database.service.DbVMwareESXiHostService;
import com.alroza.ppbe.center.database.service.DbVMwareShutdownSettingService;
import com.alroza.ppbe.center.database.service.DbVMwareStorageService;
import com.alroza.ppbe.center.database.service.DbVMwareVAppService;
import com.alroza.ppbe.center.database.service.DbVMwareVCenterService;
import com.alroza.ppbe.center.database.service.DbVMwareVirtualMachineService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.model.vmware.VMwareOperator;
import com.alroza.ppbe.center.web.model.vmware.VMwareServerSetting;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The dashboard's VMware servers of a group on the centre's file database (here in memory):
 * removing a vCenter takes the ESXi hosts it manages with it; a stand-alone host stays listed.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, DbVMwareVCenterService.class, DbVMwareESXiHostService.class,
		DbVMwareClusterService.class, DbVMwareStorageService.class, DbVMwareVAppService.class,
		DbVMwareVirtualMachineService.class, DbVMwareShutdownSettingService.class,
		VMwareOperator.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerVMware",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class VMwareServerRemovalTest {

	// not on the removal's path
	@MockBean
	HttpServletRequest request;
	@MockBean
	DbUserActionLogService userActionLogs;

	@Autowired
	private VMwareOperator operator;
	@Autowired
	private DbVMwareVCenterService vCenters;
	@Autowired
	private DbVMwareESXiHostService hosts;

	private DbVMwareESXiHost host(String address, Long vCenterId) {
		DbVMwareESXiHost host = new DbVMwareESXiHost();
		host.setName(address);
		host.setAddress(address);
		host.setVCenterId(vCenterId);
		host.setClusterId(-1L);
		host.setBelongGroupId(1L);
		return hosts.save(host);
	}

	@Test
	void removingAVCenterRemovesTheHostsItManages() {
		DbVMwareVCenter vCenter = new DbVMwareVCenter();
		vCenter.setName("vc");
		vCenter.setAddress("127.0.0.10");
		vCenter.setBelongGroupId(1L);
		vCenter = vCenters.save(vCenter);
		host("127.0.0.11", vCenter.getId());
		host("127.0.0.12", vCenter.getId());
		DbVMwareESXiHost alone = host("127.0.0.13", -1L);

		assertTrue(operator.deleteVMwareServer(String.valueOf(vCenter.getId()), "TYPE_vCENTER", new DbUserActionLog()));

		assertEquals(List.of(alone.getId()), hosts.getAllHostList().stream().map(DbVMwareESXiHost::getId).toList());
		List<VMwareServerSetting> listed = operator.getVMwareServerSettingList(1L);
		assertEquals(1, listed.size());
		assertEquals("127.0.0.13", listed.get(0).getAddress());
		// a server that is no longer stored cannot be removed again
		assertFalse(operator.deleteVMwareServer(String.valueOf(vCenter.getId()), "TYPE_vCENTER", new DbUserActionLog()));
	}
}
