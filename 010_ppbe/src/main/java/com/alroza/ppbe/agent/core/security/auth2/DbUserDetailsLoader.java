package com.alroza.ppbe.agent.core.security.auth2;

import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.security.auth.AuthConstants;
import com.alroza.ppbe.core.util.CryptoUtil2;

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
		String theKey = CipherKeys.getKey();
		String theIv = CipherKeys.getIv();
		
		String decodedUserName = CryptoUtil2.decrypt(theKey, theIv, username);
		if ( AuthConstants.getSystemUserName().equals( decodedUserName)){
			// the system user's password is the encryption key of the system preference
			DbSystemPreference dbSysPref = dbSystemPreferenceService.getDbSystemPreference();
			return buildUserForAuthentication( decodedUserName, new RoleAuthority( AuthConstants.getSystemUserRole()), dbSysPref.getEncryptionKey());
		} 
		
		DbUser user = dbUserService.getDbUserByUserName(username);
		if ( null == user){
			throw new UsernameNotFoundException( username);
		}
		
		return buildUserForAuthentication( user.getUserName(), new RoleAuthority(user.getRole()), user.getPassword());
	}
	
	

	private UserDetails buildUserForAuthentication(String userName, RoleAuthority role, String password) {

		List<RoleAuthority> authorities = new ArrayList<RoleAuthority>();
		authorities.add(role);

		return new User(userName, password, authorities);
	}

}
