package com.alroza.ppbe.slave.web.security;

import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.util.Base64;

/**
 * This class defines some constants
 * for the whole project to use, such as the JWT key (made when the class loads; tokens hold while the program runs).
 */
public class ConstantKey {
	public static final String SIGNING_KEY = Base64.getEncoder().encodeToString(Keys.secretKeyFor(SignatureAlgorithm.HS512).getEncoded());
}
