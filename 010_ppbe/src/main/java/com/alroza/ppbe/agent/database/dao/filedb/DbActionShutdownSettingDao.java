/*
 * Spring Data JPA repository for DbActionShutdownSetting rows keyed by Long, with only the
 * inherited CRUD methods.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionShutdownSettingDao extends JpaRepository<DbActionShutdownSetting, Long> {
}
