package com.alroza.ppbe.slave.web.security.impl;

import org.springframework.security.core.GrantedAuthority;

/**
 * An authority that is the user's role name, as stored with the user.
 */
public class GrantedAuthorityImpl implements GrantedAuthority {

	private static final long serialVersionUID = 1L;

	private final String authority;

	public GrantedAuthorityImpl(String authority) {
		this.authority = authority;
	}

	@Override
	public String getAuthority() {
		return authority;
	}
}
