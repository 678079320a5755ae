/*
 * Spring Data JPA repository for DbPowerSupply; findByPowerSupplyId returns a list, so several
 * rows may share one powerSupplyId.
 */
package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbPowerSupplyDao extends JpaRepository<DbPowerSupply, Long> {

    List<DbPowerSupply> findByPowerSupplyId(int powerSupplyId);

}
