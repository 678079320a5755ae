/*
 * Spring Data JPA repository for DbEnergywiseChild rows keyed by Long, with a listing of every row
 * that shares one index value.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEnergywiseChildDao extends JpaRepository<DbEnergywiseChild, Long> {
    List<DbEnergywiseChild> findByIndex(Long index);
}
