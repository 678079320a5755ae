/*
 * Spring Data JPA repository for DbEquipment rows keyed by Integer, with lookups by device, by
 * protected device and by outlet.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEquipmentDao extends JpaRepository<DbEquipment, Integer> {
    List<DbEquipment> findByDeviceId(int deviceId);

    List<DbEquipment> findByProtectedDeviceId(int protectedDeviceId);

    /**
     * Returns null when no row matches and throws when several rows do.
     */
    DbEquipment findByProtectedDeviceIdAndOutletId(int protectedDeviceId, int outletId);

    /**
     * Derived delete: Spring Data loads every matching row and then removes each one.
     */
    void deleteByProtectedDeviceId(int protectedDeviceId);
}
