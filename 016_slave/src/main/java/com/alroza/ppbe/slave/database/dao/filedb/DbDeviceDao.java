/*
 * Spring Data JPA repository for DbDevice whose queries Spring derives from the method names,
 * finding devices by pduId or within a power supply by role or address.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbDevice;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDeviceDao extends JpaRepository<DbDevice, Long> {
    @Override
    Optional<DbDevice> findById(Long primaryKey);

    /**
     * Single-result derived query: it returns null when no row matches and throws when more than
     * one row matches.
     */
    DbDevice findByPduId(int id);

    List<DbDevice> findByPowerSupplyId(int id);

    List<DbDevice> findByPowerSupplyIdAndDeviceRole(int id, int role);

    DbDevice findByPowerSupplyIdAndAddress(int id, String address);
}
