package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbDaisyChainGroupDao;
import com.alroza.ppbe.center.database.model.filedb.DbDaisyChainGroup;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads and writes daisy-chain groups.
 */
@Service
public class DbDaisyChainGroupService {

    @Autowired
    private DbDaisyChainGroupDao dbDaisyChainGroupDao;

    /**
     * Null for a null id or when no group has this id.
     */
    public DbDaisyChainGroup getDaisyChainGroupById(Long id) {
        if (null == id) {
            return null;
        }
        Optional<DbDaisyChainGroup> result = dbDaisyChainGroupDao.findById(id);

        if (result.isPresent()) {
            return result.get();
        }

        return null;
    }

    public DbDaisyChainGroup save(DbDaisyChainGroup dbDaisyChainGroup) {
        return dbDaisyChainGroupDao.save(dbDaisyChainGroup);
    }
}
