/*
 * Holds the HS512 signing key for tokens as Base64 text, freshly random on each JVM start.
 */
package com.alroza.ppbe.slave.web.security;

import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.util.Base64;

public class ConstantKey {
	public static final String SIGNING_KEY = Base64.getEncoder().encodeToString(Keys.secretKeyFor(SignatureAlgorithm.HS512).getEncoded());
}
