/*
 * Spring Data JPA repository for DbSystemPreference rows keyed by Long, with only the inherited
 * CRUD methods.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbSystemPreferenceDao extends JpaRepository<DbSystemPreference, Long> {
}
