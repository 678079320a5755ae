package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbIpRangeSnmpSettings;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Repository for DbIpRangeSnmpSettings rows keyed by a Long id.
 */
public interface DbIpRangeSnmpSettingsDao extends BaseRepository<DbIpRangeSnmpSettings, Long> {

	List<DbIpRangeSnmpSettings> findByIpRangeId(Long ipRangeId);

	@Transactional
	void deleteByIpRangeIdAndSnmpSettingId(Long ipRangeId, Long snmpSettingId);

	@Transactional
	void deleteByIpRangeId(Long ipRangeId);
}
