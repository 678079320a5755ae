/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbEnergywise rows keyed by
 * Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEnergywiseDao extends JpaRepository<DbEnergywise, Long> {
}
