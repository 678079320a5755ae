/*
 * Looks up and seeds user accounts through the DAO; getDbUser returns the first row from findAll
 * or null, and initDefaultData adds one admin-role account only when no user exists.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbUserDao;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbUserService {
	/**
	 * Role values stored on a user; the seeded account uses the admin one.
	 */
	public static String USER_ROLE_ADMIN = "admin";
	public static String USER_ROLE_USER = "user";
	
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

	public DbUser getDbUser() {
		List<DbUser> userList = dbUserDao.findAll();
		if (userList != null && userList.size() > 0) {
			return userList.get(0);
		}
		return null;
	}
	
	public void initDefaultData() {
		// Inserting only into an empty table keeps any changed credentials across restarts.
		if (dbUserDao.findAll().size() == 0) {
			DbUser dbUser = new DbUser();
			dbUser.setUserName("admin");
			dbUser.setPassword("admin");
			dbUser.setRole(USER_ROLE_ADMIN);
			dbUserDao.save(dbUser);
		}
	}
}
