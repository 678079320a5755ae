/*
 * Runs after an SNMP read of a daisy chain device and copies its load thresholds into the matching
 * database record. done() pulls every threshold variable from the response, then builds a map from
 * module index to (phase number → appendix) out of two indexed columns. It picks the entry for
 * daisyChainRole + 1 and looks up the DbDevice by address and role. It then writes the device
 * values, the per-phase values read at the three appendices, the overload limits and the
 * appendices themselves, and makes one saveDevice call. A missing role, column, module entry,
 * device or phase appendix ends the method early without saving.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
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
 * Copies the device and phase load thresholds read over SNMP from a daisy chain device into its database record,
 * together with the appendix values of its phases.
 */
public class DaisyChainDeviceThresholdTask extends AbstractSnmpRequest {

    /**
     * Looked up through SpringUtilCenter in the constructor; used for both the device lookup and
     * the final save.
     */
    private DbDeviceService dbDeviceService;
    /**
     * Position of the device in the chain, counted from 0; null means the device is not in a
     * chain, and done() then saves nothing. The matching module index in the SNMP table is this
     * value plus 1.
     */
    private Integer daisyChainRole;

    public DaisyChainDeviceThresholdTask(RequestType queryType, String host, ConnectionSettings.SnmpVersion devSettings,
            ConnectionSettings devInfo, EnterpriseType listener, Integer daisyChainRole) {
        super(queryType, host, devSettings, devInfo, listener);
        dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
        this.daisyChainRole = daisyChainRole;
    }

