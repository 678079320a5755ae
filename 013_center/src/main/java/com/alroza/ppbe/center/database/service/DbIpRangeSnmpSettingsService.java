/*
 * Manages the rows that tie IP ranges to SNMP setting profiles through the DAO, looked up and
 * deleted by IP range id and SNMP setting id.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbIpRangeSnmpSettingsDao;
import com.alroza.ppbe.center.database.model.filedb.DbIpRangeSnmpSettings;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbIpRangeSnmpSettingsService {
	@Autowired
	private DbIpRangeSnmpSettingsDao dbIpRangeSnmpSettingsDao;

	public List<DbIpRangeSnmpSettings> getIpRangeSettings(Long ipRangeId) {
		return dbIpRangeSnmpSettingsDao.findByIpRangeId(ipRangeId);
    }

	/**
	 * Returns the list the DAO gives back from saveAll rather than the argument.
	 */
	public List<DbIpRangeSnmpSettings> addOrUpdateIpRangeSettings(List<DbIpRangeSnmpSettings> ipRangeSnmpSettings) {
		List<DbIpRangeSnmpSettings> resultList = dbIpRangeSnmpSettingsDao.saveAll(ipRangeSnmpSettings);
		return resultList;
    }

	/**
	 * Always returns true; if the DAO throws, the exception propagates instead of turning into
	 * false.
	 */
	public boolean deleteIpRangeSettings(Long ipRangeId, Long snmpSettingId) {
		dbIpRangeSnmpSettingsDao.deleteByIpRangeIdAndSnmpSettingId(ipRangeId, snmpSettingId);
		return true;
    }

	public boolean deleteByIpRangeId(Long ipRangeId) {
		dbIpRangeSnmpSettingsDao.deleteByIpRangeId(ipRangeId);
		return true;
    }
}
