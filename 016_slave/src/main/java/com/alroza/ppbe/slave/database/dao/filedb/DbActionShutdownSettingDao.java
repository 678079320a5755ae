/*
 * Spring Data JPA repository for DbActionShutdownSetting rows, using only the inherited CRUD and
 * paging methods.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionShutdownSettingDao extends JpaRepository<DbActionShutdownSetting, Long> {
    
}
