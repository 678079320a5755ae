/*
 * Turns an incoming user name into a Spring Security UserDetails. The name is first passed through
 * StringUtils.decryptAdv. If the result equals the configured encryption key name, a system user
 * is built from the stored system preference. Otherwise the user is looked up in the user store,
 * and a missing user raises UsernameNotFoundException. Both branches give the user exactly one
 * authority.
 */
package com.alroza.ppbe.agent.core.security.auth2;

import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.ppbe.slave.web.security.impl.GrantedAuthorityImpl;
import com.alroza.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * <B>DbUserDetailsLoader</B> is to load UserDetails from DbUser and DbSystemPreference
 */
public class DbUserDetailsLoader {
	
	public UserDetails loadUserDetails(String username, DbUserService dbUserService, DbSystemPreferenceService dbSystemPreferenceService) 
			throws UsernameNotFoundException{
	
		// decode user name
		String decodedUserName = StringUtils.decryptAdv(username);
		// The system user branch returns early, so the user store is never queried for that name.
		if ( AuthConstants.getEncryptionKeyName().equals( decodedUserName)){
			// the system user's password is the encryption key of the system preference
			DbSystemPreference dbSysPref = dbSystemPreferenceService.getDbSystemPreference();
			// The system user gets the admin alias role, and its password is the stored encryption
			// key with a fixed suffix appended.
			return buildUserForAuthentication( decodedUserName, new GrantedAuthorityImpl( AuthConstants.getAdminAlias()), dbSysPref.getEncryptionKey() + "ODM");
		} 
		
		// The lookup uses the name exactly as passed in, not the decoded value.
		DbUser user = dbUserService.getDbUserByUserName(username);
		if ( null == user){
			throw new UsernameNotFoundException( username);
		}
		
		return buildUserForAuthentication( user.getUserName(), new GrantedAuthorityImpl(user.getRole()), user.getPassword());
	}
	
	

	/**
	 * Wraps the single role in a list because Spring's User constructor takes a collection of
	 * authorities.
	 */
	private UserDetails buildUserForAuthentication(String userName, GrantedAuthorityImpl role, String password) {

		List<GrantedAuthorityImpl> authorities = new ArrayList<GrantedAuthorityImpl>();
		authorities.add(role);

		return new User(userName, password, authorities);
	}

}
