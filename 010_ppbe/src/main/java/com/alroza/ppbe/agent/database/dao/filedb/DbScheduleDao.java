/*
 * BaseRepository for DbSchedule rows keyed by Long, with listings by off time.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

public interface DbScheduleDao extends BaseRepository<DbSchedule, Long> {
    List<DbSchedule> findByOffTime(long offTime);

    /**
     * Derived query that matches rows with exactly this expectOffTime and this used flag.
     */
    List<DbSchedule> findByExpectOffTimeAndUsed(long expectOffTime, boolean used);
}
