/*
 * A thin layer over the IP range DAO for listing, fetching, saving and deleting IP ranges, where a
 * null id is ignored or answered with null.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbIpRangeDao;
import com.alroza.ppbe.center.database.model.filedb.DbIpRange;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbIpRangeService {
	@Autowired
	private DbIpRangeDao dbIpRangeDao;

    public List<DbIpRange> getDbIpRanges() {
        return dbIpRangeDao.findAll();
    }

	/**
	 * A null id and a missing row both give null.
	 */
	public DbIpRange getDbIpRangeById(Long id) {
		if (null == id) {
			return null;
		}
		return dbIpRangeDao.findById(id).orElse(null);
    }

	public void deleteDbIpRangeById(Long id) {
		if (null != id) {
			dbIpRangeDao.deleteById(id);
        }
    }

	public void save(DbIpRange dbIpRange) {
		dbIpRangeDao.save(dbIpRange);
	}

    /**
     * The body is empty, so calling it changes nothing.
     */
    public void initDefaultData() {
	}

	public void deleteAll() {
		dbIpRangeDao.deleteAll();
	}

	public void saveAll(List<DbIpRange> dbIpRangeList) {
		dbIpRangeDao.saveAll(dbIpRangeList);
	}
}