    /**
     * The unchecked casts assume each OID was requested with the matching type; any variable may
     * be null, and the checks below tolerate that.
     */
    @Override
    public void done() {
        SnmpVariable<Integer> deviceOverloadLimit = (SnmpVariable<Integer>) findVariable(PowerOid.DEVICE_OVERLOAD_LIMIT); // What number that is considered an overload for the device.
        SnmpVariable<Integer> phaseOverloadLimit = (SnmpVariable<Integer>) findVariable(PowerOid.PHASE_OVERLOAD_LIMIT); // What number that is considered an overload for a phase of the device.
        SnmpVariable<Integer> deviceLowLoad = (SnmpVariable<Integer>) findVariable(PowerOid.DEVICE_LOW_LOAD_THRESHOLD);
        SnmpVariable<Integer> deviceNearOverload = (SnmpVariable<Integer>) findVariable(PowerOid.DEVICE_NEAR_OVERLOAD_THRESHOLD);
        SnmpVariable<Integer> deviceOverload = (SnmpVariable<Integer>) findVariable(PowerOid.DEVICE_OVERLOAD_THRESHOLD);
        // These two columns share row keys (the appendix): for each row, one gives the module
        // index and the other the phase number within that module.
        IndexedSnmpField<Integer> phaseLoadModuleIndex = (IndexedSnmpField<Integer>) findVariable(PowerOid.PHASE_LOAD_THRESHOLD_MODULE_INDEX);
        IndexedSnmpField<Integer> phaseLoadNumber = (IndexedSnmpField<Integer>) findVariable(PowerOid.PHASE_LOAD_THRESHOLD_NUMBER);
        IndexedSnmpField<Integer> phaseLowLoad = (IndexedSnmpField<Integer>) findVariable(PowerOid.PHASE_LOW_LOAD_THRESHOLD);
        // Phase near overload threshold.
        IndexedSnmpField<Integer> phaseNearOverLoad = (IndexedSnmpField<Integer>) findVariable(PowerOid.PHASE_NEAR_OVERLOAD_THRESHOLD);
        IndexedSnmpField<Integer> phaseOverLoad = (IndexedSnmpField<Integer>) findVariable(PowerOid.PHASE_OVERLOAD_THRESHOLD);

        // Don't save values if it isn't a daisy chain device.
        if (daisyChainRole == null)
            return;

        // Figure out the appendix values that refer to different module indexes.
        Map<Integer, SortedMap<Integer, Integer>> phasesMap = new TreeMap<Integer, SortedMap<Integer, Integer>>();
        // Without both columns no appendix can be matched to a phase, so nothing is saved.
        if (phaseLoadModuleIndex == null || phaseLoadNumber == null)
            return;

        Map<Integer, Integer> phaseLoadModuleIndexMap = phaseLoadModuleIndex.getValues();
        Map<Integer, Integer> phaseLoadNumberMap = phaseLoadNumber.getValues();
        // Equal sizes are taken to mean that both columns describe the same rows.
        if (phaseLoadModuleIndexMap == null || phaseLoadNumberMap == null || phaseLoadModuleIndexMap.size() != phaseLoadNumberMap.size())
            return;

        // Example: module indexes {5→1, 6→1, 7→1, 8→2} and numbers {5→1, 6→2, 7→3, 8→1} give {1:
        // {1→5, 2→6, 3→7}, 2: {1→8}}; if two rows share module and number, the row iterated last
        // wins.
        for (Integer appendix : phaseLoadModuleIndexMap.keySet()) {
            Integer moduleIndex = phaseLoadModuleIndexMap.get(appendix);
            if (phasesMap.get(moduleIndex) == null)
                phasesMap.put(moduleIndex, new TreeMap<Integer, Integer>());

            phasesMap.get(moduleIndex).put(phaseLoadNumberMap.get(appendix), appendix);
        }

        // Don't save values if appendix values for the phases can't be figured out.
        if (phasesMap.get(daisyChainRole + 1) == null)
            return;

        // Read only after the mapping succeeds, so a device whose phases can't be placed costs no
        // database lookup.
        DbDevice dbDevice = dbDeviceService.getDeviceByAddressAndDaisyChainRole(this.getAddress(), daisyChainRole);
        if (dbDevice == null)
            return;

        // Set the device values
        if (deviceLowLoad != null && deviceLowLoad.getValue() != null)
            dbDevice.setDeviceLowLoad(deviceLowLoad.getValue());
        if (deviceNearOverload != null && deviceNearOverload.getValue() != null)
            dbDevice.setDeviceNearOverload(deviceNearOverload.getValue());
        if (deviceOverload != null && deviceOverload.getValue() != null)
            dbDevice.setDeviceOverload(deviceOverload.getValue());

        // Set phase values based on the DaisyChainRole in database.
        // Rellies start at 0 but appendix values start at 1
        SortedMap<Integer, Integer> appendixMapForDaisyChainRole = phasesMap.get(daisyChainRole + 1);
        // Despite the names, these hold appendix values (row keys), not module indexes. With the
        // example above and role 0 they are 5, 6 and 7; with role 1 only phase 1 exists, so the
        // method returns before saveDevice is reached.
        Integer phase1ModIndex = appendixMapForDaisyChainRole.get(1);
        Integer phase2ModIndex = appendixMapForDaisyChainRole.get(2);
        Integer phase3ModIndex = appendixMapForDaisyChainRole.get(3);
        if (phase1ModIndex == null || phase2ModIndex == null || phase3ModIndex == null)
            return;

        // Each phase reads its own appendix from the indexed column; a missing entry leaves the
        // stored value unchanged, and the two blocks below follow the same rule.
        if (phaseLowLoad != null && phaseLowLoad.getValues() != null) {
            Integer newPhase1LowLoad = phaseLowLoad.getValues().get(phase1ModIndex);
            Integer newPhase2LowLoad = phaseLowLoad.getValues().get(phase2ModIndex);
            Integer newPhase3LowLoad = phaseLowLoad.getValues().get(phase3ModIndex);
            if (newPhase1LowLoad != null)
                dbDevice.setPhase1LowLoad(newPhase1LowLoad);
            if (newPhase2LowLoad != null)
                dbDevice.setPhase2LowLoad(newPhase2LowLoad);
            if (newPhase3LowLoad != null)
                dbDevice.setPhase3LowLoad(newPhase3LowLoad);
        }

        if (phaseNearOverLoad != null && phaseNearOverLoad.getValues() != null) {
            Integer newPhase1NearOverload = phaseNearOverLoad.getValues().get(phase1ModIndex);
            Integer newPhase2NearOverload = phaseNearOverLoad.getValues().get(phase2ModIndex);
            Integer newPhase3NearOverload = phaseNearOverLoad.getValues().get(phase3ModIndex);
            if (newPhase1NearOverload != null)
                dbDevice.setPhase1NearOverload(newPhase1NearOverload);
            if (newPhase2NearOverload != null)
                dbDevice.setPhase2NearOverload(newPhase2NearOverload);
            if (newPhase3NearOverload != null)
                dbDevice.setPhase3NearOverload(newPhase3NearOverload);
        }

        if (phaseOverLoad != null && phaseOverLoad.getValues() != null) {
            Integer newPhase1Overload = phaseOverLoad.getValues().get(phase1ModIndex);
            Integer newPhase2Overload = phaseOverLoad.getValues().get(phase2ModIndex);
            Integer newPhase3Overload = phaseOverLoad.getValues().get(phase3ModIndex);
            if (newPhase1Overload != null)
                dbDevice.setPhase1Overload(newPhase1Overload);
            if (newPhase2Overload != null)
                dbDevice.setPhase2Overload(newPhase2Overload);
            if (newPhase3Overload != null)
                dbDevice.setPhase3Overload(newPhase3Overload);
        }

        // Like the device thresholds, each limit is written only when the device returned a value
        // for it.
        if (deviceOverloadLimit != null && deviceOverloadLimit.getValue() != null)
        {
            dbDevice.setDeviceOverloadLimit(deviceOverloadLimit.getValue());
        }
        if (phaseOverloadLimit != null && phaseOverloadLimit.getValue() != null)
            dbDevice.setPhaseOverloadLimit(phaseOverloadLimit.getValue());

        // The appendices are written whenever all three were found, even if no threshold column
        // came back.
        dbDevice.setSnmpPhase1Appendix(phase1ModIndex);
        dbDevice.setSnmpPhase2Appendix(phase2ModIndex);
        dbDevice.setSnmpPhase3Appendix(phase3ModIndex);

        // A single save covers every change made above.
        dbDeviceService.saveDevice(dbDevice);
    }

    /**
     * A failed request leaves the stored record untouched.
     */
    @Override
    public void onError() {
        // do nothing
    }

    /**
     * Direct broadcasts aren't supported: with assertions enabled any call fails with an
     * AssertionError, otherwise it does nothing.
     */
    @Override
    public void broadcast(String host, Vector<SnmpVariable<?>> cells) {
        assert (false) : "should use BroadcastSnmpDemand instead";
    }
}
