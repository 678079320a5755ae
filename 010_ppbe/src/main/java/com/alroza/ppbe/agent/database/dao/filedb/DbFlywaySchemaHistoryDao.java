/*
 * Spring Data JPA repository that gives CRUD access to DbFlywaySchemaHistory rows keyed by
 * Integer.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbFlywaySchemaHistory;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbFlywaySchemaHistoryDao extends JpaRepository<DbFlywaySchemaHistory, Integer> {
}
