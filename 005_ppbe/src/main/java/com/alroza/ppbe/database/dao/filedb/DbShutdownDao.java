/*
 * Reads DbShutdown rows by actionCategory, or by actionId and actionCategory, via queries Spring
 * Data derives from method names.
 */
package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbShutdown;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbShutdownDao extends JpaRepository<DbShutdown, Long>{
	List<DbShutdown> findByActionCategory(int actionCategory);
	List<DbShutdown> findByActionIdAndActionCategory(int actionId, int actionCategory);
}
