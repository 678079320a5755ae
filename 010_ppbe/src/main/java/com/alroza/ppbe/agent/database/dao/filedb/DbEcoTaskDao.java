/*
 * Spring Data JPA repository for DbEcoTask rows keyed by Long, listing the rows for one device id.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEcoTask;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEcoTaskDao extends JpaRepository<DbEcoTask, Long> {
    List<DbEcoTask> findByDeviceId(int deviceId);
}
