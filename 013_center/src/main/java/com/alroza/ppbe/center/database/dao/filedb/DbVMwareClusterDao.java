package com.alroza.ppbe.center.database.dao.filedb;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareCluster;
import com.alroza.ppbe.database.dao.base.BaseRepository;

/**
 * Repository for DbVMwareCluster rows keyed by a Long id.
 */
public interface DbVMwareClusterDao extends BaseRepository<DbVMwareCluster, Long> {

}
