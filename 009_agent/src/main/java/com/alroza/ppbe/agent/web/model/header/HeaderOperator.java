/*
 * Builds the data for the page header and the account settings form, and applies changes to the
 * account. composeHeaderData fills in the host IP and host name, and picks the display language
 * from the inherited request's cookies. composeAccountData and applyAccountData share the user and
 * system-preference services. applyAccountData checks its input in a fixed order and returns the
 * code of the first check that fails. Only when all checks pass does it save the admin user and
 * then the session alive time.
 */
package com.alroza.ppbe.agent.web.model.header;

import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.servlet.http.Cookie;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HeaderOperator extends OperatorBase {
	/**
	 * Result codes from applyAccountData; 0 means both the user and the session alive time were
	 * saved.
	 */
	final int CODE_SUCCESS=0;
	final int CODE_CURRENT_PASSWORD_ERROR = 1;
	final int CODE_PASSWORD_INVAILD  = 2;
	final int CODE_NEWPASSWORD_UNMATCH = 3;
	final int CODE_ROLE_ERROR = 4;
	@Autowired private DbUserService dbUserService;
	@Autowired private DbSystemPreferenceService dbSystemPreferenceService;
	
	public HeaderData composeHeaderData() {
		HeaderData headerData= new HeaderData();
		
		// If getLocalHost throws, the IP and the host name are both blanked, even when the IP
		// lookup had already succeeded.
		try {
			headerData.setHostIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			headerData.setHostName(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			headerData.setHostIp("");
			headerData.setHostName("");
			e.printStackTrace();
		}
		
		String lang=null;
	    Cookie[] cookieList=request.getCookies();
	    if (cookieList != null) {
	        // The loop never breaks, so when several "lang" cookies are sent, the last one wins.
	        for (Cookie cookie:cookieList) {           
	            if (cookie.getName().equals("lang")) {
	            	lang= cookie.getValue();
	            }
	        }
	    }
	    // A missing or empty cookie falls back to the JVM default locale's language code.
	    if (lang== null || lang.isEmpty()) {
	    	//get default language
	    	lang=Locale.getDefault().getLanguage();
	    }
	    LocaleRegistry appSession= LocaleRegistry.getInstance();
	    // A supported language is stored lowercased; anything else is replaced by the registry's
	    // default language.
	    if (appSession.isSupportedLanguage(lang)) {
	    	headerData.setLang(lang.toLowerCase());
	    }else{
	    	headerData.setLang(appSession.getDefaultLanguage());
	    }
		return headerData;
	}
	
	public AccountData composeAccountData() {
		AccountData accountData= new AccountData();
		
		// Only the session alive time is filled in, so the form starts with all username and
		// password fields empty.
		DbSystemPreference dbSystemPreference= dbSystemPreferenceService.getDbSystemPreference();
		accountData.setSessionAliveTime(dbSystemPreference.getSesstionAliveTime());
		
		return accountData;
	}
	
	public int applyAccountData(AccountData accountData) {
		int resultCode= CODE_SUCCESS;
		//check confirm password match or not
		if (!accountData.getNewPassword().equals(accountData.getConfirmPassword())) {
			 return CODE_NEWPASSWORD_UNMATCH;
		 }
		//get current user
		DbUser currentUser= null;
		// The account being edited is the single user with the admin role, not a user tied to the
		// current session.
		currentUser= dbUserService.getDbUserByRole(DbUserService.USER_ROLE_ADMIN);
		if(currentUser==null) {
			 return CODE_ROLE_ERROR;
		}
		//check current password
		if(!accountData.getPassword().equals(currentUser.getPassword())) {
			return CODE_CURRENT_PASSWORD_ERROR;
		}
		//update account
		if(accountData.getNewUsername()!=null && !accountData.getNewUsername().isEmpty()) {
			currentUser.setUserName(accountData.getNewUsername());
		}
		// The exact match already checked above makes the equalsIgnoreCase test pass here. An
		// empty new password therefore just keeps the old one.
		if(accountData.getNewPassword()!=null && !accountData.getNewPassword().isEmpty() &&
				accountData.getConfirmPassword()!=null && accountData.getNewPassword().equalsIgnoreCase(accountData.getConfirmPassword())) {
			currentUser.setPassword(accountData.getNewPassword());
		}
		// The user is saved before the preference, so a failure during the preference update
		// leaves the user change already written.
		dbUserService.save(currentUser);
				
		//update sesstion default
		DbSystemPreference dbSystemPreference= dbSystemPreferenceService.getDbSystemPreference();
		// The session alive time is overwritten on every successful call, even when only the
		// username changed.
		dbSystemPreference.setSesstionAliveTime(accountData.getSessionAliveTime());
		dbSystemPreferenceService.save(dbSystemPreference);
		
		return resultCode;
	}
	
}
