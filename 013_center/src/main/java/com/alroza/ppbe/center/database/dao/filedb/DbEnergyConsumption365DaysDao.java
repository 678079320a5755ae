package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption365Days;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.Date;
import java.util.List;

/**
 * Repository for DbEnergyConsumption365Days rows keyed by a Long id.
 */
public interface DbEnergyConsumption365DaysDao extends BaseRepository<DbEnergyConsumption365Days, Long> {

	List<DbEnergyConsumption365Days> findByNodeIdAndNodeTypeAndCreateDate(int nodeId, int nodeType, Date createDate);

	List<DbEnergyConsumption365Days> findByNodeIdAndNodeType(int nodeId, int nodeType);

	List<DbEnergyConsumption365Days> findByNodeType(int nodeType);
}
