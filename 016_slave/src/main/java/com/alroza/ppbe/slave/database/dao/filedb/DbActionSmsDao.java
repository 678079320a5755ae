/*
 * Spring Data JPA repository for DbActionSms rows, offering only the inherited CRUD methods by
 * Long id.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionSmsDao extends JpaRepository<DbActionSms, Long> {

}
