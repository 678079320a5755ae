/*
 * Spring Data JPA repository for DbEnergyCountryTable rows, with a lookup that returns the single
 * row for a country code, or null.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCountryTable;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbEnergyCountryTableDao extends JpaRepository<DbEnergyCountryTable, Long> {
    DbEnergyCountryTable findByCountryCode(String countryCode);
}
