/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbActionBroadcast rows keyed
 * by Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionBroadcastDao extends JpaRepository<DbActionBroadcast, Long> {
}
