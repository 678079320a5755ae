package com.alroza.ppbe.slave.web.security;

/**
 * This class defines some constants
 * for the whole project to use, such as the JWT key.
 */
public class ConstantKey {
	public static final String SIGNING_KEY = "CHANGE_ME_JWT_SIGNING_KEY";
}
