/*
 * Implements Spring Security's user lookup by passing each username to a DbUserDetailsLoader along
 * with the injected user and system-preference services. One loader instance is created with this
 * service and serves every call.
 */
package com.alroza.ppbe.agent.web.security.impl;

import com.alroza.ppbe.agent.core.security.auth2.DbUserDetailsLoader;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsServiceImpl implements UserDetailsService {

	@Autowired
	private DbUserService userRepository;
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	
	private DbUserDetailsLoader userDetailsLoader = new DbUserDetailsLoader();

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		// The services are passed on each call rather than held by the loader, because the loader
		// is created during field initialisation, before field injection has set them.
		return userDetailsLoader.loadUserDetails(username, userRepository, dbSystemPreferenceService);
	}
}
