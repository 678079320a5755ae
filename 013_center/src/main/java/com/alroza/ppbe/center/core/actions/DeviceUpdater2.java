/*
 * Callback for the device-property demand: when it is called, it loads the stored device by the
 * demand's address, forwards the raw response variables to the device's open session, copies
 * non-null cell values from the demand into the record and saves it. Values are read from the
 * cells held by the demand set through setQuery, so setQuery must come before any response. Most
 * fields stay unchanged when their cell is missing or null, but the rating voltage is cleared.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.xml.facility.structure.PduArch;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DeviceSession;
import com.alroza.ppbe.core.team.DemandCallback;

public class DeviceUpdater2 implements DemandCallback {
    /**
     * Must be set before handleResponse runs, because its address and cells are read with no null
     * check.
     */
    SnmpDemand query;

    /**
     * The service bean is looked up from the Spring context each time an updater is built.
     */
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);


    public void setQuery(SnmpDemand query) {
        this.query = query;
    }
    public SnmpDemand getQuery() {
        return query;
    }

    @Override
    public void handleResponse(SnmpRequest response) {
        DbDevice dbDevice = dbDeviceService.getDeviceByAddress(query.getAddress());
        // With no stored device for the address, nothing is updated and the session is not
        // notified either.
        if (dbDevice == null) {
            return;
        }
        //pass the response on to the device session
        DeviceSession session = AppContext.getInstance().getSession(dbDevice.getAddress());
        if (session != null) {
            // The session listener gets the response's own variables, while the fields below are
            // read from the demand's cells.
            session.getResponseListener().handle(response.variables());
        }

        SnmpVariable<?> modelNameCell = query.findVariable(DeviceOid.MODEL_NAME);
        if (modelNameCell != null && modelNameCell.getValue() != null) {
            dbDevice.getProperty().setModelName((String) modelNameCell.getValue());
        }

        SnmpVariable<?> firmwareCell = query.findVariable(DeviceOid.FIRMWARE_VERSION);
        if (firmwareCell != null && firmwareCell.getValue() != null)
        {
            dbDevice.getProperty().setFirmware((String) firmwareCell.getValue());
        }

        SnmpVariable<?> outletAmountCell = query.findVariable(DeviceOid.OUTLET_AMOUNT);
        if (outletAmountCell != null && outletAmountCell.getValue() != null)
        {
            dbDevice.getProperty().setOutletNumber((Integer) outletAmountCell.getValue());
        }

        // Unchecked cast; the cell registered under MAC_ADDRESS must be an IndexedSnmpField of String.
        IndexedSnmpField<String> macCell =  (IndexedSnmpField<String>) query.findVariable(SystemOid.MAC_ADDRESS);
        if (macCell != null && macCell.getValues() != null)
        {
            // The first value of exactly 17 characters is stored, in the map's iteration order;
            // for example "00:11:22:33:44:55" (six pairs and five separators) passes, while an
            // empty or shorter value is skipped.
            for (String macAddress : macCell.getValues().values()) {
                if (macAddress != null  && macAddress.length() == 17) {
                    dbDevice.getProperty().setMac(macAddress);
                    break;
                }
            }
        }

        SnmpVariable<?> nameCell = query.findVariable(SystemOid.NAME);
        if (nameCell != null && nameCell.getValue() != null)
        {
            dbDevice.setName((String) nameCell.getValue());
        }

        SnmpVariable<?> locationCell = query.findVariable(SystemOid.LOCATION);
        if (locationCell != null && locationCell.getValue() != null)
        {
            dbDevice.setLocation((String) locationCell.getValue());
        }

        SnmpVariable<?> contactCell = query.findVariable(SystemOid.CONTACT);
        if (contactCell != null && contactCell.getValue() != null)
        {
            dbDevice.setContact((String) contactCell.getValue());
        }

        SnmpVariable<?> loadRatingCell = query.findVariable(DeviceOid.LOAD_RATING);
        if (loadRatingCell != null && loadRatingCell.getValue() != null) {
            //the load rating is queried but not stored
        }

        SnmpVariable<?> l2lVoltageCell = query.findVariable(DeviceOid.LINE_TO_LINE_VOLTAGE);
        if (l2lVoltageCell != null && l2lVoltageCell.getValue() != null) {
            // For an APC device a value of -1 clears the rating voltage; any other value is stored
            // as text, for example 208 becomes "208".
            if (query.getManufacturer() == EnterpriseType.APC && ((Integer) l2lVoltageCell.getValue()).toString().equals("-1")) {
                dbDevice.getProperty().setRatingVolt(null);
            } else {
                dbDevice.getProperty().setRatingVolt(String.valueOf(l2lVoltageCell.getValue()));
            }

        } else {
            // A missing or null voltage also clears the stored rating, unlike the other fields,
            // which keep their old values.
            dbDevice.getProperty().setRatingVolt(null);
        }

        // The architecture is set to SWITCH on every response, whatever the device reports, and
        // the record is then saved together with its property and state objects.
        dbDevice.getProperty().setPduArch(PduArch.SWITCH);
        dbDeviceService.save(dbDevice, dbDevice.getProperty(), dbDevice.getState());
    }
}
