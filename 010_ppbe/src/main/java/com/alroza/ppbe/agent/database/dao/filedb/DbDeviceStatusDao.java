/*
 * Spring Data JPA repository for DbDeviceStatus rows keyed by Long, queried by device id alone or
 * together with a status id.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDeviceStatusDao extends JpaRepository<DbDeviceStatus, Long> {
    /**
     * Returns null when no row matches and throws when several rows do.
     */
    DbDeviceStatus findByDeviceIdAndStatusId(long deviceId, int statusId);

    List<DbDeviceStatus> findByDeviceId(long deviceId);
}
