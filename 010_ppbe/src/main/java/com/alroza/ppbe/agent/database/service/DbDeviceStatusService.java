/*
 * Wraps DbDeviceStatusDao to read and write per-device status rows, each identified by a device id
 * plus an integer status id. Reads return either one row for a (device, status id) pair or every
 * row of a device keyed by status id. Writes pass single rows, lists or a map's values straight
 * through to the DAO. initDefaultData is the seeding step: it gives a device with no rows a fixed
 * set of 99 statuses, and for a device that already has rows it only adds status ids 383 and 384
 * when they are absent. Unless rows were saved some other way, reads made before initDefaultData
 * has run for a new device find nothing.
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
 * Registered as a Spring service bean, so one shared instance is injected wherever it is needed;
 * it holds no mutable state of its own beyond the DAO reference.
 */
@Service
public class DbDeviceStatusService
{
	/**
	 * Spring fills this field by injection, so it stays null if the class is created with new, and
	 * every method then fails with a NullPointerException.
	 */
	@Autowired
	private DbDeviceStatusDao		dbDeviceStatusDao;
	
	/**
	 * Looks up the single row for this device and status id. The DAO result is returned unchanged,
	 * so whatever the query yields when nothing matches reaches the caller; initDefaultData relies
	 * on that case being null.
	 */
	public DbDeviceStatus getDbDeviceStatus(long deviceId, int statusId)
	{
		return dbDeviceStatusDao.findByDeviceIdAndStatusId(deviceId, statusId);
	}
	
	/**
	 * Builds a view of all stored rows of one device, indexed by status id. For example, rows with
	 * status ids 0, 1 and 383 give a map with exactly those three keys. A device with no rows
	 * yields an empty map, not null.
	 */
	public Map<Integer, DbDeviceStatus> getDbDeviceStatusMap(long deviceId)
	{
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = new HashMap<Integer, DbDeviceStatus>();
		// One query fetches every row of the device, and the loop then indexes them in memory
		// without further DAO calls.
		List<DbDeviceStatus> dbDeviceStatusList = dbDeviceStatusDao.findByDeviceId(deviceId);
		for (DbDeviceStatus dbDeviceStatus : dbDeviceStatusList)
		{
			// If two rows ever share a status id, HashMap.put keeps whichever comes later in the
			// DAO's list and silently drops the earlier one.
			dbDeviceStatusMap.put(dbDeviceStatus.getStatusId(), dbDeviceStatus);
		}
		// The map is a fresh HashMap owned by the caller. Changing it alters no stored row until
		// it is passed back through saveMap.
		return dbDeviceStatusMap;
	}

	/**
	 * Persists one row exactly as given. Whether that inserts or updates is left entirely to the
	 * DAO.
	 */
	public void save(DbDeviceStatus dbDeviceStatus)
	{
		dbDeviceStatusDao.save(dbDeviceStatus);
	}

	/**
	 * Hands the whole list to the DAO in a single call, with no filtering or merging here.
	 */
	public void saveAll(List<DbDeviceStatus> dbDeviceStatuses)
	{
		dbDeviceStatusDao.saveAll(dbDeviceStatuses);
	}

	/**
	 * Counterpart of getDbDeviceStatusMap. Only the map's values are saved and the Integer keys
	 * play no part, so a row stored under the wrong key is still written with its own status id.
	 */
	public void saveMap(Map<Integer, DbDeviceStatus> dbDeviceStatuses)
	{
		dbDeviceStatusDao.saveAll(dbDeviceStatuses.values());
	}
	
