/*
 * Spring Data JPA repository for DbSystemPreference rows, using only the inherited CRUD and paging
 * methods.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbSystemPreferenceDao extends JpaRepository<DbSystemPreference, Long> {
    
}
