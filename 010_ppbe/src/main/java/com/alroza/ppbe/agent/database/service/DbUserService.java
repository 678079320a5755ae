/*
 * Reads, saves and seeds user rows through the injected DAO; lookups by name or role return
 * whatever the DAO finds, and getDbUser picks the first stored user or null.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbUserDao;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.core.auth.AuthConstants;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbUserService {
    /**
     * Role strings are read from AuthConstants when the class loads, so stored roles must match
     * those aliases.
     */
    public static final String USER_ROLE_ADMIN = AuthConstants.getAdminAlias();
    public static final String USER_ROLE_USER = AuthConstants.getUserAlias();

    @Autowired
    private DbUserDao dbUserDao;

    public DbUserService() {
    }

    public DbUser getDbUserByUserName(String userName) {
        return this.dbUserDao.findByUserName(userName);
    }

    public DbUser getDbUserByRole(String role) {
        return this.dbUserDao.findByRole(role);
    }

    public DbUser save(DbUser dbUser) {
        return (DbUser)this.dbUserDao.save(dbUser);
    }

    public DbUser getDbUser() {
        List<DbUser> lstDbUser = this.dbUserDao.findAll();
        return lstDbUser != null && lstDbUser.size() > 0 ? lstDbUser.get(0) : null;
    }

    public void initDefaultData() {
        // Inserts one admin-role user only while the table is empty, so repeated calls add nothing
        // once any user exists.
        if (this.dbUserDao.findAll().size() == 0) {
            DbUser dbUser = new DbUser();
            dbUser.setUserName("admin");
            dbUser.setPassword("admin");
            dbUser.setRole(USER_ROLE_ADMIN);
            this.dbUserDao.save(dbUser);
        }

    }
}
