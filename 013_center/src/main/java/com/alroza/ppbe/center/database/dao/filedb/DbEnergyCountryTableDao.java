package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyCountryTable;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbEnergyCountryTable rows keyed by a Long id.
 */
public interface DbEnergyCountryTableDao extends BaseRepository<DbEnergyCountryTable, Long> {

	DbEnergyCountryTable findByCountryCode(String countryCode);
}
