/*
 * Message target. Notifiers read its number and address, then record the outcome through setState
 * as sent or failed.
 */
package com.alroza.ppbe.core.notify;

public interface Recipient {
	public static final int STATE_PENDING = 0;
	public static final int STATE_SENT = 1;
	public static final int STATE_FAILED = 2;

	public int type();
	public int state();
	public String getNumber();
	public String getAddress();
	public void setState(int s);
}
