/*
 * Stores per-device property rows in the file database through one injected DAO, and seeds a fixed
 * default set the first time a device is initialized. Reads come back either as a single row for a
 * (deviceId, propertyId) pair or as a map keyed by property id. That map pairs with saveMap, so a
 * caller can load a device's rows, change entries and write the values back. initDefaultData
 * branches on whether the device has any rows. With none, it builds the full default list and
 * saves it in one saveAll. With some, it only backfills four ids one by one and resets the stored
 * name of id 326. The DAO reference is the only state the service holds.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbDevicePropertyDao;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbDevicePropertyService {

    /**
     * Spring fills this by field injection after construction. Each method reads it and none
     * reassigns it, so the service keeps no state of its own beyond this reference.
     */
    @Autowired
    private DbDevicePropertyDao dbDevicePropertyDao;

    /**
     * Get a DbDeviceProperty by deviceId and propertyId
     * @param deviceId the id of device
     * @param propertyId the id of property
     * @return DbDeviceProperty
     */
    public DbDeviceProperty getDbDeviceProperty(long deviceId, final int propertyId) {

        // Passes the pair through unchanged and returns whatever the DAO finds. initDefaultData
        // compares the result of this same DAO call with null to decide that a row is absent.
        // Callers should therefore be ready for null, for example when asking for propertyId 379
        // on a device that has not yet been through initDefaultData.
        return dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, propertyId);
    }

    /**
     * Get dbDeviceProperties by deviceId
     * @param deviceId the id of device
     * @return DbDevicePropertyMap
     */
    public Map<Integer, DbDeviceProperty> getDbDevicePropertyMap(final long deviceId) {

        // A fresh HashMap is built on each call. Changes a caller makes to the returned map stay
        // in memory and reach storage only when the map is handed to saveMap or the changed rows
        // are passed to save.
        Map<Integer, DbDeviceProperty> dbDevicePropertyMap = new HashMap<>();

        // The for-each below dereferences this list directly, so the method relies on the DAO
        // returning a list, possibly empty, and never null. An empty list yields an empty map.
        List<DbDeviceProperty> devicePropertyList = dbDevicePropertyDao.findByDeviceId(deviceId);

        for (DbDeviceProperty dbDeviceProperty : devicePropertyList) {
            // Entries are keyed by property id, not by name. HashMap.put replaces an existing key,
            // so if two rows share an id, the later one in list order wins. Rows with ids 39, 38,
            // 39 give a map of size two whose entry for 39 is the third row.
            dbDevicePropertyMap.put(dbDeviceProperty.getPropertyId(), dbDeviceProperty);
        }

        // Callers reach a property by id, e.g. map.get(381). A missing id gives null, just as the
        // single-row lookup can.
        return dbDevicePropertyMap;
    }

    /**
     * Save dbDeviceProperty
     * @param dbDeviceProperty the dbDeviceProperty
     */
    public void save(final DbDeviceProperty dbDeviceProperty) {

        // Hands the row to the DAO as it is. initDefaultData uses the same DAO call both to add a
        // missing row and to write back a renamed existing one.
        dbDevicePropertyDao.save(dbDeviceProperty);
    }

    // save dbDeviceProperty list
    public void saveAll(final List<DbDeviceProperty> dbDeviceProperties) {

        // Delegates the whole list in one call. initDefaultData calls the DAO's saveAll the same
        // way when it seeds a device.
        dbDevicePropertyDao.saveAll(dbDeviceProperties);
    }

    // save dbDeviceProperty map
    public void saveMap(final Map<Integer, DbDeviceProperty> dbDeviceProperties) {

        // Only values() are saved, so the Integer keys play no part in the write. An entry stored
        // under key 10 whose row has property id 39 is saved as property 39. Maps built by
        // getDbDevicePropertyMap keep each key equal to its row's property id, so loading, editing
        // and saving back through saveMap round-trips.
        dbDevicePropertyDao.saveAll(dbDeviceProperties.values());
    }

    /**
     * Initialize the data of dbDeviceProperty
     * @param deviceId the id of device
     */
	public void initDefaultData(long deviceId) {

		// This one query decides the branch below. When it comes back empty, the same list object
		// is reused as the container for the defaults.
		List<DbDeviceProperty> dbDeviceProperties = dbDevicePropertyDao.findByDeviceId(deviceId);

		// This is an all-or-nothing gate: a device with even one stored row skips seeding
		// entirely. Defaults missing from a partly filled device are never added, apart from the
		// four ids the other branch backfills. For example, a device holding only row 39 gains
		// rows 378, 379, 381 and 382 and nothing more.
		if (dbDeviceProperties.size() == 0) {

			// All defaults share the given deviceId and the same remaining constructor arguments; only
			// the property id and the name differ per entry. For e variables, the number in the
			// variable name equals the property id, so e39 holds id 39 and e212 holds id 212.
			DbDeviceProperty e39 = new DbDeviceProperty(deviceId, 39, "activePower", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// Each row is found later by the pair (deviceId, propertyId) that the DAO lookups
			// take. The name string is stored alongside it, and neither getDbDevicePropertyMap nor
			// the null checks below match on it.
			DbDeviceProperty e38 = new DbDeviceProperty(deviceId, 38, "apparentPower", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e79 = new DbDeviceProperty(deviceId, 79, "autorestartAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e80 = new DbDeviceProperty(deviceId, 80, "avoidOverrunAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e212 = new DbDeviceProperty(deviceId, 212, "battery2LineDelay", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e269 = new DbDeviceProperty(deviceId, 269, "batteryAHAmount", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e70 = new DbDeviceProperty(deviceId, 70, "batteryCriticalThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e28 = new DbDeviceProperty(deviceId, 28, "batteryExpired", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e49 = new DbDeviceProperty(deviceId, 49, "batteryExtAmount", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e323 = new DbDeviceProperty(deviceId, 323, "batteryLifeSpanMonth", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e338 = new DbDeviceProperty(deviceId, 338, "batteryModuleLimit", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e336 = new DbDeviceProperty(deviceId, 336, "batteryModuleMode", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e339 = new DbDeviceProperty(deviceId, 339, "batteryModuleNum", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e337 = new DbDeviceProperty(deviceId, 337, "batteryModulePacks", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e159 = new DbDeviceProperty(deviceId, 159, "batteryOutputVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e47 = new DbDeviceProperty(deviceId, 47, "batteryPackAmount", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e48 = new DbDeviceProperty(deviceId, 48, "batteryPackCapacity", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e46 = new DbDeviceProperty(deviceId, 46, "batteryPackVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e71 = new DbDeviceProperty(deviceId, 71, "batteryRestoreCapacity", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e72 = new DbDeviceProperty(deviceId, 72, "batteryRestoreRuntime", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e65 = new DbDeviceProperty(deviceId, 65, "batteryTestPeriod", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e332 = new DbDeviceProperty(deviceId, 332, "batteryTestStartup", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e271 = new DbDeviceProperty(deviceId, 271, "boostChargeCellVoltage", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e273 = new DbDeviceProperty(deviceId, 273, "boostChargePeriod", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e272 = new DbDeviceProperty(deviceId, 272, "boostChargeTimeLimit", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e61 = new DbDeviceProperty(deviceId, 61, "boostSupport", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e62 = new DbDeviceProperty(deviceId, 62, "buckSupport", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e76 = new DbDeviceProperty(deviceId, 76, "buzzerAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e185 = new DbDeviceProperty(deviceId, 185, "buzzerSupport", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e320 = new DbDeviceProperty(deviceId, 320, "bypassFrequencyTolerance", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e143 = new DbDeviceProperty(deviceId, 143, "bypassHighVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e142 = new DbDeviceProperty(deviceId, 142, "bypassLowVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e210 = new DbDeviceProperty(deviceId, 210, "bypassQualification", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e148 = new DbDeviceProperty(deviceId, 148, "bypassWhenOff", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e283 = new DbDeviceProperty(deviceId, 283, "cabinetId", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e274 = new DbDeviceProperty(deviceId, 274, "chargeCurrentLimit", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e78 = new DbDeviceProperty(deviceId, 78, "coldstartAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e55 = new DbDeviceProperty(deviceId, 55, "companyName", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e275 = new DbDeviceProperty(deviceId, 275, "compensateCharging", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e318 = new DbDeviceProperty(deviceId, 318, "configuredOutputVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e331 = new DbDeviceProperty(deviceId, 331, "cumulativeEnergyConsumption", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e141 = new DbDeviceProperty(deviceId, 141, "detectedHighFreq", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e140 = new DbDeviceProperty(deviceId, 140, "detectedLowFreq", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e280 = new DbDeviceProperty(deviceId, 280, "detectingDuration", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e279 = new DbDeviceProperty(deviceId, 279, "detectingPeriod", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e204 = new DbDeviceProperty(deviceId, 204, "detectWiringFaultAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e278 = new DbDeviceProperty(deviceId, 278, "dischargeDurationLimit", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e335 = new DbDeviceProperty(deviceId, 335, "dryRelayMax", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e284 = new DbDeviceProperty(deviceId, 284, "ecoParallel", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e81 = new DbDeviceProperty(deviceId, 81, "energySavingAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e201 = new DbDeviceProperty(deviceId, 201, "enterECOModeThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e207 = new DbDeviceProperty(deviceId, 207, "enterGeneratorModeAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e203 = new DbDeviceProperty(deviceId, 203, "enterManualBypassAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e170 = new DbDeviceProperty(deviceId, 170, "externalBatteryAh", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e169 = new DbDeviceProperty(deviceId, 169, "externalBatteryCount", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e168 = new DbDeviceProperty(deviceId, 168, "externalBatteryVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e167 = new DbDeviceProperty(deviceId, 167, "externalCabinetCount", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e270 = new DbDeviceProperty(deviceId, 270, "floatChargeCellVoltage", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e85 = new DbDeviceProperty(deviceId, 85, "forceBypassAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e77 = new DbDeviceProperty(deviceId, 77, "forceRebootAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e82 = new DbDeviceProperty(deviceId, 82, "freqFollowupAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e73 = new DbDeviceProperty(deviceId, 73, "freqTolerance", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e268 = new DbDeviceProperty(deviceId, 268, "frequencyBoundary", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e53 = new DbDeviceProperty(deviceId, 53, "hardwareVersion", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e197 = new DbDeviceProperty(deviceId, 197, "highBypassVoltWindow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e68 = new DbDeviceProperty(deviceId, 68, "highTransferVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e186 = new DbDeviceProperty(deviceId, 186, "indicatorSupport", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e281 = new DbDeviceProperty(deviceId, 281, "lcdBackLightSaving", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e227 = new DbDeviceProperty(deviceId, 227, "lcdVersion", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e213 = new DbDeviceProperty(deviceId, 213, "listBattery2LineDelay", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e59 = new DbDeviceProperty(deviceId, 59, "listBatteryCriticalThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e161 = new DbDeviceProperty(deviceId, 161, "listBatteryOutputVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// Names are saved exactly as written, case included, here with a lowercase b after
			// list. Anything that matches rows by name must use this exact spelling.
			DbDeviceProperty e322 = new DbDeviceProperty(deviceId, 322, "listbypassFrequencyTolerance", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e165 = new DbDeviceProperty(deviceId, 165, "listBypassHighVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e164 = new DbDeviceProperty(deviceId, 164, "listBypassLowVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e211 = new DbDeviceProperty(deviceId, 211, "listBypassQualifications", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e163 = new DbDeviceProperty(deviceId, 163, "listDetectHighFreq", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e162 = new DbDeviceProperty(deviceId, 162, "listDetectLowFreq", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e206 = new DbDeviceProperty(deviceId, 206, "listDryRelayFunctions", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e202 = new DbDeviceProperty(deviceId, 202, "listECOThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e327 = new DbDeviceProperty(deviceId, 327, "listexternalCabinet", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e199 = new DbDeviceProperty(deviceId, 199, "listHighBypassVoltWindow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e57 = new DbDeviceProperty(deviceId, 57, "listHighTransferVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e200 = new DbDeviceProperty(deviceId, 200, "listLowBypassVoltWindow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e58 = new DbDeviceProperty(deviceId, 58, "listLowTransferVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e214 = new DbDeviceProperty(deviceId, 214, "listOutletInfo", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e56 = new DbDeviceProperty(deviceId, 56, "listOutputVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e209 = new DbDeviceProperty(deviceId, 209, "listScreenSaverDelays", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e198 = new DbDeviceProperty(deviceId, 198, "lowBypassVoltWindow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e69 = new DbDeviceProperty(deviceId, 69, "lowTransferVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e189 = new DbDeviceProperty(deviceId, 189, "maxRestoreDelay", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e188 = new DbDeviceProperty(deviceId, 188, "maxShutdownDelay", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e191 = new DbDeviceProperty(deviceId, 191, "maxSleepDelay", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e52 = new DbDeviceProperty(deviceId, 52, "modelName", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e229 = new DbDeviceProperty(deviceId, 229, "modularUPS", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e317 = new DbDeviceProperty(deviceId, 317, "moduleApparentPower", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e63 = new DbDeviceProperty(deviceId, 63, "onlineTech", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// The dot is part of the name string, and nothing in this method splits on it. The
			// outletFlag rows are spread over ids 92, 93, 94, 329, 330 and 374 here, and 91 and
			// 172 under pa2 and pa1, so they cannot be picked out by one id range.
			DbDeviceProperty e94 = new DbDeviceProperty(deviceId, 94, "outletFlag.offLevel", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e374 = new DbDeviceProperty(deviceId, 374, "outletFlag.offRuntimeThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e92 = new DbDeviceProperty(deviceId, 92, "outletFlag.offTime", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e329 = new DbDeviceProperty(deviceId, 329, "outletFlag.offTimeMax", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e93 = new DbDeviceProperty(deviceId, 93, "outletFlag.onTime", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e330 = new DbDeviceProperty(deviceId, 330, "outletFlag.onTimeMax", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e67 = new DbDeviceProperty(deviceId, 67, "outputFreq", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e226 = new DbDeviceProperty(deviceId, 226, "outputTransferSupported", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e66 = new DbDeviceProperty(deviceId, 66, "outputVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e84 = new DbDeviceProperty(deviceId, 84, "overloadBypassAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e74 = new DbDeviceProperty(deviceId, 74, "overloadThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e51 = new DbDeviceProperty(deviceId, 51, "ratingChargeTime", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e41 = new DbDeviceProperty(deviceId, 41, "ratingCurrent", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e43 = new DbDeviceProperty(deviceId, 43, "ratingFreqHigher", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e42 = new DbDeviceProperty(deviceId, 42, "ratingFreqHighest", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e44 = new DbDeviceProperty(deviceId, 44, "ratingFreqLower", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e45 = new DbDeviceProperty(deviceId, 45, "ratingFreqLowest", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e50 = new DbDeviceProperty(deviceId, 50, "ratingRuntime", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e40 = new DbDeviceProperty(deviceId, 40, "ratingVolt", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e282 = new DbDeviceProperty(deviceId, 282, "redundantQuantity", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e181 = new DbDeviceProperty(deviceId, 181, "replacedDate", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e267 = new DbDeviceProperty(deviceId, 267, "restoreMode", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e208 = new DbDeviceProperty(deviceId, 208, "screenSaverDelay", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e54 = new DbDeviceProperty(deviceId, 54, "serialNumber", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e83 = new DbDeviceProperty(deviceId, 83, "shortedRestoreAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e75 = new DbDeviceProperty(deviceId, 75, "shutdownAllow", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e277 = new DbDeviceProperty(deviceId, 277, "stopDischargeCellVoltage015C", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e276 = new DbDeviceProperty(deviceId, 276, "stopDischargeCellVoltage06C", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e224 = new DbDeviceProperty(deviceId, 224, "syncUpsClock", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e265 = new DbDeviceProperty(deviceId, 265, "threePhaseFollowUpSpeed", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e266 = new DbDeviceProperty(deviceId, 266, "threePhaseFollowUpTolerance", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e178 = new DbDeviceProperty(deviceId, 178, "turnOnDelay", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e174 = new DbDeviceProperty(deviceId, 174, "upsType", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e228 = new DbDeviceProperty(deviceId, 228, "usbVersion", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e324 = new DbDeviceProperty(deviceId, 324, "useCustomizeBatteryPack", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e175 = new DbDeviceProperty(deviceId, 175, "voltSensitivity", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// The add calls further down list the e variables in exactly the order they are
			// constructed, e39 first and e205 last. A new default is easiest to check when its
			// construction and its add sit at matching positions.
			DbDeviceProperty e373 = new DbDeviceProperty(deviceId, 373, "batteryModuleUpdateTime", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// The sixteen rows from here through e356 take every id from 355 to 370. A new default
			// needs an id not already used, or getDbDevicePropertyMap would keep only one of the
			// two rows sharing it.
			DbDeviceProperty e355 = new DbDeviceProperty(deviceId, 355, "externalBatteryModuleSupported", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e357 = new DbDeviceProperty(deviceId, 357, "internalBatteryModuleBatteryNumPerStr", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e358 = new DbDeviceProperty(deviceId, 358, "internalBatteryModuleBatteryTemps", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e359 = new DbDeviceProperty(deviceId, 359, "internalBatteryModuleBatteryVolts", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e363 = new DbDeviceProperty(deviceId, 363, "internalBatteryModuleEqAbnormal", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e360 = new DbDeviceProperty(deviceId, 360, "internalBatteryModuleEqActive", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e361 = new DbDeviceProperty(deviceId, 361, "internalBatteryModuleEqActiveSuccess", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e370 = new DbDeviceProperty(deviceId, 370, "internalBatteryModuleEqChargerRelayOff", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e369 = new DbDeviceProperty(deviceId, 369, "internalBatteryModuleEqChargerRelayOn", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e362 = new DbDeviceProperty(deviceId, 362, "internalBatteryModuleEqInactive", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e366 = new DbDeviceProperty(deviceId, 366, "internalBatteryModuleEqTempHigher", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e365 = new DbDeviceProperty(deviceId, 365, "internalBatteryModuleEqTempLower", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e364 = new DbDeviceProperty(deviceId, 364, "internalBatteryModuleEqUnknown", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e368 = new DbDeviceProperty(deviceId, 368, "internalBatteryModuleEqVoltHigher", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e367 = new DbDeviceProperty(deviceId, 367, "internalBatteryModuleEqVoltLower", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty e356 = new DbDeviceProperty(deviceId, 356, "internalBatteryModuleStrNum", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// This row is seeded with the name upsProtocolType. The other branch rewrites the
			// stored name of an existing row 326 to the same string, so newly seeded and already
			// stored devices end up with one name for this id.
			DbDeviceProperty e326 = new DbDeviceProperty(deviceId, 326, "upsProtocolType", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
            DbDeviceProperty e205 = new DbDeviceProperty(deviceId, 205, "dryRelayFunction", false, false, false,
                    DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
            // The pa variables do not follow the e naming rule. The digits after pa are only a
            // running count, and the property id is the second constructor argument: pa1 is id
            // 172, pa2 is id 91 and pa3 is id 37.
            DbDeviceProperty pa1 = new DbDeviceProperty(deviceId, 172, "outletFlag.criticalLoad", false, false, false,
                    DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa2 = new DbDeviceProperty(deviceId, 91, "outletFlag.switchable", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// Names in the prop_ style are stored unchanged, like all the others. Lookups in this
			// class go by id, so the two naming styles do not clash here.
			DbDeviceProperty pa3 = new DbDeviceProperty(deviceId, 37, "prop_protocol_version", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa4 = new DbDeviceProperty(deviceId, 60, "prop_list_baudrate", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa5 = new DbDeviceProperty(deviceId, 144, "prop_bypass_audible", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa6 = new DbDeviceProperty(deviceId, 145, "prop_batterymode_autible", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa7 = new DbDeviceProperty(deviceId, 146, "prop_manual_bypass_audible", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa8 = new DbDeviceProperty(deviceId, 147, "prop_manual_batterymode_autible", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa9 = new DbDeviceProperty(deviceId, 166, "prop_value_attribute", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa10 = new DbDeviceProperty(deviceId, 184, "prop_config_change", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa11 = new DbDeviceProperty(deviceId, 187, "prop_restore_immediately_supported", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			// pa12 to pa26 take the consecutive ids 340 to 354 in order, so within this run pa(n)
			// has id 328 + n: pa12 is 340, pa20 is 348 and pa26 is 354.
			DbDeviceProperty pa12 = new DbDeviceProperty(deviceId, 340, "prop_battery_module_string_num", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa13 = new DbDeviceProperty(deviceId, 341, "prop_battery_module_batterys_per_string", false,
					false, false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa14 = new DbDeviceProperty(deviceId, 342, "prop_battery_module_batterys_temp", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa15 = new DbDeviceProperty(deviceId, 343, "prop_battery_module_batterys_volt", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa16 = new DbDeviceProperty(deviceId, 344, "prop_battery_module_eq_active", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa17 = new DbDeviceProperty(deviceId, 345, "prop_battery_module_eq_active_success", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa18 = new DbDeviceProperty(deviceId, 346, "prop_battery_module_eq_inactive", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa19 = new DbDeviceProperty(deviceId, 347, "prop_battery_module_eq_abnormal", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa20 = new DbDeviceProperty(deviceId, 348, "prop_battery_module_eq_unknown", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa21 = new DbDeviceProperty(deviceId, 349, "prop_battery_module_temp_lower", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa22 = new DbDeviceProperty(deviceId, 350, "prop_battery_module_temp_higher", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa23 = new DbDeviceProperty(deviceId, 351, "prop_battery_module_volt_lower", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa24 = new DbDeviceProperty(deviceId, 352, "prop_battery_module_volt_higher", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa25 = new DbDeviceProperty(deviceId, 353, "prop_battery_module_charger_relyon", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty pa26 = new DbDeviceProperty(deviceId, 354, "prop_battery_module_charger_relyoff", false, false,
					false, DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");

			// The defaults go into the list the DAO just returned, which is empty here, so the
			// method relies on that list accepting add. A variable constructed above but left out
			// of these adds still compiles and is simply never saved. Each new default therefore
			// needs both a construction and an add.
			dbDeviceProperties.add(e39);
			dbDeviceProperties.add(e38);
			dbDeviceProperties.add(e79);
			dbDeviceProperties.add(e80);
			dbDeviceProperties.add(e212);
			dbDeviceProperties.add(e269);
			dbDeviceProperties.add(e70);
			dbDeviceProperties.add(e28);
			dbDeviceProperties.add(e49);
			dbDeviceProperties.add(e323);
			dbDeviceProperties.add(e338);
			dbDeviceProperties.add(e336);
			dbDeviceProperties.add(e339);
			dbDeviceProperties.add(e337);
			dbDeviceProperties.add(e159);
			dbDeviceProperties.add(e47);
			dbDeviceProperties.add(e48);
			dbDeviceProperties.add(e46);
			dbDeviceProperties.add(e71);
			dbDeviceProperties.add(e72);
			dbDeviceProperties.add(e65);
			dbDeviceProperties.add(e332);
			dbDeviceProperties.add(e271);
			dbDeviceProperties.add(e273);
			dbDeviceProperties.add(e272);
			dbDeviceProperties.add(e61);
			dbDeviceProperties.add(e62);
			dbDeviceProperties.add(e76);
			dbDeviceProperties.add(e185);
			dbDeviceProperties.add(e320);
			dbDeviceProperties.add(e143);
			dbDeviceProperties.add(e142);
			dbDeviceProperties.add(e210);
			dbDeviceProperties.add(e148);
			dbDeviceProperties.add(e283);
			dbDeviceProperties.add(e274);
			dbDeviceProperties.add(e78);
			dbDeviceProperties.add(e55);
			dbDeviceProperties.add(e275);
			dbDeviceProperties.add(e318);
			dbDeviceProperties.add(e331);
			dbDeviceProperties.add(e141);
			dbDeviceProperties.add(e140);
			dbDeviceProperties.add(e280);
			dbDeviceProperties.add(e279);
			dbDeviceProperties.add(e204);
			dbDeviceProperties.add(e278);
			dbDeviceProperties.add(e335);
			dbDeviceProperties.add(e284);
			dbDeviceProperties.add(e81);
			dbDeviceProperties.add(e201);
			dbDeviceProperties.add(e207);
			dbDeviceProperties.add(e203);
			dbDeviceProperties.add(e170);
			dbDeviceProperties.add(e169);
			dbDeviceProperties.add(e168);
			dbDeviceProperties.add(e167);
			dbDeviceProperties.add(e270);
			dbDeviceProperties.add(e85);
			dbDeviceProperties.add(e77);
			dbDeviceProperties.add(e82);
			dbDeviceProperties.add(e73);
			dbDeviceProperties.add(e268);
			dbDeviceProperties.add(e53);
			dbDeviceProperties.add(e197);
			dbDeviceProperties.add(e68);
			dbDeviceProperties.add(e186);
			dbDeviceProperties.add(e281);
			dbDeviceProperties.add(e227);
			dbDeviceProperties.add(e213);
			dbDeviceProperties.add(e59);
			dbDeviceProperties.add(e161);
			dbDeviceProperties.add(e322);
			dbDeviceProperties.add(e165);
			dbDeviceProperties.add(e164);
			dbDeviceProperties.add(e211);
			dbDeviceProperties.add(e163);
			dbDeviceProperties.add(e162);
			dbDeviceProperties.add(e206);
			dbDeviceProperties.add(e202);
			dbDeviceProperties.add(e327);
			dbDeviceProperties.add(e199);
			dbDeviceProperties.add(e57);
			dbDeviceProperties.add(e200);
			dbDeviceProperties.add(e58);
			dbDeviceProperties.add(e214);
			dbDeviceProperties.add(e56);
			dbDeviceProperties.add(e209);
			dbDeviceProperties.add(e198);
			dbDeviceProperties.add(e69);
			dbDeviceProperties.add(e189);
			dbDeviceProperties.add(e188);
			dbDeviceProperties.add(e191);
			dbDeviceProperties.add(e52);
			dbDeviceProperties.add(e229);
			dbDeviceProperties.add(e317);
			dbDeviceProperties.add(e63);
			dbDeviceProperties.add(e94);
			dbDeviceProperties.add(e374);
			dbDeviceProperties.add(e92);
			dbDeviceProperties.add(e329);
			dbDeviceProperties.add(e93);
			dbDeviceProperties.add(e330);
			dbDeviceProperties.add(e67);
			dbDeviceProperties.add(e226);
			dbDeviceProperties.add(e66);
			dbDeviceProperties.add(e84);
			dbDeviceProperties.add(e74);
			dbDeviceProperties.add(e51);
			dbDeviceProperties.add(e41);
			dbDeviceProperties.add(e43);
			dbDeviceProperties.add(e42);
			dbDeviceProperties.add(e44);
			dbDeviceProperties.add(e45);
			dbDeviceProperties.add(e50);
			dbDeviceProperties.add(e40);
			dbDeviceProperties.add(e282);
			dbDeviceProperties.add(e181);
			dbDeviceProperties.add(e267);
			dbDeviceProperties.add(e208);
			dbDeviceProperties.add(e54);
			dbDeviceProperties.add(e83);
			dbDeviceProperties.add(e75);
			dbDeviceProperties.add(e277);
			dbDeviceProperties.add(e276);
			dbDeviceProperties.add(e224);
			dbDeviceProperties.add(e265);
			dbDeviceProperties.add(e266);
			dbDeviceProperties.add(e178);
			dbDeviceProperties.add(e174);
			dbDeviceProperties.add(e228);
			dbDeviceProperties.add(e324);
			dbDeviceProperties.add(e175);
			dbDeviceProperties.add(e373);
			dbDeviceProperties.add(e355);
			dbDeviceProperties.add(e357);
			dbDeviceProperties.add(e358);
			dbDeviceProperties.add(e359);
			dbDeviceProperties.add(e363);
			dbDeviceProperties.add(e360);
			dbDeviceProperties.add(e361);
			dbDeviceProperties.add(e370);
			dbDeviceProperties.add(e369);
			dbDeviceProperties.add(e362);
			dbDeviceProperties.add(e366);
			dbDeviceProperties.add(e365);
			dbDeviceProperties.add(e364);
			dbDeviceProperties.add(e368);
			dbDeviceProperties.add(e367);
			dbDeviceProperties.add(e356);
			dbDeviceProperties.add(e326);
            // e205 is the last e row. The pa adds that follow keep the construction order, pa1 to
            // pa26.
            dbDeviceProperties.add(e205);
            dbDeviceProperties.add(pa1);
			dbDeviceProperties.add(pa2);
			dbDeviceProperties.add(pa3);
			dbDeviceProperties.add(pa4);
			dbDeviceProperties.add(pa5);
			dbDeviceProperties.add(pa6);
			dbDeviceProperties.add(pa7);
			dbDeviceProperties.add(pa8);
			dbDeviceProperties.add(pa9);
			dbDeviceProperties.add(pa10);
			dbDeviceProperties.add(pa11);
			dbDeviceProperties.add(pa12);
			dbDeviceProperties.add(pa13);
			dbDeviceProperties.add(pa14);
			dbDeviceProperties.add(pa15);
			dbDeviceProperties.add(pa16);
			dbDeviceProperties.add(pa17);
			dbDeviceProperties.add(pa18);
			dbDeviceProperties.add(pa19);
			dbDeviceProperties.add(pa20);
			dbDeviceProperties.add(pa21);
			dbDeviceProperties.add(pa22);
			dbDeviceProperties.add(pa23);
			dbDeviceProperties.add(pa24);
			dbDeviceProperties.add(pa25);
			dbDeviceProperties.add(pa26);
			
			// These four ids are exactly the ones the else branch backfills one at a time. The
			// constructor arguments here must stay identical to those at the matching backfill.
			// Otherwise a device seeded fresh and a device that receives the row later would store
			// different names or settings for the same id.
			DbDeviceProperty new_e379_property = new DbDeviceProperty(deviceId, 379, "listBatteryRuntimeThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty new_e381_property = new DbDeviceProperty(deviceId, 381, "batteryRuntimeThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty new_e378_property = new DbDeviceProperty(deviceId, 378, "batteryPeriodModel", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			DbDeviceProperty new_e382_property = new DbDeviceProperty(deviceId, 382, "upsEventCode", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
			
			// After these four adds the list holds 152 e rows, 26 pa rows and these 4, 182 in all.
			// Nothing has been written yet.
			dbDeviceProperties.add(new_e379_property);
			dbDeviceProperties.add(new_e381_property);
			dbDeviceProperties.add(new_e378_property);
			dbDeviceProperties.add(new_e382_property);
			
			// This is the only write in the seeding branch, and every default goes out in this one
			// call. An exception thrown while building the rows above therefore writes nothing,
			// and the next call finds the device still empty and takes this branch again.
			dbDevicePropertyDao.saveAll(dbDeviceProperties);
		} 
		else  {
		    // The lookups here use deviceId, the same id every default above is constructed
		    // with. A stored row is therefore found and not inserted a second time. If the id
		    // changes in one place, it must change in the other, or the null checks stop matching
		    // the rows the seeding branch wrote. Once the rows exist, calling this method again
		    // saves nothing new for these four ids.
		    DbDeviceProperty test_e379_property = dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 379);
		    // A row already stored under 379 is left as it is, even if its name or other fields
		    // differ from the values below. Only absence triggers a write.
		    if (test_e379_property == null) {
				DbDeviceProperty new_e379_property = new DbDeviceProperty(deviceId, 379, "listBatteryRuntimeThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
		        // Each backfilled row is saved with its own save call rather than gathered into
		        // one saveAll. This method does not undo rows saved earlier in the branch if a
		        // later save throws, and on the next call the null checks skip them.
		        dbDevicePropertyDao.save(new_e379_property);
			}

			// The four backfills are independent, so a device may lack any subset of them and only
			// that subset is saved. A device already holding 379 and 382 gets just 381 and 378.
			DbDeviceProperty test_e381_property = dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 381);
		    if (test_e381_property == null) {
				DbDeviceProperty new_e381_property = new DbDeviceProperty(deviceId, 381, "batteryRuntimeThreshold", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
		        dbDevicePropertyDao.save(new_e381_property);
			}
			
			// Like the other backfill checks, this one compares against the device passed in,
			// matching how the seeding branch builds its rows.
			DbDeviceProperty test_e378_property = dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 378);
		    // Each backfill costs one lookup, plus one save only when the row is missing. A device
		    // that already has all four does four reads here before the rename below.
		    if (test_e378_property == null) {
				DbDeviceProperty new_e378_property = new DbDeviceProperty(deviceId, 378, "batteryPeriodModel", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
		        dbDevicePropertyDao.save(new_e378_property);
			}
			
			// upsEventCode, id 382, is the last backfill. No check depends on another, so their
			// order matters only for which rows are already saved if one of them fails.
			DbDeviceProperty test_e382_property = dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 382);
		    if (test_e382_property == null) {
				DbDeviceProperty new_e382_property = new DbDeviceProperty(deviceId, 382, "upsEventCode", false, false, false,
					DbDeviceProperty.VALUE_TYPE_STRING, "", 0, "");
		        dbDevicePropertyDao.save(new_e382_property);
			}
			
			// Unlike the four ids above, 326 is read here only to correct its name, not to fill a
			// gap.
			DbDeviceProperty test_e326_property = dbDevicePropertyDao.findByDeviceIdAndPropertyId(deviceId, 326);
		    // A device without row 326 gets nothing here; no row is created for it in this branch.
		    if (test_e326_property != null) {
				// Only the name is overwritten. The other fields of the stored row keep whatever
				// they hold and are written back with it.
				test_e326_property.setName("upsProtocolType");
		        // This save runs on every call that reaches this branch while row 326 exists, even
		        // when the stored name already reads upsProtocolType. Repeated calls keep
		        // rewriting the same row with the same name.
		        dbDevicePropertyDao.save(test_e326_property);
			}
		}
    }
}