	/**
	 * Seeds the statuses of one device. With no stored rows it writes the full default set in one
	 * batch. Otherwise it leaves existing rows untouched and adds only status ids 383 and 384 if
	 * either is missing. A second call for the same device writes nothing, because it finds rows
	 * present and both 383 and 384 already stored.
	 */
	public void initDefaultData(long deviceId)
	{
		// The list returned by this query is reused below as the collection that is filled and
		// saved when it starts out empty.
		List<DbDeviceStatus> dbDeviceStatuses = dbDeviceStatusDao.findByDeviceId(deviceId);
		// Any stored row at all sends the device to the else branch. For example, a device holding
		// only status id 5 does not receive the other 98 defaults.
		if (dbDeviceStatuses.size() == 0)
		{
			// Every default row takes this device's id, its own status id and name, and the same
			// remaining arguments: three false values, 1 and two empty strings. Changing a shared
			// default therefore means editing all 99 lines here plus the two copies in the else
			// branch.
			DbDeviceStatus dbDeviceStatus1 = new DbDeviceStatus(deviceId, 19, "avrLevel", false, false, false, 1, "", "");
			// Status ids are listed out of numeric order (19, 249, 3, ...). Nothing in this method
			// depends on that order, and the lookups in this class go by status id, not by
			// position.
			DbDeviceStatus dbDeviceStatus2 = new DbDeviceStatus(deviceId, 249, "batteryBoostCharging", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus3 = new DbDeviceStatus(deviceId, 3, "batteryCapacity", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus4 = new DbDeviceStatus(deviceId, 247, "batteryConnectionReversed", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus5 = new DbDeviceStatus(deviceId, 12, "batteryCapacityLow", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus6 = new DbDeviceStatus(deviceId, 240, "batteryCurrent", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus7 = new DbDeviceStatus(deviceId, 246, "batteryExhausted", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus8 = new DbDeviceStatus(deviceId, 248, "batteryFloatCharging", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus9 = new DbDeviceStatus(deviceId, 29, "batteryNotPresent", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus10 = new DbDeviceStatus(deviceId, 28, "batteryReplace", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus11 = new DbDeviceStatus(deviceId, 245, "batteryTemperature", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus12 = new DbDeviceStatus(deviceId, 314, "batteryTestResult", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus13 = new DbDeviceStatus(deviceId, 15, "batteryTesting", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus14 = new DbDeviceStatus(deviceId, 4, "batteryVolt", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus15 = new DbDeviceStatus(deviceId, 13, "batteryWarning", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus16 = new DbDeviceStatus(deviceId, 14, "buzzerBeeping", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus17 = new DbDeviceStatus(deviceId, 193, "buzzerMuted", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus18 = new DbDeviceStatus(deviceId, 31, "bypassActive", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus19 = new DbDeviceStatus(deviceId, 234, "bypassAmp", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus20 = new DbDeviceStatus(deviceId, 243, "bypassFanFault", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus21 = new DbDeviceStatus(deviceId, 242, "bypassFault", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus22 = new DbDeviceStatus(deviceId, 233, "bypassFreq", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus23 = new DbDeviceStatus(deviceId, 252, "bypassFrequencyFailure", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus24 = new DbDeviceStatus(deviceId, 30, "bypassOverload", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus25 = new DbDeviceStatus(deviceId, 311, "bypassOverloadTimeout", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus26 = new DbDeviceStatus(deviceId, 235, "bypassPowerFactor", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus27 = new DbDeviceStatus(deviceId, 312, "bypassSequenceError", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus28 = new DbDeviceStatus(deviceId, 232, "bypassVolt", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus29 = new DbDeviceStatus(deviceId, 313, "bypassVoltageFailure", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus30 = new DbDeviceStatus(deviceId, 315, "calibrationTestResult", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus31 = new DbDeviceStatus(deviceId, 26, "batteryCharging", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus32 = new DbDeviceStatus(deviceId, 183, "configChangIde", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus33 = new DbDeviceStatus(deviceId, 27, "batteryDischarging", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus34 = new DbDeviceStatus(deviceId, 195, "outputECOMode", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus35 = new DbDeviceStatus(deviceId, 64, "hardwareFaultCode", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus36 = new DbDeviceStatus(deviceId, 173, "batteryFullCharged", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus37 = new DbDeviceStatus(deviceId, 18, "hardwareFault", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus38 = new DbDeviceStatus(deviceId, 334, "originalHardwareFaultCode", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus39 = new DbDeviceStatus(deviceId, 21, "inverterFault", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus40 = new DbDeviceStatus(deviceId, 22, "inverterOff", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus41 = new DbDeviceStatus(deviceId, 20, "overheat", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus42 = new DbDeviceStatus(deviceId, 196, "outputManualBypass", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus43 = new DbDeviceStatus(deviceId, 253, "moduleAmount", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus44 = new DbDeviceStatus(deviceId, 262, "moduleFanFault", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus45 = new DbDeviceStatus(deviceId, 256, "moduleInverterFault", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus46 = new DbDeviceStatus(deviceId, 259, "moduleInverterOverheat", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus47 = new DbDeviceStatus(deviceId, 260, "moduleInverterOverload", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus48 = new DbDeviceStatus(deviceId, 261, "moduleInverterOverloadExpired", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus49 = new DbDeviceStatus(deviceId, 257, "moduleInverterProtected", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus50 = new DbDeviceStatus(deviceId, 254, "moduleOffline", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus51 = new DbDeviceStatus(deviceId, 255, "moduleRectifierFault", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus52 = new DbDeviceStatus(deviceId, 258, "moduleRectifierOverheat", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus53 = new DbDeviceStatus(deviceId, 316, "modulShutdown", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus54 = new DbDeviceStatus(deviceId, 89, "outletAutoOnPending", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus55 = new DbDeviceStatus(deviceId, 87, "outletManualOnPending", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus56 = new DbDeviceStatus(deviceId, 88, "outletAutoOffPending", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus57 = new DbDeviceStatus(deviceId, 86, "outletManualOffPending", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus58 = new DbDeviceStatus(deviceId, 90, "outletState", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus59 = new DbDeviceStatus(deviceId, 237, "outputActivePower", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus60 = new DbDeviceStatus(deviceId, 238, "outputApparentPower", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus61 = new DbDeviceStatus(deviceId, 10, "outputCurrent", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus62 = new DbDeviceStatus(deviceId, 306, "outputEmergencyPowerOff", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus63 = new DbDeviceStatus(deviceId, 7, "outputFreq", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus64 = new DbDeviceStatus(deviceId, 35, "outputFreqFailure", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus65 = new DbDeviceStatus(deviceId, 33, "hasLoad", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus66 = new DbDeviceStatus(deviceId, 308, "outputInverterPowerInsufficient", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus67 = new DbDeviceStatus(deviceId, 158, "outputNoOutput", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus68 = new DbDeviceStatus(deviceId, 34, "outputOverload", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus69 = new DbDeviceStatus(deviceId, 236, "outputPowerFactor", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus70 = new DbDeviceStatus(deviceId, 239, "outputReactivePower", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus71 = new DbDeviceStatus(deviceId, 307, "outputRedundancyLost", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus72 = new DbDeviceStatus(deviceId, 32, "outputShorted", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus73 = new DbDeviceStatus(deviceId, 377, "outputVa", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus74 = new DbDeviceStatus(deviceId, 1, "outputVolt", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus75 = new DbDeviceStatus(deviceId, 36, "outputVoltFailure", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus76 = new DbDeviceStatus(deviceId, 376, "outputWatt", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus77 = new DbDeviceStatus(deviceId, 2, "outputLoad", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus78 = new DbDeviceStatus(deviceId, 9, "remainingChargeTime", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus79 = new DbDeviceStatus(deviceId, 8, "remainingRuntime", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus80 = new DbDeviceStatus(deviceId, 17, "restoreSchedulePending", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus81 = new DbDeviceStatus(deviceId, 25, "restoreThresholdPending", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus82 = new DbDeviceStatus(deviceId, 192, "runtimeLow", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus83 = new DbDeviceStatus(deviceId, 16, "shutdownSchedulePending", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus84 = new DbDeviceStatus(deviceId, 241, "systemMaintenanceBreak", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus85 = new DbDeviceStatus(deviceId, 5, "temperature", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus86 = new DbDeviceStatus(deviceId, 190, "testResult", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus87 = new DbDeviceStatus(deviceId, 309, "bypassUnableRecover", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus88 = new DbDeviceStatus(deviceId, 230, "utilityAmp", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus89 = new DbDeviceStatus(deviceId, 11, "utilityFailure", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus90 = new DbDeviceStatus(deviceId, 6, "utilityFreq", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus91 = new DbDeviceStatus(deviceId, 23, "utilityFreqFailure", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus92 = new DbDeviceStatus(deviceId, 251, "utilityGeneratorDetected", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus93 = new DbDeviceStatus(deviceId, 250, "utilityNoNeutral", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus94 = new DbDeviceStatus(deviceId, 231, "utilityPowerFactor", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus95 = new DbDeviceStatus(deviceId, 0, "utilityVolt", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus96 = new DbDeviceStatus(deviceId, 24, "utilityVoltFailure", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus97 = new DbDeviceStatus(deviceId, 194, "utilityWiringFault", false, false, false, 1, "", "");
			// These last two ids are the only ones the else branch backfills. Their names and
			// arguments must match the copies there so that seeded rows and backfilled rows look
			// alike.
			DbDeviceStatus dbDeviceStatus98 = new DbDeviceStatus(deviceId, 383, "voltageOutOfRange", false, false, false, 1, "", "");
			DbDeviceStatus dbDeviceStatus99 = new DbDeviceStatus(deviceId, 384, "frequencyOutOfRange", false, false, false, 1, "", "");
			// Rows are appended in the order of the variable numbers, not the status ids, and
			// saveAll receives them in that same order.
			dbDeviceStatuses.add(dbDeviceStatus1);
			dbDeviceStatuses.add(dbDeviceStatus2);
			dbDeviceStatuses.add(dbDeviceStatus3);
			dbDeviceStatuses.add(dbDeviceStatus4);
			dbDeviceStatuses.add(dbDeviceStatus5);
			dbDeviceStatuses.add(dbDeviceStatus6);
			dbDeviceStatuses.add(dbDeviceStatus7);
			dbDeviceStatuses.add(dbDeviceStatus8);
			dbDeviceStatuses.add(dbDeviceStatus9);
			dbDeviceStatuses.add(dbDeviceStatus10);
			dbDeviceStatuses.add(dbDeviceStatus11);
			dbDeviceStatuses.add(dbDeviceStatus12);
			dbDeviceStatuses.add(dbDeviceStatus13);
			dbDeviceStatuses.add(dbDeviceStatus14);
			dbDeviceStatuses.add(dbDeviceStatus15);
			dbDeviceStatuses.add(dbDeviceStatus16);
			dbDeviceStatuses.add(dbDeviceStatus17);
			dbDeviceStatuses.add(dbDeviceStatus18);
			dbDeviceStatuses.add(dbDeviceStatus19);
			dbDeviceStatuses.add(dbDeviceStatus20);
			dbDeviceStatuses.add(dbDeviceStatus21);
			dbDeviceStatuses.add(dbDeviceStatus22);
			dbDeviceStatuses.add(dbDeviceStatus23);
			dbDeviceStatuses.add(dbDeviceStatus24);
			dbDeviceStatuses.add(dbDeviceStatus25);
			dbDeviceStatuses.add(dbDeviceStatus26);
			dbDeviceStatuses.add(dbDeviceStatus27);
			dbDeviceStatuses.add(dbDeviceStatus28);
			dbDeviceStatuses.add(dbDeviceStatus29);
			dbDeviceStatuses.add(dbDeviceStatus30);
			dbDeviceStatuses.add(dbDeviceStatus31);
			dbDeviceStatuses.add(dbDeviceStatus32);
			dbDeviceStatuses.add(dbDeviceStatus33);
			dbDeviceStatuses.add(dbDeviceStatus34);
			dbDeviceStatuses.add(dbDeviceStatus35);
			dbDeviceStatuses.add(dbDeviceStatus36);
			dbDeviceStatuses.add(dbDeviceStatus37);
			dbDeviceStatuses.add(dbDeviceStatus38);
			dbDeviceStatuses.add(dbDeviceStatus39);
			dbDeviceStatuses.add(dbDeviceStatus40);
			dbDeviceStatuses.add(dbDeviceStatus41);
			dbDeviceStatuses.add(dbDeviceStatus42);
			dbDeviceStatuses.add(dbDeviceStatus43);
			dbDeviceStatuses.add(dbDeviceStatus44);
			dbDeviceStatuses.add(dbDeviceStatus45);
			dbDeviceStatuses.add(dbDeviceStatus46);
			dbDeviceStatuses.add(dbDeviceStatus47);
			dbDeviceStatuses.add(dbDeviceStatus48);
			dbDeviceStatuses.add(dbDeviceStatus49);
			dbDeviceStatuses.add(dbDeviceStatus50);
			dbDeviceStatuses.add(dbDeviceStatus51);
			dbDeviceStatuses.add(dbDeviceStatus52);
			dbDeviceStatuses.add(dbDeviceStatus53);
			dbDeviceStatuses.add(dbDeviceStatus54);
			dbDeviceStatuses.add(dbDeviceStatus55);
			dbDeviceStatuses.add(dbDeviceStatus56);
			dbDeviceStatuses.add(dbDeviceStatus57);
			dbDeviceStatuses.add(dbDeviceStatus58);
			dbDeviceStatuses.add(dbDeviceStatus59);
			dbDeviceStatuses.add(dbDeviceStatus60);
			dbDeviceStatuses.add(dbDeviceStatus61);
			dbDeviceStatuses.add(dbDeviceStatus62);
			dbDeviceStatuses.add(dbDeviceStatus63);
			dbDeviceStatuses.add(dbDeviceStatus64);
			dbDeviceStatuses.add(dbDeviceStatus65);
			dbDeviceStatuses.add(dbDeviceStatus66);
			dbDeviceStatuses.add(dbDeviceStatus67);
			dbDeviceStatuses.add(dbDeviceStatus68);
			dbDeviceStatuses.add(dbDeviceStatus69);
			dbDeviceStatuses.add(dbDeviceStatus70);
			dbDeviceStatuses.add(dbDeviceStatus71);
			dbDeviceStatuses.add(dbDeviceStatus72);
			dbDeviceStatuses.add(dbDeviceStatus73);
			dbDeviceStatuses.add(dbDeviceStatus74);
			dbDeviceStatuses.add(dbDeviceStatus75);
			dbDeviceStatuses.add(dbDeviceStatus76);
			dbDeviceStatuses.add(dbDeviceStatus77);
			dbDeviceStatuses.add(dbDeviceStatus78);
			dbDeviceStatuses.add(dbDeviceStatus79);
			dbDeviceStatuses.add(dbDeviceStatus80);
			dbDeviceStatuses.add(dbDeviceStatus81);
			dbDeviceStatuses.add(dbDeviceStatus82);
			dbDeviceStatuses.add(dbDeviceStatus83);
			dbDeviceStatuses.add(dbDeviceStatus84);
			dbDeviceStatuses.add(dbDeviceStatus85);
			dbDeviceStatuses.add(dbDeviceStatus86);
			dbDeviceStatuses.add(dbDeviceStatus87);
			dbDeviceStatuses.add(dbDeviceStatus88);
			dbDeviceStatuses.add(dbDeviceStatus89);
			dbDeviceStatuses.add(dbDeviceStatus90);
			dbDeviceStatuses.add(dbDeviceStatus91);
			dbDeviceStatuses.add(dbDeviceStatus92);
			dbDeviceStatuses.add(dbDeviceStatus93);
			dbDeviceStatuses.add(dbDeviceStatus94);
			dbDeviceStatuses.add(dbDeviceStatus95);
			dbDeviceStatuses.add(dbDeviceStatus96);
			dbDeviceStatuses.add(dbDeviceStatus97);
			dbDeviceStatuses.add(dbDeviceStatus98);
			dbDeviceStatuses.add(dbDeviceStatus99);
			// One saveAll writes all 99 rows. Nothing is persisted for this device before this
			// call.
			dbDeviceStatusDao.saveAll(dbDeviceStatuses);
		} else // add statuses missing from existing data
		{
			// Each backfill does its own lookup and saves only when the result is null, so a
			// device that already has 383 keeps its stored row and values unchanged.
			if (dbDeviceStatusDao.findByDeviceIdAndStatusId(deviceId, 383) == null) {
				
				// Built with the same arguments as the seed entry for 383, so a backfilled row
				// matches one created by the full seed.
				DbDeviceStatus dbDeviceStatus = new DbDeviceStatus(deviceId, 383, "voltageOutOfRange", false, false, false, 1, "", "");
				// Saved immediately as a single row rather than collected into a batch.
				dbDeviceStatusDao.save(dbDeviceStatus);

			}
			// Checked independently of 383, so a device missing only 384 gets just that one row.
			if (dbDeviceStatusDao.findByDeviceIdAndStatusId(deviceId, 384) == null) {
				
				DbDeviceStatus dbDeviceStatus2 = new DbDeviceStatus(deviceId, 384, "frequencyOutOfRange", false, false, false, 1, "", "");
				dbDeviceStatusDao.save(dbDeviceStatus2);
				
			}
		}

	}
}
