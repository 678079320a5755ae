/*
 * Spring Data JPA repository for DbRecordSetting rows, with only the inherited CRUD methods.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbRecordSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbRecordSettingDao extends JpaRepository<DbRecordSetting, Long> {
    
}
