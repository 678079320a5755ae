package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbUserActionLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes entries of the account action log.
 */
@Service
public class DbUserActionLogService {

    @Autowired
    private DbUserActionLogDao dbUserActionLogDao;

    /**
     * Null in, null out; nothing is written.
     */
    public DbUserActionLog addDbUserActionLog(DbUserActionLog userActionLog) {
        if (userActionLog == null) {
            return null;
        }
        return dbUserActionLogDao.save(userActionLog);
    }
}
