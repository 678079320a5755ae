/*
 * Spring Data builds both finders from their names, selecting DbBroadcast rows by actionCategory
 * alone or by actionId plus actionCategory.
 */
package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbBroadcast;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbBroadcastDao extends JpaRepository<DbBroadcast, Long> {
	List<DbBroadcast> findByActionCategory(int actionCategory);
	List<DbBroadcast> findByActionIdAndActionCategory(int actionId, int actionCategory);
}
