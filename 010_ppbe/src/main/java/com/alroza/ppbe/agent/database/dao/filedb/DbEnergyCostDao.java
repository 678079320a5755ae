/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbEnergyCost rows keyed by
 * Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCost;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEnergyCostDao extends JpaRepository<DbEnergyCost, Long> {
}
