package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbDevice rows keyed by a Long id.
 */
public interface DbDeviceDao extends BaseRepository<DbDevice, Long> {

	List<DbDevice> findByAddressOrderByIdAsc(String address);

	DbDevice findByAddressAndDaisyChainRole(String address, Integer daisyChainRole);

	List<DbDevice> findByGroupId(Long groupId);
}
