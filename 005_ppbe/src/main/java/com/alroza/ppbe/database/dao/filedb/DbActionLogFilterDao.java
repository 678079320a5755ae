/*
 * Gives Spring Data JPA CRUD access to DbActionLogFilter rows keyed by Long, with no extra
 * queries.
 */
package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionLogFilterDao extends JpaRepository<DbActionLogFilter, Long> {
}
