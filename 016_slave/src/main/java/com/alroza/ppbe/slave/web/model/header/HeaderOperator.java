/*
 * Builds the data for the page header and the account settings, and applies account changes.
 * composeHeaderData reads the host address and name from the machine and picks a display language
 * from the request's cookies. composeAccountData and applyAccountData read and write the admin
 * user and the shared system preference through the injected services.
 */
package com.alroza.ppbe.slave.web.model.header;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.database.service.DbUserService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.servlet.http.Cookie;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HeaderOperator extends OperatorBase{
	/**
	 * Result codes returned by applyAccountData; 0 means the update was saved.
	 */
	final int CODE_SUCCESS				= 0;
	final int CODE_CURRENT_PASSWORD_ERROR 	= 1;
	final int CODE_PASSWORD_INVAILD 		= 2;
	final int CODE_NEWPASSWORD_UNMATCH 	= 3;
	final int CODE_ROLE_ERROR				= 4;
	
	@Autowired
	private DbUserService dbUserService;

    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;
	
	public HeaderData composeHeaderData() {
		HeaderData headerData = new HeaderData();

        // If the host name lookup fails, both IP and name fall back to empty strings, so the
        // header is still built.
        try {
            headerData.setHostIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            headerData.setHostName(InetAddress.getLocalHost().getHostName());
        }
        catch (UnknownHostException e) {
            headerData.setHostIp("");
            headerData.setHostName("");
            e.printStackTrace();
        }
        
		// get language setting
        String lang = null;
		// The loop does not stop at the first match, so with two lang cookies the last one wins.
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
    			if (cookie.getName().equals("lang")) {
    				lang = cookie.getValue();
    			}
			}
		}
        // Example: with no lang cookie and a JVM default locale of en, lang becomes en and is then
        // checked against the supported list.
        if (lang == null || lang.isEmpty()) {
            lang = Locale.getDefault().getLanguage();
        }
		
        LocaleRegistry languageManager = LocaleRegistry.getInstance();
        // An unsupported code falls back to the registry default instead of being passed through.
        if (languageManager.isSupportedLanguage(lang))
        {
            headerData.setLang(lang.toLowerCase());
        }
        else {
            headerData.setLang(languageManager.getDefaultLanguage());
        }
	    
		return headerData;
	}
	
	public AccountData composeAccountData() {
		AccountData accountData = new AccountData();
		accountData.setSessionAliveTime(
		        dbSystemPreferenceService.getDbSystemPreference().getSesstionAliveTime());
		return accountData;
	}
	
	/**
	 * Checks run in a fixed order, so the first failure decides the code: new and confirm mismatch
	 * (3), no admin user (4), wrong current password (1). getNewPassword must be non-null because
	 * it is dereferenced first. Example: with the right current password and new and confirm both
	 * empty, the match check passes, the password stays unchanged, yet the user and the session
	 * alive time are still saved and 0 is returned.
	 */
	public int applyAccountData(AccountData accountData){
        // confirm new password string
        if (!accountData.getNewPassword().equals(accountData.getConfirmPassword())){
            return CODE_NEWPASSWORD_UNMATCH;
        }
        
        
        DbUser dbUser = dbUserService.getDbUserByRole(DbUserService.USER_ROLE_ADMIN);
        if ( dbUser == null){
            return CODE_ROLE_ERROR;
        }
        
        // confirm old password string
        if (!accountData.getPassword().equals(dbUser.getPassword())){
            return CODE_CURRENT_PASSWORD_ERROR;
        }

        // update dbUser
        if (accountData.getNewUsername() != null && !accountData.getNewUsername().isEmpty()){
            dbUser.setUserName(accountData.getNewUsername());
        }
        if (accountData.getNewPassword() != null && !accountData.getNewPassword().isEmpty()
                && accountData.getConfirmPassword() != null 
                && accountData.getNewPassword().equalsIgnoreCase(accountData.getConfirmPassword())){
            dbUser.setPassword(accountData.getNewPassword());
        }
        dbUserService.save(dbUser);
        
        // session alive time
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setSesstionAliveTime(accountData.getSessionAliveTime());
        dbSystemPreferenceService.save(dbSystemPreference);

		return CODE_SUCCESS;
	}
}
