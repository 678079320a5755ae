/*
 * Spring Data JPA repository for DbActionLogSetting rows, using only the inherited CRUD and paging
 * methods.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbActionLogSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionLogSettingDao extends JpaRepository<DbActionLogSetting, Long> {
    
}
