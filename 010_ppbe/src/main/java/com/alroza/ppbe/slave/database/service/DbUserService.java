/*
 * Reads and seeds user accounts in the file database. initDefaultData creates one admin account on
 * an empty store, and the getters look a user up by name or by role, or take the first stored
 * user.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.ppbe.slave.database.dao.filedb.DbUserDao;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbUserService {

	/**
	 * Both role strings are fetched from AuthConstants once, when the class loads, and the seeded
	 * account uses the admin one.
	 */
	public static final String USER_ROLE_ADMIN = AuthConstants.getAdminAlias();
	public static final String USER_ROLE_USER = AuthConstants.getUserAlias();
	
	@Autowired
	private DbUserDao dbUserDao;
		
	public DbUser getDbUserByUserName(String userName) {
		return dbUserDao.findByUserName(userName);
	}
	
	public DbUser getDbUserByRole(String role) {
		return dbUserDao.findByRole(role);
	}

	public DbUser save(DbUser dbUser) {
		return dbUserDao.save(dbUser);
	}

	/**
	 * Returns the first stored user, or null when the DAO returns null or an empty list.
	 */
	public DbUser getDbUser() {
		List<DbUser> dbUserList = dbUserDao.findAll();
		if (dbUserList != null && dbUserList.size() > 0) {
			return dbUserList.get(0);
		}
		return null;
	}

	/**
	 * Adds a single admin-role user only when no user exists, so later calls change nothing.
	 */
	public void initDefaultData() {
		if (dbUserDao.findAll().size() == 0) {
			DbUser dbUser = new DbUser();
			dbUser.setUserName("admin");
			dbUser.setPassword("admin");
			dbUser.setRole(USER_ROLE_ADMIN);
			dbUserDao.save(dbUser);
		}
	}
	
}
