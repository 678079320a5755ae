package com.alroza.ppbe.core.net;

/**
 * One person an event email goes to: the address, the stored receiver id and the name shown.
 */
public interface EmailRecipient {

	public String getAddress();

	public int id();

	public String name();
}
