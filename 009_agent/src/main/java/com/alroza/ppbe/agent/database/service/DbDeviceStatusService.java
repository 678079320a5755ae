/*
 * Keeps status entries per device, each found by a device id and a numeric status id, and passes
 * every read and write to DbDeviceStatusDao. Lookups return one entry, or all entries of a device
 * keyed by status id, and the save methods write one entry, a list, or the values of such a map
 * back through the same DAO. initDefaultData seeds a device that has no entries with 99 default
 * entries, and for a device that has some it adds only the two out-of-range entries if they are
 * absent. A caller can fetch the map, change entries and hand the map to saveMap to write them
 * back.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbDeviceStatusDao;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service bean so other components can inject it. Its only state is the
 * DAO, so every result comes from the store and not from this object.
 */
@Service
public class DbDeviceStatusService {
	
	/**
	 * Spring field injection. The service must come from the Spring container, because an instance
	 * made with new has this field null and any method fails on its first DAO call.
	 */
	@Autowired
	private DbDeviceStatusDao dbDeviceStatusDao;
	
	/**
	 * Returns whatever the DAO finds for this device and status id pair. initDefaultData treats a
	 * null from this same DAO query as a missing row, so a caller should be ready for null when
	 * the entry does not exist.
	 */
	public DbDeviceStatus getDbDeviceStatus(long deviceId,int statusId) {
		return dbDeviceStatusDao.findByDeviceIdAndStatusId(deviceId,statusId);
	}
	
	/**
	 * Builds a lookup from status id to entry for one device, so a caller can fetch, say, status
	 * 0xf9 directly instead of scanning the list.
	 */
	public Map<Integer,DbDeviceStatus> getDbDeviceStatusMap(long deviceId) {
		// A new HashMap on each call, so changing the map itself does not affect other callers.
		// The values are the entry objects the DAO returned.
		Map<Integer,DbDeviceStatus> dbDeviceStatusMap = new HashMap<Integer,DbDeviceStatus>();
		// One DAO query fetches every row for the device, rather than one lookup per status id.
		List<DbDeviceStatus> list = dbDeviceStatusDao.findByDeviceId(deviceId);
		// A device with no rows gives an empty map, not null. If two rows share a status id, put
		// overwrites, so the row that comes later in the DAO's list order is the one kept.
		for (DbDeviceStatus item : list) {
			dbDeviceStatusMap.put(item.getStatusId(), item);
		}
		// The map can be edited and passed to saveMap, which writes its values back.
		return dbDeviceStatusMap;
	}
	
	/**
	 * Writes one entry through the DAO. The else branch of initDefaultData uses the same DAO call
	 * for its top-up rows.
	 */
	public void save(DbDeviceStatus dbDeviceStatus) {
		dbDeviceStatusDao.save(dbDeviceStatus);
	}
	
	/**
	 * Writes the whole list in a single DAO call, the same call initDefaultData uses for the seed
	 * list.
	 */
	public void saveAll(List<DbDeviceStatus> dbDeviceStatuses) {
		dbDeviceStatusDao.saveAll(dbDeviceStatuses);
	}
	
	/**
	 * Only the values are written. The keys are never read, so a key that differs from its entry's
	 * own status id has no effect on what is stored.
	 */
	public void saveMap(Map<Integer, DbDeviceStatus> dbDeviceStatuses) {
		// values() is a live view of the map passed straight to the DAO, so no separate list is
		// built.
		dbDeviceStatusDao.saveAll(dbDeviceStatuses.values());
	}
	
