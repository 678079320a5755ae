/*
 * Notification target addressed by a phone-number string, with priority and type, whose status is
 * written back after sending.
 */
package com.alroza.ppbe.core.notify;

public interface Receipt {

	public static final int STATUS_NEW = 0;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILURE = 2;

	public int getPriority();

	public int getType();

	public String getPhoneNumber();

	public void setStatus(int newStatus);
	
}
