/*
 * Spring Data derives both finders from their names: DbAction rows by actionCategory, or by
 * actionId and actionCategory together.
 */
package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbAction;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbActionsDao extends JpaRepository<DbAction, Long> {
	List<DbAction> findByActionCategory(int actionCategory);
	List<DbAction> findByActionIdAndActionCategory(int actionId, int actionCategory);
}
