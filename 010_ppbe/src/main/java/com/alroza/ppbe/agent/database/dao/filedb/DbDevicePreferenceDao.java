/*
 * Spring Data JPA repository for DbDevicePreference rows keyed by Long, with a listing of all rows
 * for one device id.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbDevicePreferenceDao extends JpaRepository<DbDevicePreference, Long> {
    List<DbDevicePreference> findByDeviceId(int deviceId);
}
