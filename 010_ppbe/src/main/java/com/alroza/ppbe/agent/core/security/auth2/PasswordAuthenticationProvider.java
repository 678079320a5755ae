/*
 * Authenticates a user name and password pair. The user name is passed through
 * StringUtils.encryptAdv and then handed to the injected UserDetailsService. The stored password
 * is compared with the supplied one. A match returns a token that carries the plain user name, the
 * supplied password and the loaded authorities. A null credential, a wrong password or a null
 * lookup result each throws an AuthenticationException subclass.
 */
package com.alroza.ppbe.agent.core.security.auth2;

import com.alroza.utility.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 *  <B>PasswordAuthenticationProvider</B> authenticate the input username and password
 */
public class PasswordAuthenticationProvider implements AuthenticationProvider{

	private UserDetailsService userDetailsService;
	
	public PasswordAuthenticationProvider(UserDetailsService userDetailsService){
		this.userDetailsService = userDetailsService;
	}
	
	/**
	 * The input userName is encrypted before the name is used to load the UserDetails.
	 * 
	 * @throws AuthenticationException
	 */
	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		String userName = authentication.getName();
		String passWord = null;
		
		Object passwordObj = authentication.getCredentials();
		// Checked before any lookup, so a missing credential never reaches the user service.
		if ( passwordObj == null) {
			throw new BadCredentialsException("No credentials");
		}
		
		passWord = passwordObj.toString();
		
		// The service receives the transformed name, not the one the caller typed.
		String encodedUserName = StringUtils.encryptAdv(userName);
		
		UserDetails userDetails = userDetailsService.loadUserByUsername( encodedUserName);
		
		if ( null != userDetails) {
			// Both passwords are compared as UTF-8 bytes, and MessageDigest.isEqual does not stop
			// at the first differing byte.
			if ( MessageDigest.isEqual(userDetails.getPassword().getBytes(StandardCharsets.UTF_8), passWord.getBytes(StandardCharsets.UTF_8))){
				return new UsernamePasswordAuthenticationToken(userName, passWord, userDetails.getAuthorities());
			} else {
				throw new BadCredentialsException("password is invalid");
			}
		} else {
			throw new UsernameNotFoundException("user is invalid");
		}
		
	}

	@Override
	public boolean supports(Class<?> authentication) {
		// Only the exact UsernamePasswordAuthenticationToken class matches; subclasses are not
		// claimed.
		return UsernamePasswordAuthenticationToken.class.equals(authentication);
	}

}
