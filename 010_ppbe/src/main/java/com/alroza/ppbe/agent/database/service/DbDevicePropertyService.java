/*
 * Stores and reads per-device property rows through an injected DAO, keyed by a device id and a
 * numeric property id. Reads go straight to the DAO, either as one row or as all of a device's
 * rows folded into a map by property id. Writes pass one row, a list, or a map's values to the
 * DAO's save calls. initDefaultData seeds a device: one with no rows gets 186 rows in a single
 * batch save, while one that already has rows only gets eight specific ids filled in, one at a
 * time. The class holds no state of its own beyond the DAO reference.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbDevicePropertyDao;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose only field is the injected DAO. Every method hands its work to that DAO,
 * except the map builder and the seeding routine, which add logic of their own. Nothing in this
 * class declares a transaction, so each DAO call stands on its own.
 */
@Service
public class DbDevicePropertyService {

    /**
     * Filled in by Spring field injection after construction. With the default required setting,
     * the context fails to start when no DAO bean exists, so the field is set by the time any
     * method below runs.
     */
    @Autowired
    private DbDevicePropertyDao dbDevicePropertyDao;

    /**
     * Looks up a single row by the pair of device id and property id and returns the DAO's result
     * unchanged. initDefaultData treats a null result from this same DAO call as "no such row", so
     * callers should be ready for null when the pair is absent.
     */
    public DbDeviceProperty getDbDeviceProperty(long deviceId, int propertyId) {
        return this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, propertyId);
    }

    /**
     * Builds a lookup table of one device's rows keyed by property id. The map is a fresh HashMap
     * owned by the caller, so changing it does not touch the store until it is passed back through
     * saveMap. Its iteration order does not follow the DAO's list order.
     */
    public Map<Integer, DbDeviceProperty> getDbDevicePropertyMap(long deviceId) {
        Map<Integer, DbDeviceProperty> map = new HashMap<>();
        // An empty list yields an empty map, not null; the loop needs the DAO to return a list
        // rather than null.
        List<DbDeviceProperty> list = this.dbDevicePropertyDao.findByDeviceId(deviceId);
        // Walks the list once, front to back, and that order decides which row survives when two
        // rows share a property id.
        Iterator<DbDeviceProperty> ite = list.iterator();
        while (ite.hasNext()) {
            DbDeviceProperty property = ite.next();
            // Duplicate property ids overwrite. If the DAO returns two rows with id 39, the later
            // one in the list stays in the map and the earlier one is dropped from it, although
            // both remain in the store.
            map.put(property.getPropertyId(), property);
        }
        // The returned map is never null; at worst it is empty.
        return map;
    }

    /**
     * Passes one row to the DAO; whether that inserts or updates is decided by the DAO, not here.
     */
    public void save(DbDeviceProperty dbDeviceProperty) {
        this.dbDevicePropertyDao.save(dbDeviceProperty);
    }

    /**
     * Batch form of save. The list is passed on as given, so an empty list also reaches the DAO
     * unchanged.
     */
    public void saveAll(List<DbDeviceProperty> dbDeviceProperties) {
        this.dbDevicePropertyDao.saveAll(dbDeviceProperties);
    }

    /**
     * Writes back a map such as the one getDbDevicePropertyMap returns. Only the values reach the
     * DAO and the keys are ignored, so a key that disagrees with its row's own property id changes
     * nothing. For example, a row with id 40 stored under key 39 is still handed to the DAO as a
     * row with id 40.
     */
    public void saveMap(Map<Integer, DbDeviceProperty> dbDeviceProperties) {
        this.dbDevicePropertyDao.saveAll(dbDeviceProperties.values());
    }

    /**
     * Seeds the default property rows for one device, or tops up a device that already has some.
     * The branch depends only on whether the device has any rows: zero rows means build and
     * batch-save all 186, and one or more means check eight ids one by one. For device 7 on an
     * empty store, the first call saves 186 rows in one saveAll. A second call finds 186 rows,
     * runs eight lookups that all return rows, and saves nothing. Rows belonging to other device
     * ids never affect which branch runs.
     */
    public void initDefaultData(long deviceId) {
        // This list serves two purposes in the seed branch: it is the emptiness probe, and it is
        // the container the new rows are appended to before the batch save. The else branch never
        // reads it again.
        List<DbDeviceProperty> list = this.dbDevicePropertyDao.findByDeviceId(deviceId);
        // The whole set is written only when this device has no rows at all. A device with even
        // one row, say only id 39, skips the full set, and only the eight ids checked in the else
        // branch are ever filled in for it. The other 178 seed ids stay absent for that device
        // unless something else writes them.
        if (list.size() == 0) {
            // Every row in this method is built from the device id, a numeric property id, a
            // string, and the same seven trailing argument values, so rows differ only in id and
            // string. Variable names do not follow the ids; property5, for instance, holds id 39.
            // A new row needs both a constructor call here and a matching list.add below, because
            // a row that is built but never added is never saved.
            DbDeviceProperty property5 = new DbDeviceProperty(deviceId, 39, "activePower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property6 = new DbDeviceProperty(deviceId, 38, "apparentPower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property10 = new DbDeviceProperty(deviceId, 79, "autorestartAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property12 = new DbDeviceProperty(deviceId, 80, "avoidOverrunAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property14 = new DbDeviceProperty(deviceId, 212, "battery2LineDelay", false, false, false, 1, "", 0, "");
            DbDeviceProperty property15 = new DbDeviceProperty(deviceId, 269, "batteryAHAmount", false, false, false, 1, "", 0, "");
            DbDeviceProperty property16 = new DbDeviceProperty(deviceId, 70, "batteryCriticalThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property18 = new DbDeviceProperty(deviceId, 28, "batteryExpired", false, false, false, 1, "", 0, "");
            DbDeviceProperty property19 = new DbDeviceProperty(deviceId, 49, "batteryExtAmount", false, false, false, 1, "", 0, "");
            DbDeviceProperty property25 = new DbDeviceProperty(deviceId, 323, "batteryLifeSpanMonth", false, false, false, 1, "", 0, "");
            DbDeviceProperty property29 = new DbDeviceProperty(deviceId, 338, "batteryModuleLimit", false, false, false, 1, "", 0, "");
            DbDeviceProperty property27 = new DbDeviceProperty(deviceId, 336, "batteryModuleMode", false, false, false, 1, "", 0, "");
            DbDeviceProperty property28 = new DbDeviceProperty(deviceId, 339, "batteryModuleNum", false, false, false, 1, "", 0, "");
            DbDeviceProperty property26 = new DbDeviceProperty(deviceId, 337, "batteryModulePacks", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34 = new DbDeviceProperty(deviceId, 159, "batteryOutputVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property17 = new DbDeviceProperty(deviceId, 47, "batteryPackAmount", false, false, false, 1, "", 0, "");
            DbDeviceProperty property13 = new DbDeviceProperty(deviceId, 48, "batteryPackCapacity", false, false, false, 1, "", 0, "");
            DbDeviceProperty property20 = new DbDeviceProperty(deviceId, 46, "batteryPackVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property30 = new DbDeviceProperty(deviceId, 71, "batteryRestoreCapacity", false, false, false, 1, "", 0, "");
            DbDeviceProperty property31 = new DbDeviceProperty(deviceId, 72, "batteryRestoreRuntime", false, false, false, 1, "", 0, "");
            DbDeviceProperty property32 = new DbDeviceProperty(deviceId, 65, "batteryTestPeriod", false, false, false, 1, "", 0, "");
            DbDeviceProperty property33 = new DbDeviceProperty(deviceId, 332, "batteryTestStartup", false, false, false, 1, "", 0, "");
            DbDeviceProperty property38 = new DbDeviceProperty(deviceId, 271, "boostChargeCellVoltage", false, false, false, 1, "", 0, "");
            DbDeviceProperty property39 = new DbDeviceProperty(deviceId, 273, "boostChargePeriod", false, false, false, 1, "", 0, "");
            DbDeviceProperty property40 = new DbDeviceProperty(deviceId, 272, "boostChargeTimeLimit", false, false, false, 1, "", 0, "");
            DbDeviceProperty property22 = new DbDeviceProperty(deviceId, 61, "boostSupport", false, false, false, 1, "", 0, "");
            DbDeviceProperty property21 = new DbDeviceProperty(deviceId, 62, "buckSupport", false, false, false, 1, "", 0, "");
            DbDeviceProperty property24 = new DbDeviceProperty(deviceId, 76, "buzzerAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property23 = new DbDeviceProperty(deviceId, 185, "buzzerSupport", false, false, false, 1, "", 0, "");
            DbDeviceProperty property46 = new DbDeviceProperty(deviceId, 320, "bypassFrequencyTolerance", false, false, false, 1, "", 0, "");
            DbDeviceProperty property55 = new DbDeviceProperty(deviceId, 143, "bypassHighVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property54 = new DbDeviceProperty(deviceId, 142, "bypassLowVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property84 = new DbDeviceProperty(deviceId, 210, "bypassQualification", false, false, false, 1, "", 0, "");
            DbDeviceProperty property56 = new DbDeviceProperty(deviceId, 148, "bypassWhenOff", false, false, false, 1, "", 0, "");
            DbDeviceProperty property45 = new DbDeviceProperty(deviceId, 283, "cabinetId", false, false, false, 1, "", 0, "");
            DbDeviceProperty property43 = new DbDeviceProperty(deviceId, 274, "chargeCurrentLimit", false, false, false, 1, "", 0, "");
            DbDeviceProperty property69 = new DbDeviceProperty(deviceId, 78, "coldstartAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property8 = new DbDeviceProperty(deviceId, 55, "companyName", false, false, false, 1, "", 0, "");
            DbDeviceProperty property41 = new DbDeviceProperty(deviceId, 275, "compensateCharging", false, false, false, 1, "", 0, "");
            DbDeviceProperty property44 = new DbDeviceProperty(deviceId, 318, "configuredOutputVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property48 = new DbDeviceProperty(deviceId, 331, "cumulativeEnergyConsumption", false, false, false, 1, "", 0, "");
            DbDeviceProperty property57 = new DbDeviceProperty(deviceId, 141, "detectedHighFreq", false, false, false, 1, "", 0, "");
            DbDeviceProperty property58 = new DbDeviceProperty(deviceId, 140, "detectedLowFreq", false, false, false, 1, "", 0, "");
            DbDeviceProperty property36 = new DbDeviceProperty(deviceId, 280, "detectingDuration", false, false, false, 1, "", 0, "");
            DbDeviceProperty property37 = new DbDeviceProperty(deviceId, 279, "detectingPeriod", false, false, false, 1, "", 0, "");
            DbDeviceProperty property68 = new DbDeviceProperty(deviceId, 204, "detectWiringFaultAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property35 = new DbDeviceProperty(deviceId, 278, "dischargeDurationLimit", false, false, false, 1, "", 0, "");
            DbDeviceProperty property53 = new DbDeviceProperty(deviceId, 335, "dryRelayMax", false, false, false, 1, "", 0, "");
            DbDeviceProperty property49 = new DbDeviceProperty(deviceId, 284, "ecoParallel", false, false, false, 1, "", 0, "");
            DbDeviceProperty property82 = new DbDeviceProperty(deviceId, 81, "energySavingAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property86 = new DbDeviceProperty(deviceId, 201, "enterECOModeThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property73 = new DbDeviceProperty(deviceId, 207, "enterGeneratorModeAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property85 = new DbDeviceProperty(deviceId, 203, "enterManualBypassAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property1 = new DbDeviceProperty(deviceId, 170, "externalBatteryAh", false, false, false, 1, "", 0, "");
            DbDeviceProperty property3 = new DbDeviceProperty(deviceId, 169, "externalBatteryCount", false, false, false, 1, "", 0, "");
            DbDeviceProperty property4 = new DbDeviceProperty(deviceId, 168, "externalBatteryVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property2 = new DbDeviceProperty(deviceId, 167, "externalCabinetCount", false, false, false, 1, "", 0, "");
            DbDeviceProperty property42 = new DbDeviceProperty(deviceId, 270, "floatChargeCellVoltage", false, false, false, 1, "", 0, "");
            DbDeviceProperty property72 = new DbDeviceProperty(deviceId, 85, "forceBypassAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property77 = new DbDeviceProperty(deviceId, 77, "forceRebootAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property76 = new DbDeviceProperty(deviceId, 82, "freqFollowupAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property78 = new DbDeviceProperty(deviceId, 73, "freqTolerance", false, false, false, 1, "", 0, "");
            DbDeviceProperty property47 = new DbDeviceProperty(deviceId, 268, "frequencyBoundary", false, false, false, 1, "", 0, "");
            DbDeviceProperty property11 = new DbDeviceProperty(deviceId, 53, "hardwareVersion", false, false, false, 1, "", 0, "");
            DbDeviceProperty property89 = new DbDeviceProperty(deviceId, 197, "highBypassVoltWindow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property75 = new DbDeviceProperty(deviceId, 68, "highTransferVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property83 = new DbDeviceProperty(deviceId, 186, "indicatorSupport", false, false, false, 1, "", 0, "");
            DbDeviceProperty property60 = new DbDeviceProperty(deviceId, 281, "lcdBackLightSaving", false, false, false, 1, "", 0, "");
            DbDeviceProperty property66 = new DbDeviceProperty(deviceId, 227, "lcdVersion", false, false, false, 1, "", 0, "");
            DbDeviceProperty property67 = new DbDeviceProperty(deviceId, 213, "listBattery2LineDelay", false, false, false, 1, "", 0, "");
            DbDeviceProperty property93 = new DbDeviceProperty(deviceId, 59, "listBatteryCriticalThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property94 = new DbDeviceProperty(deviceId, 161, "listBatteryOutputVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property52 = new DbDeviceProperty(deviceId, 322, "listbypassFrequencyTolerance", false, false, false, 1, "", 0, "");
            DbDeviceProperty property91 = new DbDeviceProperty(deviceId, 165, "listBypassHighVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property90 = new DbDeviceProperty(deviceId, 164, "listBypassLowVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property50 = new DbDeviceProperty(deviceId, 211, "listBypassQualifications", false, false, false, 1, "", 0, "");
            DbDeviceProperty property64 = new DbDeviceProperty(deviceId, 163, "listDetectHighFreq", false, false, false, 1, "", 0, "");
            DbDeviceProperty property65 = new DbDeviceProperty(deviceId, 162, "listDetectLowFreq", false, false, false, 1, "", 0, "");
            DbDeviceProperty property87 = new DbDeviceProperty(deviceId, 206, "listDryRelayFunctions", false, false, false, 1, "", 0, "");
            DbDeviceProperty property71 = new DbDeviceProperty(deviceId, 202, "listECOThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property96 = new DbDeviceProperty(deviceId, 327, "listexternalCabinet", false, false, false, 1, "", 0, "");
            DbDeviceProperty property97 = new DbDeviceProperty(deviceId, 199, "listHighBypassVoltWindow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property61 = new DbDeviceProperty(deviceId, 57, "listHighTransferVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property70 = new DbDeviceProperty(deviceId, 200, "listLowBypassVoltWindow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property59 = new DbDeviceProperty(deviceId, 58, "listLowTransferVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property88 = new DbDeviceProperty(deviceId, 214, "listOutletInfo", false, false, false, 1, "", 0, "");
            DbDeviceProperty property63 = new DbDeviceProperty(deviceId, 56, "listOutputVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property51 = new DbDeviceProperty(deviceId, 209, "listScreenSaverDelays", false, false, false, 1, "", 0, "");
            DbDeviceProperty property95 = new DbDeviceProperty(deviceId, 198, "lowBypassVoltWindow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property74 = new DbDeviceProperty(deviceId, 69, "lowTransferVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property9 = new DbDeviceProperty(deviceId, 189, "maxRestoreDelay", false, false, false, 1, "", 0, "");
            DbDeviceProperty property7 = new DbDeviceProperty(deviceId, 188, "maxShutdownDelay", false, false, false, 1, "", 0, "");
            DbDeviceProperty property81 = new DbDeviceProperty(deviceId, 191, "maxSleepDelay", false, false, false, 1, "", 0, "");
            DbDeviceProperty property80 = new DbDeviceProperty(deviceId, 52, "modelName", false, false, false, 1, "", 0, "");
            // From here the variables use the property34vN pattern. The suffix only counts rows in
            // this run and has no link to the property34 variable above or to any id.
            DbDeviceProperty property34v1 = new DbDeviceProperty(deviceId, 229, "modularUPS", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v2 = new DbDeviceProperty(deviceId, 317, "moduleApparentPower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v3 = new DbDeviceProperty(deviceId, 63, "onlineTech", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v4 = new DbDeviceProperty(deviceId, 94, "outletFlag.offLevel", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v5 = new DbDeviceProperty(deviceId, 374, "outletFlag.offRuntimeThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v6 = new DbDeviceProperty(deviceId, 92, "outletFlag.offTime", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v7 = new DbDeviceProperty(deviceId, 329, "outletFlag.offTimeMax", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v8 = new DbDeviceProperty(deviceId, 93, "outletFlag.onTime", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v9 = new DbDeviceProperty(deviceId, 330, "outletFlag.onTimeMax", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v10 = new DbDeviceProperty(deviceId, 67, "outputFreq", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v11 = new DbDeviceProperty(deviceId, 226, "outputTransferSupported", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v12 = new DbDeviceProperty(deviceId, 66, "outputVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v13 = new DbDeviceProperty(deviceId, 84, "overloadBypassAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v14 = new DbDeviceProperty(deviceId, 74, "overloadThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v15 = new DbDeviceProperty(deviceId, 51, "ratingChargeTime", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v16 = new DbDeviceProperty(deviceId, 41, "ratingCurrent", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v17 = new DbDeviceProperty(deviceId, 43, "ratingFreqHigher", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v18 = new DbDeviceProperty(deviceId, 42, "ratingFreqHighest", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v19 = new DbDeviceProperty(deviceId, 44, "ratingFreqLower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v20 = new DbDeviceProperty(deviceId, 45, "ratingFreqLowest", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v21 = new DbDeviceProperty(deviceId, 50, "ratingRuntime", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v22 = new DbDeviceProperty(deviceId, 40, "ratingVolt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v23 = new DbDeviceProperty(deviceId, 282, "redundantQuantity", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v24 = new DbDeviceProperty(deviceId, 181, "replacedDate", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v25 = new DbDeviceProperty(deviceId, 267, "restoreMode", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v26 = new DbDeviceProperty(deviceId, 208, "screenSaverDelay", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v27 = new DbDeviceProperty(deviceId, 54, "serialNumber", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v28 = new DbDeviceProperty(deviceId, 83, "shortedRestoreAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v29 = new DbDeviceProperty(deviceId, 75, "shutdownAllow", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v30 = new DbDeviceProperty(deviceId, 277, "stopDischargeCellVoltage015C", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v31 = new DbDeviceProperty(deviceId, 276, "stopDischargeCellVoltage06C", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v32 = new DbDeviceProperty(deviceId, 224, "syncUpsClock", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v33 = new DbDeviceProperty(deviceId, 265, "threePhaseFollowUpSpeed", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v34 = new DbDeviceProperty(deviceId, 266, "threePhaseFollowUpTolerance", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v35 = new DbDeviceProperty(deviceId, 178, "turnOnDelay", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v36 = new DbDeviceProperty(deviceId, 174, "upsType", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v37 = new DbDeviceProperty(deviceId, 228, "usbVersion", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v38 = new DbDeviceProperty(deviceId, 324, "useCustomizeBatteryPack", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v39 = new DbDeviceProperty(deviceId, 175, "voltSensitivity", false, false, false, 1, "", 0, "");
            
            // This group of 21 rows, property34v40 to property34v60, is appended below together
            // with the earlier rows, directly after property34v39.
            DbDeviceProperty property34v40 = new DbDeviceProperty(deviceId, 373, "batteryModuleUpdateTime", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v41 = new DbDeviceProperty(deviceId, 355, "externalBatteryModuleSupported", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v42 = new DbDeviceProperty(deviceId, 357, "internalBatteryModuleBatteryNumPerStr", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v43 = new DbDeviceProperty(deviceId, 358, "internalBatteryModuleBatteryTemps", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v44 = new DbDeviceProperty(deviceId, 359, "internalBatteryModuleBatteryVolts", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v45 = new DbDeviceProperty(deviceId, 363, "internalBatteryModuleEqAbnormal", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v46 = new DbDeviceProperty(deviceId, 360, "internalBatteryModuleEqActive", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v47 = new DbDeviceProperty(deviceId, 361, "internalBatteryModuleEqActiveSuccess", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v48 = new DbDeviceProperty(deviceId, 370, "internalBatteryModuleEqChargerRelayOff", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v49 = new DbDeviceProperty(deviceId, 369, "internalBatteryModuleEqChargerRelayOn", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v50 = new DbDeviceProperty(deviceId, 362, "internalBatteryModuleEqInactive", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v51 = new DbDeviceProperty(deviceId, 366, "internalBatteryModuleEqTempHigher", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v52 = new DbDeviceProperty(deviceId, 365, "internalBatteryModuleEqTempLower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v53 = new DbDeviceProperty(deviceId, 364, "internalBatteryModuleEqUnknown", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v54 = new DbDeviceProperty(deviceId, 368, "internalBatteryModuleEqVoltHigher", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v55 = new DbDeviceProperty(deviceId, 367, "internalBatteryModuleEqVoltLower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v56 = new DbDeviceProperty(deviceId, 356, "internalBatteryModuleStrNum", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v57 = new DbDeviceProperty(deviceId, 326, "outputVoltEffectAfterReboot", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v58 = new DbDeviceProperty(deviceId, 205, "dryRelayFunction", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v59 = new DbDeviceProperty(deviceId, 172, "outletFlag.criticalLoad", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v60 = new DbDeviceProperty(deviceId, 91, "outletFlag.switchable", false, false, false, 1, "", 0, "");
            
            // A group of 24 rows whose strings use an underscore style. They are handled exactly
            // like the rest: built with the same trailing values and added to the same list.
            DbDeviceProperty property34v61 = new DbDeviceProperty(deviceId, 37, "prop_protocol_version", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v62 = new DbDeviceProperty(deviceId, 60, "prop_list_baudrate", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v63 = new DbDeviceProperty(deviceId, 144, "prop_bypass_audible", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v64 = new DbDeviceProperty(deviceId, 145, "prop_batterymode_autible", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v65 = new DbDeviceProperty(deviceId, 146, "prop_manual_bypass_audible", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v66 = new DbDeviceProperty(deviceId, 147, "prop_manual_batterymode_autible", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v67 = new DbDeviceProperty(deviceId, 166, "prop_value_attribute", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v68 = new DbDeviceProperty(deviceId, 184, "prop_config_change", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v69 = new DbDeviceProperty(deviceId, 187, "prop_restore_immediately_supported", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v70 = new DbDeviceProperty(deviceId, 340, "prop_battery_module_string_num", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v71 = new DbDeviceProperty(deviceId, 341, "prop_battery_module_batterys_per_string", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v72 = new DbDeviceProperty(deviceId, 342, "prop_battery_module_batterys_temp", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v73 = new DbDeviceProperty(deviceId, 343, "prop_battery_module_batterys_volt", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v74 = new DbDeviceProperty(deviceId, 344, "prop_battery_module_eq_active", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v75 = new DbDeviceProperty(deviceId, 345, "prop_battery_module_eq_active_success", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v76 = new DbDeviceProperty(deviceId, 346, "prop_battery_module_eq_inactive", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v77 = new DbDeviceProperty(deviceId, 347, "prop_battery_module_eq_abnormal", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v78 = new DbDeviceProperty(deviceId, 348, "prop_battery_module_eq_unknown", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v79 = new DbDeviceProperty(deviceId, 349, "prop_battery_module_temp_lower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v80 = new DbDeviceProperty(deviceId, 350, "prop_battery_module_temp_higher", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v81 = new DbDeviceProperty(deviceId, 351, "prop_battery_module_volt_lower", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v82 = new DbDeviceProperty(deviceId, 352, "prop_battery_module_volt_higher", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v83 = new DbDeviceProperty(deviceId, 353, "prop_battery_module_charger_relyon", false, false, false, 1, "", 0, "");
            DbDeviceProperty property34v84 = new DbDeviceProperty(deviceId, 354, "prop_battery_module_charger_relyoff", false, false, false, 1, "", 0, "");
            
            // Rows are appended in the same order they were built, which is sorted neither by id
            // nor by variable number, and saveAll receives them in this order. The 154 adds up to
            // the next blank line, the 24 after it and the 8 further down give a batch of 186
            // rows.
            list.add(property5);
            list.add(property6);
            list.add(property10);
            list.add(property12);
            list.add(property14);
            list.add(property15);
            list.add(property16);
            list.add(property18);
            list.add(property19);
            list.add(property25);
            list.add(property29);
            list.add(property27);
            list.add(property28);
            list.add(property26);
            list.add(property34);
            list.add(property17);
            list.add(property13);
            list.add(property20);
            list.add(property30);
            list.add(property31);
            list.add(property32);
            list.add(property33);
            list.add(property38);
            list.add(property39);
            list.add(property40);
            list.add(property22);
            list.add(property21);
            list.add(property24);
            list.add(property23);
            list.add(property46);
            list.add(property55);
            list.add(property54);
            list.add(property84);
            list.add(property56);
            list.add(property45);
            list.add(property43);
            list.add(property69);
            list.add(property8);
            list.add(property41);
            list.add(property44);
            list.add(property48);
            list.add(property57);
            list.add(property58);
            list.add(property36);
            list.add(property37);
            list.add(property68);
            list.add(property35);
            list.add(property53);
            list.add(property49);
            list.add(property82);
            list.add(property86);
            list.add(property73);
            list.add(property85);
            list.add(property1);
            list.add(property3);
            list.add(property4);
            list.add(property2);
            list.add(property42);
            list.add(property72);
            list.add(property77);
            list.add(property76);
            list.add(property78);
            list.add(property47);
            list.add(property11);
            list.add(property89);
            list.add(property75);
            list.add(property83);
            list.add(property60);
            list.add(property66);
            list.add(property67);
            list.add(property93);
            list.add(property94);
            list.add(property52);
            list.add(property91);
            list.add(property90);
            list.add(property50);
            list.add(property64);
            list.add(property65);
            list.add(property87);
            list.add(property71);
            list.add(property96);
            list.add(property97);
            list.add(property61);
            list.add(property70);
            list.add(property59);
            list.add(property88);
            list.add(property63);
            list.add(property51);
            list.add(property95);
            list.add(property74);
            list.add(property9);
            list.add(property7);
            list.add(property81);
            list.add(property80);
            // The property34v1 to property34v60 adds follow directly after property80, the last
            // row of the first run.
            list.add(property34v1);
            list.add(property34v2);
            list.add(property34v3);
            list.add(property34v4);
            list.add(property34v5);
            list.add(property34v6);
            list.add(property34v7);
            list.add(property34v8);
            list.add(property34v9);
            list.add(property34v10);
            list.add(property34v11);
            list.add(property34v12);
            list.add(property34v13);
            list.add(property34v14);
            list.add(property34v15);
            list.add(property34v16);
            list.add(property34v17);
            list.add(property34v18);
            list.add(property34v19);
            list.add(property34v20);
            list.add(property34v21);
            list.add(property34v22);
            list.add(property34v23);
            list.add(property34v24);
            list.add(property34v25);
            list.add(property34v26);
            list.add(property34v27);
            list.add(property34v28);
            list.add(property34v29);
            list.add(property34v30);
            list.add(property34v31);
            list.add(property34v32);
            list.add(property34v33);
            list.add(property34v34);
            list.add(property34v35);
            list.add(property34v36);
            list.add(property34v37);
            list.add(property34v38);
            list.add(property34v39);
            list.add(property34v40);
            list.add(property34v41);
            list.add(property34v42);
            list.add(property34v43);
            list.add(property34v44);
            list.add(property34v45);
            list.add(property34v46);
            list.add(property34v47);
            list.add(property34v48);
            list.add(property34v49);
            list.add(property34v50);
            list.add(property34v51);
            list.add(property34v52);
            list.add(property34v53);
            list.add(property34v54);
            list.add(property34v55);
            list.add(property34v56);
            list.add(property34v57);
            list.add(property34v58);
            list.add(property34v59);
            list.add(property34v60);
            
            // These 24 adds cover property34v61 to property34v84, one for each row built in the
            // underscore-style group.
            list.add(property34v61);
            list.add(property34v62);
            list.add(property34v63);
            list.add(property34v64);
            list.add(property34v65);
            list.add(property34v66);
            list.add(property34v67);
            list.add(property34v68);
            list.add(property34v69);
            list.add(property34v70);
            list.add(property34v71);
            list.add(property34v72);
            list.add(property34v73);
            list.add(property34v74);
            list.add(property34v75);
            list.add(property34v76);
            list.add(property34v77);
            list.add(property34v78);
            list.add(property34v79);
            list.add(property34v80);
            list.add(property34v81);
            list.add(property34v82);
            list.add(property34v83);
            list.add(property34v84);
            
            // These eight rows are built after the first 178 have been appended. Their ids, 378,
            // 379, 381, 382 and 385 to 388, are the ones the else branch checks, so a device
            // seeded here already has them and a later call finds all eight and saves nothing.
            DbDeviceProperty property1v1 = new DbDeviceProperty(deviceId, 379, "listBatteryRuntimeThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property1v2 = new DbDeviceProperty(deviceId, 381, "batteryRuntimeThreshold", false, false, false, 1, "", 0, "");
            DbDeviceProperty property1v3 = new DbDeviceProperty(deviceId, 378, "batteryPeriodModel", false, false, false, 1, "", 0, "");
            DbDeviceProperty property1v4 = new DbDeviceProperty(deviceId, 382, "upsEventCode", false, false, false, 1, "", 0, "");
            
            // The second set of four follows the same pattern as the four above it, and each one
            // has a matching check in the else branch.
            DbDeviceProperty property1v5 = new DbDeviceProperty(deviceId, 385, "outletFlag.isSurgeBank", false, false, false, 1, "", 0, "");
            DbDeviceProperty property1v6 = new DbDeviceProperty(deviceId, 386, "individualBankControlProtocolSupported", false, false, false, 1, "", 0, "");
            DbDeviceProperty property1v7 = new DbDeviceProperty(deviceId, 387, "batteryExpiredRemindMonth", false, false, false, 1, "", 0, "");
            DbDeviceProperty property1v8 = new DbDeviceProperty(deviceId, 388, "batteryExpiredBoundMonth", false, false, false, 1, "", 0, "");
            
            // Appended last, so these eight sit at the end of the batch handed to saveAll.
            list.add(property1v1);
            list.add(property1v2);
            list.add(property1v3);
            list.add(property1v4);
            list.add(property1v5);
            list.add(property1v6);
            list.add(property1v7);
            list.add(property1v8);
            
            // One batch call stores the whole set for this device. If it throws, the exception
            // leaves the method and the emptiness check is made again on the next call. A device
            // that still has no rows is then seeded from scratch, while one left with some rows
            // gets only the eight-id top-up.
            this.dbDevicePropertyDao.saveAll(list);
        }
        else {
        	// These eight checks mirror the eight rows built just before the batch save in the
        	// seed branch: 379, 381, 378, 382, 385, 386, 387 and 388. A store that already holds
        	// rows but lacks one of these ids gets it here, one lookup and one save per id. Any id
        	// added to the seed must also get a check here, or stores that are already populated
        	// never receive it. Each check queries with the same leading argument, deviceId, that the
        	// matching row is built with, and the id also matches. Keep the lookup and the
        	// constructor arguments identical, or the check will never find the row it inserts and
        	// will add it again on every call.
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 379) == null) {
	    		// Reached only when the lookup for 379 returned null. For example, a device that
	    		// has rows but none of these eight gets eight separate saves on this call, one per
	    		// block, and none on the next call.
	    		DbDeviceProperty property1 = new DbDeviceProperty(deviceId, 379, "listBatteryRuntimeThreshold", false, false, false, 1, "", 0, "");
	    		// Each block saves through the DAO straight away. If a save throws, the checks
	    		// after it do not run on this call, but since every check reads the store again, a
	    		// later call still fills the ids that were skipped.
	    		this.dbDevicePropertyDao.save(property1);
        	}
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 381) == null) {
	    		// The local names property1 to property8 in this branch live only inside their own
	    		// if blocks and have nothing to do with the seed-branch variables of the same
	    		// names.
	    		DbDeviceProperty property2 = new DbDeviceProperty(deviceId, 381, "batteryRuntimeThreshold", false, false, false, 1, "", 0, "");
	    		this.dbDevicePropertyDao.save(property2);
        	}
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 378) == null) {
	    		DbDeviceProperty property3 = new DbDeviceProperty(deviceId, 378, "batteryPeriodModel", false, false, false, 1, "", 0, "");
	    		this.dbDevicePropertyDao.save(property3);
        	}
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 382) == null) {
	    		DbDeviceProperty property4 = new DbDeviceProperty(deviceId, 382, "upsEventCode", false, false, false, 1, "", 0, "");
	    		this.dbDevicePropertyDao.save(property4);
        	}
        	
        	// The blank line splits the checks into the same two groups of four as the seed rows:
        	// 379, 381, 378 and 382, then 385 to 388. The split has no effect on behavior.
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 385) == null) {
	    		DbDeviceProperty property5 = new DbDeviceProperty(deviceId, 385, "outletFlag.isSurgeBank", false, false, false, 1, "", 0, "");
	    		this.dbDevicePropertyDao.save(property5);
        	}
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 386) == null) {
	    		DbDeviceProperty property6 = new DbDeviceProperty(deviceId, 386, "individualBankControlProtocolSupported", false, false, false, 1, "", 0, "");
	    		this.dbDevicePropertyDao.save(property6);
        	}
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 387) == null) {
	    		DbDeviceProperty property7 = new DbDeviceProperty(deviceId, 387, "batteryExpiredRemindMonth", false, false, false, 1, "", 0, "");
	    		this.dbDevicePropertyDao.save(property7);
        	}
        	if (this.dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 388) == null) {
	    		DbDeviceProperty property8 = new DbDeviceProperty(deviceId, 388, "batteryExpiredBoundMonth", false, false, false, 1, "", 0, "");
	    		// This is the last possible write in the method; after it, or after a check that
	    		// finds its row, the method simply returns. A check that finds a row leaves that
	    		// row untouched, even if its string or trailing values differ from what this block
	    		// would have built.
	    		this.dbDevicePropertyDao.save(property8);
        	}
        }
    }
}
