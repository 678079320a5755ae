/*
 * Spring Data JPA repository for DbSnmpTrapReceiver rows keyed by Long, with only the inherited
 * CRUD methods.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbSnmpTrapReceiverDao extends JpaRepository<DbSnmpTrapReceiver, Long> {
}
