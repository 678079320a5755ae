/*
 * Looks up users by name or role and seeds one administrator row when the table is empty. Unlike
 * the other services here, getDbUser returns null instead of throwing when no user exists.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbUserDao;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbUserService {

	/**
	 * initDefaultData gives the seeded user USER_ROLE_ADMIN; getDbUserByRole takes a role string
	 * such as these.
	 */
	public static String USER_ROLE_ADMIN = "admin";
	public static String USER_ROLE_USER = "user";

	@Autowired
	private DbUserDao dbUserDao;

	public DbUser getDbUserByUserName(String userName) {
		return this.dbUserDao.findByUserName(userName);
	}

	public DbUser getDbUserByRole(String role) {
		return this.dbUserDao.findByRole(role);
	}

	public DbUser save(DbUser dbUser) {
		return this.dbUserDao.save(dbUser);
	}
	
	public DbUser getDbUser() {
		List<DbUser> list = this.dbUserDao.findAll();
		DbUser dbUser = null;
		if (list != null && list.size() > 0) {
			dbUser = list.get(0);
		}
		return dbUser;
	}

	public void initDefaultData() {
		if (this.dbUserDao.findAll().size() == 0) {
			DbUser defaultDbUser = new DbUser();
			defaultDbUser.setUserName("admin");
			defaultDbUser.setPassword("admin");
			defaultDbUser.setRole(USER_ROLE_ADMIN);
			this.dbUserDao.save(defaultDbUser);
		}
	}
}
