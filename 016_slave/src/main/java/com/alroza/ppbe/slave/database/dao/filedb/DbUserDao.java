/*
 * Spring Data JPA repository that finds one DbUser by userName or role; no match gives null, and
 * several matches throw.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbUser;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbUserDao extends JpaRepository<DbUser, Long> {
    DbUser findByUserName(String userName);
    DbUser findByRole(String role);
}
