/*
 * Spring Data derives two DbLog finders from the names: by actionCategory, and by actionId
 * together with actionCategory.
 */
package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbLog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbLogDao extends JpaRepository<DbLog, Long> {
	List<DbLog> findByActionCategory(int actionCategory);
	List<DbLog> findByActionIdAndActionCategory(int actionId, int actionCategory);
}
