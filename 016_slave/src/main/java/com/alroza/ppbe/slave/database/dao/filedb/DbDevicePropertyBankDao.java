/*
 * Spring Data JPA repository for DbDevicePropertyBank rows, found or deleted by device and power
 * supply ids, by bank id within them, or by the owning devicePropertyId.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbDevicePropertyBank;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDevicePropertyBankDao extends JpaRepository<DbDevicePropertyBank, Long> {
    List<DbDevicePropertyBank> findByDeviceIdAndPowerSupplyId(int deviceId, int powerSupplyId);

    List<DbDevicePropertyBank> findByDevicePropertyId(Long devicePropertyId);

    DbDevicePropertyBank findByDeviceIdAndPowerSupplyIdAndBankId(int id, int powerSupplyId, int bankId);

    /**
     * Derived deletes load the matching entities and then remove each one, so callers need an open
     * transaction.
     */
    void deleteByDeviceIdAndPowerSupplyId(int id, int powerSupplyId);

    void deleteByDevicePropertyId(Long devicePropertyId);
}
