/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbRecordingFilter rows keyed
 * by Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbRecordingFilterDao extends JpaRepository<DbRecordingFilter, Long> {
}
