package com.alroza.ppbe.core.alert;

/**
 * This interface defines the mail recipient.
 * 
 */
public interface MailRecipient {

	/**
	 * Get recipient type
	 */
	public abstract int getRecipientType();

	/**
	 * @return name
	 */
	public abstract String getName();

	/**
	 * @return address
	 */
	public abstract String getAddress();

}
