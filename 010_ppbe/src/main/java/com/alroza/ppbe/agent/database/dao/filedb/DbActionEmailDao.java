/*
 * Spring Data JPA repository that gives inherited CRUD and paging over DbActionEmail rows keyed by
 * Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionEmailDao extends JpaRepository<DbActionEmail, Long> {
}
