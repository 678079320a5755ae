package com.alroza.ppbe.center.web.model.vmwareConfiguration;

/**
 * The power device that supplies the hosts of a VMware configuration (deviceId null for none).
 */
public class VmwarePowerSupplySetting {

    private Long vmwareConfigurationId;
    private Long deviceId;

    public Long getVmwareConfigurationId() {
        return vmwareConfigurationId;
    }

    public void setVmwareConfigurationId(Long vmwareConfigurationId) {
        this.vmwareConfigurationId = vmwareConfigurationId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

}
