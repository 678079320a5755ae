/*
 * Holds a response callback and a device address: forwardEvent passes each SNMP response to the
 * callback, and deleteLoads looks up the stored device by that address and deletes every load
 * stored under its id.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.service.DbDeviceLoadService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DemandCallback;

/**
 *  Forwards responses to a handler and removes all loads of a parent, a PDU.
 */
public class DeviceLoadRemover {
    private DbDeviceLoadService dbDeviceLoadService = SpringUtilCenter.getBean(DbDeviceLoadService.class);
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);

    DemandCallback handler;
    private String address;

    public DeviceLoadRemover(DemandCallback handler, String address) {
        this.handler = handler;
        this.address = address;
    }

    /**
     *  Passes the response on to the handler.
     */
    public void forwardEvent(SnmpRequest response) {
        this.handler.handleResponse(response);
    }

    public void deleteLoads() {
        DbDevice parentDevice = dbDeviceService.getDeviceByAddress(address);
        // An address with no stored device leaves all loads untouched, so this is harmless to call
        // more than once.
        if (parentDevice == null) return;
        dbDeviceLoadService.deleteAllLoadByDeviceId(parentDevice.getId());
    }


}
