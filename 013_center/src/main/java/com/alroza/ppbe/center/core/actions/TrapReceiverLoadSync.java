package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceLoad;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.service.DbDeviceLoadService;
import com.alroza.ppbe.center.database.service.DbDevicePropertyService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.DeviceSession;
import com.alroza.ppbe.core.team.DemandCallback;

import java.util.Map;

/**
 *  Saves the loads of a parent, a PDU, from its trap receiver addresses, one per outlet.
 */
public class TrapReceiverLoadSync implements DemandCallback {
    private DbDeviceLoadService dbDeviceLoadService = SpringUtilCenter.getBean(DbDeviceLoadService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilCenter.getBean(DbDevicePropertyService.class);
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
    SnmpDemand device;
    /**
     * Upper bound on the outlet indexes scanned; it is public so a caller can raise it.
     */
    public int maxOutlets = 10; // parent's outlet number may be bigger 10

    public void setDevice(SnmpDemand deviceDemand) {
        this.device = deviceDemand;
    }

    public SnmpDemand getDevice() {
        return device;
    }

    @Override
    public void handleResponse(SnmpRequest trapDemand) {
        // The parent is looked up by the demand's address, and an unknown address ends handling
        // before traps or loads are touched.
        DbDevice parentDevice = dbDeviceService.getDeviceByAddress(device.getAddress());
        if (parentDevice == null) return;

        DeviceSession parentSession = AppContext.getInstance().getSession(parentDevice.getAddress());
        if (parentSession != null) {
            // Traps are forwarded only when the parent has a session, but the load sync below runs
            // either way.
            parentSession.getTrapHandler().handle(trapDemand.variables());
        }

        IndexedSnmpField addrMapCell = (IndexedSnmpField) device.findVariable(TrapOid.TRAP_RECEIVER_ADDR);
        IndexedSnmpField communityMapCell = (IndexedSnmpField) device.findVariable(TrapOid.TRAP_RECEIVER_COMMUNITY);
        IndexedSnmpField activeMapCell = (IndexedSnmpField) device.findVariable(TrapOid.TRAP_RECEIVER_ACTIVE);
        // Without an address table, no load is added, changed or deleted.
        if (addrMapCell == null || addrMapCell.getValues() == null) return;

        Map<Integer, String> outletAddressMap = addrMapCell.getValues();
        Map<Integer, DbDeviceLoad> loadMap = dbDeviceLoadService.getDeviceLoadMap(parentDevice.getId());
        long parentId = parentDevice.getId();
        DbDeviceProperty pp = dbDevicePropertyService.getPropertyByDeviceId(parentId);
        // The scan limit is the lower of this stored count and maxOutlets: with 16 outlets and the
        // default of 10, only indexes 1 to 10 are synced, and loads at higher indexes are left as
        // they are.
        int rowsInMap = pp.getOutletNumber();

        for (int idx = 1; idx <= rowsInMap && idx <= maxOutlets; idx++) {
            String addr = outletAddressMap.get(idx);
            if (addr == null || addr.equals("0.0.0.0")){
                DbDeviceLoad child = loadMap.get(idx); // no address at this outlet
                if (child != null) {
                    // delete no longer existing child from meta-data
                    dbDeviceLoadService.delete(child.getId());
                }

                continue;
            }

            // An existing load at this index is reused so its row is updated, while a new one is
            // tied to the parent's id.
            DbDeviceLoad child = loadMap.get(idx);
            if (child == null) {
                child = new DbDeviceLoad();
                child.setDeviceId(parentId);
            }
            child.setAddress(addr);
            child.setType(LoadType.CLIENT);
            child.setOutletId(idx);
            // Each load is saved through AppContext under the parent's address, one call per
            // active outlet.
            AppContext.getInstance().saveLoad(parentDevice.getAddress(), child);

        }
    }


}
