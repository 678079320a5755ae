/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbEnergySetting rows keyed
 * by Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergySetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEnergySettingDao extends JpaRepository<DbEnergySetting, Long> {
}
