/*
 * Spring Data JPA repository for DbActionReceiver rows, offering only the inherited CRUD methods
 * by Long id.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbActionReceiver;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionReceiverDao extends JpaRepository<DbActionReceiver, Long> {

}
