/*
 * Repository for DbStatusRecord rows keyed by Long, built on the project's BaseRepository.
 */
package com.alroza.ppbe.agent.database.dao.filedb;

import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.database.dao.base.BaseRepository;

public interface DbStatusRecordDao extends BaseRepository<DbStatusRecord, Long> {
}
