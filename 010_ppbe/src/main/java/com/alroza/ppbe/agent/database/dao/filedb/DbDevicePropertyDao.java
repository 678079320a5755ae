/*
 * Spring Data JPA repository for DbDeviceProperty rows keyed by Long, queried by device id alone
 * or together with a property id.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDevicePropertyDao extends JpaRepository<DbDeviceProperty, Long> {
    /**
     * Returns null when no row matches and throws when more than one row does.
     */
    DbDeviceProperty findByDeviceIdAndPropertyId(long deviceId, int propertyId);

    List<DbDeviceProperty> findByDeviceId(long deviceId);
}