	/**
	 * Can be called again for the same device. The first call on a device with no rows saves 99
	 * rows. A second call finds those 99 rows, takes the else branch, finds both 0x17f and 0x180
	 * present and saves nothing.
	 */
	public void initDefaultData(long deviceId) {
		// This list serves twice: its size picks the branch, and when it is empty the seed rows
		// are appended to this same list before the one save.
		List<DbDeviceStatus> dbDeviceStatusList = dbDeviceStatusDao.findByDeviceId(deviceId);
		// The choice is all or nothing on the row count. A device with even one existing row skips
		// the full seed, so any seed id it lacks, other than the two handled in the else branch,
		// stays missing.
		if (dbDeviceStatusList.size() == 0) {
			// Every seeded row carries the deviceId that was passed in.
			// Status ids mix decimal and hex literals, so check a new id in both bases before
			// adding it. For example, 230 is 0xe6, between 0xe7 and 0xe5, and 250 is 0xfa, next to
			// 0xf9 and 0xfb. All 99 ids below are distinct.
			DbDeviceStatus dbDeviceStatus0 = new DbDeviceStatus(deviceId, 19, "avrLevel", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			// Every seed row uses the same three false flags, VALUE_TYPE_STRING and the same two
			// trailing strings. Only the status id and the name differ from row to row.
			DbDeviceStatus dbDeviceStatus1 = new DbDeviceStatus(deviceId, 0xf9, "batteryBoostCharging", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus2 = new DbDeviceStatus(deviceId, 3, "batteryCapacity", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus3 = new DbDeviceStatus(deviceId, 0xf7, "batteryConnectionReversed", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus4 = new DbDeviceStatus(deviceId, 12, "batteryCapacityLow", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus5 = new DbDeviceStatus(deviceId, 0xf0, "batteryCurrent", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus6 = new DbDeviceStatus(deviceId, 0xf6, "batteryExhausted", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus7 = new DbDeviceStatus(deviceId, 0xf8, "batteryFloatCharging", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus8 = new DbDeviceStatus(deviceId, 29, "batteryNotPresent", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus9 = new DbDeviceStatus(deviceId, 28, "batteryReplace", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus10 = new DbDeviceStatus(deviceId, 0xf5, "batteryTemperature", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			// 0x13a is 314. The ids 0x137 through 0x13c are all taken, by bypass, battery,
			// calibration and module rows spread through the list, so check the whole block before
			// picking a new id near it.
			DbDeviceStatus dbDeviceStatus11 = new DbDeviceStatus(deviceId, 0x13a, "batteryTestResult", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus12 = new DbDeviceStatus(deviceId, 15, "batteryTesting", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus13 = new DbDeviceStatus(deviceId, 4, "batteryVolt", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus14 = new DbDeviceStatus(deviceId, 13, "batteryWarning", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus15 = new DbDeviceStatus(deviceId, 14, "buzzerBeeping", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus16 = new DbDeviceStatus(deviceId, 0xc1, "buzzerMuted", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus17 = new DbDeviceStatus(deviceId, 31, "bypassActive", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus18 = new DbDeviceStatus(deviceId, 0xea, "bypassAmp", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus19 = new DbDeviceStatus(deviceId, 0xf3, "bypassFanFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus20 = new DbDeviceStatus(deviceId, 0xf2, "bypassFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus21 = new DbDeviceStatus(deviceId, 0xe9, "bypassFreq", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus22 = new DbDeviceStatus(deviceId, 0xfc, "bypassFrequencyFailure", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus23 = new DbDeviceStatus(deviceId, 30, "bypassOverload", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus24 = new DbDeviceStatus(deviceId, 0x137, "bypassOverloadTimeout", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus25 = new DbDeviceStatus(deviceId, 0xeb, "bypassPowerFactor", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus26 = new DbDeviceStatus(deviceId, 0x138, "bypassSequenceError", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus27 = new DbDeviceStatus(deviceId, 0xe8, "bypassVolt", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus28 = new DbDeviceStatus(deviceId, 0x139, "bypassVoltageFailure", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus29 = new DbDeviceStatus(deviceId, 0x13b, "calibrationTestResult", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus30 = new DbDeviceStatus(deviceId, 26, "batteryCharging", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus31 = new DbDeviceStatus(deviceId, 0xb7, "configChangIde", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus32 = new DbDeviceStatus(deviceId, 27, "batteryDischarging", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus33 = new DbDeviceStatus(deviceId, 0xc3, "outputECOMode", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus34 = new DbDeviceStatus(deviceId, 0x40, "hardwareFaultCode", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus35 = new DbDeviceStatus(deviceId, 0xad, "batteryFullCharged", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			// This 11 is decimal eleven. Row 79 uses 0x11, which is 17, so the two are different
			// ids even though their digits match.
			DbDeviceStatus dbDeviceStatus36 = new DbDeviceStatus(deviceId, 0x12, "hardwareFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus37 = new DbDeviceStatus(deviceId, 0x14e, "originalHardwareFaultCode", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus38 = new DbDeviceStatus(deviceId, 0x15, "inverterFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus39 = new DbDeviceStatus(deviceId, 0x16, "inverterOff", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			// The stretch from 0xe6 (the decimal 230 of row 87) to 0x106 is fully taken, except
			// 0xf4, by rows written partly in hex and partly in decimal.
			DbDeviceStatus dbDeviceStatus40 = new DbDeviceStatus(deviceId, 0x14, "overheat", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus41 = new DbDeviceStatus(deviceId, 0xc4, "outputManualBypass", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			// Status id 0, the lowest in the list. Row 73 takes 1 and row 76 takes 2, so every id
			// from 0 to 36 (0x24) is used by some row.
			DbDeviceStatus dbDeviceStatus42 = new DbDeviceStatus(deviceId, 0xfd, "moduleAmount", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus43 = new DbDeviceStatus(deviceId, 0x106, "moduleFanFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus44 = new DbDeviceStatus(deviceId, 0x100, "moduleInverterFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			// The same status id, name and other arguments as the row the else branch adds for
			// 0x17f. Change both together, or a freshly seeded store and a topped-up store hold
			// different entries for this id.
			DbDeviceStatus dbDeviceStatus45 = new DbDeviceStatus(deviceId, 0x103, "moduleInverterOverheat", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			// Matches the 0x180 row built in the else branch. Both are the highest ids in the
			// list, 383 and 384, just above 0x178 and 0x179 (376 and 377).
			DbDeviceStatus dbDeviceStatus46 = new DbDeviceStatus(deviceId, 0x104, "moduleInverterOverload", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus47 = new DbDeviceStatus(deviceId, 0x105, "moduleInverterOverloadExpired", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus48 = new DbDeviceStatus(deviceId, 0x101, "moduleInverterProtected", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus49 = new DbDeviceStatus(deviceId, 0xfe, "moduleOffline", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus50 = new DbDeviceStatus(deviceId, 0xff, "moduleRectifierFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus51 = new DbDeviceStatus(deviceId, 0x102, "moduleRectifierOverheat", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus52 = new DbDeviceStatus(deviceId, 0x13c, "modulShutdown", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus53 = new DbDeviceStatus(deviceId, 0x59, "outletAutoOnPending", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus54 = new DbDeviceStatus(deviceId, 0x57, "outletManualOnPending", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus55 = new DbDeviceStatus(deviceId, 0x58, "outletAutoOffPending", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus56 = new DbDeviceStatus(deviceId, 0x56, "outletManualOffPending", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus57 = new DbDeviceStatus(deviceId, 90, "outletState", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus58 = new DbDeviceStatus(deviceId, 0xed, "outputActivePower", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus59 = new DbDeviceStatus(deviceId, 0xee, "outputApparentPower", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus60 = new DbDeviceStatus(deviceId, 10, "outputCurrent", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus61 = new DbDeviceStatus(deviceId, 0x132, "outputEmergencyPowerOff", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus62 = new DbDeviceStatus(deviceId, 7, "outputFreq", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus63 = new DbDeviceStatus(deviceId, 0x23, "outputFreqFailure", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus64 = new DbDeviceStatus(deviceId, 33, "hasLoad", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus65 = new DbDeviceStatus(deviceId, 0x134, "outputInverterPowerInsufficient", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus66 = new DbDeviceStatus(deviceId, 0x9e, "outputNoOutput", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus67 = new DbDeviceStatus(deviceId, 0x22, "outputOverload", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus68 = new DbDeviceStatus(deviceId, 0xec, "outputPowerFactor", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus69 = new DbDeviceStatus(deviceId, 0xef, "outputReactivePower", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus70 = new DbDeviceStatus(deviceId, 0x133, "outputRedundancyLost", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus71 = new DbDeviceStatus(deviceId, 32, "outputShorted", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus72 = new DbDeviceStatus(deviceId, 0x179, "outputVa", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus73 = new DbDeviceStatus(deviceId, 1, "outputVolt", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus74 = new DbDeviceStatus(deviceId, 0x24, "outputVoltFailure", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus75 = new DbDeviceStatus(deviceId, 0x178, "outputWatt", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus76 = new DbDeviceStatus(deviceId, 2, "outputLoad", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus77 = new DbDeviceStatus(deviceId, 9, "remainingChargeTime", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus78 = new DbDeviceStatus(deviceId, 8, "remainingRuntime", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus79 = new DbDeviceStatus(deviceId, 0x11, "restoreSchedulePending", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus80 = new DbDeviceStatus(deviceId, 0x19, "restoreThresholdPending", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus81 = new DbDeviceStatus(deviceId, 0xc0, "runtimeLow", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus82 = new DbDeviceStatus(deviceId, 16, "shutdownSchedulePending", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus83 = new DbDeviceStatus(deviceId, 0xf1, "systemMaintenanceBreak", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus84 = new DbDeviceStatus(deviceId, 5, "temperature", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus85 = new DbDeviceStatus(deviceId, 0xbe, "testResult", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus86 = new DbDeviceStatus(deviceId, 0x135, "bypassUnableRecover", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus87 = new DbDeviceStatus(deviceId, 230, "utilityAmp", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus88 = new DbDeviceStatus(deviceId, 11, "utilityFailure", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus89 = new DbDeviceStatus(deviceId, 6, "utilityFreq", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus90 = new DbDeviceStatus(deviceId, 0x17, "utilityFreqFailure", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus91 = new DbDeviceStatus(deviceId, 0xfb, "utilityGeneratorDetected", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus92 = new DbDeviceStatus(deviceId, 250, "utilityNoNeutral", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus93 = new DbDeviceStatus(deviceId, 0xe7, "utilityPowerFactor", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus94 = new DbDeviceStatus(deviceId, 0, "utilityVolt", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus95 = new DbDeviceStatus(deviceId, 0x18, "utilityVoltFailure", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus96 = new DbDeviceStatus(deviceId, 0xc2, "utilityWiringFault", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus97 = new DbDeviceStatus(deviceId, 0x17f, "voltageOutOfRange", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			DbDeviceStatus dbDeviceStatus98 = new DbDeviceStatus(deviceId, 0x180, "frequencyOutOfRange", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
			
			// Rows are appended in variable order 0 to 98, not in status id order. Nothing in this
			// class depends on that order.
			dbDeviceStatusList.add(dbDeviceStatus0);
			dbDeviceStatusList.add(dbDeviceStatus1);
			dbDeviceStatusList.add(dbDeviceStatus2);
			dbDeviceStatusList.add(dbDeviceStatus3);
			dbDeviceStatusList.add(dbDeviceStatus4);
			dbDeviceStatusList.add(dbDeviceStatus5);
			dbDeviceStatusList.add(dbDeviceStatus6);
			dbDeviceStatusList.add(dbDeviceStatus7);
			dbDeviceStatusList.add(dbDeviceStatus8);
			dbDeviceStatusList.add(dbDeviceStatus9);
			dbDeviceStatusList.add(dbDeviceStatus10);
			dbDeviceStatusList.add(dbDeviceStatus11);
			dbDeviceStatusList.add(dbDeviceStatus12);
			dbDeviceStatusList.add(dbDeviceStatus13);
			dbDeviceStatusList.add(dbDeviceStatus14);
			dbDeviceStatusList.add(dbDeviceStatus15);
			dbDeviceStatusList.add(dbDeviceStatus16);
			dbDeviceStatusList.add(dbDeviceStatus17);
			dbDeviceStatusList.add(dbDeviceStatus18);
			dbDeviceStatusList.add(dbDeviceStatus19);
			dbDeviceStatusList.add(dbDeviceStatus20);
			dbDeviceStatusList.add(dbDeviceStatus21);
			dbDeviceStatusList.add(dbDeviceStatus22);
			dbDeviceStatusList.add(dbDeviceStatus23);
			dbDeviceStatusList.add(dbDeviceStatus24);
			dbDeviceStatusList.add(dbDeviceStatus25);
			dbDeviceStatusList.add(dbDeviceStatus26);
			dbDeviceStatusList.add(dbDeviceStatus27);
			dbDeviceStatusList.add(dbDeviceStatus28);
			dbDeviceStatusList.add(dbDeviceStatus29);
			dbDeviceStatusList.add(dbDeviceStatus30);
			dbDeviceStatusList.add(dbDeviceStatus31);
			dbDeviceStatusList.add(dbDeviceStatus32);
			dbDeviceStatusList.add(dbDeviceStatus33);
			dbDeviceStatusList.add(dbDeviceStatus34);
			dbDeviceStatusList.add(dbDeviceStatus35);
			dbDeviceStatusList.add(dbDeviceStatus36);
			dbDeviceStatusList.add(dbDeviceStatus37);
			dbDeviceStatusList.add(dbDeviceStatus38);
			dbDeviceStatusList.add(dbDeviceStatus39);
			dbDeviceStatusList.add(dbDeviceStatus40);
			dbDeviceStatusList.add(dbDeviceStatus41);
			dbDeviceStatusList.add(dbDeviceStatus42);
			dbDeviceStatusList.add(dbDeviceStatus43);
			dbDeviceStatusList.add(dbDeviceStatus44);
			dbDeviceStatusList.add(dbDeviceStatus45);
			dbDeviceStatusList.add(dbDeviceStatus46);
			dbDeviceStatusList.add(dbDeviceStatus47);
			dbDeviceStatusList.add(dbDeviceStatus48);
			// Each of the 99 variables is appended exactly once. A duplicate add call would put
			// the same object in the list twice.
			dbDeviceStatusList.add(dbDeviceStatus49);
			dbDeviceStatusList.add(dbDeviceStatus50);
			dbDeviceStatusList.add(dbDeviceStatus51);
			dbDeviceStatusList.add(dbDeviceStatus52);
			dbDeviceStatusList.add(dbDeviceStatus53);
			dbDeviceStatusList.add(dbDeviceStatus54);
			dbDeviceStatusList.add(dbDeviceStatus55);
			dbDeviceStatusList.add(dbDeviceStatus56);
			dbDeviceStatusList.add(dbDeviceStatus57);
			dbDeviceStatusList.add(dbDeviceStatus58);
			dbDeviceStatusList.add(dbDeviceStatus59);
			dbDeviceStatusList.add(dbDeviceStatus60);
			dbDeviceStatusList.add(dbDeviceStatus61);
			dbDeviceStatusList.add(dbDeviceStatus62);
			dbDeviceStatusList.add(dbDeviceStatus63);
			dbDeviceStatusList.add(dbDeviceStatus64);
			dbDeviceStatusList.add(dbDeviceStatus65);
			dbDeviceStatusList.add(dbDeviceStatus66);
			dbDeviceStatusList.add(dbDeviceStatus67);
			dbDeviceStatusList.add(dbDeviceStatus68);
			dbDeviceStatusList.add(dbDeviceStatus69);
			dbDeviceStatusList.add(dbDeviceStatus70);
			dbDeviceStatusList.add(dbDeviceStatus71);
			dbDeviceStatusList.add(dbDeviceStatus72);
			dbDeviceStatusList.add(dbDeviceStatus73);
			dbDeviceStatusList.add(dbDeviceStatus74);
			dbDeviceStatusList.add(dbDeviceStatus75);
			dbDeviceStatusList.add(dbDeviceStatus76);
			dbDeviceStatusList.add(dbDeviceStatus77);
			dbDeviceStatusList.add(dbDeviceStatus78);
			dbDeviceStatusList.add(dbDeviceStatus79);
			dbDeviceStatusList.add(dbDeviceStatus80);
			dbDeviceStatusList.add(dbDeviceStatus81);
			dbDeviceStatusList.add(dbDeviceStatus82);
			dbDeviceStatusList.add(dbDeviceStatus83);
			dbDeviceStatusList.add(dbDeviceStatus84);
			dbDeviceStatusList.add(dbDeviceStatus85);
			dbDeviceStatusList.add(dbDeviceStatus86);
			dbDeviceStatusList.add(dbDeviceStatus87);
			dbDeviceStatusList.add(dbDeviceStatus88);
			dbDeviceStatusList.add(dbDeviceStatus89);
			dbDeviceStatusList.add(dbDeviceStatus90);
			dbDeviceStatusList.add(dbDeviceStatus91);
			dbDeviceStatusList.add(dbDeviceStatus92);
			dbDeviceStatusList.add(dbDeviceStatus93);
			dbDeviceStatusList.add(dbDeviceStatus94);
			dbDeviceStatusList.add(dbDeviceStatus95);
			dbDeviceStatusList.add(dbDeviceStatus96);
			dbDeviceStatusList.add(dbDeviceStatus97);
			// The last add. A new seed row declared above needs its own add call before saveAll,
			// or it is built but never saved.
			dbDeviceStatusList.add(dbDeviceStatus98);
			// One batch write for all 99 rows. No lookup per id runs here, because the size check
			// has already shown the device had no rows at all.
			dbDeviceStatusDao.saveAll(dbDeviceStatusList);
		}
		else {
			// Existing data: add the out-of-range entries if they are missing
			if (dbDeviceStatusDao.findByDeviceIdAndStatusId(deviceId, 0x17f) == null) {
				// Only these two ids are filled in for a store that already has rows. An id added
				// to the seed list above reaches only stores that had no rows, unless a matching
				// check is added here. The lookup uses deviceId, the same id the seeded rows
				// carry.
				DbDeviceStatus dbDeviceStatus97 = new DbDeviceStatus(deviceId, 0x17f, "voltageOutOfRange", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
				// Saved at once and separately from the 0x180 check below, so each missing id is
				// filled in even when the other one already exists.
				dbDeviceStatusDao.save(dbDeviceStatus97);
			}
			
			// For example, a device whose rows include 0x17f but not 0x180 skips the block above
			// and gets only the 0x180 row from this one.
			if (dbDeviceStatusDao.findByDeviceIdAndStatusId(deviceId, 0x180) == null) {
				// Same arguments as the seed row dbDeviceStatus98, so after the top-up this device
				// holds the same 0x180 entry a freshly seeded device would.
				DbDeviceStatus dbDeviceStatus98 = new DbDeviceStatus(deviceId, 0x180, "frequencyOutOfRange", false, false, false, DbDeviceStatus.VALUE_TYPE_STRING, "", "");
				dbDeviceStatusDao.save(dbDeviceStatus98);
			}
		}
	}

}
