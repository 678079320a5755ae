/*
 * Spring Data JPA repository for DbProtectedDevice rows keyed by Integer, with lookups by device,
 * by address and by outlet.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbProtectedDeviceDao extends JpaRepository<DbProtectedDevice, Integer> {
    List<DbProtectedDevice> findByDeviceId(int deviceId);

    /**
     * Returns null when no row has this address and throws when more than one row does.
     */
    DbProtectedDevice findByAddress(String address);

    DbProtectedDevice findByDeviceIdAndOutlet(int deviceId, int outlet);
}
