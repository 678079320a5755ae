/*
 * Finds DbCommand rows by actionCategory, or by actionId and actionCategory, through queries
 * Spring Data derives from the method names.
 */
package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbCommand;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbCommandDao extends JpaRepository<DbCommand, Long>{
	List<DbCommand> findByActionCategory(int actionCategory);
	List<DbCommand> findByActionIdAndActionCategory(int actionId, int actionCategory);
}
