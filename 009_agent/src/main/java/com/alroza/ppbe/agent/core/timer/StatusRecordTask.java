/*
 * Takes one snapshot of the device on each run, fills a DbStatusRecord from it and saves it
 * through DbStatusRecordService. A run is skipped when the SystemState reports device id -1. Most
 * fields come from a single status map fetched for device 1 and keyed by integer status ids;
 * output load and battery capacity come instead from the live device status held by the
 * SystemState. Each field is set only when its source reports available, and list-valued entries
 * spread over base, P2 and P3 fields by list position.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class StatusRecordTask extends TimerTask {

    private DbDevicePropertyService dbDevicePropertyService;
    private DbDeviceStatusService dbDeviceStatusService;
    private DbStatusRecordService dbStatusRecordService;
    /**
     * Used for the device id guard and for the live meter group and line-voltage readings.
     */
    private SystemState agent;

    /**
     * The three services are resolved once per task instance, so every run reuses the same beans.
     */
    public StatusRecordTask(SystemState agent) {
        dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
        dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
        dbStatusRecordService = SpringUtilAgent.getBean(DbStatusRecordService.class);
        this.agent = agent;
    }

    @Override
    public void run() {
        recordStatus();
    }

    private void recordStatus() {
        // An id of -1 is taken as no device: the run logs at level 2 and returns before creating a
        // record, so nothing is saved for that period.
        if (agent.getDeviceId() == -1) {
            Logger.println(2, "miss periodic recording because device not available");
            return;
        }

        // The timestamp is set before any reads, so it marks when sampling began, not when the
        // save happened.
        DbStatusRecord record = new DbStatusRecord();
        record.setCreateDate(new Date());
        // Device 1 is the fixed id for both this property read and the status map below; the
        // boolean at property 229 becomes the three-phase flag.
        record.setThreePhase(dbDevicePropertyService.getDbDeviceProperty(1L, 229).getBooleanValue());
        // One map fetch feeds every block below, so all map-based fields in a record come from the
        // same read; each block looks up one key and acts only if isAvailable is true.
        Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

        {
            // Here the size is checked before every index, index 0 included, so an empty list
            // leaves all three utility voltage fields unset, and a list [a, b] sets the base and
            // P2 fields but not P3.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(0);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                if (valueList.size() > 0)
                    record.setUtilityVolt(valueList.get(0));
                if (valueList.size() > 1)
                    record.setUtilityVoltP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setUtilityVoltP3(valueList.get(2));
            }
        }

        {
            // Positions 0, 1 and 2 map to the base, P2 and P3 frequency setters; a one-element
            // list sets just the base value.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(6);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setUtilityFreq(valueList.get(0));
                if (valueList.size() > 1)
                    record.setUtilityFreqP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setUtilityFreqP3(valueList.get(2));
            }
        }

        {
            // Current uses the same positional layout: list length decides how many phase fields
            // are filled.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(230);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setUtilityCurrent(valueList.get(0));
                if (valueList.size() > 1)
                    record.setUtilityCurrentP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setUtilityCurrentP3(valueList.get(2));
            }
        }

        {
            // Power factor follows the same layout; with three values all three phase fields are
            // written.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(231);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setUtilityPowerFactor(valueList.get(0));
                if (valueList.size() > 1)
                    record.setUtilityPowerFactorP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setUtilityPowerFactorP3(valueList.get(2));
            }
        }

        {
            // Flag entries read getBooleanValue instead of the int list; keys 23 and 24 below
            // follow this single-flag pattern.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(11);
            if (dbDeviceStatus.isAvailable()) {
                record.setUtilityFailure(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            // Frequency and voltage failure flags are stored apart from the general utility
            // failure flag above.
            DbDeviceStatus dbDeviceStatus0 = dbDeviceStatusMap.get(23);
            if (dbDeviceStatus0.isAvailable()) {
                record.setUtilityFreqFail(dbDeviceStatus0.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus0 = dbDeviceStatusMap.get(24);
            if (dbDeviceStatus0.isAvailable()) {
                record.setUtilityVoltFail(dbDeviceStatus0.getBooleanValue());
            }
        }

        {
            // The bypass blocks mirror the utility ones: voltage, frequency, current and power
            // factor, each spread over phases by list position.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(232);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setBypassVolt(valueList.get(0));
                if (valueList.size() > 1)
                    record.setBypassVoltP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setBypassVoltP3(valueList.get(2));
            }
        }

        {
            // Bypass frequency repeats the positional layout; its P2 and P3 fields need lists of
            // two and three values.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(233);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setBypassFreq(valueList.get(0));
                if (valueList.size() > 1)
                    record.setBypassFreqP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setBypassFreqP3(valueList.get(2));
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(234);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setBypassCurrent(valueList.get(0));
                if (valueList.size() > 1)
                    record.setBypassCurrentP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setBypassCurrentP3(valueList.get(2));
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(235);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setBypassPowerFactor(valueList.get(0));
                if (valueList.size() > 1)
                    record.setBypassPowerFactorP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setBypassPowerFactorP3(valueList.get(2));
            }
        }

        {
            // Output voltage still comes from the map, under key 1, while output load next comes
            // from a different source.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(1);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setOutputVolt(valueList.get(0));
                if (valueList.size() > 1)
                    record.setOutputVoltP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setOutputVoltP3(valueList.get(2));
            }
        }

        {
            // Output load is read from the meter group on the SystemState, not from the map. Meter
            // 0 is read once the group is available; meters 1 and 2 are null-checked, so a group
            // with one meter fills only the base load and leaves P2 and P3 unset.
            if (agent.getDeviceStatus().getMeterGroup().isAvailable()) {
                record.setOutputLoad(agent.getDeviceStatus().getMeterGroup().getMeter(0).value());
                if (agent.getDeviceStatus().getMeterGroup().getMeter(1) != null)
                    record.setOutputLoadP2(agent.getDeviceStatus().getMeterGroup().getMeter(1).value());
                if (agent.getDeviceStatus().getMeterGroup().getMeter(2) != null)
                    record.setOutputLoadP3(agent.getDeviceStatus().getMeterGroup().getMeter(2).value());
            }
        }

        {
            // Output frequency and current return to the map and its positional phase layout.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(7);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setOutputFreq(valueList.get(0));
                if (valueList.size() > 1)
                    record.setOutputFreqP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setOutputFreqP3(valueList.get(2));
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(10);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setOutputCurrent(valueList.get(0));
                if (valueList.size() > 1)
                    record.setOutputCurrentP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setOutputCurrentP3(valueList.get(2));
            }
        }

        {
            // Output overload, like the other flags, is skipped entirely when its entry is
            // unavailable.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(34);
            if (dbDeviceStatus.isAvailable()) {
                record.setOutputOverload(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            // Key 19 holds an integer mode split into two flags: 1 or 2 means boost, 3 means buck.
            // A value of 2 gives boostActive true and buckActive false, 3 gives the reverse, and
            // any other value, such as 0, leaves both false. The same availability check guards
            // both setters.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(19);
            if (dbDeviceStatus.isAvailable()) {
                record.setBoostActive(dbDeviceStatus.getIntValue() == 1 || dbDeviceStatus.getIntValue() == 2);
            }
            if (dbDeviceStatus.isAvailable()) {
                record.setBuckActive(dbDeviceStatus.getIntValue() == 3);
            }
        }

        {
            // Bypass active and bypass overload are plain flags read under keys 31 and 30.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(31);
            if (dbDeviceStatus.isAvailable()) {
                record.setBypassActive(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(30);
            if (dbDeviceStatus.isAvailable()) {
                record.setBypassOverload(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            // Output power factor and the active, apparent and reactive power blocks after it all
            // use the three-position phase layout.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(236);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setOutputPowerFactor(valueList.get(0));
                if (valueList.size() > 1)
                    record.setOutputPowerFactorP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setOutputPowerFactorP3(valueList.get(2));
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(237);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setOutputActivePower(valueList.get(0));
                if (valueList.size() > 1)
                    record.setOutputActivePowerP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setOutputActivePowerP3(valueList.get(2));
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(238);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setOutputApparentPower(valueList.get(0));
                if (valueList.size() > 1)
                    record.setOutputApparentPowerP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setOutputApparentPowerP3(valueList.get(2));
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(239);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setOutputReactivePower(valueList.get(0));
                if (valueList.size() > 1)
                    record.setOutputReactivePowerP2(valueList.get(1));
                if (valueList.size() > 2)
                    record.setOutputReactivePowerP3(valueList.get(2));
            }
        }

        {
            // Battery capacity is filled from the SystemState's live getLineVoltage() reading
            // rather than the map, and only when that reading is available.
            if (agent.getDeviceStatus().getLineVoltage().isAvailable()) {
                record.setBatteryCapacity(agent.getDeviceStatus().getLineVoltage().value());
            }
        }

        {
            // Battery voltage has a two-value layout: position 0 fills the main value and position
            // 1 the negative one, with no third field.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(4);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setBatteryVolt(valueList.get(0));
                if (valueList.size() > 1)
                    record.setBatteryVoltNegative(valueList.get(1));
            }
        }

        {
            // Battery current uses the same two-value layout as battery voltage.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(240);
            if (dbDeviceStatus.isAvailable()) {
                List<Integer> valueList = dbDeviceStatus.getIntListValue();
                record.setBatteryCurrent(valueList.get(0));
                if (valueList.size() > 1)
                    record.setBatteryCurrentNegative(valueList.get(1));
            }
        }

        {
            // Runtime and charge time are copied as single int values, with no unit conversion in
            // this class.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(8);
            if (dbDeviceStatus.isAvailable()) {
                record.setRemainingRuntime(dbDeviceStatus.getIntValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(9);
            if (dbDeviceStatus.isAvailable()) {
                record.setRemainingChargeTime(dbDeviceStatus.getIntValue());
            }
        }

        {
            // The battery flags from here on, low capacity, low runtime, testing, charging,
            // discharging and not present, each copy one boolean when available.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(12);
            if (dbDeviceStatus.isAvailable()) {
                record.setBatteryCapacityLow(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(192);
            if (dbDeviceStatus.isAvailable()) {
                record.setBatteryRuntimeLow(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(15);
            if (dbDeviceStatus.isAvailable()) {
                record.setBatteryTesting(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(26);
            if (dbDeviceStatus.isAvailable()) {
                record.setBatteryCharging(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(27);
            if (dbDeviceStatus.isAvailable()) {
                record.setBatteryDischarging(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(29);
            if (dbDeviceStatus.isAvailable()) {
                record.setBatteryNotPresent(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            // Temperature is copied as one int value; overheat, hardware fault and maintenance
            // break below are boolean flags.
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(5);
            if (dbDeviceStatus.isAvailable()) {
                record.setTemperature(dbDeviceStatus.getIntValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(20);
            if (dbDeviceStatus.isAvailable()) {
                record.setOverheat(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(18);
            if (dbDeviceStatus.isAvailable()) {
                record.setHardwareFault(dbDeviceStatus.getBooleanValue());
            }
        }

        {
            DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(241);
            if (dbDeviceStatus.isAvailable()) {
                record.setMaintenanceBreak(dbDeviceStatus.getBooleanValue());
            }
        }

        // The record is saved once per run after all blocks; entries that were not available only
        // leave their fields unset, so partial data still yields a saved record.
        dbStatusRecordService.save(record);
    }
}
