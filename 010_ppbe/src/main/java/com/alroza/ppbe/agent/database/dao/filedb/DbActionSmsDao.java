/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbActionSms rows keyed by
 * Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionSmsDao extends JpaRepository<DbActionSms, Long> {
}
