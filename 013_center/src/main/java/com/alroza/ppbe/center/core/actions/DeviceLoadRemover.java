package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.service.DbDeviceLoadService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.device.snmp.SnmpResponse;
import com.alroza.ppbe.core.team.ResponseListener;

/**
 *  Forwards responses to a handler and removes all loads of a parent, a PDU.
 */
public class DeviceLoadRemover {
    private DbDeviceLoadService dbDeviceLoadService = SpringUtilCenter.getBean(DbDeviceLoadService.class);
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);

    ResponseListener handler;
    private String address;

    /**
     * The handler is not checked here. forwardEvent calls it directly, so it must be non-null.
     */
    public DeviceLoadRemover(ResponseListener handler, String address) {
        this.handler = handler;
        this.address = address;
    }

    /**
     *  Passes the response on to the handler.
     */
    public void forwardEvent(SnmpResponse response) {
        this.handler.handleTrap(response);
    }

    /**
     * An unknown address does nothing. Otherwise every load of the parent is removed, whatever its
     * outlet.
     */
    public void deleteLoads() {
        DbDevice parentDevice = dbDeviceService.getDeviceByAddress(address);
        if (parentDevice == null) return;
        dbDeviceLoadService.deleteAllLoadByDeviceId(parentDevice.getId());
    }


}
