/*
 * Spring Data JPA repository that gives CRUD, paging and sorting over DbSnmpV1Community rows keyed
 * by Long.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV1Community;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbSnmpV1CommunityDao extends JpaRepository<DbSnmpV1Community, Long> {
}
