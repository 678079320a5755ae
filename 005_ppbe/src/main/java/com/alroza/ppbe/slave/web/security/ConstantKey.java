package com.alroza.ppbe.slave.web.security;

public class ConstantKey {
	public static final String SIGNING_KEY = "<JWT_SIGNING_KEY>";
}
