package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbVMwareShutdownCommandConfigurationDao;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownCommandConfiguration;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The host shutdowns of each VMware configuration.
 */
@Service
public class DbVMwareShutdownCommandConfigurationService {

    @Autowired
    private DbVMwareShutdownCommandConfigurationDao dao;

    public List<DbVMwareShutdownCommandConfiguration> getByVmwareConfigurationId(Long vmwareConfigurationId) {
        return dao.findByVmwareConfigurationId(vmwareConfigurationId);
    }

    /** The configuration's host shutdowns become the given ones. */
    @Transactional
    public void replace(Long vmwareConfigurationId, List<DbVMwareShutdownCommandConfiguration> commands) {
        dao.deleteAll(dao.findByVmwareConfigurationId(vmwareConfigurationId));
        for (DbVMwareShutdownCommandConfiguration command : commands) {
            command.setId(null);
            command.setVmwareConfigurationId(vmwareConfigurationId);
        }
        dao.saveAll(commands);
    }

    @Transactional
    public void deleteByVmwareConfigurationId(Long vmwareConfigurationId) {
        dao.deleteAll(dao.findByVmwareConfigurationId(vmwareConfigurationId));
    }
}
