/*
 * Checks login credentials against the stored users.
 */
package com.alroza.ppbe.slave.web.model.login;

import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbUserService;
import com.alroza.utility.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LoginUserOperator {

    @Autowired
    private DbUserService userService;

    public boolean authLoginUser(LoginUser loginUser){
        boolean flgAccept = false;
        
        // The user is looked up by the encryptAdv form of the typed name; then the stored name
        // must match the typed name ignoring case and the password must match exactly. No user or
        // any mismatch returns false.
        DbUser user = userService.getDbUserByUserName(StringUtils.encryptAdv(loginUser.getUserName()));
        if (user != null 
                && user.getUserName().equalsIgnoreCase(loginUser.getUserName())
                && user.getPassword().equals(loginUser.getPassword())){
            flgAccept = true;
        }

        return flgAccept;
    }
}
