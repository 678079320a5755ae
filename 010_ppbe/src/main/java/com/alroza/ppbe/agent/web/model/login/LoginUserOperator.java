package com.alroza.ppbe.agent.web.model.login;

import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.util.CryptoUtil2;

public class LoginUserOperator {
    public boolean authLoginUser(LoginUser loginuser) {
        DbUserService dbUserService = SpringUtilAgent.getBean(DbUserService.class);
        DbUser user = dbUserService.getDbUserByUserName(CryptoUtil2.crypt(CipherKeys.getFirstKey(), CipherKeys.getSecondKey(), loginuser.getUserName()));
        return user != null
            ? user.getUserName().equalsIgnoreCase(loginuser.getUserName()) &&
                user.getPassword().equalsIgnoreCase(loginuser.getPassword())
            : false;
    }
}
