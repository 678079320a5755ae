/*
 * Looks up DbEmail rows by actionCategory, or by actionId with actionCategory; Spring Data derives
 * both queries from the names.
 */
package com.alroza.ppbe.database.dao.filedb;

import com.alroza.ppbe.database.model.filedb.DbEmail;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEmailDao extends JpaRepository<DbEmail, Long> {
	List<DbEmail> findByActionCategory(int actionCategory);
	List<DbEmail> findByActionIdAndActionCategory(int actionId, int actionCategory);
}
