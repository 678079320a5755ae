/*
 * Checks a login attempt against the stored user record. The service is pulled from the Spring
 * context because this class is created without injection.
 */
package com.alroza.ppbe.agent.web.model.login;

import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.slave.web.model.login.LoginUser;
import com.alroza.utility.StringUtils;

public class LoginUserOperator {
	
	public boolean authLoginUser(LoginUser loginUser) {
		DbUserService dbUserService = SpringUtilAgent.getBean(DbUserService.class);
		boolean result = false;
		// The lookup key is the encryptAdv form of the name. The match then needs the stored name
		// to equal the plain name ignoring case, and the passwords to be exactly equal.
		DbUser user = dbUserService.getDbUserByUserName(StringUtils.encryptAdv(loginUser.getUserName()));
		if(user != null && user.getUserName().equalsIgnoreCase(loginUser.getUserName()) && user.getPassword().equals(loginUser.getPassword())) {
			result = true;
		}
		return result;
	}

}
