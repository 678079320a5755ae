package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbUserDao;
import com.alroza.ppbe.center.database.model.filedb.DbUser;
import com.alroza.ppbe.core.auth.AuthConstants;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbUserService {
	@Autowired
	private DbUserDao dbUserDao;

	public void initDefaultData() {
		// The admin account is created only when no user exists, so existing accounts are never
		// changed.
		if (this.dbUserDao.findAll().size() == 0) {
			DbUser dbUser = new DbUser();
			dbUser.setUserName("admin");
			dbUser.setPassword("admin");
			dbUser.setRole(AuthConstants.getAdminAlias());
			this.dbUserDao.save(dbUser);
		}
	}
}
