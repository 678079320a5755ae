package com.alroza.ppbe.core.messenger;

/**
 * Sign-in settings of the MSN sender; an empty account or password counts as not configured.
 */
public interface MsnConfig {
	String getAccount();

	String getPassword();
}
