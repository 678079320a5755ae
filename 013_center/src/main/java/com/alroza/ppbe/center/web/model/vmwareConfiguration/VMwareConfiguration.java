package com.alroza.ppbe.center.web.model.vmwareConfiguration;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import java.util.List;

/**
 * A VMware configuration as the shutdown events page shows it: its id, name and the ESXi hosts it shuts down (vmwareNode), each with its vCenter and cluster.
 */
public class VMwareConfiguration {

    private Long vmwareConfigurationId;
    private String name;
    private List<DbVMwareESXiHost> vmwareNode;

    public Long getVmwareConfigurationId() {
        return vmwareConfigurationId;
    }

    public void setVmwareConfigurationId(Long vmwareConfigurationId) {
        this.vmwareConfigurationId = vmwareConfigurationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DbVMwareESXiHost> getVmwareNode() {
        return vmwareNode;
    }

    public void setVmwareNode(List<DbVMwareESXiHost> vmwareNode) {
        this.vmwareNode = vmwareNode;
    }

}
