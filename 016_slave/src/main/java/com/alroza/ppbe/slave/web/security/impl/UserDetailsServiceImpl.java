/*
 * Resolves login names to Spring Security User objects. The incoming name is run through
 * StringUtils.decryptAdv. If the result is the literal "encryption_key", an admin user is built
 * whose password comes from EncryptionKeys.buildKey(). Any other name is looked up unchanged in
 * DbUserService, and the stored name, password and single role become the User; a miss throws
 * UsernameNotFoundException.
 */
package com.alroza.ppbe.slave.web.security.impl;

import com.alroza.ppbe.slave.core.EncryptionKeys;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.database.service.DbUserService;
import com.alroza.utility.StringUtils;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * The implementation of the interface UserDetailService which returns 
 * the UserDetail(inherits the interface UserDetail) based on the userName.
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {

    /**
     * The database User repository.
     */
    @Autowired
    private DbUserService userRepository;
    
    /**
     * The database system preference service.
     */
    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;

    /**
     * Returns the UserDetail(inherits the interface UserDetail) based on the userName.
     * 
     * @param userName
     */
    @Override
    public UserDetails loadUserByUsername(String userName) throws UsernameNotFoundException {
    	String decryptedUserName = StringUtils.decryptAdv(userName);
        
          // This branch never reads the user store. Its authority list holds exactly "admin", and
          // the User's name is the decrypted form.
          if ("encryption_key".equals(decryptedUserName)) {
			dbSystemPreferenceService.getDbSystemPreference();
        	ArrayList<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        	authorities.add(new GrantedAuthorityImpl("admin"));
			return new User(
			        decryptedUserName, EncryptionKeys.buildKey(), authorities);
          }
        	
		String encryptedUserName = userName;
		// The lookup key is the name as received, not the decrypted one, so stored user names must
		// be in the same form CustomAuthenticationProvider passes in.
		DbUser dbUserByUserName = userRepository.getDbUserByUserName(encryptedUserName);
        if (dbUserByUserName == null) {
            throw new UsernameNotFoundException(userName);
        }
        ArrayList<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        // Each stored user gets exactly one authority, built from its role string.
        authorities.add(new GrantedAuthorityImpl(dbUserByUserName.getRole()));
        // The User carries the stored name and password, and CustomAuthenticationProvider compares
        // against that password.
        return new User(dbUserByUserName.getUserName(), dbUserByUserName.getPassword(), authorities);
    }
}
