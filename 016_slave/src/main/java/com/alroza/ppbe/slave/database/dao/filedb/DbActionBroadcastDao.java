/*
 * Spring Data JPA repository giving CRUD and paging access to DbActionBroadcast rows keyed by
 * Long.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionBroadcastDao extends JpaRepository<DbActionBroadcast, Long> {
    
}
