/*
 * Spring Data repository for DbSchedule entities keyed by Long ids, adding one derived lookup by
 * exact offTime.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DbScheduleDao extends JpaRepository<DbSchedule, Long> {

    /**
     * Spring Data builds the query from the method name and matches offTime by equality; when no
     * row matches it returns an empty list.
     */
    List<DbSchedule> findByOffTime(long offTime);
}
