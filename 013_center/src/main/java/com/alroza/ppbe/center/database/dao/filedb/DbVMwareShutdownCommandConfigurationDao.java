package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownCommandConfiguration;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for the host shutdowns of the VMware configurations.
 */
public interface DbVMwareShutdownCommandConfigurationDao extends BaseRepository<DbVMwareShutdownCommandConfiguration, Long> {

	List<DbVMwareShutdownCommandConfiguration> findByVmwareConfigurationId(Long vmwareConfigurationId);
}
