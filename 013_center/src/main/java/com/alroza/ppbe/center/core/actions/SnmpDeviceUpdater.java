/*
 * Writes the answers of one SNMP query back to the stored device record. When a response arrives,
 * it looks the device up by the query's address and pushes the response variables into the live
 * session settings if there is a session. It then copies each non-null identity value from the
 * query's cells onto the record and saves it. setQuery must run before the response is handled,
 * because every value except the session update is read from that query, not from the response
 * argument.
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

public class SnmpDeviceUpdater implements DemandCallback {

    /**
     * Fetched once per instance, when the updater is constructed.
     */
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);

    SnmpDemand query;

    public void setQuery(SnmpDemand query) {
        this.query = query;
    }

    public SnmpDemand getQuery() {
        return query;
    }

    @Override
    public void handleResponse(SnmpRequest response) {
        // The record is looked up again at response time, so if it was deleted while the query was
        // in flight, handling ends here without touching the session or saving.
        DbDevice dbDevice = dbDeviceService.getDeviceByAddress(query.getAddress());
        if (dbDevice ==null) {
            // the entry in the DB to be updated was removed
            // nothing to do
            return;
        }
        DeviceSession session = AppContext.getInstance().getSession(dbDevice.getAddress());
        if (session != null) {
            session.getSettings().update(response.variables());
        }

        SnmpVariable<?> modelNameCell = query.findVariable(UpsOid.MODEL_NAME);
        if (modelNameCell!=null && modelNameCell.getValue()!=null) {
            String modelName = (String) modelNameCell.getValue();
            dbDevice.getProperty().setModelName(modelName);
        }
        
        SnmpVariable<?> firmwareCell = query.findVariable(UpsOid.FIRMWARE_VERSION);
        if (firmwareCell!=null && firmwareCell.getValue()!=null) {
            String firmware = (String) firmwareCell.getValue();
            dbDevice.getProperty().setFirmware(firmware);
        }

        SnmpVariable<?> serialCell = query.findVariable(UpsOid.SERIAL_NUMBER);
        if (serialCell!=null && serialCell.getValue()!=null) {
            String serialNumber = (String) serialCell.getValue();
            // An empty serial is skipped, so a serial already stored survives; model name and
            // firmware have no such check, and an empty string overwrites them.
            if (!serialNumber.isEmpty()) {
                dbDevice.getProperty().setSerialNumber(serialNumber);   
            }
        }

        // SnmpPoller builds the cell under MAC_ADDRESS as an IndexedSnmpField, so this cast holds for
        // its requests.
        IndexedSnmpField<String> macCell = (IndexedSnmpField<String>) query.findVariable(SystemOid.MAC_ADDRESS);
        if (macCell!=null && macCell.getValues() != null) {
            for (String mac:macCell.getValues().values()) {
                // The first value of exactly 17 characters wins, which is the length of a MAC
                // written as six two-digit hex groups with five separators, e.g.
                // 00:11:22:33:44:55; null or other-length entries are passed over, and if none
                // fits, the stored MAC stays unchanged.
                if (mac!=null && mac.length() == 17) {
                    dbDevice.getProperty().setMac(mac);
                    break;
                }
            }
        }

        // Name, location and contact are set on the record itself, while the values above go on
        // its property object; the save below passes both, plus the unchanged state.
        SnmpVariable<?> nameCell = query.findVariable(SystemOid.NAME);
        if (nameCell!=null && nameCell.getValue()!=null) {
            String name = (String) nameCell.getValue();
            dbDevice.setName(name);
        }

        SnmpVariable<?> locationCell = query.findVariable(SystemOid.LOCATION);
        if (locationCell!=null && locationCell.getValue()!=null) {
            String location = (String) locationCell.getValue();
            dbDevice.setLocation(location);
        }

        SnmpVariable<?> contactCell = query.findVariable(SystemOid.CONTACT);
        if (contactCell!=null && contactCell.getValue()!=null) {
            String contact = (String) contactCell.getValue();
            dbDevice.setContact(contact);
        }

        // save the modifications to the database
        dbDeviceService.save(dbDevice, dbDevice.getProperty(), dbDevice.getState());
    }

}
