/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbActionReceiver rows keyed
 * by Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionReceiverDao extends JpaRepository<DbActionReceiver, Long> {
}
