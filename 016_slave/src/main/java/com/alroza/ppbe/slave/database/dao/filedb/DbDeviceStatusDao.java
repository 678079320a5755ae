/*
 * Spring Data JPA repository for DbDeviceStatus rows, queried by device and power supply ids or by
 * power supply alone.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDeviceStatusDao extends JpaRepository<DbDeviceStatus, Long> {
    List<DbDeviceStatus> findByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId);

    List<DbDeviceStatus> findByPowerSupplyId(int powerSupplyId);

    /**
     * As a derived delete, this loads the matching rows first and needs an active transaction.
     */
    void deleteByDeviceIdAndPowerSupplyId(int id, int powerSupplyId);

}
