/*
 * Handles the reply to a basic query. It looks up the stored device by the demand's address and
 * pushes the response variables into the live session's SNMP status. It then copies identity
 * fields from the demand's cells into the record and saves it. snmpQuery must be set before a
 * response arrives, because every lookup here goes through it.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DeviceSession;
import com.alroza.ppbe.core.team.DemandCallback;

public class DeviceUpdater implements DemandCallback {

    /**
     * Looked up from Spring each time an updater is created.
     */
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);

    SnmpDemand snmpQuery;

    public void setSnmpQuery(SnmpDemand snmpQuery) {
        this.snmpQuery = snmpQuery;
    }

    public SnmpDemand getSnmpQuery() {
        return snmpQuery;
    }

    @Override
    public void handleResponse(SnmpRequest snmpResponse) {
        // If no device is stored for the address, handling stops here and the session status is
        // not updated either.
        DbDevice dbDevice = dbDeviceService.getDeviceByAddress(snmpQuery.getAddress());
        if (dbDevice == null) {
            return;
        }
        DeviceSession target = AppContext.getInstance().getSession(dbDevice.getAddress());
        // A device with no live session is still updated and saved in the database.
        if (target != null) {
            target.getSnmpStatus().update(snmpResponse.variables());
        }

        // get all cells from snmpquery and update deviceproperty
        SnmpVariable<String> modelName = (SnmpVariable<String>) snmpQuery.findVariable(UpsOid.MODEL_NAME);
        // Field values come from the cells of snmpQuery, the demand that was sent, not from
        // snmpResponse. Each field below overwrites the stored value only when its cell exists and
        // holds a non-null value.
        if (modelName != null && modelName.getValue() != null) {
            dbDevice.getProperty().setModelName(modelName.getValue());
        }

        SnmpVariable<String> firmware = (SnmpVariable<String>) snmpQuery.findVariable(UpsOid.FIRMWARE_VERSION);
        if (firmware != null && firmware.getValue() != null) {
            dbDevice.getProperty().setFirmware(firmware.getValue());
        }

        SnmpVariable<String> serial = (SnmpVariable<String>) snmpQuery.findVariable(UpsOid.SERIAL_NUMBER);
        // The serial number must also be non-empty, so an empty string never replaces a stored
        // serial.
        if (serial != null && serial.getValue() != null && !serial.getValue().isEmpty()) {
            dbDevice.getProperty().setSerialNumber(serial.getValue());
        }

        IndexedSnmpField<String> macCell = (IndexedSnmpField) snmpQuery.findVariable(SystemOid.MAC_ADDRESS);
        if (macCell != null && macCell.getValues() != null) {
            for (String mac : macCell.getValues().values()) {
                // Seventeen characters fits six two-digit hex pairs with five separators, as in
                // 00:1A:2B:3C:4D:5E. The first value of that length in the map's iteration order
                // is stored, and the rest are ignored.
                if (mac != null && mac.length() == 17) {
                    dbDevice.getProperty().setMac(mac);
                    break;
                }
            }
        }

        SnmpVariable<Integer> loadPower = (SnmpVariable<Integer>) snmpQuery.findVariable(UpsOid.LOAD_POWER);
        if (loadPower != null && loadPower.getValue() != null) {
            // The load power value is stored as the device's rating power.
            dbDevice.getProperty().setRatingPower(loadPower.getValue());
        }

        SnmpVariable<String> name = (SnmpVariable<String>) snmpQuery.findVariable(SystemOid.NAME);
        if (name != null && name.getValue() != null) {
            dbDevice.setName(name.getValue());
        }

        SnmpVariable<String> location = (SnmpVariable<String>) snmpQuery.findVariable(SystemOid.LOCATION);
        if (location != null && location.getValue() != null) {
            dbDevice.setLocation(location.getValue());
        }

        SnmpVariable<String> contact = (SnmpVariable<String>) snmpQuery.findVariable(SystemOid.CONTACT);
        if (contact != null && contact.getValue() != null) {
            dbDevice.setContact(contact.getValue());
        }

        // One call saves the device, its property and its state together. It runs even when no
        // field changed.
        dbDeviceService.save(dbDevice, dbDevice.getProperty(), dbDevice.getState());
    }
}
