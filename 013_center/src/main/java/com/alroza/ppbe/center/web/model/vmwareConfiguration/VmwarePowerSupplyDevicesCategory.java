package com.alroza.ppbe.center.web.model.vmwareConfiguration;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import java.util.List;

/**
 * The centre's devices of one type (the category) that may supply a VMware configuration's hosts.
 */
public class VmwarePowerSupplyDevicesCategory {

    private String category;
    private List<DbDevice> devices;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<DbDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<DbDevice> devices) {
        this.devices = devices;
    }

}
