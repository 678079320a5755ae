/*
 * Spring Data JPA repository for DbRecordingFilter rows, using only the inherited CRUD and paging
 * methods.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbRecordingFilter;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbRecordingFilterDao extends JpaRepository<DbRecordingFilter, Long> {
    
}
