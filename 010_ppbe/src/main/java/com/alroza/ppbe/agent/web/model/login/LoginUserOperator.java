/*
 * Authenticates a login by fetching the stored user keyed by the encrypted submitted name, then
 * comparing that record's name and password.
 */
package com.alroza.ppbe.agent.web.model.login;

import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.slave.web.model.login.LoginUser;
import com.alroza.utility.StringUtils;

public class LoginUserOperator {
    public boolean authLoginUser(LoginUser loginuser) {
        DbUserService dbUserService = SpringUtilAgent.getBean(DbUserService.class);
        DbUser user = dbUserService.getDbUserByUserName(StringUtils.encryptAdv(loginuser.getUserName()));
        // No stored user means false; the name match ignores case, but the password must match
        // exactly.
        return user != null
            ? user.getUserName().equalsIgnoreCase(loginuser.getUserName()) &&
                user.getPassword().equals(loginuser.getPassword())
            : false;
    }
}
