package com.alroza.ppbe.center.web.model.vmwareConfiguration;

import java.util.List;

/**
 * The ESXi hosts that a VMware configuration shuts down when one of its shutdown events occurs.
 */
public class VmwareShutdownCommandGroupData {

    private Long vmwareConfigurationId;
    private List<Long> esxiHostIds;

    public Long getVmwareConfigurationId() {
        return vmwareConfigurationId;
    }

    public void setVmwareConfigurationId(Long vmwareConfigurationId) {
        this.vmwareConfigurationId = vmwareConfigurationId;
    }

    public List<Long> getEsxiHostIds() {
        return esxiHostIds;
    }

    public void setEsxiHostIds(List<Long> esxiHostIds) {
        this.esxiHostIds = esxiHostIds;
    }

}
