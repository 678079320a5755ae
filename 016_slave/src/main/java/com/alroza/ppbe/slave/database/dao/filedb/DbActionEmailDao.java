/*
 * Spring Data JPA repository for DbActionEmail rows, offering only the inherited CRUD methods by
 * Long id.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionEmailDao extends JpaRepository<DbActionEmail, Long> {

}
