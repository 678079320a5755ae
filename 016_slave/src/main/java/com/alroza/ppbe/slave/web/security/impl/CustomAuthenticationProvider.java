/*
 * Authenticates a username/password token. It loads the user through the UserDetailsService under
 * the name produced by StringUtils.encryptAdv and compares the stored password with the submitted
 * one as UTF-8 bytes. On a match it returns a new token carrying the submitted username, the
 * password and the loaded authorities; otherwise it throws.
 */
package com.alroza.ppbe.slave.web.security.impl;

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
 * Customize a user verification process;
 */
public class CustomAuthenticationProvider implements AuthenticationProvider {
	
	private UserDetailsService userDetailsService;
	
	/**
	 * The constructor
	 * @param userDetailsService
	 */
	public CustomAuthenticationProvider(
			UserDetailsService userDetailsService) {
		this.userDetailsService = userDetailsService;
	}

	/**
	 * Validate Username & Password;
	 */
	public Authentication authenticate(
			Authentication authentication) throws AuthenticationException {
		String username = authentication.getName();
		// getCredentials() must be non-null here, or toString throws NullPointerException.
		String password = authentication.getCredentials().toString();
		
		// The name is passed in encryptAdv form. UserDetailsServiceImpl runs it through decryptAdv
		// for its special-name check and looks stored users up by this form.
		UserDetails userDetails = userDetailsService.loadUserByUsername(
				StringUtils.encryptAdv(username));
		if (null == userDetails) {
			throw new UsernameNotFoundException("user is invalid");
		}
		// MessageDigest.isEqual returns true only when both byte arrays have the same length and
		// content.
		if (MessageDigest.isEqual(userDetails.getPassword().getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8))) {
			return new UsernamePasswordAuthenticationToken(
					username, 
					password, 
					userDetails.getAuthorities());
		}
		throw new BadCredentialsException("password is invalid");
	}

	public boolean supports(Class<?> authentication) {
		// Only an exact UsernamePasswordAuthenticationToken is accepted, not a subclass, because
		// equals is used rather than isAssignableFrom.
		return UsernamePasswordAuthenticationToken.class.equals(authentication);
	}

}
