/*
 * Wraps the schedule DAO with lookups by id, by off time, and by expected off time plus a used
 * flag, along with single and bulk save and delete. initDefaultData puts one placeholder row into
 * an empty table.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbScheduleDao;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbScheduleService {
    @Autowired
    private DbScheduleDao dbScheduleDao;

    public List<DbSchedule> getDbSchedules() {
        return dbScheduleDao.findAll();
    }

    public List<DbSchedule> getDbSchedules(long offTime) {
        return dbScheduleDao.findByOffTime(offTime);
    }

    public List<DbSchedule> getDbSchedules(long expectOffTime, boolean isUsed) {
        return dbScheduleDao.findByExpectOffTimeAndUsed(expectOffTime, isUsed);
    }

    public DbSchedule getDbSchedule(Long id) {
        Optional<DbSchedule> option = dbScheduleDao.findById(id);
        // An absent id gives null, not an Optional.
        return option.orElse(null);
    }

    public void delete(Long id) {
        // A null id returns early because Spring Data's deleteById rejects a null id with
        // IllegalArgumentException.
        if (id == null) {
            return;
        }

        dbScheduleDao.deleteById(id);
    }

    public void deleteAll() {
        dbScheduleDao.deleteAll();
    }

    public void save(DbSchedule dbSchedule) {
        dbScheduleDao.save(dbSchedule);
    }

    public void saveAll(List<DbSchedule> dbSchedules) {
        dbScheduleDao.saveAll(dbSchedules);
    }

    public void initDefaultData() {
        List<DbSchedule> lists = dbScheduleDao.findAll();

        if (lists.size() == 0) {
            // The seeded row is inactive, with outlet 0 and no bank, and its on and off times are
            // both the current epoch milliseconds taken when seeding runs.
            DbSchedule scheduler = new DbSchedule();
            scheduler.setActive(false);
            scheduler.setDescription("test data");
            scheduler.setOffTime(new Date().getTime());
            scheduler.setOnTime(new Date().getTime());
            scheduler.setOutletId(0);
            scheduler.setBankId(null);
            
            dbScheduleDao.save(scheduler);
        }
    }
}
