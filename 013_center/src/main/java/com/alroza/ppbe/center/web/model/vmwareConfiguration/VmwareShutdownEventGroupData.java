package com.alroza.ppbe.center.web.model.vmwareConfiguration;

import java.util.List;

/**
 * The events that shut the hosts of a VMware configuration down.
 */
public class VmwareShutdownEventGroupData {

    private Long vmwareConfigurationId;
    private List<Integer> eventIds;

    public Long getVmwareConfigurationId() {
        return vmwareConfigurationId;
    }

    public void setVmwareConfigurationId(Long vmwareConfigurationId) {
        this.vmwareConfigurationId = vmwareConfigurationId;
    }

    public List<Integer> getEventIds() {
        return eventIds;
    }

    public void setEventIds(List<Integer> eventIds) {
        this.eventIds = eventIds;
    }

}
