package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * VendorRegistry takes the first result other than -1, so an implementation returns -1 for any
 * trap value it does not map.
 */
public interface EventMapper {

    /**
     * Checks if an event is supported.
     *
     * @param event event
     * @param model model of device
     * @return boolean
     */
    boolean isSupported(int event, Manufacturer model);

    /**
     * Finds event code of a device
     *
     * @param trapValue trap value of event got from device
     * @param enterPriseOID OID of trap
     * @param model model of device
     * @return class code of event
     */
    int getCode(int trapValue, String enterPriseOID, Manufacturer model);
}
