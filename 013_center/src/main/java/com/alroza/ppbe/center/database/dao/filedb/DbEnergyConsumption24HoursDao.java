package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption24Hours;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.Date;
import java.util.List;

/**
 * Repository for DbEnergyConsumption24Hours rows keyed by a Long id.
 */
public interface DbEnergyConsumption24HoursDao extends BaseRepository<DbEnergyConsumption24Hours, Long> {

	List<DbEnergyConsumption24Hours> findByNodeIdAndNodeTypeAndCreateDate(int nodeId, int nodeType, Date createDate);

	List<DbEnergyConsumption24Hours> findByNodeTypeAndCreateDate(int nodeType, Date createDate);
}
