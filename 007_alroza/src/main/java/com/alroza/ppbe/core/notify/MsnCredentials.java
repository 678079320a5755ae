/*
 * Account and password read by MsnNotifier; if either is empty, it does not connect.
 */
package com.alroza.ppbe.core.notify;

public interface MsnCredentials {
	public String getAccount();
	public String getPassword();
}
