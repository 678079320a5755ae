package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbSoftwareUpdateInfo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data repository for DbSoftwareUpdateInfo, keyed by a Long id.
 */
public interface DbSoftwareUpdateInfoDao extends
		JpaRepository<DbSoftwareUpdateInfo, Long> {
	
}
