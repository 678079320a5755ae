/*
 * Spring Data JPA repository that gives CRUD and paging over DbSnmp rows keyed by Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbSnmp;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbSnmpDao extends JpaRepository<DbSnmp, Long> {
}
