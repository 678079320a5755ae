/*
 * Spring Data JPA repository for DbDeviceProperty rows, selected by device and power supply ids,
 * by power supply alone, or by temp flag and source address.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDevicePropertyDao extends JpaRepository<DbDeviceProperty, Long> {
    List<DbDeviceProperty> findByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId);

    List<DbDeviceProperty> findByPowerSupplyId(int powerSupplyId);

    /**
     * Results come back sorted by id in ascending order, the Spring Data default for OrderBy
     * without a direction.
     */
    List<DbDeviceProperty> findByTempFlagAndSourceAddressOrderById(boolean tempFlag, String sourceAddress);

    void deleteByDeviceIdAndPowerSupplyId(int id, int powerSupplyId);
}
