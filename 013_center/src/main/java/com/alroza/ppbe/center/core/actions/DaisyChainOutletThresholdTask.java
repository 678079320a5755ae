/*
 * Runs after an SNMP read of a daisy chain device and writes per-outlet load thresholds into the
 * outlet records of the matching device. done() builds a map from module index to (outlet number →
 * appendix) out of two indexed columns, takes the entry for daisyChainRole + 1 and finds the
 * DbDevice by address and role. For each outlet number it then loads the DbDeviceOutlet with that
 * id, copies whichever threshold values exist at its appendix, and saves that outlet. The device
 * record itself is only read, never saved.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.service.DbDeviceOutletService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerOid;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Copies the outlet load thresholds read over SNMP from a daisy chain device into the database records of its
 * outlets, together with the SNMP appendix value of each outlet.
 */
public class DaisyChainOutletThresholdTask extends AbstractSnmpRequest {

    /**
     * Both services are fetched through SpringUtilCenter at construction; this one only resolves
     * the parent device record.
     */
    private DbDeviceService dbDeviceService;
    private DbDeviceOutletService dbDeviceOutletService;
    /**
     * Chain position counted from 0; null skips all saving. The matching module index is this
     * value plus 1.
     */
    private Integer daisyChainRole;

    public DaisyChainOutletThresholdTask(RequestType queryType, String host, ConnectionSettings.SnmpVersion devSettings,
            ConnectionSettings devInfo, EnterpriseType listener, Integer daisyChainRole) {
        super(queryType, host, devSettings, devInfo, listener);
        dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
        dbDeviceOutletService = SpringUtilCenter.getBean(DbDeviceOutletService.class);

        this.daisyChainRole = daisyChainRole;
    }

    @Override
    public void done() {
        // Per-outlet overload limit column, keyed by the same appendix as the threshold columns
        // below.
        IndexedSnmpField<Integer> pduLoadDeviceConfig
                = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_LOAD_LIMIT);

        IndexedSnmpField<Integer> outletLoadModuleIndex
                = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_LOAD_THRESHOLD_MODULE_INDEX);
        IndexedSnmpField<Integer> outletLoadNumber = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_LOAD_THRESHOLD_NUMBER);
        IndexedSnmpField<Integer> outletLowLoad = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_LOW_LOAD_THRESHOLD);
        IndexedSnmpField<Integer> outletNearOverload = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_NEAR_OVERLOAD_THRESHOLD);
        IndexedSnmpField<Integer> outletOverload = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_OVERLOAD_THRESHOLD);

        // Don't save values if it isn't a daisy chain device.
        if (daisyChainRole == null)
            return;

        // Figure out the appendix values that refer to different module indexes.
        Map<Integer, SortedMap<Integer, Integer>> phasesMap = new TreeMap<Integer, SortedMap<Integer, Integer>>();
        if (outletLoadModuleIndex == null || outletLoadNumber == null)
            return;

        Map<Integer, Integer> outletLoadModuleIndexMap = outletLoadModuleIndex.getValues();
        Map<Integer, Integer> outletLoadNumberMap = outletLoadNumber.getValues();
        if (outletLoadModuleIndexMap == null || outletLoadNumberMap == null || outletLoadModuleIndexMap.size() != outletLoadNumberMap.size())
            return;

        // Example: module indexes {10→1, 11→1, 12→2} and outlet numbers {10→1, 11→2, 12→1} give
        // {1: {1→10, 2→11}, 2: {1→12}}; role 0 then updates outlets 1 and 2 at appendices 10 and
        // 11.
        for (Integer appendix : outletLoadModuleIndexMap.keySet()) {
            Integer moduleIndex = outletLoadModuleIndexMap.get(appendix);
            if (phasesMap.get(moduleIndex) == null)
                phasesMap.put(moduleIndex, new TreeMap<Integer, Integer>());

            phasesMap.get(moduleIndex).put(outletLoadNumberMap.get(appendix), appendix);
        }

        // Don't save values if appendix values for the outlets can't be figured out.
        if (phasesMap.get(daisyChainRole + 1) == null)
            return;

        DbDevice dbDevice = dbDeviceService.getDeviceByAddressAndDaisyChainRole(this.getAddress(), daisyChainRole);
        if (dbDevice == null)
            return;

        // Set outlet values based on the DaisyChainRole in database.
        // Rellies start at 0 but appendix values start at 1
        SortedMap<Integer, Integer> appendixMapForDaisyChainRole = phasesMap.get(daisyChainRole + 1);
        // Outlet ids are the outlet numbers found for this module, in ascending order, whether
        // or not they are contiguous.
        for(Integer outletId : appendixMapForDaisyChainRole.keySet()) {
            // An outlet number with no database row is skipped, and the remaining outlets are
            // still updated.
            DbDeviceOutlet dbDeviceOutlet = dbDeviceOutletService.getDeviceOutletByDeviceIdAndOutletId(dbDevice.getId(), outletId);
            if (dbDeviceOutlet == null)
                continue;

            // Taken from the inner map, whose values are appendices rather than outlet numbers.
            Integer appendix = appendixMapForDaisyChainRole.get(outletId);
            if (appendix == null)
                continue;

            // Each column is checked at three levels (field, values map, entry), so a missing
            // value leaves that threshold as stored.
            if (outletLowLoad != null && outletLowLoad.getValues() != null && outletLowLoad.getValues().get(appendix) != null)
                dbDeviceOutlet.setLowLoad(outletLowLoad.getValues().get(appendix));
            if (outletNearOverload != null && outletNearOverload.getValues() != null && outletNearOverload.getValues().get(appendix) != null)
                dbDeviceOutlet.setNearOverload(outletNearOverload.getValues().get(appendix));
            if (outletOverload != null && outletOverload.getValues() != null && outletOverload.getValues().get(appendix) != null)
                dbDeviceOutlet.setOverload(outletOverload.getValues().get(appendix));
            if (pduLoadDeviceConfig != null && pduLoadDeviceConfig.getValues() != null && pduLoadDeviceConfig.getValues().get(appendix) != null)
                dbDeviceOutlet.setOutletOverloadLimit(pduLoadDeviceConfig.getValues().get(appendix));

            // The appendix is recorded and the outlet saved even when none of the four columns had
            // a value.
            dbDeviceOutlet.setSnmpOutletLoadThresholdAppendix(appendix);
            // One save per outlet, inside the loop.
            dbDeviceOutletService.save(dbDeviceOutlet);
        }
    }

    /**
     * A failed request changes no outlet record.
     */
    @Override
    public void onError() {
        // do nothing
    }

    /**
     * Direct broadcasts aren't supported: with assertions enabled any call throws an
     * AssertionError, otherwise the call does nothing.
     */
    @Override
    public void broadcast(String host, Vector<SnmpVariable<?>> cells) {
        assert (false) : "should use BroadcastSnmpDemand instead";
    }
}
