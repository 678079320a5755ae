/*
 * Spring Data JPA repository for DbActionLogSetting rows keyed by Long, with only the inherited
 * CRUD methods.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbActionLogSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionLogSettingDao extends JpaRepository<DbActionLogSetting, Long> {
}
