package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbGroup;
import com.alroza.ppbe.database.dao.base.BaseRepository;

import java.util.List;

/**
 * Repository for DbGroup rows keyed by a Long id.
 */
public interface DbGroupDao extends BaseRepository<DbGroup, Long> {

	List<DbGroup> findByParentId(Long parentId);
}
