/*
 * Spring Data JPA repository for DbUser rows; the lookup by user name and the lookup by role each
 * return one row or null.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbUser;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbUserDao extends JpaRepository<DbUser, Long> {
    DbUser findByUserName(String name);

    DbUser findByRole(String role);
}
