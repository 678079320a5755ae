/*
 * Spring Data JPA repository for DbClient rows keyed by Integer, with lookups by device, protected
 * device, outlet and uid.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbClientDao extends JpaRepository<DbClient, Integer> {
    List<DbClient> findByDeviceId(int deviceId);

    List<DbClient> findByProtectedDeviceId(int protectedDeviceId);

    /**
     * Single-result derived query: it returns null when no row matches and throws when more than
     * one row does.
     */
    DbClient findByProtectedDeviceIdAndProtectedDeviceOutletId(int protectedDeviceId, int protectedDeviceOutletId);

    /**
     * Derived delete: Spring Data loads the matching rows and then removes each one.
     */
    void deleteByProtectedDeviceId(int protectedDeviceId);

    DbClient findByUid(String uid);
}
