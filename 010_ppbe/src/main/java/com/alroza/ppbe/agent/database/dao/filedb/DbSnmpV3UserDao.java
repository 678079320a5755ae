/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbSnmpV3User rows keyed by
 * Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV3User;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbSnmpV3UserDao extends JpaRepository<DbSnmpV3User, Long> {
}
