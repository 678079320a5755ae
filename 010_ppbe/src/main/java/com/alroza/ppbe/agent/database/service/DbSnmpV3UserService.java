package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbSnmpV3UserDao;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV3User;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSnmpV3UserService {
    @Autowired
    private DbSnmpV3UserDao dbSnmpV3UserDao;

    public List<DbSnmpV3User> getDbSnmpV3Users() {
        return dbSnmpV3UserDao.findAll();
    }

    public DbSnmpV3User getDbSnmpV3User(int id) {
        // Throws NoSuchElementException when the id is absent; the int id is widened to long for
        // the DAO.
        return dbSnmpV3UserDao.findById((long) id).get();
    }

    public void save(DbSnmpV3User dbSnmpV3User) {
        dbSnmpV3UserDao.save(dbSnmpV3User);
    }

    public void saveAll(List<DbSnmpV3User> dbSnmpV3UserList) {
        dbSnmpV3UserDao.saveAll(dbSnmpV3UserList);
    }

    public void deleteAll() {
        dbSnmpV3UserDao.deleteAll();
    }

    public void initDefaultData() {
        List<DbSnmpV3User> list = dbSnmpV3UserDao.findAll();
        // Runs only on an empty table, so a restart never adds a second set of users.
        if (list.size() == 0) {
            // The four users differ only in the trailing number of their names; every other field
            // is the same.
            DbSnmpV3User dbSnmpV3User = new DbSnmpV3User();
            dbSnmpV3User.setUserName("cyber snmpv3 user1");
            dbSnmpV3User.setEnable(false);
            dbSnmpV3User.setAddress("0.0.0.0");
            dbSnmpV3User.setAuthenticationType(0);
            dbSnmpV3User.setPrivacyType(0);
            dbSnmpV3User.setAuthenticationPassword("");
            dbSnmpV3User.setPrivacyPassword("");

            DbSnmpV3User dbSnmpV3User1 = new DbSnmpV3User();
            dbSnmpV3User1.setUserName("cyber snmpv3 user2");
            dbSnmpV3User1.setEnable(false);
            dbSnmpV3User1.setAddress("0.0.0.0");
            dbSnmpV3User1.setAuthenticationType(0);
            dbSnmpV3User1.setPrivacyType(0);
            dbSnmpV3User1.setAuthenticationPassword("");
            dbSnmpV3User1.setPrivacyPassword("");

            DbSnmpV3User dbSnmpV3User2 = new DbSnmpV3User();
            dbSnmpV3User2.setUserName("cyber snmpv3 user3");
            dbSnmpV3User2.setEnable(false);
            dbSnmpV3User2.setAddress("0.0.0.0");
            dbSnmpV3User2.setAuthenticationType(0);
            dbSnmpV3User2.setPrivacyType(0);
            dbSnmpV3User2.setAuthenticationPassword("");
            dbSnmpV3User2.setPrivacyPassword("");

            DbSnmpV3User dbSnmpV3User3 = new DbSnmpV3User();
            dbSnmpV3User3.setUserName("cyber snmpv3 user4");
            dbSnmpV3User3.setEnable(false);
            dbSnmpV3User3.setAddress("0.0.0.0");
            dbSnmpV3User3.setAuthenticationType(0);
            dbSnmpV3User3.setPrivacyType(0);
            dbSnmpV3User3.setAuthenticationPassword("");
            dbSnmpV3User3.setPrivacyPassword("");

            // All four are saved in one saveAll call in name order, user1 to user4, reusing the
            // empty list from findAll as the batch.
            list.add(dbSnmpV3User);
            list.add(dbSnmpV3User1);
            list.add(dbSnmpV3User2);
            list.add(dbSnmpV3User3);
            this.saveAll(list);
        }
    }
}
