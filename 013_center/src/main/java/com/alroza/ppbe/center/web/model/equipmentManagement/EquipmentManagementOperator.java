package com.alroza.ppbe.center.web.model.equipmentManagement;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownCommandConfiguration;
import com.alroza.ppbe.center.database.service.DbVMwareESXiHostService;
import com.alroza.ppbe.center.database.service.DbVMwareShutdownCommandConfigurationService;
import com.alroza.ppbe.center.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The centre's equipment tree as the shutdown pages read it.
 */
@Component
public class EquipmentManagementOperator extends OperatorBase {

    @Autowired
    private DbVMwareShutdownCommandConfigurationService dbVMwareShutdownCommandConfigurationService;
    @Autowired
    private DbVMwareESXiHostService dbVMwareESXiHostService;

    /**
     * The ESXi hosts that the VMware configuration shuts down, each with its place in the management
     * tree (its vCenter and cluster); a host removed since is left out.
     */
    public List<DbVMwareESXiHost> getVmwareShutdownCommandConfigurationWithManagementTree(Long vmwareConfigurationId) {
        List<DbVMwareESXiHost> hosts = new ArrayList<>();
        for (DbVMwareShutdownCommandConfiguration command : dbVMwareShutdownCommandConfigurationService
                .getByVmwareConfigurationId(vmwareConfigurationId)) {
            DbVMwareESXiHost host = dbVMwareESXiHostService.getESXiHostById(command.getEsxiHostId());
            if (host != null) {
                hosts.add(host);
            }
        }
        return hosts;
    }
}
