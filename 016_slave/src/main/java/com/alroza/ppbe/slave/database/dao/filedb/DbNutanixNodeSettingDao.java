package com.alroza.ppbe.slave.database.dao.filedb;

import com.alroza.ppbe.slave.database.model.filedb.DbNutanixNodeSetting;
import com.alroza.ppbe.database.dao.base.BaseRepository;

public interface DbNutanixNodeSettingDao extends BaseRepository<DbNutanixNodeSetting, Long> {
    /**
     * Returns null for an unknown node. A duplicated nodeId throws.
     */
    DbNutanixNodeSetting findByNodeId(int nodeId);
}
