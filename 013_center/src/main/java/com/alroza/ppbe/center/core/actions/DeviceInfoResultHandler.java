/*
 * Stores what a device-info SNMP query returned in the device database. handleResponse finds the
 * stored device by the demand's address and records the protocol on any live session. It copies
 * model, firmware, serial, MAC, name, location and contact into the device, and rebuilds its
 * outlet rows from the outlet layout, or from the stored outlet count when there is no layout.
 * Values come from the variables of the demand given to setRequest, so that demand must be set
 * before a response arrives; the response argument only supplies the request type. One device save
 * at the end persists it all.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.service.DbDeviceOutletService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.team.DeviceSession;
import com.alroza.ppbe.core.team.DemandCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceInfoResultHandler implements DemandCallback {
    /**
     * Both services are looked up once in the constructor through SpringUtilCenter rather than
     * injected.
     */
    private DbDeviceService dbDeviceService;
    private DbDeviceOutletService dbDeviceOutletService;
    /**
     * The demand whose variables are read back; the scheduler sets it right after creating the
     * demand and before sending it.
     */
    SnmpDemand request;
    public DeviceInfoResultHandler() {
        dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
        dbDeviceOutletService = SpringUtilCenter.getBean(DbDeviceOutletService.class);
    }

    public void setRequest(SnmpDemand request){
        this.request = request;
    }

    public SnmpDemand getRequest(){
        return request;
    }

    @Override
    public void handleResponse(SnmpRequest obj) {
        // An address with no stored device ends handling here, before any session or database
        // change.
        DbDevice dbDevice = dbDeviceService.getDeviceByAddress(request.getAddress());
        if (dbDevice == null) {
            return ;
        }

        DeviceSession session = AppContext.getInstance().getSession(dbDevice.getAddress());
        if(session != null){
            session.getSessionInfo().setProtocol(obj.getRequestType());
        }

        OutletModel builder = new OutletModel(null, true, "");
        // Each field is copied only when the variable was queried and came back with a value; the
        // cast assumes a string variable was registered for this OID, as the scheduler does.
        SnmpVariable<String> modelCell = (SnmpVariable<String>) request.findVariable(UpsOid.MODEL_NAME); //model
        if(modelCell != null && modelCell.getValue() != null) {
            dbDevice.getProperty().setModelName(modelCell.getValue());
            builder.setModelName(modelCell.getValue());
        }

        SnmpVariable<String> firmwareCell = (SnmpVariable<String>) request.findVariable(UpsOid.FIRMWARE_VERSION); //firmware
        if(firmwareCell != null && firmwareCell.getValue() != null) {
            dbDevice.getProperty().setFirmware(firmwareCell.getValue());
            builder.setFirmwareVersion(firmwareCell.getValue());
        }

        Long deviceId = dbDevice.getId();

        // bank config
        builder.refreshLayout();
        // The layout is refreshed after model name and firmware are set on the builder; when it
        // yields a layout, each of its outlets is matched to a stored row by outlet id, created
        // when missing, updated and saved.
        if (builder.getLayout() != null) {
            Layout layout = builder.getLayout();
            int bankNumber = 0;
            for (Outlet outlet : layout.getOutlet()) {
                DbDeviceOutlet dbDeviceOutlet = dbDevice.getState().getOutletById(outlet.getId());
                if (dbDeviceOutlet == null) {
                    // A new row is saved once to obtain a persisted instance, then filled in and
                    // saved again below with the other rows.
                    DbDeviceOutlet dbDeviceOutlet1 = new DbDeviceOutlet();
                    dbDeviceOutlet = dbDeviceOutletService.save(dbDeviceOutlet1);
                    dbDevice.getState().getOutletList().add(dbDeviceOutlet);
                }
                dbDeviceOutlet.setDeviceId(deviceId);
                dbDeviceOutlet.setOutletId(outlet.getId());
                dbDeviceOutlet.setBankId(outlet.getBank());
                dbDeviceOutlet.setNcl(outlet.isNcl());
                dbDeviceOutlet.setSurge(outlet.isSurgeOnly());
                // bankNumber ends as the highest bank seen, starting from 0: banks 1, 1, 2, 2 give
                // 2, and an empty layout gives 0.
                if (outlet.getBank() > bankNumber) {
                    bankNumber = outlet.getBank();
                }
                dbDeviceOutletService.save(dbDeviceOutlet);
            }
            // Rows whose outlet id exceeds the layout's outlet count are deleted; with 8 layout
            // outlets and stored ids 1 to 10, rows 9 and 10 go.
            List<DbDeviceOutlet> adjustedOutlets = pruneOutlets(layout.getOutlet().size(), dbDevice.getState().getOutletList());

            dbDevice.getState().setOutletList(adjustedOutlets);
            dbDevice.setBankNumber(bankNumber);
        }else{
            // Without a layout, outlets 1..outletNumber with bank number 1 are created only when
            // none are stored and the outlet count has been read. Existing outlets are left as they are.
            if(dbDevice.getState().getOutletList().isEmpty() && dbDevice.getProperty().getOutletNumber() != null){
                for(int i = 1; i <= dbDevice.getProperty().getOutletNumber(); i++){
                    Integer outletId = i;
                    DbDeviceOutlet dbDeviceOutlet = new DbDeviceOutlet();
                    dbDeviceOutlet.setDeviceId(deviceId);
                    dbDeviceOutlet.setOutletId(outletId);
                    dbDeviceOutlet = dbDeviceOutletService.save(dbDeviceOutlet);
                    dbDevice.getState().getOutletList().add(dbDeviceOutlet);
                }
                dbDevice.setBankNumber(1);
            }
        }

        //serial number
        SnmpVariable<String> serialCell = (SnmpVariable<String>) request.findVariable(UpsOid.SERIAL_NUMBER);

        // An empty serial is ignored, so a stored serial is not blanked; name, location and
        // contact below accept empty strings.
        if(serialCell != null && serialCell.getValue() != null && !serialCell.getValue().isEmpty()) {
            dbDevice.getProperty().setSerialNumber((serialCell.getValue()));
        }


        //MAC Address: first value of 17 characters
        IndexedSnmpField<String> macCell = (IndexedSnmpField<String>) request.findVariable(SystemOid.MAC_ADDRESS);

        if (macCell != null && macCell.getValues() != null) {
            Map<?, String> map = macCell.getValues();
            for (String value : map.values()) {
                // The first value of exactly 17 characters, the length of a colon-separated MAC
                // such as 00:11:22:33:44:55, is taken; which one comes first follows the map's
                // iteration order.
                if(value != null && value.length() == 17) {
                    dbDevice.getProperty().setMac(value);
                    break;
                }
            }
        }

        SnmpVariable<String> nameCell = (SnmpVariable<String>) request.findVariable(SystemOid.NAME);
        if(nameCell != null && nameCell.getValue() != null)
            dbDevice.setName((nameCell.getValue()));


        SnmpVariable<String> locationCell = (SnmpVariable<String>) request.findVariable(SystemOid.LOCATION);
        if(locationCell != null && locationCell.getValue() != null)
            dbDevice.setLocation((locationCell.getValue()));


        SnmpVariable<String> contactCell = (SnmpVariable<String>) request.findVariable(SystemOid.CONTACT);
        if(contactCell != null && contactCell.getValue() != null)
            dbDevice.setContact((contactCell.getValue()));

        // This single save persists the property, state and outlet list changes made above; the
        // new outlet rows were already saved on their own.
        dbDeviceService.save(dbDevice, dbDevice.getProperty(), dbDevice.getState());

    }


    /**
     * Returns a new list of the rows kept; a null list yields an empty list, and removed rows are
     * deleted from storage by their database id, not their outlet id.
     */
    private List<DbDeviceOutlet> pruneOutlets(int outletNums, List<DbDeviceOutlet> outletList) {
        List<DbDeviceOutlet> result = new ArrayList<DbDeviceOutlet>();
        if (outletList != null) {
            for (DbDeviceOutlet dbOutlet : outletList) {
                if (dbOutlet.getOutletId() > outletNums) {
                    dbDeviceOutletService.delete(dbOutlet.getId());
                } else {
                    result.add(dbOutlet);
                }
            }
        }

        return result;
    }
}
