/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbRecordSetting rows keyed
 * by Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbRecordSettingDao extends JpaRepository<DbRecordSetting, Long> {
}
